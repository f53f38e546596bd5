/*
 * Finishes a TransitionAnimator effect when its animation ends: hides the outgoing view, then
 * restores the views that must stay on top.
 */
package cn.tordenix.android;

import android.view.View;
import android.view.animation.Animation;

final class TransitionEndListener implements Animation.AnimationListener
{
    final TransitionAnimator animator;
    private View targetView;
    
    public TransitionEndListener(final TransitionAnimator animator, final View targetView) {
        super();
        this.animator = animator;
        this.targetView = targetView;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        if (this.targetView != null) {
            this.targetView.setVisibility(View.GONE);
        }
        // primaryView returns only when the last effect call set keepFirstVisible; tertiaryView is
        // always raised and shown if present.
        if (this.animator.primaryView != null && this.animator.keepFirstVisible) {
            this.animator.primaryView.bringToFront();
            this.animator.primaryView.setVisibility(View.VISIBLE);
        }
        if (this.animator.tertiaryView != null) {
            this.animator.tertiaryView.bringToFront();
            this.animator.tertiaryView.setVisibility(View.VISIBLE);
        }
        if (this.animator.footerView != null) {
            // The footer uses the same state-1 rule as the overlay, but checks it at the end
            // rather than the start, so a setState call during the animation can leave the two in
            // different states.
            if (this.animator.currentState == 1) {
                this.animator.footerView.setVisibility(View.VISIBLE);
                this.animator.footerView.bringToFront();
            }
            else {
                this.animator.footerView.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
