/*
 * Holds the shared state of an outgoing HTTP request (URL, method, parameter encoding kind and
 * resend count) and leaves body building and session-parameter handling to subclasses. getFullUrl
 * and getBodyBytes both draw on the subclass's getBody. With POST the body stays apart from the
 * URL. Any other method appends the body to the URL after a question mark as a query string.
 */
package com.sellelor.uc.api;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseRequest {

	protected String url;
	protected String method;
	/**
	 * Read only through isFormType and isJsonType, which test for 0 and 1; any other value makes
	 * both return false.
	 */
	protected int paramType; //0-HTTP 表单参数，1-json参数
	protected int resendTimes;
	
	public abstract void addCommonParams();
	public abstract void removeCommonParams();
	public abstract boolean hasParam(String key);
	public abstract String getBody();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}	

	public int getResendTimes() {
		return resendTimes;
	}

	public void setResendTimes(int resendTimes) {
		this.resendTimes = resendTimes;
	}	
	
	public void incrementResendTimes() {
		resendTimes++;
	}
	
	public String toString() {
		return "UCRequest [url=" + url + ", method=" + method + ", paramType="
				+ paramType + ", resendTimes=" + resendTimes + "]";
	}

	public byte[] getBodyBytes() {
		String body = getBody();
		// A null body becomes an empty array rather than null, so callers can write the result
		// directly.
		if(body != null)
			return body.getBytes();
		else
			return new byte[0];
	}

	public boolean isPost() {
		return "POST".equalsIgnoreCase(this.method);
	}

	/**
	 * Allows a resend while fewer than three have been counted: starting from zero, after
	 * incrementResendTimes has run three times this returns false.
	 */
	public boolean canResend() {
		if(resendTimes < 3) {
			return true;
		}
		return false;
	}
	
	public URL getFullUrl() throws MalformedURLException {
		URL fullUrl = null;
		if (isPost()) {	
			fullUrl = new URL(getUrl());
		} else {
			fullUrl = new URL(getUrl()+"?"+getBody());
		}
		return fullUrl;
	}
	
	public boolean isFormType() {
		return paramType == 0;
	}
	
	public boolean isJsonType() {
		return paramType == 1;
	}
}
