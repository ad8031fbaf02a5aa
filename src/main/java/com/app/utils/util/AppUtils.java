/*
 * Static helpers that report app and device facts and work with other installed apps. Version
 * name, version code, device id, SDK level and subscriber id are looked up through the context
 * that ContextHolder holds. Each is cached in a static field, so later calls skip the system
 * lookup. The last two methods use the caller's Context instead: one checks whether a package is
 * installed, and the other starts that package's launcher activity.
 */
package com.app.utils.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * App信息工具类
 */
public class AppUtils {

	/**
	 * 0 means not yet loaded; a failed lookup leaves it 0, so the next call tries again.
	 */
	private static int versionCode;
	private static String versionName;
	private static String deviceId;
	/**
	 * "sim" marks "not yet queried". A query that returns null replaces it, and null is then
	 * returned from then on. A query that throws keeps "sim", so the next call retries.
	 */
	private static String subscriberId = "sim";
	private static int sdkInt;

	/**
	 * 获取APP版本名
	 */
	public static String getVersionName() {
		// Null or empty triggers the lookup. On failure "error" is stored, which is non-empty, so
		// later calls return "error" without retrying.
		if (TextUtils.isEmpty(versionName)) {
			try {
				PackageInfo info = ContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(ContextHolder.getInstance().getContext().getPackageName(), 0);
				versionName = info.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				versionName = "error";
			}
		}
		return versionName;
	}

	/**
	 * 获取APP版本号
	 */
	public static int getVersionCode() {
		if (versionCode == 0) {
			try {
				PackageInfo info = ContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(ContextHolder.getInstance().getContext().getPackageName(), 0);
				versionCode = info.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				versionCode = 0;
			}
		}
		return versionCode;
	}

	/**
	 * 获取设备号
	 */
	public static String getDeviceId() {

		// The permission is checked on every call. Without READ_PHONE_STATE the cache is reset to
		// "". With it, the service is queried only while the cached value is empty; a null result
		// leaves it empty, so the query repeats.
		if (PackageManager.PERMISSION_GRANTED != android.support.v4.content.ContextCompat.checkSelfPermission(ContextHolder.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE)) {
			deviceId = "";
		} else {
			if (TextUtils.isEmpty(deviceId)) {
				TelephonyManager telephonyManager = (TelephonyManager) ContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					deviceId = telephonyManager.getDeviceId();
				}
			}
		}

		return deviceId;
	}

	/**
	 * 获取手机系统信息
	 */
	public static String getDeviceModelInfo() {
		// Joins model, release and SDK string with "--" between them.
		return Build.MODEL + "--" + Build.VERSION.RELEASE + "--" + Build.VERSION.SDK;
	}

	/**
	 * 获取设备制造商和型号
	 * @return MANUFACTURER MODEL
	 */
	public static String getManufacturerModel() {
		// Concatenated with no separator between manufacturer and model.
		return Build.MANUFACTURER + Build.MODEL;
	}

	/**
	 * 获取系统API Level
	 */
	public static int getSdkInt() {
		if (sdkInt == 0) {
			sdkInt = Build.VERSION.SDK_INT;
		}
		return sdkInt;
	}

	/**
	 * 获取SIM卡用户标识(IMSI)
	 */
	public static String getSubscriberId() {
		if (TextUtils.equals(subscriberId, "sim")) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) ContextHolder.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
				subscriberId = telephonyManager.getSubscriberId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return subscriberId;
	}

	/**
	 * 判断一个App是否已安装
	 * @param context 上下文
	 * @param packageName 包名
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean installed = false;
		// A null context or empty package name returns false without a lookup;
		// NameNotFoundException also yields false.
		if (context != null && !TextUtils.isEmpty(packageName)) {
			PackageInfo packageInfo;
			try {
				packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				packageInfo = null;
			}
			if (packageInfo != null) {
				installed = true;
			}
		}
		return installed;
	}

	/**
	 * 启动一个App
	 * @param packageName 包名
	 */
	public static void launchApp(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An unknown package, or any exception during lookup, leaves packageInfo null and the
		// method does nothing.
		if (packageInfo == null) {

		} else {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(packageInfo.packageName);

			// Matches only MAIN/LAUNCHER activities inside that package.
			List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

			// 没有启动Activity的应用返回空列表
			ResolveInfo resolveInfo = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
			// Starts only the first match. FLAG_ACTIVITY_NEW_TASK is needed when the given context
			// is not an Activity.
			if (resolveInfo != null) {
				String pkgName = resolveInfo.activityInfo.packageName;

				String className = resolveInfo.activityInfo.name;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(pkgName, className);

				intent.setComponent(cn);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
}
