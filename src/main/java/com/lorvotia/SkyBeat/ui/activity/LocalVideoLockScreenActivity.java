/*
 * Shows a lock-screen overlay for local video playback, with a blurred background, a ticking
 * clock, playback buttons and a native ad. onCreate sets the window flags, starts the clock,
 * requests the ad and subscribes to RxBus. The ad listener's onAdReady feeds showNativeAd, and
 * LocalVideoLockEvent objects on the bus keep the play/pause icon in step with the player. The
 * previous and next buttons post an integer on RxBus, while play/pause presses the current
 * JZVideoPlayer's start button directly. onDestroy stops the three running pieces: the clock
 * callback, the ad and the bus subscription.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.BaseActivity;
import com.lorvotia.SkyBeat.data.event.LocalVideoLockEvent;
import com.lorvotia.SkyBeat.ui.dialogs.TurnOffLockDialog;
import com.lorvotia.SkyBeat.util.GlideUtil;
import com.lorvotia.SkyBeat.util.HandlerUtil;
import com.lorvotia.SkyBeat.util.LogUtils;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.shapps.mintubeapp.utils.RxBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LocalVideoLockScreenActivity extends BaseActivity{
    @BindView(R.id.iv_bkg)
    ImageView ivBkg;
    @BindView(R.id.lock_time)
    TextView mTime;
    @BindView(R.id.lock_date)
    TextView mDate;
    @BindView(R.id.ll_lock_time)
    LinearLayout llLockTime;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_pre_music)
    ImageView ivPreMusic;
    @BindView(R.id.control_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.iv_pause_music)
    ImageView ivPauseMusic;
    @BindView(R.id.iv_next_music)
    ImageView ivNextMusic;
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.mediaViewPlaceholder)
    RelativeLayout mediaViewPlaceholder;

    /**
     * Handler from HandlerUtil that drives updateRunnable; set in onCreate and used by onDestroy
     * to cancel the pending callback.
     */
    private Handler mHandler;

    /**
     * Container handed to the ad SDK; created once in onCreate and refilled by each showNativeAd
     * call, so its old children are removed first.
     */
    private NativeAdView nativeAdView;

    private NativeAd nativeAd;
    private RelativeLayout adParent;
    private View adView;
    /**
     * Ad data from the latest onAdReady; while it is null, showNativeAd only logs and returns.
     */
    private AdInfo mAdInfo;
    /**
     * Bus subscription made in onCreate, kept so onDestroy can unsubscribe and stop events from
     * reaching this screen's views.
     */
    private Subscription lockEvents;

    /**
     * Clock tick: formats the current time once in English and splits it on the dash. The time
     * part, such as 14:05, goes to mTime, and the weekday, month abbreviation and day number go to
     * mDate. It re-posts itself every 300 ms until onDestroy removes it.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            String date = new SimpleDateFormat("HH:mm-EEE MMM d", Locale.ENGLISH).format(new Date());
            String[] dateTime = date.split("-");
            mTime.setText(dateTime[0]);
            mDate.setText(dateTime[1]);
            mHandler.postDelayed(updateRunnable, 300);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check; every
        // window flag here is applied before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); //锁屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD); // 解锁

        super.onCreate(savedInstanceState);
        PointEvent.youngtunes_lock_screen_sh();
        GlideUtil.setImageBlur(this, ivBkg, R.drawable.icon_lock);
        mHandler = HandlerUtil.getInstance(this);
        // Starts the clock at once; after this first run the runnable keeps re-posting itself.
        mHandler.post(updateRunnable);

        // The ad object is built with a fixed placement string and owned by this activity, which
        // destroys it in onDestroy.
        nativeAd = new NativeAd("5098");
        adParent = findViewById(R.id.mediaViewPlaceholder);
        nativeAdView = new NativeAdView(this);
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                //在onAdReady()回调之后，广告素材才准备就绪。
                mAdInfo = adInfo;
                // Clears any earlier ad before showNativeAd rebuilds the view from the new
                // mAdInfo.
                adParent.removeAllViews();
                showNativeAd();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailed(int resultCode) {

            }
        });
        // Loading is asynchronous and the result arrives through the listener above; failures do
        // nothing, so the placeholder stays empty.
        loadNativeAd();
        // Events are observed on the main thread because the handler changes ivPauseMusic; objects
        // other than LocalVideoLockEvent on the same bus are ignored.
        lockEvents = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if(o instanceof LocalVideoLockEvent){
                            int state = ((LocalVideoLockEvent) o).getState();
                            // State 0 or 3 shows the pause icon, 5, 6 or 7 shows the play icon,
                            // and any other state leaves the icon as it is.
                            switch (state) {
                                case 0:
                                    ivPauseMusic.setImageResource(R.drawable.icon_pause);
                                    break;
                                case 3:
                                    ivPauseMusic.setImageResource(R.drawable.icon_pause);
                                    break;
                                case 5:
                                    ivPauseMusic.setImageResource(R.drawable.ic_play_set2_play);
                                    break;
                                case 6:
                                    ivPauseMusic.setImageResource(R.drawable.ic_play_set2_play);
                                    break;
                                case 7:
                                    ivPauseMusic.setImageResource(R.drawable.ic_play_set2_play);
                                    break;
                            }
                        }

                    }
                }).subscribe(RxBus.defaultSubscriber());

    }

    /**
     * Empties the placeholder before each request so no stale ad stays visible while the new one
     * loads.
     */
    public void loadNativeAd() {
        adParent.removeAllViews();
        nativeAd.loadAd(this);
    }

    /**
     * Inflates a fresh ad layout and copies the title and description into two pairs of text
     * views. It then registers the title, description, media, call-to-action and icon views with
     * nativeAdView, binds the ad, and attaches nativeAdView to the placeholder.
     */
    public void showNativeAd() {
        if (nativeAdView == null || mAdInfo == null) {
            LogUtils.d("-native ad 加载中--");
            return;
        }

        nativeAdView.removeAllViews();
        adView = View.inflate(LocalVideoLockScreenActivity.this, R.layout.native_new_ad_layout, null);
        TextView tvTitle = adView.findViewById(R.id.ad_title);
        tvTitle.setText(mAdInfo.getTitle());
        TextView tvDesc = adView.findViewById(R.id.ad_text);
        tvDesc.setText(mAdInfo.getDesc());
        TextView tvCTA = adView.findViewById(R.id.ad_btn);
        AdIconView ivIcon = adView.findViewById(R.id.iv_ad);
        TextView ad_title = adView.findViewById(R.id.tv_title);
        TextView ad_desc = adView.findViewById(R.id.tv_desc);
        ad_title.setText(mAdInfo.getTitle());
        ad_desc.setText(mAdInfo.getDesc());
        MediaView adMedia = adView.findViewById(R.id.ad_media);

        // nativeAdView may still sit in the placeholder from an earlier ad; removing it first
        // avoids adding a view that already has a parent.
        adParent.removeAllViews();
        nativeAdView.addView(adView);
        nativeAdView.setTitleView(tvTitle);
        nativeAdView.setDescView(tvDesc);
        nativeAdView.setMediaView(adMedia);
        nativeAdView.setCallToActionView(tvCTA);
        nativeAdView.setAdIconView(ivIcon);
        nativeAdView.setNativeAd(nativeAd);

        // View.inflate with a null parent leaves adView without layout params, so these writes
        // rely on the addView into nativeAdView above having supplied them.
        adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.END_OF);
        adParent.addView(nativeAdView, lp);
    }

    /**
     * Records a click event with code 7 and opens the dialog for turning the lock screen off.
     */
    @OnClick(R.id.iv_more)
    public void onMoreClickListener(){
        PointEvent.youngtunes_lock_screen_cl(7);
        TurnOffLockDialog dialog = new TurnOffLockDialog(LocalVideoLockScreenActivity.this);
        if(!dialog.isShowing()){
            dialog.show();
        }


    }

    /**
     * Cancels the clock callback, destroys the ad and ends the bus subscription; without this the
     * runnable would keep writing to the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(updateRunnable);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (lockEvents != null) {
            lockEvents.unsubscribe();
        }

    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video_lock_screen;
    }

    @Override
    public boolean isLockScreen() {
        return true;
    }

    /**
     * Previous and next only post the integers 1 and 3 on RxBus for subscribers elsewhere;
     * play/pause acts on the player itself.
     */
    @OnClick( {R.id.iv_next_music, R.id.iv_pause_music, R.id.iv_pre_music, R.id.rl_control})
    public void onClickController(View view){
        switch (view.getId()){
            case R.id.iv_next_music:
                RxBus.getInstance().post(3);
                break;
            case R.id.iv_pause_music:
                // Both the current player and its start button must exist; otherwise the tap does
                // nothing.
                if (JZVideoPlayerManager.getCurrentJzvd() == null) {
                    return;
                }
                if (JZVideoPlayerManager.getCurrentJzvd().startButton == null) {
                    return;
                }
                try {
                    // Clicks the player's own start button, then reads currentState right after to
                    // pick the icon: the pause icon while playing, the play icon in any other
                    // state. An exception is printed and swallowed, leaving the icon unchanged.
                    JZVideoPlayerManager.getCurrentJzvd().startButton.performClick();
                    if (JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                        ivPauseMusic.setImageResource(R.drawable.icon_pause);
                    } else {
                        ivPauseMusic.setImageResource(R.drawable.ic_play_set2_play);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_pre_music:
                RxBus.getInstance().post(1);
                break;
            // The control area is routed here but takes no action.
            case R.id.rl_control:
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        //防止按到activity finish掉。。。
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean enableSlideClose() {
        return true;
    }
}
