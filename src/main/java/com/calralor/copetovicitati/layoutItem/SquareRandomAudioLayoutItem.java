/*
 * Square card for a random audio pick. Unlike SquareAudioLayoutItem, it binds only a play icon and
 * keeps no entry of its own. updateView passes the RandomItem to setItem and shows or hides the
 * icon from the GuiState's "playing" flag, and a card click calls the Callback with just this
 * view. Each constructor inflates and binds the layout, so the icon field is set before any other
 * method runs.
 */
package com.calralor.copetovicitati.layoutItem;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.data.RandomItem;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

public class SquareRandomAudioLayoutItem extends LayoutItem {

    /**
     * Key read from the GuiState in updateView; a null GuiState means not playing.
     */
    public static final String GUI_STATE_PLAYING = "playing";
    public static final int PLAY_ICON_SIZE = 35;

    @BindView(R.id.audio_item_square_play_icon)
    protected ImageView playIcon;

    private Callback listener;

    /**
     * Guards the one-time creation of the play drawable in showPlaying.
     */
    private boolean playIconInitialized = false;

    public SquareRandomAudioLayoutItem(Context context) {
        super(context);
        init();
    }

    public SquareRandomAudioLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareRandomAudioLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareRandomAudioLayoutItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates a different layout from the audio card but uses the same card and play icon ids, so
     * the same click and bind ids apply.
     */
    protected void init() {
        inflate(getContext(), R.layout.item_square_random_audio_item, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.audio_item_square_card)
    protected void onItemClicked() {
        // Ignored until an item has been set and a listener registered.
        if (item != null && listener != null) {
            listener.onRandomAudioZapisClicked(this);
        }
    }

    public void updateView(RandomItem randomItem, GuiState guiState) {
        setItem(randomItem);

        // Example: a GuiState whose flag is false, or no GuiState at all, hides the icon.
        boolean playing = guiState != null && guiState.getGUIState(GUI_STATE_PLAYING);
        showPlaying(playing);
    }

    public void showPlaying(boolean playing) {
        if (playing) {
            // Built once; later true calls only make the icon visible again.
            if (! playIconInitialized) {
                IconDrawable playIconDrawable = new IconDrawable(getContext(), MaterialIcons.md_play_circle_filled)
                        .colorRes(R.color.play_button_on)
                        .sizeDp(PLAY_ICON_SIZE);
                playIcon.setImageDrawable(playIconDrawable);
                playIconInitialized = true;
            }
            playIcon.setVisibility(VISIBLE);
        } else {
            playIcon.setVisibility(GONE);
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * The callback passes only the view, so the host gets no item from it.
     */
    public interface Callback {
        void onRandomAudioZapisClicked(SquareRandomAudioLayoutItem squareItem);
    }
}
