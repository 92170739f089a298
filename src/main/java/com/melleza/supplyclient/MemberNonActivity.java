/*
 * Checkout for a customer without membership: it shows the plate from the cusInfo extra, lets the
 * user pick a car type and enter an amount, and uploads the record. btnSubmitOnclick checks that
 * the plate and amount are non-empty. It then shows a non-cancelable progress dialog and runs run
 * on a new thread. run sends the logged-in user's name, the plate, the selected car type text and
 * the amount through StoreApi.setNonMemberData. The server reply goes to handler, while empty
 * input is reported through resultHandler.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syneto.entity.Customer;
import com.melleza.application.SupplyClientApp;
import com.melleza.net.StoreApi;

/**
 * 非会员显示页面
 * 金额（可修改）、车型（可修改）
 */
public class MemberNonActivity extends Activity implements Runnable 		//非会员页面
{
	private TextView plateNoView;		// 显示车牌号
	private EditText priceEdit;			// 显示金额
	private Spinner	 typeSpinner;		// 显示车型
	ProgressDialog progressDialog;		// 对话框变量，加在类级别范围
	/**
	 * This receives the upload result and is passed to StoreApi in run.
	 */
	Handler handler=new MemberNonHandler(this);	
	/**
	 * This is created in onCreate and is null before that; btnSubmitOnclick uses it for the
	 * empty-input case.
	 */
	public Handler resultHandler;
	
	final void showAlert(String message)			// 提示对话框
	{
		// The alert can only be closed with its OK button, whose click goes to
		// MemberNonCancelListener.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_complete)
		.setTitle(message)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.ok), new MemberNonCancelListener(this))
		.show();
	}

	public void btnMainOnclick(View v)			// 返回按钮的onclick事件
	{
		finish();							//退出当前页面
	}
	
	public void btnManualOnclick(View v)		// 手动输入车牌事件处理，跳转到CarnumbEntryActivity
	{
		startActivity(new Intent(this,CarnumbEntryActivity.class));
		finish();
	}
	
	public void btnSubmitOnclick(View v)		//点击提交按钮
	{
		if(plateNoView.getText().toString()==null || plateNoView.getText().toString().equals("") || priceEdit.getText().toString()==null || priceEdit.getText().toString().equals(""))
		{
			// An empty Message with what 0 is sent, and no upload thread starts in this case.
			Message msg = new Message();
			resultHandler.sendMessage(msg);
		}
		else
		{
			progressDialog=ProgressDialog.show(this, "", "请稍后...",true,false);//参数依次是所属Activity,标题，内容，是否计算进度，是否可取消；
			new Thread(this).start();		// 启动一个线程用于发送接收页面数据
		}
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_non);
		Intent it=getIntent();		// 得到传过来的 customer对象
		Customer cusinfo=(Customer)it.getSerializableExtra("cusInfo");
		plateNoView=(TextView) findViewById(R.id.tvcarnumb);// 获取车牌对象,用来显示车牌号
		plateNoView.setText(cusinfo.getPlatNo());		// 放置车牌，从Customer中获取，显示上
		
		priceEdit=(EditText) findViewById(R.id.txtPrice);	// 获取金额对象，用来修改金额
		// The number input class limits the amount to whole-number digits.
		priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);		// 金额设置为数字输入类型
		
		typeSpinner=(Spinner) findViewById(R.id.spinType);	// 定义显示本地车型下拉列表对象
		typeSpinner.setOnItemSelectedListener(new MemberNonSelectionListener(this));//绑定下拉列表的选定事件监听器
		resultHandler=new PlateToastHandler(this);
		
		ArrayAdapter<String> myAdapter=new ArrayAdapter<String>(this,R.layout.spinner_normal_item);//向下面填加适配器
		String[] carType=getResources().getStringArray(R.array.carType);//获取车型名字，数组形式
		for(int i=0;i<carType.length;i++)
		{
			myAdapter.add(carType[i]);		//向适配器填加各个车型
		}
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置下拉项的布局
		typeSpinner.setAdapter(myAdapter);//设置下拉列表适配器资源 	

		// The stored car type is a decimal index into the carType array; e.g. 2 selects the third
		// entry. An absent or empty value keeps the spinner's default selection.
		if(cusinfo.getCarType()!=null && !cusinfo.getCarType().equals(""))
		{
			Log.i("mytest", "非会员返回的车型INT="+Integer.parseInt(cusinfo.getCarType()));
			typeSpinner.setSelection(Integer.parseInt(cusinfo.getCarType()));	// 当前车型显示在当前的下拉列表
		}
	}

	public void run() 			//把非会员的消费数据提交给服务器
	{
		SupplyClientApp sc=(SupplyClientApp) this.getApplication();	//获取应用对象
		// The car type is sent as the selected entry's text, not as its index.
		StoreApi.setNonMemberData(handler,sc.getLoginUser().getName(),plateNoView.getText().toString(),typeSpinner.getSelectedItem().toString(),priceEdit.getText().toString());		//提交接口给服务器
	}
}
