/*
 * Animator listener used by RecipeParseTask.showRecipe: once the progress bar's fade-out animation
 * ends, it sets the bar to GONE so the invisible bar no longer takes layout space.
 */
package com.belraria.recipestash.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

class HideProgressListener2 extends AnimatorListenerAdapter {
    private final ProgressBar progressBar;
    private final RecipeParseTask task;


    HideProgressListener2(RecipeParseTask task, ProgressBar progressBar) {
        super();
        this.task = task;
        this.progressBar = progressBar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Fading to alpha 0 only hides the bar visually; GONE also removes it from layout.
        progressBar.setVisibility(View.GONE);
    }
}
