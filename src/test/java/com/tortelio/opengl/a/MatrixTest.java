/*
 * Tests the matrix helpers in this package. One test checks that MatrixMath.invert undoes a
 * combined rotate, translate and scale. Another checks that the tracking GL wrapper records
 * transforms only for the selected matrix mode and respects push and pop. The last checks the
 * bounds that MatrixStack enforces.
 */
package com.tortelio.opengl.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest {
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    @Test
    public void inverseTimesMatrixIsIdentity() {
        float[] m = new float[16], inverse = new float[16], product = new float[16];
        Matrix.setRotateM(m, 0, 30.0f, 1, 2, 3);
        Matrix.translateM(m, 0, 4, 5, 6);
        Matrix.scaleM(m, 0, 2, 3, 0.5f);
        MatrixMath.invert(inverse, 0, m, 0);
        Matrix.multiplyMM(product, 0, inverse, 0, m, 0);
        assertArrayEquals(IDENTITY, product, 1e-5f);
    }

    @Test
    public void wrappedGlTracksPickedStack() {
        MatrixTrackingGL gl = MatrixTrackingGL.wrap(com.tortelio.PanoramaTest.NOTHING);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // The arguments are 16.16 fixed point: 65536 is 1.0 and 98304 is 1.5. So this translates
        // by (1, 2, 1.5), and the next line rotates 90° about z.
        gl.glTranslatex(65536, 2 * 65536, 98304);
        gl.glRotatex(90 * 65536, 0, 0, 65536);
        // The push/pop pair throws away the scale, so the projection should hold only the
        // translation and the rotation.
        gl.glPushMatrix();
        gl.glScalef(2, 2, 2);
        gl.glPopMatrix();
        MatrixGrabber matrices = new MatrixGrabber();
        matrices.getCurrentModelView(gl);
        matrices.getCurrentProjection(gl);
        float[] translated = IDENTITY.clone();
        Matrix.translateM(translated, 0, 1, 2, 1.5f);
        Matrix.rotateM(translated, 0, 90, 0, 0, 1);
        // A tolerance of 0 demands exact equality with the float-built matrix.
        assertArrayEquals(translated, matrices.projection, 0);
        // The model-view matrix must still be identity, because every transform was made in
        // projection mode.
        assertArrayEquals(IDENTITY, matrices.modelView, 0);
    }

    @Test
    public void stackOverflowAndUnderflowThrow() {
        MatrixStack stack = new MatrixStack();
        // Calling b on a fresh stack must throw. c must succeed 31 times and throw on the 32nd
        // call.
        assertThrows(IllegalArgumentException.class, stack::b);
        for (int i = 0; i < 31; i++) {
            stack.c();
        }
        assertThrows(IllegalArgumentException.class, stack::c);
    }
}
