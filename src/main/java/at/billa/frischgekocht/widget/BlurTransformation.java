/*
 * A Picasso transformation that blurs each loaded bitmap through Blurry's Blur helper, with radius
 * 5 at the bitmap's full size. It recycles the source afterwards, as Picasso requires when a
 * transformation returns a new bitmap.
 */
package at.billa.frischgekocht.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
    private Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        jp.wasabeef.blurry.internal.BlurFactor blurFactor = new jp.wasabeef.blurry.internal.BlurFactor();
        blurFactor.radius = 5;
        blurFactor.height = source.getHeight();
        blurFactor.width = source.getWidth();

        Bitmap blurredBitmap = jp.wasabeef.blurry.internal.Blur.of(
                context,
                source,
                blurFactor);

        source.recycle();

        return blurredBitmap;
    }

    @Override
    public String key() {
        // Picasso caches transformed results under this fixed key, and the key carries no radius.
        return "blur";
    }
}
