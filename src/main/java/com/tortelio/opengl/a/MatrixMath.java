/*
 * Inverts a 4x4 float matrix by cofactor expansion: the sixteen cofactors are built from shared
 * 2x2 products, scaled by the reciprocal of the determinant and written transposed.
 * Multiplication, identity and the other helpers come from the inherited android.opengl.Matrix.
 */
package com.tortelio.opengl.a;

import android.opengl.Matrix;

/**
 * Extending Matrix lets its static helpers be called through this class as well.
 */
public class MatrixMath extends Matrix {
	
	/** Invert matrix array
	 * 
	 * @param mInv destination inverted matrix float array
	 * @param mInvOffset inversion offset
	 * @param m matrix to woking with in float array
	 * @param mOffset offset in matrix */
	public static boolean invert(float[] mInv, int mInvOffset, float[] m, int mOffset) {
		// All 16 inputs are read into locals before any write, so mInv may be the same array and
		// offset as m. Both arrays need at least offset + 16 elements.
		float r1c1=m[mOffset];
		float r1c2=m[mOffset+1];
		float r1c3=m[mOffset+2];
		float r1c4=m[mOffset+3];
		float r2c1=m[mOffset+4];
	    float r2c2=m[mOffset+5];
	    float r2c3=m[mOffset+6];
	    float r2c4=m[mOffset+7];
	    float r3c1=m[mOffset+8];
	    float r3c2=m[mOffset+9];
	    float r3c3=m[mOffset+10];
	    float r3c4=m[mOffset+11];
	    float r4c1=m[mOffset+12];
	    float r4c2=m[mOffset+13];
	    float r4c3=m[mOffset+14];
	    float r4c4=m[mOffset+15];
	    
	    // The names treat consecutive elements as rows. Inverting commutes with transposing, so
	    // the result also holds for column-major arrays as long as mInv uses the same layout as m.
	    // These 2x2 products of columns 3 and 4 are shared by the cofactors of columns 1 and 2.
	    float r3c3r4c4 = r3c3 * r4c4;
	    // Each 2x2 minor appears as a difference, such as r3c3r4c4 minus r3c4r4c3, whose two
	    // halves fall into the plus and minus groups of the cofactors below.
	    float r3c4r4c3 = r4c3 * r3c4;
	    float r2c3r4c4 = r2c3 * r4c4;
	    float r2c4r4c3 = r4c3 * r2c4;
	    float r2c3r3c4 = r2c3 * r3c4;
	    float r2c4r3c3 = r3c3 * r2c4;
	    float r1c3r4c4 = r1c3 * r4c4;
	    float r1c4r4c3 = r4c3 * r1c4;
	    float r1c3r3c4 = r1c3 * r3c4;
	    float r1c4r3c3 = r3c3 * r1c4;
	    float r1c3r2c4 = r1c3 * r2c4;
	    float r1c4r2c3 = r2c3 * r1c4;
	    
	    // bij is the signed cofactor of row i, column j, expanded down column 2 or column 1.
	    float b11 = (r3c3r4c4 * r2c2 + r2c4r4c3 * r3c2 + r2c3r3c4 * r4c2) - (r3c4r4c3 * r2c2 + r2c3r4c4 * r3c2 + r2c4r3c3 * r4c2);
	    // b21's plus group pairs the products the way b11's minus group does, which puts the
	    // (-1)^(i+j) sign into the expression without a separate negation.
	    float b21 = (r3c4r4c3 * r1c2 + r1c3r4c4 * r3c2 + r1c4r3c3 * r4c2) - (r3c3r4c4 * r1c2 + r1c4r4c3 * r3c2 + r1c3r3c4 * r4c2);
	    float b31 = (r2c3r4c4 * r1c2 + r1c4r4c3 * r2c2 + r1c3r2c4 * r4c2) - (r2c4r4c3 * r1c2 + r1c3r4c4 * r2c2 + r1c4r2c3 * r4c2);
	    float b41 = (r2c4r3c3 * r1c2 + r1c3r3c4 * r2c2 + r1c4r2c3 * r3c2) - (r2c3r3c4 * r1c2 + r1c4r3c3 * r2c2 + r1c3r2c4 * r3c2);
	    float b12 = (r3c4r4c3 * r2c1 + r2c3r4c4 * r3c1 + r2c4r3c3 * r4c1) - (r3c3r4c4 * r2c1 + r2c4r4c3 * r3c1 + r2c3r3c4 * r4c1);
	    // For the identity, b22 is r3c3r4c4 * r1c1 = 1 and every term holding an off-diagonal
	    // element is 0; each diagonal cofactor works the same way, so the identity inverts to
	    // itself with det 1.
	    float b22 = (r3c3r4c4 * r1c1 + r1c4r4c3 * r3c1 + r1c3r3c4 * r4c1) - (r3c4r4c3 * r1c1 + r1c3r4c4 * r3c1 + r1c4r3c3 * r4c1);
	    float b32 = (r2c4r4c3 * r1c1 + r1c3r4c4 * r2c1 + r1c4r2c3 * r4c1) - (r2c3r4c4 * r1c1 + r1c4r4c3 * r2c1 + r1c3r2c4 * r4c1);
	    float b42 = (r2c3r3c4 * r1c1 + r1c4r3c3 * r2c1 + r1c3r2c4 * r3c1) - (r2c4r3c3 * r1c1 + r1c3r3c4 * r2c1 + r1c4r2c3 * r3c1);
	    
	    // These products of columns 1 and 2 are shared in the same way by the cofactors of columns
	    // 3 and 4.
	    float r3c1r4c2 = r3c1 * r4c2;
	    // The operand order varies, but float multiplication is commutative, so r4c1 * r3c2 equals
	    // r3c2 * r4c1 exactly.
	    float r3c2r4c1 = r4c1 * r3c2;
	    float r2c1r4c2 = r2c1 * r4c2;
	    float r2c2r4c1 = r4c1 * r2c2;
	    float r2c1r3c2 = r2c1 * r3c2;
	    float r2c2r3c1 = r3c1 * r2c2;
	    float r1c1r4c2 = r4c2 * r1c1;
	    float r1c2r4c1 = r4c1 * r1c2;
	    float r1c1r3c2 = r3c2 * r1c1;
	    float r1c2r3c1 = r3c1 * r1c2;
	    float r1c1r2c2 = r2c2 * r1c1;
	    float r1c2r2c1 = r1c2 * r2c1;
	    
	    // b13 to b43 are expanded down column 4 and b14 to b44 down column 3, each element
	    // multiplied by a 2x2 minor of columns 1 and 2.
	    float b13 = (r3c1r4c2 * r2c4 + r2c2r4c1 * r3c4 + r2c1r3c2 * r4c4) - (r3c2r4c1 * r2c4 + r2c1r4c2 * r3c4 + r2c2r3c1 * r4c4);
	    float b23 = (r3c2r4c1 * r1c4 + r1c1r4c2 * r3c4 + r1c2r3c1 * r4c4) - (r3c1r4c2 * r1c4 + r1c2r4c1 * r3c4 + r1c1r3c2 * r4c4);
	    float b33 = (r2c1r4c2 * r1c4 + r1c2r4c1 * r2c4 + r1c1r2c2 * r4c4) - (r2c2r4c1 * r1c4 + r1c1r4c2 * r2c4 + r4c4 * r1c2r2c1);
	    float b43 = (r2c2r3c1 * r1c4 + r1c1r3c2 * r2c4 + r1c2r2c1 * r3c4) - (r1c4 * r2c1r3c2 + r2c4 * r1c2r3c1 + r3c4 * r1c1r2c2);
	    float b14 = (r2c1r4c2 * r3c3 + r2c2r3c1 * r4c3 + r3c2r4c1 * r2c3) - (r2c1r3c2 * r4c3 + r3c1r4c2 * r2c3 + r2c2r4c1 * r3c3);
	    float b24 = (r1c1r3c2 * r4c3 + r3c1r4c2 * r1c3 + r1c2r4c1 * r3c3) - (r1c1r4c2 * r3c3 + r1c2r3c1 * r4c3 + r3c2r4c1 * r1c3);
	    float b34 = (r1c1r4c2 * r2c3 + r1c2r2c1 * r4c3 + r2c2r4c1 * r1c3) - (r4c3 * r1c1r2c2 + r2c1r4c2 * r1c3 + r1c2r4c1 * r2c3);
	    float b44 = (r1c1r2c2 * r3c3 + r2c1r3c2 * r1c3 + r1c2r3c1 * r2c3) - (r1c1r3c2 * r2c3 + r1c2r2c1 * r3c3 + r2c2r3c1 * r1c3);
	    
	    // det holds the reciprocal of the determinant, expanded down column 1. A singular input
	    // divides by zero in float, which gives Infinity or NaN entries and no exception.
	    float det = 1.0f/(r1c1 * b11 + r2c1 * b21 + r3c1 * b31 + r4c1 * b41);
	    // Cofactors are written transposed (b21 goes to index 1), which forms the adjugate.
	    // Example: diag(2,2,2,1) has determinant 8 and b11 = 4, so index 0 becomes 4 * 0.125 =
	    // 0.5.
	    mInv[mInvOffset] = b11 * det;
	    mInv[mInvOffset+1] = b21 * det;
	    mInv[mInvOffset+2] = b31 * det;
	    mInv[mInvOffset+3] = b41 * det;
	    // Indices 4 to 7 take the cofactors of column 2, so each group of four holds one column of
	    // cofactors, which is what the adjugate needs.
	    mInv[mInvOffset+4] = b12 * det;
	    mInv[mInvOffset+5] = b22 * det;
	    mInv[mInvOffset+6] = b32 * det;
	    mInv[mInvOffset+7] = b42 * det;
	    mInv[mInvOffset+8] = b13 * det;
	    mInv[mInvOffset+9] = b23 * det;
	    mInv[mInvOffset+10] = b33 * det;
	    mInv[mInvOffset+11] = b43 * det;
	    // In the column-major layout of android.opengl.Matrix, indices 12 to 14 hold a matrix's
	    // translation, so here they receive the inverse's translation.
	    mInv[mInvOffset+12] = b14 * det;
	    mInv[mInvOffset+13] = b24 * det;
	    mInv[mInvOffset+14] = b34 * det;
	    mInv[mInvOffset+15] = b44 * det;
	    // Always returns true.
	    return true;
	}
}
