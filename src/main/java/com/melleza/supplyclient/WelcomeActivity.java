/*
 * Login screen that also restores and auto-submits saved credentials. onCreate starts an update
 * check reporting to WelcomeDispatchHandler and shows updateDialog. loadSavedLogin binds the
 * views, creates the yryj folder on external storage, fills the fields from loginfile2.login, and
 * if loginfile.login exists fills them again and logs in at once. Pressing login rewrites both
 * files with the typed name and password; run then calls ApiClient.login on a worker thread and
 * LoginResultHandler receives the outcome.
 */
package com.melleza.supplyclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melleza.net.ApiClient;
import com.melleza.util.InputValidator;
import com.melleza.util.ToastUtil;
import com.melleza.util.UpdateManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WelcomeActivity extends Activity implements View.OnClickListener, Runnable  {
	private Button loginButton;
	private EditText nameEdit;
	EditText pwdEdit;
	
	ProgressDialog loginDialog;//定义一个加载进度框
	ProgressDialog updateDialog;//定义一个更新数据dialog
	Handler handler = new LoginResultHandler(this);
	
	private String dataDir;
	Context context = null;
	
	/**
	 * Needs the activity_welcome layout already set, because it looks up the views by id.
	 */
	final void loadSavedLogin() {
		context = this;
		//检测SD卡是否存在可读写  
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdcardDir = Environment.getExternalStorageDirectory().toString();
            dataDir = sdcardDir + "/yryj";
            File dataDirFile = new File(dataDir);
            // mkdir creates only the final directory level.
            if (!dataDirFile.isDirectory()) {
                dataDirFile.mkdir();// 创建文件夹
            }
        }
		
		//注册登录按钮Click事件处理
		loginButton = (Button)findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
		
		nameEdit = (EditText)findViewById(R.id.etName);//根据ID从布局文件中创建View对象
		pwdEdit = (EditText)findViewById(R.id.etPsd);//根据ID从布局文件中创建View对象
		
		// Both fields accept numeric input only.
		nameEdit.setInputType(InputType.TYPE_CLASS_NUMBER); //是否是数字
		pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		//读取登录的配置文件2
		File loginFile2 = privateLoginFile("loginfile2.login");
		RandomAccessFile raf2 = null;
		try {
			// Each file holds two writeUTF strings, name then password, read back in that order; a
			// short or corrupt file throws and is only logged, leaving the fields as far as they
			// were filled.
			if (loginFile2.exists()) {
				raf2 = new RandomAccessFile(loginFile2, "rw");
				//获取登录文件数据  
				nameEdit.setText(raf2.readUTF());
				pwdEdit.setText(raf2.readUTF());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (raf2 != null) {
				try {
					raf2.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		//读取登录的配置文件,用户上次已存在登陆成功的信息
		File loginFile = privateLoginFile("loginfile.login");
		RandomAccessFile raf = null;
		try {
			// Read second, so its values overwrite those from loginfile2.login when both exist;
			// its presence alone starts an automatic login.
			if (loginFile.exists()) {
				//打开登录文件  
				raf = new RandomAccessFile(loginFile, "rw");
				//获取登录文件数据  
				nameEdit.setText(raf.readUTF());
				pwdEdit.setText(raf.readUTF());
				
				//显示“正在载入”
				this.loginDialog = ProgressDialog.show(this,"","正在登录，请稍后...", true, false);
				//启动线程加载远程数据
				new Thread(this).start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
    final void showAlert(String msg){
    	new AlertDialog.Builder(this).setIcon(R.drawable.icon_complete)
		.setTitle(msg).setMessage(msg).setCancelable(false)//覆盖返回键
		.setPositiveButton(getString(R.string.ok),new WelcomeDialogClickListener(this))	 
		.show();
    }
    
    private boolean isInputValid() {
		return InputValidator.isNotEmpty(nameEdit) && InputValidator.isNotEmpty(pwdEdit);
	}
    
    private File privateLoginFile(String name) {
		// Both login files live in the app's internal files directory, not in the external folder
		// created above.
		return new File(getFilesDir(), name);
	}
    
  //登录按钮的Click事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			if (isInputValid()){
				//用户名和密码不为空时
				File loginFile = privateLoginFile("loginfile.login");
				Log.i("mytest", loginFile.getAbsolutePath());
				RandomAccessFile raf = null;
				try {
					//存在则删除
					if (loginFile.exists()) {
						//删除原来的文件信息
						loginFile.delete();
					}
					raf = new RandomAccessFile(loginFile, "rw");
					//向登录文件中写入数据
					raf.writeUTF(nameEdit.getText().toString());
					raf.writeUTF(pwdEdit.getText().toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally { //一定要关闭  
					if (raf != null) {
						try {
							raf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				//保存最后一次正确登陆的帐号
				File loginFile2 = privateLoginFile("loginfile2.login");
				Log.i("mytest", loginFile2.getAbsolutePath());
				RandomAccessFile raf2 = null;
				try {
					//存在则删除
					if (loginFile2.exists()) {
						//删除原来的文件信息
						loginFile2.delete();
					}
					raf2 = new RandomAccessFile(loginFile2, "rw");
					//向登录文件中写入数据
					raf2.writeUTF(nameEdit.getText().toString());
					raf2.writeUTF(pwdEdit.getText().toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally { //一定要关闭  
					if (raf2 != null) {
						try {
							raf2.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				//显示“正在载入”
				this.loginDialog = ProgressDialog.show(this,"","正在登录，请稍后...", true, false);
				//启动线程加载远程数据
				new Thread(this).start();
			} else {

			    String str = "请输入用户名和密码";
			    //提示警告信息
			    ToastUtil.makeToast(this,str, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	//重载onCreate()方法  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载XML文件
		setContentView(R.layout.activity_welcome);
		
		//检查更新
		UpdateManager.checkUpdate(this, false,new WelcomeDispatchHandler(this));
		// Shown right after the check starts, and non-cancelable.
		this.updateDialog = ProgressDialog.show(this,"","正在检查更新，请稍后...", true, false);
	}
	
	
	@Override
	public void run() {
		//调用API执行登录操作
		ApiClient.login(handler,nameEdit.getText().toString(), pwdEdit.getText().toString());
	}
}
