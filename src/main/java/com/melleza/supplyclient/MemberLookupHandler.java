/*
 * Main-thread handler for CarnumbEntryActivity that receives the outcome of a customer lookup. It
 * first stops and dismisses the progress dialog, then for what 0 opens one of five member screens
 * chosen by the customer's name field, passing the customer as the serializable "cusInfo" extra
 * and finishing the entry activity.
 */
package com.melleza.supplyclient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MemberLookupHandler extends Handler {
	final CarnumbEntryActivity activity;

	MemberLookupHandler(CarnumbEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This field holds a member-type label, not a person's name; the string matches below pick
		// the next screen.
		String customerFlag = activity.customer.getCustomerName();

		Bundle bundle = new Bundle();
		bundle.putSerializable("cusInfo", activity.customer);
		activity.progressDialog.setIndeterminate(false);
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 0:
			// 会员或非会员
			if (customerFlag.equals("非会员")) {
				Intent intent = new Intent(activity,
						MemberNonActivity.class);
				Bundle plateBundle = new Bundle();
				activity.customer.setPlatNo(activity.platePrefix
						+ activity.plateNumberEdit.getText().toString().toUpperCase());
				plateBundle.putSerializable("cusInfo", activity.customer);
				intent.putExtras(plateBundle);
				activity.startActivity(intent);
				activity.finish();
			} else if (customerFlag.equals("亿人易驾会员")) {
				Intent intent = new Intent(activity,
						MemberYryjnormalActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.finish();
			} else if (customerFlag.equals("亿人易驾储蓄会员")) {
				Intent intent = new Intent(activity,
						MemberYryjstoredActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.finish();
			} else if (customerFlag.equals("商家会员")) {
				Intent intent = new Intent(activity,
						MemberSupplypersonActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.finish();

			} else if (customerFlag.equals("商家单位会员")) {
				Intent intent = new Intent(activity,
						MemberSupplyorgActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.finish();

			}
			// A label that matches none of the five strings starts nothing and leaves this
			// activity open.
			break;
		// what 1 is a failed lookup; every other code is shown as network or server trouble.
		case 1:
			activity.showAlert("获取失败");
			break;
		default:
			activity.showAlert("网络错误或者服务器繁忙");
		}
	}
}
