// Adapter over the real zxing core 3.2.1: obfuscated name of BarcodeFormat.
package com.c.b;

import com.google.zxing.BarcodeFormat;

public enum a_2 {
	AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417, QR_CODE,
	RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION;

	/** The real format of the same name. */
	public BarcodeFormat unwrap() {
		return BarcodeFormat.valueOf(name());
	}
}
