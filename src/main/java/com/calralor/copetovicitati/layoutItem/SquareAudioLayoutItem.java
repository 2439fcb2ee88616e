/*
 * Shows one audio entry as a square card. showAudioZapis fills the avatar (loaded with Glide), its
 * content description and the text, then reads the "playing" flag from the GuiState to show or
 * hide a play icon. Each constructor inflates the layout into this view and binds its child views,
 * so the fields can be used as soon as construction ends. A click on the card goes to the Callback
 * set through setListener, along with the last entry shown and this view.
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
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.GuiState;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

public class SquareAudioLayoutItem extends LayoutItem {

    /**
     * Key read from the GuiState passed to showAudioZapis; a null GuiState counts as not playing.
     */
    public static final String GUI_STATE_PLAYING = "playing";
    /**
     * Size in dp given to the play icon drawable through sizeDp.
     */
    public static final int PLAY_ICON_SIZE = 35;

    @BindView(R.id.audio_item_square_speaker_avatar)
    protected ImageView speakerAvatarView;
    @BindView(R.id.audio_item_square_text)
    protected TextView textView;
    @BindView(R.id.audio_item_square_play_icon)
    protected ImageView playIcon;

    private AudioZapis audioZapis;
    private Callback listener;

    /**
     * Set once the play drawable has been built, so later showPlaying(true) calls reuse it instead
     * of building a new one.
     */
    private boolean playIconInitialized = false;

    public SquareAudioLayoutItem(Context context) {
        super(context);
        init();
    }

    public SquareAudioLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareAudioLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareAudioLayoutItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Must run in every constructor, because the bound fields stay null until the layout is
     * inflated and bound here.
     */
    protected void init() {
        inflate(getContext(), R.layout.item_square_audio_item, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.audio_item_square_card)
    protected void onItemClicked() {
        // Clicks that arrive before an item is set, or while no listener is registered, are
        // ignored.
        if (item != null && listener != null) {
            listener.onAudioZapisPlayClicked(audioZapis, this);
        }
    }

    public void showAudioZapis(AudioZapis audioZapis, GuiState guiState) {
        this.audioZapis = audioZapis;
        // The entry is also kept in audioZapis, and that field is what the click callback
        // receives.
        setItem(audioZapis);
        Glide
            .with(getContext())
            .load(audioZapis.getLik().getAvatarRes())
            .into(speakerAvatarView);
        // getLik() must be non-null both here and on the Glide line above; its getIme() becomes
        // the avatar's accessibility description.
        speakerAvatarView.setContentDescription(audioZapis.getLik().getIme());

        textView.setText(audioZapis.getTekst());

        // Example: with a null guiState, playing is false and the icon is hidden.
        boolean playing = guiState != null && guiState.getGUIState(GUI_STATE_PLAYING);
        showPlaying(playing);
    }

    public void showPlaying(boolean playing) {
        if (playing) {
            // The drawable is built lazily on the first true call. A false call only hides the
            // view and keeps the drawable for later.
            if (! playIconInitialized) {
                IconDrawable playIconDrawable = new IconDrawable(getContext(), MaterialIcons.md_play_circle_filled)
                        .colorRes(R.color.play_button_on)
                        .sizeDp(PLAY_ICON_SIZE);
                playIcon.setImageDrawable(playIconDrawable);
                playIconInitialized = true;
            }
            playIcon.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
            playIcon.setVisibility(GONE);
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Receives both the entry and the card that was clicked, so the host knows which view the
     * click came from.
     */
    public interface Callback {
        void onAudioZapisPlayClicked(AudioZapis audioZapis, SquareAudioLayoutItem squareItem);
    }
}
