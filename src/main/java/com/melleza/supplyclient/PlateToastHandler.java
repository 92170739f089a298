/*
 * Handler for MemberNonActivity that, for any non-null message, shows a short toast saying the
 * plate was not recognized or the price is missing.
 */
package com.melleza.supplyclient;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melleza.util.ToastUtil;

class PlateToastHandler extends Handler {
	final MemberNonActivity activity;

	PlateToastHandler(MemberNonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null)
			ToastUtil.makeToast(activity, "车牌未识别或价格未填写",
					Toast.LENGTH_SHORT).show();
	}
}
