/*
 * Binds EpisodeListFragment's list, center text, swipe-refresh, progress bar and list container
 * fields to views found by id in the given root, and nulls them on unbind. ButterKnife.bind in
 * EpisodeListFragment.onCreateView resolves to this class, so every id must exist in that layout
 * or the constructor throws.
 */
package com.calralor.copetovicitati.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calralor.copetovicitati.R;

public class EpisodeListFragment_ViewBinding implements Unbinder {
  private EpisodeListFragment target;

  @UiThread
  public EpisodeListFragment_ViewBinding(EpisodeListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.entity_list, "field 'listView'", RecyclerView.class);
    target.centerTextView = Utils.findRequiredViewAsType(source, R.id.entity_list_center_text, "field 'centerTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // progressBar and listContainer are only used for visibility changes, so they are looked up as
    // plain Views with no type check.
    target.progressBar = Utils.findRequiredView(source, R.id.wow_list_progress_bar, "field 'progressBar'");
    target.listContainer = Utils.findRequiredView(source, R.id.wow_list_container, "field 'listContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EpisodeListFragment target = this.target;
    // Throws on a second call, so onDestroyView must unbind each binding only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.centerTextView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.listContainer = null;
  }
}
