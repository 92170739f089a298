/*
 * A generic envelope that holds a result code, an error message and a typed payload, with plain
 * getters and setters.
 */
package com.syneto.entity;

/**
 * REST接口返回的报文：result为0表示成功，否则errmsg为失败原因
 */
public class JsonHeader<T> {

	private int result;
	private String errmsg;
	private T data;

	public int getResult() {
		return result;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public T getData() {
		return data;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setData(T data) {
		this.data = data;
	}
}
