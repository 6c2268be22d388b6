/*
 * Connects LocalVideoLockScreenActivity's annotated fields and click methods to its views. The
 * constructor looks up each view in source and assigns it to the matching field of target. For the
 * five clickable views it also installs a debouncing listener that calls back into target, and
 * unbind reverses all of this. The constructor must run before target's fields are used, and
 * unbind may run only once per instance.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class LocalVideoLockScreenActivity_ViewBinding<T extends LocalVideoLockScreenActivity>
    implements Unbinder {

  /**
   * Activity being bound; it becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Views that received listeners are kept in these fields so unbind can remove the listeners
   * without looking the views up again.
   */
  private View view2131296769;

  private View view2131296790;

  private View view2131296774;

  private View view2131296773;

  private View view2131297212;

  /**
   * findRequiredView and findRequiredViewAsType throw if a view is missing or of the wrong type,
   * and the quoted text names the field and method in that error.
   */
  @UiThread public LocalVideoLockScreenActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivBkg = Utils.findRequiredViewAsType(source, R.id.iv_bkg, "field 'ivBkg'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.lock_time, "field 'mTime'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.lock_date, "field 'mDate'", TextView.class);
    target.llLockTime = Utils.findRequiredViewAsType(source, R.id.ll_lock_time, "field 'llLockTime'", LinearLayout.class);
    // iv_more is the only view wired to onMoreClickListener.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onMoreClickListener'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    view2131296769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMoreClickListener();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre_music, "field 'ivPreMusic' and method 'onClickController'");
    target.ivPreMusic = Utils.castView(view, R.id.iv_pre_music, "field 'ivPreMusic'", ImageView.class);
    view2131296790 = view;
    // Previous, pause, next and the control area all call onClickController with the clicked view,
    // which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickController(p0);
      }
    });
    // progressBar, like the other fields without listeners, is only assigned.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.control_progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_pause_music, "field 'ivPauseMusic' and method 'onClickController'");
    target.ivPauseMusic = Utils.castView(view, R.id.iv_pause_music, "field 'ivPauseMusic'", ImageView.class);
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickController(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_music, "field 'ivNextMusic' and method 'onClickController'");
    target.ivNextMusic = Utils.castView(view, R.id.iv_next_music, "field 'ivNextMusic'", ImageView.class);
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickController(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_control, "field 'rlControl' and method 'onClickController'");
    target.rlControl = Utils.castView(view, R.id.rl_control, "field 'rlControl'", RelativeLayout.class);
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickController(p0);
      }
    });
    target.mediaViewPlaceholder = Utils.findRequiredViewAsType(source, R.id.mediaViewPlaceholder, "field 'mediaViewPlaceholder'", RelativeLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of failing on the already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBkg = null;
    target.mTime = null;
    target.mDate = null;
    target.llLockTime = null;
    target.ivMore = null;
    target.ivPreMusic = null;
    target.progressBar = null;
    target.ivPauseMusic = null;
    target.ivNextMusic = null;
    target.rlControl = null;
    target.mediaViewPlaceholder = null;

    // Detaching the listeners stops late clicks from reaching an activity whose fields are already
    // null.
    view2131296769.setOnClickListener(null);
    view2131296769 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
    view2131297212.setOnClickListener(null);
    view2131297212 = null;

    this.target = null;
  }
}
