/*
 * Event posted on the EventBus after the player is prepared and just before it starts, carrying
 * the clip and the optional extras from the play request; hasExtras is false when none were given.
 */
package com.calralor.copetovicitati.audio;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calralor.copetovicitati.data.AudioZapis;

public class AudioPlayStartedEvent {
    private final AudioZapis audioZapis;
    private final Bundle extras;

    public AudioPlayStartedEvent(AudioZapis audioZapis, @Nullable Bundle extras) {
        this.audioZapis = audioZapis;
        this.extras = extras;
    }

    public AudioZapis getAudioZapis() {
        return audioZapis;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean hasExtras() {
        return extras != null;
    }
}
