/*
 * Connects LocalYtbEditActivity's addTo, delete and listView fields to their views. Both buttons
 * get debouncing listeners that pass the clicked view to onClickListener, which tells them apart
 * by id. unbind clears the fields and listeners, and it may run only once.
 */
package com.lorvotia.SkyBeat.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class LocalYtbEditActivity_ViewBinding<T extends LocalYtbEditActivity> implements Unbinder {

  protected T target;

  /**
   * Views with listeners are kept so unbind can detach them.
   */
  private View view2131296879;

  private View view2131296889;

  @UiThread public LocalYtbEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_addt, "field 'addTo' and method 'onClickListener'");
    target.addTo = view;
    view2131296879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delt, "field 'delete' and method 'onClickListener'");
    target.delete = view;
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // The list is only assigned; its click listeners are set by the activity in onCreate.
    target.listView = Utils.findRequiredViewAsType(source, R.id.expand_listview, "field 'listView'", ExpandableListView.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addTo = null;
    target.delete = null;
    target.listView = null;

    view2131296879.setOnClickListener(null);
    view2131296879 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;

    this.target = null;
  }
}
