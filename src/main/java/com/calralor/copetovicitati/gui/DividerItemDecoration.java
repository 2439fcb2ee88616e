/*
 * Reserves a strip below each RecyclerView row and paints the divider into it. getItemOffsets
 * gives every row a bottom offset equal to the drawable's height, and onDraw fills that offset,
 * following each row's margin and translation. The last attached row keeps its strip but gets no
 * line.
 */
package com.calralor.copetovicitati.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable, at its intrinsic height and across the list's padded width, below every row
 * but the last one shown.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context, @DrawableRes int dividerRes) {
        // ContextCompat resolves the drawable for this context, so the id must name a drawable
        // resource.
        divider = ContextCompat.getDrawable(context, dividerRes);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int height = divider.getIntrinsicHeight();

        int childCount = parent.getChildCount();
        // The loop stops at childCount - 1, so the last attached child gets no line, and with zero
        // or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY lets the line move with rows that are animating; for example,
            // bottom 200, bottomMargin 8 and translation 0 put the line's top at 208.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Every row, including the last, gets this gap, which is the same height that onDraw
        // paints.
        outRect.bottom = divider.getIntrinsicHeight();
    }
}
