/*
 * Shows one remote playlist (an album) as a song list with a header for favoriting, playing all
 * and multi-select editing, plus a banner ad for users who are not VIP. onCreate reads the album
 * id, header type and source code from the arguments, and onViewCreated builds the header and
 * starts the ad. getData fetches the playlist through DataSource, and onSuccess marks songs
 * already in the local "_KEY_FAVORITE" playlist, builds playListcache and hands the data to
 * AlbumAdapter. playListcache is shared by play-all, item clicks and local favoriting, so those
 * paths rely on onSuccess having run first. The album's favorite state is kept in
 * SharedPreferences and the local repository when logged out, and on the server when logged in.
 */
package com.lorvotia.SkyBeat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.CallbackManager;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.CommonBeans;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.RecommendListData;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.event.FavoriteChangeEvent;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.data.event.PlayListUpdatedEvent;
import com.lorvotia.SkyBeat.ui.adapter.AlbumAdapter;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;
import com.lorvotia.SkyBeat.ui.popwindow.PlayListsDialog;
import com.lorvotia.SkyBeat.util.LogUtils;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.ShareUtils;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * List fragment for one album; it is its own listener for row clicks, row child clicks and header
 * button clicks.
 */
public class AlbumFragment extends ListFragment<RecommendListData> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Argument keys read in onCreate: album id, header type and the source code sent with every
     * PointEvent call.
     */
    public static final String KEY_ID = "key_id";
    public static final String KEY_type = "KEY_type";
    public static final String SOURCE_FROM = "SOURCE_FROM";
    /**
     * Header type; AlbumAdapter.type_banner picks the banner header layout, and the value is also
     * passed to adapter.setAlbum.
     */
    public int mtype;
    /**
     * Source code prefixed to each analytics event, defaulting to 4 when the argument is absent.
     */
    public int mSourceFrom;
    @BindView(R.id.rl_add_to_playlist)
    RelativeLayout rl_add_to_playlist;
    @BindView(R.id.banner_container)
    LinearLayout adContainer;
    /**
     * Playable copy of the loaded album; null until onSuccess's local playlist query emits.
     */
    private PlayList playListcache;
    private TextView tv_edit;
    private View header;

    private CheckBox cb_check_all;
    private AlbumAdapter adapter;
    /**
     * Current favorite state of the album, flipped before it is saved and flipped back when a
     * logged-in request fails.
     */
    private boolean isFavorite = false;
    private String albumId;
    /**
     * Whether the list is in multi-select edit mode; toggled by the header edit button.
     */
    boolean editAll = false;
    boolean checkAll = false;
    CallbackManager callbackManager;
    AdView fAdView;
    RecommendListData mRecomList;
    /**
     * Starts true so leaving edit mode shows the banner container unless the Facebook banner has
     * reported an error.
     */
    boolean isFacebookAds = true;
    /**
     * Login flag read once in onViewCreated; it decides between local and server favorites.
     */
    boolean isLogin = false;
    /**
     * Songs whose row checkbox is ticked, added and removed in onItemChildClick.
     */
    List<SongList> songLists = new ArrayList<>();
    /**
     * Select-all checkbox in the host activity's toolbar, not in this fragment's layout; may be
     * null.
     */
    CheckBox mCbExit;
    private View ll_check_all;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; a missing album id makes getData return without loading
        // anything.
        albumId = getArguments().getString(KEY_ID, null);
        mtype = getArguments().getInt(KEY_type);
        mSourceFrom = getArguments().getInt(SOURCE_FROM, 4);
        PointEvent.youngtunes_playlist_sh(mSourceFrom + "", albumId);
        // Looked up in the activity, so it is null when the activity layout has no such view, and
        // every use checks for that.
        mCbExit = getActivity().findViewById(R.id.cb_edit_title);
        if (mCbExit != null) {
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (adapter != null) {
                        // Ticking or unticking the toolbar checkbox selects or clears every row
                        // through the adapter.
                        adapter.setCheckAlls(isChecked);
                    }
                }
            });
        }
    }


    /**
     * Hides the banner container and builds an AdMob request; any exception is printed and not
     * rethrown.
     */
    private void loadAdmob() {
        if (adContainer != null)
            adContainer.setVisibility(View.GONE);
        try {
            AdRequest request = new AdRequest.Builder().build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the container, adds a 50dp Facebook banner to it and starts loading; the listener
     * records whether it succeeded.
     */
    private void loadFacebookAds() {
        if (adContainer != null)
            adContainer.setVisibility(View.VISIBLE);

        fAdView = new AdView(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // Fall back to AdMob when the Facebook banner fails
        fAdView.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                // Recording the failure keeps changUI from showing the empty container again when
                // edit mode ends.
                isFacebookAds = false;
                if (adContainer != null)
                    adContainer.setVisibility(View.GONE);

                loadAdmob();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                isFacebookAds = true;

            }
        });

        if (adContainer != null)
            adContainer.addView(fAdView);
        fAdView.loadAd();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before any dialog can open; showOperatDialog passes it to PlayListsDialog and
        // onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        // Ads are skipped for VIP users and when the fragment is no longer attached to an
        // activity.
        if (isAdded() && !ShareUtils.isVIP()) {
            loadFacebookAds();
        }

        // Read only here, so a login made while this view exists is not seen until the view is
        // created again.
        isLogin = App.mACache.get("IS_LOGIN", false);
        // The banner type gets its own header layout; every other type shares item_album_header.
        if (mtype == AlbumAdapter.type_banner) {
            header = LayoutInflater.from(getActivity()).inflate(R.layout.item_album_header_banner, null);
        } else
            header = LayoutInflater.from(getActivity()).inflate(R.layout.item_album_header, null);

        // All header buttons route to onClick, which tells them apart by view id.
        header.findViewById(R.id.linear_favorite).setOnClickListener(this);
        header.findViewById(R.id.edit_check).setOnClickListener(this);
        header.findViewById(R.id.play_all).setOnClickListener(this);
        ll_check_all = header.findViewById(R.id.ll_check_all);
        cb_check_all = header.findViewById(R.id.cb_check_all);
        cb_check_all.setOnClickListener(this);

        rl_add_to_playlist.setOnClickListener(this);
        tv_edit = header.findViewById(R.id.tv_edit);
        // Not logged in: the favorite state is kept locally
        if (!isLogin) {
            // Logged-out favorites are stored per album under "FAVORITE_ALBUM" plus the id, e.g.
            // "FAVORITE_ALBUM42" for album "42"; logged-in users get the flag from the server in
            // onSuccess.
            isFavorite = (boolean) SPUtil.getData(getActivity(), "FAVORITE_ALBUM" + albumId, false);
            ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);

        }

    }

    @Override
    protected void getData(final OnListDataLoadListener listener) {
        // With no album id the listener is never called, so neither onSuccess nor onFailed runs.
        if (albumId == null) return;
        DataSource.getPlayList(albumId, new ICallback<RecommendListData>() {
            @Override
            public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                super.onResponse(call, response);
                // The body can be null on an HTTP error; onSuccess then shows nothing.
                listener.Success(response.body());
            }

            @Override
            public void onFailure(Call<RecommendListData> call, Throwable t) {
                super.onFailure(call, t);
                // onFailed receives only the exception message, and it does nothing in this class.
                listener.Failed(t.getMessage());
            }
        });
    }


    @Override
    protected Subscription subscribeEvents() {
        // Listens on the RxBus on the main thread; a FavoriteChangeEvent copies the new favorite
        // flag onto the first row with the same youtube_id and stops there.
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof FavoriteChangeEvent) {
                            SongList song = ((FavoriteChangeEvent) event).song;
                            for (SongList recommendSong : adapter.getData()) {
                                if (recommendSong.youtube_id.equals(song.youtube_id)) {
                                    recommendSong.favorite = song.favorite;
                                    return;
                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Empty because the whole playlist arrives in a single getPlayList response.
     */
    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    protected void onSuccess(final RecommendListData data) {
        mRecomList = data;
        if (isLogin && data != null && data.getData() != null) {
            // For logged-in users the server's fav_flag decides the header icon; only the value 1
            // counts as favorited.
            isFavorite = data.getData().getFav_flag() == 1;
            ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);

        }

        // Without songs the header is never added and the adapter keeps its empty list.
        if (data == null || data.getData() == null || data.getData().getSongs_info() == null) return;
        try {
            // The title view lives in the activity; a missing view makes setText throw, which is
            // printed and ignored.
            TextView tvTitle = getActivity().findViewById(R.id.toolbar_title);
            if (data.getData().getPlaylist_name() != null)
                tvTitle.setText("" + data.getData().getPlaylist_name());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the local playlists on the io thread and handles the result on the main thread,
        // where the header and adapter are touched.
        AppRepository.getInstance().playLists().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without the local playlists the songs still show, unmarked.
                        onNext(null);
                    }

                    @Override
                    public void onNext(List<PlayList> playlists) {
                        PlayList listFave = null;
                        if (playlists != null && playlists.size() > 0) {

                            for (PlayList p : playlists) {
                                // The local favorites playlist is found by its fixed name; only
                                // the first match is used.
                                if (p.name.equals("_KEY_FAVORITE")) {
                                    listFave = p;
                                    break;
                                }
                            }
                        }

                        // Mark songs that are already in the local favorites list
                        if (listFave != null && listFave.songs.size() > 0) {
                            // Compares each favorite with each loaded song by youtube_id, so 10
                            // favorites and 50 songs make 500 comparisons; matches are set true
                            // and no song is set false here.
                            for (int i = 0; i < listFave.songs.size(); i++) {
                                for (int j = 0; j < data.getData().getSongs_info().size(); j++) {
                                    if (listFave.songs.get(i).youtube_id.equals(data.getData().getSongs_info().get(j).youtube_id)) {
                                        data.getData().getSongs_info().get(j).favorite = true;
                                    }
                                }
                            }
                        }


                        // playListcache gets the album's name, id and cover, its songs inserted at
                        // index 0, then prepare(); play-all and row clicks start playback from it.
                        playListcache = new PlayList();
                        playListcache.name = data.getData().getPlaylist_name();
                        playListcache.albumId = albumId;
                        playListcache.cover = data.getData().getPlaylist_cover();
                        playListcache.addSong(data.getData().getSongs_info(), 0);
                        playListcache.prepare();
                        adapter.addHeaderView(header);
                        adapter.setAlbum(getContext(), data, mtype);
                    }
                });

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter starts empty and is filled in onSuccess; keeping it in the field lets the
        // RxBus handler and header buttons reach it.
        adapter = new AlbumAdapter(new ArrayList<SongList>());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_favorite) {
            // The flag is flipped before the result is known; the action code sent to PointEvent
            // differs for favorite and unfavorite.
            isFavorite = !isFavorite;
            if (isFavorite)
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "2", "", albumId, "");
            else
                PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "6", "", albumId, "");
            onFavoriteChanged();
        } else if (v.getId() == R.id.edit_check) {
            // Each tap enters or leaves edit mode, and changUI swaps the header text, bar, ad and
            // toolbar checkbox to match.
            editAll = !editAll;
            adapter.setEditAll(editAll);
            changUI(editAll);
        } else if (v.getId() == R.id.rl_add_to_playlist) {

            // Builds a temporary playlist of the checked songs for FavAndListsDialog; with nothing
            // checked a toast is shown and no dialog opens.
            PlayList list = new PlayList();
            if (adapter != null && adapter.getCheckedResources() != null && adapter.getCheckedResources().size() > 0) {
                list.addSong(adapter.getCheckedResources(), 0);
                showAddtoPlayList(null, list);
            } else {
                ToastUtil.showToast(getActivity(), getActivity()
                        .getString(R.string.not_choose_any_songs));
            }

        } else if (v.getId() == R.id.play_all) {
            PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "1", "", albumId, "");
            // Play all always starts at index 0; playListcache is set only in onSuccess, so this
            // relies on the album having loaded.
            playListcache.playingIndex = 0;
            UIHelper.gotoDetail(getContext(), playListcache, 0, mSourceFrom, true);
        } else if (v.getId() == R.id.cb_check_all) {
            // Toggles its own flag instead of reading the checkbox, so it changes on every tap.
            checkAll = !checkAll;
            adapter.setCheckAlls(checkAll);

        }

    }

    /**
     * show is true when entering edit mode: the event code differs, and the add-to-playlist bar
     * replaces the banner.
     */
    private void changUI(boolean show) {
        if (show) {
            PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "3", "", albumId, "");
        } else {
            PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "7", "", albumId, "");
        }

        tv_edit.setText(show ? R.string.cancel : R.string.edit);
        rl_add_to_playlist.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            adContainer.setVisibility(View.GONE);
        } else {
            // Leaving edit mode restores the banner container only while the Facebook banner has
            // not failed.
            if (isFacebookAds)
                adContainer.setVisibility(View.VISIBLE);
            else
                adContainer.setVisibility(View.GONE);
        }
        if (mCbExit != null) {
            if (!show) {
                // Unchecking the toolbar checkbox fires its listener, which clears every selection
                // through setCheckAlls(false).
                mCbExit.setChecked(false);
            }
            mCbExit.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Logged-out changes are saved and shown at once; logged-in changes go to the server, whose
     * callbacks update the icon.
     */
    private void onFavoriteChanged() {
        if (!isLogin) {
            SPUtil.saveData(getActivity(), "FAVORITE_ALBUM" + albumId, isFavorite);
            ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
            if (isFavorite) {
                ToastUtil.showToast(getActivity(),
                        getActivity().getString(
                                R.string.fav_success));
                // Favoriting stores playListcache in the local repository and broadcasts
                // PlayListUpdatedEvent with the stored playlist; errors are only logged.
                AppRepository.getInstance().create(playListcache)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d(e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            } else {
                ToastUtil.showToast(getActivity(),
                        getActivity().getString(
                                R.string.remove_success));
                // Unfavoriting passes playListcache to create and, once that emits, to delete,
                // broadcasting the deleted playlist; errors from delete are ignored.
                AppRepository.getInstance().create(playListcache)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PlayList>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.d(e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(PlayList p) {
                                AppRepository.getInstance().delete(playListcache)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<PlayList>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onNext(PlayList playList) {
                                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                                            }
                                        });
                            }
                        });
            }
        } else {
            if (isFavorite) {
                userAddCollections(albumId);
            } else {
                userDelCollections(albumId);
            }
        }
    }

    /**
     * Adds the album to the user's server collection; only status 200 updates the icon and posts
     * the "FAV_OR_UNFAV_PLAYLIST" string event, while every other outcome reverts isFavorite.
     */
    public void userAddCollections(final String albumId) {
        DataSource.userAddCollections(albumId, new ICallback<CommonBeans>() {
            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    // Only status 200 counts as success; any other status or no body reverts
                    // the flipped flag.
                    if (response.body().getStatus() == 200) {
                        ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.fav_success));
                        ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        isFavorite = !isFavorite;
                        ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.fav_failed));
                    }

                } else {
                    // A missing response or body reverts the flag without a toast; the icon was
                    // never changed, so it still matches.
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                // Network failure reverts the optimistic flip from onClick and shows the failure
                // toast.
                isFavorite = !isFavorite;
                ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.fav_failed));
            }
        });
    }

    /**
     * Removes the album from the server collection; it mirrors userAddCollections, with remove
     * messages and the same revert on any status but 200.
     */
    public void userDelCollections(String albumId) {
        DataSource.userDelCollections(albumId, new ICallback<CommonBeans>() {
            @Override
            public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.remove_success));
                        ((ImageView) header.findViewById(R.id.imageView_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        isFavorite = !isFavorite;
                        ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.remove_failed));
                    }

                } else {
                    isFavorite = !isFavorite;
                }
            }

            @Override
            public void onFailure(Call<CommonBeans> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtil.showToast(App.getInstance(), App.getInstance().getString(R.string.remove_failed));
            }
        });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is looked up in the adapter's data list at the given position; non-song entries
        // are ignored.
        Object obj = adapter.getData().get(position);
        if (obj instanceof SongList) {
            switch (view.getId()) {
                case R.id.cb_edit:
                    CheckBox cb = (CheckBox) view;
                    // The checkbox state is read after the tap, so a checked box means the song
                    // was just selected.
                    if (cb.isChecked())
                        songLists.add((SongList) obj);
                    else
                        songLists.remove(obj);
                    break;
                case R.id.item_menu:
                    // Opening a row's menu logs the song id and row position, then shows the
                    // per-song options dialog.
                    PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "5", ((SongList) obj).getYoutube_id(), "", position + "");
                    showOperatDialog((SongList) obj);
                    break;
            }
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not songs return early and do not start playback.
        SongList songList = adapter.getItem(position) instanceof SongList ? (SongList) adapter.getItem(position) : null;
        if (songList == null) return;
        PointEvent.youngtunes_playlist_cl(mSourceFrom + "", "4", songList.getYoutube_id(), albumId, position + "");
        // The tapped position becomes the playing index in playListcache, so this also relies on
        // onSuccess having run.
        playListcache.playingIndex = position;
        UIHelper.gotoDetail(getContext(), playListcache, mSourceFrom);
    }

    @Override
    protected void onFailed(String msg) {

    }

    /**
     * Forwards results to the Facebook CallbackManager so flows started from PlayListsDialog get
     * their result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the per-song options dialog and dismisses it once the song has been added to a
     * playlist.
     */
    public void showOperatDialog(SongList list) {
        final PlayListsDialog dialog = new PlayListsDialog(getActivity(), callbackManager, list);
        dialog.setListener(new PlayListsDialog.OptionListener() {
            @Override
            public void onToPlayListSuccess(boolean flag) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Opens the dialog for adding songs to favorites or a playlist; either a single song or a
     * whole list is passed, and here only the list is used.
     */
    private void showAddtoPlayList(SongList song, PlayList list) {
        FavAndListsDialog dialog = new FavAndListsDialog(getActivity(), song, list);
        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
