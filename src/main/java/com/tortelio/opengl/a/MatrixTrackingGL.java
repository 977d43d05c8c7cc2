/*
 * Builds, by reflection, a GL10 proxy that forwards every call to the wrapped GL and then repeats
 * matrix calls on one of three MatrixStacks, chosen by the current matrix mode. The extra method a
 * reads back the top of that stack without touching GL.
 */
package com.tortelio.opengl.a;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 that passes every call on to the GL it wraps and tracks the model-view, projection and
 * texture matrices in three MatrixStacks, so that MatrixGrabber can read them back.
 */
public interface MatrixTrackingGL extends GL10 {
    // the GL matrix calls that MatrixStack mirrors under the name a, and those under b;
    // glPushMatrix is c
    String A = " glLoadIdentity glLoadMatrixf glLoadMatrixx glRotatef glRotatex glScalef glScalex glFrustumf glFrustumx ";
    String B = " glMultMatrixf glMultMatrixx glTranslatef glTranslatex glOrthof glOrthox glPopMatrix ";

    // copies the top of the picked stack into m
    void a(float[] m, int offset);

    // wraps a GL10
    static MatrixTrackingGL wrap(GL10 gl) {
        // Indexed by mode minus GL_MODELVIEW; the model-view, projection and texture modes are
        // consecutive GL constants, so they map to 0, 1 and 2.
        MatrixStack[] stacks = {new MatrixStack(), new MatrixStack(), new MatrixStack()};
        int[] mode = {0};
        return (MatrixTrackingGL) Proxy.newProxyInstance(MatrixTrackingGL.class.getClassLoader(),
                new Class<?>[]{MatrixTrackingGL.class}, (proxy, method, args) -> {
            // The spaces make contains match whole names only, so glLoadMatrix would not match
            // inside glLoadMatrixf.
            String name = method.getName(), key = " " + name + " ";
            MatrixStack stack = stacks[mode[0]];
            if (name.equals("a")) {
                stack.c((float[]) args[0], (int) args[1]);
                return null;
            }
            // The GL call runs before the stack is updated, so a call that throws leaves the stack
            // as it was.
            Object result = method.invoke(gl, args);
            if (name.equals("glMatrixMode")) {
                mode[0] = (int) args[0] - GL10.GL_MODELVIEW;
            } else if (name.equals("glPushMatrix")) {
                stack.c();
            } else if (A.contains(key) || B.contains(key)) {
                // The stack method is found by the same parameter types, so glRotatef(float,
                // float, float, float) runs a(float, float, float, float) and glPopMatrix runs
                // b().
                MatrixStack.class.getMethod(A.contains(key) ? "a" : "b", method.getParameterTypes()).invoke(stack, args);
            }
            return result;
        });
    }
}
