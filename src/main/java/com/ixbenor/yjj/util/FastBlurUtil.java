/*
 * Blurs a bitmap by averaging each ARGB channel over a square window, done as two one-dimensional
 * passes. Each pass writes its result transposed. Running the same row routine twice therefore
 * blurs the rows and then the original columns, and the second transpose restores the pixel order.
 */
package com.ixbenor.yjj.util;

import android.graphics.Bitmap;

public class FastBlurUtil {
    /**
     * Box blur of the given radius in pixels, one horizontal and one vertical pass; returns a new
     * bitmap.
     */
    public static Bitmap toBlur(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        blurRows(pixels, tmp, w, h, radius);
        // After the first pass, tmp is h × w, so its rows are the source columns. The result lands
        // back in pixels in w × h order.
        blurRows(tmp, pixels, h, w, radius);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel of in (w × h, row-major) with its row neighbours and writes the result
     * transposed into out (h × w).
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts only the pixels inside it. With
                // r = 2 and x = 0, columns 0 to 2 are averaged and n = 3. With r = 0, each pixel
                // is copied unchanged.
                for (int i = Math.max(0, x - r); i <= Math.min(w - 1, x + r); i++, n++) {
                    int c = in[y * w + i];
                    // The unsigned shift keeps alpha in 0–255. A signed shift would make alpha
                    // above 127 negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[x * h + y] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
