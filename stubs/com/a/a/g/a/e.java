// Stand-in for the image-loading library's target, which is served only as an AAR.
package com.a.a.g.a;

import android.graphics.drawable.Drawable;

import com.a.a.g.b_2;

public interface e<R> {
    // the image is ready
    void a(R resource, com.a.a.g.b.b<? super R> transition);

    // the load started, with the placeholder
    void b(Drawable placeholder);

    // the load failed
    void a(Drawable errorDrawable);

    // the load was cleared
    void c(Drawable placeholder);

    // the size callback is given
    void a(d cb);

    // the size callback is taken back
    void b(d cb);

    // sets the request
    void a(b_2 request);

    // gets the request
    b_2 b();

    // start, stop and destroy
    void c();

    void d();

    void e();
}
