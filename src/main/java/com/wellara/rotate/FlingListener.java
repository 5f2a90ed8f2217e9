/*
 * Turns a horizontal fling into a picture change on the Rotate activity, choosing the handler by
 * the sign of the horizontal velocity.
 */
package com.wellara.rotate;

import android.view.GestureDetector;
import android.view.MotionEvent;

// 手势监听: 左滑下一张, 右滑上一张
public class FlingListener extends GestureDetector.SimpleOnGestureListener {

	private final Rotate mRotate;

	public FlingListener(Rotate rotate) {
		mRotate = rotate;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Zero velocity calls neither handler, but the fling is still consumed.
		if (velocityX < 0) {
			mRotate.leftMoveHandle();
		} else if (velocityX > 0) {
			mRotate.rightMoveHandle();
		}
		return true;
	}
}
