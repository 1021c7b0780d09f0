/*
 * Stand-in for the support library's Palette (Google's Maven is not reachable here): the dominant
 * colour is the most frequent opaque colour among the bitmap's pixels.
 */
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public final class Palette {

    private final Integer dominantColor;

    private Palette(Integer dominantColor) {
        this.dominantColor = dominantColor;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public int getDominantColor(int defaultColor) {
        return dominantColor != null ? dominantColor : defaultColor;
    }

    public static final class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * This counts exact pixel colours without quantizing, unlike the support library's
         * Palette, which groups similar colours into swatches and takes the most populous one.
         */
        public Palette generate() {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<Integer, Integer> counts = new HashMap<>();
            Integer best = null;
            int bestCount = 0;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) == 0) {
                    continue;
                }
                int count = counts.merge(pixel, 1, Integer::sum);
                if (count > bestCount) {
                    best = pixel;
                    bestCount = count;
                }
            }
            return new Palette(best);
        }
    }
}
