package com.lorvotia.SkyBeat.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.bean.DownVideoBean;
import com.lorvotia.SkyBeat.data.db.LiteOrmHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The downloads page: every queued or finished download with its state. When the main screen
 * turns to it ("download_sd_permiss") it reloads and tells the main screen whether there is
 * anything to edit ("download_editall" / "download_editall_no").
 */
public class MyDownloadFragment extends Fragment {
    private ListView list;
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
        list.setEmptyView(view.findViewById(R.id.download_empty));
        events = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if ("download_sd_permiss".equals(event)) {
                    RxBus.getInstance().post(refresh() ? "download_editall" : "download_editall_no");
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
        refresh();
        return view;
    }

    /** Shows the downloads; true when there are any. */
    private boolean refresh() {
        List<String> rows = new ArrayList<>();
        for (DownVideoBean bean : LiteOrmHelper.getInstance().query(DownVideoBean.class)) {
            rows.add(bean.getTitle() + (bean.downStatus == DownVideoBean.STATUS_DONE ? "" : " · " + getString(R.string.downloading)));
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        return !rows.isEmpty();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        events.unsubscribe();
    }
}
