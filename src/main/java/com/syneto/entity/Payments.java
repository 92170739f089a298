/*
 * Serializable holder pairing an int result code with a list of Payment entries. The list is
 * stored as given and stays null until setData is called.
 */
package com.syneto.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 支付方式列表
 */
public class Payments implements Serializable {

	private static final long serialVersionUID = 1L;

	private int result;
	private List<Payment> data;

	public List<Payment> getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public void setData(List<Payment> data) {
		this.data = data;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
