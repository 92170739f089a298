/*
 * Sends the user to a member screen after the customer lookup, based on the customer name held by
 * the activity. It runs on the looper passed in and dismisses the progress dialog. For msg.what 0
 * it starts the activity that matches the customer type and finishes the current one. For 1 and
 * any other code it shows an alert.
 */
package com.melleza.supplyclient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CustomerTypeHandler extends Handler {
	final TakephotoActivity activity;

	public CustomerTypeHandler(TakephotoActivity takephotoActivity, Looper main) {
		super(main);
		this.activity = takephotoActivity;
	}

	public void handleMessage(Message msg) {
		// Read before the switch, so activity.customer must be set for every message, failures
		// included.
		String customerName = activity.customer.getCustomerName();
		Intent intent;
		Bundle cusBundle = new Bundle();
		cusBundle.putSerializable("cusInfo", activity.customer);
		activity.progressDialog.setIndeterminate(false);//关闭滚轮动画
		activity.progressDialog.dismiss();//关闭对话框
		switch (msg.what) {
		case 0:
			// The non-member branch sets the recognized plate number on the customer before adding
			// it to a fresh bundle. The member branches reuse cusBundle under the same "cusInfo"
			// key.
			if (customerName.equals("非会员")) {
				intent = new Intent(activity, MemberNonActivity.class);
				Bundle plateBundle = new Bundle();
				activity.customer.setPlatNo(activity.plateNo);
				plateBundle.putSerializable("cusInfo", activity.customer);
				intent.putExtras(plateBundle);
				activity.startActivity(intent);
				activity.finish();
			} else if (customerName.equals("亿人易驾会员")) {
				intent = new Intent(activity, MemberYryjnormalActivity.class);
				intent.putExtras(cusBundle);
				activity.startActivity(intent);
				activity.finish();
			} else if (customerName.equals("亿人易驾储蓄会员")) {
				intent = new Intent(activity, MemberYryjstoredActivity.class);
				intent.putExtras(cusBundle);
				activity.startActivity(intent);
				activity.finish();

			} else if (customerName.equals("商家会员")) {
				intent = new Intent(activity, MemberSupplypersonActivity.class);
				intent.putExtras(cusBundle);
				activity.startActivity(intent);
				activity.finish();

			} else if (customerName.equals("商家单位会员")) {
				intent = new Intent(activity, MemberSupplyorgActivity.class);
				intent.putExtras(cusBundle);
				activity.startActivity(intent);
				activity.finish();
			}
			// A name that matches none of the five types starts nothing and leaves this activity
			// open.
			break;
		case 1:
			activity.showAlert("获取失败");
			break;
		default:
			activity.showAlert("网络错误或者服务器繁忙");
		}
	}
}
