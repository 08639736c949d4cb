/*
 * Shows an image under a movable, resizable crop frame and cuts the framed pixels out as a new
 * bitmap. The frame is stored in drawable coordinates. Each draw and touch maps it into view
 * coordinates through the image matrix and padding, edits it there and maps it back, so it stays
 * on the same pixels after a relayout. Setting a drawable resets the frame to the whole image.
 * getCroppedImage then scales the frame from drawable units to bitmap pixels.
 */
package com.lorrofen.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Cropping for CropActivity.
 */
public class CropUtils {

    /**
     * Shows an image with a crop frame over it. Dragging inside the frame moves it and dragging a
     * corner resizes it; the frame stays within the shown image and starts over all of it.
     */
    public static class CropImageView extends ImageView {
        /**
         * Bit flags for dragMode. A horizontal and a vertical side combine by OR into a corner,
         * for example RIGHT | BOTTOM = 12. MOVE is used alone, and 0 means the gesture is ignored.
         */
        private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

        private final Paint framePaint = new Paint();
        /**
         * Touch reach around each frame edge: 24 dp in pixels. Twice this is also the smallest
         * frame side while resizing.
         */
        private final float handleRadius;
        /** The frame in the drawable's coordinates, so it follows the image through any layout. */
        private RectF frame;
        /**
         * Set on ACTION_DOWN, read on each ACTION_MOVE, and cleared when the gesture ends.
         */
        private int dragMode;
        /**
         * Previous touch point in view coordinates, so each move applies only the change since the
         * last event.
         */
        private float lastX, lastY;

        public CropImageView(Context context) {
            this(context, null);
        }

        public CropImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
            float density = getResources().getDisplayMetrics().density;
            handleRadius = 24 * density;
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
            framePaint.setColor(Color.WHITE);
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // Any new drawable replaces the frame. It is null when there is no drawable or no
            // positive intrinsic size, which turns off both the frame drawing and the frame's
            // touch handling.
            frame = drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                    ? null : new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        /**
         * getImageMatrix maps the drawable into the content area only, so the padding offset is
         * added after mapping. Returns a new rect and leaves the argument unchanged.
         */
        private RectF toView(RectF rect) {
            RectF mapped = new RectF();
            getImageMatrix().mapRect(mapped, rect);
            mapped.offset(getPaddingLeft(), getPaddingTop());
            return mapped;
        }

        /**
         * Undoes toView in reverse order: first remove the padding, then apply the inverse matrix.
         */
        private RectF toDrawable(RectF rect) {
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            RectF mapped = new RectF(rect);
            mapped.offset(-getPaddingLeft(), -getPaddingTop());
            inverse.mapRect(mapped);
            return mapped;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (frame != null) {
                // Drawn after the image so the frame lies on top of it.
                canvas.drawRect(toView(frame), framePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (frame == null) {
                return super.onTouchEvent(event);
            }
            float x = event.getX(), y = event.getY();
            // Recomputed on every event because the image matrix can change between events.
            RectF box = toView(frame);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Left is tested before right, and top before bottom, so a frame narrower than
                    // twice the reach prefers the left and top edges. Example with a reach of 48
                    // px: box left 100, touch x 120 gives LEFT, and a y near the top adds TOP,
                    // giving 3.
                    dragMode = Math.abs(x - box.left) < handleRadius ? LEFT
                            : Math.abs(x - box.right) < handleRadius ? RIGHT : 0;
                    dragMode |= Math.abs(y - box.top) < handleRadius ? TOP
                            : Math.abs(y - box.bottom) < handleRadius ? BOTTOM : 0;
                    // Only a corner resizes; a touch anywhere else inside the frame moves it.
                    if (Integer.bitCount(dragMode) != 2) {
                        // One edge alone, or no edge, counts as a move when the touch is inside
                        // the frame. Otherwise the result is 0, and returning false on the down
                        // event leaves the rest of the gesture to other handlers.
                        dragMode = box.contains(x, y) ? MOVE : 0;
                    }
                    lastX = x;
                    lastY = y;
                    return dragMode != 0;
                case MotionEvent.ACTION_MOVE:
                    // The shown image's bounds in view coordinates limit every edge.
                    RectF shown = toView(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()));
                    float dx = x - lastX, dy = y - lastY;
                    // Capped by the shorter shown side so no clamp gets a low bound above its high
                    // bound. Example: a reach of 48 gives 96, but a 80 px tall image gives 80.
                    float min = Math.min(2 * handleRadius, Math.min(shown.width(), shown.height()));
                    // Stored before clamping, so any movement past a limit is dropped rather than
                    // saved up.
                    lastX = x;
                    lastY = y;
                    if (dragMode == MOVE) {
                        // The offset is kept between the gaps to the image edges, so the frame
                        // keeps its size. Example: box 100..400 over image 0..500 allows dx from
                        // -100 to 100, so a dx of 150 becomes 100.
                        box.offset(clamp(dx, shown.left - box.left, shown.right - box.right),
                                clamp(dy, shown.top - box.top, shown.bottom - box.bottom));
                    }
                    if ((dragMode & LEFT) != 0) {
                        box.left = clamp(box.left + dx, shown.left, box.right - min);
                    }
                    if ((dragMode & RIGHT) != 0) {
                        box.right = clamp(box.right + dx, box.left + min, shown.right);
                    }
                    if ((dragMode & TOP) != 0) {
                        box.top = clamp(box.top + dy, shown.top, box.bottom - min);
                    }
                    if ((dragMode & BOTTOM) != 0) {
                        box.bottom = clamp(box.bottom + dy, box.top + min, shown.bottom);
                    }
                    // Stored back in drawable coordinates, then redrawn.
                    frame = toDrawable(box);
                    invalidate();
                    return true;
                default:
                    // Up, cancel and any other action end the drag.
                    dragMode = 0;
                    return true;
            }
        }

        private static float clamp(float value, float low, float high) {
            // When low is above high, the result is low.
            return Math.max(low, Math.min(high, value));
        }

        /**
         * Returns a new bitmap of the source pixels under the frame, or null when no bitmap is
         * shown.
         */
        public Bitmap getCroppedImage() {
            Drawable drawable = getDrawable();
            if (frame == null || !(drawable instanceof BitmapDrawable)) {
                return null;
            }
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            // The drawable's size is the bitmap's scaled by density.
            float scaleX = source.getWidth() / (float) drawable.getIntrinsicWidth();
            float scaleY = source.getHeight() / (float) drawable.getIntrinsicHeight();
            Rect pixels = new Rect(Math.round(frame.left * scaleX), Math.round(frame.top * scaleY),
                    Math.round(frame.right * scaleX), Math.round(frame.bottom * scaleY));
            // Trims rounding that overshoots the bitmap's edges.
            pixels.intersect(0, 0, source.getWidth(), source.getHeight());
            Bitmap cropped = Bitmap.createBitmap(pixels.width(), pixels.height(), Bitmap.Config.ARGB_8888);
            // The source rect and the destination rect have the same size, so the pixels are
            // copied at 1:1.
            new Canvas(cropped).drawBitmap(source, pixels, new Rect(0, 0, pixels.width(), pixels.height()), null);
            return cropped;
        }
    }
}
