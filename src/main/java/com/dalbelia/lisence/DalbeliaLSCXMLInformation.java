/*
 * Holds one wt.lsc licence file: device identifiers as strings, plus three parallel arrays with
 * one slot per product.
 */
package com.dalbelia.lisence;

/**
 * wt.lsc授权文件的内容：设备信息和各产品的类型、到期日期、剩余次数
 */
public class DalbeliaLSCXMLInformation {

	/**
	 * 授权文件最多记录的产品数，三个数组按下标一一对应
	 */
	public static final int PRODUCT_COUNT = 10;

	public String mnoString = "";
	public String snoString = "";
	public String anoString = "";
	public String deviceIdString = "";
	public String androidIdString = "";
	public String simnoString = "";

	/**
	 * Slots that are never set stay null, and index k in all three arrays describes the same
	 * product.
	 */
	public String[] typeStrings = new String[PRODUCT_COUNT];
	public String[] duedateStrings = new String[PRODUCT_COUNT];
	public String[] sumStrings = new String[PRODUCT_COUNT];
}
