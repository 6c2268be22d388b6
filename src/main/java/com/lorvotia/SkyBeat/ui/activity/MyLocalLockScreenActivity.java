/*
 * Shows a page over the keyguard with a ticking clock, the current track's title, artist and
 * cover, playback buttons and a native ad. onCreate sets the window flags and starts the
 * self-reposting clock runnable on the handler. It then requests the ad, fills the track views
 * from AudioPlayer's current music, and registers a player listener that keeps those views and the
 * play/pause button in step with later track changes. The ad goes from loadNativeAd through the
 * listener's onAdReady into showNativeAd, which builds the ad view inside the placeholder.
 * onDestroy undoes the clock, the listener and the ad in turn, and the back key is swallowed so it
 * does not close the page.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.BaseActivity;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.localplayer.Music;
import com.lorvotia.SkyBeat.localplayer.OnPlayerEventListener;
import com.lorvotia.SkyBeat.ui.dialogs.TurnOffLockDialog;
import com.lorvotia.SkyBeat.util.GlideUtil;
import com.lorvotia.SkyBeat.util.HandlerUtil;
import com.lorvotia.SkyBeat.util.LogUtils;
import com.lorvotia.SkyBeat.util.PointEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyLocalLockScreenActivity extends BaseActivity {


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

    /**
     * Handler from HandlerUtil that runs updateRunnable; it must be set before the runnable is
     * first posted in onCreate.
     */
    private Handler mHandler;

    @BindView(R.id.mediaViewPlaceholder)
    RelativeLayout mediaViewPlaceholder;
    @BindView(R.id.song_name)
    TextView song_name;
    @BindView(R.id.singer_name)
    TextView singer_name;


    @Override
    protected String pageName() {
        return null;
    }

    @Override
    public boolean enableSlideClose() {
        return true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_local_lock_screen;
    }

    /**
     * Formats once and splits on the dash into the time and the weekday, month and day text. HH:mm
     * has no dash, and with the English locale the abbreviated names have none either, so the
     * split yields exactly two parts.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            String timeStr = new SimpleDateFormat("HH:mm-EEE MMM d", Locale.ENGLISH)
                    .format(new Date());
            String[] split = timeStr.split("-");
            mTime.setText(split[0]);
            mDate.setText(split[1]);
            // Re-posts itself every 300 ms so the minute change shows promptly, until onDestroy
            // removes this callback.
            mHandler.postDelayed(this, 300);
        }
    };

    /**
     * adParent is the same placeholder as mediaViewPlaceholder, looked up again by id; adView is
     * the ad layout that showNativeAd inflates.
     */
    private RelativeLayout adParent;
    private View adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar translucent on KitKat and above; the two flags below let the window
        // show over the keyguard and dismiss a non-secure one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /**
             *  锁屏界面状态栏隐藏问题。设置状态栏为透明
             */
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
        PointEvent.youngtunes_lock_screen_sh();

        mHandler = HandlerUtil.getInstance(this);
        mHandler.post(updateRunnable);


        nativeAd = new NativeAd("5098");
        adParent = findViewById(R.id.mediaViewPlaceholder);
        // Created once and reused; each showNativeAd empties it and fills it again.
        nativeAdView = new NativeAdView(this);

        // onAdReady has to call showNativeAd before reading getCallToActionView, because the
        // call-to-action view is only registered on nativeAdView inside showNativeAd; a failed
        // load leaves the placeholder empty.
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                mAdInfo = adInfo;
                adParent.removeAllViews();
                showNativeAd();
                String callToActionText = adInfo.getCallToActionText();
                ((TextView)nativeAdView.getCallToActionView()).setText(callToActionText);
            }

            @Override
            public void onAdFailed(int errorCode) {
                adParent.removeAllViews();

            }

            @Override
            public void onAdClicked() {

            }
        });

        // Runs after the listener is set, so the ready or failed result reaches it.
        loadNativeAd();


        // Fills the track views once; an empty title or artist leaves that view as the layout had
        // it, unlike onChange, which hides it.
        Music music = AudioPlayer.get().getPlayMusic();
        if (music!=null) {
            String title = music.getTitle();
            String artist = music.getArtist();

            if (!TextUtils.isEmpty(title)){
                song_name.setText(title);
                song_name.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(artist)){
                singer_name.setText(artist);
                singer_name.setVisibility(View.VISIBLE);
            }
            // Prefixing an empty string turns a null path into the name "null" instead of
            // throwing. A path to an existing file uses hqdefault.jpg in the same folder, and any
            // other path uses getCoverPath, with bg_lock_default as the default in both cases.
            File file =new File("" + music.getPath());
            if (file.exists()) {
                File cover = new File(file.getParent() + "/hqdefault.jpg");
                GlideUtil.setImageDefault(this, ivBkg, cover, R.drawable.bg_lock_default);
            } else {
                GlideUtil.setImageDefault(this, ivBkg, music.getCoverPath(), R.drawable.bg_lock_default);
            }

        }


        // The listener is added here and removed in onDestroy.
        AudioPlayer.get().addOnPlayEventListener(playerListener = new OnPlayerEventListener() {
            @Override
            public void onChange(Music music) {
                // While the new track loads, the pause button is hidden and made unclickable and
                // the progress bar is shown; onPlayerStart reverses all three.
                ivPauseMusic.setClickable(false);
                ivPauseMusic.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                String title = music.getTitle();
                String artist = music.getArtist();

                // Empty fields are hidden here, so text from the previous track does not stay on
                // screen.
                if (!TextUtils.isEmpty(title)){
                    song_name.setText(title);
                    song_name.setVisibility(View.VISIBLE);
                } else {
                    song_name.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(artist)){
                    singer_name.setText(artist);
                    singer_name.setVisibility(View.VISIBLE);
                } else {
                    singer_name.setVisibility(View.GONE);
                }

                // Same cover rule as in onCreate: hqdefault.jpg beside an existing file, otherwise
                // getCoverPath.
                File file =new File("" + music.getPath());
                if (music != null && file.exists()) {
                    File cover = new File(file.getParent() + "/hqdefault.jpg");
                    GlideUtil.setImageDefault(MyLocalLockScreenActivity.this, ivBkg, cover, R.drawable.bg_lock_default);
                } else {
                    GlideUtil.setImageDefault(MyLocalLockScreenActivity.this, ivBkg, music.getCoverPath(), R.drawable.bg_lock_default);
                }
            }
            @Override
            public void onPlayerStart() {
                ivPauseMusic.setClickable(true);
                ivPauseMusic.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // This and onPlayerPause are the only places the play/pause icon is set:
                // button_lock_start on start, button_lock_stop on pause.
                ivPauseMusic.setImageResource(R.drawable.button_lock_start);
            }
            @Override
            public void onPlayerPause() {
                ivPauseMusic.setImageResource(R.drawable.button_lock_stop);
            }
            @Override
            public void onPublish(int progress) {

            }
            @Override
            public void onBufferingUpdate(int percent) {

            }
        });

    }

    /**
     * Ad state shared by onCreate, the ad listener and showNativeAd; mAdInfo stays null until the
     * first onAdReady.
     */
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    private AdInfo mAdInfo;
    /**
     * Kept so onDestroy can remove the same listener instance it registered.
     */
    private OnPlayerEventListener playerListener;

    /**
     * Clears any shown ad before requesting a new one; the result comes back through the listener
     * set in onCreate.
     */
    public void loadNativeAd() {

        adParent.removeAllViews();
        nativeAd.loadAd(this);
    }

    /**
     * Only logs while mAdInfo is null. The title and description go both to ad_title and ad_text,
     * which are registered with nativeAdView, and to tv_title and tv_desc.
     */
    public void showNativeAd() {
        if (nativeAdView != null && mAdInfo != null) {
            nativeAdView.removeAllViews();
            adView = View.inflate(this, R.layout.native_new_ad_layout, null);
            TextView titleView = adView.findViewById(R.id.ad_title);
            titleView.setText(mAdInfo.getTitle());
            TextView descView = adView.findViewById(R.id.ad_text);
            descView.setText(mAdInfo.getDesc());
            TextView callToActionView = adView.findViewById(R.id.ad_btn);
            AdIconView adIconView = adView.findViewById(R.id.iv_ad);
            TextView tvTitle = adView.findViewById(R.id.tv_title);
            TextView tvDesc = adView.findViewById(R.id.tv_desc);
            tvTitle.setText(mAdInfo.getTitle());
            tvDesc.setText(mAdInfo.getDesc());
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adParent.removeAllViews();

            // adView was inflated with no parent, so it has no layout params until addView gives
            // it defaults; the width and height changes below depend on this order.
            nativeAdView.addView(adView);
            nativeAdView.setTitleView(titleView);
            nativeAdView.setDescView(descView);
            nativeAdView.setMediaView(mediaView);
            nativeAdView.setCallToActionView(callToActionView);
            nativeAdView.setAdIconView(adIconView);
            nativeAdView.setNativeAd(nativeAd);
            adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.END_OF);
            adParent.addView(nativeAdView,lp);
        } else {
            LogUtils.d("-native ad 加载中--");
        }
    }

    @OnClick(R.id.iv_more)
    public void onMoreClickListener() {
        // Logs the tap with code 7, then builds a new TurnOffLockDialog on each tap.
        PointEvent.youngtunes_lock_screen_cl(7);
        final TurnOffLockDialog dialog = new TurnOffLockDialog(this);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }



    /**
     * Stops the clock, detaches the player listener and releases the ad; removeCallbacks drops
     * only updateRunnable from the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateRunnable);
        AudioPlayer.get().removeOnPlayEventListener(playerListener);
        if (nativeAd != null) {
        nativeAd.destroy();
        }
    }


    @OnClick({R.id.iv_pre_music, R.id.iv_pause_music, R.id.iv_next_music, R.id.rl_control})
    public void onClickController(View view) {

        // AudioPlayer.get() is checked before each call; a tap on rl_control matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_pre_music:
                if (AudioPlayer.get() != null) {
                    AudioPlayer.get().prev();
                }
                break;
            case R.id.iv_pause_music:
                if (AudioPlayer.get() != null) {
                    AudioPlayer.get().playPause();
                }
                break;
            case R.id.iv_next_music:
                if (AudioPlayer.get() != null) {
                    AudioPlayer.get().next();
                }
                break;
        }
    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key; every other key goes to the default handling.
        switch (keyCode) {
            // 判断按下的是返回键
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isLockScreen() {
        /*
        表明是锁屏界面
         */
        return true;
    }
}
