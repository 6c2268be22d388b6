package com.lorvotia.SkyBeat.ui.popwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.ui.adapter.AddToAdapter;
import com.lorvotia.SkyBeat.ui.dialogs.BaseDialog;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Saves one song, or the songs of a list, to the favourites, to one of the user's own playlists
 * (not the favourites or a kept album), or to a new playlist, in the local database.
 */
public class FavAndListsDialog extends BaseDialog {
    private final List<SongList> songs;
    private final List<PlayList> playLists = new ArrayList<>();

    public FavAndListsDialog(Context context, SongList song, PlayList list) {
        super(context, R.style.NoBackGroundDialog);
        // A single song wins over a list, and the list's own songs list is used. With neither, the
        // actions still run with no songs.
        songs = song != null ? Collections.singletonList(song)
                : list != null ? list.songs : Collections.<SongList>emptyList();
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_fav_and_lists;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView lvPlaylists = findViewById(R.id.lv_playlists);
        // Only these two rows get click handlers here. A playlist is picked by tapping the list
        // below.
        for (int id : new int[]{R.id.ll_favorite, R.id.ll_new_playlist}) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListeners(v);
                }
            });
        }
        final AddToAdapter adapter = new AddToAdapter(context, playLists);
        lvPlaylists.setAdapter(adapter);
        lvPlaylists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // playLists is filled before the adapter is told of the change, so a tapped
                // position matches an entry.
                saveTo(playLists.get(position));
            }
        });
        addSubscription(AppRepository.getInstance().playLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PlayList>>() {
                    @Override
                    public void call(List<PlayList> lists) {
                        for (PlayList p : lists) {
                            // Kept albums (with an albumId) and the favourites are not offered as
                            // targets.
                            if (p.albumId == null && !"_KEY_FAVORITE".equals(p.name)) {
                                playLists.add(p);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    void onClickListeners(View view) {
        if (view.getId() == R.id.ll_favorite) {
            List<Observable<SongList>> saves = new ArrayList<>();
            for (SongList song : songs) {
                saves.add(AppRepository.getInstance().setSongAsFavorite(song, true));
            }
            // concat runs the saves one after another, and toList waits for all of them, so the
            // toast shows once. With no songs it still shows.
            done(Observable.concat(Observable.from(saves)).toList(), R.string.add_favorite_success);
            return;
        }
        // Any other row is the new-playlist row, so a name is asked for.
        askName(context, new Action1<String>() {
            @Override
            public void call(String name) {
                PlayList playList = new PlayList();
                playList.name = name;
                saveTo(playList);
            }
        });
    }

    /** Asks for a new playlist's name; a blank one is dropped. */
    public static void askName(Context context, final Action1<String> named) {
        askName(context, R.string.new_playlist, named);
    }

    /** Asks for a name under the title; a blank one is dropped. */
    public static void askName(Context context, int title, final Action1<String> named) {
        final EditText name = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(name)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed, so "  Road  " becomes "Road". A blank name is
                        // dropped without a message.
                        if (!TextUtils.isEmpty(name.getText().toString().trim())) {
                            named.call(name.getText().toString().trim());
                        }
                    }
                })
                .show();
    }

    private void saveTo(PlayList playList) {
        // Songs go to addSong from last to first: A, B, C are added as C, B, A.
        for (int i = songs.size() - 1; i >= 0; i--) {
            playList.addSong(songs.get(i));
        }
        // An existing cover is kept. Otherwise the first song's album name is stored in it.
        if (TextUtils.isEmpty(playList.cover) && !songs.isEmpty()) {
            playList.cover = songs.get(0).getAlbum_name();
        }
        playList.prepare();
        // The same create stores a new playlist and an existing one that received songs.
        done(AppRepository.getInstance().create(playList), R.string.addto_playlist_success);
    }

    private void done(Observable<?> save, final int tip) {
        save.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        ToastUtil.showToast(context, UiUtils.getString(tip));
                    }
                });
        // Closes at once without waiting for the save. The toast comes later on the main thread.
        dismiss();
    }
}
