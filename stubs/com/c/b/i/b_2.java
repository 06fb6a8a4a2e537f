// Adapter over the real zxing core 3.2.1: obfuscated name of qrcode.QRCodeWriter (final, so this hands on to one).
package com.c.b.i;

import java.util.EnumMap;
import java.util.Map;

import com.c.b.a_2;
import com.c.b.f_2;
import com.c.b.s;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

public class b_2 {

	private final QRCodeWriter writer = new QRCodeWriter();

	public b_2() {
	}

	/** encode(contents, format, width, height) */
	public com.c.b.c.b_2 a(String contents, a_2 format, int width, int height) throws s {
		return a(contents, format, width, height, null);
	}

	/** encode(contents, format, width, height, hints) */
	public com.c.b.c.b_2 a(String contents, a_2 format, int width, int height, Map<f_2, ?> hints) throws s {
		Map<EncodeHintType, Object> realHints = null;
		if (hints != null) {
			realHints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			for (Map.Entry<f_2, ?> e : hints.entrySet()) {
				realHints.put(e.getKey().unwrap(), e.getValue());
			}
		}
		try {
			return new com.c.b.c.b_2(writer.encode(contents, format == null ? null : format.unwrap(), width, height,
					realHints));
		} catch (WriterException e) {
			throw new s(e);
		}
	}
}
