/*
 * Checkout for a merchant's individual member who is counted by remaining uses. onCreate shows the
 * plate, phone, car type and uses left from the cusInfo customer. When no uses remain, it shows a
 * non-cancelable notice, posts SupplypersonBalanceUpdater after one second and schedules
 * SupplypersonOpenNormalTask after two. Otherwise, submitting shows a progress dialog and run
 * uploads a consumption record through StoreApi.uploadConsumerRecords, answered via
 * MemberSupplypersonHandler.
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
 *商家个人会员页面
 */
public class MemberSupplypersonActivity extends Activity implements Runnable // Thread interface
{
	ProgressDialog progressDialog;		// 这里定义的是对话框，加在类级别范围（否则只能在成员方法中使用）
	Customer customer;
	Handler handler=new MemberSupplypersonHandler(this);
	
	
	/************提示对话框***************************/
	final void showAlert(String message)    
	{
		// The alert can only be closed with its OK button, whose click goes to
		// MemberSupplypersonCloseListener.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_complete)
		.setTitle(message)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.ok), new MemberSupplypersonCloseListener(this))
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
		setContentView(R.layout.activity_member_supplyperson);	//加载布局文件
		Intent it=getIntent();								//获得key等于cusInfo的Customer对象
		customer=(Customer)it.getSerializableExtra("cusInfo");
		((TextView)findViewById(R.id.tvcarnumb)).setText(customer.getPlatNo());	//车牌号
		((TextView)findViewById(R.id.phonenum)).setText(customer.getPhone());	//手机号
		((TextView)findViewById(R.id.cartype)).setText(customer.getCarType());	//车型
		
		TextView leftTimes=(TextView) findViewById(R.id.suvprice);			//剩余次数
		// The remaining uses are kept as text and shown as the count followed by a unit suffix.
		leftTimes.setText(customer.getLeftTimes()+"次");
		
		// The text has to parse as an integer, and only exactly 0 triggers the notice; e.g. 5
		// leaves the screen usable.
		if(Integer.parseInt(customer.getLeftTimes())==0)
		{
			AlertDialog msgDialog = new AlertDialog.Builder(this).setIcon(R.drawable.icon_complete).setTitle("提示").setMessage("余额不足\n2秒后跳转").setCancelable(false).show();
			// The updater runs on the main thread through a Handler and receives the dialog; the
			// Timer task runs on the Timer's own background thread one second later.
			new Handler().postDelayed(new SupplypersonBalanceUpdater(this,msgDialog), 1000);
			new Timer().schedule(new SupplypersonOpenNormalTask(this), 2000);
		}
	}
	
	public void run() 			//把消费记录提交给服务器
	{
		SupplyClientApp sc=(SupplyClientApp) this.getApplication();	//获取应用对象
		// The last argument is null, so the record carries only the user name and plate.
		StoreApi.uploadConsumerRecords(handler,sc.getLoginUser().getName(),customer.getPlatNo(),null);
	}
}
