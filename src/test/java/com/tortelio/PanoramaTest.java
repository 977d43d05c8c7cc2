/*
 * Checks that PanoramaView leaves the right GL matrices after its surface callbacks run against a
 * GL that draws nothing. The GL is wrapped so that it records matrix calls. The panorama is given
 * a blank image and a camera with a 60° field of view, 30° pitch and 45° yaw. The test then reads
 * back the projection and model-view matrices and compares them with values computed directly.
 */
package com.tortelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.tortelio.opengl.a.MatrixGrabber;
import com.tortelio.opengl.a.MatrixTrackingGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class PanoramaTest {
    /** A GL10 that does nothing. */
    public static final GL10 NOTHING = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> null);

    @Test
    public void drawsPanoramaFromCamera() {
        Panorama panorama = new Panorama();
        panorama.setDivisions(8);
        panorama.setImage(new PanoramaImage(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), true));
        panorama.getCamera().setFieldOfView(60.0f);
        panorama.getCamera().pitch = 30.0f;
        panorama.getCamera().yaw = 45.0f;
        PanoramaView view = new PanoramaView(RuntimeEnvironment.getApplication());
        view.setPanorama(panorama);
        MatrixTrackingGL gl = MatrixTrackingGL.wrap(NOTHING);
        view.onSurfaceCreated(gl, null);
        // A 300×200 surface gives an aspect ratio of 1.5, which the x-scale assertion below
        // depends on.
        view.onSurfaceChanged(gl, 300, 200);
        view.onDrawFrame(gl);

        // The matrices are read after onDrawFrame, so they show the state the frame left behind.
        MatrixGrabber matrices = new MatrixGrabber();
        matrices.getCurrentModelView(gl);
        matrices.getCurrentProjection(gl);
        // Half of the 60° field of view is 30°, so the y scale is 1/tan 30° ≈ 1.732. The x scale
        // is that divided by the 1.5 aspect, ≈ 1.155.
        float focal = (float) (1 / Math.tan(Math.toRadians(30)));
        assertEquals(focal, matrices.projection[5], 1e-5);
        assertEquals(focal / 1.5f, matrices.projection[0], 1e-5);
        float[] pitch = new float[16], yaw = new float[16], expected = new float[16];
        Matrix.setRotateM(pitch, 0, 30.0f, 1, 0, 0);
        Matrix.setRotateM(yaw, 0, 45.0f, 0, 1, 0);
        // The expected matrix is pitch × yaw, so yaw is applied to vertices first and pitch
        // second. It has no translation, which keeps the camera at the centre.
        Matrix.multiplyMM(expected, 0, pitch, 0, yaw, 0);
        assertArrayEquals(expected, matrices.modelView, 1e-5f);
    }
}
