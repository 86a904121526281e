package com.sellelor.imlib.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 抽象的HTTP请求类，定义HTTP请求的常用属性与方法
 *
 */
public abstract class UCRequest {
	protected String url;
	protected String method;
	protected int paramType;
	protected int resendTimes;

	public UCRequest() {

	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void incrementResendTimes() {
		++resendTimes;
	}

	@Override
	public String toString() {
		return "UCRequest [url=" + url + ", method=" + method + ", paramType="
			+ paramType + ", resendTimes=" + resendTimes + "]";
	}

	public abstract boolean hasParam(String  name);

	public abstract void addSessionParams();

	public abstract void  removeSessionParams();

	public abstract String encodeParams();

	public byte[] getBody() {
		String params = encodeParams();
		return params != null ? params.getBytes() : new byte[0];
	}

	public boolean isPost() {
		return "POST".equalsIgnoreCase(method);
	}

	public boolean canRetry() {
		return resendTimes < 3;
	}

	public URL buildUrl() throws MalformedURLException {
		if (this.isPost()) {
			return new URL(getUrl());
		}
		return new URL(getUrl() + "?" + this.encodeParams());
	}

	// 表单类型的参数
	public boolean isFormType() {
		return paramType == 0;
	}

	// JSON类型的参数
	public boolean isJsonType() {
		return paramType == 1;
	}
}
