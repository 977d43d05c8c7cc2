/*
 * Wraps the bitmap that becomes the panorama texture, optionally as an immutable copy so later
 * changes to the caller's bitmap do not reach it.
 */
package com.tortelio;

import android.graphics.Bitmap;

/**
 * The panorama's image.
 */
public class PanoramaImage {
    // the bitmap, a copy of the given one when asked for
    public final Bitmap bitmap;

    public PanoramaImage(Bitmap bitmap, boolean copy) {
        this.bitmap = copy ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
    }
}
