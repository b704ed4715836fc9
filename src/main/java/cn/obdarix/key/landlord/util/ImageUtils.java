/*
 * Turns a View into a Bitmap or Drawable through its drawing cache. measureAndLayout can give a
 * view an exact size and position at the origin without a parent layout pass.
 */
package cn.obdarix.key.landlord.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ImageUtils {



    public static Bitmap getViewBitmap(View v) {
        if (null == v) {
            return null;
        }
        // The cache has to be enabled and built before getDrawingCache returns the rendered
        // content.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    public static Drawable getViewDrawable(View v) {
        Bitmap bitmap = getViewBitmap(v);
        Resources res = v.getResources();
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * EXACTLY specs force the measured size to the given pixels, and layout then places the view
     * at 0,0 with that size. The same view is returned for chaining.
     */
    public static View measureAndLayout(View view, int widthPixels, int heightPixels) {
        view.measure(View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.EXACTLY));
        //调整view容器大小

        view.layout(0, 0, widthPixels, heightPixels);

        return view;
    }
}
