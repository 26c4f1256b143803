/*
 * Animates a view's layout height from startHeight to endHeight by rewriting its layout params on
 * each frame and requesting a new layout.
 */
package com.seltevan.fifteenpuzzle.app.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
	
	final private View view;
	private float startHeight;
	private float endHeight;
	

	public HeightAnimation(View view, float startHeight, float endHeight) {
	
		this.view = view;
		this.endHeight = endHeight;
		this.startHeight = startHeight;		
	}	

	@Override
	protected void applyTransformation(float time, Transformation tranformation) {

		float movingPath = endHeight - startHeight;
		// For example, 100 to 300 at time 0.25 gives 150; the int cast truncates fractions.
		float newHeight = startHeight + (movingPath * time); 
		view.getLayoutParams().height = (int) newHeight;
		view.requestLayout();		
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		
		super.initialize(width, height, parentWidth, parentHeight);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
