/*
 * Connects an EpizodaSquareLayoutItem to its child views. The constructor looks up the cover and
 * title by id and writes them into the item's fields. It also attaches a debounced click listener
 * on the tile root that calls onItemClicked. unbind reverses this exactly once: it nulls the
 * fields and removes the listener, and a second call throws.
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

public class EpizodaSquareLayoutItem_ViewBinding implements Unbinder {
  private EpizodaSquareLayoutItem target;

  private View epizodaSquareItemView;

  @UiThread
  public EpizodaSquareLayoutItem_ViewBinding(EpizodaSquareLayoutItem target) {
    // Searches the item's own view tree, which matches ButterKnife.bind(this) in the item.
    this(target, target);
  }

  @UiThread
  public EpizodaSquareLayoutItem_ViewBinding(final EpizodaSquareLayoutItem target, View source) {
    this.target = target;

    View view;
    target.coverView = Utils.findRequiredViewAsType(source, R.id.epizoda_item_square_cover, "field 'coverView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.epizoda_item_square_title, "field 'titleView'", TextView.class);
    // The description string names the binding in the error raised when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.epizoda_square_item, "method 'onItemClicked'");
    // The root is kept so unbind can remove the click listener later.
    epizodaSquareItemView = view;
    // Debouncing suppresses rapid repeated clicks, so a double tap does not reach onItemClicked
    // twice.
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
    EpizodaSquareLayoutItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any further unbind call hits the guard above.
    this.target = null;

    target.coverView = null;
    target.titleView = null;

    epizodaSquareItemView.setOnClickListener(null);
    epizodaSquareItemView = null;
  }
}
