/*
 * Manual plate entry: the user picks a province prefix from a spinner and types the rest of the
 * plate. btnSubmitOnclick checks the input, shows a progress dialog and starts a worker thread on
 * this object. run then passes the combined plate, the logged-in user's sNo, the customer holder
 * and resultHandler to ApiClient.consumeInfo. The lookup result reaches the screen through
 * MemberLookupHandler, not as a return value.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.syneto.entity.Customer;
import com.melleza.application.SupplyClientApp;
import com.melleza.util.InputValidator;
import com.melleza.util.ToastUtil;
import com.melleza.net.ApiClient;

/**
 * 车牌录入页面
 * 输入车牌号并提交到服务器查询
 */
public class CarnumbEntryActivity extends Activity implements Runnable 
{
	EditText plateNumberEdit;						// 车牌号编辑框
	/**
	 * Filled by the lookup through the reference handed to ApiClient, so one instance is reused
	 * for every submit on this screen.
	 */
	Customer	customer =new Customer();			// 初始化一个Customer对象，保存服务器返回的客户数据
	private Spinner provinceSpinner;				// 车牌省份的下拉列表
	/**
	 * run reads this when building the full plate, so the spinner listener has to set it before a
	 * submit.
	 */
	String platePrefix;								// 车牌前缀，由省份下拉列表设置
	ProgressDialog progressDialog;					// 对话框变量，加在类级别范围
	Handler resultHandler =new MemberLookupHandler(this);	// 处理查询结果的处理器
	
	final void showAlert(String message)			// 提示对话框
	{
		// The alert can only be closed with its OK button, whose click goes to
		// CarnumbIgnoreClickListener.
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon_complete)
		.setTitle(message)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(getString(R.string.ok), new CarnumbIgnoreClickListener(this))
		.show();
	}
	
	public void btnBckOnclick(View v)
	{
		finish();							//退出当前页面 
	}
	
	public void btnSubmitOnclick(View v)		//点击提交按钮
	{
		if (!InputValidator.isValid(plateNumberEdit))	
        {
			ToastUtil.makeToast(this,"请输入车牌号", Toast.LENGTH_SHORT).show();
        }
		else
		{
			// This dialog is cancelable, unlike the ones on the member screens; it is kept in a
			// field so code outside this method can reach it.
			progressDialog=ProgressDialog.show(this, "", "请稍后...",true,true);//参数依次是所属Activity,标题，内容，是否计算进度，是否可取消；
			new Thread(this).start();		// 启动一个线程用于发送接收页面数据
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carnumb_entry);
		
		provinceSpinner=(Spinner) findViewById(R.id.spinProvince);		//定义显示省份下拉列表对象
		provinceSpinner.setOnItemSelectedListener(new PlateSelectionListener(this));//绑定下拉列表的选定事件监听器
		ArrayAdapter<String> myAdapter=new ArrayAdapter<String>(this,R.layout.spinner_normal_item);//初始化下拉列表项适配器
		// Each abbreviation in the carNumbPriv array becomes one spinner entry, in array order.
		String[] provinces=getResources().getStringArray(R.array.carNumbPriv);//获取全部项目名字，数组形式
		for(int i=0;i<provinces.length;i++)
		{
			myAdapter.add(provinces[i]);		//向适配器填加各个简称
		}
		myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//设置下拉项的布局
		provinceSpinner.setAdapter(myAdapter);//设置下拉列表适配器资源 	
		
		plateNumberEdit=(EditText)findViewById(R.id.etPin);			// 车牌编辑框变量
	}
	
	
	public void run() 							//把完整车牌号提交给服务器
	{
		SupplyClientApp sc=(SupplyClientApp) this.getApplication();//获取应用对象
		// The full plate is the prefix followed by the typed text in upper case; e.g. prefix P and
		// text ab123 give PAB123.
		ApiClient.consumeInfo(this,resultHandler,customer,sc.getLoginUser().getsNo(), platePrefix+plateNumberEdit.getText().toString().toUpperCase());
	}
}
