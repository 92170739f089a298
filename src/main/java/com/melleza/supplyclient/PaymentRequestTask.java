/*
 * Worker-thread task that executes a prepared payment POST for XiaoyiMemberActivity, reads the
 * body as UTF-8, parses it into a JsonHeader with Jackson and reports the outcome to the
 * activity's messageHandler.
 */
package com.melleza.supplyclient;

import android.os.Message;
import android.widget.Toast;

import com.syneto.entity.JsonHeader;
import com.melleza.util.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class PaymentRequestTask implements Runnable {
	private final DefaultHttpClient httpClient;
	private final HttpPost post;
	final XiaoyiMemberActivity activity;

	PaymentRequestTask(XiaoyiMemberActivity activity,
			DefaultHttpClient httpClient, HttpPost post) {
		this.activity = activity;
		this.httpClient = httpClient;
		this.post = post;
	}

	@Override
	public void run() {
		try {
			LogUtil.logInfo("发送payment数据");
			HttpResponse response = httpClient.execute(post);
			if (response == null) {
				// 网络错误或者服务器异常
				Toast.makeText(activity, "网络或服务器异常", Toast.LENGTH_LONG).show();
			} else {
                String result = EntityUtils.toString(response.getEntity(), "UTF-8");
                LogUtil.logInfo("return=>" + result);
				// The TypeReference subclass keeps the String type argument at runtime so Jackson
				// can bind JsonHeader<String>.
				JsonHeader<String> jsonHeader = activity.jsonMapper.readValue(result, new JsonHeaderTypeReference(this));
				Message msg = activity.messageHandler.obtainMessage();
				// Result 0 is sent as what 0; any other result becomes what 1 with the server's
				// errmsg as obj.
				if (jsonHeader.getResult() == 0) {
					msg.what = 0;
				} else {
					msg.what = 1;
					msg.obj = jsonHeader.getErrmsg();
				}
				activity.messageHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
