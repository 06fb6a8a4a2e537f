// Adapter over the real Universal-Image-Loader 1.9.5: obfuscated name of DisplayImageOptions (and a_2 = its Builder).
package com.h.a.b;

import android.graphics.Bitmap;

import com.image.loader.core.DisplayOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Display options. The readable com.h.a.b.DisplayImageOptions is a subclass, and every builder
 * builds that subclass, so a built value fits variables of either name (and of DisplayOptions).
 */
public class c_2 extends DisplayOptions {

	protected c_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}

	/**
	 * DisplayImageOptions.Builder, with both the obfuscated and the readable method names
	 * (some files mix them on one chain).
	 */
	public static class a_2 {

		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		public a_2() {
		}

		/** showStubImage */
		public a_2 a(int imageRes) {
			builder.showStubImage(imageRes);
			return this;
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

		/** resetViewBeforeLoading */
		public a_2 a(boolean resetViewBeforeLoading) {
			builder.resetViewBeforeLoading(resetViewBeforeLoading);
			return this;
		}

		/** cacheInMemory */
		public a_2 b(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		/** cacheOnDisc */
		public a_2 c(boolean cacheOnDisc) {
			builder.cacheOnDisk(cacheOnDisc);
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
		public a_2 a(com.h.a.b.a.d imageScaleType) {
			builder.imageScaleType(imageScaleType.unwrap());
			return this;
		}

		/** imageScaleType */
		public a_2 a(com.h.a.b.a.ImageScaleType imageScaleType) {
			builder.imageScaleType(imageScaleType.unwrap());
			return this;
		}

		/** build */
		public DisplayImageOptions d() {
			return new DisplayImageOptions(builder.build());
		}

		public a_2 showStubImage(int imageRes) {
			return a(imageRes);
		}

		public a_2 showImageOnLoading(int imageRes) {
			return b(imageRes);
		}

		public a_2 showImageForEmptyUri(int imageRes) {
			return c(imageRes);
		}

		public a_2 showImageOnFail(int imageRes) {
			return d(imageRes);
		}

		public a_2 resetViewBeforeLoading(boolean resetViewBeforeLoading) {
			return a(resetViewBeforeLoading);
		}

		public a_2 cacheInMemory(boolean cacheInMemory) {
			return b(cacheInMemory);
		}

		public a_2 cacheOnDisc(boolean cacheOnDisc) {
			return c(cacheOnDisc);
		}

		public a_2 cacheOnDisk(boolean cacheOnDisk) {
			return d(cacheOnDisk);
		}

		public a_2 bitmapConfig(Bitmap.Config bitmapConfig) {
			return a(bitmapConfig);
		}

		public a_2 displayer(BitmapDisplayer displayer) {
			return a(displayer);
		}

		public a_2 imageScaleType(com.h.a.b.a.d imageScaleType) {
			return a(imageScaleType);
		}

		public a_2 imageScaleType(com.h.a.b.a.ImageScaleType imageScaleType) {
			return a(imageScaleType);
		}

		public DisplayImageOptions build() {
			return d();
		}
	}
}
