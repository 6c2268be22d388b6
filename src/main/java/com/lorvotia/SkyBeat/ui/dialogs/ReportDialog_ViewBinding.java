/*
 * Binds a ReportDialog to its layout. The three radio buttons and the report text view become
 * fields on the target. Five views, namely the report button, the three reason rows and the cancel
 * button, get listeners that all forward to onClickListeners. Those five views are kept here so
 * unbind can detach the listeners; unbind then clears the target fields and may run only once.
 */
package com.lorvotia.SkyBeat.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class ReportDialog_ViewBinding<T extends ReportDialog> implements Unbinder {
  protected T target;

  /**
   * These fields hold the clickable views until unbind removes their listeners; this includes the
   * rows and the cancel view, which have no field on the target.
   */
  private View view2131297520;

  private View view2131296870;

  private View view2131296871;

  private View view2131296872;

  private View view2131297400;

  @UiThread
  public ReportDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rdbt1 = Utils.findRequiredViewAsType(source, R.id.rdbt_1, "field 'rdbt1'", RadioButton.class);
    target.rdbt2 = Utils.findRequiredViewAsType(source, R.id.rdbt_2, "field 'rdbt2'", RadioButton.class);
    target.rdbt3 = Utils.findRequiredViewAsType(source, R.id.rdbt_3, "field 'rdbt3'", RadioButton.class);
    // tv_report is both a field and a click source, so it is looked up once and the same view is
    // cast and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClickListeners'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    view2131297520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    // The rows and the cancel view are needed only for clicks, so they are found but neither cast
    // nor assigned to the target.
    view = Utils.findRequiredView(source, R.id.ll_1, "method 'onClickListeners'");
    view2131296870 = view;
    // Every listener passes the clicked view through, and onClickListeners switches on its id to
    // choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_2, "method 'onClickListeners'");
    view2131296871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_3, "method 'onClickListeners'");
    view2131296872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickListeners'");
    view2131297400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListeners(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rdbt1 = null;
    target.rdbt2 = null;
    target.rdbt3 = null;
    target.tvReport = null;

    // Removing the listeners drops the anonymous classes that hold the target.
    view2131297520.setOnClickListener(null);
    view2131297520 = null;
    view2131296870.setOnClickListener(null);
    view2131296870 = null;
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
    view2131296872.setOnClickListener(null);
    view2131296872 = null;
    view2131297400.setOnClickListener(null);
    view2131297400 = null;

    this.target = null;
  }
}
