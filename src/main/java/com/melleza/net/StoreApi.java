/*
 * Static helpers that call the server whose base address comes from AppConfig.getUrl(). The two
 * GET methods open an HttpURLConnection, read only the first line of the response body and return
 * it, or return null when an exception is thrown. The three POST methods send a UTF-8 form body
 * through a DefaultHttpClient and return nothing. They report the outcome to the caller's Handler
 * through sendResult: what is 0 for status 200, 1 for any other status, and 3 with a message when
 * an exception is thrown. checkCode takes the store number from the shared static
 * SupplyClientApp.storeNo, not from a parameter.
 */
package com.melleza.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.config.AppConfig;
import com.melleza.application.SupplyClientApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class StoreApi {

	/**
	 * 获取商家列表
	 * 
	 * @param storeNo
	 * @return
	 */
	public static String getStoreList(String storeNo) {

		URL url = null;
		HttpURLConnection connection = null;
		String result = null;
		try {
			// The store number is percent-encoded using the GBK charset, so each non-ASCII
			// character becomes the escapes of its GBK bytes in the query string.
			String gbkCode = URLEncoder.encode(storeNo, "gbk");
			Log.i("mytest", "转码后" + gbkCode);

			String decoded = URLDecoder.decode(gbkCode, "gbk");
			Log.i("mytest", "解码后" + decoded);
			url = new URL(AppConfig.getUrl() + "/getStoreList.action" + "?storeno=" + gbkCode);
			Log.i("mytest", "验证码网址=" + url.toString());
			Log.i("mytest", "商家编号=" + gbkCode);
			connection = (HttpURLConnection) url.openConnection();
			Log.i("mytest", "--------1------");
			connection.connect();
			Log.i("mytest", "-------2-------");
			// 取得输入流，并使用Reader读取
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			// Only the first line of the body is read, and every double quote in it is removed, so
			// a body of "A01" comes back as A01.
			result = reader.readLine().replace("\"", "");

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null. This covers a malformed URL, a failed connect, or an error
			// status that makes getInputStream throw.
			return null;
		} finally {
			// The finally block runs on both the normal and the exception path, so the connection
			// is released after the read.
			connection.disconnect();

		}

		return result;

	}

	/**
	 * 提交数据
	 * 
	 * @return
	 */
	public static String checkCode(String data, String success) {

		URL url = null;
		HttpURLConnection connection = null;
		String result = null;
		try {

			// This reads shared static state, so SupplyClientApp.storeNo must be set before this
			// method is called.
			String storeNo = SupplyClientApp.storeNo;
			// success is appended without encoding, so it must already be URL-safe.
			url = new URL(AppConfig.getUrl() + "/checkcode.action" + "?storeno=" + storeNo + "&success=" + success);
			Log.i("mytest", "验证码网址=" + url.toString());
			Log.i("mytest", "商家编号=" + storeNo);
			connection = (HttpURLConnection) url.openConnection();
			Log.i("mytest", "--------1------");
			connection.connect();
			Log.i("mytest", "-------2-------");
			// 取得输入流，并使用Reader读取
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			// Unlike getStoreList, the first line is returned exactly as received, quotes
			// included.
			result = reader.readLine();

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			connection.disconnect();

		}

		return result;
	}

	/**
	 * 通过Handler发送结果
	 * 
	 * @param handler
	 * @param result
	 * @param code
	 */
	public static void sendResult(Handler handler, String result, int code) {
		// obtainMessage returns a Message already targeted at this handler, so it is handled on
		// that handler's thread with the code in what and the text in obj.
		Message msg = handler.obtainMessage();
		msg.what = code;// 0:提交成功，1：提交失败，3：服务器无法连接
		msg.obj = result;
		handler.sendMessage(msg);
	}

	// 上传消费记录
	public static void uploadConsumerRecords(Handler handler, String storename, String plateNo, String xno) {
		// Consumer records and consumer prices both post to this endpoint. They differ only in
		// which keys the JSON carries: xno here, price in uploadConsumerPrice.
		String APP_SERVER_URL = AppConfig.getUrl() + "/AndroidConsumerRecords.action";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(APP_SERVER_URL);
		// 装载参数，以键值对的形式传到服务器
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("storename", storename);
			// A null field is left out of the JSON entirely rather than sent as null, so the
			// server sees a key only when a value was given.
			if (plateNo != null) {
				jsonObject.put("plateNo", plateNo);
			}
			if (xno != null) {
				jsonObject.put("xno", xno);
			}
			// 将JSONObject数据添加到key-value当中
			nvps.add(new BasicNameValuePair("json", jsonObject.toString()));

			// 发送POST请求
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			// Only the status code is used; the response body is never read.
			int statusCode = httpClient.execute(httpPost).getStatusLine().getStatusCode();
			Log.i("mytest", "返回码=" + statusCode);
			// 200为成功发送，其余为发送失败
			if (statusCode == 200) {
				sendResult(handler, "", 0);
			} else {
				sendResult(handler, "", 1);
			}
		} catch (Exception e) {
			// Any exception, whether from building the JSON or from the network, is reported as
			// code 3.
			sendResult(handler, "服务器无法连接", 3); // 服务器无法连接
		}
	}

	// 非会员消费录入
	public static void setNonMemberData(Handler handler, String storename, String carNo, String carType, String price) {
		Log.i("mytest", "非会员数据=" + storename + "," + carNo + "," + carType + "," + price);
		String APP_SERVER_URL = AppConfig.getUrl() + "/setMemberNon.action"; // 应用所提供的服务器所对应的接口url
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(APP_SERVER_URL);// 发送POST请求

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// These four values go as separate form fields, unlike the other two uploads, which wrap
		// their data in a single json field.
		nvps.add(new BasicNameValuePair("storename", storename));
		nvps.add(new BasicNameValuePair("carNo", carNo));
		nvps.add(new BasicNameValuePair("carType", carType));
		nvps.add(new BasicNameValuePair("price", price));
		for (NameValuePair p : nvps) {
			Log.i("mytest", p.toString());
		}
		try {

			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			int statusCode = httpClient.execute(httpPost).getStatusLine().getStatusCode();

			// The shutdown releases the client's connections. It is reached only after execute
			// returns a response.
			httpClient.getConnectionManager().shutdown();// 停止HttpClient
			Log.i("mytest", "状态码" + statusCode);
			// 200为成功发送，其余为发送失败
			if (statusCode == 200) {
				sendResult(handler, "", 0);
			} else {
				sendResult(handler, "", 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			sendResult(handler, "服务器无法连接", 3); // 服务器无法连接
		}

	}

	// 上传商家单位会员消费价格
	public static void uploadConsumerPrice(Handler handler, String storename, String plateNo, String price) {
		Log.i("mytest", "商家单位会员price=" + price);
		// Same endpoint and same JSON wrapping as uploadConsumerRecords, with price in place of
		// xno.
		String APP_SERVER_URL = AppConfig.getUrl() + "/AndroidConsumerRecords.action";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(APP_SERVER_URL);
		// 装载参数，以键值对的形式传到服务器
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("storename", storename);
			if (plateNo != null) {
				jsonObject.put("plateNo", plateNo);
			}
			if (price != null) {
				jsonObject.put("price", price);
			}
			// 将JSONObject数据添加到key-value当中
			nvps.add(new BasicNameValuePair("json", jsonObject.toString()));

			// 发送POST请求
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			int statusCode = httpClient.execute(httpPost).getStatusLine().getStatusCode();
			Log.i("mytest", "返回码=" + statusCode);
			// 200为成功发送，其余为发送失败
			if (statusCode == 200) {
				sendResult(handler, "", 0);
			} else {
				sendResult(handler, "", 1);
			}
		} catch (Exception e) {
			sendResult(handler, "服务器无法连接", 3); // 服务器无法连接
		}
	}

}
