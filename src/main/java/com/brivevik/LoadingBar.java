package com.brivevik;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that fills the given share of its width, for a progress of 0 to 100.
 */
public class LoadingBar extends View {
	private final Paint paint = new Paint();
	private volatile double prograss;

	public LoadingBar(Context context) {
		super(context);
		paint.setColor(Color.rgb(255, 140, 180));
	}

	public LoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(255, 140, 180));
	}

	/**
	 * May be called from any thread; the bar is redrawn on the UI thread.
	 */
	public void setPrograss(double prograss) {
		this.prograss = prograss;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		double p = Math.max(0, Math.min(100, prograss));
		canvas.drawRect(0, 0, (float) (getWidth() * p / 100), getHeight(), paint);
	}
}
