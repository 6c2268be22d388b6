/*
 * Connects a MyMusicFragment to the views of its inflated layout and later releases them, under
 * ButterKnife's Unbinder contract. The constructor looks up each required view by id under source
 * and writes it into the fragment's fields. It also attaches debounced click listeners that all
 * forward to target.onClickAction(v), so the fragment tells clicks apart by the view passed in.
 * Seven clicked views are also held in private fields so unbind can detach their listeners,
 * including three the fragment has no field for. unbind may run only once after construction; a
 * second call throws.
 */
package com.lorvotia.SkyBeat.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.widget.MyListView;

/**
 * T is bounded by MyMusicFragment so the binding can assign straight into the fragment's view
 * fields, which therefore must not be private.
 */
public class MyMusicFragment_ViewBinding<T extends MyMusicFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This field and the six below keep the click-bound views only so unbind can remove their
   * listeners.
   */
  private View imgSignView;

  private View recentlyView;

  private View favoriteView;

  private View downloadView;

  private View settingView;

  private View favoriteWebView;

  private View createPlaylistWebView;

  /**
   * Runs on the UI thread with source as the root of the fragment's layout; an id missing under
   * source, or a view of the wrong class, makes the lookup throw IllegalStateException naming the
   * field or method from the description string, so the layout and this list must change together.
   */
  @UiThread
  public MyMusicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // img_sign is both a field and a click target, so it is found once as a plain View and then
    // cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.img_sign, "field 'mImgSign' and method 'onClickAction'");
    target.mImgSign = Utils.castView(view, R.id.img_sign, "field 'mImgSign'", TextView.class);
    imgSignView = view;
    // The debouncing listener drops a click that arrives before debounced clicks are re-enabled on
    // the next main-thread pass, so a quick double tap runs onClickAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTip'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // recentView is declared as plain View, so no cast step is needed before storing it.
    view = Utils.findRequiredView(source, R.id.relative_recently, "field 'recentView' and method 'onClickAction'");
    target.recentView = view;
    recentlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    // target.favoriteView and this binding's private favoriteView share a name but are separate
    // fields; both end up holding this same view and unbind clears each.
    view = Utils.findRequiredView(source, R.id.relative_favorite, "field 'favoriteView' and method 'onClickAction'");
    target.favoriteView = view;
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    // create gets a field but no listener, so it has no private copy here.
    target.create = Utils.findRequiredView(source, R.id.create_playlist, "field 'create'");
    target.recent_size = Utils.findRequiredViewAsType(source, R.id.recent_size, "field 'recent_size'", TextView.class);
    target.favorite_size = Utils.findRequiredViewAsType(source, R.id.favorite_size, "field 'favorite_size'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.playlistView, "field 'listView'", MyListView.class);
    target.imgNew = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'imgNew'", AppCompatImageView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head_me, "field 'mRlHead'", RelativeLayout.class);
    target.mWlistView = Utils.findRequiredViewAsType(source, R.id.playlistView_web, "field 'mWlistView'", MyListView.class);
    target.mLocal = Utils.findRequiredView(source, R.id.ll_local, "field 'mLocal'");
    target.mWeb = Utils.findRequiredView(source, R.id.ll_web, "field 'mWeb'");
    target.favorite_size_web = Utils.findRequiredViewAsType(source, R.id.favorite_size_web, "field 'favorite_size_web'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_download, "field 'vDownload' and method 'onClickAction'");
    target.vDownload = view;
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    target.tvDownsize = Utils.findRequiredViewAsType(source, R.id.download_size, "field 'tvDownsize'", TextView.class);
    target.tv_complate = Utils.findRequiredViewAsType(source, R.id.tv_has_complate, "field 'tv_complate'", TextView.class);
    target.tvFavRed = Utils.findRequiredViewAsType(source, R.id.tv_red_fav_local, "field 'tvFavRed'", TextView.class);
    target.tvFavWebRed = Utils.findRequiredViewAsType(source, R.id.tv_red_fav_web, "field 'tvFavWebRed'", TextView.class);
    target.mPodcastList = Utils.findRequiredViewAsType(source, R.id.podcastlistView, "field 'mPodcastList'", MyListView.class);
    target.mYtbPlList = Utils.findRequiredViewAsType(source, R.id.playlistView_playlist, "field 'mYtbPlList'", MyListView.class);
    target.mYtbChList = Utils.findRequiredViewAsType(source, R.id.playlistView_channel, "field 'mYtbChList'", MyListView.class);
    target.divide1 = Utils.findRequiredView(source, R.id.divide_1, "field 'divide1'");
    target.divide2 = Utils.findRequiredView(source, R.id.divide_2, "field 'divide2'");
    // The settings view has no field on the fragment, so the private settingView is the only
    // reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClickAction'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_favorite_web, "method 'onClickAction'");
    favoriteWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_playlist_web, "method 'onClickAction'");
    createPlaylistWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
  }

  /**
   * Clears every field the constructor set, so the fragment holds no references to this layout's
   * views afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one complete unbind target is null, so a second call fails here before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgSign = null;
    target.mTvTip = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.recentView = null;
    target.favoriteView = null;
    target.create = null;
    target.recent_size = null;
    target.favorite_size = null;
    target.listView = null;
    target.imgNew = null;
    target.adContainer = null;
    target.mRlHead = null;
    target.mWlistView = null;
    target.mLocal = null;
    target.mWeb = null;
    target.favorite_size_web = null;
    target.vDownload = null;
    target.tvDownsize = null;
    target.tv_complate = null;
    target.tvFavRed = null;
    target.tvFavWebRed = null;
    target.mPodcastList = null;
    target.mYtbPlList = null;
    target.mYtbChList = null;
    target.divide1 = null;
    target.divide2 = null;

    // Each anonymous listener captures target; removing them stops the views from keeping the
    // fragment reachable. The plain favoriteView below is this binding's field, not the
    // fragment's.
    imgSignView.setOnClickListener(null);
    imgSignView = null;
    recentlyView.setOnClickListener(null);
    recentlyView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    favoriteWebView.setOnClickListener(null);
    favoriteWebView = null;
    createPlaylistWebView.setOnClickListener(null);
    createPlaylistWebView = null;

    // Cleared last, so the repeated-call check only trips after a full unbind.
    this.target = null;
  }
}
