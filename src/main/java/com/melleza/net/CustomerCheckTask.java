/*
 * Fallback lookup, run on its own thread when the REST consume query does not return result 0. It
 * makes a blocking SOAP call to findCheckCustomer with the plate number and store number. The
 * reply text is parsed into the Customer given to consumeInfo, and the raw string is then sent
 * with code 0. Any exception sends code 3.
 */
package com.melleza.net;

import android.os.Handler;
import android.util.Log;

import com.config.AppConfig;
import com.syneto.entity.Customer;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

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
		String endPoint = AppConfig.getUrl() + "/cxf/checkCustomer";
		
		SoapObject request = new SoapObject(
				ApiClient.serviceUrl, serviceMethodname);
		request.addProperty("plateNo", plateNo);
		request.addProperty("sno", storeNo);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(endPoint);
		httpTransportSE.debug = true;
		try {
			httpTransportSE.call("", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			String str = result.getProperty(0).toString();
			Log.i("mytest", str);
			// Fills customer in place; the handler receives the raw reply string, not the object.
			ApiClient.parseCustomer(customer, str);
			ApiClient.sendResult(handler, str, 0);
		} catch (Exception e) {
			Log.e("sss", e.toString());
			e.printStackTrace();
			ApiClient.sendResult(handler, "服务器无法连接", 3);
		}
		
	}
}
