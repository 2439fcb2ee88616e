/*
 * Square tile for one Epizoda. Every constructor inflates the tile layout into the view itself and
 * binds the title and cover views. showEpizoda then fills the tile and stores the episode both
 * locally and as the base-class item. Taps are passed to a registered Callback, but only after
 * showEpizoda has run and setListener has supplied a listener; otherwise they are dropped.
 */
package com.calralor.copetovicitati.layoutItem;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.Epizoda;
import com.calralor.copetovicitati.data.GuiState;
import com.bumptech.glide.Glide;

public class EpizodaSquareLayoutItem extends LayoutItem {
    /**
     * Receives tile taps, with both the episode and the tile that was tapped, so the receiver can
     * act on the view as well as the data.
     */
    public interface Callback {
        void onEpizodaClicked(Epizoda epizoda, EpizodaSquareLayoutItem epizodaSquareLayoutItem);
    }

    @BindView(R.id.epizoda_item_square_title)
    protected TextView titleView;

    @BindView(R.id.epizoda_item_square_cover)
    protected ImageView coverView;

    private Epizoda epizoda;
    private Callback listener;

    public EpizodaSquareLayoutItem(Context context) {
        super(context);
        init();
    }

    public EpizodaSquareLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EpizodaSquareLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EpizodaSquareLayoutItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflate must come before bind, because ButterKnife looks up the bound ids among the children
     * that inflate just attached; a missing id makes the bind throw.
     */
    protected void init() {
        inflate(getContext(), R.layout.item_square_epizoda, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.epizoda_square_item)
    protected void onItemClicked() {
        // Tests the base-class item rather than epizoda; showEpizoda sets both together, so either
        // shows whether an episode is bound.
        if (item != null && listener != null) {
            listener.onEpizodaClicked(epizoda, this);
        }
    }

    public void showEpizoda(Epizoda epizoda, GuiState guiState) {
        this.epizoda = epizoda;
        // Registers the episode with LayoutItem so getItem and getItemGuid return it.
        setItem(this.epizoda);
        // Glide loads the cover image asynchronously into coverView from the identifier the
        // episode supplies.
        Glide.with(getContext())
                .load(epizoda.getCoverIdentifier())
                .into(coverView);
        // The cover's content description repeats the title, so accessibility services can
        // announce the image.
        coverView.setContentDescription(epizoda.getIme());
        titleView.setText(epizoda.getIme());
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }
}
