/*
 * Wires a LineRandomAudioLayoutItem. It finds the row root, which serves as both the entireItem
 * field and the debounced source of onItemClicked. It also finds the play icon, which is display
 * only. unbind is single-use: it nulls both fields and detaches the click listener, and a repeat
 * call throws.
 */
package com.calralor.copetovicitati.layoutItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calralor.copetovicitati.R;

public class LineRandomAudioLayoutItem_ViewBinding implements Unbinder {
  private LineRandomAudioLayoutItem target;

  /**
   * Kept so unbind can detach the listener after target.entireItem has been nulled.
   */
  private View entireItemView;

  @UiThread
  public LineRandomAudioLayoutItem_ViewBinding(LineRandomAudioLayoutItem target) {
    this(target, target);
  }

  @UiThread
  public LineRandomAudioLayoutItem_ViewBinding(final LineRandomAudioLayoutItem target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.audio_item, "field 'entireItem' and method 'onItemClicked'");
    target.entireItem = view;
    entireItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    // The typed lookup fails if the id is missing or does not resolve to an ImageView.
    target.playButton = Utils.findRequiredViewAsType(source, R.id.audio_item_play_button, "field 'playButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineRandomAudioLayoutItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws at the guard above.
    this.target = null;

    target.entireItem = null;
    target.playButton = null;

    entireItemView.setOnClickListener(null);
    entireItemView = null;
  }
}
