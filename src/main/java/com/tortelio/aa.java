package com.tortelio;

import android.opengl.GLU;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A spherical panorama: an equirectangular image drawn on the inside of a unit sphere.
 */
public class aa {
    // divisions of the sphere, its slices and its stacks
    private int a;
    // the camera
    private final d_2 b = new d_2();
    // the image
    public p c;
    // the texture name, 0 until the image is uploaded into the current GL context
    private int d;
    // vertex and texture coordinates of the sphere's strips, made for a divisions
    private FloatBuffer e, f;

    // sets the number of divisions
    public void b(int divisions) {
        a = divisions;
        e = null;
    }

    // the camera
    public d_2 e() {
        return b;
    }

    // sets the image
    public void a(p image) {
        c = image;
        d = 0;
    }

    // forgets the texture, after the GL context was lost
    void a() {
        d = 0;
    }

    // makes the strips: one a stack, from top to bottom, each going once around
    private void b() {
        e = a((a + 1) * 2 * a * 3);
        f = a((a + 1) * 2 * a * 2);
        for (int i = 0; i < a; i++) {
            for (int j = 0; j <= a; j++) {
                for (int k = i; k <= i + 1; k++) {
                    double lat = Math.PI * k / a, lon = 2 * Math.PI * j / a;
                    e.put((float) (Math.sin(lat) * Math.sin(lon))).put((float) Math.cos(lat))
                            .put((float) (-Math.sin(lat) * Math.cos(lon)));
                    f.put((float) j / a).put((float) k / a);
                }
            }
        }
        e.position(0);
        f.position(0);
    }

    // a direct float buffer of the given size
    private static FloatBuffer a(int size) {
        return ByteBuffer.allocateDirect(size * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    // draws the panorama for a view of the given aspect
    void a(GL10 gl, float aspect) {
        if (e == null) {
            b();
        }
        if (d == 0) {
            int[] names = new int[1];
            gl.glGenTextures(1, names, 0);
            d = names[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, d);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, c.a, 0);
        }
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, b.a, aspect, 0.1f, 10.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glRotatef(b.b, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(b.c, 0.0f, 1.0f, 0.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, d);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, e);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, f);
        for (int i = 0; i < a; i++) {
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, i * (a + 1) * 2, (a + 1) * 2);
        }
    }
}
