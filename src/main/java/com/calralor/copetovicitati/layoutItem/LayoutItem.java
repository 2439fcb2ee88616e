/*
 * Common base for list-row views: a FrameLayout that remembers the GUIdentifiable it currently
 * shows. Subclasses register that object through setItem, and callers read it back through getItem
 * or getItemGuid. GUI_STATE_CHECKED is the GuiState key that subclasses read to choose a
 * highlighted background.
 */
package com.calralor.copetovicitati.layoutItem;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calralor.copetovicitati.entity.GUIdentifiable;

public abstract class LayoutItem extends FrameLayout {
    public static final String GUI_STATE_CHECKED = "layout_item_checked";

    /**
     * Stays null until a subclass calls setItem; subclasses' click handlers use that null to
     * ignore taps on an empty row.
     */
    protected GUIdentifiable item;

    public LayoutItem(Context context) {
        super(context);
    }

    public LayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LayoutItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void setItem(GUIdentifiable item) {
        this.item = item;
    }

    /**
     * Throws NullPointerException if called before any item has been set.
     */
    public int getItemGuid() {
        return item.getGuid();
    }

    public GUIdentifiable getItem() {
        return item;
    }
}
