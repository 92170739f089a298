/*
 * Order list screen whose title depends on the flag extra. Loading is handed to an OrderDataLoader
 * thread and results go to OrderListHandler. Both buttons just close the screen.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * 工单业务类
 */
public class OrderActivity extends Activity 
{
	private TextView titleView;
	private String flag;
	ListView orderList;
	SimpleAdapter orderAdapter;
	public Handler handler;					//声明一个Handler处理器
	
	public void btnBckOnclick(View v)		// 返回主页面
	{
		finish();
	}
	
	public void btnSubmitOnclick(View v)	//查询按钮事件响应
	{
		// The query button closes the screen the same way the back button does.
		finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		
		Intent it=getIntent();
		flag=(String)it.getSerializableExtra("flag");
		titleView=(TextView)findViewById(R.id.titleText);
		// Exactly "all" picks the shop-wide title; any other value picks the personal one.
		if(flag.equals("all"))
		{
			titleView.setText(getString(R.string.shoporder));
		}
		else
		{
			titleView.setText(getString(R.string.myorder));
		}
		
		orderList=(ListView)findViewById(R.id.listOrder);
		
		new Thread(new OrderDataLoader(this)).start();
		handler=new OrderListHandler(this);
	}
}
