/*
 * Row for a random-audio entry that shows only a play icon on a background, with no text or
 * avatar. updateView records the RandomItem as the base item and applies the playing and checked
 * flags from an optional GuiState. showPlaying and showChecked can also be called alone to refresh
 * the row. A tap on the row reaches Callback.onRandomAudioZapisClicked with only the row, and only
 * after updateView and setListener have both run.
 */
package com.calralor.copetovicitati.layoutItem;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.data.RandomItem;
import com.calralor.copetovicitati.gui.LolipopBgGenerator;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

public class LineRandomAudioLayoutItem extends LayoutItem {

    public interface Callback {
        /**
         * Only the row is passed; the receiver gets the data through getItem.
         */
        void onRandomAudioZapisClicked(LineRandomAudioLayoutItem lineRandomAudioLayoutItem);
    }

    /**
     * Same value as LineAudioLayoutItem.GUI_STATE_PLAYING, so both constants read the same
     * GuiState flag.
     */
    public static final String GUI_STATE_PLAYING = "playing";
    private Callback listener;

    @BindView(R.id.audio_item_play_button)
    protected ImageView playButton;

    @BindView(R.id.audio_item)
    protected View entireItem;

    public LineRandomAudioLayoutItem(Context context) {
        super(context);
        init();
    }

    public LineRandomAudioLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineRandomAudioLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineRandomAudioLayoutItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout is inflated before bind, because the bound ids must already exist as children.
     */
    protected void init() {
        inflate(getContext(), R.layout.item_line_random_audio_item, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.audio_item)
    protected void onItemClicked() {
        // item is set only by updateView, so taps before the first update are ignored.
        if (item != null && listener != null) {
            listener.onRandomAudioZapisClicked(this);
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * A new icon drawable is built on each call: a filled circle in play_button_on when playing,
     * an outline in play_button_off otherwise.
     */
    public void showPlaying(boolean playing) {
        if (playing) {
            playButton.setImageDrawable(new IconDrawable(getContext(), MaterialIcons.md_play_circle_filled).colorRes(R.color.play_button_on));
        } else {
            playButton.setImageDrawable(new IconDrawable(getContext(), MaterialIcons.md_play_circle_outline).colorRes(R.color.play_button_off));
        }
    }

    /**
     * The background is gold when checked and white otherwise, both built through
     * LolipopBgGenerator.
     */
    public void showChecked(boolean checked) {
        if (checked) {
            entireItem.setBackground(LolipopBgGenerator.generateBackground(ContextCompat.getColor(getContext(), R.color.gold)));
        } else {
            entireItem.setBackground(LolipopBgGenerator.generateBackground(Color.WHITE));
        }
    }

    public void updateView(RandomItem randomAudioZapis, @Nullable GuiState guiState) {
        // Only the flags are shown from the item; setItem accepts the RandomItem because its
        // parameter type is GUIdentifiable.
        setItem(randomAudioZapis);
        // A null guiState leaves the row not playing and not checked.
        showPlaying(guiState != null && guiState.getGUIState(GUI_STATE_PLAYING));
        showChecked(guiState != null && guiState.getGUIState(GUI_STATE_CHECKED));
    }
}
