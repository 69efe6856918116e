/*
 * Glide transformation that masks a source bitmap to a circle of the requested output size.
 * transform draws an anti-aliased circle first, then draws the scaled source through SRC_IN so
 * only pixels inside the circle survive. getId folds the border width into the transformation id.
 */
package app.image.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {
    public static final String keyPrefix = "c.i.a.e.a.a.a";

    public int borderWidth = 0;

    public CircleCropTransformation(Context context, int borderWidth) {
        super(context);
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        int bwidth = bitmap.getWidth();
        int bHeight = bitmap.getHeight();
        float widthFactor = outWidth;
        int scaledWidth = (int) (widthFactor * 1.0F);
        float heightFactor = outHeight;
        // The radius follows the output height and shrinks by borderWidth, leaving that many
        // pixels clear around the circle; for outHeight 100 and borderWidth 4 the radius is 46.
        float radius = 1.0F * heightFactor / 2.0F - borderWidth;
        // Scale so that the shorter side of the source matches the output width
        float scaleS;
        if (bwidth > bHeight) {
            scaleS = (float) scaledWidth / bHeight;
        } else {
            scaleS = (float) scaledWidth / bwidth;
        }
        float cx = widthFactor / 2.0F;
        float cy = heightFactor / 2.0F;
        Bitmap newBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int saveCount = canvas.save();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        canvas.drawCircle(cx, cy, radius, paint);
        // SRC_IN keeps only source pixels where the circle already has alpha, which is why the
        // circle has to be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Matrix matrix = new Matrix();
        // The scale is applied from the canvas origin, so the source is drawn from the top-left
        // corner rather than centred; a 200x100 source into a 50x50 output scales by 0.5 to
        // 100x50.
        matrix.setScale(scaleS, scaleS);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setXfermode(null);
        // Restoring to the saved count removes the scale matrix that concat added to the canvas.
        canvas.restoreToCount(saveCount);
        return newBitmap;
    }

    @Override
    public String getId() {
        return keyPrefix + "_" + borderWidth;
    }
}
