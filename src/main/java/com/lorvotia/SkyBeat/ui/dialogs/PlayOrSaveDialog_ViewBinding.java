/*
 * Connects PlayOrSaveDialog's views to its fields and its rows to onFunction. The constructor
 * looks up tv_optitle and ll_ytb as typed views. It gives each of ll_delete, ll_rename, ll_play
 * and ll_save a click listener that forwards the clicked view to onFunction. The four clicked
 * views are kept in fields so that unbind can detach their listeners before it clears the dialog's
 * fields and its own target.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class PlayOrSaveDialog_ViewBinding<T extends PlayOrSaveDialog> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then finds null and throws.
   */
  protected T target;

  /**
   * Holds the ll_delete view so unbind can remove its listener.
   */
  private View view2131296888;

  private View view2131296947;

  private View view2131296937;

  private View view2131296953;

  @UiThread
  public PlayOrSaveDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout or has the wrong view type,
    // so a layout change shows up when binding.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvname'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.ll_ytb, "field 'vYtb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'vDelete' and method 'onFunction'");
    target.vDelete = Utils.castView(view, R.id.ll_delete, "field 'vDelete'", LinearLayout.class);
    view2131296888 = view;
    // ButterKnife's debouncing listener ignores taps that arrive before the previous click has
    // been handled, so a rapid double tap runs onFunction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rename, "field 'vRename' and method 'onFunction'");
    target.vRename = Utils.castView(view, R.id.ll_rename, "field 'vRename'", LinearLayout.class);
    view2131296947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    // ll_play and ll_save have no field in the dialog; only their listener and the reference kept
    // here for unbind exist.
    view = Utils.findRequiredView(source, R.id.ll_play, "method 'onFunction'");
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'onFunction'");
    view2131296953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;

    // Clearing each listener drops the anonymous listener, which holds the captured target, so the
    // views no longer reference the dialog.
    view2131296888.setOnClickListener(null);
    view2131296888 = null;
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296953.setOnClickListener(null);
    view2131296953 = null;

    // Clearing target last makes any later unbind fail at the guard above.
    this.target = null;
  }
}
