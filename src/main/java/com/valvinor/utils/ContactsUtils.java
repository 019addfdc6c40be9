/*
 * Static helpers for contacts and calls. They open the system contact editor or insert screen,
 * look up a contact name or id by number, and strip or add dialling prefixes. They also test
 * numbers against the two patterns and format call-log fields. The prefix methods depend on
 * isMobile and isTelephone, so editing a pattern changes how prefixes are handled.
 */
package com.valvinor.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Intents;
import android.provider.ContactsContract.PhoneLookup;

import java.util.regex.Pattern;

public class ContactsUtils {
	public static Context mContext;
	public static boolean tempCallBack = false;
	public static String phoneNumber;
	/**
	 * The whole string must match: an optional "+86" or "(+86)", then one or more three-digit
	 * heads (13x, 145, 147, 15x, 18x) and eight digits, e.g. "13800138000".
	 */
	public static final String mobilePattern = "^((\\+86)|(\\(\\+86\\)))?(((13[0-9]{1})|(14[57]{1})|(15[0-9]{1})|(18[0-9]{1}))+\\d{8})$";
	/**
	 * Matches an optional "+86" prefix and an optional non-digit. Then comes a listed three-digit
	 * area code (bare or in parentheses) with eight digits, or a code 0[3-9]xx with seven or eight
	 * digits. Each part may be split by one non-digit, and an extension of one to four digits may
	 * follow.
	 */
	public static final String telephonePattern = "^((\\+86)|(\\(\\+86\\)))?\\D?((((010|020|021|022|023|024|025|026|027|028|029|852)|(\\(010\\)|020|\\(021\\)|\\(022\\)|\\(023\\)|\\(024\\)|\\(025\\)|\\(026\\)|\\(027\\)|\\(028\\)|\\(029\\)|\\(852\\)))\\D?\\d{8}|((0[3-9][0-9]{2})|(\\(0[3-9][0-9]{2}\\)))\\D?\\d{7,8}))(\\D?\\d{1,4})?$";
	/**
	 * 编辑联系人
	 * 
	 * @param contactID
	 */
	@SuppressLint("NewApi")
	public static void sendEditContactIntent(Context context, String contactID) {
		// A non-numeric contactID throws NumberFormatException from parseLong before any activity
		// starts.
		Intent i1 = new Intent(Intent.ACTION_EDIT);
		Uri personUri1 = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactID));
		i1.setData(personUri1);
		context.startActivity(i1);
	}

	
	/**
	 * 添加联系人
	 * 
	 * @param context
	 * @param number
	 */
	public static void sendAddtContactIntent(Context context, String number) {
		Intent i = new Intent(Intent.ACTION_INSERT);
		// Each setType replaces the previous type, so the intent goes out with the raw_contact
		// directory type; the number is pre-filled.
		i.setType("vnd.android.cursor.dir/person");
		i.setType("vnd.android.cursor.dir/contact");
		i.setType("vnd.android.cursor.dir/raw_contact");
		i.putExtra(Intents.Insert.PHONE, number);
		context.startActivity(i);
	}

	/**
	 * 去除电话号码前缀
	 * 
	 * @param number
	 * @return
	 */
	static public String removePhonePrefix(String number) {
		// Keeps digits only, then strips "86", then "008", then a leading 0 unless the rest is a
		// fixed-line number. For example, "008013800138000" loses "008", and "013800138000"
		// matches no area code, so "13800138000" is returned. By contrast, "02112345678" keeps its
		// 0. Null throws.
		String re = number.replaceAll("\\D+", "");
		if (re.startsWith("86")) {
			re = re.substring(2);
		}
		// 去掉“008”前缀
		if (re.startsWith("008")) {
			re = re.substring(3);
		}
		// 非固定电话且以0开头时，去掉开头的0
		if (!isTelephone(re)) {
			if (re.startsWith("0")) {
				re = re.substring(1);
			}
		}
		return re;
	}

	/**
	 * 添加电话号码前缀
	 * 
	 * @param orignalPhone
	 *            : 源号码
	 * @param isStun
	 *            : 是否加上“008”前缀
	 * @return
	 */
	static public String addPhoneCallPrefix(String orignalPhone, boolean isStun) {
		// "13800138000" becomes "013800138000", and with isStun "008013800138000". A five-digit
		// non-mobile such as "12345" gets no 0.
		String result = orignalPhone;
		// 只有不是以0开头的电话才需要加0
		if (!result.startsWith("0")) {

			// 对于手机号码，必须加0
			if (isMobile(result)) {
				result = "0" + result;
			}
			// 其他号码长度大于5的才加0
			else if (result.length() > 5) {
				result = "0" + result;
			}
		}
		if (isStun) {
			result = "008" + result;
		}
		return result;
	}

	/**
	 * 根据电话号查询通信录获取姓名
	 * 
	 * @param context
	 * @param phone
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getNameByPhone(Context context, String phone) {
		String name = phone;
		ContentResolver cr = context.getContentResolver();
		// Exact match on data1. With no match, or on any exception (including a null cursor), the
		// number itself is returned as the name.
		Cursor pCur = cr.query(Phone.CONTENT_URI, null, "data1 = ?",
				new String[] { phone }, null);

		try {
			if (pCur.moveToFirst()) {
				int nameFieldColumnIndex = pCur
						.getColumnIndex(PhoneLookup.DISPLAY_NAME);
				name = pCur.getString(nameFieldColumnIndex);
			}
		} catch (Exception e) {
		}
		if (pCur != null)
			pCur.close();
		return name;
	}

	/**
	 * 获取电话类型
	 * 
	 * @param type
	 * @return
	 */
	public static String getPhoneType(String type) {
		String phoneType = "其它类型";
		// A non-numeric type throws NumberFormatException; codes other than home, mobile and work
		// get the default label.
		int typeInt = Integer.parseInt(type);
		if (typeInt == Phone.TYPE_HOME) {
			phoneType = "家庭号码";
		} else if (typeInt == Phone.TYPE_MOBILE) {
			phoneType = "移动号码";
		} else if (typeInt == Phone.TYPE_WORK) {
			phoneType = "工作号码";
		}
		return phoneType;
	}

	/**
	 * 根据电话号查询通信录获取ID
	 * 
	 * @param context
	 * @param userNumber
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String findID(Context context, String userNumber) {

		String id = null;
		try {
			// The number is used both in the encoded filter URI and in the selection. The first
			// column (_ID) of the first row is returned as text, or null on no match or any
			// exception.
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(userNumber));
			String[] returnVals = { PhoneLookup._ID };
			String where = PhoneLookup.NUMBER + " = ?";
			Cursor pCur = context.getContentResolver().query(uri, returnVals,
					where, new String[] { userNumber }, null);
			if (pCur != null && (pCur.getCount() > 0)) {
				pCur.moveToFirst();
				if (pCur.getColumnCount() >= 0) {
					id = String.valueOf(pCur.getInt(0));
				}
			}
			if (pCur != null)
				pCur.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 检验是否是手机号码
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isMobile(String number) {
		boolean f = false;
		if (number != null) {
			// Compiles the pattern on every call; null gives false.
			f = Pattern.matches(mobilePattern, number);
		}
		return f;
	}

	/**
	 * 检验是否是固定电话
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isTelephone(String number) {
		boolean f = false;
		if (number != null) {
			f = Pattern.matches(telephonePattern, number);
		}
		return f;
	}

	/**
	 * 检验是否是合法手机号码或者固定电话号码
	 * 
	 * @param number
	 * @return
	 */
	public static boolean isNumberCorrect(String number) {
		return (isMobile(number) || isTelephone(number));
	}

	public static final int badNetworkTime = 1500;

	public static String filterCallNum(String num) {
		String fNum;
		// Drops one leading 0; an empty string throws StringIndexOutOfBoundsException.
		if (num.substring(0, 1).equals("0")) {
			fNum = num.substring(1, num.length());
		} else {
			fNum = num;
		}
		return fNum;
	}

	public static String filterCallDate(String date) {
		// Cuts five characters from each end; strings shorter than ten characters throw.
		String fDate = date.substring(5, date.length() - 5);
		return fDate;
	}

	public static String filterCallSec(String sec) {
		String tSec = null;
		// For 3725: h = 1, m = (3725 - 3600) / 60 = 2, s = 5, giving "1时2分5秒". For 65, h is 0,
		// giving "1分5秒". Non-numeric input throws.
		int isec = Integer.parseInt(sec);
		int h = 0;
		int m = 0;
		int s = 0;
		h = isec / 3600;
		m = (isec - h * 3600) / 60;
		s = isec - h * 3600 - m * 60;
		if (h > 0) {
			tSec = h + "时" + m + "分" + s + "秒";
		} else if (m > 0) {
			tSec = m + "分" + s + "秒";
		} else {
			tSec = s + "秒";
		}
		return tSec;
	}
}
