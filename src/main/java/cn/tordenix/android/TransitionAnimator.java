/*
 * Runs view-animation transitions across up to five views. Each effect method stores
 * keepFirstVisible and builds an Animation for startTransition, which applies duration and start
 * offset, shows the target view and starts the same animation on it, on secondaryView and, when
 * currentState is 1, on overlayView. A TransitionEndListener bound to the view to hide then
 * finishes the transition, reading keepFirstVisible and currentState from this object, so setState
 * must be called before an effect for the overlay and footer to follow it.
 */
package cn.tordenix.android;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class TransitionAnimator {
    private static Logger LOG;
    /**
     * The five views are public; secondaryView is used without a null check, so it must be set
     * before any effect method, including after the no-argument constructor.
     */
    public View primaryView;
    public View secondaryView;
    public View tertiaryView;
    public View overlayView;
    public View footerView;
    /**
     * The codes overlap: ENTER and PLAY are both 1, and EXIT and PAUSE are both 2; this class and
     * its end listener only compare currentState against 1.
     */
    public final int STATE_ENTER;
    public final int STATE_EXIT;
    public final int STATE_HIDDEN;
    public final int STATE_IDLE;
    public final int STATE_PLAY;
    public final int STATE_PAUSE;
    public final int STATE_STOP;
    public final int STATE_SKIP;
    public final int STATE_WAIT;
    public final int STATE_DONE;
    public final int STATE_ERROR;
    /**
     * When true, the end listener brings primaryView to the front and shows it.
     */
    public boolean keepFirstVisible;
    /**
     * Defaults of 2000 ms and 0; the effect methods pass their own duration and offset.
     */
    long duration;
    long startOffset;
    int currentState;
    private int previousState;
    
    public TransitionAnimator() {
        super();
        this.STATE_ENTER = 1;
        this.STATE_EXIT = 2;
        this.STATE_HIDDEN = -1;
        this.STATE_IDLE = 0;
        this.STATE_PLAY = 1;
        this.STATE_PAUSE = 2;
        this.STATE_STOP = 3;
        this.STATE_SKIP = 4;
        this.STATE_WAIT = 5;
        this.STATE_DONE = 6;
        this.STATE_ERROR = 7;
        this.keepFirstVisible = false;
        this.duration = 2000L;
        this.startOffset = 0L;
        this.currentState = 0;
        this.previousState = 0;
    }
    
    public TransitionAnimator(final View primaryView, final View secondaryView, final View tertiaryView, final View overlayView, final View footerView) {
        super();
        this.STATE_ENTER = 1;
        this.STATE_EXIT = 2;
        this.STATE_HIDDEN = -1;
        this.STATE_IDLE = 0;
        this.STATE_PLAY = 1;
        this.STATE_PAUSE = 2;
        this.STATE_STOP = 3;
        this.STATE_SKIP = 4;
        this.STATE_WAIT = 5;
        this.STATE_DONE = 6;
        this.STATE_ERROR = 7;
        this.keepFirstVisible = false;
        this.duration = 2000L;
        this.startOffset = 0L;
        this.currentState = 0;
        this.previousState = 0;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.overlayView = overlayView;
        this.footerView = footerView;
    }
    
    private void startTransition(final View view, final View view2, final Animation animation, final long duration, final long startOffset) {
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        view.setVisibility(View.VISIBLE);
        // The listener hides view2 when the animation ends; null hides nothing.
        animation.setAnimationListener( new TransitionEndListener(this, view2));
        view.startAnimation(animation);
        // secondaryView is raised and animated with the same Animation object, so it moves in step
        // with view.
        this.secondaryView.setVisibility(View.VISIBLE);
        this.secondaryView.bringToFront();
        this.secondaryView.startAnimation(animation);
        if (this.overlayView != null) {
            // The overlay follows only in state 1; in any other state it is removed from layout.
            if (this.currentState == 1) {
                this.overlayView.setVisibility(View.VISIBLE);
                this.overlayView.bringToFront();
                this.overlayView.startAnimation(animation);
            }
            else {
                this.overlayView.setVisibility(View.GONE);
            }
        }
    }
    
    public final void setState(final int currentState) {
        // Takes effect on the next startTransition and in the end listener, both of which test for
        // 1.
        this.previousState = this.currentState;
        this.currentState = currentState;
    }
    
    public final void fadeIn(final View view, final long duration, final long startOffset, final boolean keepFirstVisible) {
        this.keepFirstVisible = keepFirstVisible;
        // Alpha goes from 0 to 1, and no view is hidden afterwards.
        startTransition(view, null, new AlphaAnimation(0.0f, 1.0f), duration, startOffset);
    }
    
    public final void slideIn(final View view, final View view2, final long duration, final long startOffset, final boolean keepFirstVisible) {
        this.keepFirstVisible = keepFirstVisible;
        // x moves from one parent width to the right back to 0, so the view comes in from the
        // right edge.
        startTransition(view, view2, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f), duration, startOffset);
    }
    
    public final void slideOut(final View view, final View view2, final long duration, final long startOffset, final boolean keepFirstVisible) {
        this.keepFirstVisible = keepFirstVisible;
        // x stays at 0 while y moves from one parent height above to 0, so the view comes down
        // from the top edge; in an 800 px parent it starts at -800.
        startTransition(view, view2, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f), duration, startOffset);
    }
    
    public final void zoomIn(final View view, final View view2, final long duration, final long startOffset, final boolean keepFirstVisible) {
        this.keepFirstVisible = keepFirstVisible;
        // Scales from nothing to full size about the parent's center, since both pivots are 0.5 of
        // the parent size.
        startTransition(view, view2, new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f), duration,
                startOffset);
    }
    
    public final void rotateIn(final View view, final View view2, final long duration, final long startOffset, final boolean keepFirstVisible) {
        this.keepFirstVisible = keepFirstVisible;
        // The pivot is the view's own bottom-left corner. The view turns from -90 degrees to
        // upright.
        startTransition(view, view2, new RotateAnimation(-90.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f), duration, startOffset);
    }
    
    public final void slideAndFadeIn(final View view, final View view2, final long duration, final long startOffset, final boolean keepFirstVisible) {
        this.keepFirstVisible = keepFirstVisible;
        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // With false each child keeps its own interpolator; the duration and offset set on the set
        // by startTransition apply to both, so the view slides in from the right while fading in.
        final AnimationSet set = new AnimationSet(false);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        startTransition(view, view2, set, duration, startOffset);
    }
    
    static {
        TransitionAnimator.LOG = new Logger(TransitionAnimator.class.getSimpleName());
    }
}
