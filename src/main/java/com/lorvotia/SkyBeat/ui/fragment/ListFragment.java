package com.lorvotia.SkyBeat.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvotia.SkyBeat.R;

import rx.Subscription;

/**
 * A list page: binds its views, shows the subclass's adapter in a vertical list, subscribes the
 * subclass's bus events once the adapter exists, then loads the data and hands the answer to
 * onSuccess or onFailed. Scrolling to the end asks for more.
 */
public abstract class ListFragment<T> extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    private Subscription subscription;

    public interface OnListDataLoadListener<T> {
        void Success(T data);

        void Failed(String msg);
    }

    /**
     * The subclass starts the load and answers through the listener. The answer reaches onSuccess
     * or onFailed only while the fragment is still added.
     */
    protected abstract void getData(OnListDataLoadListener listener);

    protected abstract void onSuccess(T data);

    protected abstract void onFailed(String msg);

    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * Returns none by default. A subscription returned here runs from onViewCreated until
     * onDestroyView unsubscribes it.
     */
    protected Subscription subscribeEvents() {
        return null;
    }

    public void onLoadMoreRequested() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that leaves the list unable to scroll further down asks
                // for more. Upward scrolls and layout passes with dy 0 never do.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onLoadMoreRequested();
                }
            }
        });
        // Subscribed after the adapter is set, so event handlers can already update it.
        subscription = subscribeEvents();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads here, after onViewCreated, so the list and adapter exist when the answer comes.
        getData(new OnListDataLoadListener<T>() {
            @Override
            public void Success(T data) {
                // The answer can arrive after the fragment has been removed. It is then dropped.
                if (isAdded()) {
                    onSuccess(data);
                }
            }

            @Override
            public void Failed(String msg) {
                if (isAdded()) {
                    onFailed(msg);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a second onDestroyView does not unbind again, because a second unbind
            // throws.
            unbinder = null;
        }
    }
}
