package com.EvreRia;

import android.view.View;

import com.EvreRia.utils.AppUtils;
import com.daimajia.androidanimations.library.Techniques;

/**
 * Click handler that plays the click sound, bounces the view once and then finishes the
 * PuzzleGame.
 */
class FinishOnClickListener
        implements View.OnClickListener {

    final PuzzleGame puzzleGame;

    FinishOnClickListener(PuzzleGame puzzleGame) {
        this.puzzleGame = puzzleGame;
    }

    public void onClick(View view) {
        AppUtils.playSound(puzzleGame.context, AppUtils.SOUND_TYPE_CLICK);
        // A repeat of 0 runs the animation once. The activity finishes in the completion
        // callback, after the animation ends.
        AppUtils.animateView(Techniques.RubberBand, 700, 0, view, new FinishAnimationComplete(this));
    }
}
