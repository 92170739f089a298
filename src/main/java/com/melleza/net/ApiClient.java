/*
 * Talks to the backend in two styles. consumeInfo builds a signed REST GET on an HTTP client that
 * trusts a certificate from the assets, then hands it to ConsumeInfoTask on a new thread.
 * checkPaynum and login make blocking SOAP calls on the caller's thread. Results reach the caller
 * as Handler messages whose what is 0 for success, 1 for a negative answer and 3 for a connection
 * failure, with a string in obj. SOAP replies are plain text of the form "key=N; value=...;", and
 * fields are cut out by searching for markers, as parseCustomer does for the customer record.
 */
package com.melleza.net;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.config.AppConfig;
import com.dalbelia.network.NetworkUtil;
import com.syneto.entity.Customer;
import com.melleza.application.SupplyClientApp;
import com.melleza.util.LogUtil;
import com.melleza.util.SignUtil;

import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ApiClient {
	/**
	 * Namespace for the SOAP request objects built here and in CustomerCheckTask.
	 */
	public static String serviceUrl = "http://services.com/";

	public static void consumeInfo(final Activity activity, final Handler handler,
			final Customer customer, final String storeId, final String driverId) {
		// With no network, report code 3 at once and skip building the client.
		boolean isConnected = NetworkUtil.isNetworkAvailable(activity);
		if (!isConnected) {
			sendResult(handler, "服务器无法连接", 3);
			return;
		}

		final DefaultHttpClient client = new DefaultHttpClient();
		// Connect timeout is 5 s and read timeout 20 s, in milliseconds; RetryHandler turns off
		// automatic retries, so a failed request fails once.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		client.setHttpRequestRetryHandler(new RetryHandler());

		// trust the server certificate bundled in the assets for https
		try {
			// Loads the certificate file from the assets into an empty in-memory PKCS12 keystore
			// from the "BC" provider and registers it as the trust store for https on port 443. If
			// any step throws, the error is only logged and the request goes ahead with the
			// client's default https scheme.
			final String certFilePath = AppConfig.getCerFile();

			InputStream  inputStream = activity.getAssets().open(certFilePath);

			final CertificateFactory cf = CertificateFactory.getInstance("X.509");
			final Certificate caCert = cf.generateCertificate(inputStream);

			final KeyStore keystore = KeyStore.getInstance("PKCS12","BC");
			// load(null, null) initialises an empty keystore; setCertificateEntry fails on a
			// keystore that was never loaded.
			keystore.load(null, null);
			keystore.setCertificateEntry("trust", caCert);

			final SSLSocketFactory socketFactory = new SSLSocketFactory(keystore);
			final Scheme sch = new Scheme("https", socketFactory, 443);
			client.getConnectionManager().getSchemeRegistry().register(sch);
		} catch (final Exception e) {
			LogUtil.logInfo("证书解析错误=" + e.getMessage());
		}

		final StringBuilder paramsBuilder = new StringBuilder();
		// Produces <restUrl>/driver/<encoded
		// driverId>/store/<storeId>/consumeInfo?msgId=...&timestamp=...&sign=...; only driverId is
		// URL-encoded, and storeId is appended as given.
		paramsBuilder.append(AppConfig.getRestUrl()).append("/driver/")
				.append(URLEncoder.encode(driverId)).append("/store/").append(storeId)
				.append("/consumeInfo?").append(SignUtil.buildSignedQuery());
		final String paramStr = paramsBuilder.toString();
		final HttpGet httpGet = new HttpGet(paramStr);
		// The request runs off the caller's thread; the task reports back through handler or by
		// starting the next activity.
		new Thread(new ConsumeInfoTask(client, httpGet, handler, activity, driverId,
				storeId, customer)).start();
	}

	/**
	 * Puts result in obj and result_code in what on a message obtained from handler, so the
	 * message is delivered on the handler's thread.
	 */
	static public void sendResult(Handler handler, String result, int result_code) {
		android.os.Message message = handler.obtainMessage();
		message.what = result_code;
		message.obj = result;
		handler.sendMessage(message);
	}

	/**
	 * Blocking SOAP call to findCheckPaynum with the pay number and store name; it holds the
	 * calling thread until the reply or an exception.
	 */
	public static void checkPaynum(final Handler handler, String paynum, String storeName) {
		String serviceMethodname = "findCheckPaynum";
		String endPoint = AppConfig.getUrl() + "/cxf/checkPaynum";

		SoapObject request = new SoapObject(
				serviceUrl, serviceMethodname);
		request.addProperty("payno", paynum);
		request.addProperty("storename", storeName);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapSerializationEnvelope.VER10);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(endPoint);
		httpTransportSE.debug = true;

		try {
			// Uses an empty SOAP action. Any exception from here on, including a found marker with
			// no ';' after it, ends in code 3.
			httpTransportSE.call("", envelope);
			SoapObject result = (SoapObject) envelope.bodyIn;
			String selectStr = result.getProperty(0).toString();
			Log.i("mytest", "消费码返回数据=" + selectStr);

			String code = "";
			// A reply containing "key=0" anywhere means the code does not exist (code 1).
			// Otherwise the text after "key=1; value=" up to the next ';' is sent with code 0, or
			// an empty string if that key is absent. For example, "key=1; value=A12;" gives index
			// 0 + 13 = 13 and index2 16, so the code is "A12".
			if (!selectStr.contains("key=0")) {
				if (selectStr.contains("key=1; value=")) {
					int index = selectStr.indexOf("key=1; value=") + 13;
					int index2 = selectStr.indexOf(";", index);
					code = selectStr.substring(index, index2);
				}
				sendResult(handler, code, 0);
			} else {
				sendResult(handler, "消费码不存在", 1);
			}
		} catch (Exception e) {
			Log.e("sss", e.toString());
			e.printStackTrace();
			sendResult(handler, "服务器无法连接", 3);
		}
	}

	/**
	 * Copies each field found in a "key=N; value=...;" reply onto customer and returns the same
	 * object. Each value ends at the next ';', and a missing key leaves its field unchanged. Key 0
	 * sets the name first, so a key 5 value checked later replaces it. A marker with no ';' after
	 * it makes substring throw StringIndexOutOfBoundsException to the caller.
	 */
	static Customer parseCustomer(Customer customer, String selectStr) {
		// 非会员解析
		if (selectStr.contains("key=0; value=")) {
			customer.setCustomerName("非会员");
		}

		// 车辆类别解析
		if (selectStr.contains("key=1; value=")) {
			int index = selectStr.indexOf("key=1; value=") + 13;
			int index2 = selectStr.indexOf(";", index);
			customer.setCarType(selectStr.substring(index, index2));
		}

		// 洗车剩余次数解析
		if (selectStr.contains("key=2; value=")) {
			int index = selectStr.indexOf("key=2; value=") + 13;
			int index2 = selectStr.indexOf(";", index);
			customer.setLeftTimes(selectStr.substring(index, index2));
		}

		// 车牌号解析
		if (selectStr.contains("key=3; value=")) {
			int index = selectStr.indexOf("key=3; value=") + 13;
			int index2 = selectStr.indexOf(";", index);
			customer.setPlatNo(selectStr.substring(index, index2));
		}

		// 手机号解析
		if (selectStr.contains("key=4; value=")) {
			int index = selectStr.indexOf("key=4; value=") + 13;
			int index2 = selectStr.indexOf(";", index);
			customer.setPhone(selectStr.substring(index, index2));
		}

		// 客户名解析
		if (selectStr.contains("key=5; value=")) {
			int index = selectStr.indexOf("key=5; value=") + 13;
			int index2 = selectStr.indexOf(";", index);
			customer.setCustomerName(selectStr.substring(index, index2));
		}

		// 价格解析
		if (selectStr.contains("key=6; value=")) {
			int index = selectStr.indexOf("key=6; value=") + 13;
			int index2 = selectStr.indexOf(";", index);
			customer.setPrice(selectStr.substring(index, index2));
		}

		// 单位名解析
		if (selectStr.contains("key=7; value=")) {
			int index = selectStr.indexOf("key=7; value=") + 13;
			int index2 = selectStr.indexOf(";", index);
			customer.setUnitName(selectStr.substring(index, index2));
		}

		// 充值余额解析
		if (selectStr.contains("key=8; value=")) {
			int index = selectStr.indexOf("key=8; value=") + 13;
			int index2 = selectStr.indexOf(";", index);
			customer.setReMoney(selectStr.substring(index, index2));
		}

		return customer;
	}

	/**
	 * Blocking SOAP store login that sends the store number and password to findCheckStore.
	 */
	public static void login(final Handler handler, String sno, String password) {
		String serviceMethodname = "findCheckStore";
		String endPoint = AppConfig.getUrl() + "/cxf/checkSotre";

		Log.i("mytest", "endPoint=" + endPoint);
		SoapObject request = new SoapObject(
				serviceUrl, serviceMethodname);
		request.addProperty("sno", sno);
		request.addProperty("password", password);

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
			String selectStr = result.getProperty(0).toString();
			// On success the handler gets url + "&" + store_no, with either part empty if its key
			// is missing; key 2 is read only when key 1 is present. For example, "key=1;
			// value=abc; key=2; value=S01;" yields "abc&S01".
			String url = "";
			String store_no = "";
			if (!selectStr.contains("key=0")) {
				if (selectStr.contains("key=1; value=")) {
					int index = selectStr.indexOf("key=1; value=") + 13;
					int index2 = selectStr.indexOf(";", index);
					url = selectStr.substring(index, index2);

					if (selectStr.contains("key=2; value=")) {
						int storeIndex = selectStr.indexOf("key=2; value=") + 13;
						int storeEnd = selectStr.indexOf(";", storeIndex);
						store_no = selectStr.substring(storeIndex, storeEnd);
					}
				}
				// The static store number is set to the sno argument, not to the key 2 value.
				SupplyClientApp.storeNo = sno;
				sendResult(handler, url + "&" + store_no, 0);
			} else {
				sendResult(handler, "登陆失败", 1);
			}
		} catch (Exception e) {
			Log.e("sss", e.toString());
			e.printStackTrace();
			sendResult(handler, "服务器无法连接", 3);
		}
	}

}
