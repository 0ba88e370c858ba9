/*
 * General failure type for RestClient, with an optional fault code beside the message and cause.
 * The code is null unless a constructor that takes it or setFaultCode supplied it.
 */
package com.sec.android.fotaagent.osp.http;

public class RestClientException extends Exception {
	
	private static final long serialVersionUID = -3897564384716357442L;
	/**
	 * Protected, so subclasses can read or set it directly without going through the setter.
	 */
	protected String faultCode;
	
	public RestClientException() {
		super();
	}
	
	public RestClientException(Throwable cause) {
		super(cause);
	}
	
	public RestClientException(String message) {
		super(message);
	}
	
	public RestClientException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public RestClientException(String message, String faultCode) {
		super(message);
		this.setFaultCode(faultCode);
	}
	
	public RestClientException(Throwable cause, String faultCode) {
		super(cause);
		this.setFaultCode(faultCode);
	}
	
	public RestClientException(String message, Throwable cause, String faultCode) {
		super(message, cause);
		this.setFaultCode(faultCode);
	}
	
	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}
	
	public String getFaultCode() {
		return this.faultCode;
	}
}
