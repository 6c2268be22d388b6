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
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.CloudPlayListBean;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.ui.adapter.AlbumAdapter;
import com.lorvotia.SkyBeat.ui.irecyclerview.IRecyclerView;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The home page: the albums the app's server offers (tap one to open its songs). It reloads when
 * the main screen turns to it ("home"); when loading fails the retry button loads again.
 */
public class NewHomeFragment extends Fragment {
    IRecyclerView listView;
    Button btnRetry;
    private View empty;
    private Unbinder unbinder;
    private Subscription events;
    /**
     * Created with the fragment, not the view. Its rows survive a destroyed view until the next
     * answer replaces them.
     */
    private final BaseQuickAdapter<CloudPlayListBean.DataBean.PlaylistsBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<CloudPlayListBean.DataBean.PlaylistsBean, BaseViewHolder>(R.layout.item_home_playlist,
                    new ArrayList<CloudPlayListBean.DataBean.PlaylistsBean>()) {
                @Override
                protected void convert(BaseViewHolder helper, CloudPlayListBean.DataBean.PlaylistsBean item) {
                    // A row reads like "Chill (25)".
                    helper.setText(R.id.home_playlist_name, item.getName() + " (" + item.getSongs_cnts() + ")");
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
                // The album id is passed as text, together with the normal album type and 1.
                CloudPlayListBean.DataBean.PlaylistsBean album = adapter.getItem(position);
                UIHelper.gotoAlbum(getContext(), String.valueOf(album.getPlaylist_id()), album.getName(), AlbumAdapter.type_normal, 1);
            }
        });
        events = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Posted when the main screen turns to this page. Every load starts a new request.
                if ("home".equals(event)) {
                    load();
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
        load();
        return view;
    }

    /**
     * The retry button's action.
     */
    void retryClick() {
        load();
    }

    private void load() {
        DataSource.getAlbumList(new ICallback<CloudPlayListBean>() {
            @Override
            public void onResponse(Call<CloudPlayListBean> call, Response<CloudPlayListBean> response) {
                super.onResponse(call, response);
                // An answer with no body or no data counts as a failure, so the retry button
                // shows.
                if (response.body() == null || response.body().getData() == null) {
                    onFailure(call, null);
                } else if (btnRetry != null) {
                    btnRetry.setVisibility(View.GONE);
                    // The empty view appears only when the server sends an empty album list.
                    empty.setVisibility(response.body().getData().getPlaylists().isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.setData(response.body().getData().getPlaylists());
                }
            }

            @Override
            public void onFailure(Call<CloudPlayListBean> call, Throwable t) {
                super.onFailure(call, t);
                // A failure keeps the rows already shown and only brings up the retry button.
                if (btnRetry != null) {
                    btnRetry.setVisibility(View.VISIBLE);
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
