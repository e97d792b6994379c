/*
 * Adds a scale to each flip half by overriding buildHalf. Each half runs as an AnimationSet that
 * combines FlipAnimation with a ScaleAnimation about the view's centre. The leaving view shrinks
 * from full size to ZOOM, and the entering view grows from ZOOM back to full size.
 */
package nz.co.meldavia.android.animation.controller;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import nz.co.meldavia.android.animation.JSAAnimationController;

/**
 * A flip that also zooms out as the leaving view turns away and back in as the entering view
 * turns in, so the card seems to lift and settle.
 */
public class JSAFlipZoomAnimationController extends JSAFlipAnimationController {

	public static final float ZOOM = 0.8f;

	public static class Builder implements JSAAnimationController.Builder {
		@Override
		public JSAAnimationController build(View leavingView, View enteringView) {
			return new JSAFlipZoomAnimationController(leavingView, enteringView);
		}
	}

	public JSAFlipZoomAnimationController(View leavingView, View enteringView) {
		super(leavingView, enteringView);
	}

	@Override
	protected Animation buildHalf(float fromDegrees, float toDegrees, long startOffset) {
		// The parent's getAnimations builds only the leaving half with offset 0, so the offset
		// tells the halves apart.
		boolean leaving = (startOffset == 0);
		// true shares the set's interpolator with both children, so turn and scale stay in step.
		AnimationSet returnValue = new AnimationSet(true);
		returnValue.addAnimation(new FlipAnimation(fromDegrees, toDegrees));
		returnValue.addAnimation(new ScaleAnimation(leaving ? 1 : ZOOM, leaving ? ZOOM : 1, leaving ? 1 : ZOOM, leaving ? ZOOM : 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		returnValue.setDuration(DURATION / 2);
		returnValue.setStartOffset(startOffset);
		returnValue.setFillAfter(true);
		return returnValue;
	}
}
