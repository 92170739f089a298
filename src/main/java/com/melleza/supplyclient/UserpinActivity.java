/*
 * Checks a consumption code typed by the user against the server. btnSubmitOnclick shows a
 * progress dialog and starts a thread running run, which passes the code and the logged-in user's
 * name to ApiClient.checkPaynum; the result goes to handler.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melleza.application.SupplyClientApp;
import com.melleza.net.ApiClient;
import com.melleza.util.InputValidator;
import com.melleza.util.ToastUtil;

/**
 * 消费码验证
 */
public class UserpinActivity extends Activity implements Runnable {
	
	//定义View
	private EditText pinEdit;
	ProgressDialog progressDialog;//定义一个ProgressDialog
	Handler handler = new ConsumeCodeHandler(this);
  
	final void showAlert(String msg){
    	new AlertDialog.Builder(this).setIcon(R.drawable.icon_complete)
		.setTitle(msg).setMessage(msg).setCancelable(false)//覆盖返回键
		.setPositiveButton(getString(R.string.ok),new UserpinDialogClickListener(this))	 
		.show();
	}
    
	public void btnBckOnclick(View v){
    	this.finish();
	}
    
	public void btnSubmitOnclick(View v){
		// Empty input only shows a toast; the dialog is non-cancelable (last argument false), so
		// back cannot close it.
		if(InputValidator.isNotEmpty(pinEdit)){  
			//显示“正在载入”
			this.progressDialog = ProgressDialog.show(this, "", "请稍后...", true,false);
			//启动线程加载远程数据
			new Thread(this).start();
		}else {
			//提示警告信息
			ToastUtil.makeToast(this, "请输入消费码", Toast.LENGTH_SHORT).show();
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpin);//据显示的是activity_userpin.xml的布局
				
		//根据ID从布局文件中创建View对象
		pinEdit = (EditText)findViewById(R.id.etPin);
	}
	
	@Override
	public void run() {
		//获取当前的登录用户
		SupplyClientApp app = (SupplyClientApp)getApplication();
		// The EditText is read from the worker thread, once, when the call starts.
		ApiClient.checkPaynum(handler,pinEdit.getText().toString(),app.getLoginUser().getName());//调用API消费码验证接口
	}
}
