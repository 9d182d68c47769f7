/*
 * Spins any object that has a float rotation property through full turns at a constant speed, one
 * turn per 1.5 seconds, repeating without end.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class RotationAnimator {
    public static void startRotation(Object target) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", 0, 360).setDuration(1500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
