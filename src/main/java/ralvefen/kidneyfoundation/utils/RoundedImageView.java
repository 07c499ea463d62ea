/*
 * Replaces ImageView drawing with a centre-cropped disc inside the padded content area. onDraw
 * turns the current drawable into a bitmap, and then places a circle of the smaller content side
 * in the middle of that area. It scales and shifts the bitmap through a shader matrix so that it
 * covers the circle, then paints only that circle.
 */
package ralvefen.kidneyfoundation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that draws its picture cropped to the centre and clipped to a circle, as wide as
 * the smaller side of the view.
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super.onDraw is never called, so the ImageView's normal scaleType drawing does not appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable or no content area, the view is left blank.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are painted into a bitmap first, at their own size or the view's.
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            // A new bitmap is created on every draw for drawables that are not bitmap drawables.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(bitmapCanvas);
        }
        // BitmapDrawable.getBitmap can return null, and the view then stays blank.
        if (bitmap == null) {
            return;
        }

        // For example, a 200 by 100 content area with no padding gives a diameter of 100, left 50
        // and top 0.
        float diameter = Math.min(width, height);
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        // Scales the bitmap to cover the circle and centres it, like CENTER_CROP.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        // For a 400 by 200 bitmap in that circle, scale is max(0.25, 0.5) = 0.5, which makes the
        // bitmap 200 by 100. The shift is 50 + (100 - 200) / 2 = 0 across and 0 down, so the
        // bitmap's centre lands on the circle's centre at (100, 50).
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2f,
                top + (diameter - bitmap.getHeight() * scale) / 2f);

        // CLAMP only matters past the bitmap's edges, and the covering scale keeps those edges
        // outside the circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float radius = diameter / 2f;
        // Everything outside the circle, including the corners of the view, is left as it was on
        // the canvas.
        canvas.drawCircle(left + radius, top + radius, radius, paint);
    }
}
