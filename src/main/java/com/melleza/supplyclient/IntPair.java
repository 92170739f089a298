/*
 * Mutable pair of ints that holds a picture width and height; swap exchanges the two in place.
 */
package com.melleza.supplyclient;

class IntPair {
	final TakephotoActivity activity;
	public IntPair(TakephotoActivity activity, int f, int s) {
		this.activity = activity;
		first = f;
		second = s;
	}

	public void swap() {
		int s = first;
		first = second;
		second = s;
	}

	public int first;
	public int second;
}
