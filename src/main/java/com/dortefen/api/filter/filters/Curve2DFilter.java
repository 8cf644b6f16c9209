package com.dortefen.api.filter.filters;

import android.content.Context;
import android.os.Parcel;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.WImage;
import com.dortefen.peipei.common.utils.InputStreamUtils;

/**
 * A tone-curve filter, run on the CPU. A curve is text: one line for all channels, or three lines for red, green and
 * blue, each a list of x,y control points (0..255) joined by straight lines, e.g. "0,0 255,255" leaves a channel
 * as it is. The curve raw files of the other filters are in the same form.
 */
public class Curve2DFilter extends com.dortefen.api.filter.BaseFilterDes {
    String curves;

    public Curve2DFilter(String label, String curves) {
        super(label, 0, 0);
        this.curves = curves;
    }

    public Curve2DFilter(Parcel in) {
        super(in);
        curves = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(curves);
    }

    @Override
    public BaseFilter newFilter() {
        final int[][] table = parseCurves(curves);
        return new CPUFilter(this) {
            @Override
            public WImage ApplyFilter(WImage image) {
                applyCurves(image, table);
                return image;
            }
        };
    }

    public static Curve2DFilter CreateWeicoFilm() {
        return new Curve2DFilter("WeicoFilm", "0,30 255,235");
    }

    public static Curve2DFilter CreateAmaroFilter() {
        return new Curve2DFilter("Amaro", "0,0 128,150 255,255\n0,0 128,135 255,255\n0,20 128,120 255,235");
    }

    public static Curve2DFilter CreateQQTonnychurch() {
        return new Curve2DFilter("QQTonnychurch", "0,0 64,50 192,205 255,255");
    }

    public static Curve2DFilter CreateTonnyTwoPass() {
        return new Curve2DFilter("TonnyTwoPass", "0,0 255,230\n0,0 255,255\n0,30 255,255");
    }

    public static Curve2DFilter CreateTonnyNostalgic() {
        return new Curve2DFilter("TonnyNostalgic", "0,40 255,255\n0,25 255,230\n0,10 255,190");
    }

    /** The red, green and blue tables (256 entries each) of a curve text. */
    public static int[][] parseCurves(String text) {
        String[] lines = text.trim().split("\n");
        int[][] tables = new int[3][];
        for (int c = 0; c < 3; c++) {
            String[] points = lines[lines.length == 3 ? c : 0].trim().split("\\s+");
            int[] table = new int[256];
            for (int p = 1; p < points.length; p++) {
                String[] a = points[p - 1].split(","), b = points[p].split(",");
                int x0 = Integer.parseInt(a[0]), y0 = Integer.parseInt(a[1]);
                int x1 = Integer.parseInt(b[0]), y1 = Integer.parseInt(b[1]);
                for (int x = x0; x <= x1; x++) {
                    table[x] = x1 == x0 ? y1 : y0 + (y1 - y0) * (x - x0) / (x1 - x0);
                }
            }
            tables[c] = table;
        }
        return tables;
    }

    /** The curves of a raw file, or null when the file holds none (a picture, say). */
    public static int[][] readCurves(Context context, int resId) {
        try {
            return parseCurves(InputStreamUtils.InputStreamTOString(context.getResources().openRawResource(resId)));
        } catch (Exception e) {
            return null;
        }
    }

    public static void applyCurves(WImage image, int[][] tables) {
        int[] pixels = image.getPixels();
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000) | (tables[0][(p >> 16) & 0xff] << 16) | (tables[1][(p >> 8) & 0xff] << 8)
                    | tables[2][p & 0xff];
        }
    }
}
