/*
 * Handles a member consumption result on the UI thread and closes the progress dialog first. Code
 * 0 shows a non-cancelable success dialog whose confirm button returns to the main screen. Code 1
 * shows the failure detail from msg.obj, and any other code shows a network error.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class MemberResultHandler  extends Handler {
	final XiaoyiMemberActivity activity;

	MemberResultHandler(XiaoyiMemberActivity activity) {
		this.activity = activity;
	}
	public void handleMessage( Message msg){
    	activity.progressDialog.setIndeterminate(false);//关闭滚轮动画
    	activity.progressDialog.dismiss();//关闭对话框
		
		switch(msg.what){
		case 0:

			new AlertDialog.Builder(activity).setIcon(R.drawable.icon_complete)
					.setTitle("提示").setMessage("消费成功,确认后跳回主页面")
					.setCancelable(false)
					.setPositiveButton("确认", new MemberConfirmClickListener(this)).show();
			
			break;
		case 1:
			//data为失败详情，显示出来
			activity.showAlert(msg.obj+"");
			break;
		default:
			activity.showAlert("网络错误或者服务器繁忙");
		}
    }
}
