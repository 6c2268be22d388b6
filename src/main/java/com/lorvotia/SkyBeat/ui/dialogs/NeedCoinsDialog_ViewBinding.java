package com.lorvotia.SkyBeat.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

/** Binds NeedCoinsDialog's two buttons, in the form of the other checked-in bindings. */
public class NeedCoinsDialog_ViewBinding<T extends NeedCoinsDialog> implements Unbinder {
  protected T target;

  @UiThread
  public NeedCoinsDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must be in the layout. findRequiredViewAsType throws, naming the field, when a view
    // is missing or of another type.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnGetFree = Utils.findRequiredViewAsType(source, R.id.btn_get_free, "field 'btnGetFree'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding is undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCancel = null;
    target.btnGetFree = null;

    this.target = null;
  }
}
