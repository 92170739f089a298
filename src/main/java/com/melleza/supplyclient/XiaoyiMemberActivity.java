/*
 * Shows a member's plate, phone, wash type and first payment candidate, and on submit posts a
 * payment to the REST service. btnSubmitOnclick shows a blocking progress dialog, copies
 * CustomerInfo fields into a PaymentInfo and serializes it to JSON with Jackson. It then builds an
 * HTTP client with timeouts, no retries and an extra https certificate, and hands the client and
 * request to PaymentRequestTask on a new thread. finish() is overridden so that leaving this
 * screen always opens MainActivity.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.config.AppConfig;
import com.syneto.entity.CustomerInfo;
import com.syneto.entity.Payment;
import com.syneto.entity.PaymentInfo;
import com.melleza.application.SupplyClientApp;
import com.melleza.util.LogUtil;
import com.melleza.util.SignUtil;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.codehaus.jackson.map.ObjectMapper;

public class XiaoyiMemberActivity extends Activity {
	private CustomerInfo customerInfo;
	ProgressDialog progressDialog;
	ObjectMapper jsonMapper = new ObjectMapper();
	Handler messageHandler = new MemberResultHandler(this);
	private TextView xiaoyiPaymentView;
	private TextView cashPaymentText;
	private TextView moneyText;
	private String requestJson;

	// 显示对话框消息
	final void showAlert(String s) {
		(new AlertDialog.Builder(XiaoyiMemberActivity.this))
				.setIcon(R.drawable.icon_complete).setTitle("提示").setMessage(s)
				.setCancelable(false).setPositiveButton(getString(R.string.ok), new IgnoreClickListener(this)).show();
	}

	/**
	 * Because finish() is overridden, this also starts MainActivity.
	 */
	public void btnMainOnclick(View v) {
		finish();
	}

	public void btnManualOnclick(View v) {
		Intent carnumbEntry = new Intent(this,CarnumbEntryActivity.class);
		startActivity(carnumbEntry);
		// finish() starts MainActivity as well, so CarnumbEntryActivity is started first and
		// MainActivity right after it.
		finish();
	}

	public void btnSubmitOnclick(View v) {
		// The dialog is indeterminate and not cancelable, so the user cannot dismiss it; code must
		// dismiss it when the request ends.
		progressDialog = ProgressDialog.show(this, "", "请稍后...", true, false);
		// 远程提交到服务端,要准备认证
		SupplyClientApp app = (SupplyClientApp) getApplication();
		PaymentInfo paymentInfo = new PaymentInfo();

		paymentInfo.setCarType(customerInfo.getWashType());
		paymentInfo.setDriverId(customerInfo.getDriverId());
		paymentInfo.setDriverName(customerInfo.getDriverName());
		paymentInfo.setDriverPhone(customerInfo.getPhone());
		paymentInfo.setMemberPrice(customerInfo.getMemberPrice());
		paymentInfo.setMemberType(customerInfo.getMemberType());
		paymentInfo.setPrice(customerInfo.getPrice());
		paymentInfo.setPlateNo(customerInfo.getPlate());
		paymentInfo.setServiceName(customerInfo.getServiceName());
		paymentInfo.setSno(customerInfo.getSno());
		paymentInfo.setStoreName(app.getLoginUser().getName());
		// Only the first payment candidate is sent; an empty candidate list throws
		// IndexOutOfBoundsException here, as it does in onCreate.
		paymentInfo.setPaymentCandidate(customerInfo.getPaymentCandidates().getData().get(0));
		// 这里要把对象转换成json格式 把paymentInto转换成json格式并打印出来
		try {
			// If serialization throws, the error is only printed, and requestJson keeps whatever
			// value an earlier submit left in it.
			requestJson = jsonMapper.writeValueAsString(paymentInfo);
			Log.i("supply","payment转换的josn="+requestJson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Waits up to 5000 ms (5 s) to connect and 200000 ms (200 s) for each socket read;
		// NoRetryHandler is set as the retry handler.
		DefaultHttpClient httpClient = new DefaultHttpClient();

		// 设置连接超时和 Socket 超时
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		httpClient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 200000);
		httpClient.setHttpRequestRetryHandler(new NoRetryHandler(this));

		// 加载信任证书
		try {
			String filename = AppConfig.getCerFile();
			InputStream inStream = getAssets().open(filename);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate cert = cf.generateCertificate(inStream);
			// The certificate from the assets file named by AppConfig goes under the alias trust
			// into an empty in-memory PKCS12 store from the BC provider, and that store backs the
			// https scheme on port 443.
			KeyStore keyStore = KeyStore.getInstance("PKCS12","BC");
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", cert);
			SSLSocketFactory sf = new SSLSocketFactory(keyStore);
			Scheme sch = new Scheme("https", sf, 443);
			httpClient.getConnectionManager().getSchemeRegistry().register(sch);
		} catch (Exception e) {
			// If any step fails, only a log line is written and the client keeps its default https
			// registration.
			LogUtil.logInfo("证书解析错误="+e.getMessage());
		}


		// 设置请求方式和请求头，以及封装请求体
		HttpPost httpPost = new HttpPost(AppConfig.getRestUrl()+"/payment?"+ SignUtil.buildSignedQuery());
		try {
			httpPost.addHeader("Accept", "application/json");
			httpPost.addHeader("Content-Type", "application/json; charset=UTF-8");
			httpPost.setEntity(new StringEntity(requestJson,"UTF-8"));
		}catch (Exception e){
			e.printStackTrace();
		}

		//启动新的线程发送请求
		new Thread(new PaymentRequestTask(this,httpClient,httpPost)).start();
	}

	@Override
	public void finish() {
		// super.finish() runs first and MainActivity is started after it, so both buttons and the
		// system back path end on MainActivity.
		super.finish();
		Intent intent = new Intent(XiaoyiMemberActivity.this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_xiaoyi);
		// Expects a CustomerInfo under the extra key customerInfo; without it, the getter calls
		// below throw NullPointerException.
		customerInfo = (CustomerInfo)this.getIntent().getSerializableExtra("customerInfo");

		((TextView) findViewById(R.id.tvcarnumb)).setText(customerInfo.getPlate());
		((TextView) findViewById(R.id.phonenum)).setText(customerInfo.getPhone());
		((TextView) findViewById(R.id.cartype)).setText(customerInfo.getWashType());
		
		xiaoyiPaymentView = (TextView) findViewById(R.id.xiaoyi_payment);
		cashPaymentText = (TextView) findViewById(R.id.yryj_member_payment_text);
		moneyText = (TextView)findViewById(R.id.yryj_member_pay_money);

		// This follows the same first-candidate rule as the submit path: its cash amount and name
		// fill the two fields, while the label is fixed to a cash-payment text.
		Payment xiaoyiPayment = customerInfo.getPaymentCandidates().getData().get(0);
		xiaoyiPaymentView.setText("付现");
		cashPaymentText.setText(xiaoyiPayment.getCash()+"元");
		moneyText.setText(xiaoyiPayment.getName());
	}
}
