package com.jd.vehicelmanager.carttemp;

/** State shared by the cart screens. */
public class CartContainer {

	/** True while the cart is in edit (delete) mode instead of checkout mode. */
	public static boolean editMode = false;

	private CartContainer() {
	}
}
