/*
 * Static helpers for yyyy-MM-dd date text, MD5 hex digests, blank-string checks and the spacing of
 * order codes.
 */
package com.branero.sj_check.update;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 */
public class CommonUtils {

	/**
	 * 格式化日期对象
	 */
	public static String formatDate(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	/**
	 * 对二进制数据md5加密
	 */
	public static String md5(byte[] bytes) {
		// Returns null, after printing the stack trace, when the MD5 digest cannot be created.
		MessageDigest messageDigest = null;
		String md5 = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			byte[] digest = messageDigest.digest(bytes);
			md5 = bytesToHex(digest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * 判断字符串是否为空白
	 */
	@SuppressLint("NewApi")
	public static boolean isBlank(String str) {
		// Treats null, empty, whitespace-only and the literal text null (after trimming) as blank.
		if (str == null || str.isEmpty() || "".equals(str.trim()) || "null".equals(str.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * 对字符串md5加密
	 */
	public static String md5String(String str) {
		// Encodes with the platform default charset; str must be non-null.
		byte[] bytes = str.getBytes();
		return md5(bytes);
	}


	public static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成md5字符串
		int digital;
		for (int i = 0; i < bytes.length; i++) {
			digital = bytes[i];

			// Shifts a signed byte into 0..255 and pads values below 16, so each byte gives two
			// digits: -1 becomes ff and 10 becomes 0a.
			if (digital < 0) {
				digital += 256;
			}
			if (digital < 16) {
				md5str.append("0");
			}
			md5str.append(Integer.toHexString(digital));
		}
		return md5str.toString();
	}

	public static Date parseDate(String dataStr) {
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Returns null when the text does not start with a yyyy-MM-dd date.
			date = format.parse(dataStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static String formatCode(String code)	{
		StringBuffer cdsb = new StringBuffer(code);
		// Index 9 counts the space already inserted at 4, so the groups are characters 0-3, 4-7
		// and the rest; a code shorter than 8 characters throws StringIndexOutOfBoundsException.
		cdsb.insert(4," ");
		cdsb.insert(9," ");

		return cdsb.toString();
	}
}
