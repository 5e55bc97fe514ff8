package com.welmetia.cartoonzphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the eraser brush above the image: a circle of that radius at (centerx, centery - offset),
 * the point that is erased while the finger rests at (centerx, centery). It takes no touches.
 */
public class BrushImageView extends View {

    public float radius, offset, centerx, centery;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context) {
        super(context);
    }

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(90, 255, 0, 0));
        canvas.drawCircle(centerx, centery - offset, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.RED);
        canvas.drawCircle(centerx, centery - offset, radius, paint);
    }
}
