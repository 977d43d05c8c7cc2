/*
 * Reads the current model-view or projection matrix out of a MatrixTrackingGL into public 16-float
 * arrays; each read switches the GL matrix mode to the one read and leaves it there.
 */
package com.tortelio.opengl.a;

import javax.microedition.khronos.opengles.GL10;

public class MatrixGrabber {
	// model-view matrix
	public float[] modelView = new float[16];
	// projection matrix
	public float[] projection = new float[16];
	
    // selects the matrix mode and loads the given matrix into it
    private void getMatrix(GL10 gl, int matrixMode, float[] matrix) {
        // gl must actually be a MatrixTrackingGL; any other GL10 makes this cast throw
        // ClassCastException.
        MatrixTrackingGL matrixGl = (MatrixTrackingGL)gl;
        matrixGl.glMatrixMode(matrixMode);
        // a copies the top of the stack chosen by the mode just set.
        matrixGl.a(matrix, 0);
    }
	
    public void getCurrentModelView(GL10 gl) {
        getMatrix(gl, GL10.GL_MODELVIEW, modelView);
    }
    
    public void getCurrentProjection(GL10 gl) {
        getMatrix(gl, GL10.GL_PROJECTION, projection);
    }
 }
