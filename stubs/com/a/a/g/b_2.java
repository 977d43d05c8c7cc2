// Stand-in for the image-loading library's request type, which is served only as an AAR; no member of it is called.
package com.a.a.g;

public interface b_2 {
}
