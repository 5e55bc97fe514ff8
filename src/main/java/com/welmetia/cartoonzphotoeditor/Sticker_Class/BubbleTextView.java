/*
 * Draws a text block, optionally over a background image, through one Matrix that holds its
 * position, scale and rotation. buildLayout sizes the block from the text and paint, onSizeChanged
 * centres it once, and onDraw applies the matrix to the content, then draws the outline and
 * handles in plain view coordinates while in edit. onTouchEvent picks a mode on ACTION_DOWN from
 * where the finger lands and changes the matrix on each move. Selection, raising, taps and
 * deletion go out through OperationListener, and setInEdit also switches the editor's text buttons
 * through static calls on Photo_Edit_Activity.
 */
package com.welmetia.cartoonzphotoeditor.Sticker_Class;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welmetia.cartoonzphotoeditor.Photo_Edit_Activity;

/**
 * A text bubble drawn over the canvas. The view fills its parent; only touches on the bubble or,
 * while in edit, on its handles are taken, so the views below get the rest. The delete handle
 * sits on the top-left corner and the scale/rotate handle on the bottom-right corner.
 */
public class BubbleTextView extends View {

    /**
     * The mode is chosen on ACTION_DOWN and kept until ACTION_UP or ACTION_CANCEL resets it to
     * MODE_NONE.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;
    private static final int MODE_DELETE = 3;

    private OperationListener operationListener;
    /**
     * Controls whether the outline and handles are drawn and whether the handles take touches.
     */
    private boolean isInEdit;

    private String mStr;
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt when the text or the typeface changes, since both alter the line breaks; colour and
     * shadow changes only redraw.
     */
    private StaticLayout mLayout;
    private Drawable mImage;

    /**
     * Maps the bubble's own rectangle (0, 0, width, height) onto the view.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The bubble's size in its own coordinates: the text layout plus mPadding on every side,
     * always starting at (0, 0).
     */
    private final RectF mContentRect = new RectF();
    /**
     * Set once, so later size changes never recentre a bubble the user has moved.
     */
    private boolean isPlaced;

    private final float mPadding;
    private final float mHandleRadius;
    private final int mTouchSlop;

    private int mode = MODE_NONE;
    /**
     * downX/downY mark where a drag began, to tell a tap from a move; lastX/lastY hold the
     * previous event, for step deltas.
     */
    private float downX, downY, lastX, lastY;
    private boolean isMoved;

    public BubbleTextView(Context context, String text, int fontColor, long id) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp times density: at density 2 the padding is 20 px and the handle radius
        // 24 px.
        mPadding = 10 * density;
        mHandleRadius = 12 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setColor(fontColor);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
        mStr = text;
        // mStr has to be set before buildLayout, which measures it.
        buildLayout();
    }

    /**
     * The image drawn behind the text, stretched to the bubble.
     */
    public void setImageResource(int resId) {
        mImage = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public String getText() {
        return mStr;
    }

    public void setText(String text) {
        mStr = text;
        buildLayout();
        invalidate();
    }

    public void setFontColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        buildLayout();
        invalidate();
    }

    public void setTextShader(float radius, float dx, float dy, int color) {
        mTextPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    /**
     * Lines are wrapped at 60% of the screen width.
     */
    private void buildLayout() {
        // For example, with a 1080 px wide screen the limit is 648: a text measuring 300 px keeps
        // width 300, while one measuring 900 px wraps at 648.
        int maxWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
        int width = (int) Math.ceil(Layout.getDesiredWidth(mStr, mTextPaint));
        // The lower bound of 1 keeps the layout width positive for an empty string.
        width = Math.max(1, Math.min(width, maxWidth));
        mLayout = new StaticLayout(mStr, mTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
        // With width 300 and 20 px padding the bubble is 340 px wide.
        mContentRect.set(0, 0, width + 2 * mPadding, mLayout.getHeight() + 2 * mPadding);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bubble starts in the middle of the view.
        if (!isPlaced && w > 0 && h > 0) {
            // For example, a 1080 x 1920 view and a 340 x 120 bubble give a shift of (370, 900).
            matrix.setTranslate((w - mContentRect.width()) / 2, (h - mContentRect.height()) / 2);
            isPlaced = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Concatenating the matrix makes the image and the text move, scale and rotate together.
        canvas.concat(matrix);
        if (mImage != null) {
            // The image covers the whole rectangle, padding included, while the text is inset by
            // the padding.
            mImage.setBounds(0, 0, (int) mContentRect.width(), (int) mContentRect.height());
            mImage.draw(canvas);
        }
        canvas.translate(mPadding, mPadding);
        mLayout.draw(canvas);
        // Restoring before the handles keeps them in view coordinates, so they stay the same size
        // however far the bubble is scaled.
        canvas.restore();

        if (isInEdit) {
            float[] p = getCorners();
            mHandlePaint.setStyle(Paint.Style.STROKE);
            mHandlePaint.setStrokeWidth(2);
            mHandlePaint.setColor(Color.WHITE);
            // Each step joins corner i/2 to the next; at i = 6 the modulo wraps to corner 0 and
            // closes the outline.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mHandlePaint);
            }
            drawHandle(canvas, p[0], p[1], Color.RED, true);
            drawHandle(canvas, p[4], p[5], Color.BLUE, false);
        }
    }

    /**
     * A filled circle with a white cross (delete) or a white diagonal (scale/rotate).
     */
    private void drawHandle(Canvas canvas, float x, float y, int color, boolean cross) {
        float r = mHandleRadius;
        mHandlePaint.setStyle(Paint.Style.FILL);
        mHandlePaint.setColor(color);
        canvas.drawCircle(x, y, r, mHandlePaint);
        mHandlePaint.setStyle(Paint.Style.STROKE);
        // The icon's line width follows the radius: 6 px for a 24 px handle.
        mHandlePaint.setStrokeWidth(r / 4);
        mHandlePaint.setColor(Color.WHITE);
        float d = r / 2;
        canvas.drawLine(x - d, y - d, x + d, y + d, mHandlePaint);
        if (cross) {
            canvas.drawLine(x - d, y + d, x + d, y - d, mHandlePaint);
        }
    }

    /**
     * The bubble's corners on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] getCorners() {
        float[] p = {0, 0, mContentRect.right, 0, mContentRect.right, mContentRect.bottom, 0, mContentRect.bottom};
        matrix.mapPoints(p);
        return p;
    }

    private boolean isInHandle(float hx, float hy, float x, float y) {
        // The hit area is 1.5 times the drawn radius: 36 px around a 24 px handle.
        return Math.hypot(x - hx, y - hy) <= mHandleRadius * 1.5f;
    }

    private boolean isInBubble(float x, float y) {
        // Mapping the touch back through the inverse matrix lets a plain rectangle test work on a
        // scaled or rotated bubble.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return mContentRect.contains(p[0], p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The corners come from the matrix as it stood before this event.
        float[] p = getCorners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so where it overlaps the body or the other
                // handle, delete wins.
                if (isInEdit && isInHandle(p[0], p[1], x, y)) {
                    mode = MODE_DELETE;
                } else if (isInEdit && isInHandle(p[4], p[5], x, y)) {
                    mode = MODE_RESIZE;
                } else if (isInBubble(x, y)) {
                    mode = MODE_DRAG;
                    isMoved = false;
                    downX = x;
                    downY = y;
                    // Touching a bubble that is not in edit asks the listener to select it and
                    // bring it to the front, and the drag begins in the same gesture.
                    if (!isInEdit && operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false on ACTION_DOWN leaves the whole gesture to the views below.
                    return false;
                }
                // Set in every taken mode, so the first move measures from the down point.
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // The drag adds the step since the last event, not the total since the down
                    // point.
                    matrix.postTranslate(x - lastX, y - lastY);
                    if (Math.hypot(x - downX, y - downY) > mTouchSlop) {
                        // Once set, this stays true until the next ACTION_DOWN, even if the finger
                        // comes back.
                        isMoved = true;
                    }
                } else if (mode == MODE_RESIZE) {
                    // Scale by the change of distance from the centre, rotate by the change of angle.
                    float cx = (p[0] + p[4]) / 2;
                    // The midpoint of the top-left to bottom-right diagonal is the centre at any
                    // rotation.
                    float cy = (p[1] + p[5]) / 2;
                    double oldDistance = Math.hypot(lastX - cx, lastY - cy);
                    double newDistance = Math.hypot(x - cx, y - cy);
                    // Skipped when either distance is zero, which would divide by zero or collapse
                    // the bubble. For example, 100 px growing to 120 px scales by 1.2.
                    if (oldDistance > 0 && newDistance > 0) {
                        float scale = (float) (newDistance / oldDistance);
                        matrix.postScale(scale, scale, cx, cy);
                    }
                    // A step across the ±180° line can give about ±358°, which turns the bubble
                    // the same as the small step it stands for.
                    double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postRotate((float) degrees, cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Delete fires only if the finger is still on the handle when lifted, so sliding
                // off cancels it.
                if (mode == MODE_DELETE && isInHandle(p[0], p[1], x, y)) {
                    // Edit ends before the listener is told, so the editor's text buttons are
                    // turned off first.
                    setInEdit(false);
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (mode == MODE_DRAG && !isMoved && operationListener != null) {
                    operationListener.onClick(this);
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        // Other actions, such as a second finger, are taken only while a gesture is in progress.
        return mode != MODE_NONE;
    }

    /**
     * Going in or out of edit also enables or disables the editor's text buttons.
     */
    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        // A failure in the static calls is only logged; the flag is already set and the view still
        // redraws.
        try {
            if (isInEdit) {
                Photo_Edit_Activity.TrueEditableClick();
            } else {
                Photo_Edit_Activity.FalseEditableClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public boolean getInEdit() {
        return isInEdit;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);
    }
}
