/*
 * Connects a SquareAudioLayoutItem to the views of its inflated layout. The constructor looks up
 * the avatar, text and play icon by id, stores them in the item's fields, and attaches a click
 * listener to the card that calls onItemClicked. unbind reverses this by clearing the fields and
 * the listener, and it may be called only once.
 */
package com.calralor.copetovicitati.layoutItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calralor.copetovicitati.R;

public class SquareAudioLayoutItem_ViewBinding implements Unbinder {
  private SquareAudioLayoutItem target;

  private View cardView;

  @UiThread
  public SquareAudioLayoutItem_ViewBinding(SquareAudioLayoutItem target) {
    // Uses the item itself as the root to search, which matches an item that inflated its layout
    // into itself.
    this(target, target);
  }

  @UiThread
  public SquareAudioLayoutItem_ViewBinding(final SquareAudioLayoutItem target, View source) {
    this.target = target;

    View view;
    target.speakerAvatarView = Utils.findRequiredViewAsType(source, R.id.audio_item_square_speaker_avatar, "field 'speakerAvatarView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.audio_item_square_text, "field 'textView'", TextView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.audio_item_square_play_icon, "field 'playIcon'", ImageView.class);
    // The card is kept in cardView only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.audio_item_square_card, "method 'onItemClicked'");
    cardView = view;
    // The debouncing listener drops a click that comes right after another, so quick repeated taps
    // reach onItemClicked once.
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
    SquareAudioLayoutItem target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speakerAvatarView = null;
    target.textView = null;
    target.playIcon = null;

    cardView.setOnClickListener(null);
    cardView = null;
  }
}
