/*
 * Carries the timing, error and request details of one performance report, which ReportData nests
 * as detail. Setters copy each value into the inherited map. A null passed to any setter is stored
 * but then left out of the JSON, because the serializer skips values that match none of its types.
 */
package com.lantevan.pgyersdk.model;

public class PerformanceEvent extends BaseJsonModel {

	/**
	 * The timing value appears in the JSON only if its type extends BaseJsonModel, because the
	 * serializer drops every other object type.
	 */
	public Timing timing;

	public Long view;



	public String err;

	public String trace;

	public String file;

	public String resourceURL;

	public Integer line;

	public Float request;

	public Integer column;

	public Float connect;

	public Float dns;

	public String tagName;

	public Float domContent;

	public Float response;

	public Float dom;

	/**
	 * Written as a nested object through its own toJsonObject, so it shows only a status that was
	 * set through its setter.
	 */
	public ResponseStatus responseData;

	public String requestURL;

	public Float load;

	public Float hide;

	public void setResponseData(ResponseStatus responseData) {
		this.responseData = responseData;
		put("responseData", responseData);
	}

	public void setTiming(Timing timing) {
		this.timing = timing;
		put("timing", timing);
	}

	/**
	 * Each numeric setter stores the value through its getter, which returns the same boxed
	 * object. Float, Integer and Long all pass the serializer's type check.
	 */
	public void setConnect(Float connect) {
		this.connect = connect;
		put("connect", getConnect());
	}

	public void setColumn(Integer column) {
		this.column = column;
		put("column", getColumn());
	}
    /**
     * The field is view but its getter is getViewTime. The JSON key stays view.
     */
    public void setView(Long view) {
        this.view = view;
        put("view", getViewTime());
    }
	public Integer getLine() {
		return line;
	}

	public String getRequestURL() {
		return requestURL;
	}

	public Float getDom() {
		return dom;
	}

	public void setLoad(Float load) {
		this.load = load;
		put("load", getLoad());
	}

	/**
	 * The key is lower-case tagname, unlike the field name.
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
		put("tagname", tagName);
	}

	public Float getRequest() {
		return request;
	}

	public Float getResponse() {
		return response;
	}

	public ResponseStatus getResponseData() {
		return responseData;
	}

	public String getResourceURL() {
		return resourceURL;
	}

	public Long getViewTime() {
		return view;
	}

	public Float getLoad() {
		return load;
	}

	public Float getHide() {
		return hide;
	}

	public String getTagName() {
		return tagName;
	}

	public Float getDomContent() {
		return domContent;
	}

	public void setRequest(Float request) {
		this.request = request;
		put("request", getRequest());
	}

	public void setTrace(String trace) {
		this.trace = trace;
		put("trace", trace);
	}

	public Integer getColumn() {
		return column;
	}

	public void setDom(Float dom) {
		this.dom = dom;
		put("dom", getDom());
	}

	public void setFile(String file) {
		this.file = file;
		put("file", file);
	}

	public Timing getTiming() {
		return timing;
	}

	public void setDns(Float dns) {
		this.dns = dns;
		put("dns", getDns());
	}

	public void setLine(Integer line) {
		this.line = line;
		put("line", getLine());
	}

	public void setErr(String err) {
		this.err = err;
		put("err", err);
	}

	public Float getConnect() {
		return connect;
	}

	public void setDomContent(Float domContent) {
		this.domContent = domContent;
		put("domContent", getDomContent());
	}

	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
		put("requestURL", requestURL);
	}

	public Float getDns() {
		return dns;
	}

	/**
	 * This setter puts the parameter directly instead of going through getHide, but the stored
	 * value is the same.
	 */
	public void setHide(Float hide) {
		this.hide = hide;
		put("hide", hide);
	}

	public void setResourceURL(String resourceURL) {
		this.resourceURL = resourceURL;
		put("resourceURL", resourceURL);
	}

	public String getTrace() {
		return trace;
	}

	public String getErr() {
		return err;
	}

	public void setResponse(Float response) {
		this.response = response;
		put("response", getResponse());
	}

	public String getFile() {
		return file;
	}


}
