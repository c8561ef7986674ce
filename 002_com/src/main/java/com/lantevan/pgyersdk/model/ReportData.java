/*
 * Wraps one report's message code and its performance detail. The detail is written as a nested
 * JSON object.
 */
package com.lantevan.pgyersdk.model;

public class ReportData extends BaseJsonModel {
	public int message;

	public PerformanceEvent detail;

	public void setMessage(int message) {
		this.message = message;
		this.put("message",message);
	}

	public void setDetail(PerformanceEvent detail) {
		this.detail = detail;
		this.put("detail",detail);
	}

	public PerformanceEvent getDetail() {
		return detail;
	}

	public int getMessage() {
		return message;
	}
}
