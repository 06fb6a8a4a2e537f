// Adapter over the real zxing core 3.2.1: obfuscated name of common.BitMatrix (final, so wrapped).
package com.c.b.c;

import com.google.zxing.common.BitMatrix;

public class b_2 {

	private final BitMatrix matrix;

	public b_2(BitMatrix matrix) {
		this.matrix = matrix;
	}

	/** get(x, y): true when the module at column x, row y is set (black). */
	public boolean a(int x, int y) {
		return matrix.get(x, y);
	}

	public BitMatrix unwrap() {
		return matrix;
	}
}
