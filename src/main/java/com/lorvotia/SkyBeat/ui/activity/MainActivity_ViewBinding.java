/*
 * Binds a MainActivity to views found in the given source view and routes clicks on ten of those
 * views to the activity's handler methods. The constructor looks up each required view by id with
 * ButterKnife's Utils, stores it in a field of the target, and for clickable views also attaches a
 * DebouncingOnClickListener that calls the matching method on the target. Each clickable view is
 * also kept in a private field here, so unbind can detach its listener. unbind nulls every bound
 * field on the activity, removes the ten listeners and then clears target; a second call throws.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.ui.widget.ClearEditText;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind, so a null target is what marks the
   * binding as already cleared.
   */
  protected T target;

  /**
   * The View fields below hold the clickable views only so that unbind can remove their listeners;
   * the activity fields keep the typed references.
   */
  private View goSearchView;

  private View iconPlayView;

  private View iconTaskView;

  private View iconAdtimeView;

  private View feedbackView;

  private View mineView;

  private View homeActionView;

  private View searchActionView;

  private View meActionView;

  private View shareView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, then both cast into the activity field
    // and given a listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    // The description string names both the field and the method; ButterKnife puts it in the
    // exception message when the id is not found in source.
    view = Utils.findRequiredView(source, R.id.tv_gosearch, "field 'mTvGoSearch' and method 'goSearch'");
    target.mTvGoSearch = Utils.castView(view, R.id.tv_gosearch, "field 'mTvGoSearch'", TextView.class);
    goSearchView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a fast double tap calls goSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.action_home, "field 'home'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.action_search, "field 'search'", ImageView.class);
    target.me = Utils.findRequiredViewAsType(source, R.id.action_me, "field 'me'", ImageView.class);
    target.iv_noise = Utils.findRequiredViewAsType(source, R.id.action_noise, "field 'iv_noise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_icon_play, "field 'mIvIconPlay' and method 'onViewClicked'");
    target.mIvIconPlay = Utils.castView(view, R.id.iv_icon_play, "field 'mIvIconPlay'", ImageView.class);
    iconPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The view with id ll_edit_all is cast to LinearLayout, so the activity field mIvIconTask must
    // accept a LinearLayout even though it is named like an image.
    view = Utils.findRequiredView(source, R.id.ll_edit_all, "field 'mIvIconTask' and method 'onViewTask'");
    target.mIvIconTask = Utils.castView(view, R.id.ll_edit_all, "field 'mIvIconTask'", LinearLayout.class);
    iconTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon_adtime, "field 'iv_icon_adtime' and method 'onViewAdTime'");
    target.iv_icon_adtime = Utils.castView(view, R.id.iv_icon_adtime, "field 'iv_icon_adtime'", ImageView.class);
    iconAdtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAdTime();
      }
    });
    target.mTvMsgBox = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'mTvMsgBox'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_feedback, "field 'ivFeedback' and method 'onfeedBackClickd'");
    target.ivFeedback = Utils.castView(view, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfeedBackClickd();
      }
    });
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    target.tv_sounds = Utils.findRequiredViewAsType(source, R.id.tv_sounds, "field 'tv_sounds'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", ClearEditText.class);
    // Unlike the handlers above, onClickListener receives the clicked view p0.
    view = Utils.findRequiredView(source, R.id.iv_mine, "field 'ivMine' and method 'onClickListener'");
    target.ivMine = Utils.castView(view, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0
        );
      }
    });
    target.tvMeDownedNew = Utils.findRequiredViewAsType(source, R.id.tv_has_local_music_home, "field 'tvMeDownedNew'", TextView.class);
    // ll_home, ll_searchs and ll_me are bound for their listeners only, with no activity field;
    // all three call the same onAction, so the view passed in is the only thing that tells them
    // apart.
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onAction'");
    homeActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_searchs, "method 'onAction'");
    searchActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0
        );
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_me, "method 'onAction'");
    meActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0
        );
      }
    });
    // The share view likewise has no field and passes the clicked view to onMainClick.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onMainClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0
        );
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.title = null;
    target.mTvGoSearch = null;
    target.mViewPager = null;
    target.home = null;
    target.search = null;
    target.me = null;
    target.iv_noise = null;
    target.mIvIconPlay = null;
    target.mIvIconTask = null;
    target.iv_icon_adtime = null;
    target.mTvMsgBox = null;
    target.mLlSearch = null;
    target.mRlRight = null;
    target.ivFeedback = null;
    target.tv_home = null;
    target.tv_search = null;
    target.tv_mine = null;
    target.tv_sounds = null;
    target.mEtSearch = null;
    target.ivMine = null;
    target.tvMeDownedNew = null;

    // Listeners are removed as well as the references cleared, because each listener holds the
    // activity and would keep it reachable from the view.
    goSearchView.setOnClickListener(null);
    goSearchView = null;
    iconPlayView.setOnClickListener(null);
    iconPlayView = null;
    iconTaskView.setOnClickListener(null);
    iconTaskView = null;
    iconAdtimeView.setOnClickListener(null);
    iconAdtimeView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    mineView.setOnClickListener(null);
    mineView = null;
    homeActionView.setOnClickListener(null);
    homeActionView = null;
    searchActionView.setOnClickListener(null);
    searchActionView = null;
    meActionView.setOnClickListener(null);
    meActionView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    // Cleared last, after all fields of target have been nulled, so target stays usable throughout
    // the method.
    this.target = null;
  }
}
