package com.weltetia.cloud.jdpush.model;

/**
 * A request sent to the push server that waits for its OK/ERR answer with the same reqid.
 */
public class PendingRequest {

	private final String opType;
	private final String reqId;

	public PendingRequest(String opType, String reqId) {
		this.opType = opType;
		this.reqId = reqId;
	}

	public String getOpType() {
		return opType;
	}

	public String getReqId() {
		return reqId;
	}
}
