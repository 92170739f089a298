/*
 * Runs on the worker thread started by ApiClient.consumeInfo. It executes the prepared GET, reads
 * the body as UTF-8 JSON into a JsonHeader of CustomerInfo, and branches on its result. A result
 * of 0 opens XiaoyiMemberActivity with the data and finishes the current activity. Any other
 * result hands off to CustomerCheckTask on another thread. Parse, protocol and I/O errors send
 * code 3 through the handler.
 */
package com.melleza.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.syneto.entity.Customer;
import com.syneto.entity.CustomerInfo;
import com.syneto.entity.JsonHeader;
import com.melleza.supplyclient.XiaoyiMemberActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

class ConsumeInfoTask implements Runnable {
	private final DefaultHttpClient client;
	private final HttpGet request;
	private final Handler handler;
	private final Activity activity;
	private final String driverId;
	private final String storeId;
	private final Customer customer;

	ConsumeInfoTask(final DefaultHttpClient client, final HttpGet request,
			final Handler handler, final Activity activity, final String driverId,
			final String storeId, final Customer customer) {
		this.client = client;
		this.request = request;
		this.handler = handler;
		this.activity = activity;
		this.driverId = driverId;
		this.storeId = storeId;
		this.customer = customer;
	}

	@Override
	public void run() {
		try {
			// Blocks until the response arrives or the client's timeouts fire; the client does not
			// retry.
			final HttpResponse response = client.execute(request);

			if (response == null) {
				Toast.makeText(activity, "网络或服务器异常", Toast.LENGTH_LONG).show();
			} else {
				final String body = EntityUtils.toString(response
						.getEntity(), HTTP.UTF_8);
				try {
					final ObjectMapper mapper = new ObjectMapper();
					// CustomerInfoType carries the full generic type, so Jackson can build the
					// nested CustomerInfo, which a plain class argument cannot express.
					final JsonHeader<CustomerInfo> header = mapper.readValue(body,
							new CustomerInfoType(this));
					
					if (header.getResult() == 0) {						
						final Bundle bundle = new Bundle();
						// The data travels under the "customerInfo" key, so the receiving activity
						// must read that same key.
						bundle.putSerializable("customerInfo", header.getData());
						final Intent intent = new Intent(activity, XiaoyiMemberActivity.class);
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.finish();
					} else {
						// driverId is passed as the plateNo argument and storeId as the store
						// number.
						new Thread(new CustomerCheckTask(this, driverId, storeId, customer, handler)).start();
					}
					
				} catch (final Exception e) {
					e.printStackTrace();
					ApiClient.sendResult(handler, "服务器无法连接", 3);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			ApiClient.sendResult(handler, "服务器无法连接", 3);
		} catch (IOException e) {
			e.printStackTrace();
			ApiClient.sendResult(handler, "服务器无法连接", 3);
		}
	}
}
