/*
 * Wraps one downloadable app record and drives its download and install. startDownApp checks the
 * URL, prepares AppConfig.apkDir, deletes any earlier file of the same name and hands the URL to
 * DownloadManager with a CallBack. CallBack relays the manager's events to an IDownloadListener
 * and posts the finish to the main looper, where installFile opens the system package installer.
 * The IDownload getters expose the same fields, with the file name taken from the URL's last path
 * segment.
 */
package com.app.wantoutiao.bean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.app.utils.util.NumberUtil;
import com.app.utils.util.ToastUtils;
import com.app.wantoutiao.R;
import com.app.wantoutiao.bean.game.IDownload;
import com.app.wantoutiao.config.AppConfig;
import com.app.wantoutiao.share.DownloadManager;

import java.io.File;
import java.io.InputStream;

public class App implements IDownload {
	private String name;
	private String app_url;
	private String packName;
	private String logo;
	private String describe;
	private String size;
	
	

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return the app_url
	 */
	public String getApp_url() {
		return app_url;
	}

	/**
	 * @param app_url the app_url to set
	 */
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	/**
	 * Used both to build the missing-URL dialog and to launch the installer, so it must be set
	 * through App(Context) or setmContext before startDownApp.
	 */
	Context mContext;

	public App() {

	}

	public App(Context context) {
		this.mContext = context;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the mContext
	 */
	public Context getmContext() {
		return mContext;
	}

	/**
	 * @param mContext the mContext to set
	 */
	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public void startDownApp() {
		// A null or empty URL stops here with a dialog whose confirm button only closes it, and
		// nothing is downloaded.
		if (app_url == null || app_url.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("暂时无法获取下载连接,请稍后再试");
			builder.setPositiveButton(mContext.getString(R.string.common_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						
						}
					}).show();
			return;
		}

		// The directory is created first so the manager has a place to write into.
		File dir = new File(AppConfig.apkDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The target is the URL text after its last slash. For example, .../files/a.apk gives
		// apkDir + separator + a.apk, and with no slash lastIndexOf is -1 and the whole URL is
		// used. An existing file there is removed before the new download starts.
		final String path = AppConfig.apkDir + AppConfig.fileSeparator + app_url.substring(app_url.lastIndexOf("/") + 1);
		final File file = new File(path);
		
		if (file.exists()) {
			file.delete();
		}
		
		IDownloadListener listener = new IDownloadListener() {
          	@Override
          	public void onDownloadBegin(String url) {
          		 
          	}
          	@Override
          	public void onDownloadProgress(int progress) { 
				  
          	}
          	@Override
          	public void onDownloadEnd(String path) { 
          		// Installs the File built above, not the path argument, and both name the same
          		// file in apkDir.
          		installFile(file, mContext);  
				 
          	}
          	@Override
          	public void onDownloadFail(String url) {
          		 
          	}
          };
  	  ToastUtils.showText("开始下载,请稍后");
	  // Same name rule as the target path, passed to the manager as the file name to write in
	  // apkDir.
	  int index = app_url.lastIndexOf("/");
	  String fileName ;
	  if(index < 0) {
		 fileName = app_url;
	  }else {
		 fileName = app_url.substring(index+1,app_url.length());
	  }
	  DownloadManager.getInstance().download(app_url, AppConfig.apkDir, fileName, new CallBack(listener));
	}
	
	/**
	 * Adapts the manager's IDownloadCallback to the listener built in startDownApp. Start and
	 * failure report getIUrl, and onDownloadResponse does nothing.
	 */
	class CallBack implements IDownloadCallback {
		IDownloadListener listener;
		
		public CallBack(IDownloadListener listener) {
			this.listener = listener;
		}
		@Override 
		public void onDownloadProgress(int progress) {
			listener.onDownloadProgress(progress);
		}

		@Override
		public void onDownloadStart() {
			listener.onDownloadBegin(getIUrl());
		}

		@Override
		public void onDownloadFailed(int errorCode, String message) {
			listener.onDownloadFail(getIUrl());
			ToastUtils.postToast(message);
		}

		@Override
		public void onDownloadResponse(InputStream responseStream) {

		}

		@Override
		public void onDownloadFinish(final String path) {
			// Posted to the main looper so the toasts and activity start in installFile run on the
			// UI thread, whatever thread the manager calls from.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onDownloadEnd(path);
				}
			});
		}

	}

	/**
	 * A null or missing file ends with a toast. Otherwise an ACTION_VIEW intent with the APK MIME
	 * type is started for result with request code 1000. The context is cast to Activity, so any
	 * other Context lands in the catch, which shows an error toast and deletes the file.
	 */
	final void installFile(File file, Context context) {
		if (file == null) {
			ToastUtils.showText("下载失败,请重新下载");
			return;
		}
		if (!file.exists()) {
			ToastUtils.showText("找不到文件,请重新下载");
			file.delete();
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			((Activity) context).startActivityForResult(intent,1000);
		} catch (Exception e) {
			ToastUtils.showText("安装错误");
			file.delete();
		}
	}

	@Override
	public String getIUrl() {
		return app_url;
	}

	@Override
	public String getIPath() {
		int index = app_url.lastIndexOf("/");
		String fileName ;
		if(index < 0) {
		 fileName = app_url;
		  }else {
		 fileName = app_url.substring(index+1,app_url.length());
		  }
		return fileName;
	}

	@Override
	public String getITitle() {
		return name;
	}

	@Override
	public String getIPackageName() {
		return packName;
	}

	@Override
	public String getITag() {
		return NumberUtil.hash(app_url);
	}

	@Override
	public String getIGameId() {
		// Always null for plain apps.
		return null;
	}
	
	@Override
	public String getIAppIcon(){
		return logo;
	}
	
	@Override
	public String getIGameSummary(){
		return describe;
	}
	
	@Override
	public String getISize() {
		return size;
	}

}
