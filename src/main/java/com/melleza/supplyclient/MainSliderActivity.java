/*
 * Runs a screen with a left sliding menu. Each time the screen resumes, it looks up the slider and
 * header views, rebuilds a four-entry menu list, and attaches an adapter and an item listener to
 * it. A back press first closes an open slider; after that, a second press within the interval
 * finishes the screen. Version-update dialogs are built on demand for ids 2 and 3. A service
 * connection object is kept for binding the auth service, and handlers are created for code-check
 * and menu results.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.plateid.AuthService;
import com.melleza.leftslider.LeftSliderLayout;
import com.melleza.leftslider.SlideTouchListener;

import java.util.ArrayList;
import java.util.List;

public class MainSliderActivity extends Activity implements View.OnClickListener,
		SlideTouchListener,Runnable {

	LeftSliderLayout slider;
	private ImageView openButton;
	private TextView titleText;
	private TextView mainBottomButton;
	private List<MenuItem> menuItems;
	private ListView menuList;
	public Handler checkCodeHandler;
	
	/**
	 * 时间间隔
	 */
	private long backPressInterval = 2000;

	/**
	 * Starts at 0, so the first back press is always far more than the interval after it and shows
	 * the toast.
	 */
	private long lastBackPressTime = 0;

	// 服务器端的下载地址
	private String downloadUrl = "";
	String registerCode = "";
	String channelName = "";
	int authResult = -1;
	public AuthService.MyBinder binder;
	/**
	 * Ids passed to showDialog: 2 builds the outdated-version prompt and 3 builds the new-version
	 * prompt in onCreateDialog.
	 */
	private static int DIALOG_VERSION_LOW = 2;
	private static int DIALOG_VERSION_NEW = 3;

	// 绑定服务
	protected void bindAuthService() {
		Intent intent = new Intent(this, AuthService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running; the binder arrives
		// later through serviceConnection's callbacks, not as a return value.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public ServiceConnection serviceConnection = new AuthServiceConnection(this);

	/*
	 * 创建提示
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for any id other than the two version ids, so onCreateDialog returns null for
		// those.
		AlertDialog dialog = null;
		if (id == DIALOG_VERSION_LOW) {
			dialog = new AlertDialog.Builder(MainSliderActivity.this)
					.setMessage("您的版本过低，为不影响使用，请更新！")
					.setTitle("版本更新提示")
					.setPositiveButton("确定",
							new DismissAndCallListener(this))
					.setNegativeButton("取消", new DismissOnlyListener(this)).create();
		}

		else if (id == DIALOG_VERSION_NEW) {
			dialog = new AlertDialog.Builder(MainSliderActivity.this)
					.setMessage("有新版本了，是否立即更新?")
					.setTitle("版本更新提示")
					.setPositiveButton("确定",
							new DismissAndCallListener(this))
					.setNegativeButton("取消",
							new DismissOnlyListener(this)).create();
		}
		return dialog;
	}

	final void openDownloadPage() {
		// While no download address has been set (null or empty), a fixed fallback page is opened
		// instead.
		if (downloadUrl == null || downloadUrl.isEmpty()) {
			Intent download = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.app-download.example/download.html"));
			startActivity(download);
		} else {
			Intent download = new Intent(Intent.ACTION_VIEW,
					Uri.parse(downloadUrl));
			startActivity(download);
		}
	}

	@Override
	public void setSlidingEnabled(boolean bEnable) {
		if (bEnable)
			Log.d("BaseActivity", " leftsilder is open");
		else
			Log.d("BaseActivity", " leftsilder is close");
	}

	@Override
	public boolean interceptTouch(MotionEvent ev) {
		return false;
	}

	@Override
	public void onBackPressed() {
		// A back press while the slider is open only closes it and never counts toward exiting.
		if (!slider.isClosed()) {
			slider.close();
		} else {

			long currentTime = System.currentTimeMillis();

			// Example: a press at 10000 ms is 10000 after 0, so the toast shows and 10000 is
			// stored. A press at 11500 is 1500 later and finishes the screen. A press at 12500
			// instead would be 2500 later and would show the toast again.
			if ((currentTime - lastBackPressTime) >= backPressInterval) {

				Toast.makeText(MainSliderActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();

				lastBackPressTime = currentTime;

			} else {

				finish();

			}

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

	private void initViews() {
		slider = (LeftSliderLayout) findViewById(R.id.main_slider_layout);
		// This activity receives slide events through setSlidingEnabled and interceptTouch.
		slider.setOnLeftSliderLayoutListener(this);
		openButton = (ImageView) findViewById(R.id.openButton);
		titleText = (TextView) findViewById(R.id.titleText);
		menuList = (ListView) findViewById(R.id.listTab);
		mainBottomButton = (TextView) findViewById(R.id.main_btn_below);
		openButton.setOnClickListener(new ToggleClickListener(this));
	}

	private void initMenuItems() {
		// Four entries with types 1, 3, 4 and 2, which the adapter receives in this order.
		menuItems = new ArrayList<MenuItem>();
		MenuItem menuItem = new MenuItem();
		menuItem.setType(1);
		menuItems.add(menuItem);
		menuItem = new MenuItem();
		menuItem.setType(3);
		menuItems.add(menuItem);
		menuItem = new MenuItem();
		menuItem.setType(4);
		menuItems.add(menuItem);
		menuItem = new MenuItem();
		menuItem.setType(2);
		menuItems.add(menuItem);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		}
	}

	/**
	 * Bound to the looper of the thread that initializes the activity's fields, which for an
	 * Android activity is the main thread.
	 */
	private Handler menuHandler = new ResultHandler(this,Looper.myLooper());

	@Override
	public void run() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the screen, so the handler, the view lookups and the
		// menu list are recreated each time, not once.
		checkCodeHandler = new CheckCodeHandler(this);
		initViews();
		// 初始化菜单
		initMenuItems();
		// 设置菜单适配器
		MenuAdapter menuAdapter = new MenuAdapter(this, menuItems);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new MenuItemClickListener(this));
	}
}
