package com.melleza.supplyclient;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's icon and text views in its tag so they are looked up once.
 */
class MenuViewHolder {
	public ImageView icon;
	public TextView text;
	final MenuAdapter adapter;

	MenuViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
