/*
 * Assigns the fragment's list, center text and filter field from the inflated view by id, and
 * clears them on unbind. The fragment keeps the returned Unbinder and calls unbind in
 * onDestroyView. After that the three fields stay null until the next view is bound, and a second
 * unbind throws.
 */
package com.calralor.copetovicitati.listing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.gui.CopeEditText;

public class AudioZapisFilterListFragment_ViewBinding implements Unbinder {
  private AudioZapisFilterListFragment target;

  @UiThread
  public AudioZapisFilterListFragment_ViewBinding(AudioZapisFilterListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.audio_zapis_filter_list_list, "field 'listView'", RecyclerView.class);
    target.centerTextView = Utils.findRequiredViewAsType(source, R.id.audio_zapis_filter_list_center_text, "field 'centerTextView'", TextView.class);
    target.filterView = Utils.findRequiredViewAsType(source, R.id.audio_zapis_filter_list_view, "field 'filterView'", CopeEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioZapisFilterListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.listView = null;
    target.centerTextView = null;
    target.filterView = null;
  }
}
