/*
 * Base for objects that plan a transition between two views. A builder makes one controller per
 * move, and getAnimations returns the animations to run, each paired with its target view. The
 * start, repeat and end callbacks report each animation's progress together with the full list.
 * The default callbacks do nothing, and interruptions are refused unless a subclass says
 * otherwise.
 */
package nz.co.meldavia.android.animation;

import android.view.View;

import java.util.List;

/**
 * Decides the animations that move from a leaving view to an entering one, and hears their
 * progress.
 */
public abstract class JSAAnimationController {

	/**
	 * Builds a controller for one move between two views.
	 */
	public static interface Builder {
		public JSAAnimationController build(View leavingView, View enteringView);
	}

	protected View mLeavingView;
	protected View mEnteringView;

	public JSAAnimationController(View leavingView, View enteringView) {
		mLeavingView = leavingView;
		mEnteringView = enteringView;
	}

	/**
	 * @return whether a new move may start while this one runs, without resetting the views first
	 */
	public boolean allowInterruptions() {
		return false;
	}

	/**
	 * @param currentAnimations the animations still running, null when none
	 * @return the animations of this move, empty for a move without animation
	 */
	public abstract List<JSATargettedAnimation> getAnimations(List<JSATargettedAnimation> currentAnimations);

	public void onAnimationStart(JSATargettedAnimation animation, List<JSATargettedAnimation> animations) {
	}

	public void onAnimationRepeat(JSATargettedAnimation animation, List<JSATargettedAnimation> animations) {
	}

	public void onAnimationEnd(JSATargettedAnimation animation, List<JSATargettedAnimation> animations) {
	}
}
