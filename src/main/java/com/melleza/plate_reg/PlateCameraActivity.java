package com.melleza.plate_reg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melleza.supplyclient.R;

import java.io.IOException;

/**
 * 调用摄像头进行识别
 * 
 */
public class PlateCameraActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback,
		View.OnClickListener {
	/**
	 * Opened in onCreate and set to null in onStop after release. When it is null, initCamera,
	 * takePicture and retake do nothing.
	 */
	public Camera camera;
	/**
	 * @Fields backgroundView : 拍摄框
	 */
	public ImageView backgroundView;
	public ImageButton backgroundButton;
	/**
	 * @Fields surfaceView : 预览显示的view
	 */
	public SurfaceView surfaceView;
	/**
	 * @Fields surfaceHolder : SurfaceHolder
	 */
	public SurfaceHolder surfaceHolder;
	/**
	 * @Fields cameraButton : 拍摄按钮
	 */
	public ImageButton cameraButton;
	/**
	 * @Fields recogButton : 识别按钮
	 */
	public ImageButton recogButton;
	/**
	 * @Fields retakeButton : 重拍按钮
	 */
	public ImageButton retakeButton;
	/**
	 * @Fields scWidth : 屏幕宽度
	 */
	public int scWidth;
	/**
	 * @Fields scHeight : 屏幕高度
	 */
	public int scHeight;
	/**
	 * @Fields surfaceReady : surface是否已创建
	 */
	public boolean surfaceReady;
	ToneGenerator toneGenerator;
	/**
	 * @Fields pictureData : 预览图片数据
	 */
	private byte[] pictureData;
	/**
	 * @Fields shutterCallback : 快门回调
	 */
	private Camera.ShutterCallback shutterCallback = new CameraShutterCallback(this);

	/**
	 * 绑定界面控件
	 */
	public void bindViews() {
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		backgroundView = (ImageView) findViewById(R.id.imageView_bg);
		backgroundButton = (ImageButton) findViewById(R.id.imageView_bg_button);
		cameraButton = (ImageButton) findViewById(R.id.imageView_camera);
		recogButton = (ImageButton) findViewById(R.id.imageButton_recog);
		retakeButton = (ImageButton) findViewById(R.id.imageButton_retake);
		cameraButton.setOnClickListener(this);
		recogButton.setOnClickListener(this);
		retakeButton.setOnClickListener(this);
		// 隐藏识别按钮
		recogButton.setVisibility(View.INVISIBLE);
	}

	/**
	* @Title: initCamera
	* @Description: 初始化摄像头
	 */
	public void initCamera() {
		Log.i("PlateCameraActivity", "initCamera");
		// Called from onResume. The callback stores every preview frame in pictureData, so it
		// holds the last frame before the picture is taken.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				// 设置获取图片回调函数
				camera.setPreviewCallback(this);

				Camera.Parameters params = camera.getParameters();
				// 对于拍照功能
				params.setPictureFormat(PixelFormat.JPEG);
				// 对于预览
				params.setPreviewFormat(ImageFormat.NV21);
				// An NV21 frame is 12 bits per pixel, so each frame here is 640*480*3/2 = 460800
				// bytes.
				params.setPreviewSize(640, 480);

				camera.setParameters(params);
				camera.startPreview();
			} catch (IOException e) {
				camera.setPreviewCallback(null); //！！这个必须在前，不然退出出错
				camera.stopPreview();
				camera.release();
				// Nulled so later calls skip the released camera.
				camera = null;
				e.printStackTrace();
			}
		}
	}

	/**
	* @Title: takePicture
	* @Description: 拍摄图片
	 */
	public void takePicture() {
		Log.i("PlateCameraActivity", "takePicture camera=" + camera);
		if (camera != null) {
			// Only a shutter callback is given, so no picture data is delivered. What gets sent is
			// the last preview frame: the preview stops here, and no later frame replaces it.
			camera.takePicture(shutterCallback, null, null);
			camera.setPreviewCallback(null);
		}
	}

	/** 点击事件 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageView_camera:
			takePicture();
			recogButton.setVisibility(View.VISIBLE);
			// The preview is stopped until retake, and so is the next picture.
			cameraButton.setEnabled(false);
			break;
		case R.id.imageButton_recog:
			Intent intent = new Intent(PlateCameraActivity.this, PlateActivity.class);			
			// Sends the last NV21 preview frame, not a JPEG. Type 2 tells PlateActivity to
			// recognise from the byte array.
			intent.putExtra("picByte", pictureData);
			intent.putExtra("type", 2);
			setResult(Activity.RESULT_OK, intent);
			PlateCameraActivity.this.finish();
			break;
		case R.id.imageButton_retake:
			if (camera != null) {
				camera.setPreviewCallback(this);
				// takePicture stops the preview, so retake restarts it and stores frames again.
				camera.startPreview();
			}
			recogButton.setVisibility(View.INVISIBLE);
			cameraButton.setEnabled(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("PlateCameraActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_activity);
		bindViews();
		
		WindowManager wm = this.getWindowManager();

		scWidth = wm.getDefaultDisplay().getWidth();
		scHeight = wm.getDefaultDisplay().getHeight();
		Log.i("PlateCameraActivity", "scWidth=" + scWidth + " scHeight=" + scHeight);
		// The surface gets 90% of the screen width, for example 1280 becomes 1152.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
				scWidth - scWidth / 10, scHeight));

		surfaceView.setLayoutParams(lp);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Needed by older platform versions for a camera preview surface. It is ignored on newer
		// ones.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		try {
			// If opening fails the screen finishes. camera may still be null here, so later
			// callbacks must check it.
			camera = Camera.open();
			if (camera == null) {
				// no back camera: the screen finishes as when opening fails
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("PlateCameraActivity", " Fail to connect to camera service");
			if (camera != null) {
				camera.release();
			}
			this.finish();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Log.i("PlateCameraActivity", "onPreviewFrame");
		pictureData = data;
		Log.i("PlateCameraActivity", "picByte=" + pictureData.length);
	}

	@Override
	protected void onResume() {
		// initCamera runs before super.onResume.
		initCamera();
		super.onResume();
		Log.i("PlateCameraActivity", "onResume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("PlateCameraActivity", "onStop");
		if (camera != null) {
			camera.release();
			camera = null;
		}
		// Leaving the screen ends it. The camera is opened only in onCreate, so it could not be
		// reopened on return.
		finish();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("PlateCameraActivity", "surfaceChanged");
		try {
			Camera.Parameters parameters = camera.getParameters();
			// 设置预览图像格式
			parameters.setPictureFormat(ImageFormat.JPEG);
			parameters.setPreviewFormat(ImageFormat.NV21);
			parameters.setPreviewSize(640, 480);

			// 设置照片尺寸
			parameters.setPictureSize(2048, 1536);

			camera.setParameters(parameters);
			camera.startPreview();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("PlateCameraActivity", "surfaceCreated");
		surfaceReady = true;
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();

		} catch (IOException e) {
			e.printStackTrace();
			camera.release();
			// Nulled so later calls skip the released camera.
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("PlateCameraActivity", "surfaceDestroyed");
		if (camera != null) {
			// Release only happens once surfaceCreated has run.
			if (surfaceReady) {
				camera.stopPreview();
				camera.release();
			}
		}
	}
}
