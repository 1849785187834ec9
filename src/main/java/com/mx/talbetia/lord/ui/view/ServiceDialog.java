/*
 * Holds a static helper that plays a short click feedback animation on any view.
 */
package com.mx.talbetia.lord.ui.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ServiceDialog {

	/**
	 * Zooms the clicked view to scale and back.
	 */
	public static void ButtonClickZoomInAnimation(View view, float scale) {
		// Pivot 0.5 of the view's own size on both axes, so it scales about its centre.
		ScaleAnimation animation = new ScaleAnimation(1f, scale, 1f, scale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		// One reverse repeat plays 100 ms out to scale and 100 ms back to full size.
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		view.startAnimation(animation);
	}
}
