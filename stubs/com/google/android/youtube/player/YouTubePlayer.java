/*
 * Stand-in for the YouTube Android Player API, which cannot be had here: a player that can only be
 * cued, see YouTubePlayerFragment.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Loads the video without playing it.
     */
    void cueVideo(String videoId);

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /**
     * Something that hands out players, reporting to the listener.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
