/*
 * Fills AudioZapisiFavsFragment's listView and centerTextView with the views found by id in the
 * inflated layout, each checked as required and cast to its type, and nulls both fields on unbind
 * so the fragment no longer holds the destroyed views.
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

public class AudioZapisiFavsFragment_ViewBinding implements Unbinder {
  private AudioZapisiFavsFragment target;

  @UiThread
  public AudioZapisiFavsFragment_ViewBinding(AudioZapisiFavsFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.favourite_audio_zapisi_list, "field 'listView'", RecyclerView.class);
    target.centerTextView = Utils.findRequiredViewAsType(source, R.id.favourite_audio_zapisi_center_text, "field 'centerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioZapisiFavsFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.centerTextView = null;
  }
}
