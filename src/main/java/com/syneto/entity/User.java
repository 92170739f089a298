/*
 * A bean for a logged-in shop with its number, name and password. The password has a setter but no
 * getter, so it cannot be read back through this class.
 */
package com.syneto.entity;

/**
 * 登录的商家
 */
public class User {
	/**
	 * 商家编号
	 */
	private String sNo;
	/**
	 * 登录密码
	 */
	private String password;
	/**
	 * 商家名称
	 */
	private String name;

	public String getsNo() {
		return sNo;
	}

	public String getName() {
		return name;
	}

	public void setsNo(String sNo) {
		this.sNo = sNo;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}
}
