/*
 * Checkout for an organisation member: onCreate reads the customer from the cusInfo extra and
 * shows its plate, car type and unit name. The user then enters an amount. Submitting shows a
 * non-cancelable progress dialog and starts run on a new thread. run uploads the logged-in user's
 * name, the plate and the entered amount through StoreApi.uploadConsumerPrice, and the reply goes
 * to MemberSupplyorgHandler.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syneto.entity.Customer;
import com.melleza.application.SupplyClientApp;
import com.melleza.net.StoreApi;

/*********
 *商家单位会员页面
 */
public class MemberSupplyorgActivity extends Activity implements Runnable // Thread interface
{
	private EditText priceEdit;
	ProgressDialog progressDialog;		// 这里定义的是对话框，加在类级别范围（否则只能在成员方法中使用）
	/**
	 * This is set once in onCreate from the intent; run reads its plate on the worker thread.
	 */
	Customer customer;
	Handler handler=new MemberSupplyorgHandler(this);
	
	/************提示对话框***************************/
	final void showAlert(String message)    
	{
		// The alert can only be closed with its OK button, whose click goes to
		// MemberSupplyorgCloseListener.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_complete)
		.setTitle(message)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.ok), new MemberSupplyorgCloseListener(this))
		.show();
	}
	
	public void btnMainOnclick(View v)						//点击返回按钮
	{
		finish();
	}
	
	public void btnManualOnclick(View v)					//手动输入车牌
	{
		// The entry screen starts before this one finishes, so this screen does not stay behind
		// it.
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
		setContentView(R.layout.activity_member_supplyorg);	//加载布局文件
		Intent it=getIntent();								//获得key等于cusInfo的Customer对象
		customer=(Customer)it.getSerializableExtra("cusInfo");
		((TextView)findViewById(R.id.tvcarnumb)).setText(customer.getPlatNo());		//将Customer中的车牌号显示到布局文件
		((TextView)findViewById(R.id.cartype)).setText(customer.getCarType());		//将Customer中的车型显示到布局文件
		((TextView)findViewById(R.id.mpvprice)).setText(customer.getUnitName());	//将Customer中的会员单位名字显示到布局文件
		priceEdit=(EditText) findViewById(R.id.suvprice);			// 获取金额对象，用来修改金额
	}

	public void run() 			//把消费金额提交给服务器
	{
		SupplyClientApp sc=(SupplyClientApp) this.getApplication();	//获取应用对象
		StoreApi.uploadConsumerPrice(handler,sc.getLoginUser().getName(),customer.getPlatNo(),priceEdit.getText().toString());
	}
}
