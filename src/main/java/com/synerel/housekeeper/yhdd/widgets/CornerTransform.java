/*
 * Glide transformation that draws the source through a scaled shader onto a bitmap of the
 * requested size: drawRoundRect paints the rounded shape, then plain rectangles with the same
 * paint refill the corners chosen in setExceptCorner. getId folds in the radius and all four
 * corner flags, so each setting gets its own cache entry.
 */
package com.synerel.housekeeper.yhdd.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Center-crops the picture to the target size and rounds its corners by radius pixels; a corner
 * named true in setExceptCorner stays square.
 */
public class CornerTransform extends BitmapTransformation {

    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Reuses a pooled bitmap of this size when Glide has one.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        // Scaling by the larger ratio makes the picture cover the whole target and the translate
        // centres the overflow: a 200x100 source into 100x100 gives scale max(0.5, 1.0) = 1.0 and
        // an x shift of (100 - 200) / 2 = -50, keeping the middle 100 columns.
        float scale = Math.max(outWidth / (float) source.getWidth(), outHeight / (float) source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - source.getWidth() * scale) / 2, (outHeight - source.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, outWidth, outHeight), radius, radius, paint);
        // Square corners are painted over the rounded ones.
        if (exceptLeftTop) canvas.drawRect(0, 0, radius, radius, paint);
        // Each square is radius by radius at its corner, which is exactly the area the rounding
        // cut away.
        if (exceptRightTop) canvas.drawRect(outWidth - radius, 0, outWidth, radius, paint);
        if (exceptLeftBottom) canvas.drawRect(0, outHeight - radius, radius, outHeight, paint);
        if (exceptRightBottom) canvas.drawRect(outWidth - radius, outHeight - radius, outWidth, outHeight, paint);
        return result;
    }

    @Override
    public String getId() {
        return "CornerTransform" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }
}
