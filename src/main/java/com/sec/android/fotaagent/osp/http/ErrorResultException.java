/*
 * Exception that carries an optional server fault code next to its message. The constructors
 * mirror Exception's own, plus variants that also set the fault code. getFaultCode returns null
 * unless one of those variants or the setter supplied it.
 */
package com.sec.android.fotaagent.osp.http;

import android.util.Log;

public class ErrorResultException extends Exception {
	
	private static final long serialVersionUID = -3897564384716357442L;
	private String faultCode;
	
	public ErrorResultException() {
		super();
	}
	
	public ErrorResultException(Throwable cause) {
		super(cause);
	}
	
	public ErrorResultException(String message) {
		super(message);
	}
	
	public ErrorResultException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * This is the only constructor that also writes both the message and the fault code to the
	 * error log.
	 */
	public ErrorResultException(String message, String faultCode) {
		super(message);
		this.setFaultCode(faultCode);
		Log.e("ErrorResult.code",message);
		Log.e("ErrorResult.message",faultCode);
	}
	
	public ErrorResultException(Throwable cause, String faultCode) {
		super(cause);
		this.setFaultCode(faultCode);
	}
	
	public ErrorResultException(String message, Throwable cause, String faultCode) {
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
