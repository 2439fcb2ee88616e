/*
 * Connects AudioDetailsActivity's view fields and two click handlers to views found under a root
 * view, and undoes this in unbind. The constructor looks up each required view by id and casts it
 * to its type. The favourite and share containers get click listeners that call the activity's
 * handlers. unbind may run once only, because it clears the target it checks.
 */
package com.calralor.copetovicitati.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;

public class AudioDetailsActivity_ViewBinding implements Unbinder {
  private AudioDetailsActivity target;

  private View addRemoveFavsView;

  private View shareView;

  @UiThread
  public AudioDetailsActivity_ViewBinding(AudioDetailsActivity target) {
    // With only the activity given, the lookup root is the window's decor view, so ids are
    // searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioDetailsActivity_ViewBinding(final AudioDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another class; the quoted
    // description names the field in that error.
    target.audioItemView = Utils.findRequiredViewAsType(source, R.id.details_audio_item, "field 'audioItemView'", LineAudioLayoutItem.class);
    target.addRemoveFavTextView = Utils.findRequiredViewAsType(source, R.id.details_audio_item_add_remove_favs_text, "field 'addRemoveFavTextView'", TextView.class);
    target.addRemoveFavButtonIcon = Utils.findRequiredViewAsType(source, R.id.details_audio_item_add_remove_favs_icon, "field 'addRemoveFavButtonIcon'", ImageView.class);
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.details_audio_item_share_icon, "field 'shareIcon'", ImageView.class);
    // The clickable container is a separate view from the icon and text fields above, and
    // addRemoveFavsView keeps it so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.details_audio_item_add_remove_favs, "method 'onAddRemoveFavButtonClicked'");
    addRemoveFavsView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onAddRemoveFavButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRemoveFavButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.details_audio_item_share, "method 'onShareButtonClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetailsActivity target = this.target;
    // target also acts as the bound flag: it is null after the first unbind, so a second call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioItemView = null;
    target.addRemoveFavTextView = null;
    target.addRemoveFavButtonIcon = null;
    target.shareIcon = null;

    // Removing the listeners stops the views from holding anonymous classes that reference the
    // activity.
    addRemoveFavsView.setOnClickListener(null);
    addRemoveFavsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
