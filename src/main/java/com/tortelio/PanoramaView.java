/*
 * Owns a GLSurfaceView and serves as its renderer: each frame clears the buffers and draws the
 * current panorama, and drags change that panorama's camera and ask for a new frame. Renderer
 * callbacks run on the GL thread, while touches, setPanorama and the lifecycle calls come from the
 * UI thread, so both sides read the same panorama field.
 */
package com.tortelio;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tortelio.opengl.a.MatrixTrackingGL;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view that shows a panorama, and its renderer.
 */
public class PanoramaView implements GLSurfaceView.Renderer {
    // the GL view, its GL wrapped in a MatrixTrackingGL
    public final GLSurfaceView glView;
    private ViewGroup container;
    // the panorama shown, null until one is
    private Panorama panorama;
    private float aspect = 1.0f;
    // where the finger last was
    private float lastX, lastY;

    public PanoramaView(Context context) {
        glView = new GLSurfaceView(context);
        // Each GL handed to the renderer is wrapped with its own three matrix stacks, so the
        // tracked matrices follow the calls made in draw.
        glView.setGLWrapper(gl -> MatrixTrackingGL.wrap((GL10) gl));
        glView.setRenderer(this);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    // adds the GL view to the container, filling it
    public void addToContainer() {
        // setContainer must come first; the view fills the container in both directions.
        container.addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // keeps the GL context, and so the texture, while paused
    public void setPreserveEGLContextOnPause(boolean preserve) {
        glView.setPreserveEGLContextOnPause(preserve);
    }

    public void setKeepScreenOn(boolean keepOn) {
        glView.setKeepScreenOn(keepOn);
    }

    public void setRenderMode(int renderMode) {
        glView.setRenderMode(renderMode);
    }

    public void setPanorama(Panorama panorama) {
        this.panorama = panorama;
        // A frame is requested so the change shows even when the render mode only draws on
        // request.
        glView.requestRender();
    }

    // drags: a drag across the view's height turns the camera by its field of view
    public boolean onTouchEvent(MotionEvent event) {
        if (panorama == null) {
            // Returning false leaves the event unconsumed while nothing is shown.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            Camera camera = panorama.getCamera();
            // Example: a field of view of 60 on a view 1200 pixels high gives 0.05 degrees per
            // pixel, so a 200 pixel drag to the right lowers yaw by 10.
            float degrees = camera.fieldOfView / glView.getHeight();
            camera.yaw -= (event.getX() - lastX) * degrees;
            camera.pitch = Math.max(-90.0f, Math.min(90.0f, camera.pitch - (event.getY() - lastY) * degrees));
            glView.requestRender();
        }
        // The point is stored on every action, the first touch included, so a move measures from
        // where the finger went down.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public void onPause() {
        glView.onPause();
    }

    public void onResume() {
        glView.onResume();
    }

    // takes the GL view out of its container, which ends its GL thread
    public void removeFromContainer() {
        if (glView.getParent() != null) {
            ((ViewGroup) glView.getParent()).removeView(glView);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (panorama != null) {
            // A new surface brings a new GL context in which the old texture name is invalid, so
            // the next draw must upload again.
            panorama.forgetTexture();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        aspect = (float) width / height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        if (panorama != null) {
            panorama.draw(gl, aspect);
        }
    }
}
