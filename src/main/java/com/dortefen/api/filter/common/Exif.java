/*
 * Reads the EXIF orientation tag of a JPEG held in memory and turns it into clockwise degrees.
 */
package com.dortefen.api.filter.common;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/** The orientation that a JPEG's EXIF data gives, in degrees clockwise; 0 without one. */
public class Exif {
    public static int getOrientation(byte[] jpeg) {
        try {
            switch (new ExifInterface(new ByteArrayInputStream(jpeg)).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, every mirrored orientation and a missing tag all give 0, so no turn
                // follows.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Data that ExifInterface cannot parse also gives 0 instead of failing the caller.
            return 0;
        }
    }
}
