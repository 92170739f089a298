/*
 * Click handler for MainSliderActivity's slide-out menu, dispatching on row position: 0 opens
 * OrderActivity with flag "all", 1 runs the update check, 2 fetches the register code, 3 asks to
 * confirm exit, and any other position closes the slider.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melleza.util.UpdateManager;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainSliderActivity owner;

	MenuItemClickListener(MainSliderActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent(owner, OrderActivity.class);
			intent.putExtra("flag", "all");
			owner.startActivity(intent);
			break;
		case 1:
			UpdateManager.checkUpdate(owner, true, null);
			break;
		case 2:
			// RegisterCodeTask makes a network call, so it runs on its own thread and hands the
			// result back through checkCodeHandler.
			new Thread(new RegisterCodeTask(this)).start();
			break;
		case 3:
			new AlertDialog.Builder(owner)
					.setTitle("提示").setMessage("是否确定退出")
					.setPositiveButton("是", new LogoutConfirmListener(this))
					.setNegativeButton("否", null).show();
			break;

		default:
			owner.slider.close();
			break;
		}
	}
}
