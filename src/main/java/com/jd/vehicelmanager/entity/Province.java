package com.jd.vehicelmanager.entity;

import java.util.ArrayList;
import java.util.List;

import com.jd.vehicelmanager.bean.AuthInfo;
import com.jd.vehicelmanager.bean.ServiceGroup;

/** A province of the city picker: a ServiceGroup named after the province, its cities as entries. */
public class Province extends ServiceGroup {

	private static final long serialVersionUID = 1L;

	public void setProvinceName(String provinceName) {
		setName(provinceName);
	}

	public void setCities(List<City> cities) {
		setEntries(cities == null ? null : new ArrayList<AuthInfo>(cities));
	}
}
