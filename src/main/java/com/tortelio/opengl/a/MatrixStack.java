/*
 * Mirrors an OpenGL matrix stack in one float array: each method makes the change of a GL matrix
 * call on the top slot with android.opengl.Matrix, and the int overloads first turn 16.16
 * fixed-point arguments into floats. Push and pop move topOffset by 16 once preflight has checked
 * the bounds. MatrixTrackingGL finds these methods by name and parameter types, so each overload's
 * signature matches its GL call.
 */
package com.tortelio.opengl.a;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class MatrixStack {
    // matrix stack storage
    private float[] matrices;
    // offset of the current top matrix
    private int topOffset;
    // scratch space for two matrices
    private float[] temp;

    public MatrixStack() {
        // topOffset must be 0 before init(32) runs, because a() loads identity at topOffset.
        topOffset = 0;
        init(32);
    }

    private void init(int maxDepth) {
        // There is room for maxDepth matrices of 16 floats each; 32 gives 512 floats.
        matrices = new float[maxDepth * 16];
        // Two scratch slots let an operand and a copy of the top sit apart from each other.
        temp = new float[32];
        // The bottom slot starts as the identity, as a new GL matrix stack does.
        a();
    }

    // converts a 16.16 fixed-point value to float
    private float fixedToFloat(int x) {
        // Example: 98304 (1.5 * 65536) becomes 1.5.
        return x * (1.0f / 65536.0f);
    }

    private void preflight(int delta) {
        // This only checks; adjust moves the offset. The target slot must start at or after 0 and
        // end within matrices. At offset 496, for example, a push gives 512 + 16 > 512 and throws.
        int newOffset = topOffset + delta * 16;
        if( newOffset < 0 ) {
            throw new IllegalArgumentException("stack underflow");
        }
        // Adding 16 turns the new offset into the end of the slot it would use.
        newOffset += 16;
        if( newOffset > matrices.length ) {
            throw new IllegalArgumentException("stack overflow");
        }
    }

    private void adjust(int delta) {
        // adjust never checks bounds itself; c() and b() call preflight before it.
        topOffset += delta * 16;
    }

    // OpenGL functions, all of these operate on the current top of the stack

    public void a(float x, float y, float z) {
        // Matrix.scaleM changes the top in place, multiplying it on the right by the scale.
        Matrix.scaleM(matrices, topOffset, x, y, z);
    }

    public void a(int x, int y, int z) {
        // Example: 131072 for x becomes a scale of 2.0.
        a(fixedToFloat(x), fixedToFloat(y), fixedToFloat(z));
    }

    public void b(float x, float y, float z) {
        // translateM also multiplies on the right, so the translation reaches vertices before the
        // existing transform does.
        Matrix.translateM(matrices, topOffset, x, y, z);
    }

    public void b(int x, int y, int z) {
        b(fixedToFloat(x), fixedToFloat(y), fixedToFloat(z));
    }

    public void a(float angle, float x, float y, float z) {
        // The rotation goes in temp[0..15] and a copy of the top goes in temp[16..31], because
        // multiplyMM's result must not overlap its inputs. The top becomes top * R.
        Matrix.setRotateM(temp, 0, angle, x, y, z);
        System.arraycopy(matrices, topOffset, temp, 16, 16);
        // The product is old top times R, so the rotation reaches vertices before the earlier
        // transforms.
        Matrix.multiplyMM(matrices, topOffset, temp, 16, temp, 0);
    }

    public void a(int angle, int x, int y, int z) {
        a(fixedToFloat(angle), fixedToFloat(x), fixedToFloat(y), fixedToFloat(z));
    }

    public void b(FloatBuffer m) {
        // The argument goes into temp[16..31], so b(temp, 16) can copy the top into temp[0..15]
        // without overwriting it.
        m.get(temp, 16, 16);
        b(temp, 16);
    }

    public void b(IntBuffer m) {
        // Each m.get() reads at the buffer's position and advances it, 16 values in all.
        for (int i = 0; i < 16; i++) {
            temp[16 + i] = fixedToFloat(m.get());
        }
        b(temp, 16);
    }

    public void b(float[] m, int offset) {
        // The top is copied first so the product can be written back into its own slot; the result
        // is top * m.
        System.arraycopy(matrices, topOffset, temp, 0, 16);
        Matrix.multiplyMM(matrices, topOffset, temp, 0, m, offset);
    }

    public void b(int[] m, int offset) {
        for (int i = 0; i < 16; i++) {
            // The converted values go to temp[16..31], which b(float[], int) leaves alone while it
            // copies the top into temp[0..15].
            temp[16 + i] = fixedToFloat(m[offset + i]);
        }
        b(temp, 16);
    }

    public void a() {
        Matrix.setIdentityM(matrices, topOffset);
    }

    public void a(FloatBuffer m) {
        // Loading advances the buffer's position by 16, as any relative bulk get does.
        m.get(matrices, topOffset, 16);
    }

    public void a(IntBuffer m) {
        for (int i = 0; i < 16; i++) {
            matrices[topOffset + i] = fixedToFloat(m.get());
        }
    }

    public void a(float[] m, int offset) {
        System.arraycopy(m, offset, matrices, topOffset, 16);
    }

    public void a(int[] m, int offset) {
        for (int i = 0; i < 16; i++) {
            matrices[topOffset + i] = fixedToFloat(m[offset + i]);
        }
    }

    public void a(float left, float right, float bottom, float top, float zNear, float zFar) {
        // frustumM writes all 16 floats at topOffset, so the previous top is replaced.
        Matrix.frustumM(matrices, topOffset, left, right, bottom, top, zNear, zFar);
    }

    public void a(int left, int right, int bottom, int top, int zNear, int zFar) {
        a(fixedToFloat(left), fixedToFloat(right), fixedToFloat(bottom),
                fixedToFloat(top), fixedToFloat(zNear), fixedToFloat(zFar));
    }

    public void b(float left, float right, float bottom, float top, float zNear, float zFar) {
        // orthoM likewise overwrites the whole top slot.
        Matrix.orthoM(matrices, topOffset, left, right, bottom, top, zNear, zFar);
    }

    public void b(int left, int right, int bottom, int top, int zNear, int zFar) {
        b(fixedToFloat(left), fixedToFloat(right), fixedToFloat(bottom),
                fixedToFloat(top), fixedToFloat(zNear), fixedToFloat(zFar));
    }

    // push
    public void c() {
        // The check runs before the copy, so an overflowing push writes nothing. The new top
        // starts as a copy of the old one.
        preflight(1);
        System.arraycopy(matrices, topOffset, matrices, topOffset + 16, 16);
        // Example: from offset 0 a push copies slot 0 into slot 1 and moves topOffset to 16.
        adjust(1);
    }

    // pop
    public void b() {
        // The popped slot is left as is; the next push overwrites it.
        preflight(-1);
        // At offset 0 the check computes -16 and throws stack underflow, so the bottom slot is
        // never popped.
        adjust(-1);
    }

    // copies the current top matrix into dst
    public void c(float[] dst, int dstOffset) {
        // dst needs at least dstOffset + 16 elements; the stack itself is left unchanged.
        System.arraycopy(matrices, topOffset, dst, dstOffset, 16);
    }
}
