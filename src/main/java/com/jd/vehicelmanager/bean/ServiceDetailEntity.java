/*
 * Serializable service detail that pairs a list of service infos with a store; the store can be
 * set, but no getter in this class returns it.
 */
package com.jd.vehicelmanager.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceDetailEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ServiceInfoEntity> serviceInfos;
	private StoreEntity storeInfo;

	public List<ServiceInfoEntity> getServiceInfos() {
		return serviceInfos;
	}

	public void setServiceInfos(List<ServiceInfoEntity> serviceInfos) {
		this.serviceInfos = serviceInfos;
	}

	public void setStoreInfo(StoreEntity storeInfo) {
		this.storeInfo = storeInfo;
	}
}
