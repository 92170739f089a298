package com.melleza.net;

import android.os.Handler;
import android.util.Log;

import com.config.AppConfig;
import com.syneto.entity.Customer;

import org.b.a.g;
import org.b.a.i;

class CustomerCheckTask implements Runnable {
	final ConsumeInfoTask task;
	private final String plateNo;
	private final String storeNo;
	private final Customer customer;
	private final Handler handler;

	CustomerCheckTask(final ConsumeInfoTask task, final String plateNo,
			final String storeNo, final Customer customer, final Handler handler) {
		this.task = task;
		this.plateNo = plateNo;
		this.storeNo = storeNo;
		this.customer = customer;
		this.handler = handler;
	}

	@Override
	public void run() {
		String serviceMethodname = "findCheckCustomer";
		String uRL = AppConfig.getUrl() + "/cxf/checkCustomer";
		
		g request = new g(
				ApiClient.serviceUrl, serviceMethodname);
		request.a("plateNo", plateNo);
		request.a("sno", storeNo);

		i envelope = new i(100);
		envelope.b = request;
		envelope.p = false;
		envelope.a(request);

		org.b.b.c httpTransportSE = new org.b.b.c(uRL);
		httpTransportSE.b = true;
		try {
			httpTransportSE.a("", envelope);
			g result = (g) envelope.a;
			String str = result.a(0).toString();
			Log.i("mytest", str);
			ApiClient.parseCustomer(customer, str);
			ApiClient.sendResult(handler, str, 0);
		} catch (Exception e) {
			Log.e("sss", e.toString());
			e.printStackTrace();
			ApiClient.sendResult(handler, "服务器无法连接", 3);
		}
		
	}
}
