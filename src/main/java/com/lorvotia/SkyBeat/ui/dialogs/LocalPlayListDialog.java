package com.lorvotia.SkyBeat.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.localplayer.LocalMusic;
import com.lorvotia.SkyBeat.localplayer.LocalPlayList;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;
import com.lorvotia.SkyBeat.util.ToastUtil;
import com.lorvotia.SkyBeat.util.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Adds local tracks (downloads carry their YouTube id, isYoutube) to one of the local playlists,
 * or to a new one, in the local database; a track already in the list by its path is not added
 * twice. The listener hears true once they are saved.
 */
public class LocalPlayListDialog extends BaseDialog {
    private final List<LocalMusic> musics;
    private final List<LocalPlayList> playLists = new ArrayList<>();
    private ISaveSuccessListener listener;

    public interface ISaveSuccessListener {
        void saveSuccessListener(boolean isShow);
    }

    public LocalPlayListDialog(Context context, List<LocalMusic> musics, boolean isYoutube) {
        super(context, R.style.NoBackGroundDialog);
        this.musics = musics;
    }

    public void setListener(ISaveSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.layout_fav_and_lists;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the one the favourites-and-lists dialog uses; here the favourite row is
        // hidden and only playlists are offered.
        findViewById(R.id.ll_favorite).setVisibility(View.GONE);
        findViewById(R.id.ll_new_playlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavAndListsDialog.askName(context, new Action1<String>() {
                    @Override
                    public void call(String name) {
                        LocalPlayList list = new LocalPlayList();
                        list.name = name;
                        saveTo(list);
                    }
                });
            }
        });
        // names and playLists are filled together, so one row position indexes both.
        final List<String> names = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        ListView lvPlaylists = findViewById(R.id.lv_playlists);
        lvPlaylists.setAdapter(adapter);
        lvPlaylists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only once the query has filled both lists, so the position is always
                // within playLists.
                saveTo(playLists.get(position));
            }
        });
        // The query runs on an I/O thread. It goes through addSubscription, so dismissing before
        // it ends cancels it and the lists stay empty.
        addSubscription(Observable.fromCallable(new Callable<List<LocalPlayList>>() {
            @Override
            public List<LocalPlayList> call() {
                return LiteOrmHelper.getInstance().query(LocalPlayList.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<LocalPlayList>>() {
            @Override
            public void call(List<LocalPlayList> lists) {
                for (LocalPlayList list : lists) {
                    playLists.add(list);
                    // Concatenating with "" turns a null name into the text "null" rather than
                    // failing.
                    names.add(list.name + "");
                }
                adapter.notifyDataSetChanged();
            }
        }));
    }

    private void saveTo(final LocalPlayList list) {
        // Not passed to addSubscription, so the dismiss() below does not cancel the save; the
        // toast and listener still run after the dialog closes.
        Observable.fromCallable(new Callable<LocalPlayList>() {
            @Override
            public LocalPlayList call() {
                for (LocalMusic music : musics) {
                    boolean kept = false;
                    for (LocalMusic in : list.localMusics) {
                        // Tracks count as the same when their local paths are equal. Tracks added
                        // earlier in this loop are compared too, so a path repeated in musics is
                        // added once.
                        kept |= in.getLocalPath().equals(music.getLocalPath());
                    }
                    if (!kept) {
                        list.localMusics.add(music);
                    }
                }
                // Saves the whole list, old tracks and new, on the I/O thread.
                LiteOrmHelper.getInstance().save(list);
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LocalPlayList>() {
            @Override
            public void call(LocalPlayList saved) {
                ToastUtil.showToast(context, UiUtils.getString(R.string.addto_playlist_success));
                if (listener != null) {
                    listener.saveSuccessListener(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Failures of the save reach here. false tells the listener nothing was saved, and
                // no toast is shown.
                if (listener != null) {
                    listener.saveSuccessListener(false);
                }
            }
        });
        // Closes at once, before the save has finished.
        dismiss();
    }
}
