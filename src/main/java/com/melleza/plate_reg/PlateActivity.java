package com.melleza.plate_reg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelia.plateid.AuthService;
import com.dalbelia.plateid.RecogService;
import com.syneto.entity.Customer;
import com.melleza.application.SupplyClientApp;
import com.melleza.net.ApiClient;
import com.melleza.supplyclient.CarnumbEntryActivity;
import com.melleza.supplyclient.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gets a plate image from the system camera (request 1), from a returned byte array (request 2) or
 * from a picked image (request 9). It binds the recognition service to read the plate, then run()
 * submits the plate text on a worker thread.
 */
public class PlateActivity extends Activity implements Runnable{
	/**
	 * @Fields recogType : 识别车牌属性
	 */
	int recogType = 1;
	
	/**
	 * @Fields maxHeight : 识别图片的高
	 */
	int maxHeight = 960;

	/**
	 * @Fields maxWidth : 识别图片的宽
	 */
	int maxWidth = 1280;
	
	/**
	 * @Fields fastMode : 快速模式/慢速模式
	 */
	boolean fastMode = false;
	
	/**
	 * @Fields nightMode : 是否是夜间
	 */
	int nightMode = 0;
	
	/**
	 * @Fields sensitivity : 灵敏度
	 */
	int sensitivity = 1;
	
	/**
	 * @Fields picBytes : 保存拍摄最终图片的字节数组
	 */
	byte[] picBytes;
	
	/**
	 * @Fields picPath : 保存拍摄最终图片的路径
	 */
	String picPath;
	
	/**
	 * 识别前须要压缩图片
	 * @Fields tmpPicPath : 保存压缩图片的路径
	 */
	String tmpPicPath;
	
	/**
	 * @Fields authCode : 授权码
	 */
	String authCode;
	
	/**
	 * @Fields authSecret : 授权字串
	 */
	String authSecret;
	
	/**
	 * @Fields authResult : 授权结果，0为成功，其他为失败
	 */
	int authResult = -1;
	
	/**
	 * @Fields recogResult : 识别结果
	 */
	String[] recogResult = new String[14];

	/**
	 * @Fields resultLabels : 识别结果各项的名称
	 */
	String[] resultLabels = { "车牌号", "车牌颜色", "车牌颜色代码", "车牌类型代码", "整牌可信度", "亮度评价",
			"车牌运动方向", "车牌左上点横坐标", "车牌左上点纵坐标", "车牌右下点横坐标", "车牌右下点纵坐标", "时间", "车的亮度",
			"车的颜色", "用户数据" };
	
	public Integer counter = 0;
	
	/**
	 * @Fields recogRet : 识别结果是否正确，
	 * 0为正确，其他为识别错误
	 */
	int recogRet = -1;

	/**
	 * @Fields initResult : 识别初始化结果，
	 */
	int initResult = -1;
	
	/**
	 * @Fields recogKey : 识别Key
	 */
	String recogKey;
	
	/**
	 * @Fields plateNo : 车牌号
	 */
	String plateNo = "";
	
	/**
	 * @Fields resultText : 识别结果显示
	 */
	TextView resultText;
	
	/**
	 * @Fields authBinder : 授权识别服务
	 */
	public AuthService.MyBinder authBinder;
	
	/**
	 * @Fields recogBinder : 车牌号识别服务
	 */
	public RecogService.MyBinder recogBinder;

	/**
	 * @Fields serviceIntent :意图
	 */
	public Intent serviceIntent;
	
	ProgressDialog progressDialog;
	/**
	 * @Fields authConnection : 授权识别服务连接实现类
	 */
	public ServiceConnection authConnection = new AuthServiceConnection(this);
	
	/**
	 * @Fields recogConnection : 车牌号识别服务连接
	 */
	public ServiceConnection recogConnection = new RecogServiceConnection(this);
	
	/**
	 * Created while the activity is constructed on the main thread, and passed to
	 * ApiClient.consumeInfo from run().
	 */
	Handler handler = new PlateActivityHandler(this);
	

	
	
	Customer customer =new Customer();
	/**
	* @Title: saveBitmap
	* @Description: 将压缩图片保存
	* @param bitmap
	 */
	private void saveBitmap(Bitmap bitmap) {
		// tmpPicPath is set in startCapture, so this only works after it. If the folder is
		// missing, the FileNotFoundException is only printed and no file is written.
		File file = new File(tmpPicPath);
		try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
				fileOutputStream.flush();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示对话框
	 * 
	 * @param message
	 *            字符串
	 */
	void showMessage(String message) {
		// The same text is used as title and message. The dialog cannot be cancelled, so only the
		// button closes it.
		new AlertDialog.Builder(this).setIcon(R.drawable.icon_complete).setTitle(message).setMessage(message)
				.setCancelable(false).setPositiveButton(getString(R.string.ok), new PlateDialogClickListener(this)).show();
	}

	/**
	 * @Title: showResult
	 * @Description: 显示识别结果
	 * @param results
	 */
	void showResult(String[] results) {
		// 识别失败，提示重新拍摄
		if (recogRet != 0) {
			// Any recogRet other than 0 lands here. The auth and init failure paths leave recogRet
			// at -1, so they also show this text and not the error code passed in.
			resultText.setText("重新拍摄 ");
			
		}
		// 识别成功
		else {
			// Index 0 is the plate number, matching resultLabels. run() reads this TextView back,
			// so it must be set before the thread starts.
			resultText.setText(results[0]);
			
			// The dialog cannot be cancelled by the user while the submit thread runs.
			progressDialog = ProgressDialog.show(this, "", "请稍后...", true, false);
			Thread t = new Thread(this);
			t.start();
		}
		// Reset so the next call counts as failed unless a new recognition sets recogRet to 0
		// again.
		recogRet = -1;
	}

	/**
	 * @Title: startCapture
	 * @Description: 开启识别
	 */
	private void startCapture() {
		// The service is started here without binding. onDestroy stops it through serviceIntent.
		serviceIntent = new Intent(this, RecogService.class);
		startService(serviceIntent);
		// Placeholder until a result replaces it.
		resultText.setText("888888");
		
		final String picName = "plateid"; 
		// Both image paths live in this folder. mkdir creates only the last level.
		String dir = Environment.getExternalStorageDirectory() + "/wintoneimage";
		File file = new File(dir);
		if (!file.exists())
			file.mkdir();

		// 结果图片保存地址，文件夹必须先建好
		picPath = dir + "/" + picName + "raw"  + ".jpg";
		// 压缩图片保存地址，文件夹必须先建好
		tmpPicPath = dir + "/" + picName + "_tmp" + "raw" + "_tmp" + ".jpg";

		// 调用系统相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to picPath, so request 1 works from
		// picPath and not from the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picPath)));
		// 开启意图并接收结果 
		startActivityForResult(intent, 1);
		
	}

	/**
	 * Returns the DATA path of the newest MediaStore image, ordered by _ID descending, or null
	 * when there is none. Index 1 is DATA because of the projection order.
	 */
	protected String lastImage() {
		String latestImage = null;
		String[] items = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, items, null, null,
				MediaStore.Images.ImageColumns._ID + " desc");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			if(cursor.isAfterLast()==false){									
				latestImage = cursor.getString(1);
			}

		}
		return latestImage;
	}

	 /**
	 * @Title: saveThumbnail
	 * @Description: 保存缩略图
	 * @param originUrl 原图片路径
	 * @param width 保存的图片宽度
	 * @param height 保存的图片高度
	 */
	public void saveThumbnail(String originUrl, int width,
			int height) {
		//生成压缩图片
		Bitmap originBitmap = BitmapFactory.decodeFile(originUrl);
		//调整图片为指定大小
		Bitmap finalBitmap = ThumbnailUtils.extractThumbnail(originBitmap, width, height);
		// Writes to tmpPicPath, which recognition reads when recogSource is 1.
		saveBitmap(finalBitmap);
		
		finalBitmap.recycle();
		originBitmap.recycle();
	}
	
	public void  btnMainOnclick(View view){
		this.finish();
	}

	/**
	 * @Title: btnManualOnclick
	 * @Description: 手动输入
	 * @param view
	 */
	public void btnManualOnclick(View view){
		startActivity(new Intent(this,CarnumbEntryActivity.class));
		this.finish();
	}
	
	/**
	 * @Title: btnSubmitOnclick
	 * @Description: 提交
	 * @param view
	 */
	public void btnSubmitOnclick(View view){
		this.finish();
	}
	
	/**
	 * @Title: onActivityResult
	 * @Description: 调用系统相机结果
	 * @param requestCode
	 * @param resultCode
	 * @param imagedata
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imagedata) {		
		
		
		
        // Request 9 is a picked image. A null cursor means the uri is taken as a plain file path.
        if (requestCode == 9 && resultCode == RESULT_OK) {
        	Uri uri = imagedata.getData();
            // 查询选择图片
            Cursor cursor = getContentResolver().query(
                    uri,
                    null,
                    null,
                    null,
                    null);
            // 返回 没找到选择图片
            if (null == cursor) {
                // 2、从文件中选择照片
                picPath = uri.getPath();
            } else {
                // 2、从图库中选择照片
                cursor.moveToFirst();
                //获取图片路径
                picPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                cursor.close();
            }            
            resultText.setText("888888");
            //初始化类型为图库选择
            recogSource = 1;
            //启动图片识别服务
            serviceIntent = new Intent(this, RecogService.class);
    		// Binding triggers RecogServiceConnection.onServiceConnected, which runs recognition
    		// and then unbinds.
    		bindService(serviceIntent, recogConnection,  BIND_AUTO_CREATE);           
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
        	// Request 2: "type" selects the doRecog overload. The default of -1 makes the
        	// connection finish this activity.
        	resultText.setText("888888");
        	//获取拍摄图片字节数组
			picBytes = imagedata.getByteArrayExtra("picByte");
			//获取识别类型
			recogSource = imagedata.getIntExtra("type", -1);
			//启动识别服务
			serviceIntent = new Intent(this, RecogService.class);
    		bindService(serviceIntent, recogConnection,  BIND_AUTO_CREATE);
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			// Request 1 is the system camera. picPath is normally
			// set by startCapture; lastImage is only a fallback.
			boolean flag = false;
			if (picPath == null) {
				picPath = lastImage();
				if (new File(picPath).exists()) {
					flag = true;
				} else {
					// 提示用户重新拍照
					Toast toast = Toast.makeText(getApplicationContext(), "请重新拍摄",
							Toast.LENGTH_SHORT);
					toast.show();
				}
			} else {
				flag = true;
			}
			// 1280x960 matches maxWidth and maxHeight passed to doRecog.
			if (flag) {
				// 将图片压缩至1280*960
				saveThumbnail(picPath, 1280, 960);

				//开启识别服务
				serviceIntent = new Intent(PlateActivity.this, RecogService.class);
				bindService(serviceIntent, recogConnection,
						BIND_AUTO_CREATE);
			}
		}
	}

	/**
	 * 识别图片来源
	 * 1 识别压缩图片文件
	 * 2 识别图片字节数组
	 */
	public int recogSource = 1;
	
	/**
	 * The camera is launched as soon as the screen is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_member_non);
		
		resultText =(TextView)findViewById(R.id.tvcarnumb);
		
		//调用系统相机进行识别
		startCapture();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 主动关闭服务
		if (recogBinder != null && recogBinder.isBinderAlive()) {
			stopService(serviceIntent);
		}
	}

	/**
	 * Runs on the thread started in showResult. It sends the upper-cased plate text together with
	 * the user's getsNo value.
	 */
	@Override
	public void run() {
		SupplyClientApp myApp = (SupplyClientApp)getApplication();
		ApiClient.consumeInfo(this, handler, customer, myApp.getLoginUser().getsNo(), resultText.getText().toString().toUpperCase());
	}

	
}
