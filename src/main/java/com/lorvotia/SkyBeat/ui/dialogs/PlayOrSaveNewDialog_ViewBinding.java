/*
 * Connects PlayOrSaveNewDialog's views to its fields and its four action rows to onFunction. The
 * constructor looks up tv_optitle and ll_ytb as typed views. It puts a forwarding click listener
 * on each of ll_delete, ll_rename, ll_play and ll_save, and keeps those views for unbind. unbind
 * detaches the listeners, then clears the dialog's fields and the target.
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

public class PlayOrSaveNewDialog_ViewBinding<T extends PlayOrSaveNewDialog> implements Unbinder {
  /**
   * Becomes null after unbind, which is what the guard in unbind tests.
   */
  protected T target;

  private View view2131296888;

  private View view2131296947;

  private View view2131296937;

  private View view2131296953;

  @UiThread
  public PlayOrSaveNewDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or is not a TextView, so binding fails fast on a
    // mismatched layout.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tv_optitle, "field 'tvname'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.ll_ytb, "field 'vYtb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'vDelete' and method 'onFunction'");
    target.vDelete = Utils.castView(view, R.id.ll_delete, "field 'vDelete'", LinearLayout.class);
    view2131296888 = view;
    // The debouncing listener drops rapid repeat taps, so onFunction does not run twice for one
    // quick double tap.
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
    // ll_play and ll_save exist only as click sources; the dialog has no fields for them.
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
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;

    // Each listener captures target, so removing it stops the views from keeping the dialog
    // reachable.
    view2131296888.setOnClickListener(null);
    view2131296888 = null;
    view2131296947.setOnClickListener(null);
    view2131296947 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296953.setOnClickListener(null);
    view2131296953 = null;

    // Cleared last so that a repeated unbind fails at the guard.
    this.target = null;
  }
}
