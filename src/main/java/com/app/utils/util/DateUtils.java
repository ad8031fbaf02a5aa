/*
 * Turns timestamps given as decimal strings of epoch seconds into display strings in the default
 * time zone and locale. It multiplies by 1000 to get milliseconds before formatting. It also
 * builds today/yesterday labels relative to the current clock, formats the current or a day-offset
 * date, parses a slash date back to milliseconds, and turns a seconds count into HH:mm:ss. Most
 * methods make their own formatter per call; a few share the static formatters.
 */
package com.app.utils.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	/**
	 * Shared instances reused by formatWeekDate, formatHourMinute and formatDotDateOrEmpty rather
	 * than created per call.
	 */
	private static SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy.MM.dd  EEEE");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");

	/**
	 * 年-月-日  - 时:分
	 * @param date 秒
	 */
	public static String formatDateTimeMinute(String date) {
		String s = "";
		// Both an empty string and the literal text "null" give "". A value such as "1600000000"
		// becomes 1600000000000 ms.
		if(!TextUtils.isEmpty(date) && !"null".equals(date)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s = simpleDateFormat.format(new Date(Long.valueOf(date) * 1000));
		}
		return s;
	}

	/**
	 * 年-月-日  - 时:分:秒
	 * @param date 秒
	 */
	public static String formatDateTimeSecond(String date) {
		// No guard here: null or non-numeric input throws NumberFormatException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(new Date(Long.valueOf(date) * 1000));
	}

	/**
	 * yyyy.MM.dd 年.月.日
	 * @param date 秒
	 */
	public static String formatDotDate(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		return simpleDateFormat.format(new Date(Long.valueOf(date) * 1000));
	}

	/**
	 * 格式化为dd类型
	 * @param date 秒
	 */
	public static String formatDay(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		try {
			// Only a parse failure is caught, and it returns null rather than "".
			return formatter.format(new Date(Long.valueOf(date) * 1000));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化为yyyy类型
	 * @param date 秒
	 */
	public static String formatYear(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		return formatter.format(new Date(Long.valueOf(date) * 1000));
	}

	/**
	 * 格式化为月日
	 * @param date 秒
	 */
	public static String formatMonthDay(String date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
		return formatter.format(new Date(Long.valueOf(date) * 1000));
	}

	/**
	 * 相对时间  - 时:分
	 * @param date 秒
	 */
	public static String formatRelativeTimeMinute(String date) {
		String s = "";
		if(TextUtils.isEmpty(date) || "null".equals(date)) {
			return s;
		}
		// Both now and the target are split into [year, month, day, hour, minute]. Year, month and
		// day are compared as zero-padded strings. "Yesterday" is found only inside the same
		// month: current day 15 with target day 14 gives 昨天 plus HH:mm. A target on the last day
		// of the previous month falls through to the MM-dd form.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String currentDate = formatter.format(new Date(System.currentTimeMillis()));
		String[] currentDateTime = currentDate.split("-");
		String[] dateTime = formatter.format(new Date(Long.valueOf(date) * 1000)).split("-");
		if (currentDateTime[0].equals(dateTime[0])) {
			if (currentDateTime[1].equals(dateTime[1])) {
				if (currentDateTime[2].equals(dateTime[2])) {
					s = "今天 " + dateTime[3] + ":" + dateTime[4];
				} else {
					int today = Integer.parseInt(currentDateTime[2]);
					int day = Integer.parseInt(dateTime[2]);
					if (today - day == 1) {
						s = "昨天" + dateTime[3] + ":" + dateTime[4];
					} else {
						s = dateTime[1] + "-" + dateTime[2] + " " + dateTime[3] + ":" + dateTime[4];
					}
				}
			} else {
				s = dateTime[1] + "-" + dateTime[2] + " " + dateTime[3] + ":" + dateTime[4];
			}
		} else {
			s = dateTime[1] + "-" + dateTime[2] + " " + dateTime[3] + ":" + dateTime[4];
		}
		return s;
	}

	/**
	 * 相对时间  - 时:分
	 * @param date 秒
	 */
	public static String formatRelativeTimeFull(String date) {
		String s = "";
		if(TextUtils.isEmpty(date) || "null".equals(date)) {
			return s;
		}
		// Same comparison as formatRelativeTimeMinute, but results that are neither today nor
		// yesterday include the year.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		String currentDate = formatter.format(new Date(System.currentTimeMillis()));
		String[] currentDateTime = currentDate.split("-");
		String[] dateTime = formatter.format(new Date(Long.valueOf(date) * 1000)).split("-");
		if (currentDateTime[0].equals(dateTime[0])) {
			if (currentDateTime[1].equals(dateTime[1])) {
				if (currentDateTime[2].equals(dateTime[2])) {
					s = "今天 " + dateTime[3] + ":" + dateTime[4];
				} else {
					int today = Integer.parseInt(currentDateTime[2]);
					int day = Integer.parseInt(dateTime[2]);
					if (today - day == 1) {
						s = "昨天" + dateTime[3] + ":" + dateTime[4];
					} else {
						s = dateTime[0] + "-" + dateTime[1] + "-" + dateTime[2] + " " + dateTime[3] + ":" + dateTime[4];
					}
				}
			} else {
				s = dateTime[0] + "-" + dateTime[1] + "-" + dateTime[2] + " " + dateTime[3] + ":" + dateTime[4];
			}
		} else {
			s = dateTime[0] + "-" + dateTime[1] + "-" + dateTime[2] + " " + dateTime[3] + ":" + dateTime[4];
		}
		return s;
	}

	/**
	 * 格式化时分
	 * @param date 秒  如  16:20
	 */
	public static String formatHourMinute(long date) {
		// Takes seconds as a long, so no string parsing happens.
		return timeFormat.format(new Date(date * 1000));
	}

	/**
	 * 格式化时分  秒
	 * @param date 秒  如21:03:00
	 */
	public static String formatTimeOfDay(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		return simpleDateFormat.format(new Date(Long.valueOf(date) * 1000));
	}

	/**
	 * 格式化月日 时分 秒
	 * @param date 秒  如03-26 21:03:00
	 */
	public static String formatMonthDayTime(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
		return simpleDateFormat.format(new Date(Long.valueOf(date) * 1000));
	}

	/**
	 * 格式化当前日期
	 * @param pattern 指定时间格式
	 */
	public static String formatNow(String pattern) {
		// An invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException.
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 格式化指定偏移的日期
	 * @param pattern 指定时间格式 
	 * @param offset  偏移量 如负1，则表示前一天，如正1，则表示明天
	 */
	public static String formatDateOffset(String pattern, int offset) {
		Calendar calendar=Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		calendar.setTime(new Date());
		// Calendar.add rolls over month and year boundaries, so an offset of -1 on the first of a
		// month gives the previous month's last day. The time of day stays the current one.
		calendar.add(Calendar.DATE,offset);
		return formatter.format(calendar.getTime());
	}

	/**
	 * yyyy.MM.dd EEEE格式化秒
	 * @param s 秒
	 */
	public static String formatWeekDate(String s) {
		String result = null;
		try {
			// Any failure, including null or non-numeric input, returns null.
			result = weekFormat.format(new Date(Long.valueOf(s) * 1000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * yyyy.MM.dd格式化秒，空值时返回“”
	 * @param s 秒
	 */
	public static String formatDotDateOrEmpty(String s) {
		String result = "";
		if (!TextUtils.isEmpty(s)) {
			// A non-numeric string leaves time at 0, so epoch 0 is formatted instead of returning
			// "".
			long time = 0;
			try {
				time = Long.valueOf(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			result = dotDateFormat.format(new Date(time * 1000));
		}
		return result;
	}

	/**
	 * yyyy/MM/dd 毫秒时间戳转换
	 */
	public static long parseSlashDate(String dateStr) {
		// On a ParseException the current time is returned. On success the result is local
		// midnight of that day in milliseconds.
		long time = System.currentTimeMillis();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		try {
			time = simpleDateFormat.parse(dateStr).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 秒数格式化为HH:mm:ss
	 */
	public static String formatDuration(String second) {
		String duration = "";
		if (TextUtils.isEmpty(second)) {
			return duration;
		}
		try {
			// Example: "3725" gives hour 1, minute 2, sec 5, so "01:02:05". Hours of 100 or more
			// print at full width. A non-numeric input is swallowed and returns "".
			int preDuration = Integer.valueOf(second);
			int hour = preDuration / 3600;
			int minute = (preDuration - hour * 3600) / 60;
			int sec = preDuration - hour * 3600 - minute * 60;

			String hh;
			String mm;
			if (hour < 10) {
				hh = "0" + hour;
			} else {
				hh = "" + hour;
			}

			if (minute < 10) {
				mm = "0" + minute;
			} else {
				mm = "" + minute;
			}

			String ss;
			if (sec < 10) {
				ss = "0" + sec;
			} else {
				ss = "" + sec;
			}

			duration = hh + ":" + mm + ":" + ss;
		} catch (Exception e) {

		}

		return duration;
	}
}
