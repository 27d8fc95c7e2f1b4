package com.calnovel.epub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The round busy sign shown over the page while the reader caches pages; nothing is drawn while
 * isHidden is set.
 */
public class GobokenPieView extends View {
	public boolean isHidden;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GobokenPieView(Context context) {
		super(context);
		paint.setColor(Color.argb(220, 230, 230, 230));
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isHidden) {
			return;
		}
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
	}
}
