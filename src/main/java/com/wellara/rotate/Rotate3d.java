/*
 * Animates a view turning about a vertical axis while it moves toward or away from the camera.
 * Angle and depth both interpolate linearly between the constructor's start and end values, one
 * frame at a time.
 */
package com.wellara.rotate;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// 绕竖直轴的3D旋转动画
public class Rotate3d extends Animation {

	private final float mFromDegrees;
	private final float mToDegrees;
	// 旋转时图片离镜头的深度, 从开始到结束
	private final float mFromDepth;
	private final float mToDepth;
	private final float mCenterX;
	private final float mCenterY;
	private final Camera mCamera = new Camera();

	public Rotate3d(float fromDegrees, float toDegrees, float fromDepth,
			float toDepth, float centerX, float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mFromDepth = fromDepth;
		mToDepth = toDepth;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, at interpolatedTime 0.5, turning from 0 to 90 degrees gives 45.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		float depth = mFromDepth + (mToDepth - mFromDepth) * interpolatedTime;
		Matrix matrix = t.getMatrix();

		// save and restore keep one frame's translate and rotate from piling onto the next frame
		// in the reused Camera.
		mCamera.save();
		mCamera.translate(0f, 0f, depth);
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// 以(mCenterX, mCenterY)为轴心
		matrix.preTranslate(-mCenterX, -mCenterY);
		// This undoes the preTranslate after the camera transform, so only the turn and depth
		// change apply, centred on the given point.
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
