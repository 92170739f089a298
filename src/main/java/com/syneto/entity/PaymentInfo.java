/*
 * A plain bean for one payment: car, driver and member details, two prices, the service, the store
 * with its number, and the chosen Payment. Every field has a matching getter and setter with no
 * checks, so unset strings read null and unset prices read 0.
 */
package com.syneto.entity;

/**
 * 提交给REST接口的支付信息
 */
public class PaymentInfo {

	private String carType;
	private String driverId;
	private String driverName;
	private String driverPhone;
	private double memberPrice;
	private String memberType;
	private double price;
	private String plateNo;
	private String serviceName;
	private String sno;
	private String storeName;
	/**
	 * Holds the Payment reference itself, so later changes to that object show through
	 * getPaymentCandidate.
	 */
	private Payment paymentCandidate;

	public String getCarType() {
		return carType;
	}

	public String getDriverId() {
		return driverId;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public double getMemberPrice() {
		return memberPrice;
	}

	public String getMemberType() {
		return memberType;
	}

	public double getPrice() {
		return price;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getSno() {
		return sno;
	}

	public String getStoreName() {
		return storeName;
	}

	/**
	 * Returns the same Payment object that was set, not a copy.
	 */
	public Payment getPaymentCandidate() {
		return paymentCandidate;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public void setMemberPrice(double memberPrice) {
		this.memberPrice = memberPrice;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setPaymentCandidate(Payment paymentCandidate) {
		this.paymentCandidate = paymentCandidate;
	}
}
