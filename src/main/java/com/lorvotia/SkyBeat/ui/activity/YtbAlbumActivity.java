package com.lorvotia.SkyBeat.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.base.BaseActivity;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.CommonBeans;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.RecommendListData;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.data.event.PlayListUpdatedEvent;
import com.lorvotia.SkyBeat.ui.irecyclerview.IRecyclerView;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;
import com.lorvotia.SkyBeat.util.GlideUtil;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A playlist ("album") of the server by its id: its cover, name and songs; play all, play one,
 * choose songs in edit mode and add them to a playlist, and keep the album as a favourite (on the
 * server when logged in, else in the local database).
 */
public class YtbAlbumActivity extends BaseActivity {
    public static final String KEY_ID = "key_id";
    public static final String SOURCE_FROM = "SOURCE_FROM";

    Toolbar mToolbar;
    IRecyclerView mListView;
    CollapsingToolbarLayout mCollapsingToolbar;
    ImageView mIvDrop;
    ImageView mIvCover;
    TextView mTvDesc;
    AppBarLayout mAppbarLayout;
    LinearLayout mPlayAll;
    RelativeLayout mRlCtn;
    CheckBox mCbExit;
    ImageView mIvRight;
    TextView mTvTitle;
    View mVEdit;
    View mVAddToplaylist;
    ImageView mIvSave;
    TextView mTvSave;
    View favParent;
    TextView mTvEditAll;
    View loading;
    View error;
    TextView mTvSongs;
    LinearLayout adContainer;

    private String albumId;
    private int sourceFrom;
    private final PlayList playList = new PlayList();
    private final SongAdapter adapter = new SongAdapter();
    private boolean editAll;
    private boolean isFavorite;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ytb_album;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumId = getIntent().getStringExtra(KEY_ID);
        // Without SOURCE_FROM, 4 is handed on to the player.
        sourceFrom = getIntent().getIntExtra(SOURCE_FROM, 4);
        initToolBar("");
        // The check-all box and the add-to-playlist bar appear only in edit mode.
        mIvRight.setVisibility(View.GONE);
        mCbExit.setVisibility(View.GONE);
        mVAddToplaylist.setVisibility(View.GONE);
        // The check-all box chooses every song or none.
        mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.checkAll(isChecked);
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        loading.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        DataSource.getPlayList(albumId, new ICallback<RecommendListData>() {
            @Override
            public void onResponse(Call<RecommendListData> call, Response<RecommendListData> response) {
                super.onResponse(call, response);
                RecommendListData body = response.body();
                // A missing body, data or song list counts as a failure; onFailure does not read
                // the throwable, so passing null is fine.
                if (body == null || body.getData() == null || body.getData().getSongs_info() == null) {
                    onFailure(call, null);
                    return;
                }
                loading.setVisibility(View.GONE);
                show(body.getData());
            }

            @Override
            public void onFailure(Call<RecommendListData> call, Throwable t) {
                loading.setVisibility(View.GONE);
                error.setVisibility(View.VISIBLE);
            }
        });
    }

    private void show(RecommendListData.DataBean album) {
        mTvTitle.setText(album.getPlaylist_name());
        mTvDesc.setText(album.getPlaylist_desc());
        GlideUtil.setImage(this, mIvCover, album.getPlaylist_cover());
        GlideUtil.setImage(this, mIvDrop, album.getPlaylist_cover());
        playList.name = album.getPlaylist_name();
        playList.albumId = albumId;
        playList.cover = album.getPlaylist_cover();
        // playList is reused, so it is cleared first; otherwise a reload would list the songs
        // twice.
        playList.songs.clear();
        playList.addSong(album.getSongs_info(), 0);
        mTvSongs.setText(getString(R.string.song_size, String.valueOf(playList.songs.size())));
        // Logged in, the server's fav_flag of 1 marks a favourite; otherwise the local flag is
        // read, keyed by album id, for example "FAVORITE_ALBUM42", false when never saved.
        isFavorite = isLogin() ? album.getFav_flag() == 1 : (Boolean) SPUtil.getData(this, "FAVORITE_ALBUM" + albumId, false);
        showFavorite();
        adapter.notifyDataSetChanged();
    }

    private static boolean isLogin() {
        return App.mACache.get("IS_LOGIN", false);
    }

    private void showFavorite() {
        mIvSave.setImageResource(isFavorite ? R.drawable.ic_favorite_1 : R.drawable.ic_favorite_2);
        mTvSave.setText(isFavorite ? R.string.favorited : R.string.favorite);
    }

    public void OnClickListener(View view) {
        switch (view.getId()) {
            case R.id.ll_playall:
                // Play all does nothing on an empty album and starts from the first song.
                if (!playList.songs.isEmpty()) {
                    UIHelper.gotoDetail(this, playing(0), 0, sourceFrom, true);
                }
                break;
            case R.id.edit_check:
                editAll = !editAll;
                mTvEditAll.setText(editAll ? R.string.cancel : R.string.edit);
                mVAddToplaylist.setVisibility(editAll ? View.VISIBLE : View.GONE);
                mCbExit.setVisibility(editAll ? View.VISIBLE : View.GONE);
                if (!editAll) {
                    // The check-all box clears the choice through its listener only when it
                    // actually changes; checkAll(false) also covers a box that was already
                    // unchecked.
                    mCbExit.setChecked(false);
                    adapter.checkAll(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl_add_to_playlist:
                if (adapter.checked.isEmpty()) {
                    ToastUtil.showToast(this, getString(R.string.not_choose_any_songs));
                } else {
                    PlayList chosen = new PlayList();
                    // The chosen songs in the order they were chosen.
                    chosen.addSong(new ArrayList<>(adapter.checked), 0);
                    FavAndListsDialog dialog = new FavAndListsDialog(this, null, chosen);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
                break;
            case R.id.linear_favorite:
                // The new state shows before the outcome is known; favoriteDone turns it back on
                // failure.
                isFavorite = !isFavorite;
                onFavoriteChanged();
                break;
        }
    }

    /** The album's songs for the player, which may shuffle them, from the given one. */
    private PlayList playing(int index) {
        // A new PlayList is handed over rather than playList, whose song order the adapter's
        // positions rely on.
        PlayList list = new PlayList();
        list.name = playList.name;
        list.cover = playList.cover;
        list.addSong(playList.songs, 0);
        list.playingIndex = index;
        return list;
    }

    /** The toolbar's right icon is not used on this screen; it stays hidden. */
    public void onViewClicked() {
    }

    private void onFavoriteChanged() {
        if (isLogin()) {
            ICallback<CommonBeans> callback = new ICallback<CommonBeans>() {
                @Override
                public void onResponse(Call<CommonBeans> call, Response<CommonBeans> response) {
                    super.onResponse(call, response);
                    // Only a body with status 200 counts as success.
                    favoriteDone(response.body() != null && response.body().getStatus() == 200);
                }

                @Override
                public void onFailure(Call<CommonBeans> call, Throwable t) {
                    favoriteDone(false);
                }
            };
            if (isFavorite) {
                DataSource.userAddCollections(albumId, callback);
            } else {
                DataSource.userDelCollections(albumId, callback);
            }
            return;
        }
        // Not logged in: the flag is saved first, then the album is created in the local database.
        SPUtil.saveData(this, "FAVORITE_ALBUM" + albumId, isFavorite);
        Observable<PlayList> saved = AppRepository.getInstance().create(playList);
        // Unfavouriting creates the album and then deletes what create returned.
        if (!isFavorite) {
            saved = saved.flatMap(new rx.functions.Func1<PlayList, Observable<PlayList>>() {
                @Override
                public Observable<PlayList> call(PlayList kept) {
                    return AppRepository.getInstance().delete(kept);
                }
            });
        }
        // The stored playlist is posted as PlayListUpdatedEvent on the main thread.
        saved.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlayList>() {
                    @Override
                    public void call(PlayList p) {
                        RxBus.getInstance().post(new PlayListUpdatedEvent(p));
                    }
                });
        // The local change is reported as done right away, without waiting for the database.
        favoriteDone(true);
    }

    /**
     * The tip is picked from the state that was attempted, before a failure turns isFavorite back,
     * so this order matters.
     */
    private void favoriteDone(boolean ok) {
        int tip = isFavorite ? (ok ? R.string.fav_success : R.string.fav_failed)
                : (ok ? R.string.remove_success : R.string.remove_failed);
        if (!ok) {
            isFavorite = !isFavorite;
        }
        showFavorite();
        ToastUtil.showToast(this, getString(tip));
    }

    /** The songs: a tap plays the album from that song, or, in edit mode, chooses it. */
    class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A LinkedHashSet keeps the songs in the order they were chosen and holds each one once.
         */
        final Set<SongList> checked = new LinkedHashSet<>();

        void checkAll(boolean all) {
            checked.clear();
            if (all) {
                checked.addAll(playList.songs);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ytb_song, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final SongList song = playList.songs.get(position);
            ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(song.getSong_name());
            ((TextView) holder.itemView.findViewById(R.id.album_name)).setText(song.getArtist_name());
            final CheckBox check = holder.itemView.findViewById(R.id.cb_edit);
            check.setVisibility(editAll ? View.VISIBLE : View.GONE);
            // Rows are recycled, so the check comes from the set on every bind.
            check.setChecked(checked.contains(song));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editAll) {
                        // remove() returns false when the song was not chosen, so one tap toggles
                        // it.
                        if (!checked.remove(song)) {
                            checked.add(song);
                        }
                        check.setChecked(checked.contains(song));
                    } else {
                        // Uses the row's position at tap time, since the position captured at bind
                        // time can be stale.
                        UIHelper.gotoDetail(YtbAlbumActivity.this, playing(holder.getAdapterPosition()), sourceFrom);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return playList.songs.size();
        }
    }
}
