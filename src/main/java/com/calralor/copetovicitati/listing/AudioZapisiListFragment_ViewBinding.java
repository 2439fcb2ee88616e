/*
 * Binds AudioZapisiListFragment's list, center text and swipe-refresh fields to views found by id
 * in the given root view, and nulls them again in unbind. The constructor must run on the UI
 * thread with a view that contains all three ids. Each binding can be cleared only once.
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

public class AudioZapisiListFragment_ViewBinding implements Unbinder {
  private AudioZapisiListFragment target;

  @UiThread
  public AudioZapisiListFragment_ViewBinding(AudioZapisiListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.entity_list, "field 'listView'", RecyclerView.class);
    target.centerTextView = Utils.findRequiredViewAsType(source, R.id.entity_list_center_text, "field 'centerTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioZapisiListFragment target = this.target;
    // A second unbind finds target already null and throws, so a caller must not unbind the same
    // binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.centerTextView = null;
    target.swipeRefreshLayout = null;
  }
}
