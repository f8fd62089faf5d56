/*
 * Runs endless scale pulses on ad buttons and keeps them in one static list. The static list lets
 * the next screen, or a pause and resume of the current one, act on every pulse at once. init
 * cancels and forgets every recorded pulse, so calling it before animate stops pulses from piling
 * up across screens.
 */
package com.pritenix.pluginSdk.fullAd_core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告按钮的呼吸动画
 */
public class AdHelper {
    /**
     * Static, so it outlives any one activity; it holds every pulse started since the last init.
     */
    private static final List<Animator> animators = new ArrayList<>();

    /** Stops the pulses of an earlier screen. */
    public static void init() {
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    public static void animate(View... buttons) {
        for (View button : buttons) {
            ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(button,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.94f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.94f));
            pulse.setDuration(900);
            // With REVERSE, each cycle shrinks from 1 to 0.94 and grows back, taking 900 ms each
            // way, until cancel.
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.start();
            animators.add(pulse);
        }
    }

    public static void pause() {
        for (Animator animator : animators) {
            animator.pause();
        }
    }

    public static void resume(Activity activity) {
        for (Animator animator : animators) {
            animator.resume();
        }
    }
}
