package unnamed;

import android.support.v7.widget.SwitchCompat;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SwitchThumbAnimation extends Animation
{
    final SwitchCompat switchView;
    final float startPosition;
    final float positionDelta;

    public SwitchThumbAnimation(SwitchCompat switchView, float startPosition, float positionDelta)
    {
        super();
        this.switchView = switchView;
        this.startPosition = startPosition;
        this.positionDelta = positionDelta;
    }

    @Override
    protected void applyTransformation(float paramFloat, Transformation paramTransformation)
    {
        // Moves the thumb linearly with interpolated time. For example, start 0.2 and delta 0.6
        // give 0.5 at half time and 0.8 at the end.
        switchView.setThumbPosition(startPosition + positionDelta * paramFloat);
    }
}
