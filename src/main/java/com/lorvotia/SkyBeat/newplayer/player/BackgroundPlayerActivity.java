/*
 * Runs the screen for the background music player service: it binds to BackgroundPlayer through
 * getBindIntent and turns the player's callbacks into UI updates. onCreate reads the shared
 * DataSource.playList, finds the views and wires their listeners, starts a native ad load and
 * registers a receiver that counts finished downloads. After that, onMetadataUpdate,
 * onStateChanged and the play, previous and next hooks keep the spinning DiscView, the favorite
 * icon, the video and download buttons and the lyrics panel in step with the current
 * PlayQueueItem. Favorites go to a local database when logged out and to a server playlist when
 * logged in. Download and mode choices are kept in shared preferences keys that several methods
 * read and write, such as PLAY_BACK_CHOOSE, DOWNLOAD_MODE and DOWN_CLICK_BEFORE. onDestroy
 * releases the RxJava subscriptions, the ads and the receiver.
 */
package com.lorvotia.SkyBeat.newplayer.player;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.norlanex.mdt.sdk.ad.nativead.AdIconView;
import com.norlanex.mdt.sdk.ad.nativead.MediaView;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.DataHolder;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.CloudPlayListBean;
import com.lorvotia.SkyBeat.data.bean.CommonBeans;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.FavStatusBean;
import com.lorvotia.SkyBeat.data.bean.GeniusBean;
import com.lorvotia.SkyBeat.data.bean.LrcBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.bean.SwitchBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.data.event.FavoriteChangeEvent;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.data.event.VotEvent;
import com.lorvotia.SkyBeat.data.newnet.ApiCallback;
import com.lorvotia.SkyBeat.data.newnet.ApiCallback2;
import com.lorvotia.SkyBeat.data.newnet.BaseResponse;
import com.lorvotia.SkyBeat.data.newnet.RequestSources;
import com.lorvotia.SkyBeat.downservice.DownloadFileService;
import com.lorvotia.SkyBeat.localplayer.AudioPlayer;
import com.lorvotia.SkyBeat.localplayer.Notifier;
import com.lorvotia.SkyBeat.newplayer.ActionBarHandler;
import com.lorvotia.SkyBeat.newplayer.player.old.PlayVideoActivity;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueue;
import com.lorvotia.SkyBeat.newplayer.playlist.PlayQueueItem;
import com.lorvotia.SkyBeat.newplayer.util.ExtractorHelper;
import com.lorvotia.SkyBeat.newplayer.util.ListHelper;
import com.lorvotia.SkyBeat.permission.OnPerssiomison;
import com.lorvotia.SkyBeat.ui.adapter.PlayerCircleAdapter;
import com.lorvotia.SkyBeat.ui.dialogs.PlayerMoreNewDialog;
import com.lorvotia.SkyBeat.ui.dialogs.ProgressDialogs;
import com.lorvotia.SkyBeat.ui.dialogs.ShareDialog;
import com.lorvotia.SkyBeat.ui.widget.DiscView;
import com.lorvotia.SkyBeat.util.AddDataUtils;
import com.lorvotia.SkyBeat.util.D;
import com.lorvotia.SkyBeat.util.DialogUtil;
import com.lorvotia.SkyBeat.util.DownStreamUtils;
import com.lorvotia.SkyBeat.util.GlideUtil;
import com.lorvotia.SkyBeat.util.LogUtil;
import com.lorvotia.SkyBeat.util.LogUtils;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.SharedPreferencesUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.lorvotia.SkyBeat.util.UiUtils;
import com.lorvotia.SkyBeat.view.DownLoadAnimation;
import com.shapps.mintubeapp.event.RecentChangeEvent;
import com.shapps.mintubeapp.utils.RxBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Adds page-change and DiscView.IPlayInfo callbacks to the shared service player screen. A page
 * swipe becomes a forward or backward button click, and disc gestures select a stream in the
 * player's queue.
 */
public final class BackgroundPlayerActivity extends ServicePlayerActivity implements ViewPager.OnPageChangeListener  , DiscView.IPlayInfo{

    private static final String TAG = "BackPlayerActivity";
    private ActionBarHandler actionBarHandler;

    private Spinner spinnerToolbar;
    PlayerCircleAdapter adapter;
    RelativeLayout rl_film_ctn;

    RecyclerView itemsList;

    View function;
    ImageButton tvDown;
    ImageButton tvPlayer;

    ImageView ivShare;
    private RelativeLayout search_right_download;
    private TextView tv_search_num;
    View dot2;
    View down_dot;

    /**
     * Read once in onCreate from App.mACache. It decides whether favorites use the local LiteOrm
     * table (false) or the server's favorite playlist (true). A login change made while this
     * screen is open is not picked up.
     */
    private boolean isLogin = false;

    CompositeDisposable mCompositeDisposable;
    /**
     * Used by the three-way panel switch in onCircleAndListSwitch. It becomes true when the queue
     * list is hidden in favor of the disc panel, and false in the opposite case. When lyrics cover
     * both panels, it decides which panel the next switch shows.
     */
    private boolean oldVis = false;

    RelativeLayout ll_down;
    TextView tvLrc;
    ImageView iv_close_lrc;
    /**
     * Origin code from the MAIN_COME_FROM intent extra, defaulting to 4. It is sent only inside
     * analytics events.
     */
    int source  = 0;
    int type;
    /**
     * -1 means no lyrics loaded yet, 1 means text lyrics are shown in tvLrc, and 2 means a lyrics
     * web page was opened. Only the value 1 lets switchShowLrcAndFilm reuse the cached text.
     */
    private int lrcType = -1;
    /**
     * Together with oldSongName, this is the key of the last lyrics request. onFinish of that
     * request fills it from currentInfo, and switchShowLrcAndFilm compares it with the queue item
     * before it asks the server again.
     */
    private String oldYtbId = "";
    private String oldSongName = "";
    private int count = 0;
    boolean backFinish = false;

    RelativeLayout rlRootAdCtn;

    RelativeLayout rlClose;

    RelativeLayout framBanner;
    ImageView ivClose;

    FrameLayout mAdNative;
    LinearLayout mAdCtn;
    private DownloadBroadCastReceiver mReceiver;
    PlayList playList;
    private RelativeLayout rootAnimation;

    /**
     * Favorite state for logged-in users. isSongFavStatus loads it, and userSongFavOperation flips
     * it only after the server returns status 200. The operation code sent is 0 (remove) when it
     * is true and 1 (add) when it is false.
     */
    boolean isFav = false;
    /**
     * Id of the current queue item, written by showDownBtn. getDownVideoBean and the option-24
     * download in the more dialog read it.
     */
    String youtubeId = "";
    private boolean isBind = false;

    private String search_keyword;
    /**
     * Set by the forward and back button clicks so that the disc's next onMusicChanged callback
     * does not select the same track a second time.
     */
    private boolean isClick = false;

    private ImageButton mIvMore;
    /**
     * The user's first server playlist after sorting. getFavPlayListId loads it on first use, and
     * userSongFavOperation needs it before it can add or remove a favorite.
     */
    private CloudPlayListBean.DataBean.PlaylistsBean favPlayList;
    private ObjectAnimator discAnimation;
    private ObjectAnimator needleAnimation;
    NativeAppInstallAd nativeAppInstallAd;
    NativeContentAd nativeContentAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The base class runs first, so inherited views and fields such as player,
        // playbackSpeedButton and the transport buttons are in place before this method touches
        // them.
        super.onCreate(savedInstanceState);

        // Stops the separate local-file player and removes its notifications, so two players do
        // not sound at once when this screen opens.
        AudioPlayer.get().stopPlayer();
        Notifier.get().cancelAll();

        isLogin = App.mACache.get("IS_LOGIN", false);

        callbackManager = CallbackManager.Factory.create();
        playList = DataSource.playList;

        // With no playlist or no current song, setup ends here. No listener, ad or receiver is set
        // up, and onDestroy skips unregistering because mReceiver stays null.
        if (playList == null||playList.getCurrentSong()==null) {
            return;
        }
        currentInfo = null;
        // Both extras are only used to tag analytics events. TYPE defaults to 0 and MAIN_COME_FROM
        // defaults to 4.
        source = getIntent().getIntExtra("MAIN_COME_FROM", 4);
        search_keyword = DataHolder.getInstance().getSearchWord();
        type = getIntent().getIntExtra("TYPE", 0);

        JZVideoPlayer.releaseAllVideos();
        rootAnimation = findViewById(R.id.main_content);
        tvLrc = findViewById(R.id.tv_lrc);
        function = findViewById(R.id.center2);
        iv_close_lrc = findViewById(R.id.iv_close_lrc);
        // Lets long lyrics scroll inside the TextView itself, without a ScrollView around it.
        tvLrc.setMovementMethod(ScrollingMovementMethod.getInstance());
        rl_film_ctn = findViewById(R.id.rl_film_ctn);
        itemsList = findViewById(R.id.play_queue);
        tvDown = findViewById(R.id.tv_down);
        adParent = findViewById(R.id.mediaViewPlaceholder);
        ll_down = findViewById(R.id.ll_down);

        down_dot = findViewById(R.id.down_dot);
        tvPlayer=findViewById(R.id.tv_player);

        playbackSpeedButton=findViewById(R.id.control_playback_speed);
        mAdCtn = findViewById(R.id.ll_new_ad_ctn);
        ivShare = findViewById(R.id.iv_share);
        search_right_download = findViewById(R.id.search_right_download);
        tv_search_num = findViewById(R.id.tv_search_num);
        dot2 = findViewById(R.id.v_dot2);
        switchShowDot();
        rlRootAdCtn = findViewById(R.id.ll_ad_root);
        rlClose = findViewById(R.id.rl_close);
        framBanner = findViewById(R.id.fram_banner);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (framBanner != null) {
                    framBanner.setVisibility(View.GONE);
                }
            }
        });
        mAdNative = findViewById(R.id.fl_adplaceholder);
        loadDownclickBefore();
        mDisc = findViewById(R.id.discview);
        mDisc.setPlayInfoListener(this);
        mIvMore =findViewById(R.id.tv_more);
        // The badge shows how many downloads are still queued; it is hidden at zero. goDownload,
        // onDownlaod and DownloadBroadCastReceiver later change it by parsing the text it shows,
        // so the text must stay a plain integer.
        int num = DataHolder.getInstance().getTaskDownSize();
        if (num == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText("" + num);
        }
        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.goLocalMVDownload(BackgroundPlayerActivity.this);
                PointEvent.show_local_music_sh(2, 3);
            }
        });
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the preference before the dialog opens, so the dot stays off on later
                // visits.
                SharedPreferencesUtil.setBoolean(App.getInstance(), "SHOW_MORE_DOT", false);
                switchShowDot();
                onMoreClickListener();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ll_down !=null) {
                    ll_down.getVisibility();
                }
                if (currentInfo != null) {
                    String yId = currentInfo.id + "";
                }
                pointEvent(1);
                finish();

            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Share opens only when the current song has a youtube id. The search-share counter grows
        // only when the screen was reached from a non-empty search keyword.
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointEvent(8);
                RxBus.getInstance().post(new VotEvent());
                SharedPreferencesUtil.setBoolean(BackgroundPlayerActivity.this, "SHOW_SHARE_DOT", false);
                if (playList != null && !TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                    ShareDialog dialog = new ShareDialog(BackgroundPlayerActivity.this, callbackManager, playList.getCurrentSong().youtube_id);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                if (search_keyword != null && search_keyword.length() > 0) {
                    DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                }
            }
        });
        initList();
        // The video download starts only after storage permission is granted. goDownload(true)
        // also plays the fly-to-badge animation.
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointEvent(14);
                requestWriteStorage(new OnPerssiomison() {
                    @Override
                    public void onSucceed(int requestCode) {
                        goDownload(true);
                    }
                });
            }
        });
        tvPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointEvent(17);
                openVideoPlayer();
            }
        });
        setAnimations();
        showDownBtn();
        JZVideoPlayer.releaseAllVideos();
        onLoadPlayBack();
        ShareUtils.adjustRate(this);
        addSubscription(subscribeEvents());
        Log.e(TAG, "onCreate");
        refreshAd(true, false);
        // When the queue grows or shrinks, the disc's track list is rebuilt from the queue's
        // streams and current index, and the selection is moved to the current item.
        // startPlayerListener installs the same listener again when the player is bound later.
        if (player != null) {
            player.setChangedSizeListener(new BasePlayer.IChangedSizeListener() {
                @Override
                public void onChangeSize() {
                    if (mDisc == null || player == null) return;
                    mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                    mDisc.selectOnePlay(player.getPlayQueue().getItem());
                    setPlayNextState();
                }
            });
        }
        // Closing the lyrics always goes back to the disc panel, even if the queue list was
        // showing before the lyrics opened.
        iv_close_lrc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvLrc.setVisibility(View.INVISIBLE);
                function.setVisibility(View.VISIBLE);
                iv_close_lrc.setVisibility(View.INVISIBLE);
                if (itemsList != null) {
                    itemsList.setVisibility(View.INVISIBLE);
                }
                rl_film_ctn.setVisibility(View.VISIBLE);
            }
        });
        // Native ad for a fixed placement id. When it is ready, showNativeAd builds the view
        // first; only after that does the call-to-action text get set, because nativeAdView gets
        // its call-to-action view inside showNativeAd.
        nativeAd = new NativeAd("5101");
        nativeAdView = new NativeAdView(this);
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onAdReady(AdInfo info) {
                LogUtils.d("----------ready");
                framBanner.setVisibility(View.VISIBLE);
                mAdInfo = info;
                adParent.removeAllViews();
                showNativeAd();
                String callToActionText = info.getCallToActionText();
                ((TextView) nativeAdView.getCallToActionView()).setText(callToActionText);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(int errorCode) {
            }
        });
        loadNativeAd();
        // On this screen playbackSpeedButton carries the favorite icon (see initFavOrNot). It is
        // hidden for songs whose type is not 1; onMetadataUpdate updates it again for each track.
        if (playList.getCurrentSong().getType() != 1) {
            playbackSpeedButton.setVisibility(View.GONE);
        }
        tvPlayer.setVisibility(View.GONE);
        // Each DOWNLOAD_END broadcast lowers the badge by one. onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadFileService.DOWNLOAD_END);
        mReceiver = new DownloadBroadCastReceiver();
        registerReceiver(mReceiver, filter);
    }

    /**
     * Starts a download of the current queue item, with a branch for each item type. Type 1 is
     * queued by id through UIHelper, as a video or a song depending on isVideo. Type 3 only shows
     * an already-downloaded toast. Any other type is treated as a stream URL and checked against
     * DownStreamUtils first. DOWN_CLICK_BEFORE is set before the branch, so the download dot
     * disappears on any attempt.
     */
    private void goDownload(boolean isVideo) {
        if (player == null||player.playQueue==null||player.playQueue.getItem() == null) {
            return;
        }
        SharedPreferencesUtil.setBoolean(this,"DOWN_CLICK_BEFORE",true);
        if(player.playQueue.getItem().getType() == 1){
            if (!TextUtils.isEmpty(player.playQueue.getItem().getId())) {
                boolean queued;
                if(isVideo){
                queued = UIHelper.goDownLoadVideos(this, player.playQueue.getItem().getId(), player.playQueue.getItem().getTitle(), callbackManager);
                }else{
                    queued = UIHelper.goDownLoadSong(this, player.playQueue.getItem().getId(), player.playQueue.getItem().getTitle(), callbackManager);
                }
                // The badge rises only when UIHelper reports the item was queued. The count comes
                // from the badge text plus one, so "2" becomes 3.
                if (queued) {
                    int num = Integer.valueOf(tv_search_num.getText().toString()) + 1;
                    if (num == 0) {
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText("" + num);
                    }
                    if(isVideo){
                    DownLoadAnimation.addDownAnimationNew(this,rootAnimation,search_right_download,tvDown);}
                }
            }
        }
        else if(player.playQueue.getItem().getType() == 3){
            ToastUtil.showToast(this,getResources().getString(R.string.already_downed));
            return;
        } else {
            SharedPreferencesUtil.setBoolean(this,"DOWN_CLICK_BEFORE",true);
            boolean downLoadIsHave = false;
            // For URLs with the "=ytb" marker, the key passed on is the text between the last "/"
            // and the last "=ytb". For example, "a/b/xyz=ytb" gives "xyz". If there is no "/",
            // lastIndexOf returns -1 and the key starts at index 0.
            if(player.playQueue.getItem().getUrl().contains("=ytb")){
                String url = player.playQueue.getItem().getUrl();
                int firstindex = url.lastIndexOf("/");
                int lastindex = url.lastIndexOf("=ytb");
                String suburl = url.substring(firstindex + 1,lastindex);
                downLoadIsHave = DownStreamUtils.getInstance().getDownLoadIsHave(player.playQueue.getItem().getUrl(), player.playQueue.getItem().getTitle(), suburl);
            }else{
                downLoadIsHave = DownStreamUtils.getInstance().getDownLoadIsHave(player.playQueue.getItem().getUrl(), player.playQueue.getItem().getTitle(), player.playQueue.getItem().getUrl());
            }
            if (downLoadIsHave) {
                ToastUtil.showToast(this,getResources().getString(R.string.already_downed));
            }else{
                int num = Integer.valueOf(tv_search_num.getText().toString()) + 1;
                if (num == 0) {
                    tv_search_num.setVisibility(View.GONE);
                } else {
                    tv_search_num.setVisibility(View.VISIBLE);
                    tv_search_num.setText("" + num);
                }
                if(isVideo){
                DownLoadAnimation.addDownAnimationNew(this, rootAnimation, search_right_download, tvDown);}
                // The playlist cover stands in for the item's artwork. When there is no playlist
                // the cover is an empty string.
                String cover = "";
                if (playList!=null) cover = playList.cover;
                DownStreamUtils.getInstance().setupActionBarPodcastHandler(player.playQueue.getItem().getUrl(), player.playQueue.getItem().getTitle(),cover,player.playQueue.getItem().getUrl());
            }
        }
        loadDownclickBefore();
    }

    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    private View adView;
    private AdInfo mAdInfo;
    private RelativeLayout adParent;
    /**
     * The result comes back asynchronously in the NativeAdListener set in onCreate. The parent is
     * cleared first, so no old ad stays visible while the new one loads.
     */
    public void loadNativeAd() {
        adParent.removeAllViews();
        nativeAd.loadAd(this);
    }
    /**
     * Inflates the ad layout, fills in title and description, and registers each asset view with
     * nativeAdView, which must know them before setNativeAd. The result is added to adParent.
     * Nothing is drawn until onAdReady has stored mAdInfo.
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
            AdIconView ivAd = adView.findViewById(R.id.iv_ad);
            TextView tvTitle = adView.findViewById(R.id.tv_title);
            TextView tvDesc = adView.findViewById(R.id.tv_desc);
            tvTitle.setText(mAdInfo.getTitle());
            tvDesc.setText(mAdInfo.getDesc());
            MediaView ad_media = adView.findViewById(R.id.ad_media);
            adParent.removeAllViews();
            nativeAdView.addView(adView);
            nativeAdView.setTitleView(titleView);
            nativeAdView.setDescView(descView);
            nativeAdView.setMediaView(ad_media);
            nativeAdView.setCallToActionView(callToActionView);
            nativeAdView.setNativeAd(nativeAd);
            nativeAdView.setAdIconView(ivAd);
            adView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            adView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.END_OF);
            adParent.addView(nativeAdView, layoutParams);
        } else {
            LogUtils.d("-native ad 加载中--");
        }
    }
    /**
     * The red dot on the download button shows until DOWN_CLICK_BEFORE is true. goDownload and
     * onDownlaod set that flag on any download attempt.
     */
    private void loadDownclickBefore() {
        boolean isClick = SharedPreferencesUtil.getBoolean(this,"DOWN_CLICK_BEFORE",false);
        if(isClick){

            if(down_dot != null) {
                down_dot.setVisibility(View.GONE);
            }
        } else {
            if(down_dot != null) {
                down_dot.setVisibility(View.VISIBLE);
            }
        }
    }

    private void switchShowDot() {
        SharedPreferencesUtil.getBoolean(this, "SHOW_MORE_DOT", true);
    }

    private PlayerMoreNewDialog playerMoreNewDialog;
    /**
     * Opens the more-options dialog for the current song. When stream info is loaded, the
     * playlist's SongList first gets the queue item's uploader, title and id. The dialog is
     * created once and then refreshed on each open. Its listener is replaced each time, so it
     * captures the current songList.
     */
    private void onMoreClickListener() {
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (playList == null)
            return;
        final SongList songList = playList.getCurrentSong();
        if (currentInfo != null) {
                songList.setArtist_name(player.playQueue.getItem().getUploader());
                songList.setSong_name(player.playQueue.getItem().getTitle());
                songList.setYoutube_id(player.playQueue.getItem().getId());
        }
        if (playerMoreNewDialog == null) {
            playerMoreNewDialog = new PlayerMoreNewDialog(this, songList, songList.getAlbum_name(), songList.youtube_id, callbackManager);
        }
        // The image passed to the dialog is the song's album_name field, or the playlist cover for
        // type 2 songs.
        String image = songList.getAlbum_name();
        if (songList.getType() == 2) {
            image = playList.cover;
        }
        playerMoreNewDialog.setRefershView(songList, image, songList.youtube_id);
        playerMoreNewDialog.setListener(new PlayerMoreNewDialog.IReloadMusicListener() {
            @Override
            public void onLrcClickListener() {
                // Type 2 songs show the stream description, parsed as HTML, in place of lyrics. If
                // the description is empty nothing happens. All other types go through the lyrics
                // request in switchShowLrcAndFilm.
                if (songList.getType() == 2) {
                    if (currentInfo != null && !TextUtils.isEmpty(currentInfo.getDescription())) {
                        tvLrc.setText(Html.fromHtml(currentInfo.getDescription()));
                        lrcType = 1;
                        tvLrc.setVisibility(View.VISIBLE);
                        function.setVisibility(View.GONE);
                        iv_close_lrc.setVisibility(View.VISIBLE);
                        if (itemsList != null) {
                            itemsList.setVisibility(View.INVISIBLE);
                        }
                        rl_film_ctn.setVisibility(View.INVISIBLE);
                        dismissProgressDialog();
                    }
                } else {
                    switchShowLrcAndFilm();
                }
            }

            @Override
            public void onPointEventListener(int eventId) {
                // Dialog event ids are mapped to analytics ids before logging. 22 (share) is
                // logged as 26, 19 (audio download) as 24, 24 (video download) as 26, and any
                // other id is logged unchanged.
                if (eventId == 18) {//add to playlist
                    if (search_keyword != null && search_keyword.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(search_keyword).setPlaylist_music_numAdd();
                    }
                    pointEvent(eventId);
                } else if (eventId == 22) {//分享
                    pointEvent(26);
                    RxBus.getInstance().post(new VotEvent());
                    SharedPreferencesUtil.setBoolean(BackgroundPlayerActivity .this, "SHOW_SHARE_DOT", false);
                    if (playList != null&&!TextUtils.isEmpty(playList.getCurrentSong().youtube_id)) {
                        ShareDialog dialog = new ShareDialog(BackgroundPlayerActivity .this, callbackManager, playList.getCurrentSong().youtube_id);
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }else {
                        ShareDialog dialog = new ShareDialog(BackgroundPlayerActivity .this, callbackManager,"");
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    if (search_keyword != null && search_keyword.length() > 0) {
                        DataHolder.getInstance().getSearchPoint(search_keyword).setShare_music_numAdd();
                    }
                } else if (eventId == 19) {//for download
                    pointEvent(24);
                    // Audio download (goDownload(false), which skips the animation), followed by
                    // the dialog's save prompt. Both run only after storage permission is granted.
                    requestWriteStorage(new OnPerssiomison() {
                        @Override
                        public void onSucceed(int requestCode) {
                            goDownload(false);
                            if (playerMoreNewDialog != null) {
                                playerMoreNewDialog.showSaveDialog();
                            }
                        }
                    });
                } else if (eventId == 24) {
                    pointEvent(26);
                    requestWriteStorage(new OnPerssiomison() {
                        @Override
                        public void onSucceed(int requestCode) {
                            // Needs a non-empty youtubeId, which showDownBtn sets, before it
                            // queues an mp4 download through AddDataUtils.
                            if (youtubeId != null && youtubeId.length() > 1) {
                                startDownLoading(3);
                            }
                        }
                    });
                } else {
                    pointEvent(eventId);
                }
            }
        });

        if (null != playerMoreNewDialog && !playerMoreNewDialog.isShowing()) {
            playerMoreNewDialog.show();
        }
    }
    /**
     * Queues the bean built by getDownVideoBean. Downloading starts only when addDataVideo reports
     * that the entry was added.
     */
    private void startDownLoading(int type) {
        DownVideoBean info = getDownVideoBean(type);
        if (AddDataUtils.newInstance().addDataVideo(info, BackgroundPlayerActivity.this)) {
            AddDataUtils.newInstance().startAllDownload(BackgroundPlayerActivity.this);
        }
    }

    /**
     * Builds the download record. The stored id is youtubeId plus a format suffix: type 0 gives
     * "mp3" and marks it as audio, type 3 gives "mp4". For example, "abc" with type 3 becomes
     * "abcmp4". Any other type gets no suffix. The file name is the title currently shown in
     * metadataTitle.
     */
    private DownVideoBean getDownVideoBean(int type) {
        DownVideoBean info = new DownVideoBean();
        if (youtubeId != null) {
            String videoType = "";
            if (type == 0) {
                videoType = "mp3";
                info.setAudio(true);
            } else if(type == 3){
                videoType = "mp4";
                info.setAudio(false);
            }
            info.setYoutubeId(youtubeId+videoType);
        }
        String fileName = metadataTitle.getText().toString();
        if (fileName != null) {
            info.setFileName(fileName);
        } else {
            info.setFileName("");
        }
        info.setIsfree(false);
        info.setVideofrom(0);
        info.videoFormat = type;
        return info;
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread, so the
     * callbacks can touch views directly.
     */
    public <T> void addSubscription(Flowable<T> flowable, Subscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Shows lyrics for the current queue item. Ids containing "/" belong to non-online items and
     * only get the no-lyrics toast. A repeat request for the same title and id with lyrics already
     * shown reuses tvLrc. Otherwise lyrics are fetched from the server, with loadWebView as the
     * fallback when the answer is empty or fails.
     */
    private void switchShowLrcAndFilm() {
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (player.playQueue.getItem().getId() != null && player.playQueue.getItem().getId().indexOf("/") != -1) {
            showDialogNoLrc();
            return;
        }
        if (oldSongName.equals(player.playQueue.getItem().getTitle()) && oldYtbId.equals(player.playQueue.getItem().getId()) && lrcType == 1) {
            tvLrc.setVisibility(View.VISIBLE);
            function.setVisibility(View.GONE);
            iv_close_lrc.setVisibility(View.VISIBLE);
            if (itemsList != null) {
                itemsList.setVisibility(View.INVISIBLE);
            }
            rl_film_ctn.setVisibility(View.INVISIBLE);
        } else {
            showProgressDialog(0);
            // The progress dialog opened just before this is closed on the success path or by
            // loadWebView. onFinish then stores the cache key taken from currentInfo.
            addSubscription(RequestSources.searchLrcBean(player.playQueue.getItem().getId(), player.playQueue.getItem().getTitle()),
                    new ApiCallback<BaseResponse<LrcBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<LrcBean> response) {
                            if (response != null && response.getData() != null
                                    && response.getData().getLyric() != null && !TextUtils.isEmpty(response.getData().getLyric())) {
                                String lyric = response.getData().getLyric();
                                tvLrc.setText(lyric);
                                lrcType = 1;
                                tvLrc.setVisibility(View.VISIBLE);
                                function.setVisibility(View.GONE);
                                iv_close_lrc.setVisibility(View.VISIBLE);
                                if (itemsList != null) {
                                    itemsList.setVisibility(View.INVISIBLE);
                                }
                                rl_film_ctn.setVisibility(View.INVISIBLE);
                                dismissProgressDialog();
                            } else {
                                loadWebView();
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            loadWebView();
                        }

                        @Override
                        public void onFinish() {
                            // The key comes from currentInfo, while the check above compares
                            // against the queue item's title and id. The cached text is reused
                            // only when those two sources agree.
                            if (currentInfo == null) return;
                            oldYtbId = currentInfo.id;
                            oldSongName = currentInfo.name;
                        }
                    });
        }
    }

    /**
     * Second lyrics lookup by track name. When the first hit has a URL, it is opened in the in-app
     * web view and lrcType becomes 2. Any missing level of the response, or a status other than
     * 200, gives the no-lyrics toast. onFinish always closes the progress dialog.
     */
    private void loadWebView() {

        if (currentInfo == null || TextUtils.isEmpty(currentInfo.name)) {
            dismissProgressDialog();
            return;
        }
        addSubscription(RequestSources.getGenrusBean(currentInfo.name), new ApiCallback2<GeniusBean>() {
            @Override
            public void onSuccess(GeniusBean response) {
                if (response != null && response.getMeta() != null && response.getMeta().getStatus() == 200) {
                    if (response.getResponse() != null && response.getResponse().getHits() != null && response.getResponse().getHits().size() > 0) {
                        if (response.getResponse().getHits().get(0).getResult() != null) {
                            String url = response.getResponse().getHits().get(0).getResult().getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                lrcType = 2;
                                UIHelper.gotoWebView(BackgroundPlayerActivity.this, currentInfo.name, url);
                            }
                        } else {
                            showDialogNoLrc();
                        }
                    } else {
                        showDialogNoLrc();
                    }
                } else {
                    showDialogNoLrc();
                }
            }

            @Override
            public void onFailure(String msg) {
                showDialogNoLrc();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    private void showDialogNoLrc() {
        ToastUtil.showToast(this, getString(R.string.no_lrc));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the shared playlist because a new intent may carry a different queue. The same
        // empty-playlist guard as in onCreate applies.
        super.onNewIntent(intent);

        playList = DataSource.playList;

        if (playList == null||playList.getCurrentSong()==null) {
            return;
        }
        JZVideoPlayer.releaseAllVideos();
        onLoadPlayBack();
        Log.e(TAG, "New Intent");
        loadDownclickBefore();
    }

    @Override
    public void redrawState() {
        // After the base class redraws, the favorite icon and the download dot are refreshed for
        // the current item.
        super.redrawState();
        initRecentAndFav(currentInfo);
        loadDownclickBefore();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Records in preferences that the player screen was the last one shown.
        SPUtil.saveData(this, "RECENT_PLAYER", 1);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * Asks the server for the mode switches, unless PLAY_BACK_CHOOSE is already 0 or BUSINESS_MODE
     * is already true. The response writes PLAY_BACK_CHOOSE as 0 or 1, depending on whether a
     * counter field equals a fixed value. A resolution tag compared against a fixed string then
     * picks between two outcomes. With a match, BUSINESS_MODE is stored, so later screens skip
     * this request.
     */
    private void onLoadPlayBack() {
        int onlineMode = (Integer) SPUtil.getData(this, "PLAY_BACK_CHOOSE", 1);
        if (onlineMode == 0) {
            return;
        }
        boolean businessMode = (boolean) SPUtil.getData(this.getApplicationContext(), "BUSINESS_MODE", false);
        if (businessMode) {
            return;
        }
        addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
            @Override
            public void onSuccess(SwitchBean response) {
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    if (SwitchBean.TabBean.hasItems(response.getData().getTab2()) && SwitchBean.TabBean.hasItems(response.getData().getTab1())) {
                        // Both tabs must have items, because the first entry of each is read here
                        // without a further size check.
                        SPUtil.saveData(getApplicationContext(), "PLAY_BACK_CHOOSE", response.getData().getTab2().getData().get(0).getPlay_cnt() == 6181201 ? 0 : 1);
                        String onlinePlayTag = response.getData().getTab1().getData().get(0).getResolution();
                        int type;
                        if (onlinePlayTag.equals("15712*174")) {
                            type = 1;
                        } else {
                            type = 0;
                        }
                        PointEvent.youngtunes_bussiness_mode_network_error_sh(type, "success request businessMode");
                        // Type 0 stores STOP_OFF_SCREEN as 0 and sets backFinish. Type 1 stores
                        // BUSINESS_MODE and STOP_OFF_SCREEN as 1. A failed request resets
                        // backFinish to false.
                        if (type == 0) {
                            SPUtil.saveData(BackgroundPlayerActivity.this, "STOP_OFF_SCREEN", 0);
                            backFinish = true;
                        } else {
                            SPUtil.saveData(getApplicationContext(), "BUSINESS_MODE", true);
                            SPUtil.saveData(BackgroundPlayerActivity.this, "STOP_OFF_SCREEN", 1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                backFinish = false;
                PointEvent.youngtunes_bussiness_mode_network_error_sh(0, "fail to request businessMode");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the share callback manager used by the share and download
        // dialogs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Request 1002 carries a purchase result. The purchase JSON is read from
        // INAPP_PURCHASE_DATA. For the monthly product id, GP_VIP_USER is stored and
        // GP_BUY_VIP_REFRESH is posted on RxBus, which subscribeEvents also receives. A cancelled
        // or failed result only logs an analytics event.
        if (requestCode == 1002) {

            LogUtil.d("BackPlayerActivity", "===requestCode===:" + requestCode);


            if (data == null) {

                return;

            }

            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);

            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");


            if (resultCode == RESULT_OK) {

                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    LogUtil.d("BackPlayerActivity", "===activityResult:" + jo.toString());

                    if (jo.getString("productId").equals("youngtunes_pro_month")) {
                        PointEvent.youngtunes_vip_result(8, 1, "no", 1);
                        SharedPreferencesUtil.setBoolean(App.getInstance().getApplicationContext(), "GP_VIP_USER", true);
                        onSubOneMonthEnable(false);
                        RxBus.getInstance().post("GP_BUY_VIP_REFRESH");
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }

            } else {
                PointEvent.youngtunes_vip_result(8, 2, "no", 1);
            }
        }
    }

    @Override
    protected void onFavOrRemoveFavSwitch() {
        super.onFavOrRemoveFavSwitch();
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (!isLogin) {
            final SongList songList = playList.getCurrentSongNew(player.playQueue.getItem().getId());
            try {
                if (songList != null) {
                    AppRepository.getInstance().setSongAsFavorite(songList, !songList.favorite)
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.Subscriber<SongList>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(SongList songListUpdated) {
                                    playbackSpeedButton.setImageResource(songList.favorite ? R.drawable.icon_new_faved : R.drawable.icon_new_favno);

                                    // On a successful add: a toast, the first-favorite dialog
                                    // (shown once), a push-registration record and a search
                                    // counter increase. On a removal, the counter goes down.
                                    // Either way, a FavoriteChangeEvent lets other screens
                                    // refresh.
                                    if (songListUpdated != null && songListUpdated.favorite) {
                                        pointEvent(2);
                                        ToastUtil.showToast(BackgroundPlayerActivity.this, getResources().getString(R.string.favorite_success));
                                        showFirstFavDialog();
                                        saveRagid("0", "0", "" + songListUpdated.getId(), "" + songListUpdated.getYoutube_id());
                                        if (search_keyword != null && search_keyword.length() > 0) {
                                            DataHolder.getInstance().getSearchPoint(search_keyword).setLike_music_numAdd();
                                        }
                                    } else {
                                        pointEvent(9);
                                        ToastUtil.showToast(BackgroundPlayerActivity.this, getResources().getString(R.string.remove_favorite_success));
                                        if (search_keyword != null && search_keyword.length() > 0) {
                                            DataHolder.getInstance().getSearchPoint(search_keyword).setLike_music_numRemove();
                                        }
                                    }
                                    RxBus.getInstance().post(new FavoriteChangeEvent(songListUpdated));
                                }
                            });
                }
            } catch (Exception e) {
            }
        } else {
            userSongFavOperation();
        }
    }

    /**
     * Shows the favorite hint only on the first favorite ever, tracked by an App.mACache flag.
     */
    private void showFirstFavDialog() {
        boolean isFirst = App.mACache.get("first_favorite_song", false);
        if (!isFirst) {
            App.mACache.put("first_favorite_song", true);
            DialogUtil.showFavDialog(this);
        }
    }

    @Override
    public String getSupportActionTitle() {
        playList = DataSource.playList;

        if (playList == null||playList.getCurrentSong()==null) {
            return getResources().getString(R.string.music_player);
        }
        if (!TextUtils.isEmpty(playList.name)) {
            return playList.name;
        } else {
            return getResources().getString(R.string.music_player);
        }

    }

    @Override
    public Intent getBindIntent() {
        return new Intent(this, BackgroundPlayer.class);
    }

    @Override
    public void startPlayerListener() {
        if (player == null) {
            return;
        }
        if (player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).setActivityListener(this);
            buildCircle();
            player.setChangedSizeListener(new BasePlayer.IChangedSizeListener() {
                @Override
                public void onChangeSize() {
                    if (mDisc == null || player == null) return;
                    mDisc.setMusicDataList(player.playQueue.getStreams(), player.playQueue.getIndex());
                    mDisc.selectOnePlay(player.playQueue.getItem());
                    setPlayNextState();
                }
            });
        }
    }

    @Override
    public void stopPlayerListener() {
        if (player == null) {
            return;
        }
        if (player instanceof BackgroundPlayer.BasePlayerImpl) {
            ((BackgroundPlayer.BasePlayerImpl) player).removeActivityListener(this);
        }
    }

    /**
     * Stream info for the current track. It is null until the first onMetadataUpdate, and onCreate
     * and initList set it back to null.
     */
    private StreamInfo currentInfo;

    @Override
    public void onMetadataUpdate(StreamInfo info) {
        D.log("========onMetadataUpdate============");

        currentInfo = info;
        if (itemsList != null) {
            if (itemsList.getVisibility() == View.VISIBLE) {
                if (player != null && player.getPlayQueue() != null) {
                    itemsList.smoothScrollToPosition(player.getPlayQueue().getIndex());
                    PlayQueueItem item = player.playQueue.getItem();
                    String title = item.getTitle();
                    // Queue items that arrived without a title are filled from the stream info,
                    // and the adapter is redrawn so the list shows them.
                    if (title == null || title.length() < 1) {
                        item.setTitle(currentInfo.getName());
                        item.setUploader(currentInfo.getUploaderName());
                        player.getPlayQueueAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
        SongList currentSongNew = playList.getCurrentSongNew(currentInfo.getId());
        if (currentSongNew != null) {
            currentSongNew.setArtist_name(currentInfo.getUploaderName());
            currentSongNew.setSong_name(currentInfo.getName());
            currentSongNew.setYoutube_id(currentInfo.getId());
            if (playerMoreNewDialog == null) {
                playerMoreNewDialog = new PlayerMoreNewDialog(this, currentSongNew, "" + currentInfo.thumbnailUrl, currentSongNew.youtube_id, callbackManager);
            }
            playerMoreNewDialog.setRefershView(currentSongNew, "" + currentInfo.thumbnailUrl, currentSongNew.youtube_id);
            if (tvPlayer != null) {
                tvPlayer.setVisibility(View.GONE);
            }
            // The video button shows when the stream has both muxed video streams and video-only
            // streams. Otherwise it shows for type 1 or 3 songs whose youtube id is non-empty and
            // contains no "/".
            if (info != null && info.getVideoStreams() != null && info.getVideoStreams().size() > 0
                    && info.getVideoOnlyStreams() != null && info.getVideoOnlyStreams().size() > 0){
                if(tvPlayer != null) {
                    tvPlayer.setVisibility(View.VISIBLE);
                }
            } else {
                if (currentSongNew.getType() == 1 ||currentSongNew.getType() == 3){
                    if (!TextUtils.isEmpty(currentSongNew.getYoutube_id()) && !currentSongNew.getYoutube_id().contains("/")) {
                        if (tvPlayer != null) {
                            tvPlayer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            if (currentSongNew.getType() != 1){
                playbackSpeedButton.setVisibility(View.GONE);}
            else {
                playbackSpeedButton.setVisibility(View.VISIBLE);
            }
        }
        if (ll_down != null) {
            showDownBtn();
        }

        if (currentInfo != null) {
            GlideUtil.setImageBlur(this, ivBkg, currentInfo.getThumbnailUrl());
        }
        if (mDisc != null && player != null) {
            mDisc.selectOnePlay(player.getPlayQueue().getIndex());
        }

        // playingIndex is moved to the song whose youtube id matches the stream id. If the id
        // repeats in the list, the last match wins.
        if (DataSource.playList != null && DataSource.playList.songs != null && currentInfo != null && !TextUtils.isEmpty(currentInfo.id) && currentInfo.id != null) {
            for (int i = 0; i < DataSource.playList.songs.size(); i++) {
                if (DataSource.playList.songs.get(i).getYoutube_id().equals(currentInfo.id)) {
                    DataSource.playList.playingIndex = i;
                }
            }
        }

        initRecentAndFav(info);
        super.onMetadataUpdate(info);
    }

    /**
     * With null info nothing is refreshed. Otherwise only the favorite icon is reloaded.
     */
    private void initRecentAndFav(StreamInfo info) {
        if (info == null) {
            return;
        }
        initFavOrNot();
    }

    /**
     * Moves playingIndex to the song matching the stream id, then adds the current song to the
     * recent list when its type is 1. A RecentChangeEvent is posted whether the add succeeded or
     * not.
     */
    private void addToRecentPlay(StreamInfo info) {
        if (info != null && !TextUtils.isEmpty(info.id)) {
            for (int i = 0; i < playList.songs.size(); i++) {
                if (playList.songs.get(i).getYoutube_id().equals(info.id)) {
                    DataSource.playList.playingIndex = i;
                }
            }
        }
        if (playList != null&&playList.getCurrentSong()!=null&&DataSource.recentPlayList != null&&playList != null&&playList.getCurrentSong()!=null) {
            try {
                if(playList.getCurrentSong().getType() == 1){
                DataSource.recentPlayList.addSong(playList.getCurrentSong());}
            }catch (Exception e){

            }
            RxBus.getInstance().post(new RecentChangeEvent());
        }
    }

    /**
     * Logged out: looks up the current id in the local SongList table, and the first row's
     * favorite flag picks the icon. No row means not favorite. Only type 1 items are looked up.
     * Logged in: asks the server.
     */
    private void initFavOrNot() {
        if (!isLogin) {
            if (playList != null && player != null && player.playQueue != null && player.playQueue.getItem() != null) {
                if (player.playQueue.getItem().getType() == 1) {
                    ArrayList<SongList> songLists = LiteOrmHelper.getInstance().query(
                            QueryBuilder.create(SongList.class)
                                    .whereIn("youtube_id", player.playQueue.getItem().getId()));
                    int size = songLists.size();
                    if (size > 0) {
                        SongList songList = songLists.get(0);
                        playbackSpeedButton.setImageResource(songList.favorite ? R.drawable.icon_new_faved : R.drawable.icon_new_favno);
                    }else {
                        playbackSpeedButton.setImageResource( R.drawable.icon_new_favno);
                    }
                }
            }
        } else {
            isSongFavStatus();
        }
    }
    /**
     * if the song is fav
     */
    private void isSongFavStatus() {
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null || playList == null) {
            return;
        }
        if (!isLogin) return;
        final String youtubeId = player.playQueue.getItem().getId();
        final SongList song = playList.getCurrentSongNew(youtubeId);
        if (song == null) return;
        // The first entry's fav_flag decides the state: any non-zero value means favorite. The
        // result is written to isFav, to the SongList and to the icon. On failure only the message
        // is logged.
        DataSource.isSongFavStatus(song.getId() + "", youtubeId + "", new ICallback<FavStatusBean>() {
            @Override
            public void onResponse(@NonNull Call<FavStatusBean> call, @NonNull Response<FavStatusBean> response) {
                super.onResponse(call, response);

                if (response != null && response.body() != null) {

                    FavStatusBean bean = response.body();
                    if (bean.getStatus() == 200 && bean.getData() != null) {
                        List<FavStatusBean.DataBean> list = bean.getData();
                        if (list.size() > 0) {
                            isFav = list.get(0).getFav_flag() != 0;
                            song.favorite = isFav;
                            playbackSpeedButton.setImageResource(isFav ? R.drawable.icon_new_faved : R.drawable.icon_new_favno);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<FavStatusBean> call, Throwable e) {
                super.onFailure(call, e);
                D.log(e.getMessage() + "");
            }
        });
    }

    /**
     * the song add to play list or remove play list
     */
    private void userSongFavOperation() {

        // Without the favorite playlist, getFavPlayListId loads it and then calls this method
        // again.
        if (favPlayList != null) {
            if (playList.getCurrentSong() != null) {
                final String youtubeId = playList.getCurrentSong().getYoutube_id();
                final int songId = playList.getCurrentSong().getId();

                String song_name = "";
                String duration = "";
                String views = "";
                // Songs without a server id (id 0) also send their name, duration and view count.
                // Empty views become "0" and commas are removed, so "1,234" is sent as "1234". The
                // duration is sent in seconds.
                if(songId==0){
                    song_name = playList.getCurrentSong().getSong_name();
                    duration = playList.getCurrentSong().getDuration();
                    views = playList.getCurrentSong().getViews();
                }
                if(TextUtils.isEmpty(views)) views ="0";
                DataSource.userSongFavOperation(favPlayList.getPlaylist_id(), isFav ? 0 : 1, songId + "",
                        youtubeId, song_name, ShareUtils.timeToSeconds(duration) + "", views.replace(",", "")
                        , new ICallback<CommonBeans>() {
                            @Override
                            public void onResponse(@NonNull Call<CommonBeans> call, @NonNull Response<CommonBeans> response) {
                                super.onResponse(call, response);

                                if (response != null && response.body() != null) {

                                    CommonBeans bean = response.body();
                                    if (bean.getStatus() == 200) {
                                        // isFav flips only after status 200, so the icon and
                                        // toasts always show the server's answer. Any other status
                                        // shows the server's message text.
                                        isFav = !isFav;

                                        if (isFav) {
                                            ToastUtil.showToast(BackgroundPlayerActivity.this, BackgroundPlayerActivity.this.getString(R.string.favorite_success));
                                            pointEvent(2);
                                            saveRagid("" + favPlayList.getName(), "" + favPlayList.getPlaylist_id(), "" + songId, "" + youtubeId);
                                        } else {
                                            pointEvent(9);
                                            ToastUtil.showToast(BackgroundPlayerActivity.this, getResources().getString(R.string.remove_favorite_success));
                                        }
                                        playbackSpeedButton.setImageResource(isFav ? R.drawable.icon_new_faved :  R.drawable.icon_new_favno);

                                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                                    } else {
                                        ToastUtil.showToast(BackgroundPlayerActivity.this, "" + bean.getMsg());
                                    }

                                }

                            }

                            @Override
                            public void onFailure(Call<CommonBeans> call, Throwable e) {
                                super.onFailure(call, e);
                                D.log(e.getMessage() + "");
                            }
                        });
            }

        } else {
            getFavPlayListId();
        }

    }

    /**
     * get fav playlist id
     */
    private void getFavPlayListId() {
        // Needs a logged-in user and a stored LOGIN_TPID. The playlists are sorted by their own
        // ordering and the first is kept, then userSongFavOperation runs again. An empty list
        // leaves favPlayList null and does nothing more.
        if (!isLogin) return;
        String tpId = (String) SPUtil.getData(this, "LOGIN_TPID", "");
        String userId = (String) SPUtil.getData(this, "LOGIN_USERID", "");

        if (TextUtils.isEmpty(tpId)) return;
        DataSource.onLoadUserInfoPlayList(userId, tpId, new ICallback<CloudPlayListBean>() {
            @Override
            public void onResponse(@NonNull Call<CloudPlayListBean> call, @NonNull Response<CloudPlayListBean> response) {
                super.onResponse(call, response);


                if (response != null && response.body() != null && response.body().getStatus() == 200
                        && response.body().getData() != null && response.body().getData().getPlaylists() != null) {
                    Collections.sort(response.body().getData().getPlaylists());
                    if (response.body().getData().getPlaylists().size() > 0) {
                        favPlayList = response.body().getData().getPlaylists().get(0);
                        userSongFavOperation();
                    }
                }
            }

            @Override
            public void onFailure(Call<CloudPlayListBean> call, Throwable e) {
                super.onFailure(call, e);
                D.log(e.getMessage() + "");
            }
        });
    }


    private void setAnimations() {
        playing();
    }


    /**
     * Starts the disc and needle animators when they exist. Each one is checked for null on its
     * own.
     */
    private void playing() {
        if (discAnimation != null) {
            discAnimation.start();
        }
        if (needleAnimation != null) {
            needleAnimation.start();
        }
    }

    /**
     * 播放上 一曲或者下一曲时，动画会马上播放结束，然后开始下一曲
     */
    private void playingPreOrNext() {
        if (discAnimation != null) {
            discAnimation.end();
        }
    }


    /**
     * cancel() leaves the disc at its current angle. The range is then moved to begin there, so
     * the next start resumes rather than jumping back. For example, stopped at 90 the range
     * becomes 90 to 450.
     */
    private void toPause() {
        if (discAnimation != null && discAnimation.isRunning()) {
            discAnimation.cancel();
            float value = (float) discAnimation.getAnimatedValue();
            discAnimation.setFloatValues(value, 360f + value);
        }
        if (needleAnimation != null) {
            needleAnimation.start();
        }
    }

    /**
     * Restarts the disc spin and runs the needle animation backwards.
     */
    private void toPlay() {
        if (discAnimation != null) {
            discAnimation.start();
        }
        if (needleAnimation != null) {
            needleAnimation.reverse();
        }

    }


    @Override
    protected void onDestroy() {
        // Cleanup runs after the base class: animators are cancelled, both subscription holders
        // are released, the native ads are destroyed, and the receiver is unregistered if onCreate
        // registered it.
        super.onDestroy();
        if (discAnimation != null) {
            discAnimation.cancel();
        }

        if (needleAnimation != null) {
            needleAnimation.cancel();
        }
        clearDisposable();
        onUnsubscribe();
        if (nativeContentAd != null) {
            nativeContentAd.destroy();
        }
        if (nativeAppInstallAd != null) {
            nativeAppInstallAd.destroy();
        }
        // Counts exits from this screen in EXIT_SINGLE_PLAY. The new count is saved only for
        // non-VIP users.
        int i = SharedPreferencesUtil.getInt(this, "EXIT_SINGLE_PLAY", 0);
        i++;

        if (!ShareUtils.isVIP()) {
            SharedPreferencesUtil.setInt(this, "EXIT_SINGLE_PLAY", i);
        }


        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

    }

    /**
     * init the toolbar spinner and the action bar handler
     */
    private void initList() {
        currentInfo = null;
        spinnerToolbar = findViewById(R.id.toolbar_spinner);
        actionBarHandler = new ActionBarHandler(this);
    }

    private ArrayList<VideoStream> sortedStreamVideosList;

    /**
     * Returns the stream that the action bar spinner has selected from the sorted list. It returns
     * null when no list has been built yet or the list is empty.
     */
    private VideoStream getSelectedVideoStream() {
        if (sortedStreamVideosList != null && sortedStreamVideosList.size() > 0 && actionBarHandler != null) {
            int selectedStreamIndex = actionBarHandler.getSelectedVideoStream();
            return sortedStreamVideosList.get(selectedStreamIndex);
        } else {
            return null;
        }
    }

    /**
     * Loads full stream info for the current id by appending it to the watch-page URL. It then
     * fills the quality spinner and opens the selected stream in the external or built-in player,
     * as the user preference says. If no stream can be selected, it returns silently. Errors close
     * the progress dialog and show a toast.
     */
    private void openVideoPlayer() {
        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        showProgressDialog(0);

        final String url = "https://www.youtube.com/watch?v=";
        D.log("url = " + url + player.playQueue.getItem().getId());
        ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + player.playQueue.getItem().getId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<StreamInfo>() {
                            @Override
                            public void accept(@NonNull StreamInfo info) throws Exception {

                                     dismissProgressDialog();
                                setupActionBarHandler(info);
                                //go to play page
                                VideoStream selectedVideoStream = getSelectedVideoStream();
                                if (selectedVideoStream == null) {
                                    return;
                                }
                                if (PreferenceManager.getDefaultSharedPreferences(BackgroundPlayerActivity.this)
                                        .getBoolean(getString(R.string.use_external_video_player_key), false)) {

                                    openExternalVideoPlayer(selectedVideoStream);

                                } else {
                                    openNormalPlayer(selectedVideoStream);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                dismissProgressDialog();
                                ToastUtil.showToast(BackgroundPlayerActivity.this, getString(R.string.video_play_failed));
                            }
                        }
                );
    }

    /**
     * Rebuilds the sorted list from both video streams and video-only streams, then binds it to
     * the toolbar spinner. The share and open-in-browser actions send the stream's page URL.
     */
    private void setupActionBarHandler(@NonNull final StreamInfo info) {
        sortedStreamVideosList =
          new ArrayList<>(ListHelper.getSortedStreamVideosList(this, info.getVideoStreams(),
                info.getVideoOnlyStreams(), false));
        if(spinnerToolbar == null || sortedStreamVideosList ==null)return;
        actionBarHandler.setupStreamList(sortedStreamVideosList, spinnerToolbar);

        actionBarHandler.setOnShareListener(new ActionBarHandler.OnActionListener() {
            @Override
            public void onActionSelected(int selectedStreamId) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, info.url);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.share_dialog_title)));
            }
        });

        actionBarHandler.setOnOpenInBrowserListener(new ActionBarHandler.OnActionListener() {
            @Override
            public void onActionSelected(int selectedStreamId) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(info.url));
                startActivity(Intent.createChooser(intent, getString(R.string.choose_browser)));
            }
        });

        actionBarHandler.setOnPlayWithKodiListener(new ActionBarHandler.OnActionListener() {
            @Override
            public void onActionSelected(int selectedStreamId) {

            }
        });

        actionBarHandler.setOnDownloadListener(new ActionBarHandler.OnActionListener() {
            @Override
            public void onActionSelected(int selectedStreamId) {

            }
        });
    }

    /**
     * Hands the stream URL and its MIME type to any app that can view it. When starting the
     * activity throws, for example because no app handles the type, a dialog offers a link to
     * install a player.
     */
    private void openExternalVideoPlayer(VideoStream selectedVideoStream) {
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse(selectedVideoStream.url), MediaFormat.getMimeById(selectedVideoStream.format))
                    .putExtra(Intent.EXTRA_TITLE, currentInfo.name)
                    .putExtra("title", currentInfo.name);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.no_player_found)
                    .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent()
                                    .setAction(Intent.ACTION_VIEW)
                                    .setData(Uri.parse(getString(R.string.fdroid_vlc_url)));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }

    /**
     * With the old-player preference off, API 16 or newer and a bound player, the current play
     * queue is stored in DataHolder under "play_queue_youtube", and the video id is added to the
     * intent. Otherwise the intent carries only the title, stream URL, page URL and start
     * position. Both paths open PlayVideoActivity.
     */
    private void openNormalPlayer(VideoStream selectedVideoStream) {
        Intent intent = null;
        if (!((PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.use_old_player_key), false))
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                && player != null) {

            PlayQueue playQueue = player.getPlayQueue();
            DataHolder.getInstance().save("play_queue_youtube", playQueue);
            intent = new Intent(this, PlayVideoActivity.class);
            intent.putExtra("video_id", currentInfo.getId());
            intent.putExtra("video_title", currentInfo.name + "");
            intent.putExtra("stream_url", selectedVideoStream.url + "");
            intent.putExtra("video_url", currentInfo.url + "");
            intent.putExtra("start_position", currentInfo.getStartPosition());

        } else {
            intent = new Intent(this, PlayVideoActivity.class);
            intent.putExtra("video_title", currentInfo.name + "")
                    .putExtra("stream_url", selectedVideoStream.url + "")
                    .putExtra("video_url", currentInfo.url + "")
                    .putExtra("start_position", currentInfo.getStartPosition());
        }
        startActivity(intent);
    }


    @Override
    protected void onStateChanged(int state) {
        super.onStateChanged(state);
        switch (state) {
            case BasePlayer.STATE_PLAYING:
                if (mDisc != null) {
                    mDisc.play();
                }
                Log.d("==aaaa======", "222222222");
                break;
            case BasePlayer.STATE_PAUSED:
                if (mDisc != null) {
                    mDisc.pause();
                }
                Log.d("==aaaa======", "111111111");
                break;
            case BasePlayer.STATE_COMPLETED:
                Log.d("==aaaa======", "333333333");
                if (mDisc != null) {
                    mDisc.stop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCircleAndListSwitch() {
        super.onCircleAndListSwitch();
        pointEvent(10);
        if (itemsList != null && itemsList.getVisibility() == View.VISIBLE) {
            LogUtil.d("onCircleAndListSwitch", "onCircleAndListSwitch=1");
            if (itemsList != null) {
                itemsList.setVisibility(View.INVISIBLE);
            }
            if (rl_film_ctn != null) {
                rl_film_ctn.setVisibility(View.VISIBLE);
            }
            if (tvLrc != null) {
                tvLrc.setVisibility(View.INVISIBLE);
            }
            if (iv_close_lrc != null) {
                iv_close_lrc.setVisibility(View.INVISIBLE);
            }
            if (function != null) {
                function.setVisibility(View.VISIBLE);
            }
            oldVis = true;
        } else if (rl_film_ctn != null && rl_film_ctn.getVisibility() == View.VISIBLE) {
            LogUtil.d("onCircleAndListSwitch", "onCircleAndListSwitch=2");
            if (itemsList != null) {
                itemsList.setVisibility(View.VISIBLE);
            }
            if (rl_film_ctn != null) {
                rl_film_ctn.setVisibility(View.INVISIBLE);
            }
            if (mAdNative != null) {
                    refreshAd(true,false);
            }
            oldVis = false;
            if (tvLrc != null) {
                tvLrc.setVisibility(View.INVISIBLE);
            }
            if (function != null) {
                function.setVisibility(View.VISIBLE);
            }
            if (iv_close_lrc != null) {
                iv_close_lrc.setVisibility(View.INVISIBLE);
            }
        } else {
            LogUtil.d("onCircleAndListSwitch", "onCircleAndListSwitch=3=" + oldVis);
            if (itemsList != null) {
                itemsList.setVisibility(oldVis ? View.VISIBLE : View.INVISIBLE);
            }
            if (rl_film_ctn != null) {
                rl_film_ctn.setVisibility(oldVis ? View.INVISIBLE : View.VISIBLE);
            }
            if (tvLrc != null) {
                tvLrc.setVisibility(View.INVISIBLE);
            }

            if (iv_close_lrc != null) {
                iv_close_lrc.setVisibility(View.INVISIBLE);
            }
            if (function != null) {
                function.setVisibility(View.VISIBLE);
            }
        }
        // After any switch, the ad root container is hidden whenever the disc panel container
        // exists.
        if (rl_film_ctn != null) {
            rlRootAdCtn.setVisibility(View.INVISIBLE);
        }
    }
    private  void refreshAd(boolean isCanAd,boolean isForce){
    }
    /**
     * Decides whether the download row shows and sends the song-play analytics event. Type 3 items
     * return here. In online mode (PLAY_BACK_CHOOSE not 0, which includes the default -1), a
     * stored DOWNLOAD_MODE shows the row at once. Without it, the row follows
     * PRIORITY_SWITCH_STATUS and the server config is fetched to decide again. In mode 0,
     * DOWNLOAD_MODE or the priority flag shows the row.
     */
    private void showDownBtn() {

        if (player == null || player.playQueue == null || player.playQueue.getItem() == null) {
            return;
        }
        if (player.playQueue.getItem().getType() == 3){
            return;
        }
        youtubeId = player.playQueue.getItem().getId();
        int onlineMode = (Integer) SPUtil.getData(this, "PLAY_BACK_CHOOSE", -1);
        if (onlineMode != 0) {
            boolean isMode = SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false);
            if (isMode) {
                if (ll_down != null) {
                    ll_down.setVisibility(View.VISIBLE);
                }
                PointEvent.youngtunes_song_play_sh(1, "" + source, 1, youtubeId, type);
            } else {
                boolean playFlag = (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false);
                if (playFlag && ll_down != null) {
                    ll_down.setVisibility(View.VISIBLE);
                }
                addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
                    @Override
                    public void onSuccess(SwitchBean response) {
                        if (response != null && response.getStatus() == 200 && response.getData() != null) {
                            if (SwitchBean.TabBean.hasItems(response.getData().getTab2()) && SwitchBean.TabBean.hasItems(response.getData().getTab1())) {
                                SPUtil.saveData(getApplicationContext(), "PLAY_BACK_CHOOSE", response.getData().getTab2().getData().get(0).getPlay_cnt() == 6181201 ? 0 : 1);
                                String onlinePlayTag = response.getData().getTab1().getData().get(0).getResolution();
                                // When the server tag matches, DOWNLOAD_MODE is stored, so later
                                // calls show the row without a request. Otherwise, and on failure,
                                // visibility follows PRIORITY_SWITCH_STATUS.
                                if (onlinePlayTag.equals("15712*174")) {
                                    SharedPreferencesUtil.setBoolean(BackgroundPlayerActivity.this, "DOWNLOAD_MODE", true);
                                    if (ll_down != null) {
                                        ll_down.setVisibility(View.VISIBLE);
                                    }
                                    PointEvent.youngtunes_song_play_sh(1, "" + source, 1, youtubeId, type);
                                } else {
                                    if (ll_down != null) {
                                        if ((Boolean) SPUtil.getData(BackgroundPlayerActivity.this, "PRIORITY_SWITCH_STATUS", false)){
                                            ll_down.setVisibility(View.VISIBLE);
                                        }else{
                                            ll_down.setVisibility(View.GONE);
                                        }
                                    }
                                    PointEvent.youngtunes_song_play_sh(1, "" + source, 2, youtubeId, type);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (ll_down != null) {
                            if ((Boolean) SPUtil.getData(BackgroundPlayerActivity.this, "PRIORITY_SWITCH_STATUS", false)){
                                ll_down.setVisibility(View.VISIBLE);
                            }else{
                                ll_down.setVisibility(View.GONE);
                            }

                        }
                        PointEvent.youngtunes_song_play_sh(1, "" + source, 2, youtubeId, type);
                    }

                    @Override
                    public void onFinish() {

                    }

                });
            }
        } else if (onlineMode == 0) {
            if (ll_down != null) {
                boolean isMode = SharedPreferencesUtil.getBoolean(this, "DOWNLOAD_MODE", false);
                if (!isMode){
                    boolean playFlag = (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false);
                    if (playFlag){
                        ll_down.setVisibility(View.VISIBLE);
                    }else{
                        ll_down.setVisibility(View.GONE);
                    }
                }else{
                    ll_down.setVisibility(View.VISIBLE);
                }

            }
            PointEvent.youngtunes_song_play_sh(1, "" + source, 1, youtubeId, type);
        } else if (onlineMode == 1) {
            if (ll_down != null) {

                boolean playFlag = (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false);
                if (playFlag){
                    ll_down.setVisibility(View.VISIBLE);
                }else{
                    ll_down.setVisibility(View.GONE);
                }
            }
            PointEvent.youngtunes_song_play_sh(1, "" + source, 2, youtubeId, type);
        } else {
            if (ll_down != null) {

                boolean playFlag = (boolean) SPUtil.getData(this, "PRIORITY_SWITCH_STATUS", false);
                if (playFlag){
                    ll_down.setVisibility(View.VISIBLE);
                }else{
                    ll_down.setVisibility(View.GONE);
                }
            }
            PointEvent.youngtunes_song_play_sh(1, "" + source, 2, youtubeId, type);
        }

    }

    /**
     * Creates the container on first use. clearDisposable disposes what was added but keeps the
     * container usable.
     */
    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Runs the download-tip check only when isRestart is true. With false it does nothing.
     */
    public void onSubOneMonthEnable(final boolean isRestart) {
        if (isRestart) {
            initShowDownTip();
        }
    }

    @OnClick(R.id.iv_vip)
    public void onGetVipClick() {
        pointEvent(16);
    }

    /**
     * Fetches the download config only when PLAY_BACK_CHOOSE is -1 (unset) or 1 and DOWNLOAD_MODE
     * is not stored yet. loadDownConfig writes preferences only and changes no view.
     */
    public void initShowDownTip() {
        int planChoose = (int) SPUtil.getData(App.getInstance().getApplicationContext(), "PLAY_BACK_CHOOSE", -1);
        if (planChoose != -1 && planChoose != 1) {
            return;
        }
        boolean isHasAdMode = SharedPreferencesUtil.getBoolean(App.getInstance().getApplicationContext(), "DOWNLOAD_MODE", false);

        if (isHasAdMode) {
            return;
        }
        loadDownConfig();
    }

    private void loadDownConfig() {

        addSubscription(RequestSources.getBussinessDownLoad(), new ApiCallback2<SwitchBean>() {
            @Override
            public void onSuccess(SwitchBean response) {
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    if (SwitchBean.TabBean.hasItems(response.getData().getTab2()) && SwitchBean.TabBean.hasItems(response.getData().getTab1())) {
                        SPUtil.saveData(getApplicationContext(), "PLAY_BACK_CHOOSE", response.getData().getTab2().getData().get(0).getPlay_cnt() == 6181201 ? 0 : 1);
                        String onlinePlayTag = response.getData().getTab1().getData().get(0).getResolution();
                        if (onlinePlayTag.equals("15712*174")) {
                            SharedPreferencesUtil.setBoolean(BackgroundPlayerActivity.this, "DOWNLOAD_MODE", true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * rxBus subscriber
     *
     * @param subscription
     */
    protected void addSubscription(Subscription subscription) {
        if (subscription == null) return;
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    public void onUnsubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
    }

    private CompositeSubscription mSubscriptions;

    /**
     * Listens on RxBus for string events on the main thread. The two VIP refresh strings call
     * onSubOneMonthEnable(false). GP_MUSIC_BACK_REFRESH rebuilds the disc from the queue, but only
     * while the inherited isShowTop flag is set.
     */
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object item) {
                        if (item.equals("GP_BUY_VIP_REFRESH")) {

                            onSubOneMonthEnable(false);

                        } else if (item.equals("GP_BUY_VIP_YEAR_REFRESH")) {

                            onSubOneMonthEnable(false);

                        } else if (item.equals("GP_MUSIC_BACK_REFRESH")){
                            if (mDisc == null || player == null) return;
                            if (!isShowTop) return;
                            mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
                            mDisc.selectOnePlay(player.getPlayQueue().getItem());
                            setPlayNextState();
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Brings back the banner that the close button hid. Play/pause, previous and next call it.
     */
    private void showAD() {
        if (framBanner != null && framBanner.getVisibility() == View.GONE) {
            framBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPlayPause() {
        super.onPlayPause();
        pointEvent(7);
        showAD();
    }

    @Override
    protected void onPlayPre() {
        super.onPlayPre();
        pointEvent(5);
        showAD();
        // The disc animates to its previous item after the base class has moved the player. The
        // next-track hook below does the same with mDisc.next().
        mDisc.last();
    }

    @Override
    protected void onPlayNext() {
        super.onPlayNext();
        pointEvent(6);
        showAD();
        mDisc.next();
    }

    @Override
    protected void onRepeatClick() {
        super.onRepeatClick();
        // The disc list is rebuilt from the queue, because a repeat change in the base class may
        // leave the queue's order or index different.
        pointEvent(4);
        if (mDisc != null && player != null){
            mDisc.setMusicDataList(player.getPlayQueue().getStreams(), player.getPlayQueue().getIndex());
        }
    }

    /**
     * Sends a click analytics event with the origin, the action id, whether the download row is
     * visible (1 yes, 2 no), the stream id and the audio format setting. The format's position in
     * the values array sets a status: position 1 gives 2, any other position gives 3. A value not
     * found keeps the default position 1, so it reports 2. When a value repeats, the last match
     * counts.
     */
    public void pointEvent(int type) {
        int isShowDown = (ll_down != null && ll_down.getVisibility() == View.VISIBLE) ? 1 : 2;
        String vid = "";
        if (currentInfo != null) {
            vid = "" + currentInfo.id;
        }

        String audioFormat = SharedPreferencesUtil.getString(BackgroundPlayerActivity.this, UiUtils.getString(R.string.default_audio_format_value),
                UiUtils.getString(R.string.audio_webm_key));
        String[] audioFormatList = UiUtils.getStringArr(R.array.audio_format_values_list);
        int threeStatus = 3;
        int formatIndex = 1;
        for (int j = 0; j < audioFormatList.length; j++) {
            if (audioFormatList[j].equals(audioFormat)) {
                formatIndex = j;
            }
        }

        if (formatIndex == 1) {
            threeStatus = 2;
        } else if (formatIndex == 2) {
            threeStatus = 3;
        }
        PointEvent.youngtunes_song_play_cl("" + source, "" + type, isShowDown, vid, audioFormat, threeStatus, this.type);

    }


    /**
     * Fills a Google Mobile Ads app-install view. Each asset view is registered before its text is
     * set. A video ad uses the media view, otherwise the first image is shown. Missing price,
     * store or rating views are made INVISIBLE, which keeps their layout space. setNativeAd comes
     * last so the ad sees every registered view.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        com.google.android.gms.ads.formats.MediaView mediaView = adView
                .findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        // Video ads go into the media view, otherwise the first image is shown.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
            if (images != null && images.size() > 0 && images.get(0).getDrawable() != null) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Fills a content ad view the same way: the first image if there is one, and the logo hidden
     * when the ad has none. setNativeAd again comes after all views are registered.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {


        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(nativeContentAd);


    }

    /**
     * Sends the favorited song and playlist with the stored push registration id. Nothing is sent
     * when no id is stored. The result is only logged.
     */
    private void saveRagid(String pl_name, String pl_id, String songid, String youtubeId) {
        String regid = SharedPreferencesUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) return;
        LogUtil.d("saveRegId", "=onSuccess=" + "params=[" + "regid:" + regid + "; pl_name=" + pl_name + "; pl_id=" + pl_id + "; songid=" + songid + "; youtubeId=" + youtubeId + "]");
        RequestSources.saveRagidAndPlaylist(2, regid,
                pl_name, pl_id + "", songid + "", youtubeId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback2<CommonBeans>() {
                    @Override
                    public void onSuccess(CommonBeans response) {
                        LogUtil.d("saveRegId", "=onSuccess=" + response.getStatus() + "=" + response.getMsg());

                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.d("saveRegId", "=onFailure=" + msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void buildCircle() {
    }


    @Override
    public void onPageSelected(int position) {
        changePosition(position);
    }
    /**
     * Turns a page change into one forward or backward click by comparing the page with the queue
     * index, so it uses the same path as the buttons. It moves one step whatever the distance:
     * from index 2 to page 5 is a single forward click.
     */
    private void changePosition(int index) {
        if (player != null) {
            int currentIndex = player.getPlayQueue().getIndex();

            if (index > currentIndex) {
                if(forwardButton !=null) {
                    forwardButton.performClick();
                }
            } else if (index < currentIndex) {
                if(backwardButton !=null) {
                    backwardButton.performClick();
                }

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A transport click also sets isClick, so the disc callback that follows does not select
        // the track again. If the player is paused, the toggle starts playback.
        if (view.getId() == forwardButton.getId()) {
            isClick = true;

            if(player !=null  && !player.isPlaying()){
                player.onVideoPlayPause();
            }
        }else if (view.getId() == backwardButton.getId()) {
            isClick = true;

            if(player !=null && !player.isPlaying()){
                player.onVideoPlayPause();
            }
        } else if (view.getId() == playPauseButton.getId()) {
        }
    }

    @Override
    public void onMusicInfoChanged(String musicName, String artistName) {
        D.log("musicName  = " + musicName);
    }

    @Override
    public void onMusicPicChanged(String url) {
        D.log("onMusicPicChanged  = ");
        // Sets the download button image from the local table. A finished download saved under the
        // item id plus "mp3", or a type 3 item, shows the downloaded image. Otherwise the
        // selectable download image is used. A matching record that is marked read is set back to
        // unread and written back with the Replace conflict rule.
        if(tvDown==null || player ==null|| player.getPlayQueue() ==null||player.getPlayQueue().getItem() == null){
            return;
        }

        ArrayList<DownVideoBean> downVideoBeans = LiteOrmHelper.getInstance().query(
                QueryBuilder.create(DownVideoBean.class)
                        .whereEquals("downStatus", DownVideoBean.STATUS_DONE)
                        .whereAppendAnd()
                        .whereEquals("youtube_id", player.getPlayQueue().getItem().getId()+"mp3"));
        if(downVideoBeans !=null && downVideoBeans.size() >0) {
            DownVideoBean downVideoBean = downVideoBeans.get(0);
            if(downVideoBean.isRead()){
                downVideoBean.setRead(false);
                LiteOrmHelper.getInstance().update(downVideoBean, ConflictAlgorithm.Replace);
            }
            if (!TextUtils.isEmpty(player.getPlayQueue().getItem().getId())) {
                tvDown.setBackgroundResource(R.drawable.ic_down_status_download);
            } else {
                tvDown.setBackgroundResource(R.drawable.button_download_select);
            }
        }
        else if(player.getPlayQueue().getItem().getType() == 3){
            tvDown.setBackgroundResource(R.drawable.ic_down_status_download);
        } else {

            tvDown.setBackgroundResource(R.drawable.button_download_select);

        }
    }

    @Override
    public void onMusicChanged(DiscView.MusicChangedStatus musicChangedStatus) {
        LogUtil.d("dlj=","musicChangedStatus="+musicChangedStatus);
        switch (musicChangedStatus) {
            case NEXT:
                if (mDisc.getCurrentIndex() != player.getPlayQueue().getIndex()) {
                    if (!isClick && player != null) {
                        player.onSelected(player.getPlayQueue().getStreams().get(mDisc.getCurrentIndex()));
                        setPlayNextState();
                    }
                    isClick = false;
                }
                break;
            case LAST:
                if (mDisc.getCurrentIndex() != player.getPlayQueue().getIndex()) {
                    if(!isClick && player != null ) {
                        player.onSelected(player.getPlayQueue().getStreams().get(mDisc.getCurrentIndex()));
                        setPlayNextState();
                    }
                isClick = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSelected(PlayQueueItem item) {
        super.onSelected(item);
        if (mDisc != null){
            mDisc.selectOnePlay(item);
        }
    }

    @Override
    protected void buildQueue() {
        // After the base class builds the queue, the disc is loaded with the adapter's items and
        // the current index.
        super.buildQueue();
        if (mDisc != null && player != null){
            mDisc.setMusicDataList(player.getPlayQueueAdapter().getItems(),player.getPlayQueue().getIndex());
        }
    }

    /**
     * Created in onCreate, passed to the share, download and more dialogs, and fed every activity
     * result.
     */
    CallbackManager callbackManager;

    public ProgressDialogs progressDialog;
    /**
     * Each call creates a new dialog and replaces the field. dismissProgressDialog closes only the
     * newest one. Once the activity is finishing, nothing is shown and the previous value,
     * possibly null, is returned.
     */
    public ProgressDialogs showProgressDialog(CharSequence title) {
        if (isValidContext()) {
            progressDialog = new ProgressDialogs(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setText(title);
            progressDialog.show();
        }
        return progressDialog;
    }

    public void dismissProgressDialog() {
        if (isValidContext() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public ProgressDialogs showProgressDialog(@StringRes int resId) {
        if (isValidContext()) {
            progressDialog = new ProgressDialogs(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            // A resource id of 0 stands for the default loading text.
            if (resId == 0) {
                progressDialog.setText(R.string.text_loading);

            } else {
                progressDialog.setText(resId);
            }
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * isDestroyed exists only from API 17, so older versions check isFinishing alone.
     */
    private boolean isValidContext() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) ? !this.isDestroyed() && !this.isFinishing() : !this.isFinishing();
    }
    @Override
    protected void onDownlaod(PlayQueueItem currentItem) {
        super.onDownlaod(currentItem);
        if (currentItem== null ) {
            return;
        }
        SharedPreferencesUtil.setBoolean(this,"DOWN_CLICK_BEFORE",true);
        if(currentItem.getType() == 1){
            if (!TextUtils.isEmpty(currentItem.getId())) {
                if (UIHelper.goDownLoadVideos(this, currentItem.getId(), currentItem.getTitle(), callbackManager)) {
                    int num = Integer.valueOf(tv_search_num.getText().toString()) + 1;
                    if (num == 0) {
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText("" + num);
                    }
                }
            }
        } else {

            SharedPreferencesUtil.setBoolean(this,"DOWN_CLICK_BEFORE",true);
            boolean downLoadIsHave = DownStreamUtils.getInstance().getDownLoadIsHave(currentItem.getUrl(), currentItem.getTitle(), currentItem.getUrl());
            if (downLoadIsHave) {
                ToastUtil.showToast(this,getResources().getString(R.string.already_downed));
            }else{
                int num = Integer.valueOf(tv_search_num.getText().toString()) + 1;
                if (num == 0) {
                    tv_search_num.setVisibility(View.GONE);
                } else {
                    tv_search_num.setVisibility(View.VISIBLE);
                    tv_search_num.setText("" + num);
                }
                String cover = "";
                if (playList!=null) cover = playList.cover;
                DownStreamUtils.getInstance().setupActionBarPodcastHandler(currentItem.getUrl(), currentItem.getTitle(),cover,currentItem.getUrl());
            }
        }


    }

    @Override
    protected void showInternalSinglePlay() {
    }

    private void loadAdvanceNativeAds() {
    }

    /**
     * Lowers the badge by one for each finished download while it is visible. Reaching 0 writes
     * "0" and hides it, so a later increase starts again from 0: "3" becomes 2, and "1" hides the
     * badge.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (null != intent) {
                if (tv_search_num.getVisibility() == View.VISIBLE) {
                    int num = Integer.valueOf(tv_search_num.getText().toString()) - 1;
                    if (num == 0) {
                        tv_search_num.setText("" + num);
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText("" + num);
                    }
                }
            }
        }

    }

    @Override
    public String getTag() {
        return TAG;
    }
}
