/*
 * Returns two flip halves for a move: the leaving view turns from 0 to 90 degrees over the first
 * 250 ms, then the entering view, after a 250 ms offset, turns from -90 to 0. Each half is made by
 * buildHalf, which subclasses override to change the animation. FlipAnimation computes each
 * frame's rotation with a Camera about the view's centre.
 */
package nz.co.meldavia.android.animation.controller;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

import nz.co.meldavia.android.animation.JSAAnimationController;
import nz.co.meldavia.android.animation.JSATargettedAnimation;

/**
 * Flips like a card about the vertical axis: the leaving view turns away to its edge in the first
 * half, then the entering view turns in from its edge.
 */
public class JSAFlipAnimationController extends JSAAnimationController {

	public static final long DURATION = 500;

	public static class Builder implements JSAAnimationController.Builder {
		@Override
		public JSAAnimationController build(View leavingView, View enteringView) {
			return new JSAFlipAnimationController(leavingView, enteringView);
		}
	}

	public JSAFlipAnimationController(View leavingView, View enteringView) {
		super(leavingView, enteringView);
	}

	@Override
	public List<JSATargettedAnimation> getAnimations(List<JSATargettedAnimation> currentAnimations) {
		List<JSATargettedAnimation> returnValue = new ArrayList<JSATargettedAnimation>();
		returnValue.add(new JSATargettedAnimation(buildHalf(0, 90, 0), mLeavingView));
		// The offset equals one half, so the entering view starts edge-on just as the leaving view
		// reaches edge-on.
		returnValue.add(new JSATargettedAnimation(buildHalf(-90, 0, DURATION / 2), mEnteringView));
		return returnValue;
	}

	/**
	 * The entering view shows once its half starts; it stays edge-on until then.
	 */
	@Override
	public void onAnimationStart(JSATargettedAnimation animation, List<JSATargettedAnimation> animations) {
		animation.getTarget().setVisibility(View.VISIBLE);
	}

	/**
	 * One half of the flip, turning from one angle to another over half the duration.
	 */
	protected Animation buildHalf(float fromDegrees, float toDegrees, long startOffset) {
		Animation returnValue = new FlipAnimation(fromDegrees, toDegrees);
		returnValue.setDuration(DURATION / 2);
		returnValue.setStartOffset(startOffset);
		// Holds each view at its final angle after its half, so the leaving view stays edge-on
		// rather than snapping back.
		returnValue.setFillAfter(true);
		return returnValue;
	}

	/**
	 * Turns its view about the vertical axis through its centre.
	 */
	protected static class FlipAnimation extends Animation {

		protected float mFromDegrees;
		protected float mToDegrees;
		protected Camera mCamera = new Camera();
		protected float mCentreX;
		protected float mCentreY;

		public FlipAnimation(float fromDegrees, float toDegrees) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCentreX = width / 2.0f;
			mCentreY = height / 2.0f;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			Matrix matrix = t.getMatrix();
			mCamera.save();
			// Linear in interpolatedTime; e.g. the entering half at 0.5 is at -90 + 90 * 0.5 = -45
			// degrees.
			mCamera.rotateY(mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime);
			mCamera.getMatrix(matrix);
			mCamera.restore();
			// Moving the centre to the origin before the rotation and back after makes the view
			// turn about its centre, not its left edge; e.g. a 200 by 100 view turns about (100,
			// 50).
			matrix.preTranslate(-mCentreX, -mCentreY);
			matrix.postTranslate(mCentreX, mCentreY);
		}
	}
}
