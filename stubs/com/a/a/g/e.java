// Stand-in for the image-loading library's request options, which are served only as an AAR.
package com.a.a.g;

public class e {
    // the size wanted
    public int a, b;
    // the placeholder drawable's resource, 0 when none is set
    public int c;

    // sets the size wanted
    public e a(int width, int height) {
        a = width;
        b = height;
        return this;
    }

    // sets the placeholder
    public e a(int resId) {
        c = resId;
        return this;
    }
}
