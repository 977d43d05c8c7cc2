// Stand-in for the image-loading library's request API, which is served only as an AAR: it loads on the
// calling thread with the platform's ContentResolver and BitmapFactory.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.a.a.g.a.e;

import java.io.InputStream;

public class c_2 {
    // the context that loads
    private final Context a;
    // the image to load
    private Uri b;
    // the options
    private com.a.a.g.e c = new com.a.a.g.e();

    private c_2(Context context) {
        a = context;
    }

    // starts a request for a context
    public static c_2 a(Context context) {
        return new c_2(context);
    }

    // asks for a Bitmap
    public c_2 f() {
        return this;
    }

    // sets the image to load
    public c_2 a(Uri uri) {
        b = uri;
        return this;
    }

    // sets the options
    public c_2 a(com.a.a.g.e options) {
        c = options;
        return this;
    }

    // loads into the target, halving the image for as long as it stays at least the wanted size
    public <T extends e<Bitmap>> T a(T target) {
        if (b == null) {
            target.a((Drawable) null);
            return target;
        }
        target.b(c.c == 0 ? null : a.getResources().getDrawable(c.c));
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            a(options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= c.a
                    && options.outHeight / (options.inSampleSize * 2) >= c.b) {
                options.inSampleSize *= 2;
            }
            bitmap = a(options);
        } catch (Exception ignored) {
        }
        if (bitmap == null) {
            target.a((Drawable) null);
        } else {
            target.a(bitmap, null);
        }
        return target;
    }

    // decodes the image with the given options
    private Bitmap a(BitmapFactory.Options options) throws Exception {
        try (InputStream in = a.getContentResolver().openInputStream(b)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
