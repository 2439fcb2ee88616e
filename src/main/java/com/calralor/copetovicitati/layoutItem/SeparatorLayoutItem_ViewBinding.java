/*
 * Binds SeparatorLayoutItem's text view by id; there is no click handling. unbind nulls that field
 * and throws if called a second time.
 */
package com.calralor.copetovicitati.layoutItem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calralor.copetovicitati.R;

public class SeparatorLayoutItem_ViewBinding implements Unbinder {
  private SeparatorLayoutItem target;

  @UiThread
  public SeparatorLayoutItem_ViewBinding(SeparatorLayoutItem target) {
    this(target, target);
  }

  @UiThread
  public SeparatorLayoutItem_ViewBinding(SeparatorLayoutItem target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found there is not a TextView.
    target.separatorText = Utils.findRequiredViewAsType(source, R.id.separator_item_text, "field 'separatorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeparatorLayoutItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call hits the guard above.
    this.target = null;

    target.separatorText = null;
  }
}
