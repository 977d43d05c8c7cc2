package com.tortelio;

import android.graphics.Bitmap;

/**
 * The panorama's image.
 */
public class p {
    // the bitmap, a copy of the given one when asked for
    public final Bitmap a;

    public p(Bitmap bitmap, boolean copy) {
        a = copy ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
    }
}
