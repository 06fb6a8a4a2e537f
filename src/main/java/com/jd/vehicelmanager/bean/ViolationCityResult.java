/*
 * Adds nothing to ServiceGroup2 but its own serialVersionUID, giving a distinct type with the same
 * members.
 */
package com.jd.vehicelmanager.bean;


public class ViolationCityResult extends ServiceGroup2 {

	private static final long serialVersionUID = 1L;




}
