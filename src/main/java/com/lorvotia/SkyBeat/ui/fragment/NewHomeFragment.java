package com.lorvotia.SkyBeat.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.ui.irecyclerview.IRecyclerView;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The home page: the playlists kept on this device (tap one to play it). It reloads when the
 * main screen turns to it ("home"); when loading fails the retry button loads again.
 */
public class NewHomeFragment extends Fragment {
    IRecyclerView listView;
    Button btnRetry;
    private View empty;
    private Unbinder unbinder;
    private Subscription events;
    private final BaseQuickAdapter<PlayList, BaseViewHolder> adapter =
            new BaseQuickAdapter<PlayList, BaseViewHolder>(R.layout.item_home_playlist, new ArrayList<PlayList>()) {
                @Override
                protected void convert(BaseViewHolder helper, PlayList item) {
                    helper.setText(R.id.home_playlist_name, item.name + " (" + item.songs.size() + ")");
                }
            };

    public static NewHomeFragment newInstance() {
        return new NewHomeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        empty = view.findViewById(R.id.home_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View v, int position) {
                PlayList list = adapter.getItem(position);
                if (!list.songs.isEmpty()) {
                    list.playingIndex = 0;
                    UIHelper.gotoDetail(getContext(), list, 1);
                }
            }
        });
        events = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if ("home".equals(event)) {
                    load();
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
        load();
        return view;
    }

    void retryClick() {
        load();
    }

    private void load() {
        AppRepository.getInstance().playLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayList>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (btnRetry != null) {
                            btnRetry.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(List<PlayList> playLists) {
                        if (btnRetry != null) {
                            btnRetry.setVisibility(View.GONE);
                            empty.setVisibility(playLists.isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.setData(playLists);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        events.unsubscribe();
        unbinder.unbind();
    }
}
