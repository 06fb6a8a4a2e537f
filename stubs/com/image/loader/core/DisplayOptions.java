// Adapter over the real Universal-Image-Loader 1.9.5: display options under a renamed API (wraps DisplayImageOptions).
package com.image.loader.core;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Holds the real DisplayImageOptions (a final class, so it is wrapped rather than extended).
 * Base type of every renamed copy's display options (com.h.a.b.c_2, com.h.a.b.DisplayImageOptions,
 * com.c.a.b.c_2), so any of them can be passed where this type is asked for.
 */
public class DisplayOptions {

	private final DisplayImageOptions options;

	protected DisplayOptions(DisplayImageOptions options) {
		this.options = options;
	}

	/** The real options this object stands for. */
	public DisplayImageOptions unwrap() {
		return options;
	}
}
