/*
 * A Glide bitmap transformation that scales the source to cover the requested size and cuts off
 * what overflows. A source that is relatively wider than the target fills the height and is
 * centred horizontally. Otherwise the source fills the width; it is centred vertically when it is
 * at least as wide as tall, and kept at the top when it is taller than wide. The result is drawn
 * into a pooled bitmap or, if the pool has none, into a newly created one.
 */
package app.url;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 先拉伸铺满，后切中间显示
 */
public class CropTransformation extends BitmapTransformation {

    public final String cropId;

    public CropTransformation(Context context) {
        super(context);
        // Glide uses getId in its cache key, so this string must change whenever the output of
        // transform changes.
        cropId = "crop_" + CropTransformation.class.getCanonicalName() + "_r1";
    }


    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap out = pool.get(outWidth, outHeight, toTransform.getConfig());
        // When the sizes already match, the source is returned as it is.
        if(toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight){
            return toTransform;
        }
        else{
            Matrix m = new Matrix();
            final float scale;
            float dx = 0,dy = 0;
            // Cross-multiplying compares the aspect ratios without division. For 400x200 into
            // 100x100, 40000 > 20000, so scale = 0.5, the scaled width is 200, and dx = (100 -
            // 200) * 0.5 = -50.
            if(toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()){
                //挤压高度
                scale = (float) outHeight / (float) toTransform.getHeight();
                dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
            }
            else{
                scale = (float) outWidth / (float) toTransform.getWidth();
                float centerDy = (outHeight - toTransform.getHeight() * scale) * 0.5f;
                //宽>高截取中间，宽<高截取顶端
                if(toTransform.getWidth() >= toTransform.getHeight()){
                    dy = centerDy;
                }
            }
            m.setScale(scale, scale);
            // Adding 0.5 and casting to int truncates toward zero, so -50 becomes -49.
            m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            if (out == null) {
                out = Bitmap.createBitmap(outWidth, outHeight,
                        toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
            }
            // The output takes the source's alpha setting before drawing.
            TransformationUtils.setAlpha(toTransform, out);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            canvas.drawBitmap(toTransform, m, paint);
            return out;
        }
    }

    @Override
    public String getId() {
        return cropId;
    }
}
