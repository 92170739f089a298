/*
 * An item-selection listener bound to a MemberNonActivity; neither callback changes the list or
 * the activity.
 */
package com.melleza.supplyclient;

import android.view.View;
import android.widget.AdapterView;

class MemberNonSelectionListener implements AdapterView.OnItemSelectedListener {
	final MemberNonActivity activity;
	MemberNonSelectionListener(MemberNonActivity activity){
		this.activity=activity;
	}
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
