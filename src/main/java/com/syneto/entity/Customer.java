/*
 * Serializable bean holding a member customer's name, plate, phone, car type, unit, balance,
 * remaining count and price. Every value, including the money and count fields, is stored as a
 * String, so any numeric parsing is left to callers.
 */
package com.syneto.entity;

import java.io.Serializable;

/**
 * 会员客户
 */
public class Customer implements Serializable {
	/**
	 * The fixed version 1 keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 会员姓名
	 */
	private String customerName;
	/**
	 * 车牌号
	 */
	private String platNo;
	/**
	 * 电话号码
	 */
	private String phone;
	/**
	 * 车型
	 */
	private String carType;
	/**
	 * 单位名称
	 */
	private String unitName;
	/**
	 * 余额
	 */
	private String reMoney;
	/**
	 * 剩余次数
	 */
	private String leftTimes;
	/**
	 * 相关价格
	 */
	private String price;

	public String getCarType() {
		return carType;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getLeftTimes() {
		return leftTimes;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlatNo() {
		return platNo;
	}

	public String getPrice() {
		return price;
	}

	public String getReMoney() {
		return reMoney;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setLeftTimes(String leftTimes) {
		this.leftTimes = leftTimes;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlatNo(String platNo) {
		this.platNo = platNo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReMoney(String reMoney) {
		this.reMoney = reMoney;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

}
