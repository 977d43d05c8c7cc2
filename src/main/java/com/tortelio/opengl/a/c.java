package com.tortelio.opengl.a;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class c {
    // matrix stack storage
    private float[] a;
    // offset of the current top matrix
    private int b;
    // scratch space for two matrices
    private float[] c;

    public c() {
        // b must be 0 before a(32) runs, because a() loads identity at offset b.
        b = 0;
        a(32);
    }

    private void a(int maxDepth) {
        // There is room for maxDepth matrices of 16 floats each; 32 gives 512 floats.
        a = new float[maxDepth * 16];
        c = new float[32];
        a();
    }

    // converts a 16.16 fixed-point value to float
    private float b(int x) {
        // Example: 98304 (1.5 * 65536) becomes 1.5.
        return x * (1.0f / 65536.0f);
    }

    private void c(int delta) {
        // This only checks; d moves the offset. The target slot must start at or after 0 and end
        // within a. At offset 496, for example, a push gives 512 + 16 > 512 and throws.
        int newOffset = b + delta * 16;
        if( newOffset < 0 ) {
            throw new IllegalArgumentException("stack underflow");
        }
        newOffset += 16;
        if( newOffset > a.length ) {
            throw new IllegalArgumentException("stack overflow");
        }
    }

    private void d(int delta) {
        b += delta * 16;
    }

    // OpenGL functions, all of these operate on the current top of the stack

    public void a(float x, float y, float z) {
        Matrix.scaleM(a, b, x, y, z);
    }

    public void a(int x, int y, int z) {
        a(b(x), b(y), b(z));
    }

    public void b(float x, float y, float z) {
        Matrix.translateM(a, b, x, y, z);
    }

    public void b(int x, int y, int z) {
        b(b(x), b(y), b(z));
    }

    public void a(float angle, float x, float y, float z) {
        // The rotation goes in c[0..15] and a copy of the top goes in c[16..31], because
        // multiplyMM's result must not overlap its inputs. The top becomes top * R.
        Matrix.setRotateM(c, 0, angle, x, y, z);
        System.arraycopy(a, b, c, 16, 16);
        Matrix.multiplyMM(a, b, c, 16, c, 0);
    }

    public void a(int angle, int x, int y, int z) {
        a(b(angle), b(x), b(y), b(z));
    }

    public void b(FloatBuffer m) {
        // The argument goes into c[16..31], so b(c, 16) can copy the top into c[0..15] without
        // overwriting it.
        m.get(c, 16, 16);
        b(c, 16);
    }

    public void b(IntBuffer m) {
        for (int i = 0; i < 16; i++) {
            c[16 + i] = b(m.get());
        }
        b(c, 16);
    }

    public void b(float[] m, int offset) {
        System.arraycopy(a, b, c, 0, 16);
        Matrix.multiplyMM(a, b, c, 0, m, offset);
    }

    public void b(int[] m, int offset) {
        for (int i = 0; i < 16; i++) {
            c[16 + i] = b(m[offset + i]);
        }
        b(c, 16);
    }

    public void a() {
        Matrix.setIdentityM(a, b);
    }

    public void a(FloatBuffer m) {
        m.get(a, b, 16);
    }

    public void a(IntBuffer m) {
        for (int i = 0; i < 16; i++) {
            a[b + i] = b(m.get());
        }
    }

    public void a(float[] m, int offset) {
        System.arraycopy(m, offset, a, b, 16);
    }

    public void a(int[] m, int offset) {
        for (int i = 0; i < 16; i++) {
            a[b + i] = b(m[offset + i]);
        }
    }

    public void a(float left, float right, float bottom, float top, float zNear, float zFar) {
        Matrix.frustumM(a, b, left, right, bottom, top, zNear, zFar);
    }

    public void a(int left, int right, int bottom, int top, int zNear, int zFar) {
        a(b(left), b(right), b(bottom),
                b(top), b(zNear), b(zFar));
    }

    public void b(float left, float right, float bottom, float top, float zNear, float zFar) {
        Matrix.orthoM(a, b, left, right, bottom, top, zNear, zFar);
    }

    public void b(int left, int right, int bottom, int top, int zNear, int zFar) {
        b(b(left), b(right), b(bottom),
                b(top), b(zNear), b(zFar));
    }

    // push
    public void c() {
        // The check runs before the copy, so an overflowing push writes nothing. The new top
        // starts as a copy of the old one.
        c(1);
        System.arraycopy(a, b, a, b + 16, 16);
        d(1);
    }

    // pop
    public void b() {
        // The popped slot is left as is; the next push overwrites it.
        c(-1);
        d(-1);
    }

    // copies the current top matrix into dst
    public void c(float[] dst, int dstOffset) {
        System.arraycopy(a, b, dst, dstOffset, 16);
    }
}
