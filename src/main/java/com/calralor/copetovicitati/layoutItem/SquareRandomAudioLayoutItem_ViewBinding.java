/*
 * Wires a SquareRandomAudioLayoutItem to its layout. The constructor finds the play icon by id and
 * puts it in the item's field, then attaches a click listener to the card that calls
 * onItemClicked. unbind undoes both steps and throws if called a second time.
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

public class SquareRandomAudioLayoutItem_ViewBinding implements Unbinder {
  private SquareRandomAudioLayoutItem target;

  private View cardView;

  @UiThread
  public SquareRandomAudioLayoutItem_ViewBinding(SquareRandomAudioLayoutItem target) {
    // The item is both the target and the search root, which matches an item that inflated its
    // layout into itself.
    this(target, target);
  }

  @UiThread
  public SquareRandomAudioLayoutItem_ViewBinding(final SquareRandomAudioLayoutItem target, View source) {
    this.target = target;

    View view;
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.audio_item_square_play_icon, "field 'playIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.audio_item_square_card, "method 'onItemClicked'");
    // Stored so unbind can remove the listener later.
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareRandomAudioLayoutItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only playIcon is bound for this card, so it is the only field cleared.
    target.playIcon = null;

    cardView.setOnClickListener(null);
    cardView = null;
  }
}
