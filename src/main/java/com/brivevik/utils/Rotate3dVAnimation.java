package com.brivevik.utils;

import android.graphics.Camera;

/**
 * Turns a view about the horizontal axis through its centre, from fromDegrees to toDegrees, while
 * moving it depthZ away (reverse) or back from depthZ towards the viewer.
 */
public class Rotate3dVAnimation extends Rotate3dHAnimation {

	public Rotate3dVAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float depthZ, boolean reverse) {
		super(fromDegrees, toDegrees, centerX, centerY, depthZ, reverse);
	}

	@Override
	protected void rotate(Camera camera, float degrees) {
		camera.rotateX(degrees);
	}
}
