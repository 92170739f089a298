/*
 * Handles the version file downloaded by UpdateManager.checkUpdate. It parses the XML at
 * UpdateManager.versionFilePath with dom4j, reads the first version element and every change
 * element, and compares the version with the installed version name. Equal versions are reported
 * by a message or, without a handler, by an optional dialog. Any difference opens a dialog
 * offering upgrade or exit, and cancelling it kills the app. A failed download does nothing, and
 * parse errors are only printed.
 */
package com.melleza.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.config.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

class UpdateCallback extends RequestCallBack<File> {
	private final Context context;
	private final Handler handler;
	private final boolean silent;

	UpdateCallback(final Context context, final Handler handler, final boolean silent) {
		this.context = context;
		this.handler = handler;
		this.silent = silent;
	}

	@Override
	public void onFailure(final HttpException exception, final String error) {
	}

	@Override
	public void onSuccess(final ResponseInfo<File> response) {
		final SAXReader reader = new SAXReader();
		try {
			// Turning off external entities keeps the parser from loading outside content named in
			// the downloaded file; a parser without these features is used as it is.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (final SAXException e) {
			// the parser may not support these features
		}
		try {
			final Document document = reader.read(new File(UpdateManager.versionFilePath));
			final Element root = document.getRootElement();
			// "//version" searches the whole document and takes the first match. If there is none,
			// versionNode is null and the catch below swallows the resulting exception.
			final Node versionNode = root.selectSingleNode("//version");
			final List<Node> changeNodes = root.selectNodes("//change");

			final String oldVersion = AppConfig.getVersionName(context);
			final String newVersion = versionNode.getStringValue();

			int index = 1;
			String changeInfo = "";
			// Numbers the change notes from 1; for example, notes "a" and "b" become "1. a\n2.
			// b\n".
			for (final Node node : changeNodes) {
				changeInfo += index + ". " + node.getStringValue() + "\n";
				index++;
			}

			// Exact string comparison, so any difference, including an older server version,
			// counts as a new version.
			if (oldVersion.equals(newVersion)) {
				// 版本一致
				if (handler != null) {
					final Message message = handler.obtainMessage();
					message.what = 1;
					handler.sendMessage(message);
				} else {
					// With no handler, silent true shows the already-latest dialog and false shows
					// nothing.
					if (silent) {
						new AlertDialog.Builder(context).setTitle("提示").setMessage("您所用的已经是最新版本")
								.setPositiveButton("确定", null).show();
					}
				}
			} else {
				// 有新版本
				new AlertDialog.Builder(context)
						.setTitle("提示")
						.setMessage(
								"发现新版本" + newVersion + "\n为了正常使用请立即更新\n谢谢!\n\n"
										+ "更新信息:\n" + changeInfo)
						.setPositiveButton("现在升级", new UpdateClickListener(this, context))
						.setNegativeButton("退出应用", new ExitClickListener(this))
						.setOnCancelListener(new CancelListener(this)).show();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
