// Adapter over the real Universal-Image-Loader 1.9.5: DisplayImageOptions as named by another obfuscated build (a_2 = Builder, build = a()).
package com.c.a.b;

import android.graphics.Bitmap;

import com.image.loader.core.DisplayOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class c_2 extends DisplayOptions {

	c_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}

	/** DisplayImageOptions.Builder under this build's names. */
	public static class a_2 {

		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public a_2() {
		}

		/** showImageOnLoading */
		public a_2 b(int imageRes) {
			builder.showImageOnLoading(imageRes);
			return this;
		}

		/** showImageForEmptyUri */
		public a_2 c(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			return this;
		}

		/** showImageOnFail */
		public a_2 d(int imageRes) {
			builder.showImageOnFail(imageRes);
			return this;
		}

		/** cacheInMemory */
		public a_2 b(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		/** cacheOnDisk */
		public a_2 d(boolean cacheOnDisk) {
			builder.cacheOnDisk(cacheOnDisk);
			return this;
		}

		/** bitmapConfig */
		public a_2 a(Bitmap.Config bitmapConfig) {
			builder.bitmapConfig(bitmapConfig);
			return this;
		}

		/** displayer */
		public a_2 a(BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		/** imageScaleType */
		public a_2 a(com.c.a.b.a.d imageScaleType) {
			builder.imageScaleType(
					com.nostra13.universalimageloader.core.assist.ImageScaleType.valueOf(imageScaleType.name()));
			return this;
		}

		/** build */
		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
