/*
 * Menu entry holding only an integer type code that MenuAdapter maps to an icon and label.
 */
package com.melleza.supplyclient;

public class MenuItem {

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
