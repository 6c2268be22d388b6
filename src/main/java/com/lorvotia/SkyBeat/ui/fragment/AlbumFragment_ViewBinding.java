/*
 * Butter Knife binding: after the superclass binds its views, it finds the add-to-playlist bar and
 * the banner container in source and assigns them to the fragment; unbind clears both after the
 * superclass unbinds.
 */
package com.lorvotia.SkyBeat.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.lorvotia.SkyBeat.R;

public class AlbumFragment_ViewBinding<T extends AlbumFragment> extends ListFragment_ViewBinding<T> {
  @UiThread
  public AlbumFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.rl_add_to_playlist = Utils.findRequiredViewAsType(source, R.id.rl_add_to_playlist, "field 'rl_add_to_playlist'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.rl_add_to_playlist = null;
    target.adContainer = null;
  }
}
