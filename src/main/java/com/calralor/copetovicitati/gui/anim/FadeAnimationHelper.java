package com.calralor.copetovicitati.gui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Cross-fades between a content view and a progress view.
 */
public class FadeAnimationHelper {

    /**
     * The view being shown becomes visible and fades in from transparent; the other fades out and
     * is set GONE when its fade ends.
     */
    public static void showProgress(boolean show, View content, View progress) {
        int duration = content.getResources().getInteger(android.R.integer.config_shortAnimTime);
        View shown = show ? progress : content;
        final View hidden = show ? content : progress;

        // Stop fades from an earlier call with their listeners removed, so an unfinished fade-out
        // cannot hide a view that is now being shown.
        shown.animate().setListener(null).cancel();
        hidden.animate().setListener(null).cancel();

        shown.setAlpha(0f);
        shown.setVisibility(View.VISIBLE);
        shown.animate().alpha(1f).setDuration(duration);

        hidden.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hidden.setVisibility(View.GONE);
            }
        });
    }
}
