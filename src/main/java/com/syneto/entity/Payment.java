/*
 * A serializable bean that pairs a payment method's name with its cash amount. The fixed
 * serialVersionUID keeps serialized forms readable while the fields stay the same.
 */
package com.syneto.entity;

import java.io.Serializable;

/**
 * 支付方式
 */
public class Payment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 付现金额
	 */
	private double cash;
	/**
	 * 支付方式名称
	 */
	private String name;

	public double getCash() {
		return cash;
	}

	public String getName() {
		return name;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public void setName(String name) {
		this.name = name;
	}
}
