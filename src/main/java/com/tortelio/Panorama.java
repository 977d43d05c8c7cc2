/*
 * Draws an equirectangular image on the inside of a unit sphere with fixed-function GL10. The
 * first draw after setDivisions builds the triangle strips, and the first draw after setImage or
 * forgetTexture uploads the texture; a null buffer or a zero texture name marks each as due. Every
 * draw then sets the projection from the camera's field of view and the given aspect, rotates by
 * pitch and yaw, and issues one strip per stack.
 */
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
public class Panorama {
    // divisions of the sphere, its slices and its stacks
    private int divisions;
    /**
     * Final and handed out by getCamera, so callers change the angles in place and the next draw
     * picks them up.
     */
    private final Camera camera = new Camera();
    public PanoramaImage image;
    // the texture name, 0 until the image is uploaded into the current GL context
    private int texture;
    // vertex and texture coordinates of the sphere's strips, made for the divisions
    private FloatBuffer vertices, textureCoordinates;

    public void setDivisions(int divisions) {
        this.divisions = divisions;
        // Dropping the buffers makes the next draw rebuild them for the new count.
        vertices = null;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setImage(PanoramaImage image) {
        this.image = image;
        // A zero name makes the next draw upload the new bitmap.
        texture = 0;
    }

    // forgets the texture, after the GL context was lost
    void forgetTexture() {
        texture = 0;
    }

    // makes the strips: one a stack, from top to bottom, each going once around
    private void makeStrips() {
        // Each of the divisions stacks has divisions + 1 columns of two vertices; with 4 divisions
        // that is 40 vertices, 120 position floats and 80 texture floats.
        vertices = floatBuffer((divisions + 1) * 2 * divisions * 3);
        textureCoordinates = floatBuffer((divisions + 1) * 2 * divisions * 2);
        for (int i = 0; i < divisions; i++) {
            for (int j = 0; j <= divisions; j++) {
                // k takes i and then i + 1, so the vertices alternate between the stack's upper
                // and lower edge, the order a triangle strip needs.
                for (int k = i; k <= i + 1; k++) {
                    // lat runs from 0 at the top pole to pi at the bottom; j equal to divisions
                    // repeats the position of j = 0 but with u = 1, which closes the seam without
                    // wrapping the texture.
                    double lat = Math.PI * k / divisions, lon = 2 * Math.PI * j / divisions;
                    // y is cos(lat), so k = 0 gives (0, 1, 0); at lon = 0 a point is (0, cos lat,
                    // -sin lat), in front of a view looking down negative z.
                    vertices.put((float) (Math.sin(lat) * Math.sin(lon))).put((float) Math.cos(lat))
                            .put((float) (-Math.sin(lat) * Math.cos(lon)));
                    // u follows longitude and v latitude, both within 0..1, with v = 0 along the
                    // top pole.
                    textureCoordinates.put((float) j / divisions).put((float) k / divisions);
                }
            }
        }
        // The puts left both positions at the end, and GL reads from the current position, so both
        // are rewound.
        vertices.position(0);
        textureCoordinates.position(0);
    }

    // a direct float buffer of the given size
    private static FloatBuffer floatBuffer(int size) {
        return ByteBuffer.allocateDirect(size * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    // draws the panorama for a view of the given aspect
    void draw(GL10 gl, float aspect) {
        if (vertices == null) {
            makeStrips();
        }
        // The bitmap is read only here, so image must be set before the first draw and before any
        // draw after the texture is forgotten.
        if (texture == 0) {
            int[] names = new int[1];
            gl.glGenTextures(1, names, 0);
            texture = names[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image.bitmap, 0);
        }
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The sphere has radius 1 around the eye, so the 0.1 to 10 depth range keeps it inside the
        // clip volume.
        GLU.gluPerspective(gl, camera.fieldOfView, aspect, 0.1f, 10.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // The later rotation reaches the vertices first, so yaw turns the sphere about the
        // vertical axis and pitch then tilts the result about the view's x axis.
        gl.glRotatef(camera.pitch, 1.0f, 0.0f, 0.0f);
        gl.glRotatef(camera.yaw, 0.0f, 1.0f, 0.0f);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureCoordinates);
        for (int i = 0; i < divisions; i++) {
            // Strip i starts after i full strips of (divisions + 1) * 2 vertices; with 4
            // divisions, strip 1 covers vertices 10 to 19.
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, i * (divisions + 1) * 2, (divisions + 1) * 2);
        }
    }
}
