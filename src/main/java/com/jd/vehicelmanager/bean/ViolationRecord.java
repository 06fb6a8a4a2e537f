/*
 * Adds nothing to ServiceItem3 but its own serialVersionUID, giving a distinct type with the same
 * members.
 */
package com.jd.vehicelmanager.bean;


public class ViolationRecord extends ServiceItem3 {

	private static final long serialVersionUID = 1L;




}
