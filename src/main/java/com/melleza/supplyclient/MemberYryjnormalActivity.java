/*
 * Checkout for a standard member: onCreate shows the plate, phone, car type and price of the
 * cusInfo customer. Submitting shows a non-cancelable progress dialog and uploads a consumption
 * record on a new thread through StoreApi.uploadConsumerRecords. The reply goes to
 * MemberYryjnormalHandler. finish is overridden to launch MainActivity, so each call to finish,
 * including the ones from the back and manual buttons, also opens the home screen.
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

/*********
 * 会员页面
 */
public class MemberYryjnormalActivity extends Activity implements Runnable // Thread interface
{
	ProgressDialog progressDialog;		// 这里定义的是对话框，加在类级别范围（否则只能在成员方法中使用）
	/**
	 * This is set in onCreate; run reads its plate on the worker thread.
	 */
	Customer customer;
	
	Handler handler=new MemberYryjnormalHandler(this);
	
	/************提示对话框***************************/
	final void showAlert(String message)    
	{
		// The alert can only be closed with its OK button, whose click goes to
		// MemberYryjnormalCloseListener.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_complete)
		.setTitle(message)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.ok), new MemberYryjnormalCloseListener(this))
		.show();
	}
	
	public void btnMainOnclick(View v)			//点击返回按钮
	{
		finish();
	}
	
	public void btnManualOnclick(View v)		//手动输入车牌号
	{
		Intent it=new Intent(this,CarnumbEntryActivity.class);
		startActivity(it);
		this.finish();
	}
	
	public void btnSubmitOnclick(View v)		//点击提交按钮
	{
		progressDialog=ProgressDialog.show(this, "", "请稍后...",true,false);//参数依次是所属Activity,标题，内容，是否计算进度，是否可取消；		
		new Thread(this).start();
	}

	@Override
	public void finish() 
	{
		super.finish();
		startActivity(new Intent(this,MainActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_yryjnormal);	//加载布局文件
		Intent it=getIntent();								//获得key等于cusInfo的Customer对象
		customer=(Customer)it.getSerializableExtra("cusInfo");
		((TextView)findViewById(R.id.tvcarnumb)).setText(customer.getPlatNo());		//将获取的车牌号显示到文本框
		((TextView)findViewById(R.id.phonenum)).setText(customer.getPhone());		//将获取的电话显示到文本框
		((TextView)findViewById(R.id.cartype)).setText(customer.getCarType());		//将获取的车型显示到文本框
		((TextView)findViewById(R.id.suvprice)).setText(customer.getPrice());		//将获取的金额显示到文本框
	}

	public void run() 			//把消费记录提交给服务器
	{
		SupplyClientApp sc=(SupplyClientApp) this.getApplication();	//获取应用对象
		// The last argument is null, so only the user name and plate are sent.
		StoreApi.uploadConsumerRecords(handler,sc.getLoginUser().getName(),customer.getPlatNo(),null);
	}
}
