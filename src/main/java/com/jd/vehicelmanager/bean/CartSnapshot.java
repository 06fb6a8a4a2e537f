/*
 * Gathers CartDetail groups into one serializable list, appended in call order by addShipment.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartSnapshot implements Serializable {

	private static final long serialVersionUID = 1L;



	/**
	 * Created eagerly so addShipment needs no null check.
	 */
	private List<CartDetail> shipments = new ArrayList<CartDetail>();

	public void addShipment(CartDetail shipment) {
		shipments.add(shipment);
	}
}
