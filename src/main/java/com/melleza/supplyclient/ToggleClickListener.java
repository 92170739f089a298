/*
 * Click listener that toggles MainSliderActivity's slider: closes it when open, opens it
 * otherwise.
 */
package com.melleza.supplyclient;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final MainSliderActivity owner;

	ToggleClickListener(MainSliderActivity owner) {
		this.owner = owner;
	}

	public void onClick(View view) {
		if (owner.slider.isOpen()) {
			owner.slider.close();
		} else {
			owner.slider.open();
		}
	}
}
