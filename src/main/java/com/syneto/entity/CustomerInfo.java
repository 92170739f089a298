/*
 * Serializable bean describing one driver's visit: identity, phone, plate, store, service and wash
 * type, membership type, and sno. It holds two prices as doubles, which default to 0.0 when never
 * set, plus a nested Payments object. Serializing an instance also serializes paymentCandidates
 * and everything reachable from it, so those objects must be Serializable or writing fails with
 * NotSerializableException.
 */
package com.syneto.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class CustomerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String driverName;

	private String driverId;

	/**
	 * A double price is binary floating point, so a value such as 0.1 is held only approximately.
	 */
	private double price;

	private double memberPrice;

	private String storeName;

	private String phone;

	private String plate;

	private String serviceName;

	private String memberType;

	private String washType;

	private String sno;

	/**
	 * This stays null until setPaymentCandidates is called, and the getter returns that same
	 * reference.
	 */
	private Payments paymentCandidates;

	public String getDriverName() {
		return driverName;
	}

	public String getDriverId() {
		return driverId;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlate() {
		return plate;
	}

	public double getPrice() {
		return price;
	}

	public String getStoreName() {
		return storeName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getSno() {
		return sno;
	}

	public String getMemberType() {
		return memberType;
	}

	public String getWashType() {
		return washType;
	}

	public double getMemberPrice() {
		return memberPrice;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public void setWashType(String washType) {
		this.washType = washType;
	}

	public void setMemberPrice(double memberPrice) {
		this.memberPrice = memberPrice;
	}

	public Payments getPaymentCandidates() {
		return paymentCandidates;
	}

	public void setPaymentCandidates(Payments paymentCandidates) {
		this.paymentCandidates = paymentCandidates;
	}
}
