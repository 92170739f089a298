/*
 * Records the plate prefix chosen in CarnumbEntryActivity's spinner; MemberLookupHandler later
 * joins it with the typed plate number. When nothing is selected the previous prefix stays.
 */
package com.melleza.supplyclient;

import android.view.View;
import android.widget.AdapterView;

class PlateSelectionListener implements AdapterView.OnItemSelectedListener {
	final CarnumbEntryActivity activity;

	PlateSelectionListener(CarnumbEntryActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.platePrefix = parent.getItemAtPosition(position).toString();
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
