/*
 * Shows a list of system notices and opens the tapped one's song in a playlist. On creation it
 * sets up the toolbar and the pull-to-refresh list, loads notices saved in the local database, and
 * requests newer ones from the server since a time kept in App.mACache under LAST_NOTICE_TIME, or
 * the install time in seconds when none is stored. A non-empty server reply advances that cached
 * time, posts "unread" on RxBus, saves the notices to the database and appends them to the shared
 * data list. Tapping an item marks every listed notice read, saves them, and builds a PlayList
 * from all notices, starting at the tapped position. Pull-to-refresh repeats the server request;
 * load more is disabled.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.base.App;
import com.lorvotia.SkyBeat.base.BaseActivity;
import com.lorvotia.SkyBeat.data.AppRepository;
import com.lorvotia.SkyBeat.data.DataSource;
import com.lorvotia.SkyBeat.data.bean.MessageBean;
import com.lorvotia.SkyBeat.data.bean.PlayList;
import com.lorvotia.SkyBeat.data.bean.SongList;
import com.lorvotia.SkyBeat.data.event.ICallback;
import com.lorvotia.SkyBeat.ui.adapter.MessageAdapter;
import com.lorvotia.SkyBeat.ui.widget.refreshrecyclerview.PullToRefreshRecyclerView;
import com.lorvotia.SkyBeat.ui.widget.refreshrecyclerview.callback.PullToRefreshListener;
import com.lorvotia.SkyBeat.util.PointEvent;
import com.lorvotia.SkyBeat.util.SPUtil;
import com.lorvotia.SkyBeat.util.UIHelper;
import com.lorvotia.SkyBeat.util.UiUtils;
import com.shapps.mintubeapp.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageActivity extends BaseActivity implements PullToRefreshListener, MessageAdapter.IItemOnClickListener {
    /**
     * These three fields are filled by MessageActivity_ViewBinding from R.id.toolbar_title,
     * R.id.listview and R.id.imv_right.
     */
    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.listview)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.imv_right)
    ImageView ivRight;
    private MessageAdapter adapter;
    /**
     * Handed to the adapter when it is created; every load appends to this list and then notifies
     * the adapter, and nothing here ever clears it.
     */
    private List<MessageBean.DataBean.SystemBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected String pageName() {
        return getResources().getString(R.string.message_box);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PointEvent.youngtunes_msg_sh();
        initToolBar(UiUtils.getString(R.string.message_box));
        // The right-hand toolbar image is not used on this page.
        ivRight.setVisibility(View.GONE);
        // Also starts the first database and server loads.
        initListView();
    }

    @Override
    public Toolbar initToolBar(String pagetitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_1);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            TextView title = toolbar.findViewById(R.id.toolbar_title);
            title.setText(pagetitle);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        return toolbar;
    }

    @Override
    public void onRefresh() {
        String time = App.mACache.getAsString("LAST_NOTICE_TIME");
        if (time == null || TextUtils.isEmpty(time)) {
            // FIRST_INSTALL_TIME is read as a Long in milliseconds and divided as an integer, e.g.
            // 12345678 gives 12345 and the string "12345"; the default 0l gives "0".
            time = (Long) SPUtil.getData(this, "FIRST_INSTALL_TIME", 0l) / 1000 + "";
            getData(Long.valueOf(time));
        } else {
            getData(Long.valueOf(time));
        }
    }


    private void initListView() {
        data = new ArrayList<>();
        // The empty view fills the list area, and tapping its text reruns onRefresh.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = emptyView.findViewById(R.id.tv_tmpty);
        textView.setText(R.string.msg_empty);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        mRecyclerView.setEmptyView(emptyView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this, data);
        adapter.setiItemOnClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // Only pull-to-refresh is enabled, so onLoadMore is never needed.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.displayLastRefreshTime(false);
        mRecyclerView.setPullToRefreshListener(this);
        // The database read runs on an io thread while the server request below is sent at once,
        // so which result is appended to data first depends on which finishes first.
        getDBLists();
        // Same since-time choice as in onRefresh, for the first load.
        String time = App.mACache.getAsString("LAST_NOTICE_TIME");
        if (time == null || TextUtils.isEmpty(time)) {
            time = (Long) SPUtil.getData(this, "FIRST_INSTALL_TIME", 0l) / 1000 + "";
            getData(Long.valueOf(time));
        } else {
            getData(Long.valueOf(time));
        }
    }


    private void getData(long time) {
        // The time goes to the server as a decimal string; both callbacks end the refresh
        // indicator.
        DataSource.onGetNoticeList(String.valueOf(time), new ICallback<MessageBean>() {
            @Override
            public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                super.onResponse(call, response);
                mRecyclerView.setRefreshComplete();
                MessageBean msgBean = response.body();
                // Only a non-empty system list advances the cache: the first entry's effective
                // time becomes the since-time of the next request, and "unread" is posted so
                // listeners can update their counts.
                if (msgBean != null && msgBean.getData() != null && msgBean.getData().getSystem() != null && msgBean.getData().getSystem().size() > 0) {
                    App.mACache.put("LAST_NOTICE_TIME", msgBean.getData().getSystem().get(0).getEffective_time());
                    RxBus.getInstance().post("unread");
                }
                if (msgBean != null && msgBean.getData() != null && msgBean.getData().getSystem() != null && msgBean.getData().getSystem().size() > 0) {
                    // Stores the new notices in the database with a fire-and-forget subscription;
                    // an insert error is only logged.
                    AppRepository.getInstance().insertNotices(msgBean.getData().getSystem())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(RxBus.defaultSubscriber());
                    // New notices are appended after whatever is already shown, including the
                    // database entries.
                    data.addAll(msgBean.getData().getSystem());
                    adapter.notifyDataSetChanged();
                } else {
                    // A null body or an empty list is handled like a failure for the list's
                    // indicators.
                    mRecyclerView.setRefreshComplete();
                    mRecyclerView.setLoadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<MessageBean> call, Throwable t) {
                super.onFailure(call, t);
                mRecyclerView.setRefreshComplete();
                mRecyclerView.setLoadMoreFail();
            }
        });

    }

    /**
     * Reads the stored notices on an io thread and appends them on the main thread; a read error
     * is ignored and leaves the list as it was.
     */
    private void getDBLists() {
        AppRepository.getInstance()
                .noticeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MessageBean.DataBean.SystemBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<MessageBean.DataBean.SystemBean> list) {
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Tapping any notice marks every listed notice as read, not only the tapped one, and writes
     * them all back to the database.
     */
    @Override
    public void itemOnClickListener(View view, int position) {
        // The tapped notice is read before any change, for the event id sent further down.
        if (adapter != null) {
            MessageBean.DataBean.SystemBean sysBean = adapter.getDatas().get(position);
            List<MessageBean.DataBean.SystemBean> lists = adapter.getDatas();
            // Indexes data with the adapter list's size, so it expects data to hold at least as
            // many entries; otherwise data.get throws IndexOutOfBoundsException.
            for (int i = 0; i < lists.size(); i++) {
                lists.get(i).setUnread(0);
                data.get(i).setUnread(0);
            }
            adapter.notifyDataSetChanged();
            // Saves the now-read notices; "unread" is posted only after the write emits, and a
            // write error is silently dropped.
            AppRepository.getInstance()
                    .insertNotices(lists)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<MessageBean.DataBean.SystemBean>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(List<MessageBean.DataBean.SystemBean> messageBeans) {
                            RxBus.getInstance().post("unread");
                        }
                    });
            // One SongList per notice, in data order, from its own song id and name with the other
            // fields empty, so an index into data is also an index into the songs.
            final List<SongList> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                String id = data.get(i).getOwn_sid();
                String name = data.get(i).getOwn_songname();
                list.add(new SongList(name, "", "", "", id));
            }
            PlayList playlist = new PlayList();
            playlist.songs = list;
            playlist.prepare();
            playlist.name = getString(R.string.message_box);
            // The tapped adapter position becomes the playing index, which points at the tapped
            // notice's song when the adapter's list and data hold the same entries in the same
            // order.
            playlist.playingIndex = position;
            PointEvent.youngtunes_msg_cl(sysBean.getId() + "", 1);
            // Opens the detail page with the built playlist, passing -2 as its third argument.
            UIHelper.gotoDetail(this, playlist, -2);
        }
    }
}
