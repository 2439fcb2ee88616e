package com.calralor.copetovicitati.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

/**
 * Search field that reports every text change, the keyboard's search or done action, and taps on
 * the clear (X) icon shown at its right while it holds text.
 */
public class CopeEditText extends AppCompatEditText {

    private static final int CLEAR_ICON_SIZE_DP = 20;

    public interface CopeEditTextListener {
        void onSearchSubmitted(String text);

        void onXClicked();

        /**
         * Called on each change with the whole current text.
         */
        void onLetterInputted(String partialText);
    }

    private Drawable clearIcon;
    @Nullable
    private CopeEditTextListener listener;

    public CopeEditText(Context context) {
        super(context);
        init();
    }

    public CopeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = new IconDrawable(getContext(), MaterialIcons.md_clear)
                .colorRes(android.R.color.darker_gray)
                .sizeDp(CLEAR_ICON_SIZE_DP);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon(s.length() > 0);
                if (listener != null) {
                    listener.onLetterInputted(s.toString());
                }
            }
        });

        // Returning false lets the framework finish the action as well, e.g. Done still hides the
        // keyboard.
        setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
                    && listener != null) {
                listener.onSearchSubmitted(getTextString());
            }
            return false;
        });

        // Text set from the layout arrives before the watcher is added.
        showClearIcon(getTextString().length() > 0);
    }

    public void setListener(@Nullable CopeEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * A touch lifted over the shown X empties the field (which reports the empty text through
     * onLetterInputted) and then calls onXClicked.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isOverClearIcon(event)) {
            setText("");
            if (listener != null) {
                listener.onXClicked();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOverClearIcon(MotionEvent event) {
        if (getCompoundDrawables()[2] != clearIcon) {
            return false;
        }
        int iconLeft = getWidth() - getPaddingRight() - clearIcon.getBounds().width();
        return event.getX() >= iconLeft;
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = show ? clearIcon : null;
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    private String getTextString() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }
}
