package com.lorvotia.SkyBeat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.bean.LoginBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.ui.activity.MainActivity;
import com.lorvotia.SkyBeat.ui.widget.MyListView;
import com.lorvotia.SkyBeat.util.SPUtil;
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
import stubs.signin.SignIn;

/**
 * The "My Music" page: recently played, downloads, settings, the favourite songs and
 * the own playlists (tap one to play it, or create a new one). A Boolean true on the bus (the
 * main screen turning to this page) reloads the counts and lists.
 */
public class MyMusicNewFragment extends Fragment {
    /**
     * The playlist stored under this name holds the favourites. It is counted on its own and kept
     * out of the own-playlist list. FavAndListsDialog filters out the same name.
     */
    static final String FAVORITE = "_KEY_FAVORITE";
    /**
     * Handed to the detail screen with every list played from these pages.
     */
    static final int SOURCE = 2;

    TextView mImgSign, mTvTip, mTvName, recent_size, favorite_size_web, tvDownsize, tv_complate, tvFavWebRed,
            tvPodcastSize, tvCreateSong, tvCreateSongNumber, tvFavoriteSong, tvFavoriteSongNumber;
    ImageView mIvIcon;
    View recentView, mLocal, mWeb, vDownload;
    LinearLayout adContainer, mHeadCreateView, mHeadFavoriteView;
    RelativeLayout mRlHead, ivCreateSong;
    MyListView mWlistView, mYtbPlList, mYtbChList;
    CheckBox cbCreateSong, cbFavoriteSong;

    private Unbinder unbinder;
    private Subscription events;
    /**
     * Filled in the same loop as the row names, so an index here is the tapped row's position.
     */
    final List<PlayList> playLists = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_music_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        mWlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                play(playLists.get(position));
            }
        });
        events = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // true is posted after sign-in and after a playlist is created, and also by the
                // main screen.
                if (Boolean.TRUE.equals(event)) {
                    refresh();
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
        refresh();
        return view;
    }

    /** Counts and lists from the local database and the recently played list. */
    void refresh() {
        // The sign-in button hides once IS_LOGIN is set.
        mImgSign.setVisibility(App.mACache.get("IS_LOGIN", false) ? View.GONE : View.VISIBLE);
        // Shows 0 when there is no recently played list yet.
        recent_size.setText(String.valueOf(DataSource.recentPlayList == null ? 0 : DataSource.recentPlayList.songs.size()));
        // Counts every download, including unfinished ones.
        tvDownsize.setText(String.valueOf(LiteOrmHelper.getInstance().query(DownVideoBean.class).size()));
        AppRepository.getInstance().playLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PlayList> lists) {
                        // The answer can come after the view is gone. Unbinding clears the bound
                        // fields, so a null list means there is nothing to update.
                        if (mWlistView == null) {
                            return;
                        }
                        PlayList favorites = null;
                        // Cleared and refilled together with the names, so taps always match the
                        // current rows.
                        playLists.clear();
                        List<String> names = new ArrayList<>();
                        for (PlayList p : lists) {
                            if (FAVORITE.equals(p.name)) {
                                favorites = p;
                            } else {
                                playLists.add(p);
                                // A row reads like "Road trip (12)".
                                names.add(p.name + " (" + p.songs.size() + ")");
                            }
                        }
                        favorite_size_web.setText(String.valueOf(favorites == null ? 0 : favorites.songs.size()));
                        mWlistView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                    }
                });
    }

    public void onClickAction(View v) {
        open(this, v.getId());
    }

    /** What the entries of both My Music pages open; the app has no podcast list screen. */
    static void open(final Fragment page, final int id) {
        // Ids not listed here do nothing.
        if (id == R.id.relative_recently) {
            play(page, DataSource.recentPlayList);
        } else if (id == R.id.relative_download) {
            UIHelper.goLocalMVDownload(page.getActivity());
        } else if (id == R.id.img_sign) {
            signIn(page.getActivity());
        } else if (id == R.id.tv_setting) {
            UIHelper.gotoSetting(page.getActivity());
        } else if (id == R.id.relative_favorite_web || id == R.id.relative_favorite || id == R.id.create_playlist_web) {
            AppRepository.getInstance().playLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<PlayList>>() {
                        @Override
                        public void call(List<PlayList> lists) {
                            PlayList favorites = null;
                            for (PlayList p : lists) {
                                if (FAVORITE.equals(p.name)) {
                                    favorites = p;
                                }
                            }
                            // The favourite entries play the favourites. Nothing happens when
                            // there are none or they are empty.
                            if (id != R.id.create_playlist_web) {
                                play(page, favorites);
                                return;
                            }
                            PlayList created = new PlayList();
                            // The number is the count of own playlists plus one. With favourites
                            // and 3 own lists, lists.size() is 4. Without favourites it is 3 + 1 =
                            // 4.
                            created.name = page.getString(R.string.new_playlist_name, lists.size() + (favorites == null ? 1 : 0));
                            // No scheduler is set for the create. When it finishes, true is posted
                            // so the pages reload their lists.
                            AppRepository.getInstance().create(created).subscribe(new Action1<PlayList>() {
                                @Override
                                public void call(PlayList playList) {
                                    RxBus.getInstance().post(true);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Signs in with the sign-in service's account id; the app's server answers with its user, kept
     * where the logged-in paths read it, and the main screen offers the sync of the local lists.
     */
    private static void signIn(final Activity activity) {
        // This id is sent to the server and, after a successful answer, kept as LOGIN_TPID.
        final String tpid = SignIn.signIn(activity);
        DataSource.onLogin(tpid, new ICallback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                super.onResponse(call, response);
                // With no body or no data, nothing is saved and the user stays signed out without
                // a message.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                LoginBean.DataBean user = response.body().getData();
                App.mACache.put("IS_LOGIN", true);
                SPUtil.saveData(activity, "LOGIN_USERID", user.getUser_id());
                SPUtil.saveData(activity, "LOGIN_TPID", tpid);
                // Reloads pages listening for true, such as this one, so the sign-in button hides.
                RxBus.getInstance().post(true);
                activity.startActivity(new Intent(activity, MainActivity.class).putExtra("SYNC_DATA", user));
            }
        });
    }

    private void play(PlayList list) {
        play(this, list);
    }

    private static void play(Fragment page, PlayList list) {
        // A null or empty list does nothing. The index is reset on the list object itself, so
        // playing the recent list rewinds DataSource.recentPlayList too.
        if (list != null && !list.songs.isEmpty()) {
            list.playingIndex = 0;
            UIHelper.gotoDetail(page.getActivity(), list, SOURCE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, bus posts no longer reload this view.
        events.unsubscribe();
        unbinder.unbind();
    }
}
