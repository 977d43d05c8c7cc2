// Stand-in for the image-loading library's size-ready callback, which is served only as an AAR; no member of it is called.
package com.a.a.g.a;

public interface d {
}
