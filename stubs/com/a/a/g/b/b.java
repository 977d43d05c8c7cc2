// Stand-in for the image-loading library's transition, which is served only as an AAR; no member of it is called.
package com.a.a.g.b;

public interface b<R> {
}
