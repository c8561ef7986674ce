/*
 * Carries one status code, written as {"status":n} once it has been set.
 */
package com.lantevan.pgyersdk.model;

public class ResponseStatus extends BaseJsonModel {

	public Integer status;

	public void setStatus(Integer status) {
		this.status = status;
		put("status", status);
	}

	public Integer getStatus() {
		return status;
	}

}
