// Adapter over the real Universal-Image-Loader 1.9.5: DisplayImageOptions as named in files that mix readable and obfuscated names.
package com.h.a.b;

/** The same options as c_2 (a subclass of it); every builder builds this type. */
public class DisplayImageOptions extends c_2 {

	DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}

	/** The same builder as c_2.a_2 (both method vocabularies). */
	public static class Builder extends c_2.a_2 {

		public Builder() {
			super();
		}
	}
}
