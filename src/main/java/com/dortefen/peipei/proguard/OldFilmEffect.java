/*
 * Converts the source texture's pixels to sepia and writes them, fully opaque, into the
 * destination texture. Each pixel's brightness is scaled by a rim darkening that grows toward the
 * corners and by random grain. setParams sets both strengths; left unset, both are 0, so the light
 * factor is 1 and apply gives plain sepia.
 */
package com.dortefen.peipei.proguard;

import com.dortefen.api.filter.WImage;

import java.util.Random;

/** The old-film effect: sepia tones, film grain and a darkened rim. */
public class OldFilmEffect {
    float grain;
    float vignette;

    public void setParams(float grain, float vignette) {
        this.grain = grain;
        this.vignette = vignette;
    }

    public void apply(Texture src, Texture dst) {
        WImage image = WImage.Bitmap2WImage(src.bitmap);
        int[] p = image.getPixels();
        int w = image.getWidth(), h = image.getHeight();
        // A fixed seed gives the same grain pattern on every call.
        Random random = new Random(1);
        for (int i = 0; i < p.length; i++) {
            int r = (p[i] >> 16) & 0xff, g = (p[i] >> 8) & 0xff, b = p[i] & 0xff;
            // dx and dy run from -0.5 to just under 0.5 around the image centre, with i % w as the
            // column and i / w as the row.
            float dx = (i % w) / (float) w - 0.5f, dy = (i / w) / (float) h - 0.5f;
            // At the centre this is 1; at a corner dx²+dy² is 0.5, so vignette 1 gives 1 - 1*2*0.5
            // = 0, which is black. Grain scales it by a factor between 1 - grain/2 and 1 +
            // grain/2.
            float light = Math.max(0, 1 - vignette * 2 * (dx * dx + dy * dy)) * (1 + grain * (random.nextFloat() - 0.5f));
            // Only the top is clamped: white at light 1 gives 1.351*255 ≈ 344, clamped to 255
            // (green is likewise clamped to 255), while blue gives 0.937*255 ≈ 238.
            int sr = Math.min(255, (int) ((0.393f * r + 0.769f * g + 0.189f * b) * light));
            int sg = Math.min(255, (int) ((0.349f * r + 0.686f * g + 0.168f * b) * light));
            int sb = Math.min(255, (int) ((0.272f * r + 0.534f * g + 0.131f * b) * light));
            p[i] = 0xff000000 | (sr << 16) | (sg << 8) | sb;
        }
        image.ToBitmap(dst.bitmap);
    }
}
