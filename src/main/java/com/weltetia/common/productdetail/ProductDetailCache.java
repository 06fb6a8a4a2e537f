package com.weltetia.common.productdetail;

/**
 * Product details the library keeps between pages; emptied on sign-out since they hold the
 * user's prices and favourites.
 */
public class ProductDetailCache {

	private static final java.util.Map<String, Object> details = new java.util.HashMap<String, Object>();

	public static synchronized void clear() {
		details.clear();
	}
}
