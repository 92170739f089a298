/*
 * Runs a full-screen camera preview and holds the camera state that its companion handler,
 * callback and listener objects act on. onCreate sets up the surface callback, two main-looper
 * handlers and a sound pool. onResume calls initCamera, which opens the camera only once
 * surfaceReady is true, picks the picture, preview and layout sizes, and starts the preview.
 * onPause calls releaseCamera, which drops pending messages, saves the zoom level and frees the
 * camera. writeRotatedJpeg turns captured JPEG bytes upright for the display rotation, and run
 * performs a customer lookup by plate number on a worker thread, reporting to lookupHandler.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.syneto.entity.Customer;
import com.melleza.application.SupplyClientApp;
import com.melleza.net.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class TakephotoActivity extends Activity implements Runnable {

	/**
	 * Null whenever the camera is not held; initCamera and releaseCamera both test it, so a second
	 * call to either in a row does nothing.
	 */
	Camera camera = null;
	private PreviewFrameLayout previewLayout = null;
	private SurfaceHolder surfaceHolder = null;
	private ScaleGestureDetector zoomDetector = null;
	/**
	 * initCamera returns without opening the camera while this is false, so the camera is only
	 * bound once a surface exists for setPreviewDisplay.
	 */
	boolean surfaceReady = false;
	/**
	 * Stops autofocus requests from overlapping: triggerAutoFocus sets it before calling
	 * autoFocus, and releaseCamera clears it after cancelling focus.
	 */
	boolean focusing = false;
	
	/**
	 * While true, onTouchEvent stops passing touches to the pinch-zoom detector.
	 */
	boolean touchBlocked = false;
	
	// sounds
	private SoundPool soundPool;
	/**
	 * Sound ids indexed by playSound; onCreate fills slots 0 to 2 (focus ok, focus error,
	 * shutter).
	 */
	private int[] soundIds = new int[8];
	
	private TakephotoAutoFocusCallback autoFocusListener = new TakephotoAutoFocusCallback(this);	
	PlateRecogServiceConnection recogConnection = new PlateRecogServiceConnection(this);
	
    /**
     * scheduleMessage posts delayed empty message 0 here; releaseCamera removes that message and
     * drops the reference.
     */
    private TakephotoHandler previewHandler = null;
    /**
     * Receives the result of the customer lookup started by run; releaseCamera removes its pending
     * messages 0 and 1.
     */
    private CustomerTypeHandler lookupHandler = null;
    /**
     * Set by initCamera to the chosen picture size; both stay 0 until the camera has been set up
     * once.
     */
    int pictureWidth = 0;
    int pictureHeight = 0;
    int count;
    int lastZoom;
    ProgressDialog progressDialog;
    String plateNo = null;
    Customer customer = new Customer();
    /**
     * Where the photo is saved, set in onCreate by initOutputUri.
     */
    Uri outputUri;
    
    /**
     * 选取和原始图像尺寸最接近的图像尺寸
     */
    private Size chooseSize(Size baseSize) {
    	Parameters params = camera.getParameters();
    	List<Size> allSizes = params.getSupportedPreviewSizes();
    	List<CameraSizeComparable> collections = new ArrayList<CameraSizeComparable>();
    	for (Size size : allSizes) {
    		// Each supported preview size is wrapped together with baseSize, so the sort order
    		// comes from CameraSizeComparable's compareTo against that base.
    		collections.add(new CameraSizeComparable(this, size, baseSize));
    	}
    	CameraSizeComparable[] ar = collections.toArray(new CameraSizeComparable[0]);
    	Arrays.sort(ar);
    	// The first element after sorting is returned; an empty supported list would make ar[0]
    	// throw.
    	return ar[0].size;
    }

    /**
     * Prefers macro, then auto, then fixed; returns null when none of the three is listed, and
     * initCamera then leaves the focus mode unchanged.
     */
    private String chooseFocusMode(List<String> modes) {
    	String mode = null;
    	if (modes.contains(Parameters.FOCUS_MODE_MACRO)) {
    		mode = Parameters.FOCUS_MODE_MACRO;
    	} else if (modes.contains(Parameters.FOCUS_MODE_AUTO)) {
    		mode = Parameters.FOCUS_MODE_AUTO;
    	} else if (modes.contains(Parameters.FOCUS_MODE_FIXED)) {
    		mode = Parameters.FOCUS_MODE_FIXED;
    	}
    	return mode;
    }
    
    private void initOutputUri() {
    	// Any extras at all select the caller's MediaStore.EXTRA_OUTPUT, so extras without that
    	// key leave outputUri null; with no extras the photo goes to plate.jpg in the yryj folder
    	// on external storage.
    	Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	outputUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
		} else {
		    String dir = Environment.getExternalStorageDirectory() + "/yryj";
			String path = dir + "/plate.jpg";
			outputUri = Uri.fromFile(new File(path));
		}
        Log.v("TakephotoActivity", "save uri is " + outputUri);
    }
    
    final void scheduleMessage(int millis) {
    	// Only message 0 is used, which lets releaseCamera cancel every pending post by that one
    	// id.
    	previewHandler.sendEmptyMessageDelayed(0, millis);
    }
    
    final void playSound(int ix, int loop) {
    	if (soundPool!=null) {
    		// ix indexes soundIds and loop goes straight to SoundPool.play (0 plays once, -1
    		// repeats); volume is 0.1 on both channels at normal rate.
    		soundPool.play(soundIds[ix], 0.1f, 0.1f, 0, loop, 1f);
    	}
    }
    final void showAlert(String msg) {
    	// msg is used as both title and message; the OK button hands control to
    	// TakephotoDialogClickListener.
    	new AlertDialog.Builder(this).setIcon(R.drawable.icon_complete)
		.setTitle(msg).setMessage(msg).setCancelable(false)//覆盖返回键
		.setPositiveButton(getString(R.string.ok),new TakephotoDialogClickListener(this))	 
		.show();
    }
    
    final boolean writeRotatedJpeg(byte[] imageData, OutputStream os, IntPair size) throws IOException {
    	
    	int degree = 0;
    	// Maps display rotation to a clockwise image rotation: 0 gives 90, 90 gives 180, 180 gives
    	// 270, and 270 leaves degree at 0 so the bytes are written unchanged.
    	switch (this.getWindowManager().getDefaultDisplay().getRotation()) {
	    	case Surface.ROTATION_0:
	    		Log.d("TakephotoActivity", "rotation 0");
	    		degree = 90;
	    		break;
	    	case Surface.ROTATION_90:
	    		Log.d("TakephotoActivity", "rotation 90");
	    		degree = 180;
	    		break;
	    	case Surface.ROTATION_180:
	    		Log.d("TakephotoActivity", "rotation 180");
	    		degree = 270;
	    		break;
	    	case Surface.ROTATION_270:
	    		Log.d("TakephotoActivity", "rotation 270");
	    		break;
    	}
    	
    	if (degree==0) {
    		// 不需要旋转
    		os.write(imageData);
    	} else {
    		// 进行旋转
    		// 从0度开始到任何一次90度旋转图像的时候，都需要将图像的宽高反过来
    		if (degree==90||degree==270) {
    			// Only quarter turns swap size in place, so the caller sees the rotated
    			// dimensions; a 180 degree turn keeps width and height as they are.
    			size.swap();
    		}
    		
    		Bitmap originalImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    		Log.d("TakephotoActivity", "rotate image (" + originalImage.getWidth() + ", " + originalImage.getHeight() + ") for " + degree + " degrees");
    		
    		// Setup matrix to rotate.
    		Matrix matrix = new Matrix();
        	matrix.postRotate(degree);
        	// Rotate the Bitmap.
        	Bitmap rotatedBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
        	
        	// The source is recycled as soon as the rotated copy exists, so its pixels are freed
        	// before JPEG compression allocates more memory.
        	originalImage.recycle();
        	ByteArrayOutputStream jpegRotated = new ByteArrayOutputStream();
        	// Re-encodes at quality 100 into memory, then writes the whole buffer to os in one
        	// call; os is left open for the caller.
        	rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , jpegRotated);
        	rotatedBitmap.recycle();
        	
        	os.write(jpegRotated.toByteArray());
    	}
    	// Returns true on every path; failures surface only as IOException.
    	return true;
    }

    // 根据原始图像尺寸和手机屏幕尺寸计算预览框的最佳尺寸
    private Size computeLayoutSize(Size previewSize) {
    	
    	// Enlarges one side of the screen size so it matches the preview's aspect ratio; the other
    	// side stays at the screen's size.
    	int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;
        double phoneRatio = (double) displayWidth / displayHeight;
        double previewRatio = (double) previewSize.width / previewSize.height;
        // 屏幕与预览尺寸方向不一致时，按预览尺寸的高宽比计算
        boolean useBaseMax = (phoneRatio>1&&previewRatio<1)||(phoneRatio<1&&previewRatio>1);
        // When screen and preview differ in orientation, the ratio is flipped; e.g. a 640x480
        // preview (1.333) on a 1080x1920 portrait screen uses 0.75.
        if (useBaseMax) {
        	previewRatio = (double) previewSize.height / previewSize.width;
        }
        
        // Only ever grows a dimension, so the layout covers the screen and may overflow it on one
        // axis; e.g. ratio 0.75 against phoneRatio 0.5625 gives width 1920*0.75 = 1440, so
        // 1440x1920.
        if (phoneRatio < previewRatio) {
        	displayWidth = (int) (displayHeight * previewRatio );
        } else if (phoneRatio > previewRatio) {
        	displayHeight = (int) (displayWidth / previewRatio );
        }
        // Camera.Size is an inner class, so it must be built through an open camera instance.
        return camera.new Size(displayWidth, displayHeight);
    }
    
    private void resetPreview() {
    }
    
    private int toleranceWidth = 640;
    /**
     * Picks the supported picture size whose width is nearest toleranceWidth (640), ignoring
     * height; the strict comparison keeps the earlier entry on a tie, e.g. widths 600 and 680 both
     * differ by 40 and the first listed wins.
     */
    private Size choosePictureSize() {
    	Parameters params = camera.getParameters();
    	List<Size> supportSizes = params.getSupportedPictureSizes();
    	Size currentSize = supportSizes.get(0);
    	double minimumDiff = Double.MAX_VALUE;
    	for (Size size : supportSizes) {
    		if (Math.abs(size.width-toleranceWidth)<minimumDiff) {
    			currentSize = size;
    			minimumDiff = Math.abs(size.width-toleranceWidth);
    		}
    	}
    	return currentSize;
    }
    
    /**
     * Returns false only when the camera cannot be opened or bound to the surface, which makes
     * onResume finish the activity; the two early returns report true without opening anything.
     */
    final boolean initCamera() {
    	
    	if (camera != null) {
    		Log.w("TakephotoActivity", "initCamera(): camera already initialized");
    		return true;
    	}
    	
    	if (!surfaceReady) {
    		Log.w("TakephotoActivity", "initCamera(): surface not created");
    		return true;
    	}
    	
    	try {
    		camera = Camera.open();
			Log.d("TakephotoActivity", "camera opened");
    	} catch (RuntimeException ex) {
    		Log.e("TakephotoActivity", "Error openning camera: " + ex.getMessage());
    		return false;
    	}
    	
        resetPreview();
    	
    	// Order matters: the preview size is matched to the chosen picture size, and the layout
    	// size is derived from that preview size so the on-screen frame keeps the preview's
    	// aspect.
    	Size pictureSize = choosePictureSize();
    	Size previewSize = chooseSize(pictureSize);
    	Size layoutSize = computeLayoutSize(previewSize);
    	
    	Log.d("TakephotoActivity", "picture size: " + pictureSize.width + " x " + pictureSize.height);
        Log.d("TakephotoActivity", "preview size: " + previewSize.width + " x " + previewSize.height);
        Log.d("TakephotoActivity", "layout size: " + layoutSize.width + " x " + layoutSize.height);
        
    	// The frame view is resized first; requestLayout and invalidate make the new size take
    	// effect.
    	previewLayout.setPreviewSize(layoutSize.width, layoutSize.height);
    	previewLayout.requestLayout();
    	previewLayout.invalidate();

    	Parameters params = camera.getParameters();
    	
    	params.setPictureSize(pictureSize.width, pictureSize.height);//固定照片大小
    	this.pictureWidth = pictureSize.width;
    	this.pictureHeight = pictureSize.height;
        
        params.setPreviewSize(previewSize.width, previewSize.height);
        
        // Maps display rotation to preview rotation: 0 gives 90, 90 gives 0, 180 gives 270, 270
        // gives 180.
        int degree = 0;
    	switch (this.getWindowManager().getDefaultDisplay().getRotation()) {
	    	case Surface.ROTATION_0:
	    		degree = 90;
	    		break;
	    	case Surface.ROTATION_90:
	    		degree = 0;
	    		break;
	    	case Surface.ROTATION_180:
	    		degree = 270;
	    		break;
	    	case Surface.ROTATION_270:
	    		degree = 180;
	    		break;
    	}
    	camera.setDisplayOrientation(degree);
        
        String focus = chooseFocusMode(params.getSupportedFocusModes());
        if (focus != null) {
        	params.setFocusMode(focus);
        }
        
        // The torch always starts off, matching the light button's off background set below.
        params.setFlashMode(Parameters.FLASH_MODE_OFF); // 关闭闪光灯
        
        // 恢复上次的缩放设置
        params.setZoom(this.getPreferences(MODE_PRIVATE).getInt("zoom", 0));
        
        // The zoom read from preferences defaults to 0 and is the value releaseCamera last saved;
        // all parameter changes are committed together in this one call.
        camera.setParameters(params);
        
        // The pinch detector exists only when zoom is supported; otherwise onTouchEvent never
        // feeds it.
        if (params.isZoomSupported()) {
        	zoomDetector = new ScaleGestureDetector(this.getApplicationContext(), new ZoomScaleListener(this)); 
        }
        
        Button btnLight = (Button)findViewById(R.id.iblight);
        // Resets the light button to its off look, because the flash mode was just set to off.
        btnLight.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_tp_lightbtn));
        
        try {
			// The preview is bound to the holder captured in onCreate; startPreview must follow
			// setPreviewDisplay.
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException ioe) {
			Log.e("TakephotoActivity", "Error setting camera preview: " + ioe.getMessage());
			return false;
		}
		camera.startPreview();
		Log.d("TakephotoActivity", "preview started");
		return true;
	}
    
  //释放相机资源
    private void releaseCamera() {
    	if (camera != null) {
    		
    		// Pending messages are dropped first, so no delayed message arrives while the camera
    		// is being torn down.
    		if (previewHandler!=null) {
    			if (previewHandler.hasMessages(0)) {
    				previewHandler.removeMessages(0);
    			}
    			previewHandler = null;
    		}
    		
    		if (lookupHandler!=null) {
    			if (lookupHandler.hasMessages(0)) {
    				lookupHandler.removeMessages(0);
    			}
    			if (lookupHandler.hasMessages(1)) {
    				lookupHandler.removeMessages(1);
    			}
    			lookupHandler = null;
    		}
    		
    		zoomDetector = null;
    		
    		// Focus is cancelled and the preview stopped before release; focusing is cleared so a
    		// later triggerAutoFocus can start again.
    		camera.cancelAutoFocus();
    		focusing = false;
					
			camera.stopPreview();
			
			Log.d("TakephotoActivity", "preview stopped");
			
			// 记录缩放设置
			int zoom = camera.getParameters().getZoom();
			// The zoom is read before release, since a released camera can no longer be queried;
			// commit writes it at once under the key initCamera reads.
			getPreferences(MODE_PRIVATE).edit().putInt("zoom", zoom).commit();
			
			camera.release();
			camera = null;
			
			Log.d("TakephotoActivity", "camera released");
    	}
	}
    
    /**
     * 触发自动聚焦
     */
    final boolean triggerAutoFocus() {
		// Returns true only when a new autoFocus request was started; false when there is no
		// camera or a focus is still running.
		boolean triggered = false;
		if (camera != null && focusing==false) {
			focusing = true;
			camera.autoFocus(autoFocusListener);
			triggered = true;
		}
		return triggered;
    }
    
    public void btnBckOnclick(View v){
    	this.setResult(Activity.RESULT_CANCELED);
		this.finish();
    }
    
    public void btnLightOnclick(View v) {
    	if (camera!=null) {
	    	switch (v.getId()) {
		    case R.id.iblight:
		    	Parameters params = camera.getParameters();
		    	List<String> flashes = params.getSupportedFlashModes();
		    	String currentFlash = params.getFlashMode();
		    	// Toggles only between off and torch, and only when the target mode is supported;
		    	// any other current mode, or a device reporting no flash modes, changes nothing.
		    	// The button background follows the chosen state.
		    	if (flashes!=null&&currentFlash!=null) {
		    		boolean hasTorch = false;
		    		boolean hasOff = false;
		    		for (int k=0; k<flashes.size(); k++) {
		    			if (flashes.get(k).equals(Parameters.FLASH_MODE_TORCH)) {
		    				hasTorch = true;
		    			}
		    			if (flashes.get(k).equals(Parameters.FLASH_MODE_OFF)) {
		    				hasOff = true;
		    			}
		    		}
		    		Button btnlight = (Button)findViewById(R.id.iblight);
		    		if (currentFlash.equals(Parameters.FLASH_MODE_OFF)&&hasTorch) {
		    			params.setFlashMode(Parameters.FLASH_MODE_TORCH);// 开启亮光
		    			camera.setParameters(params);
		    			btnlight.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_tp_lightonbtn));
		    		} else if (currentFlash.equals(Parameters.FLASH_MODE_TORCH)&&hasOff) {
		    			params.setFlashMode(Parameters.FLASH_MODE_OFF);// 关闭亮光
		    			camera.setParameters(params);
		    			btnlight.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_tp_lightbtn));
		    		}
		    	}
		    	break;    		
	    	}
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("TakephotoActivity", "->onCreate()");
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_takephoto);
		
		initOutputUri();
		
		previewLayout = (PreviewFrameLayout) this.findViewById(R.id.cameraPreview);
		surfaceHolder = previewLayout.getHolder();
		// The callback receives the surface's lifecycle events; initCamera waits for the
		// surfaceReady flag.
		surfaceHolder.addCallback(new PreviewSurfaceCallback(this));
		// Older platform versions need this type for camera preview surfaces; later versions set
		// it themselves.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		// 创建消息处理对象
		previewHandler = new TakephotoHandler(this, Looper.getMainLooper());
		lookupHandler = new CustomerTypeHandler(this, Looper.getMainLooper());
		
		// With maxStreams 1, at most one of these sounds plays at a time; loading is asynchronous,
		// so a sound played before its load finishes stays silent.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
    	soundIds[0] = soundPool.load(getBaseContext(), R.raw.autofocus_ok, 0);
    	soundIds[1] = soundPool.load(getBaseContext(), R.raw.autofocus_error, 0);
    	soundIds[2] = soundPool.load(getBaseContext(), R.raw.shutter, 0);
		
		// 屏幕常亮
  		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Log.d("TakephotoActivity", "<-onCreate()");
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
	    switch (keyCode) {
	    	case KeyEvent.KEYCODE_BACK:
	    		// Back finishes with RESULT_CANCELED, the same result as btnBckOnclick; other keys
	    		// go to the superclass.
	    		this.setResult(Activity.RESULT_CANCELED);
	    		this.finish();
	    		break;
	    	default:
	    		handled = super.onKeyDown(keyCode, event);
	    }
	    
	    return handled;
	} 
	
	@Override
	protected void onPause() {
		Log.d("TakephotoActivity", "->onPause()");
		// The camera is released on every pause so other apps can open it; onResume opens it
		// again.
		releaseCamera();
		super.onPause();
		Log.d("TakephotoActivity", "<-onPause()");
	}

	@Override
	protected void onResume() {
		Log.d("TakephotoActivity", "->onResume()");
		super.onResume();	
		// false means the camera could not be opened or attached, so the activity returns
		// RESULT_CANCELED to its caller.
		if (!initCamera()) {
			// 退出
			this.setResult(Activity.RESULT_CANCELED);
			this.finish();		
		}
		
		Log.d("TakephotoActivity", "<-onResume()");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (zoomDetector!=null&&touchBlocked==false) {
			zoomDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void run() {
		SupplyClientApp app = (SupplyClientApp)getApplication();
		// Runs on a worker thread; the lookup sends the logged-in user's number, plateNo and
		// customer, and reports through lookupHandler.
		ApiClient.consumeInfo(this, lookupHandler, this.customer, app.getLoginUser().getsNo(),
				this.plateNo);
	}

}
