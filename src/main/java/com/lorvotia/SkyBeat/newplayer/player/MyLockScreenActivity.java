/*
 * Shows a lock-screen page for the background player, with a clock, the track title, the uploader,
 * blurred artwork, previous/next/play-pause buttons and a native ad. onCreate sets window flags so
 * the page appears over the keyguard, starts the clock loop, binds the BackgroundPlayer service
 * and starts loading the ad. When the service connects, ServiceConnectionObj stores the player and
 * registers this activity as its listener. Playback and metadata callbacks then update the buttons
 * and texts. Clicks reach the player only while it is set, and onDestroy stops the clock, destroys
 * the ad and unbinds.
 */
package com.lorvotia.SkyBeat.newplayer.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.BaseActivity;
import com.lorvotia.SkyBeat.newplayer.player.event.PlayerEventListener;
import com.lorvotia.SkyBeat.ui.dialogs.TurnOffLockDialog;
import com.lorvotia.SkyBeat.util.GlideUtil;
import com.lorvotia.SkyBeat.util.HandlerUtil;
import com.lorvotia.SkyBeat.util.LogUtils;
import com.lorvotia.SkyBeat.util.PointEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.schabi.newpipe.extractor.stream.StreamInfo;

public class MyLockScreenActivity extends BaseActivity implements PlayerEventListener {
    private static final String TAG = "LockActivity";
    @BindView(R.id.iv_bkg)
    ImageView ivBkg;
    @BindView(R.id.lock_time)
    TextView mTime;
    @BindView(R.id.lock_date)
    TextView mDate;
    @BindView(R.id.iv_pre_music)
    ImageView ivPreMusic;
    @BindView(R.id.iv_next_music)
    ImageView ivNextMusic;
    @BindView(R.id.iv_pause_music)
    ImageView ivPauseMusic;
    @BindView(R.id.control_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.rl_control)
    RelativeLayout rlControl;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.song_name)
    TextView song_name;
    @BindView(R.id.singer_name)
    TextView singer_name;

    /**
     * Set by ServiceConnectionObj once the service connects, and null before that and after
     * unbind, so every use checks it first.
     */
    protected BasePlayer player;
    private ServiceConnection serviceConnection;
    /**
     * True only while bindService has succeeded and unbind has not yet run, which makes a repeated
     * unbind call, such as onServiceStopped followed by onDestroy, do nothing.
     */
    private boolean serviceBound;

    private Handler mHandler;
    private NativeAd nativeAd;
    /**
     * Filled by onAdReady; showNativeAd returns early while it is still null.
     */
    private AdInfo mAdInfo;
    private NativeAdView nativeAdView;
    private RelativeLayout adParent;
    private View adView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_lock_screen;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // FLAG_SHOW_WHEN_LOCKED puts the window over the keyguard, and FLAG_DISMISS_KEYGUARD
        // dismisses the keyguard when it is not secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);// 锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);// 解除锁屏
        super.onCreate(savedInstanceState);
        PointEvent.youngtunes_lock_screen_sh();
        // The clock loop starts at once and reposts itself until onDestroy removes it.
        mHandler = HandlerUtil.getInstance(this);
        mHandler.post(updateRunnable);

        serviceConnection = getServiceConnection();
        bind();

        nativeAd = new NativeAd("5098");
        //原生广告
        adParent = findViewById(R.id.mediaViewPlaceholder);
        nativeAdView = new NativeAdView(this);
        //设置原生广告监听器
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                // Clears the placeholder and builds the ad view; showNativeAd must run before the
                // next lines, because it sets nativeAdView's call-to-action view to the inflated
                // ad_btn TextView that they cast and relabel.
                mAdInfo = adInfo;
                adParent.removeAllViews();
                showNativeAd();

                //从AdInfo中获得按钮文案
                String callToActionText = adInfo.getCallToActionText();
                ((TextView) nativeAdView.getCallToActionView()).setText(callToActionText);
            }

            // Failures and clicks are ignored, so after a failed load the placeholder stays as
            // loadNativeAd left it, empty.
            @Override
            public void onAdFailed(int errorCode) {
                // 当广告加载失败时
            }

            @Override
            public void onAdClicked() {
                // 当广告被点击时
            }
        });
        //预加载广告
        loadNativeAd();
    }

    /**
     * 预加载广告
     */
    public void loadNativeAd() {
        // Clears any earlier ad before requesting a new one; the result arrives later through the
        // listener's onAdReady.
        adParent.removeAllViews();
        nativeAd.loadAd(this);
    }

    /**
     * 组装整个Native Ad的层级, 并展示广告
     */
    public void showNativeAd() {
        // Nothing is shown until an ad has loaded and set mAdInfo.
        if (nativeAdView == null || mAdInfo == null) {
            LogUtils.d("-native ad 加载中--");
            return;
        }

        //防止重复add的情况, 先移除所有子控件
        nativeAdView.removeAllViews();

        // Inflated with no parent so it can be added to nativeAdView below; the ad texts go into
        // both the ad_title/ad_text pair and the tv_title/tv_desc pair.
        adView = View.inflate(this, R.layout.native_new_ad_layout, null);
        TextView titleView = adView.findViewById(R.id.ad_title);
        titleView.setText(mAdInfo.getTitle());
        TextView descView = adView.findViewById(R.id.ad_text);
        descView.setText(mAdInfo.getDesc());
        TextView callToActionView = adView.findViewById(R.id.ad_btn);

        AdIconView iconView = adView.findViewById(R.id.iv_ad);
        TextView tv_title = adView.findViewById(R.id.tv_title);
        TextView tv_Desc = adView.findViewById(R.id.tv_desc);
        tv_title.setText(mAdInfo.getTitle());
        tv_Desc.setText(mAdInfo.getDesc());

        MediaView mediaView = adView.findViewById(R.id.ad_media);

        //组装广告的各个元素
        adParent.removeAllViews();
        // Adding the view here gives it layout params from nativeAdView, which the width and
        // height lines below rely on, since inflating with a null parent leaves them unset.
        nativeAdView.addView(adView);
        nativeAdView.setTitleView(titleView);
        nativeAdView.setDescView(descView);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setAdIconView(iconView);

        //setNativeAd绑定广告数据
        nativeAdView.setNativeAd(nativeAd);

        //处理XML布局大小问题
        adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.END_OF);
        // The placeholder was emptied above, so afterwards it holds only the newly assembled ad.
        adParent.addView(nativeAdView, params);
    }

    /**
     * Formats the current time with the pattern HH:mm-EEE MMM d, which gives the time, one hyphen,
     * then weekday, month and day, and splits at that hyphen into the time label and the date
     * label.
     */
    Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // An English locale keeps the weekday and month names free of hyphens, so the split
            // always yields exactly two parts.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm-EEE MMM d", Locale.ENGLISH);
            Date date = new Date();

            String[] timeFmt = sdf.format(date).split("-");
            mTime.setText(timeFmt[0]);
            mDate.setText(timeFmt[1]);

            // Reschedules itself every 300 ms; only removeCallbacks in onDestroy stops the loop.
            mHandler.postDelayed(updateRunnable, 300);
        }
    };

    private void bind() {
        // BIND_AUTO_CREATE creates the service if it is not running; serviceBound records the
        // outcome.
        boolean success = bindService(getBindIntent(), serviceConnection, Context.BIND_AUTO_CREATE);

        if (!success) unbindService(serviceConnection);
        serviceBound = success;
    }

    private void unbind() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
            // The listener is removed while player is still set, because stopPlayerListener reads
            // it.
            stopPlayerListener();

            player = null;
        }
    }

    /**
     * Creates the intent to bind to the {@link BackgroundPlayer} service.
     *
     * @return the binding intent
     * */
    public Intent getBindIntent() {
        return new Intent(this, BackgroundPlayer.class);
    }

    /**
     * Removes this activity as the player's listener.
     * */
    public void stopPlayerListener() {
        // Only BackgroundPlayer's BasePlayerImpl type takes an activity listener; a null player or
        // any other player type is left alone.
        if (player != null && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    /**
     * Creates the service connection.
     *
     * @return The service connection.
     * */
    private ServiceConnection getServiceConnection() {
        // The connection refers to this activity only through a weak reference.
        return new ServiceConnectionObj(this);
    }

    /**
     * Registers this activity as the player's listener.
     * */
    public void startPlayerListener() {
        if (player != null && player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(this);
        }
    }

    @Override
    public boolean isLockScreen() {
        return true;
    }

    @Override
    public boolean enableSlideClose() {
        return true;
    }

    /**
     * Reports click code 7, then opens a TurnOffLockDialog.
     */
    @OnClick(R.id.iv_more)
    public void onMoreClickListener() {
        PointEvent.youngtunes_lock_screen_cl(7);
        TurnOffLockDialog lockDialog = new TurnOffLockDialog(MyLockScreenActivity.this);
        if (  !lockDialog.isShowing()) {
            lockDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(updateRunnable);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        unbind();
    }

    /**
     * Each of the three buttons reports its own code (1 previous, 2 next, 3 play/pause) and then
     * acts only when a player is bound; rl_control is routed here too but matches no case.
     */
    @OnClick({R.id.rl_control, R.id.iv_pre_music, R.id.iv_next_music, R.id.iv_pause_music})
    public void onClickController(View view) {
        switch (view.getId()) {
            case R.id.iv_pre_music:
                PointEvent.youngtunes_lock_screen_cl(1);
                if (player != null) {
                    player.onPlayPrevious();
                }
                break;
            case R.id.iv_next_music:
                PointEvent.youngtunes_lock_screen_cl(2);
                if (player != null) {
                    player.onPlayNext();
                }
                break;
            case R.id.iv_pause_music:
                PointEvent.youngtunes_lock_screen_cl(3);
                if (player != null) {
                    player.onVideoPlayPause();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches the default handling, so it cannot close this page;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onProgressUpdate(int currentProgress, int duration, int bufferPercent) {
    }

    @Override
    public void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters) {
        // Only the state is used; repeat mode, shuffle and playback parameters are ignored.
        onStateChanged(state);
    }

    @Override
    public void onMetadataUpdate(StreamInfo info) {
        // A null info leaves the page unchanged; an empty name or uploader hides its view, and an
        // empty thumbnail URL keeps the previous background.
        if (info != null) {
            if (!TextUtils.isEmpty(info.name)) {
                song_name.setText(info.name);
                song_name.setVisibility(View.VISIBLE);
            } else {
                song_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getUploaderName())) {
                singer_name.setText(info.getUploaderName());
                singer_name.setVisibility(View.VISIBLE);
            } else {
                singer_name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(info.getThumbnailUrl())) {
                GlideUtil.setImageBlur(MyLockScreenActivity.this, ivBkg, info.getThumbnailUrl());
            }
        }
    }

    @Override
    public void onServiceStopped() {
        // Releases the binding as soon as the service reports it has stopped; the later unbind in
        // onDestroy then does nothing because serviceBound is false.
        unbind();
    }

    @Override
    public void onPlayBackError(ExoPlaybackException error) {

    }

    protected void onStateChanged(int stateType) {
        // Playing, paused and completed each get their own button image; any other state blocks
        // clicks on the button, hides it as INVISIBLE so it keeps its space, and shows the
        // progress bar.
        switch (stateType) {
            case BasePlayer.STATE_PLAYING:
                ivPauseMusic.setImageResource(R.drawable.button_lock_start);
                break;
            case BasePlayer.STATE_PAUSED:
                ivPauseMusic.setImageResource(R.drawable.button_lock_stop);
                break;
            case BasePlayer.STATE_COMPLETED:
                ivPauseMusic.setImageResource(R.drawable.ic_replay_white);
                break;
        }

        if (stateType == BasePlayer.STATE_PLAYING || stateType == BasePlayer.STATE_PAUSED ||
                stateType == BasePlayer.STATE_COMPLETED) {
            ivPauseMusic.setClickable(true);
            ivPauseMusic.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            ivPauseMusic.setClickable(false);
            ivPauseMusic.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Being static, it holds no implicit reference to the activity, and callbacks that arrive
     * after the activity has been collected simply return.
     */
    static class ServiceConnectionObj implements ServiceConnection {
        private WeakReference<MyLockScreenActivity> reference;
        ServiceConnectionObj(MyLockScreenActivity playerActivity) {
            reference = new WeakReference<>(playerActivity);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(getTag(), "Player service is connected");

            MyLockScreenActivity playerActivity = reference.get();
            if (playerActivity == null) return;

            // The binder also holds its player weakly, so getPlayerInstance may return null.
            if (service instanceof PlayerServiceBinder) {
                playerActivity.player = ((PlayerServiceBinder) service).getPlayerInstance();
            }
            // The player, its queue, its queue adapter and the underlying player must all exist
            // before the activity listens; if any is missing, the activity unbinds at once.
            if (playerActivity.player == null || playerActivity.player.getPlayQueue() == null ||
                    playerActivity.player.getPlayQueueAdapter() == null || playerActivity.player.getPlayer() == null) {
                playerActivity.unbind();
            } else {
                playerActivity.startPlayerListener();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(getTag(), "Player service is disconnected");
        }

        public String getTag() {
            return TAG;
        }
    }
}
