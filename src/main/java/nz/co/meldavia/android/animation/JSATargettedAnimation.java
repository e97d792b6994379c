/*
 * Pairs an animation with the view it should run on, so a controller can return one list of
 * animations that targets several views.
 */
package nz.co.meldavia.android.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * An animation together with the view it runs on.
 */
public class JSATargettedAnimation {

	protected Animation mAnimation;
	protected View mTarget;

	public JSATargettedAnimation(Animation animation, View target) {
		mAnimation = animation;
		mTarget = target;
	}

	public Animation getAnimation() {
		return mAnimation;
	}

	public View getTarget() {
		return mTarget;
	}
}
