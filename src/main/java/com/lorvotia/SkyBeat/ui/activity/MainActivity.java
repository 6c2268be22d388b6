/*
 * Runs the app's main screen: a three-page ViewPager (home 0, downloads 1, my music 2) whose
 * toolbar and bottom bar are kept in step with the selected page. onCreate follows a fixed
 * start-up order: window setup, deep-link and first-launch flags in shared preferences, ad SDK
 * set-up from the second launch on, broadcast receivers for the home key, red points and screen
 * on/off, then several independent network requests whose callbacks store flags or show dialogs.
 * Other screens and services reach this activity through string events on the shared RxBus, which
 * subscribeEvents turns into view changes. Intent actions are mapped to navigation runnables both
 * at creation and in onNewIntent, which also starts the cloud playlist sync. A sleep-timer
 * countdown, stored in seconds under TIME_SLEEP, stops the players when it ends, and onDestroy
 * unregisters the receivers and cancels it.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveAd;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.appsee.Appsee;
import com.facebook.CallbackManager;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.galtavo.sdk.GaltaVoApplication;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.base.BaseMainActivity;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.CheckStatusBean;
import com.lorvotia.SkyBeat.data.bean.CommonBeans;
import com.lorvotia.SkyBeat.data.bean.DefInvitedBean;
import com.lorvotia.SkyBeat.data.bean.LoginBean;
import com.lorvotia.SkyBeat.data.bean.MessageBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.PlayListAllBean;
import com.lorvotia.SkyBeat.data.bean.Probability;
import com.lorvotia.SkyBeat.data.bean.PushAllBean;
import com.lorvotia.SkyBeat.data.bean.SelfGuideBean;
import com.lorvotia.SkyBeat.data.bean.SwitchBean;
import com.lorvotia.SkyBeat.data.dbtable.YtbFavVideo;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.data.event.PlayListUpdatedEvent;
import com.lorvotia.SkyBeat.data.newnet.ApiCallback2;
import com.lorvotia.SkyBeat.data.newnet.RequestSources;
import com.lorvotia.SkyBeat.downservice.DownloadFileService;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.localplayer.Notifier;
import com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayer;
import com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.SkyBeat.newplayer.player.MyLockScreenActivity;
import com.lorvotia.SkyBeat.newplayer.player.event.PlayerEventListener;
import com.lorvotia.SkyBeat.newplayer.player.podcast.PodcastPlayerActivity;
import com.lorvotia.SkyBeat.receiver.RedPointReceiver;
import com.lorvotia.SkyBeat.ui.adapter.MainPageAdapter;
import com.lorvotia.SkyBeat.ui.dialogs.AdExitDialog;
import com.lorvotia.SkyBeat.ui.dialogs.BackFeedbackDialog;
import com.lorvotia.SkyBeat.ui.dialogs.FullScreenShareDialog;
import com.lorvotia.SkyBeat.ui.fragment.MyDownloadFragment;
import com.lorvotia.SkyBeat.ui.fragment.MyMusicNewFragment;
import com.lorvotia.SkyBeat.ui.fragment.NewHomeFragment;
import com.lorvotia.SkyBeat.ui.popwindow.DownMyApp;
import com.lorvotia.SkyBeat.ui.popwindow.LoadingDialog;
import com.lorvotia.SkyBeat.ui.widget.ClearEditText;
import com.lorvotia.SkyBeat.util.AdLoadUtils;
import com.lorvotia.SkyBeat.util.AddDataUtils;
import com.lorvotia.SkyBeat.util.Config;
import com.lorvotia.SkyBeat.util.D;
import com.lorvotia.SkyBeat.util.DialogUtil;
import com.lorvotia.SkyBeat.util.DownStreamUtils;
import com.lorvotia.SkyBeat.util.LogUtil;
import com.lorvotia.SkyBeat.util.LogUtils;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.ServiceUtils;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;
import com.lorvotia.SkyBeat.util.SyncUtils;
import com.lorvotia.SkyBeat.util.TimeUtils;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.lorvotia.SkyBeat.util.badge.BadgeUtils;
import com.shapps.mintubeapp.PlayerService;
import com.shapps.mintubeapp.event.PlayEvent;
import com.shapps.mintubeapp.utils.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The PlayerEventListener callbacks near the end take no action here, so player updates do not
 * change this screen; its views are the ButterKnife-bound fields of the activity_main layout
 * returned by getLayoutId.
 */
public class MainActivity extends BaseMainActivity implements PlayerEventListener {

    public static final String MESSAGE_RECEIVED_ACTION = "com.lorvotia.SkyBeat.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";


    /**
     * Limits the interstitial shown from initAdUtils' ready callback to one per activity instance;
     * it is set false only after an ad has actually been shown in the foreground.
     */
    private boolean firstShow = true;
    AdExitDialog exitDialog;
    /**
     * Facebook callback registry created in onCreate; FullScreenShareDialog receives it, and
     * onActivityResult forwards every result to it so share outcomes are delivered.
     */
    private CallbackManager callbackManager;

    @BindView(R.id.tv_msg_num)
    TextView mTvMsgBox;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.et_search)
    ClearEditText mEtSearch;          //搜索的edittext
    @BindView(R.id.ll_search)
    LinearLayout mLlSearch;           //搜索栏布局

    /**
     * The three page fragments are kept in fields so initHomepages can reuse them and
     * onPageSelected can check they exist before posting refresh events.
     */
    private MyMusicNewFragment myMusicFragment; //我的曲库
    private NewHomeFragment homeFragment;
    private MyDownloadFragment myDownloadFragment;
    /**
     * Set by HomeWatcherReceiver when the system reports a home-key press; onRestart reads it to
     * choose between showing and loading an interstitial, then clears it.
     */
    private boolean homeBack;
    /**
     * Static so the ad listener and any other class can check visibility; true from onResume until
     * onPause.
     */
    public static boolean isForeground = false;

    @BindView(R.id.toolbar_title)
    TextView title;//标题栏

    @BindView(R.id.ll_edit_all)
    LinearLayout mIvIconTask;//编辑所有的按钮
    @BindView(R.id.rl_right)
    RelativeLayout mRlRight;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.iv_feedback)
    ImageView ivFeedback;
    @BindView(R.id.iv_icon_play)
    ImageView mIvIconPlay;
    @BindView(R.id.iv_icon_adtime)
    ImageView iv_icon_adtime;

    @BindView(R.id.tv_has_local_music_home)
    TextView tvMeDownedNew;
    @BindView(R.id.action_home)
    ImageView home;
    @BindView(R.id.action_search)
    ImageView search;
    @BindView(R.id.action_me)
    ImageView me;

    @BindView(R.id.action_noise)
    ImageView iv_noise;

    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.tv_mine)
    TextView tv_mine;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.tv_sounds)
    TextView tv_sounds;
    @BindView(R.id.tv_gosearch)
    TextView mTvGoSearch;
    Toolbar toolbar;

    /**
     * type, action and extras hold the latest intent's TYPE extra, action and PLAYLIST extra,
     * written by initNavitaion before the navigation runnable runs, because navigateplaying reads
     * them.
     */
    int type;
    String action;
    PlayList extras;
    /**
     * Holds whichever sync dialog was created last; the click listeners of both sync dialogs
     * dismiss through this field rather than through a local variable.
     */
    Dialog dialog;
    RedPointReceiver receiver;

    private HomeWatcherReceiver homeWatcherReceiver;
    /**
     * Singleton interactive-ad object; its listener is set once in onCreate and removed in
     * onDestroy.
     */
    private InteractiveAd interactiveAd;//互动广告

    /**
     * 内部类实现监听类
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        /**
         * These match the "reason" extra, and its "homekey" value, that the system attaches to
         * ACTION_CLOSE_SYSTEM_DIALOGS.
         */
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The close-system-dialogs broadcast is also sent for other reasons; only the home-key
            // reason sets homeBack, so onRestart treats any other return as an ordinary one.
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {//android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {//表示按Home按键
                    homeBack = true;
                }
            }
        }
    }

    /**
     * The receiver instance is kept in a field so onDestroy unregisters exactly the object
     * registered here.
     */
    private void initRedPointReceiver() {
        receiver = new RedPointReceiver();
        IntentFilter filter = new IntentFilter("com.lorvotia.SkyBeat.REDPOINT");
        registerReceiver(receiver, filter);
    }

    private void unregRedPointReceiver() {
        if (receiver != null)
            unregisterReceiver(receiver);

    }

    LoadingDialog loadingDialog;

    /**
     * The settings icon is only made visible on the my-music page (index 2), so in practice this
     * click comes from that page.
     */
    @OnClick({R.id.iv_mine})
    public void onClickListener(View v) {
        if (v.getId() == R.id.iv_mine) {
            UIHelper.gotoSetting(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must be called before any content view is set, which is why it comes
        // ahead of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // From API 21 the content is laid out under a transparent status bar: the translucent flag
        // is cleared, the layout flags let content draw behind the bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        super.onCreate(savedInstanceState);
        Appsee.start();
        // Runs before anything else reads PRIORITY_SWITCH_STATUS, so a launch from a matching link
        // sets the flag early.
        handleIntent(getIntent());
        SPUtil.saveData(this, "SHOWED_INTEREST", true);//设置广告显示标识
        // IS_NEW_PLAYER_ON is reset to false on every creation; the screen-off receiver reads it,
        // so the new-player lock screen is skipped unless something sets the flag again later.
        SharedPreferencesUtil.setBoolean(this, "IS_NEW_PLAYER_ON", false);//是否开启新的播放器
        // ALREADYIN is false only until it is stored true further down in this method, so the ad
        // SDK is initialised from the second launch on, while the first launch records its time in
        // IS_NEW_INTERACTIVE instead.
        if (App.mACache.get("ALREADYIN", false)) {
            AdtAds.init(this, getResources().getString(R.string.adtming_key));//初始化SDK
            // INIT_AD_STATUS records whether the SDK reported itself initialised right after init;
            // the interstitial helpers are only set up in that case.
            if (AdtAds.isInitialized()) {//初始化成功
                initAdUtils();
                SPUtil.saveData(this, "INIT_AD_STATUS", true);//是否初始化过Ad
            } else {
                SPUtil.saveData(this, "INIT_AD_STATUS", false);//是否初始化过Ad
            }

        } else {//记录安装时间
            SharedPreferencesUtil.setLong(this, "IS_NEW_INTERACTIVE", new Date().getTime());
        }
        // Must come after the IS_NEW_INTERACTIVE write above: on the first launch the stored time
        // is today, so the ad-time icon stays hidden.
        isShowAdtimeType();
        //初始化文件路径
        createBaseFilePath();
        App.mACache.put("ALREADYIN", true);
        //整个是注册 FB
        callbackManager = CallbackManager.Factory.create();
        //注册监听器
        homeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeWatcherReceiver, intentFilter);

        loadingDialog = new LoadingDialog(this);
        initToolbar();
        initHomepages();
        // PlayerService calls this when it is destroyed; the extra running check avoids stopping
        // the animation if the service is still up, and the cast requires the top play icon's
        // drawable to be an AnimationDrawable at that moment.
        PlayerService.setDestroyListener(new PlayerService.DestroyListener() {
            @Override
            public void OnDestroy() {
                if (!isServiceRunning(PlayerService.class)) {
                    if (mIvIconPlay != null) {
                        //停止播放动画
                        final AnimationDrawable playingAnim = (AnimationDrawable) mIvIconPlay.getDrawable();
                        playingAnim.stop();
                        mIvIconPlay.setImageResource(R.drawable.icon_playing_top);
                    }
                }
            }
        });
        // The requests from here to showDownBtn run independently; each callback writes its own
        // preference keys or shows its own dialog.
        getCloundControl();   //请求云接口
        getData();
        initRedPointReceiver();
        refreshMePoint();
        saveProbability();//短时间内锁屏出现的概率
        initExitDialog();//退出确认框
        checkInvitedCoins();//检查邀请码
        loadBusinessMode();//获取是否是应用宝的配置
        // Called after initHomepages because one navigation target switches the ViewPager, which
        // must already have its adapter.
        initNavitaion(getIntent());
        // Resumes any stored sleep timer from the seconds left in TIME_SLEEP.
        setSleepTimeDown();
        showDownBtn();

        //处理事件
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        if (deepLink != null) {
                            SPUtil.saveData(MainActivity.this, "PRIORITY_SWITCH_STATUS", true);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });
        //监听亮屏与锁屏
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mScreenActionReceiver, screenFilter);

        //互动广告
        interactiveAd = InteractiveAd.getInstance();
        // The listener acts only while isInteractiveAd is true, which onViewAdTime sets before
        // loading, so a ready event from any other load shows nothing; every outcome clears the
        // flag and hides the progress dialog.
        interactiveAd.setListener(new InteractiveAdListener() {
            @Override
            public void onAdReady(String adspotId) {
                dismissProgressDialog();
                if (MainActivity.this.isInteractiveAd) {
                    if (interactiveAd != null) {
                        if (interactiveAd.isReady(adspotId)) {
                            interactiveAd.showAd(MainActivity.this, adspotId);
                        }
                    }
                    isInteractiveAd = false;
                }
            }

            @Override
            public void onAdFailed(String adspotId, int errorCode) {
                isInteractiveAd = false;
                dismissProgressDialog();
            }

            @Override
            public void onAdClosed(String adspotId) {
                isInteractiveAd = false;
                dismissProgressDialog();
            }
        });
        // Starts the stored download queues once per creation; onResume separately asks
        // DownloadFileService to start all on every return.
        AddDataUtils.newInstance().startAllDownload(this);
        AddDataUtils.newInstance().startMainAllDownload(this);

    }


    private void createBaseFilePath() {
        String downloadPath = Environment.getExternalStoragePublicDirectory(Config.getDownloadPath(this)).getAbsolutePath();
        downloadPath = Environment.getExternalStoragePublicDirectory(Config.getAudioPath(this)).getAbsolutePath();
        downloadPath = Environment.getExternalStoragePublicDirectory(Config.getVideoPath(this)).getAbsolutePath();
        downloadPath = Environment.getExternalStoragePublicDirectory(Config.getLyricsPath(this)).getAbsolutePath();
    }

    private void initExitDialog() {
        exitDialog = new AdExitDialog(this, "YOUR_FB_PLACEMENT_ID");
    }

    /**
     * Shows the interactive-ad icon only from a different calendar day than the first recorded
     * launch. Both times go through TimeUtils.getNoticeTime and the strings are compared: a first
     * launch stored yesterday gives different strings and the icon shows, the same day hides it,
     * and a stored 0 (key never written) always hides it.
     */
    private void isShowAdtimeType() {
        long interactiveTime = SharedPreferencesUtil.getLong(this, "IS_NEW_INTERACTIVE", 0L);
        if (interactiveTime != 0) {//已经获得了安装时间
            long currentTime = new Date().getTime();
            String interactiveYMD = TimeUtils.getNoticeTime(interactiveTime);
            String currentYMD = TimeUtils.getNoticeTime(currentTime);
            if (!interactiveYMD.equals(currentYMD)) {//不是同一天。显示
                iv_icon_adtime.setVisibility(View.VISIBLE);
            } else {
                iv_icon_adtime.setVisibility(View.GONE);
            }
        } else {//未获得安装时间。不显示
            iv_icon_adtime.setVisibility(View.GONE);
        }
    }

    /**
     * 判断deep link的正确性
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri deepLink = intent.getData();
        if (deepLink == null || !deepLink.toString().contains("page.link")) {
            return;
        } else {
            SPUtil.saveData(MainActivity.this, "PRIORITY_SWITCH_STATUS", true);
        }
    }


    /**
     * Events are observed on the main thread so the handlers can change views. They are matched by
     * type and string value; PlayEvent, "islogin", PlayListUpdatedEvent and unknown values fall
     * through without any change here.
     */
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof PlayEvent) {
                } else if (event instanceof String && event.equals("unread")) {
                    showUnReadSize();
                } else if ((event instanceof String && event.equals("islogin")) || (event instanceof PlayListUpdatedEvent)) {
                } else if (event instanceof String && (event.equals("RX_RED_POINT") || event.equals("HOME_RED_POINT"))) {
                    refreshMePoint();
                } else if (event instanceof String && event.equals("REFRESH_SCAN")) {
                    initRedPointLocal();
                } else if (event instanceof String && event.equals("TIME_SLEEP_TIME_START")) {
                    setSleepTimeDown();
                } else if (event instanceof String && event.equals("DOWN_POINT")) {
                    tvMeDownedNew.setVisibility(View.VISIBLE);
                } else if (event instanceof String && event.equals("download_editall")) {//显示活动编辑权限
                    // The edit-all button only appears while the downloads page (index 1) is
                    // current, so the event arriving while another page is shown does nothing.
                    if (currentIndex == 1) {
                        mIvIconTask.setVisibility(View.VISIBLE);
                    }
                } else if (event instanceof String && event.equals("download_editall_no")) {//不显示活动编辑权限
                    mIvIconTask.setVisibility(View.GONE);
                } else if (event instanceof String && event.equals("double_finsh")) {
                    // Lets another screen close this activity by posting "double_finsh".
                    finish();
                }

            }
        }).subscribe(RxBus.defaultSubscriber());
    }

    private void refreshMePoint() {
        // IS_LOGIN defaults to false, so the red-point query runs in logged-out mode until the
        // flag is stored; the query runs on the io scheduler.
        boolean islogin = App.mACache.get("IS_LOGIN", false);
        AppRepository.getInstance().selectAllRedPoint(islogin).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {

            }
        });
    }

    /**
     * Puts the toolbar in the home-page state (title and edit button hidden, search entry shown),
     * matching what onPageSelected sets for page 0, since that callback does not fire for the
     * initial page.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title.setText(R.string.app_name_bold);
        title.setVisibility(View.GONE);
        mIvIconTask.setVisibility(View.GONE);
        mTvGoSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Start of the current sync attempt, reset each time the user confirms a sync; onSyncPlayLists
     * reports the elapsed whole seconds from it.
     */
    long timeStart = 0;

    /**
     * From API 26 a service started while the app may be in the background must use
     * startForegroundService, after which the service has to call startForeground promptly; older
     * versions use startService.
     */
    public void sendAllStart() {
        Intent downloadIntent = new Intent(this, DownloadFileService.class);
        downloadIntent.setAction(DownloadFileService.ALL_START);
        downloadIntent.putExtra("downloadType", "ALL_STOP");
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(downloadIntent);
        } else {
            startService(downloadIntent);
        }
    }

    private void initHomepages() {


        // MAIN_COME_FROM defaults to 1 and GO_MAIN_INDEX to 0; value 7 triggers an extra analytics
        // event.
        int comeFrom = getIntent().getIntExtra("MAIN_COME_FROM", 1);
        if (comeFrom == 7) {
            PointEvent.show_local_music_sh(2, 5);
        }
        int index = getIntent().getIntExtra("GO_MAIN_INDEX", 0);

        boolean showCharts = (boolean) SPUtil.getData(this, "MAIN_SHOW_CHARTS", true);

        Bundle bundle = new Bundle();
        bundle.putInt("MAIN_COME_FROM", comeFrom);
        bundle.putBoolean("MAIN_SHOW_CHARTS", showCharts);

        // Page order is home, downloads, my music; onAction, synSelect, onPageSelected,
        // onNewIntent and navigateDownloadding all index into this order.
        List<Fragment> fragments = new ArrayList<>();

        // Fragments are only created when their fields are null, so a repeated call reuses the
        // same instances.
        if (homeFragment == null) {
            homeFragment = NewHomeFragment.newInstance();
        }
        fragments.add(homeFragment);

        if (myDownloadFragment == null) {
            myDownloadFragment = MyDownloadFragment.newInstance(1);
        }
        fragments.add(myDownloadFragment);

        if (myMusicFragment == null) {
            myMusicFragment = new MyMusicNewFragment();
        }
        fragments.add(myMusicFragment);

        // A limit of 3 is at least the page count minus one, so all three pages stay attached
        // instead of the far one being destroyed when switching.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                // currentIndex is updated first because the "download_editall" event handler
                // checks it to decide whether the edit button may appear.
                currentIndex = position;
                synSelect(position);
                // Each branch first calls switchShow(false) and then sets its own visibilities, so
                // the settings here override the ones switchShow makes when closing the search
                // bar.
                if (position == 0) {//首页不显示搜索框
                    switchShow(false);
                    title.setVisibility(View.GONE);
                    mTvGoSearch.setVisibility(View.VISIBLE);
                    if (homeFragment != null) {
                        RxBus.getInstance().post("home");
                    }
                    title.setText(R.string.app_name_bold);
                    ivMine.setVisibility(View.GONE);
                    mIvIconTask.setVisibility(View.GONE);
                    mRlRight.setVisibility(View.VISIBLE);
                    ivFeedback.setVisibility(View.GONE);
                    mIvIconPlay.setVisibility(View.VISIBLE);
                    isShowAdtimeType();
                } else if (position == 1) {//正在下载
                    tvMeDownedNew.setVisibility(View.GONE);
                    switchShow(false);//设置是否展示搜索框
                    title.setText(getString(R.string.my_downloads));
                    title.setVisibility(View.VISIBLE);
                    mTvGoSearch.setVisibility(View.GONE);
                    ivMine.setVisibility(View.GONE);
                    ivMine.setVisibility(View.GONE);
                    mRlRight.setVisibility(View.GONE);
                    mIvIconPlay.setVisibility(View.GONE);
                    ivFeedback.setVisibility(View.VISIBLE);
                    if (DataSource.isDowbload()) {
                        mIvIconTask.setVisibility(View.VISIBLE);
                    }
                    iv_icon_adtime.setVisibility(View.GONE);
                    RxBus.getInstance().post("download_sd_permiss");
                } else if (position == 2) {//我的音乐
                    switchShow(false);
                    //进行歌单刷新
                    if (myMusicFragment != null) {
                        // Posting Boolean true on the RxBus is the refresh signal for the playlist
                        // listeners.
                        RxBus.getInstance().post(true);
                    }
                    title.setText(R.string.myplay);
                    title.setVisibility(View.VISIBLE);
                    mTvGoSearch.setVisibility(View.GONE);
                    ivFeedback.setVisibility(View.GONE);
                    mRlRight.setVisibility(View.GONE);
                    mIvIconTask.setVisibility(View.GONE);
                    mIvIconPlay.setVisibility(View.VISIBLE);
                    isShowAdtimeType();
                    ivMine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

        // Index 0 is already current after setAdapter, so only other values jump, without a scroll
        // animation.
        if (index != 0) {
            mViewPager.setCurrentItem(index, false);
        }
    }

    private int currentIndex = 0;

    /**
     * Maps bottom-bar tabs to page indices: ll_searchs goes to 1, the downloads page. The
     * adapter-count check keeps the index inside the pages, and an unknown id leaves startPos at
     * 0.
     */
    @OnClick({R.id.ll_home, R.id.ll_me, R.id.ll_searchs})
    public void onAction(View view) {
        int startPos = 0;
        Intent intent = getIntent();
        int comeFrom = intent.getIntExtra("MAIN_COME_FROM", 1);
        switch (view.getId()) {
            case R.id.ll_home:
                startPos = 0;
                break;
            case R.id.ll_searchs:
                startPos = 1;
                break;
            case R.id.ll_me:
                PointEvent.youngtunes_home_cl(comeFrom, 9, "", "", 0);
                startPos = 2;
                break;
        }

        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > startPos) {
            mViewPager.setCurrentItem(startPos);
        }
    }

    /**
     * Highlights the selected tab's icon and label in white and greys the others; tv_sounds is
     * grey in every case because no page maps to it.
     */
    private void synSelect(int position) {
        switch (position) {
            case 0:
                home.setImageResource(R.drawable.ic_home_sel);
                search.setImageResource(R.drawable.ic_home_downlo_nav);
                me.setImageResource(R.drawable.ic_home_me_nav);
                tv_home.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_search.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                tv_mine.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                tv_sounds.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                break;
            case 1:
                home.setImageResource(R.drawable.ic_home_nav);
                search.setImageResource(R.drawable.ic_home_downlo_sel);
                me.setImageResource(R.drawable.ic_home_me_nav);
                tv_home.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                tv_search.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_mine.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                tv_sounds.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                break;
            case 2:
                home.setImageResource(R.drawable.ic_home_nav);
                search.setImageResource(R.drawable.ic_home_downlo_nav);
                me.setImageResource(R.drawable.ic_home_me_sel);
                tv_home.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                tv_search.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                tv_mine.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_sounds.setTextColor(ContextCompat.getColor(this, R.color.color_aaaaaa));
                break;
            default:
                break;
        }
    }

    private long mPreTime;//记录两次返回的时间

    @Override
    public void onBackPressed() {
        // The feedback dialog replaces a back press only when all three flags hold:
        // is_first_in_app and is_first_no_play_download default to true, while is_first_download
        // defaults to false and must have been stored true. is_first_in_app is cleared on both
        // branches, so later presses take the exit path.
        boolean isFirstInApp = (boolean) SPUtil.getData(App.getInstance(), "is_first_in_app", true);
        boolean isFirstNoPlayDownload = (boolean) SPUtil.getData(App.getInstance(), "is_first_no_play_download", true);
        //没有下载或者播放时候，
        boolean isFirstDownload = (boolean) SPUtil.getData(App.getInstance(), "is_first_download", false);
        if (isFirstInApp && isFirstNoPlayDownload && isFirstDownload) {
            SPUtil.saveData(App.getInstance(), "is_first_in_app", false);
            final BackFeedbackDialog dialog = new BackFeedbackDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key keeps the dialog open until it is closed through its
                    // own controls; touches outside are ignored as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            SPUtil.saveData(App.getInstance(), "is_first_in_app", false);
            // Exit needs two presses within 2000 ms: a first press at 0 ms shows the toast and
            // stores 0, a second at 1500 ms exits, a second at 2500 ms toasts again and restarts
            // the window. mPreTime starts at 0, so the first press always toasts.
            if ((System.currentTimeMillis() - mPreTime) > 2000) {// 如果两次按键时间间隔大于2000毫秒，则不退出
                ToastUtil.showToast(this, this.getString(R.string.double_click_exit));// 提示用户
                mPreTime = System.currentTimeMillis();// 更新mPreTime
            } else {// 否则退出程序
                super.onBackPressed();
            }
        }

    }

    @OnClick(R.id.iv_icon_play)
    public void onViewClicked() {
        PointEvent.youngtunes_home_cl(getIntent().getIntExtra("MAIN_COME_FROM", 1), 2, "", "", 0);
        UIHelper.goLocalByIcon(this);
    }

    @OnClick(R.id.iv_feedback)
    public void onfeedBackClickd() {
        PointEvent.youngtunes_setting_cl("6");//意见反馈点击
        Intent intent = new Intent(this, SimplePageActivity.class);
        intent.putExtra(SimplePageActivity.BUNDLE_KEY_PAGE, SimpleBackPage.FEEDBACK.getValue());
        startActivity(intent);
    }

    @OnClick(R.id.ll_edit_all)    //活动编辑事件
    public void onViewTask() {
        UIHelper.goLocalYtbEditActivity(this);
    }

    @OnClick(R.id.iv_icon_adtime)//互动广告
    public void onViewAdTime() {
        // The flag must be set before loadAd so the listener from onCreate shows the ad once it is
        // ready; the progress dialog stays until that listener reports ready, failure or close.
        isInteractiveAd = true;
        showProgressDialog(0);
        PointEvent.youngtunes_home_cl_new(33, "0", "0", false, "0");
        interactiveAd.loadAd(this, "YOUR_ADSPOT_ID");
    }

    private boolean isInteractiveAd = false;//判断是否要显示互动广告

    /**
     * 点击搜索框跳搜索框
     */
    @OnClick(R.id.tv_gosearch)
    public void goSearch() {
        // Opens the search screen and also posts "SWITCH_TO_SEARCH" for any RxBus listeners.
        startActivity(new Intent(this, SearchMainActivity.class));
        PointEvent.youngtunes_home_cl(getIntent().getIntExtra("MAIN_COME_FROM", 1), 18, "0", "0", 0);
        RxBus.getInstance().post("SWITCH_TO_SEARCH");
    }

    @Override
    protected void onResume() {
        // isForeground is set before super.onResume so code reached during resume already sees the
        // activity as visible.
        isForeground = true;
        super.onResume();
        // Re-posts "home" when page 0 is current, giving home listeners the same event as a page
        // switch after returning to this screen.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            RxBus.getInstance().post("home");
        }
        refreshMePoint();
        //有序下载
        sendAllStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A return after the home key shows the interstitial loaded earlier; any other restart
        // loads one for later. homeBack is then cleared so each restart is judged on its own.
        if (homeBack) {
            AdLoadUtils.newInstance().showIntertitialAd(this, null);//插屏
        } else {
            AdLoadUtils.newInstance().initIntertitialAd(this);
        }
        homeBack = false;
    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @OnClick(R.id.iv_share)
    public void onMainClick(View view) {
        if (view.getId() == R.id.iv_share) {
            // The share dialog gets callbackManager so its results come back through
            // onActivityResult.
            new FullScreenShareDialog(this, callbackManager).show();
        }
    }

    /**
     * Counts stored notices whose unread flag is 1, caps the count at 99 for both the box and the
     * app-icon badge (120 unread shows "99"), and hides the box at 0; an error leaves the box
     * unchanged.
     */
    private void showUnReadSize() {
        // Update unread count ...
        // 查找数据
        AppRepository.getInstance().noticeList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean.DataBean.SystemBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<MessageBean.DataBean.SystemBean> systemBeans) {
                        int n = 0;
                        if (systemBeans != null && systemBeans.size() > 0) {
                            for (int i = 0; i < systemBeans.size(); i++) {//获取总的未读数
                                MessageBean.DataBean.SystemBean systemBean = systemBeans.get(i);
                                if (systemBean.getUnread() == 1) {//未读消息
                                    n++;
                                }
                            }
                        }
                        if (n > 99) {
                            n = 99;
                        }
                        if (n == 0) {
                            mTvMsgBox.setVisibility(View.GONE);
                        } else {
                            mTvMsgBox.setText("" + n);
                            mTvMsgBox.setVisibility(View.VISIBLE);
                        }
                        // The app-icon badge gets the same capped count, 0 included.
                        BadgeUtils.setBadge(getApplicationContext(), n);
                    }
                });
    }

    private ShowListener showListener;


    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Toggles the search bar with a 200 ms scale from its centre; the guards skip work when the
     * bar is already in the requested state, so repeated calls with false neither re-run the
     * animation nor change other views.
     */
    private void switchShow(boolean show) {
        if (show) {
            if (mLlSearch.getVisibility() != View.VISIBLE) {//显示搜索栏
                mIvIconPlay.setVisibility(View.GONE);
                iv_icon_adtime.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                mRlRight.setVisibility(View.GONE);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                mLlSearch.startAnimation(scaleAnimation);
                mLlSearch.setVisibility(View.VISIBLE);

            }
        } else {
            if (mLlSearch.getVisibility() != View.GONE) {//关闭搜索栏
                mIvIconPlay.setVisibility(View.VISIBLE);
                isShowAdtimeType();
                title.setVisibility(View.VISIBLE);
                mRlRight.setVisibility(View.VISIBLE);
                // The closing animation shrinks both width and height to zero, while the opening
                // one only grows the width.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                mLlSearch.startAnimation(scaleAnimation);
                mLlSearch.setVisibility(View.GONE);
            }
        }
    }

    public interface ShowListener {
        void show(boolean show);
    }

    private void getData() {
        // The request starts from a time in seconds: the stored LAST_NOTICE_TIME when present,
        // otherwise FIRST_INSTALL_TIME divided by 1000 (90500 ms gives 90, a missing value gives
        // "0").
        long firstInstallTime = (long) SPUtil.getData(this, "FIRST_INSTALL_TIME", 0L) / 1000;
        String lastNoticeTime = App.mACache.getAsString("LAST_NOTICE_TIME");

        DataSource.onGetNoticeList(String.valueOf((lastNoticeTime == null || TextUtils.isEmpty(lastNoticeTime)) ? firstInstallTime :
                Long.valueOf(lastNoticeTime)), new ICallback<MessageBean>() {

            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                super.onResponse(call, response);
                MessageBean bean = response.body();
                if (bean != null && bean.getData() != null && bean.getData().getSystem() != null && bean.getData().getSystem().size() > 0) {
                    // The first notice's effective_time becomes the next request's start, so the
                    // server's order of notices decides which time is kept.
                    App.mACache.put("LAST_NOTICE_TIME", bean.getData().getSystem().get(0).getEffective_time());
                    RxBus.getInstance().post("unread");
                }
                if (bean != null && bean.getData() != null && bean.getData().getSystem() != null && bean.getData().getSystem().size() > 0) {
                    List<MessageBean.DataBean.SystemBean> messages = bean.getData().getSystem();
                    // Once the new notices are stored, the unread counter counts them.
                    AppRepository.getInstance().insertNotices(messages).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<List<MessageBean.DataBean.SystemBean>>() {
                        @Override
                        public void call(List<MessageBean.DataBean.SystemBean> stored) {
                            RxBus.getInstance().post("unread");
                        }
                    }).subscribe(RxBus.defaultSubscriber());
                }
                // "unread" is posted on every response and on failure, so showUnReadSize recounts
                // from storage even when nothing new arrived.
                RxBus.getInstance().post("unread");
                Log.d("onGetNoticeList>", "success");
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                super.onFailure(call, t);
                RxBus.getInstance().post("unread");
                Log.d("onGetNoticeList>", "failed");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook callback manager; the red point is then
        // refreshed and the sleep countdown restarted, so a timer set on another screen starts
        // counting down here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        refreshMePoint();
        setSleepTimeDown();
    }

    private void initRedPointLocal() {//是否扫描歌曲做小红点。
        int scanSize = SharedPreferencesUtil.getInt(App.getInstance().getApplicationContext(), "SCAN_SIZE", -1);
    }

    /**
     * Only a login result whose user_is_sync is "0" triggers the prompt: local sync data are
     * loaded and the dialog shows if any of the five playlist or channel counts is non-zero.
     * SYNC_OR_LOGIN_SUCCESS is posted at once on both branches, before the user answers.
     */
    private void syncPlayListData2Cloud(final LoginBean.DataBean needSync) {
        if (needSync != null && needSync.getUser_is_sync() != null && needSync.getUser_is_sync().equals("0")) {
            AppRepository.getInstance().getSyncDatas().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PlayListAllBean>() {
                @Override
                public void call(final PlayListAllBean bean) {
                    // For example counts of 0, 0, 2, 0, 0 (two own playlists) show the dialog,
                    // while all zeros show nothing.
                    if (bean.getFav_playlist() != 0 || bean.getFav_song_pl() != 0 || bean.getOwn_create_pl() != 0 ||
                            bean.getFav_ytb_playlist() != 0 || bean.getFav_ytb_channel() != 0) {
                        PointEvent.youngtunes_sync_pop_sh();//用户同步歌单弹窗展示
                        dialog = DialogUtil.showSignOutDialog(MainActivity.this, "", true, R.string.user_sync_tip, R.string.cancel, R.string.start_sync
                                , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Timing starts when the user confirms, so the reported sync time
                                // excludes the time the dialog was open.
                                timeStart = System.currentTimeMillis();
                                if (loadingDialog != null) {
                                    if (!loadingDialog.isShowing())
                                        loadingDialog.show();
                                }
                                onSyncPlayLists(needSync.getUser_id(), bean);
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PointEvent.youngtunes_sync_pop_cl(2, 0, "0");//用户同步歌单弹窗第一次取消
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });
            RxBus.getInstance().post("SYNC_OR_LOGIN_SUCCESS");
        } else {
            RxBus.getInstance().post("SYNC_OR_LOGIN_SUCCESS");
        }

        //批量同步youtube视频
        addSubscription(AppRepository.getInstance().queueFavYtbVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<YtbFavVideo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<YtbFavVideo> ytbFavVideos) {
                        if (ytbFavVideos != null && ytbFavVideos.size() > 0) {
                            addSubscription(RequestSources.videoLoginSync(SyncUtils.ytbFavVideoToNetVideo(ytbFavVideos)),
                                    new ApiCallback2<CommonBeans>() {
                                        @Override
                                        public void onSuccess(CommonBeans commonBeans) {
                                            if (commonBeans != null && commonBeans.getStatus() == 200) {
                                                LogUtil.d("tag===", "youtube video sycn success! ");
                                            } else {
                                                LogUtil.d("tag===", "youtube video sycn failed!" + commonBeans.toString());
                                            }
                                        }

                                        @Override
                                        public void onFailure(String reason) {
                                            LogUtil.d("tag===", "youtube video sycn onFailure!");
                                        }

                                        @Override
                                        public void onFinish() {
                                        }
                                    }
                            );
                        }
                    }
                }));

        // Push registration and push data upload also run on every call, independent of the sync
        // prompt.
        saveRagid();

    }

    /**
     * 同步歌单信息
     *
     * @param userId
     * @param bean
     */
    private void onSyncPlayLists(final String userId, final PlayListAllBean bean) {
        // LOGIN_TPID defaults to "0". Both outcomes report the seconds since timeStart (3500 ms
        // reports "3") and close the loading dialog; a 200 status toasts success and posts
        // SYNC_OR_LOGIN_SUCCESS, another status toasts failure, and a network failure opens the
        // retry dialog with the same data.
        String tpid = (String) SPUtil.getData(this, "LOGIN_TPID", "0");
        DataSource.onSyncPlayListData2Cloud(tpid, userId, bean.getFav_song_pl(), bean.getOwn_create_pl(), bean.getFav_playlist(),
                bean.getFav_song_pl_info(), bean.getOwn_create_pl_info(), bean.getFav_playlist_info(),
                bean.getFav_ytb_playlist(), bean.getFav_ytb_playlist_info(), bean.getFav_ytb_channel(), bean.getFav_ytb_channel_info(),
                new ICallback<CommonBeans>() {
                    @Override
                    public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                        super.onResponse(call, response);
                        PointEvent.youngtunes_sync_pop_cl(1, 1, "" + (System.currentTimeMillis() - timeStart) / 1000);//用户同步歌单弹窗第二次允许
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                        }
                        if (response != null && response.body() != null && response.body().getStatus() == 200) {
                            ToastUtil.showToast(MainActivity.this, getString(R.string.sync_data_success));
                            RxBus.getInstance().post("SYNC_OR_LOGIN_SUCCESS");
                        } else {
                            ToastUtil.showToast(MainActivity.this, getString(R.string.sync_data_failed));
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonBeans> call, Throwable t) {
                        super.onFailure(call, t);
                        PointEvent.youngtunes_sync_pop_cl(1, 2, "" + (System.currentTimeMillis() - timeStart) / 1000);//用户同步歌单弹窗第二次允许
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing())
                                loadingDialog.dismiss();
                        }
                        syncFailedDialog(userId, bean);
                    }
                });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a relaunch of the running activity: the deep-link flag, an optional playlist
        // sync from the SYNC_DATA extra, a page jump and the navigation action, in that order.
        super.onNewIntent(intent);
        // deep link
        handleIntent(intent);
        LoginBean.DataBean needSync = (LoginBean.DataBean) intent.getSerializableExtra("SYNC_DATA");//是否需要同步
        syncPlayListData2Cloud(needSync);
        if (intent != null) {
            int startPos = intent.getIntExtra("GO_MAIN_INDEX", 0);
            // getChildCount counts attached page views; with the offscreen limit from
            // initHomepages all three stay attached, so indices 1 and 2 pass and 0 is skipped
            // because nothing needs to change.
            if (mViewPager.getChildCount() > startPos) {
                if (startPos != 0) {
                    mViewPager.setCurrentItem(startPos, false);
                }
            }
        }
        // Re-reads action and extras from the new intent so the navigation runs for this intent
        // rather than the one the activity was created with.
        initNavitaion(intent);
    }

    /**
     * 同步失败弹框
     *
     * @param userId 用户id
     * @param bean   同步数据
     */
    private void syncFailedDialog(final String userId, final PlayListAllBean bean) {
        // Retrying resets timeStart and reruns onSyncPlayLists with the same user and data; each
        // further network failure opens this dialog again.
        PointEvent.youngtunes_sync_failed_pop_sh();//用户同步歌单失败弹窗展示
        dialog = DialogUtil.showSignOutDialog(this, R.string.sync_failed_tip, R.string.cancel, R.string.try_again, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointEvent.youngtunes_sync_failed_pop_cl(1);//用户同步歌单失败第二次允许
                timeStart = System.currentTimeMillis();
                if (loadingDialog != null) {
                    if (!loadingDialog.isShowing())
                        loadingDialog.show();
                }
                onSyncPlayLists(userId, bean);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointEvent.youngtunes_sync_failed_pop_cl(2);//用户同步歌单失败取消
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDownApp(SelfGuideBean.DataBean push) {
        // Called from a network callback, so the check avoids showing a dialog on an activity that
        // is closing.
        if (!this.isFinishing()) {
            new DownMyApp(this, push).show();
        }
    }


    /**
     * 自有应用接口
     */
    private void initGuide() {
        // Shows the promotion only when the first entry's status is 1; further entries are
        // ignored.
        DataSource.getSelfGuide(new ICallback<SelfGuideBean>() {
            @Override
            public void onResponse(Call<SelfGuideBean> call, Response<SelfGuideBean> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getData() != null && response.body().getData().size() > 0) {
                            if (response.body().getData().get(0).getStatus() == 1) {//开关打开
                                showDownApp(response.body().getData().get(0));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SelfGuideBean> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * 云控是否显示
     */
    private void getCloundControl() {
        // A reply needs at least two entries; the first entry with status "0" and page "2" runs
        // initGuide and ends the loop. A failed request also runs initGuide, while a successful
        // reply without such an entry does not.
        DataSource.checkStatus(new ICallback<CheckStatusBean>() {
            @Override
            public void onResponse(Call<CheckStatusBean> call, Response<CheckStatusBean> response) {
                super.onResponse(call, response);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getData() != null && response.body().getData().size() >= 2) {//状态查询接口
                            List<CheckStatusBean.DataBean> lists = response.body().getData();
                            for (int i = 0; i < lists.size(); i++) {
                                CheckStatusBean.DataBean dataBeans = lists.get(i);
                                if (dataBeans.getStatus().equals("0") && dataBeans.getPage().equals("2")) {//判断第二个接口是否开启
                                    initGuide();
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckStatusBean> call, Throwable t) {
                super.onFailure(call, t);
                initGuide();//这个接口加载失败了，就调用之前的引导
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the three receivers registered in onCreate and detaches the interactive-ad
        // listener from the singleton. Disposing the sleep countdown stops it with the activity;
        // the seconds left remain in TIME_SLEEP for the next setSleepTimeDown.
        super.onDestroy();
        unregRedPointReceiver();
        if (mScreenActionReceiver != null) {
            unregisterReceiver(mScreenActionReceiver);
        }
        AdLoadUtils.newInstance().destroyIntertitialAd(MainActivity.this);//插屏
        if (homeWatcherReceiver != null)
            unregisterReceiver(homeWatcherReceiver);
        DownStreamUtils.getInstance().onDispose();
        if (sleepDisposed != null) {
            if (!sleepDisposed.isDisposed())
                sleepDisposed.dispose();
        }
        if (interactiveAd != null) {
            interactiveAd.removeListener();
        }
    }

    /**
     * Loads an interstitial and shows it on the first ready callback only while this activity is
     * in the foreground; each close starts loading the next one, which onRestart can show after a
     * home-key return.
     */
    private void initAdUtils() {
        if (!this.isFinishing()) {
            AdLoadUtils.newInstance().initIntertitialAd(this);//初始化广告
            AdLoadUtils.newInstance().setAdListener(new AdLoadUtils.AdListener() {
                @Override
                public void ready() {
                    if (!isFinishing()) {
                        if (firstShow) {
                            if (MainActivity.isForeground) {
                                AdLoadUtils.newInstance().showIntertitialAd(MainActivity.this, null);//插屏
                                firstShow = false;//让之弹一次
                            }
                        }
                    }
                }

                @Override
                public void click() {

                }

                @Override
                public void close() {
                    //再次加载广告
                    AdLoadUtils.newInstance().initIntertitialAd(MainActivity.this);
                }

                @Override
                public void failed(String failMessage) {

                }
            });
        }
    }

    /**
     * 配置保存短时间屏保概率
     */
    private void saveProbability() {
        // Stores the first entry's probability under LOCK_SHOW_PERC_SP; an empty or failed reply
        // keeps the previously stored value.
        DataSource.getProbability(new ICallback<Probability>() {
            @Override
            public void onResponse(Call<Probability> call, Response<Probability> response) {
                super.onResponse(call, response);
                if (response.isSuccessful() && response != null) {
                    Probability instance = response.body();
                    if (instance != null) {
                        if (instance.getData() != null && instance.getData().size() > 0) {
                            SPUtil.saveData(MainActivity.this, "LOCK_SHOW_PERC_SP", instance.getData().get(0).getProbability());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Probability> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    /**
     * 检查邀请码
     */
    public void checkInvitedCoins() {
        // Runs only with a stored INVITE_CODE. A positive coins_nows_active_count is added as VIP
        // time, and history_active_count is stored as INVITE_CODE_ACTIVE whatever that count is.
        String inviteCode = SharedPreferencesUtil.getString(this, "INVITE_CODE", "");
        if (!TextUtils.isEmpty(inviteCode)) {
            DataSource.checkInvitedCoins(inviteCode, new ICallback<DefInvitedBean>() {
                @Override
                public void onResponse(Call<DefInvitedBean> call, Response<DefInvitedBean> response) {
                    super.onResponse(call, response);
                    if (response.isSuccessful() && response != null) {
                        DefInvitedBean defInvitedBean = response.body();
                        if (defInvitedBean != null) {
                            DefInvitedBean.DataBean dataBean = defInvitedBean.getData();
                            if (dataBean != null) {
                                int history_active_count = dataBean.getHistory_active_count();
                                int coins_nows_active_count = dataBean.getCoins_nows_active_count();
                                if (coins_nows_active_count > 0) {
                                    ShareUtils.addVipTimeSelf(true, coins_nows_active_count);//时间给用户加上
                                }
                                SharedPreferencesUtil.setInt(MainActivity.this, "INVITE_CODE_ACTIVE", history_active_count);//激活了多少人
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<DefInvitedBean> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }
    }

    /**
     * 判断是否是应用下载宝
     */
    private void loadBusinessMode() {
        // The first tab2 item's play_cnt equal to the fixed value stores PLAY_BACK_CHOOSE 0, any
        // other value 1; the first tab1 item's resolution equal to the fixed string stores
        // BUSINESS_MODE true. Nothing here stores false, so once set the mode stays on.
        addSubscription(RequestSources.getBussinessDownLoad(),
                new ApiCallback2<SwitchBean>() {
                    @Override
                    public void onSuccess(SwitchBean switchBeans) {
                        if (switchBeans != null && switchBeans.getStatus() == 200) {
                            if (switchBeans.getData() != null && switchBeans != null && switchBeans.getData() != null) {
                                if (SwitchBean.TabBean.hasItems(switchBeans.getData().getTab2())) {
                                    if (switchBeans.getData().getTab2().getData().get(0) != null) {
                                        boolean resolutionType = (switchBeans.getData().getTab2().getData().get(0).getPlay_cnt() == 6181201);
                                        SPUtil.saveData(getApplicationContext(), "PLAY_BACK_CHOOSE", (resolutionType) ? 0 : 1);//保存播放来源
                                    }
                                }
                                if (SwitchBean.TabBean.hasItems(switchBeans.getData().getTab1())) {
                                    if (switchBeans.getData().getTab1().getData().get(0) != null) {
                                        boolean resolutionType = switchBeans.getData().getTab1().getData().get(0).getResolution().equals("15712*174");
                                        if (resolutionType) {//业务模式
                                            SPUtil.saveData(MainActivity.this, "BUSINESS_MODE", true);
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String reason) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }

        );
    }

    /**
     * 接口请求成功之后，展示下载宝
     */
    private void showDownBtn() {
        // Once DOWNLOAD_MODE is stored true, every later launch shows the EULA dialog at once and
        // skips the request. Otherwise the same switch request as loadBusinessMode runs, and a
        // matching tab1 item shows the dialog and stores the flag.
        boolean isShowed = SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        if (isShowed) {
            GaltaVoApplication.showEulaDialog(this);
            return;
        }
        //是否满足阀值
        addSubscription(RequestSources.getBussinessDownLoad(),
                new ApiCallback2<SwitchBean>() {
                    @Override
                    public void onSuccess(SwitchBean switchBeans) {
                        if (switchBeans != null && switchBeans.getStatus() == 200) {
                            if (switchBeans.getData() != null && switchBeans != null && switchBeans.getData() != null) {
                                if (SwitchBean.TabBean.hasItems(switchBeans.getData().getTab2())) {
                                    boolean resolutionType = (switchBeans.getData().getTab2().getData().get(0).getPlay_cnt() == 6181201);
                                    SPUtil.saveData(getApplicationContext(), "PLAY_BACK_CHOOSE", (resolutionType) ? 0 : 1);//保存播放来源
                                }
                                if (SwitchBean.TabBean.hasItems(switchBeans.getData().getTab1())) {
                                    boolean resolutionType = switchBeans.getData().getTab1().getData().get(0).getResolution().equals("15712*174");
                                    if (resolutionType) {//活动满足
                                        GaltaVoApplication.showEulaDialog(MainActivity.this);
                                        SharedPreferencesUtil.setBoolean(MainActivity.this, "DOWNLOAD_MODE", true);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String reason) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    public boolean isPlaying() {
        return isPlaying;
    }


    /**
     * This and the following PlayerEventListener callbacks leave the screen unchanged.
     */
    @Override
    public void onMetadataUpdate(StreamInfo info) {//播放信息更新

    }

    @Override
    public void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters) {

    }

    @Override
    public void onProgressUpdate(int currentProgress, int duration, int bufferPercent) {

    }

    @Override
    public void onPlayBackError(ExoPlaybackException error) {

    }

    @Override
    public void onServiceStopped() {

    }

    private boolean isPlaying = false;

    private BroadcastReceiver mScreenActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen-off starts the lock screen of what is playing, unless the user turned the
            // lock screen off. Screen-on is received but ignored.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {//关闭解锁屏幕
                // USER_SELF_SHOW_LOCK defaults to 1, so the lock screen is on unless a different
                // value was stored.
                int choose = (int) SPUtil.getData(context, "USER_SELF_SHOW_LOCK", 1);//弹窗控制
                int resolutionType = (int) SPUtil.getData(context, "PLAY_BACK_CHOOSE", 1);//从哪里获取播放源，默认是mp3
                boolean isNewPlayer = SharedPreferencesUtil.getBoolean(context, "IS_NEW_PLAYER_ON", false);//是否是新的播放器
                if (choose == 1) {
                    // Players are checked in a fixed order: the new player (only when
                    // IS_NEW_PLAYER_ON), then the local audio player, then a playing video; the
                    // first one playing picks the lock activity, and if none is playing nothing
                    // starts.
                    Class<?> lock = null;
                    if (isNewPlayer && App.getInstance().getBasePlayer() != null && App.getInstance().getBasePlayer().isPlaying()) {
                        lock = MyLockScreenActivity.class;
                    } else if (AudioPlayer.get().isPlaying()) {
                        lock = MyLocalLockScreenActivity.class;
                    } else if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                        lock = LocalVideoLockScreenActivity.class;
                    }
                    if (lock != null) {
                        startActivity(new Intent(context, lock));
                    }
                }
            }
        }
    };


    private void initNavitaion(Intent intent) {

        // The fields are written before the lookup because navigateplaying reads extras and type
        // when it runs.
        action = intent.getAction();
        type = intent.getIntExtra("TYPE", 0);
        extras = (PlayList) intent.getSerializableExtra("PLAYLIST");
        D.log("onNewIntent-->" + action);
        // The entries are put again on every call; put replaces the same six keys, so the map does
        // not grow.
        navigationMap.put("navigate_nowplaying", navigateNowplaying);
        navigationMap.put("navigate_podcast_nowplaying", navigatePodcastNowplaying);
        navigationMap.put("navigate_localplaying", navigateLocalplaying);
        navigationMap.put("NOTIFY_TO_PLAYER", navigateplaying);
        navigationMap.put("NOTIFY_TO_MSG_BOX", navigatemsgBox);
        navigationMap.put("NOTIFY_TO_DOWNLOADDING", navigateDownloadding);
        loadEverything();
    }

    /**
     * Keyed by intent action; the values are the runnables below.
     */
    Map<String, Runnable> navigationMap = new HashMap<>();

    Runnable navigateNowplaying = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(MainActivity.this, BackgroundPlayerActivity.class);
            startActivity(intent);
        }
    };
    Runnable navigatePodcastNowplaying = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(MainActivity.this, PodcastPlayerActivity.class);
            startActivity(intent);
        }
    };
    Runnable navigateLocalplaying = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(MainActivity.this, LocalPlayerActivity.class));
        }
    };

    Runnable navigateplaying = new Runnable() {
        @Override
        public void run() {
            // Without a PLAYLIST extra this action opens nothing.
            if (null != extras) {
                UIHelper.gotoDetail(MainActivity.this, extras, type, -2, false);
            }
        }
    };

    Runnable navigatemsgBox = new Runnable() {
        @Override
        public void run() {
            UIHelper.goMsgBox(MainActivity.this);
        }
    };
    Runnable navigateDownloadding = new Runnable() {
        @Override
        public void run() {
            // Switches to the downloads page, which must already be set up by initHomepages.
            mViewPager.setCurrentItem(1);
        }
    };

    private void loadEverything() {
        // An action without an entry, including the launcher's MAIN or a null action, runs
        // nothing.
        Runnable navigation = navigationMap.get(action);
        if (navigation != null) {
            navigation.run();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String pageName() {
        return null;
    }


    private void saveRagid() {
        // Loads the local push sync data, then makes sure a JPush registration id is stored: a
        // stored id is reused, otherwise one is fetched and saved, or an empty result increments
        // JPUSH_REGID_GET_COUNT. With an id the data are sent as JSON with it; without one the
        // failure count is reported.
        addSubscription(AppRepository.getInstance().getSyncDatasPush().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PushAllBean>() {
            @Override
            public void onCompleted() {
                LogUtil.d("tag=====", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("tag=====", "onError:" + e.getMessage());
            }

            @Override
            public void onNext(PushAllBean pushAllBean) {
                LogUtil.d("tag=====", "onNext=1");
                String regId = SharedPreferencesUtil.getString(App.getInstance().getApplicationContext(), "JPUSH_REGID", "");
                if (TextUtils.isEmpty(regId)) {//存在本地就不保存了
                    int getCount = SharedPreferencesUtil.getInt(getApplicationContext(), "JPUSH_REGID_GET_COUNT", 0);
                    regId = JPushInterface.getRegistrationID(getApplicationContext());
                    if (!TextUtils.isEmpty(regId)) {
                        SharedPreferencesUtil.setString(getApplicationContext(), "JPUSH_REGID", regId);
                    } else {
                        // For example, after two earlier empty fetches the counter is 2; a third
                        // empty fetch stores 3 and the else branch below reports 3.
                        SharedPreferencesUtil.setInt(getApplicationContext(), "JPUSH_REGID_GET_COUNT", ++getCount);//记录获取失败的次数
                    }
                }
                if (!TextUtils.isEmpty(regId)) {
                    String save = SyncUtils.syncBeanToJson(pushAllBean);
                    LogUtil.d("saveRegId", "" + save);
                    LogUtil.d("tag=====", "onNext=2");
                    // This request uses RxJava 2 schedulers, named in full to keep them apart from
                    // the RxJava 1 Schedulers and AndroidSchedulers imported for the repository
                    // calls.
                    RequestSources.saveRagidAndPlaylist(save, regId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiCallback2<CommonBeans>() {
                        @Override
                        public void onSuccess(CommonBeans bean) {
                            LogUtil.d("tag=====", "onNext=3");
                            LogUtil.d("saveRegId", "=onSuccess=" + bean.getStatus() + "=" + bean.getMsg());
                        }

                        @Override
                        public void onFailure(String reason) {
                            LogUtil.d("tag=====", "onNext=4");
                            LogUtil.d("saveRegId", "=onFailure=" + reason);
                        }

                        @Override
                        public void onFinish() {
                            LogUtil.d("tag=====", "onNext=5");
                        }
                    });
                } else {
                    PointEvent.youngtunes_get_push_regid_count(SharedPreferencesUtil.getInt(getApplicationContext(), "JPUSH_REGID_GET_COUNT", 0));
                }
            }
        }));
    }

    //睡眠模式流程
    Disposable sleepDisposed;

    /**
     * Seconds left when the current countdown started; the map step subtracts the tick index from
     * it.
     */
    long time;

    /**
     * Cancels any running countdown first, then reads TIME_SLEEP; 0, a negative value or the
     * default -1 when unset means no timer is running.
     */
    public void setSleepTimeDown() {
        if (sleepDisposed != null) {
            if (!sleepDisposed.isDisposed())
                sleepDisposed.dispose();
        }
        time = SharedPreferencesUtil.getLong(this, "TIME_SLEEP", -1);
        if (time <= 0) {
            return;
        }

        // Counts down the remaining sleep-timer seconds. take(time) limits the ticks to the stored
        // value, so a stored 90 gives 90 ticks one second apart, then onComplete. Each tick's
        // seconds left are written back to "TIME_SLEEP" in onNext. This lets a later call, after a
        // restart or an "TIME_SLEEP_TIME_START" event, resume from the seconds left rather than
        // from the start.
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io()).take(time).map(new io.reactivex.functions.Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                // Runs on the io scheduler, so it only works out the seconds left from this
                // countdown's start (aLong counts its ticks from 0).
                return time - aLong - 1;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so a later call, onError, onComplete or onDestroy can cancel this
                // countdown.
                sleepDisposed = d;
            }

            @Override
            public void onNext(Long aLong) {
                LogUtils.d("tag====sleepTime=onNext" + aLong);
                // Runs on the main thread, as the sleep dialog's write does, and stores only over
                // this countdown's last value: a restarted timer's new time is kept.
                if (SharedPreferencesUtil.getLong(MainActivity.this, "TIME_SLEEP", -1) == aLong + 1) {
                    SharedPreferencesUtil.setLong(MainActivity.this, "TIME_SLEEP", aLong);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("tag====sleepTimeonError");
                // An error ends the countdown without stopping any player.
                if (sleepDisposed != null) {
                    if (!sleepDisposed.isDisposed())
                        sleepDisposed.dispose();
                }
            }

            @Override
            public void onComplete() {
                // With a stored 3 the ticks give 2, 1, 0 and TIME_SLEEP goes 3, 2, 1, 0, so a
                // later call returns early. On completion the background player is closed by
                // broadcast only when its service runs, video and MP3 playback are stopped, and
                // notifications cleared.
                LogUtils.d("tag====sleepTimeonComplete");
                if (sleepDisposed != null) {
                    if (!sleepDisposed.isDisposed())
                        sleepDisposed.dispose();
                }

                if (ServiceUtils.isServiceRunning(MainActivity.this, "com.lorvotia.SkyBeat.newplayer.player.BackgroundPlayer")) {//音视频新引擎
                    MainActivity.this.sendBroadcast(new Intent(BackgroundPlayer.ACTION_CLOSE));
                }
                JZVideoPlayer.releaseAllVideos();//v1播放关闭
                AudioPlayer.get().stopPlayer();//MP3

                Notifier.get().cancelAll();
            }
        });
    }

    /**
     * Clears SCAN_FIRST_TIME2, scans local music into a playlist, stores the count (0 for a null
     * list) as SCAN_SIZE and posts "REFRESH_SCAN", which subscribeEvents routes to
     * initRedPointLocal.
     */
    private void scanMusic() {
        SharedPreferencesUtil.setBoolean(App.getInstance(), "SCAN_FIRST_TIME2", false);
        AppRepository.getInstance().scanAndCreatePlayList(1, App.getInstance()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalMusic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<LocalMusic> localMusics) {
                SharedPreferencesUtil.setInt(App.getInstance(), "SCAN_SIZE", localMusics == null ? 0 : localMusics.size());
                RxBus.getInstance().post("REFRESH_SCAN");
            }
        });

    }


}
