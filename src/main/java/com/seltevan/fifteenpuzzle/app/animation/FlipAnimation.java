/*
 * Rotates a view in 3D about its own center, moving the X, Y and Z angles from their start to
 * their end values over the animation. initialize must run first, because it sets the center and
 * creates the Camera that applyTransformation uses.
 */
package com.seltevan.fifteenpuzzle.app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	
	private int centerX = 0;
	private int centerY = 0;
	private Camera camera;
	private final float fromX;
	private final float fromY;
	private final float fromZ;
	private final float toX;
	private final float toY;
	private final float toZ;

	public FlipAnimation(float fromX, float toX, float fromY, float toY, float fromZ, float toZ) {
		
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.fromZ = fromZ;
		this.toZ = toZ;
		
	}

	@Override
	protected void applyTransformation(float time, Transformation tranformation) {

		// time runs from 0 to 1; for example, fromY 0 and toY 180 at time 0.5 give 90 degrees.
		float degsX = fromX + ((toX - fromX) * time);
		float degsY = fromY + ((toY - fromY) * time);
		float degsZ = fromZ + ((toZ - fromZ) * time);
		
		Matrix matrix = tranformation.getMatrix();
		
	    // save and restore stop rotations from piling up across frames, since the same camera is
	    // reused.
	    camera.save();
	    camera.rotateX(degsX);
	    camera.rotateY(degsY);
	    camera.rotateZ(degsZ);
	    camera.getMatrix(matrix);
	    camera.restore();
		
	    // Shifting by minus the center before the rotation and back after makes the view pivot on
	    // its center rather than its top-left corner.
	    matrix.preTranslate(-centerX, -centerY);
	    matrix.postTranslate(centerX, centerY);
	  
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		
	    super.initialize(width, height, parentWidth, parentHeight);

	    centerX = width / 2;
	    centerY = height / 2;
	    
	    camera = new Camera();
	}
}
