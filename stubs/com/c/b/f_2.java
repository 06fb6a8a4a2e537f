// Adapter over the real zxing core 3.2.1: obfuscated name of EncodeHintType.
package com.c.b;

import com.google.zxing.EncodeHintType;

public enum f_2 {
	ERROR_CORRECTION, CHARACTER_SET, DATA_MATRIX_SHAPE, MIN_SIZE, MAX_SIZE, MARGIN, PDF417_COMPACT,
	PDF417_COMPACTION, PDF417_DIMENSIONS, AZTEC_LAYERS;

	/** The real hint type of the same name. */
	public EncodeHintType unwrap() {
		return EncodeHintType.valueOf(name());
	}
}
