/*
 * Home screen that shows the app version and opens the plate entry, staff number and photo screens
 * from its buttons. For a logged-in user it also shows the user's name. Pressing back twice within
 * two seconds exits. On create it starts a background RegisterCodeBindTask when external storage
 * is mounted and the AndroidWT/wt.lsc file is absent there.
 */
package com.melleza.supplyclient;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.config.AppConfig;
import com.melleza.application.SupplyClientApp;

import java.io.File;

/**
 * 主页面类，包括车牌录入、摄像头拍照、工号入口
 */
public class MainActivity extends MainSliderActivity
{
	private TextView titleView;			// 标题
	private ListView tabList;					// 添加一个ListView对象来显示列表
	private TextView versionView;				// 显示当前版本号
	
	/**
	 * This is the window, in milliseconds, within which a second back press exits.
	 */
	private long backIntervalMillis = 2000;		// 退出间隔为2s
	/**
	 * This starts at 0, so the first back press only shows the hint, because the current time is
	 * far past 2000 ms.
	 */
	private long lastBackTime = 0;				// 最后一次点击退出的时间
	String startupRegisterCode="";
	@Override
	public boolean interceptTouch(MotionEvent event) 		//修改拦截事件的方法
	{
		return true;
	}
	
	@Override
	public void onBackPressed()					// 监听返回键，并实现退出事件
	{
		long now = System.currentTimeMillis();
		
		// E.g. a press at 10000 ms shows the hint and records 10000. A press at 11500 is 1500 ms
		// later and exits. A press at 12500 is 2500 ms later, so it shows the hint again and
		// records 12500.
		if (now - lastBackTime >= backIntervalMillis)		// 记录连续两次的退出时间，如果大于退出间隔时间，就记录现在时间
		{			
			Log.i("mytest","main onbackpressed");
			Toast.makeText(this,"再按一次退出", Toast.LENGTH_SHORT).show();
			lastBackTime = now;
		}
		else finish();										// 如果这次点击退出的时间距离上次时间小于次间隔时间，退出
	}

	public void onClick(View v)									// 监听三个按钮，并实现其相应的事件
	{
		switch (v.getId()) 
		{
			case R.id.btn_measure:
				Intent it=new Intent(this,CarnumbEntryActivity.class);
				startActivity(it);
			    break;
			    
			case R.id.btn_number:
				Intent it2=new Intent(this,UserpinActivity.class);
				startActivity(it2);
				break;
				
			case R.id.btn_photo:
				Intent it3=new Intent(this,TakephotoActivity.class);
				startActivity(it3);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		tabList =(ListView) findViewById(R.id.listTab);			//设定列表项目形式
		
		titleView=(TextView) findViewById(R.id.titleText);		// 标题
		versionView=(TextView)findViewById(R.id.main_now_version);// 显示主页面的版本号
		titleView.setText("主    页");							//刷新主页的标题
		versionView.setText("当前版本:"+AppConfig.getVersionName(this));

		SupplyClientApp sc=(SupplyClientApp) getApplication();	//sc是SupplyClientApp的一个实例
		
		// When storage is not mounted the file check is skipped, so the bind task starts only when
		// the file can be checked and is missing.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) //判断SD卡是否可用
		{
			String sdCardDir = Environment.getExternalStorageDirectory().toString();
			String filename=sdCardDir+"/AndroidWT/wt.lsc";
			File tFP = new File(filename);
			if(!tFP.exists())
			{
				new Thread(new RegisterCodeBindTask(this)).start();
			}
		}
		if(sc.isLoggedIn())
		{
			((TextView)findViewById(R.id.main_btn_below)).setText(sc.getLoginUser().getName());
			titleView.setText(sc.getLoginUser().getName());
		    // The test-build suffix is added only for logged-in users, because this check sits
		    // inside the login branch.
		    if(AppConfig.getCompile().equals("debug"))
			{
				titleView.append("(测试版)");
			}  
		}		
	}
	public ServiceConnection startupServiceConnection=new StartupAuthServiceConnection(this);

    @Override
    protected void onResume()
    {
    	super.onResume();
    }
}
