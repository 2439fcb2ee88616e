/*
 * Header row placed between groups in a list. It inflates the separator layout, paints it
 * light_primary, binds the text view and shows a GroupEntity's display text. It never calls
 * setItem, so its item stays null and getItemGuid on it would throw.
 */
package com.calralor.copetovicitati.layoutItem;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.entity.GroupEntity;

public class SeparatorLayoutItem extends LayoutItem {
    @BindView(R.id.separator_item_text)
    TextView separatorText;

    public SeparatorLayoutItem(Context context) {
        super(context);
        init();
    }

    public SeparatorLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeparatorLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeparatorLayoutItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Only the text is updated; no item is recorded for this row.
     */
    public void showSeparator(GroupEntity groupEntity) {
        separatorText.setText(groupEntity.getDisplayText());
    }

    protected void init() {
        // With this view as root, inflate attaches the layout and returns the root itself, so the
        // background and layout params below apply to the separator view.
        View content = inflate(getContext(), R.layout.item_separator, this);
        content.setBackgroundResource(R.color.light_primary);
        ButterKnife.bind(this);
        // The separator spans the parent's width and takes its content's height.
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
