/*
 * Applies each animated value to both scale axes of MainActivity's promo badge, scaling it
 * uniformly; the animator must produce Float values or the cast fails.
 */
package handlers;

import android.animation.ValueAnimator;

import com.valtavo.tvsat.activity.MainActivity;

public class BadgeAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final MainActivity main;

    public BadgeAnimationListener(MainActivity main) {
        this.main = main;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        main.promoBadge.setScaleX(scale);
        main.promoBadge.setScaleY(scale);
    }
}
