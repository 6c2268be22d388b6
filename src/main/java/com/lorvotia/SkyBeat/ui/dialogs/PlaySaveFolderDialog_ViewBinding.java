/*
 * Connects PlaySaveFolderDialog's title view to its field and its ll_play and ll_save rows to
 * onFunction through click listeners that forward the clicked view. The two row views are kept so
 * unbind can detach their listeners. unbind then clears tvname and the target.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class PlaySaveFolderDialog_ViewBinding<T extends PlaySaveFolderDialog> implements Unbinder {
  protected T target;

  private View view2131296937;

  private View view2131296953;

  @UiThread
  public PlaySaveFolderDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if tv_optitle is missing or not a TextView.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_play, "method 'onFunction'");
    view2131296937 = view;
    // The debouncing listener drops rapid repeat taps, so a fast double tap on play starts one
    // repository call, not two.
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
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvname = null;

    // Removing the listeners drops their captured reference to the dialog.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296953.setOnClickListener(null);
    view2131296953 = null;

    this.target = null;
  }
}
