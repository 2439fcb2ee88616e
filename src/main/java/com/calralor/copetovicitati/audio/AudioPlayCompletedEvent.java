/*
 * Immutable event that AudioService posts on the EventBus when a clip ends, fails or is refused,
 * carrying the success flag, the clip and the optional extras Bundle from the play request.
 */
package com.calralor.copetovicitati.audio;

import android.os.Bundle;

import com.calralor.copetovicitati.data.AudioZapis;

public class AudioPlayCompletedEvent {
    private final boolean success;
    private final AudioZapis audioZapis;
    private final Bundle extras;

    /**
     * Package-private, so only code in this package can create completion events.
     */
    AudioPlayCompletedEvent(final boolean success, final AudioZapis audioZapis, final Bundle extras) {
        this.success = success;
        this.audioZapis = audioZapis;
        this.extras = extras;
    }

    public boolean isSuccess() {
        return success;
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
