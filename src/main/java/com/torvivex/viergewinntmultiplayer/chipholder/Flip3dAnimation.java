/*
 * Android calls initialize before the first frame and applyTransformation on each frame; the
 * Camera from initialize turns the angle into the frame's matrix.
 */
package com.torvivex.viergewinntmultiplayer.chipholder;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through centerX/centerY from one angle to another, seen
 * in perspective.
 */
public class Flip3dAnimation extends Animation {

	private final float _fromDegrees;
	private final float _toDegrees;
	private final float _centerX;
	private final float _centerY;
	private Camera _camera;

	public Flip3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		_fromDegrees = fromDegrees;
		_toDegrees = toDegrees;
		_centerX = centerX;
		_centerY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		_camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear in the interpolated time: from -90 to 0, time 0.5 gives -45 degrees.
		float degrees = _fromDegrees + (_toDegrees - _fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		_camera.save();
		_camera.rotateY(degrees);
		_camera.getMatrix(matrix);
		_camera.restore();
		// Moving the centre to the origin before the turn and back after makes the view turn about
		// centerX/centerY instead of its top-left corner.
		matrix.preTranslate(-_centerX, -_centerY);
		matrix.postTranslate(_centerX, _centerY);
	}
}
