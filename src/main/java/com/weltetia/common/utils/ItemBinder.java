/*
 * Binds one request's data to its view; returns whether it succeeded.
 */
package com.weltetia.common.utils;

public interface ItemBinder {
	boolean bind(ItemBinding.ImageRequestInfo requestInfo);
}
