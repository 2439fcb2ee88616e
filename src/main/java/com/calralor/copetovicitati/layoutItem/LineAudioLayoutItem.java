/*
 * Row for one AudioZapis that shows the speaker's name and avatar, the quote text and a play icon.
 * showAudioZapis fills the row and applies the playing and checked flags read from an optional
 * GuiState. showPlaying and showChecked can also be called on their own to refresh the row without
 * rebinding it. Taps on the whole row and on the play icon's container go to two separate Callback
 * methods, and only after a record has been shown and a listener has been set. On Lollipop and
 * later, each row gets a transition name built from its record's guid.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.GuiState;
import com.calralor.copetovicitati.gui.LolipopBgGenerator;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;

public class LineAudioLayoutItem extends LayoutItem {

    public interface Callback {
        void onAudioZapisClicked(AudioZapis audioZapis, LineAudioLayoutItem lineAudioLayoutItem);

        void onAudioZapisPlayClicked(AudioZapis audioZapis, LineAudioLayoutItem lineAudioLayoutItem);
    }

    /**
     * GuiState key that marks this row's record as currently playing.
     */
    public static final String GUI_STATE_PLAYING = "playing";
    /**
     * The prefix plus the guid gives each row its own transition name; for example, guid 42 gives
     * "line_audio_transition_42".
     */
    private static final String ITEM_TRANSITION_PREFIX = "line_audio_transition_";

    private Callback listener;

    /**
     * Same object as the base item; it is kept with its concrete type so the callbacks and
     * getTransitionName can use AudioZapis methods.
     */
    private AudioZapis audioZapis;

    @BindView(R.id.audio_item_speaker_avatar)
    protected ImageView speakerAvatarView;

    @BindView(R.id.audio_item_text)
    protected TextView textView;

    @BindView(R.id.audio_item_play_button)
    protected ImageView playButton;

    @BindView(R.id.audio_item_speaker_name)
    protected TextView speakerNameView;

    @BindView(R.id.audio_item)
    protected View entireItem;

    public LineAudioLayoutItem(Context context) {
        super(context);
        init();
    }

    public LineAudioLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineAudioLayoutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineAudioLayoutItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.item_line_audio_item, this);
        // The row fills the parent's width and takes the height of its content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
    }

    /**
     * The click target is a container, not playButton itself; playButton's drawable is replaced on
     * every showPlaying call.
     */
    @OnClick(R.id.audio_item_play_button_clickable_container)
    protected void onPlayButtonClicked() {
        if (item != null && listener != null) {
            listener.onAudioZapisPlayClicked(audioZapis, this);
        }
    }

    @OnClick(R.id.audio_item)
    protected void onItemClicked() {
        if (item != null && listener != null) {
            listener.onAudioZapisClicked(audioZapis, this);
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public String getTransitionName() {
        return ITEM_TRANSITION_PREFIX + audioZapis.getGuid();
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
     * The background is gold when checked and white when not, both built through
     * LolipopBgGenerator.
     */
    public void showChecked(boolean checked) {
        if (checked) {
            entireItem.setBackground(LolipopBgGenerator.generateBackground(ContextCompat.getColor(getContext(), R.color.gold)));
        } else {
            entireItem.setBackground(LolipopBgGenerator.generateBackground(Color.WHITE));
        }
    }

    public void showAudioZapis(AudioZapis audioZapis, @Nullable GuiState guiState) {
        this.audioZapis = audioZapis;
        setItem(audioZapis);
        // setTransitionName exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransitionName(getTransitionName());
        }
        speakerNameView.setText(audioZapis.getLik().getIme());
        Glide.with(getContext())
                .load(audioZapis.getLik().getAvatarRes())
                .into(speakerAvatarView);
        textView.setText(audioZapis.getTekst());
        // A null guiState leaves the row not playing and not checked.
        showPlaying(guiState != null && guiState.getGUIState(GUI_STATE_PLAYING));
        showChecked(guiState != null && guiState.getGUIState(GUI_STATE_CHECKED));
    }
}
