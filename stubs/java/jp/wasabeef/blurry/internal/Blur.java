// Stand-in for Blurry 2.1.x's jp.wasabeef.blurry.internal.Blur (blurry 2.1.1 is not on any registry
// here): Blur.of(..) returns a new bitmap of the factor's size holding the source scaled to it and
// blurred with a simple box blur of the factor's radius (three horizontal and vertical passes).
// The source bitmap is left untouched.
package jp.wasabeef.blurry.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Blur {
    private static final int PASSES = 3;

    public static Bitmap of(Context context, Bitmap source, BlurFactor factor) {
        int width = factor.width > 0 ? factor.width : source.getWidth();
        int height = factor.height > 0 ? factor.height : source.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, null, new Rect(0, 0, width, height), paint);

        int radius = factor.radius;
        if (radius <= 0) {
            return bitmap;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, from in to out; each channel of a
     * pixel becomes the mean of the pixels within radius, the window clamped at the edges.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // window [i - radius, i + radius] clamped to [0, length - 1]
            for (int k = 0; k <= Math.min(radius, length - 1); k++) {
                int p = in[start + k * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int leaving = i - radius;
                if (leaving >= 0) {
                    int p = in[start + leaving * step];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                int entering = i + radius + 1;
                if (entering < length) {
                    int p = in[start + entering * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }
}
