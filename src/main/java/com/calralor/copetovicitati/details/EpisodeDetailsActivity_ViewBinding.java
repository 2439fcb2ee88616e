/*
 * Fills EpisodeDetailsActivity's recyclerView and titleView from a root view when constructed, and
 * nulls them in unbind; with no click handlers, binding is just two lookups.
 */
package com.calralor.copetovicitati.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calralor.copetovicitati.R;

public class EpisodeDetailsActivity_ViewBinding implements Unbinder {
  private EpisodeDetailsActivity target;

  @UiThread
  public EpisodeDetailsActivity_ViewBinding(EpisodeDetailsActivity target) {
    // With only the activity given, the window's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EpisodeDetailsActivity_ViewBinding(EpisodeDetailsActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the field in the
    // error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.episode_container, "field 'recyclerView'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.episode_title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeDetailsActivity target = this.target;
    // Once target is null the bindings are gone, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleView = null;
  }
}
