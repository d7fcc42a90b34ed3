package com.EvreRia;

import android.view.View;

import com.EvreRia.utils.AppUtils;

/**
 * Click handler that plays the click sound, bounces the view once and then finishes the
 * PuzzleGame.
 */
class FinishOnClickListener
        implements android.view.View.OnClickListener {

    final PuzzleGame puzzleGame;

    FinishOnClickListener(PuzzleGame puzzlegame) {
        super();
        puzzleGame = puzzlegame;
    }

    public void onClick(View view) {
        AppUtils.playSound(puzzleGame.context, AppUtils.SOUND_TYPE_CLICK);
        com.daimajia.androidanimations.library.Techniques techniques = com.daimajia.androidanimations.library.Techniques.RubberBand;
        long duration = 700L;
        // 0 means the animation runs once and is not repeated.
        int repeat = 0;
        AppUtils.AnimationComplete animationcomplete = new FinishAnimationComplete(this);
        // The activity finishes in the completion callback, after the animation ends.
        AppUtils.animateView(techniques, duration, repeat, view, animationcomplete);
    }
}
