/*
 * Finishes the PuzzleGame held by the given click listener when an animation completes, whatever
 * success flag it reports.
 */
package com.EvreRia;

import com.EvreRia.utils.AppUtils;

class FinishAnimationComplete implements AppUtils.AnimationComplete {
    final FinishOnClickListener listener;

    FinishAnimationComplete(FinishOnClickListener listener) {
        this.listener = listener;
       
    }
	
	@Override
    public void onFinish(boolean isSuccess) {
        listener.puzzleGame.finish();
    }
}
