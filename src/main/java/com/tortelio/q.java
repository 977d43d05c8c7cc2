package com.tortelio;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The view that shows a panorama, and its renderer.
 */
public class q implements GLSurfaceView.Renderer {
    // the GL view, its GL wrapped in a d
    public final GLSurfaceView a;
    // the container
    private ViewGroup b;
    // the panorama shown, null until one is
    private aa c;
    // the view's aspect
    private float d = 1.0f;
    // where the finger last was
    private float e, f;

    public q(Context context) {
        a = new GLSurfaceView(context);
        a.setGLWrapper(gl -> com.tortelio.opengl.a.d.a((GL10) gl));
        a.setRenderer(this);
    }

    // sets the container
    public void a(ViewGroup container) {
        b = container;
    }

    // adds the GL view to the container, filling it
    public void F() {
        b.addView(a, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // keeps the GL context, and so the texture, while paused
    public void d(boolean preserve) {
        a.setPreserveEGLContextOnPause(preserve);
    }

    // keeps the screen on while the view shows
    public void c(boolean keepOn) {
        a.setKeepScreenOn(keepOn);
    }

    // sets the render mode
    public void a(int renderMode) {
        a.setRenderMode(renderMode);
    }

    // shows a panorama
    public void a(aa panorama) {
        c = panorama;
        a.requestRender();
    }

    // drags: a drag across the view's height turns the camera by its field of view
    public boolean b(MotionEvent event) {
        if (c == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            d_2 camera = c.e();
            float degrees = camera.a / a.getHeight();
            camera.c -= (event.getX() - e) * degrees;
            camera.b = Math.max(-90.0f, Math.min(90.0f, camera.b - (event.getY() - f) * degrees));
            a.requestRender();
        }
        e = event.getX();
        f = event.getY();
        return true;
    }

    // pauses the GL view
    public void H() {
        a.onPause();
    }

    // resumes the GL view
    public void G() {
        a.onResume();
    }

    // takes the GL view out of its container, which ends its GL thread
    public void E() {
        if (a.getParent() != null) {
            ((ViewGroup) a.getParent()).removeView(a);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (c != null) {
            c.a();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        d = (float) width / height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        if (c != null) {
            c.a(gl, d);
        }
    }
}
