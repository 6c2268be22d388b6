package com.lorvotia.SkyBeat.ui.fragment;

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
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.lorvotia.SkyBeat.ui.activity.LocalVideoPlayerActivity;
import com.lorvotia.SkyBeat.ui.dialogs.PlayOrSaveNewDialog;
import com.lorvotia.SkyBeat.ui.popwindow.FavAndListsDialog;
import com.shapps.mintubeapp.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import de.greenrobot.event.EventBus;

/**
 * The downloads page: every queued or finished download with its state. When the main screen
 * turns to it ("download_sd_permiss") it reloads and tells the main screen whether there is
 * anything to edit ("download_editall" / "download_editall_no"); it also reloads when
 * LocalYtbEditActivity has edited the downloads (EventBus "onDownLoadList"). A tap on a finished
 * song opens its sheet (PlayOrSaveNewDialog), whose delete and rename the page does; a tap on a
 * finished video plays it (LocalVideoPlayerActivity).
 */
public class MyDownloadFragment extends Fragment implements PlayOrSaveNewDialog.IDelLocalListener {
    private ListView list;
    private List<DownVideoBean> downloads;
    private Subscription events;

    public static MyDownloadFragment newInstance(int type) {
        MyDownloadFragment fragment = new MyDownloadFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_download, container, false);
        list = view.findViewById(R.id.download_list);
        // The empty view shows whenever the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.download_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Positions map straight onto downloads, because refresh builds the rows from that
                // list in the same order.
                DownVideoBean bean = downloads.get(position);
                // Taps on unfinished downloads do nothing.
                if (bean.downStatus != DownVideoBean.STATUS_DONE) {
                    return;
                }
                if (bean.isAudio()) {
                    PlayOrSaveNewDialog sheet = new PlayOrSaveNewDialog(getContext(), bean, true);
                    sheet.setDelLocalListener(MyDownloadFragment.this);
                    sheet.show();
                } else {
                    startActivity(new Intent(getContext(), LocalVideoPlayerActivity.class)
                            .putExtra(LocalVideoPlayerActivity.VIDEO_PATH, bean.getAddress()));
                }
            }
        });
        events = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if ("download_sd_permiss".equals(event)) {
                    // Posted on the main thread. The main screen learns whether there is anything
                    // to edit.
                    RxBus.getInstance().post(refresh() ? "download_editall" : "download_editall_no");
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
        // Both buses are released in onDestroyView.
        EventBus.getDefault().register(this);
        refresh();
        return view;
    }

    /** LocalYtbEditActivity's "onDownLoadList": the downloads were edited. */
    public void onEventMainThread(String event) {
        if ("onDownLoadList".equals(event)) {
            refresh();
        }
    }

    @Override
    public void onDeleteLocalMv(String address) {
        // The result of the file delete is not checked. The database rows are removed even when
        // the file stays.
        new File(address).delete();
        // Every row stored with this exact address is removed, including duplicates.
        for (DownVideoBean bean : downloadsAt(address)) {
            LiteOrmHelper.getInstance().delete(bean);
        }
        refresh();
    }

    /** Asks for the new name, renames the file in its folder (keeping its ending) and the download. */
    @Override
    public void onRenameLocalMv(final String address) {
        FavAndListsDialog.askName(getContext(), R.string.rename, new Action1<String>() {
            @Override
            public void call(String name) {
                File file = new File(address);
                // The ending starts at the last dot: "a.b.m4a" gives ".m4a". A name with no dot
                // gives "".
                String ending = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf('.')) : "";
                File renamed = new File(file.getParent(), name + ending);
                // If the rename fails, neither the file nor the rows change, and nothing is shown.
                if (file.renameTo(renamed)) {
                    for (DownVideoBean bean : downloadsAt(address)) {
                        bean.address = renamed.getPath();
                        // The file name is stored without the ending, while the address keeps it.
                        bean.setFileName(name);
                        LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Replace);
                    }
                    refresh();
                }
            }
        });
    }

    private static List<DownVideoBean> downloadsAt(String address) {
        // Matches the stored address exactly.
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(DownVideoBean.class).whereEquals("address", address));
    }

    /** Shows the downloads; true when there are any. */
    private boolean refresh() {
        // Takes all downloads, finished or not. Their order fixes the row positions used by taps.
        downloads = LiteOrmHelper.getInstance().query(DownVideoBean.class);
        List<String> rows = new ArrayList<>();
        for (DownVideoBean bean : downloads) {
            // An unfinished row reads as its title followed by " · " and the downloading text.
            rows.add(bean.getTitle() + (bean.downStatus == DownVideoBean.STATUS_DONE ? "" : " · " + getString(R.string.downloading)));
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        return !rows.isEmpty();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // events is always set in onCreateView, so it is never null here.
        events.unsubscribe();
        EventBus.getDefault().unregister(this);
    }
}
