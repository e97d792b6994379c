/*
 * A frame layout that shows one child at a time and switches between children by running
 * animations supplied by a controller, built afresh for each switch from a replaceable builder.
 * animateToNext, animateToChild and animateToIndex check their target and hand off to
 * animateToUncheckedIndex, which builds the controller from the leaving and entering views, starts
 * every animation it returns and tracks the one with the longest duration. When that animation
 * ends its listener calls resetView, which clears the animations and leaves only the current child
 * visible. An optional listener hears when a switch starts and ends, and adding a child also calls
 * resetView.
 */
package nz.co.meldavia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.List;

import nz.co.meldavia.android.R;
import nz.co.meldavia.android.animation.JSAAnimationController;
import nz.co.meldavia.android.animation.JSATargettedAnimation;
import nz.co.meldavia.android.animation.controller.JSAFlipAnimationController;
import nz.co.meldavia.android.animation.controller.JSAFlipZoomAnimationController;

/**
 * The animating frame layout that flips between its child views.
 */
@SuppressWarnings("unused")
public class JSAAnimatingFrameLayout extends FrameLayout {

    /***********************************************************************************
     * Protected Attributes
     **********************************************************************************/
    protected AnimatingFrameListener mAnimatingFrameListener;
    /**
     * Set when an animated switch starts; cleared by resetView, which runs when the longest
     * animation ends or a switch is cut short.
     */
    protected boolean mCurrentlyAnimating;
    /**
     * Index of the child shown, or being animated in; it changes when a switch starts, not when it
     * ends.
     */
    protected int mCurrentIndex;
    /**
     * The animation whose end marks the end of the whole switch.
     */
    protected JSATargettedAnimation mCurrentLongestRunningAnimation;
    /**
     * Animations of the running switch; the previous list is handed back to the controller's
     * getAnimations, and resetView sets it to null.
     */
    protected List<JSATargettedAnimation> mCurrentTargettedAnimations;
    /**
     * Builds a new controller for every switch; defaults to the flip-zoom builder.
     */
    protected JSAAnimationController.Builder mAnimationControllerBuilder;

    /***********************************************************************************
     * Public
     **********************************************************************************/
    public static interface AnimatingFrameListener {
        public void onAnimationStart();
        public void onAnimationEnd();
    }

    /***********************************************************************************
     * Constructor
     **********************************************************************************/
    public JSAAnimatingFrameLayout(Context context) {
        super(context);
        mAnimationControllerBuilder = new JSAFlipZoomAnimationController.Builder();
    }
    public JSAAnimatingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimationControllerBuilder = new JSAFlipZoomAnimationController.Builder();
        initialiseAttributes(attrs);
    }
    public JSAAnimatingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAnimationControllerBuilder = new JSAFlipZoomAnimationController.Builder();
        initialiseAttributes(attrs);
    }
    /**
     * Loads in some extra attributes, choosing the animation controller
     * @param attrs The attributes of the animator
     */
    protected void initialiseAttributes(AttributeSet attrs){
        // The controller attribute picks the builder: 0 selects flip and 1 selects flip-zoom. The
        // default of -1 when the attribute is absent, or any other value, keeps the builder the
        // constructor chose.
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.JSAAnimatingFrameLayout);
        int controller = array.getInt(R.styleable.JSAAnimatingFrameLayout_controller, -1);
        if(controller == 0) {
            mAnimationControllerBuilder = new JSAFlipAnimationController.Builder();
        } else if(controller == 1) {
            mAnimationControllerBuilder = new JSAFlipZoomAnimationController.Builder();
        }
        // The TypedArray must be recycled once read.
        array.recycle();
    }

    /***********************************************************************************
     * Overwritten Methods from View
     **********************************************************************************/
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Resetting after each add hides the new child unless it sits at the current index, so the
        // first child added is the one shown.
        resetView();
    }

    /***********************************************************************************
     * Getters
     **********************************************************************************/
    public JSAAnimationController.Builder getAnimationControllerBuilder() {
        return mAnimationControllerBuilder;
    }
    public AnimatingFrameListener getAnimatingFrameListener() {
        return mAnimatingFrameListener;
    }
    public boolean isAnimating() {
        return mCurrentlyAnimating;
    }

    /***********************************************************************************
     * Setters
     **********************************************************************************/
    public void setAnimationControllerBuilder(JSAAnimationController.Builder controllerBuilder) {
        mAnimationControllerBuilder = controllerBuilder;
    }
    public void setAnimatingFrameListener(AnimatingFrameListener listener) {
        mAnimatingFrameListener = listener;
    }

    /**
     * Animates to the next view, if there are at least two views
     */
    public void animateToNext() {
        // With fewer than two children there is no other view to switch to.
        if(getChildCount() >= 2) {
            // The modulo wraps past the last child, e.g. with 3 children and index 2 the next
            // index is 0.
            int newIndex = (mCurrentIndex + 1) % getChildCount();
            animateToIndex(newIndex);
        }
    }

    /**
     * @param view The view, can be null, if null, no animation
     */
    public void animateToChild(View view) {
        // Children are matched by identity; a null or a view that is not a child matches nothing,
        // so no animation runs.
        for(int i = 0; i < getChildCount(); ++i) {
            if(getChildAt(i) == view) {
                animateToIndex(i);
                break;
            }
        }
    }

    public void animateToIndex(int index) {
        // The current index and out-of-range indexes are ignored; animateInPlace is the way to
        // animate the view already shown.
        if(index != mCurrentIndex && index >= 0 && index < getChildCount()) {
            animateToUncheckedIndex(index);
        }
    }

    /**
     * Animates in place, staying on the current view
     */
    public void animateInPlace() {
        // Skips the checks, so the current child is both the leaving and the entering view.
        animateToUncheckedIndex(mCurrentIndex);
    }

    /**
     * Internal method, only to be called with a valid index
     * @param index The index to animate to
     */
    private void animateToUncheckedIndex(int index) {
        int oldIndex = mCurrentIndex;
        // Read before mCurrentIndex is updated, so it is the view now shown.
        View leavingView = getChildAt(oldIndex);
        View enteringView = getChildAt(index);
        // A builder must be set here, since the controller is used below with no null check.
        JSAAnimationController controller = buildAnimationController(leavingView, enteringView);
        // Only a running animation that this one replaces is told to end here.
        if(mCurrentlyAnimating && mAnimatingFrameListener != null) {
            mAnimatingFrameListener.onAnimationEnd();
        }
        // A controller that forbids interruptions gets a clean start: resetView runs while
        // mCurrentIndex still holds the old index, stopping the running animations and showing the
        // old view again.
        if(mCurrentlyAnimating && !controller.allowInterruptions()) {
            resetView();
        }
        // Updated before the animations start, so resetView and animateToNext already work from
        // the entering child.
        mCurrentIndex = index;
        mCurrentTargettedAnimations =
                controller.getAnimations(mCurrentTargettedAnimations);
        // With no animations the switch happens at once: resetView just makes the new index the
        // only visible child.
        if (mCurrentTargettedAnimations == null || mCurrentTargettedAnimations.size() == 0) {
            resetView();
        } else {
            mCurrentlyAnimating = true;
            if (mAnimatingFrameListener != null) {
                mAnimatingFrameListener.onAnimationStart();
            }

            // start animations
            for(JSATargettedAnimation animation : mCurrentTargettedAnimations){
                // The listener is attached before startAnimation so the start callback reaches the
                // controller.
                animation.getAnimation().setAnimationListener(
                        new InternalAnimationListener(controller, animation));

                animation.getTarget().startAnimation(animation.getAnimation());

                // A longest animation of -1 means none is recorded yet, so the first animation
                // always qualifies.
                long maxDuration = -1;
                if(mCurrentLongestRunningAnimation != null) {
                    maxDuration = mCurrentLongestRunningAnimation.getAnimation().getDuration();
                }
                // Ties go to the later animation, e.g. durations 300, 500, 500 make the third one
                // the longest.
                if(animation.getAnimation().getDuration() >= maxDuration) {
                    mCurrentLongestRunningAnimation = animation;
                }
            }
        }
    }

    protected void resetView() {
        // Needs at least one child, as the index is taken modulo the child count; e.g. index 3
        // with 2 children becomes 1.
        mCurrentIndex = mCurrentIndex % getChildCount();
        if(mCurrentTargettedAnimations != null){
            for(JSATargettedAnimation animation : mCurrentTargettedAnimations){
                // Clearing stops any animation still running on each target view.
                animation.getTarget().clearAnimation();
            }
        }
        mCurrentlyAnimating = false;
        mCurrentTargettedAnimations = null;
        mCurrentLongestRunningAnimation = null;
        for(int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // Other children become INVISIBLE, not GONE, so they keep their place in layout.
            child.setVisibility(i == mCurrentIndex ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Builds the animation controller from the current builder
     * @param leavingView The currently displayed view
     * @param enteringView The view that is entering
     * @return The animation controller, null if no builder is set
     */
    public JSAAnimationController buildAnimationController(View leavingView, View enteringView) {

        // Called once per switch, so each switch gets a new controller for its pair of views.
        return mAnimationControllerBuilder == null ? null : mAnimationControllerBuilder.build(leavingView, enteringView);
    }

    /***********************************************************************************
     * Listeners
     **********************************************************************************/
    /**
     * Internal animation listener for use by the frame layout as well
     */
    protected class InternalAnimationListener implements Animation.AnimationListener {

        protected JSAAnimationController mController;
        protected JSATargettedAnimation mAnimation;

        public InternalAnimationListener(JSAAnimationController controller, JSATargettedAnimation animation) {
            mController = controller;
            mAnimation = animation;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The list is read from the layout when the callback fires, so it is the one held at
            // that moment rather than when the listener was made.
            mController.onAnimationStart(mAnimation, mCurrentTargettedAnimations);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            mController.onAnimationRepeat(mAnimation, mCurrentTargettedAnimations);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mController.onAnimationEnd(mAnimation, mCurrentTargettedAnimations);
            // Only the end of the longest animation finishes the switch; the others only notify
            // the controller.
            if(mAnimation == mCurrentLongestRunningAnimation){
                resetView();
                if(mAnimatingFrameListener != null){
                    mAnimatingFrameListener.onAnimationEnd();
                }
            }
        }

    }

}
