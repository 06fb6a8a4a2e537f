// Adapter over the real zxing core 3.2.1: obfuscated name of WriterException (the real one is final, so this wraps it).
package com.c.b;

public class s extends Exception {

	public s(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
