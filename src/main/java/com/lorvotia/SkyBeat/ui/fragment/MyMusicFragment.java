package com.lorvotia.SkyBeat.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.widget.MyListView;

/**
 * The earlier "My Music" page (nothing opens it now): its entries open what MyMusicNewFragment's
 * open.
 */
public class MyMusicFragment extends Fragment {
    TextView mImgSign, mTvTip, mTvName, recent_size, favorite_size, favorite_size_web, tvDownsize, tv_complate,
            tvFavRed, tvFavWebRed;
    ImageView mIvIcon;
    View recentView, favoriteView, create, mLocal, mWeb, vDownload, divide1, divide2;
    MyListView listView, mWlistView, mPodcastList, mYtbPlList, mYtbChList;
    AppCompatImageView imgNew;
    LinearLayout adContainer;
    RelativeLayout mRlHead;
    private Unbinder unbinder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_music, container, false);
        // The bindings are released in onDestroyView. A second unbind would throw.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Passes the clicked view's id to MyMusicNewFragment.open, which handles the entries of both
     * pages. An id it does not know does nothing.
     */
    public void onClickAction(View v) {
        MyMusicNewFragment.open(this, v.getId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs once for each view created in onCreateView.
        unbinder.unbind();
    }
}
