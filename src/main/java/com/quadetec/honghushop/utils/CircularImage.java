/*
 * ImageView that clips its drawing to the largest circle centred in the view, then runs the normal
 * drawing.
 */
package com.quadetec.honghushop.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle.
 */
public class CircularImage extends ImageView {

	private Path path = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		path.reset();
		// The radius is half the shorter side; a 200 by 120 view gives a circle of radius 60
		// centred at (100, 60).
		path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// save and restore keep the clip from applying to whatever is drawn after this picture.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
