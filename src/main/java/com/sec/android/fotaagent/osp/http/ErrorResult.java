/*
 * Holds the four text fields of an XML error reply (code, message, resource, request id), filled
 * either by the setters or by fromXML from a stream. Every field starts as an empty string. The
 * setters ignore null, so a field keeps its previous value rather than becoming null. fromXML
 * pulls through the whole document and always closes the stream, whatever the outcome.
 */
package com.sec.android.fotaagent.osp.http;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ErrorResult {
	
	private String code = "", message = "", resource = "", requestId = "";

	/**
	 * A null argument leaves the current value in place; the same rule holds for the other three
	 * setters.
	 */
	public void setCode(String code) {
		if (code != null) this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setMessage(String message) {
		if( message != null) this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setResource(String resource) {
		if( resource != null) this.resource = resource;
	}

	public String getResource() {
		return resource;
	}

	public void setRequestId(String requestId) {
		if (requestId != null) this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}
	
	public void fromXML(InputStream is) throws Exception {
		try {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			// A null encoding lets the pull parser take the charset from the XML declaration or
			// its default.
			xmlPullParser.setInput(is, null);
			int eventType = xmlPullParser.getEventType();
	
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	                case XmlPullParser.START_TAG:
	                    String xmlName = xmlPullParser.getName();
	                    // Tag names match at any depth, so a repeated element overwrites the
	                    // earlier one and the last occurrence wins.
	                    if (xmlName.equals("code")) {
	                        this.code = xmlPullParser.nextText();
	                    } else if (xmlName.equals("message")) {
	                    	this.message = xmlPullParser.nextText();
	                    } else if (xmlName.equals("resource")) {
	                    	this.resource = xmlPullParser.nextText();
	                    } else if (xmlName.equals("requestId")) {
	                    	this.requestId = xmlPullParser.nextText();
	                    }
	                    break;
	                default:
	            }
	            // After nextText the parser sits on the element's END_TAG, and next() moves past
	            // it.
	            eventType = xmlPullParser.next();
	        }	
        } finally {
        	// The stream is closed even when parsing throws. An IOException from close is dropped
        	// so that it cannot hide the parse exception.
        	try {
        		is.close();
        	} catch (IOException ignore) {
        	}
        }
	}
}
