package com.tortelio.opengl.a;

import javax.microedition.khronos.opengles.GL10;

public class b {
	
	// model-view matrix
	public float[] a = new float[16];
	// projection matrix
	public float[] b = new float[16];
	
    // selects the matrix mode and loads the given matrix into it
    private void a(GL10 gl, int matrixMode, float[] matrix) {
        // gl must actually be a d; any other GL10 makes this cast throw ClassCastException.
        d matrixGl = (d)gl;
        matrixGl.glMatrixMode(matrixMode);
        matrixGl.a(matrix, 0);
    }
	
    public void a(GL10 gl) {
        a(gl, GL10.GL_MODELVIEW, a);
    }
    
    public void b(GL10 gl) {
        a(gl, GL10.GL_PROJECTION, b);
    }
 }
