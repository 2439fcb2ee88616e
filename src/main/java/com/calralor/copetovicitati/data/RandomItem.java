/*
 * Lazily created singleton implementing GUIdentifiable with the fixed guid -10, for a random entry
 * that shares an interface with guid-keyed items.
 */
package com.calralor.copetovicitati.data;

import com.calralor.copetovicitati.entity.GUIdentifiable;

/**
 * Singleton koji predstavlja random stavku sa fiksnim guid-om
 */
public class RandomItem implements GUIdentifiable {

    /**
     * Negative, so it never equals the 0 that AudioService.getCurrentlyPlayingGuid returns when
     * idle.
     */
    public static final int RANDOM_AUDIO_GUID = -10;
    private static RandomItem instance;
    public static final String CURRENTLY_PLAYING_RANDOM = "currently_playing_random";

    private RandomItem() {
    }

    public static RandomItem getInstance() {
        // Created on the first call, with no synchronization.
        if (instance == null) {
            instance = new RandomItem();
        }
        return instance;
    }

    @Override
    public int getGuid() {
        return RANDOM_AUDIO_GUID;
    }
}
