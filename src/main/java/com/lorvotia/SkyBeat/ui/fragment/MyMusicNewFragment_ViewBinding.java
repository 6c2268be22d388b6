/*
 * Binds a MyMusicNewFragment to the views of its inflated layout and undoes that binding, under
 * ButterKnife's Unbinder contract. The constructor finds each required view by id under source,
 * assigns it into the fragment's fields, and gives seven views debounced click listeners that all
 * call target.onClickAction(v) with the clicked view. Those seven views are also stored in private
 * fields because unbind needs them to detach listeners, and four of them (podcast, setting, web
 * favorite, web create playlist) are not stored on the fragment at all. unbind is valid once after
 * construction and throws on a second call.
 */
package com.lorvotia.SkyBeat.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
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
 * The bound on T lets field assignments and onClickAction calls go straight to the fragment, so
 * those members must stay reachable from this package.
 */
public class MyMusicNewFragment_ViewBinding<T extends MyMusicNewFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * This field and the six after it exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View imgSignView;

  private View recentlyView;

  private View downloadView;

  private View podcastView;

  private View settingView;

  private View favoriteWebView;

  private View createPlaylistWebView;

  /**
   * Must be called on the UI thread with source as the fragment's layout root; each lookup throws
   * IllegalStateException when the id is absent or the view has another class, and the description
   * string names the field or method in that message.
   */
  @UiThread
  public MyMusicNewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up once as a View, then cast to TextView for mImgSign, and the same instance gets the
    // click listener.
    view = Utils.findRequiredView(source, R.id.img_sign, "field 'mImgSign' and method 'onClickAction'");
    target.mImgSign = Utils.castView(view, R.id.img_sign, "field 'mImgSign'", TextView.class);
    imgSignView = view;
    // Debouncing ignores a click that comes before debounced clicks are re-enabled on the next
    // main-thread pass, so one fast double tap reaches onClickAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTip'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_recently, "field 'recentView' and method 'onClickAction'");
    target.recentView = view;
    recentlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    // The following views are fields only, with no click handling, so no private copy is kept for
    // them.
    target.recent_size = Utils.findRequiredViewAsType(source, R.id.recent_size, "field 'recent_size'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head_me, "field 'mRlHead'", RelativeLayout.class);
    target.mWlistView = Utils.findRequiredViewAsType(source, R.id.playlistView_web, "field 'mWlistView'", MyListView.class);
    target.mLocal = Utils.findRequiredView(source, R.id.ll_local, "field 'mLocal'");
    target.mWeb = Utils.findRequiredView(source, R.id.ll_web, "field 'mWeb'");
    target.favorite_size_web = Utils.findRequiredViewAsType(source, R.id.favorite_size_web, "field 'favorite_size_web'", TextView.class);
    // vDownload is declared as plain View and is also a click target, so it is stored on both the
    // fragment and downloadView.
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
    target.tvFavWebRed = Utils.findRequiredViewAsType(source, R.id.tv_red_fav_web, "field 'tvFavWebRed'", TextView.class);
    target.tvPodcastSize = Utils.findRequiredViewAsType(source, R.id.podcast_size, "field 'tvPodcastSize'", TextView.class);
    // The create-song and favorite-song groups each bind a container, a CheckBox, and two
    // TextViews.
    target.mHeadCreateView = Utils.findRequiredViewAsType(source, R.id.ly_me_create_song, "field 'mHeadCreateView'", LinearLayout.class);
    target.cbCreateSong = Utils.findRequiredViewAsType(source, R.id.cb_me_create_song_parent, "field 'cbCreateSong'", CheckBox.class);
    target.tvCreateSong = Utils.findRequiredViewAsType(source, R.id.tv_me_create_song_tip, "field 'tvCreateSong'", TextView.class);
    target.tvCreateSongNumber = Utils.findRequiredViewAsType(source, R.id.tv_me_create_song_tip_number, "field 'tvCreateSongNumber'", TextView.class);
    // ivCreateSong is cast to RelativeLayout, so its declared type on the fragment must accept a
    // RelativeLayout.
    target.ivCreateSong = Utils.findRequiredViewAsType(source, R.id.rl_me_create_song, "field 'ivCreateSong'", RelativeLayout.class);
    target.mYtbPlList = Utils.findRequiredViewAsType(source, R.id.playlistView_playlist, "field 'mYtbPlList'", MyListView.class);
    target.mHeadFavoriteView = Utils.findRequiredViewAsType(source, R.id.ly_me_favorite_song, "field 'mHeadFavoriteView'", LinearLayout.class);
    target.cbFavoriteSong = Utils.findRequiredViewAsType(source, R.id.cb_me_favorite_song_parent, "field 'cbFavoriteSong'", CheckBox.class);
    target.tvFavoriteSong = Utils.findRequiredViewAsType(source, R.id.tv_me_favorite_song_tip, "field 'tvFavoriteSong'", TextView.class);
    target.tvFavoriteSongNumber = Utils.findRequiredViewAsType(source, R.id.tv_me_favorite_song_tip_number, "field 'tvFavoriteSongNumber'", TextView.class);
    target.mYtbChList = Utils.findRequiredViewAsType(source, R.id.playlistView_channel, "field 'mYtbChList'", MyListView.class);
    // The podcast row is a click target with no fragment field; podcastView is its only stored
    // reference.
    view = Utils.findRequiredView(source, R.id.relative_podcast, "method 'onClickAction'");
    podcastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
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
   * Nulls each fragment field assigned in the constructor, then detaches listeners, leaving the
   * fragment with no references into this layout.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields cleared here must match the fields assigned in the constructor; one left out
    // would keep that view reachable from the fragment.
    target.mImgSign = null;
    target.mTvTip = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.recentView = null;
    target.recent_size = null;
    target.adContainer = null;
    target.mRlHead = null;
    target.mWlistView = null;
    target.mLocal = null;
    target.mWeb = null;
    target.favorite_size_web = null;
    target.vDownload = null;
    target.tvDownsize = null;
    target.tv_complate = null;
    target.tvFavWebRed = null;
    target.tvPodcastSize = null;
    target.mHeadCreateView = null;
    target.cbCreateSong = null;
    target.tvCreateSong = null;
    target.tvCreateSongNumber = null;
    target.ivCreateSong = null;
    target.mYtbPlList = null;
    target.mHeadFavoriteView = null;
    target.cbFavoriteSong = null;
    target.tvFavoriteSong = null;
    target.tvFavoriteSongNumber = null;
    target.mYtbChList = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the fragment reachable.
    imgSignView.setOnClickListener(null);
    imgSignView = null;
    recentlyView.setOnClickListener(null);
    recentlyView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    podcastView.setOnClickListener(null);
    podcastView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    favoriteWebView.setOnClickListener(null);
    favoriteWebView = null;
    createPlaylistWebView.setOnClickListener(null);
    createPlaylistWebView = null;

    // Cleared after all other work, so the guard above only trips once an unbind has completed.
    this.target = null;
  }
}
