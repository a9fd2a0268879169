/*
 * Keeps one bitmap and one Matrix that maps bitmap coordinates to view coordinates. Drawing, hit
 * tests and the position of the delete control all go through that matrix, so every gesture is
 * just a change to it. place sets the matrix lazily, on the first draw or touch after the view has
 * a size. On a down on the image, onTouchEvent fires the onEdit and onTop callbacks. It then folds
 * each move into the matrix: a translation by the finger's step for one finger, or a scale and
 * rotation about the fingers' midpoint for two.
 */
package com.solrevel.diwaliframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker over the editor's photo. The view spans its parent and draws its one image through
 * a matrix: one finger drags the image, two fingers scale and rotate it. In edit mode it shows the
 * image's bounds and a delete control on the top-left corner. A touch outside the image is left to
 * the views under it.
 */
public class StickerView extends View {

    /**
     * Callbacks to the owner, which decides what delete, edit and bring-to-front mean. This view
     * never removes or reorders itself.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until place has run for the current bitmap. setBitmap clears it, so a new image is
     * centred again.
     */
    private boolean placed;
    /**
     * Affects only the drawing and whether the delete control answers touches. It is set from
     * outside and never by this view's own touch handling.
     */
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;
    /**
     * State from the previous event: lastX and lastY for one-finger drags, lastDistance and
     * lastAngle for the two-finger gesture.
     */
    private float lastX, lastY, lastDistance, lastAngle;
    /**
     * Set when a second finger lands and cleared only by the next down. While it is set, a move
     * with a single pointer changes nothing.
     */
    private boolean twoFingers;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp, so the delete control has the same physical size at any screen density.
        deleteRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        deletePaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The image starts in the middle of the view, shrunk to half the view where it is larger.
     */
    private void place() {
        // Returns early when the image is already placed or the view has no size yet. onDraw and
        // onTouchEvent both call it, so whichever runs first after layout does the work.
        if (placed || getWidth() == 0 || getHeight() == 0) return;
        // Example: a 1000 by 500 bitmap in a 600 by 800 view gives min(300/1000, 400/500) = 0.3,
        // so the image is drawn 300 by 150. The outer min with 1 keeps smaller bitmaps at their
        // own size.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // Continuing the example, the offset is ((600 - 300) / 2, (800 - 150) / 2) = (150, 325),
        // which centres the image.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * The image's corners on the view: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        // The four corners are mapped one by one rather than as a bounding rect, so the outline
        // follows any rotation.
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Maps the touch back into bitmap coordinates with the inverse matrix and tests it against the
     * bitmap's rectangle. The hit area therefore turns and scales with the image instead of using
     * axis-aligned bounds.
     */
    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        place();
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) return;
        float[] c = corners();
        // Joins corner i to the next corner. The % 8 wraps the last corner back to the first,
        // which closes the outline.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        canvas.drawCircle(c[0], c[1], deleteRadius, deletePaint);
        // The cross is drawn with the white border paint over the red circle, and each arm reaches
        // half the radius from the corner.
        float arm = deleteRadius / 2;
        canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, borderPaint);
        canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, borderPaint);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle in degrees of the line from pointer 0 to pointer 1, since postRotate takes
        // degrees. Only the change between events is used.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap there is nothing to hit, so the touch passes to the views underneath.
        if (bitmap == null) return false;
        place();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inEdit) {
                    float[] c = corners();
                    // Checked before the image hit test, so the control also works where its
                    // circle reaches outside the image.
                    if (Math.hypot(x - c[0], y - c[1]) <= deleteRadius) {
                        if (operationListener != null) operationListener.onDeleteClick();
                        return true;
                    }
                }
                // Returning false on a down lets the parent offer this touch stream to the views
                // underneath.
                if (!onImage(x, y)) return false;
                if (operationListener != null) {
                    // onEdit fires only for a sticker not already in edit mode. onTop fires on
                    // every accepted down.
                    if (!inEdit) operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                twoFingers = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts the gesture. A third or later finger leaves the
                // distance and angle taken from the first two.
                if (event.getPointerCount() == 2) {
                    twoFingers = true;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float d = distance(event), a = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    // Example: fingers moving from 100 px to 150 px apart scale the image by 1.5
                    // about their midpoint. The guard skips scaling when the stored distance is
                    // zero, which would otherwise mean dividing by zero.
                    if (lastDistance > 0) matrix.postScale(d / lastDistance, d / lastDistance, midX, midY);
                    // Rotating by the change in angle since the last event keeps the image turning
                    // with the fingers.
                    matrix.postRotate(a - lastAngle, midX, midY);
                    lastDistance = d;
                    lastAngle = a;
                } else if (!twoFingers) {
                    // Moves the image by the pointer's step since the previous event. lastX and
                    // lastY come from the down or from the last move.
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on only with a new touch, so the image does not jump to the
                // finger that is left.
                return true;
        }
        // Stored after every event that reaches this point, including downs, so the first move
        // measures its step from the touch point.
        lastX = x;
        lastY = y;
        return true;
    }
}
