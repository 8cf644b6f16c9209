/*
 * Walks the chunks of a PNG stream until the compiled nine-patch chunk, and reads from it the x
 * and y stretch divisions and the four paddings into a NinePatch. Every int is read big-endian
 * through DataInputStream. Reaching IEND first raises IOException, and a stream that ends before
 * either chunk throws EOFException from readInt.
 */
package com.dortefen.api.filter.common;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the nine-patch data (the compiled "npTc" chunk) of a PNG.
 */
public class NinePatchCodec {

    public static class NinePatch {
        public int[] xDivs;
        public int[] yDivs;
        public int padLeft;
        public int padRight;
        public int padTop;
        public int padBottom;
    }

    public static NinePatch decodeNinePatch(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // Skips the 8-byte PNG signature so that the loop starts at the first chunk's length
        // field.
        data.skipBytes(8);
        while (true) {
            int length = data.readInt();
            int type = data.readInt();
            if (type == 0x6e705463) { // npTc
                data.skipBytes(1);
                NinePatch patch = new NinePatch();
                // The counts are unsigned bytes, so each divisions array holds 0 to 255 entries.
                patch.xDivs = new int[data.readUnsignedByte()];
                patch.yDivs = new int[data.readUnsignedByte()];
                data.skipBytes(1 + 8);
                patch.padLeft = data.readInt();
                patch.padRight = data.readInt();
                patch.padTop = data.readInt();
                patch.padBottom = data.readInt();
                data.skipBytes(4);
                for (int i = 0; i < patch.xDivs.length; i++) {
                    patch.xDivs[i] = data.readInt();
                }
                for (int i = 0; i < patch.yDivs.length; i++) {
                    patch.yDivs[i] = data.readInt();
                }
                return patch;
            }
            if (type == 0x49454e44) { // IEND
                throw new IOException("no nine-patch chunk");
            }
            // Skips the chunk's data plus its 4-byte CRC, landing on the next chunk's length.
            data.skipBytes(length + 4);
        }
    }
}
