/*
 * Handles a consume-code result on the UI thread. It closes the progress dialog, then shows an
 * alert for a failure or a success dialog that counts down and closes the activity. When msg.what
 * is 0, msg.obj carries the server text; 1 means the code was not found; any other value is a
 * network or server error.
 */
package com.melleza.supplyclient;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;

class ConsumeCodeHandler extends Handler{
		final UserpinActivity activity;

		ConsumeCodeHandler(UserpinActivity activity) {
			this.activity = activity;
		}
	    public void handleMessage( Message msg){
	    	activity.progressDialog.setIndeterminate(false);//关闭滚轮动画
	    	activity.progressDialog.dismiss();//关闭对话框
			switch(msg.what){
			case 0:
				Log.i("mytest", "消费码返回msg="+msg.obj);
				// Two server texts, for a used or an expired code, arrive with what 0 but are
				// failures, so they are shown and the success path is skipped.
				if (((String)msg.obj).equals("消费码已使用过") || ((String)msg.obj).equals("消费码已过期")) {
					activity.showAlert((String)msg.obj);
					return;
				}
				final AlertDialog ad = new AlertDialog.Builder(activity).setIcon(R.drawable.icon_complete)
						.setTitle("提示").setMessage("消费成功\n2秒后跳回主页面")
						.setCancelable(false).show();
				Handler handler=new Handler();
				// Together these run the countdown: the text changes from two seconds to one at
				// 1000 ms, and the activity finishes at 2000 ms.
				handler.postDelayed(new DialogMessageUpdater(this, ad), 1000);//一秒后更新文字
				new Timer().schedule(new FinishActivityTask(this), 2000);//两秒后关闭当前页面
				break;
			case 1:
				activity.showAlert("消费码不存在");
				break;
			default:
				activity.showAlert("网络错误或者服务器繁忙");
			}
	    }
	}
