/*
 * Checkout for a stored-value member: onCreate shows the plate, phone, car type, price and
 * remaining balance of the cusInfo customer. If the balance is below the price, it shows a
 * non-cancelable notice, posts YryjstoredBalanceUpdater after one second and schedules
 * YryjstoredOpenNormalTask after two. Submitting shows a non-cancelable progress dialog and run
 * uploads a consumption record through StoreApi.uploadConsumerRecords. The reply goes to
 * MemberYryjstoredHandler.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.syneto.entity.Customer;
import com.melleza.application.SupplyClientApp;
import com.melleza.net.StoreApi;

import java.util.Timer;

/*********
 *储蓄会员页面
 */
public class MemberYryjstoredActivity extends Activity implements Runnable 	//储蓄会员页面
{
	ProgressDialog progressDialog;		// 这里定义的是对话框，加在类级别范围（否则只能在成员方法中使用）
	/**
	 * This is set once in onCreate from the intent; run reads its plate on the worker thread.
	 */
	Customer customer;
	Handler handler=new MemberYryjstoredHandler(this);
	
	
	/************提示对话框***************************/
	final void showAlert(String message)    
	{
		// The alert can only be closed with its OK button, whose click goes to
		// MemberYryjstoredCloseListener.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_complete)
		.setTitle(message)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.ok), new MemberYryjstoredCloseListener(this))
		.show();
	}
	
	public void btnMainOnclick(View v)						//点击返回按钮
	{
		finish();
	}
	
	public void btnManualOnclick(View v)					//手动输入车牌
	{
		Intent it=new Intent(this,CarnumbEntryActivity.class);
		startActivity(it);
		this.finish();
	}
	
	public void btnSubmitOnclick(View v)					//点击提交按钮
	{
		progressDialog=ProgressDialog.show(this, "", "请稍后...",true,false);//参数依次是所属Activity,标题，内容，是否计算进度，是否可取消；	
		new Thread(this).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_yryjstored);	//加载布局文件
		Intent it=getIntent();								//获得key等于cusInfo的Customer对象
		customer=(Customer)it.getSerializableExtra("cusInfo");
		((TextView)findViewById(R.id.tvcarnumb)).setText(customer.getPlatNo());		//获取的车号显示在 carplatnumb文本框
		((TextView)findViewById(R.id.phonenum)).setText(customer.getPhone());		//获取的电话号码显示在 phonenum文本框
		((TextView)findViewById(R.id.cartype)).setText(customer.getCarType());		//获取的车型号显示在 cartype文本框
		TextView price=(TextView) findViewById(R.id.suvprice);						//创建一个 suvprice的TextView 对象
		price.setText(customer.getPrice());											//将suvprice显示 获取的金额
		((TextView)findViewById(R.id.leavemoney)).setText(customer.getReMoney());	//将获取的余额显示给leavemoney
		
		// Both the balance and the price have to parse as decimals. The notice appears when the
		// balance cannot cover the price: e.g. balance 30 and price 50 give -20, while balance 50
		// and price 50 give 0 and pass.
		if((Double.parseDouble(customer.getReMoney()) - Double.parseDouble(customer.getPrice()))<0)
		{
			AlertDialog msgDialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon_complete).setTitle("提示").setMessage("余额不足\n2秒后跳转").setCancelable(false).show();
			// The updater runs on the main thread with the dialog; the Timer task runs on a
			// background thread one second after it.
			new Handler().postDelayed(new YryjstoredBalanceUpdater(this,msgDialog), 1000);
			new Timer().schedule(new YryjstoredOpenNormalTask(this), 2000);
		}
	}
	
	public void run() 			//把消费记录提交给服务器
	{
		SupplyClientApp sc=(SupplyClientApp) this.getApplication();	//获取应用对象
		StoreApi.uploadConsumerRecords(handler,sc.getLoginUser().getName(),customer.getPlatNo(),null);
	}
}
