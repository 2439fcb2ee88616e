/*
 * Wires a LineAudioLayoutItem to its views. It looks up the row root, avatar, text, speaker name
 * and play icon by id and stores them in the item's fields. It attaches debounced click listeners
 * to the row root, which calls onItemClicked, and to the play icon's container, which calls
 * onPlayButtonClicked. The row root is used both as the entireItem field and as a click source.
 * unbind clears all five fields and both listeners, then throws on any later call.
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

public class LineAudioLayoutItem_ViewBinding implements Unbinder {
  private LineAudioLayoutItem target;

  /**
   * Kept separately so unbind can remove the listener after target.entireItem has been nulled.
   */
  private View entireItemView;

  /**
   * The play container is not a field of the item, so this is the only reference through which its
   * listener can be removed.
   */
  private View playButtonContainerView;

  @UiThread
  public LineAudioLayoutItem_ViewBinding(LineAudioLayoutItem target) {
    this(target, target);
  }

  @UiThread
  public LineAudioLayoutItem_ViewBinding(final LineAudioLayoutItem target, View source) {
    this.target = target;

    View view;
    // One lookup feeds both the entireItem field and the click handler, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.audio_item, "field 'entireItem' and method 'onItemClicked'");
    target.entireItem = view;
    entireItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    target.speakerAvatarView = Utils.findRequiredViewAsType(source, R.id.audio_item_speaker_avatar, "field 'speakerAvatarView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.audio_item_text, "field 'textView'", TextView.class);
    target.speakerNameView = Utils.findRequiredViewAsType(source, R.id.audio_item_speaker_name, "field 'speakerNameView'", TextView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.audio_item_play_button, "field 'playButton'", ImageView.class);
    // Untyped lookup, because only setOnClickListener is needed on this view.
    view = Utils.findRequiredView(source, R.id.audio_item_play_button_clickable_container, "method 'onPlayButtonClicked'");
    playButtonContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LineAudioLayoutItem target = this.target;
    // The guard makes unbind single-use; target is nulled right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.entireItem = null;
    target.speakerAvatarView = null;
    target.textView = null;
    target.speakerNameView = null;
    target.playButton = null;

    // Listeners are removed through the references kept here, because the item's own fields were
    // nulled just above.
    entireItemView.setOnClickListener(null);
    entireItemView = null;
    playButtonContainerView.setOnClickListener(null);
    playButtonContainerView = null;
  }
}
