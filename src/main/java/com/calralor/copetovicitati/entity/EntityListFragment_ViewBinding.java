/*
 * Fills the fragment's five view fields from the inflated layout by id, and sets them back to null
 * when unbound.
 */
package com.calralor.copetovicitati.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calralor.copetovicitati.R;

public class EntityListFragment_ViewBinding implements Unbinder {
  private EntityListFragment target;

  @UiThread
  public EntityListFragment_ViewBinding(EntityListFragment target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw if an id is missing or has the wrong type,
    // so the layout must contain all five views.
    target.listView = Utils.findRequiredViewAsType(source, R.id.entity_list, "field 'listView'", RecyclerView.class);
    target.centerTextView = Utils.findRequiredViewAsType(source, R.id.entity_list_center_text, "field 'centerTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredView(source, R.id.wow_list_progress_bar, "field 'progressBar'");
    target.listContainer = Utils.findRequiredView(source, R.id.wow_list_container, "field 'listContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EntityListFragment target = this.target;
    // A second unbind throws, because the first one clears target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.centerTextView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.listContainer = null;
  }
}
