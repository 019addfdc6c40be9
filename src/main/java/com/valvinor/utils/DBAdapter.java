/*
 * Keeps parcel messages and two kinds of notice in a local SQLite database and maps rows to
 * ExpressModel and Notify objects. The constructor only builds the helper. open() must run before
 * any other method, because every query uses db, which is null until a writable database is
 * obtained; close() releases it. Parcel rows are keyed by an autoincrement _id plus a separate id
 * column, which addMessagesByMap keeps to one row per id. Notices go to the community or
 * government table by type; counts, read marking and newest-item queries run per table, while
 * getUnreadNotifyCount spans both.
 */
package com.valvinor.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvinor.api.model.Notify;
import com.valvinor.model.ExpressModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DBAdapter {
	static String THIS_FILE = "DBAdapter";

	private static final String DATABASE_NAME = "com.valvinor.db";
	private static final int DATABASE_VERSION = 2;
	private static final String MESSAGES_TABLE_NAME = "messages";
	private static final String NOTIFY_COMMUNITY_TABLE_NAME = "community";
	private static final String NOTIFY_GOVERNMENT_TABLE_NAME = "government";

	/**
	 * isRead holds 0 or 1 as an integer. state and applyState are text columns read back with
	 * getInt, so SQLite converts the numeric text.
	 */
	private static final String TABLE_MESSAGES_CREATE = "CREATE TABLE IF NOT EXISTS messages " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id INTEGER," + // 快递编号
			"name TEXT," + // 快递单位
			"number TEXT," + // 快递单号
			"mailAddress TEXT," + // 到达地点
			"arrivalTime TEXT," + // 到达时间
			"isRead INTEGER," + // 是否已读 0 未读 1 已读
			"state TEXT," + // 快递状态
			"applyState TEXT," + // 申请状态
			"updateTime TEXT" + ");";

	/**
	 * In both notice tables id is the primary key, so inserting an existing id fails and insert
	 * returns -1. isRead is text, holding "0" for unread.
	 */
	private static final String TABLE_NOTIFY_GOVERNMENT_CREATE = "CREATE TABLE IF NOT EXISTS government " + "(id INTEGER PRIMARY KEY," + "toUser TEXT," + // 接收人
			"title TEXT," + // 广播主题
			"content TEXT," + // 广播内容
			"app TEXT," + // 应用标识
			"addDate TEXT," + // 创建时间
			"beginDate TEXT," + // 开始时间
			"endDate TEXT," + // 终止时间
			"isRead TEXT," + // 是否已读
			"state TEXT," + "type INTEGER" + ");";

	private static final String TABLE_NOTIFY_COMMUNITY_CREATE = "CREATE TABLE IF NOT EXISTS community " + "(id INTEGER PRIMARY KEY," + "toUser TEXT," + // 接收人
			"title TEXT," + // 广播主题
			"content TEXT," + // 广播内容
			"addDate TEXT," + // 创建时间
			"beginDate TEXT," + // 开始时间
			"endDate TEXT," + // 终止时间
			"isRead TEXT," + // 是否已读
			"app TEXT," + // 应用标识
			"state TEXT," + "type INTEGER" + ");";

	private final Context context;

	private DatabaseHelper databaseHelper;
	private SQLiteDatabase db;
	/**
	 * Set only when getWritableDatabase succeeds. If open() fails, the exception is printed, this
	 * stays false and db keeps its previous value.
	 */
	private boolean opened = false;

	public DBAdapter(Context aContext) {
		context = aContext;
		databaseHelper = new DatabaseHelper(context);
	}

	public DBAdapter open() {
		try {
			db = databaseHelper.getWritableDatabase();
			opened = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return this;
	}

	public void close() {
		// Closing the helper closes the database it handed out, so db must not be used again until
		// open() runs.
		databaseHelper.close();
		opened = false;
	}

	public boolean isOpen() {
		return opened;
	}


	public List<ExpressModel> getMessages() {
		List<ExpressModel> datas = new ArrayList<ExpressModel>();
		// The column indexes below follow this projection order. Rows come newest updateTime
		// first; an empty table yields an empty list.
		Cursor cursor = db.query(MESSAGES_TABLE_NAME, new String[] { "id", "name", "number", "mailAddress", "arrivalTime", "state", "applyState" }, null, null, null, null, "updateTime DESC");
		while (cursor.moveToNext()) {
			ExpressModel data = new ExpressModel();

			data.setId(cursor.getInt(0));
			data.setName(cursor.getString(1));
			data.setNumber(cursor.getString(2));
			data.setMailAddress(cursor.getString(3));
			data.setArrivalTime(cursor.getString(4));
			data.setState(cursor.getInt(5));
			data.setApplyState(cursor.getInt(6));
			datas.add(data);

		}
		cursor.close();
		return datas;
	}

	public int delExpById(int id) {
		int re = 0;
		try {
			String[] _id = { String.valueOf(id) };
			// Removes every row with this id and returns the count. It returns 0 when nothing
			// matched or the delete threw.
			re = db.delete(MESSAGES_TABLE_NAME, "id=?", _id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	public long addMessagesByMap(List<HashMap<String, Object>> messages) {
		long x = -1;
		for (HashMap<String, Object> message : messages) {
			ContentValues cv = new ContentValues();
			// Each map must hold every key read here. A missing text key throws
			// NullPointerException from toString, and a missing id or applyState becomes "null"
			// and fails parseInt. Neither is caught, so entries already written stay.
			cv.put("id", Integer.parseInt(message.get("id") + ""));
			cv.put("name", message.get("name").toString());
			cv.put("number", message.get("number").toString());
			cv.put("mailAddress", message.get("mailAddress").toString());
			cv.put("arrivalTime", message.get("arrivalTime").toString());
			cv.put("isRead", 0);
			cv.put("state", message.get("state").toString());
			cv.put("applyState", Integer.parseInt(message.get("applyState") + ""));
			cv.put("updateTime", message.get("updateTime").toString());
			// Deleting first leaves one row per id and resets isRead to 0, so a re-sent parcel
			// shows as unread again. The return is the row id of the last insert, or -1 for an
			// empty list or a failed last insert.
			delExpById(Integer.parseInt(message.get("id") + ""));
			x = db.insert(MESSAGES_TABLE_NAME, null, cv);
		}
		return x;
	}

	public long getMessageTimeLine() {
		long x = 0;
		try {
			// The limit rides on the orderBy argument. arrivalTime is sorted as text and read with
			// getLong; 0 comes back for an empty table or on error.
			Cursor cursor = db.query(MESSAGES_TABLE_NAME, new String[] { "arrivalTime" }, null, null, null, null, "arrivalTime DESC LIMIT 1");
			// Jump to beginning of cursor
			if (cursor.moveToFirst()) {
				x = cursor.getLong(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return x;
	}

	/**
	 * 获取未读消息数目
	 * 
	 * @return
	 */
	public int getUnreadMsgCount() {
		int ret = 0;
		try {
			// Errors are logged and 0 returned, as in the two notice counts below. Their isRead
			// column is text, so the literal 0 compares as "0", the value addNotify(List) stores.
			String sql = String.format("SELECT COUNT(*) FROM messages WHERE isRead=0");
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ret = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			MyLog.e(this, e);
		}
		return ret;
	}

	/**
	 * 获取未读消息数目
	 * 
	 * @return
	 */
	public int getUnreadCommunityCount() {
		int ret = 0;
		try {
			String sql = String.format("SELECT COUNT(*) FROM community WHERE isRead=0");
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ret = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			MyLog.e(this, e);
		}
		return ret;
	}

	/**
	 * 获取未读消息数目
	 * 
	 * @return
	 */
	public int getUnreadGovernmentCount() {
		int ret = 0;
		try {
			String sql = String.format("SELECT COUNT(*) FROM government WHERE isRead=0");
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ret = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			MyLog.e(this, e);
		}
		return ret;
	}

	/**
	 * 更新快递为已经读取的状态
	 * 
	 * @return
	 */
	public void updateExpress(List<ExpressModel> lists) {
		try {
			for (ExpressModel express : lists) {
				ContentValues cv = new ContentValues();
				String number=express.getNumber();
				cv.put("isRead", 1);
				// Matching is by number, so every row sharing it becomes read; items without a
				// number are skipped.
				if (number == null) {
					continue;
				}
				db.update(MESSAGES_TABLE_NAME, cv, "number=?", new String[] { number });

			}
		} catch (Exception e) {
			MyLog.e(this, e);
		}
	}
	
	/**
	 * 更新申请状态
	 * 
	 * @return
	 */
	public void updExpressState(int id,int applyState) {
		try {
				ContentValues cv = new ContentValues();
				cv.put("applyState", applyState);
				// The clause is built from the int id, and every row with that id is updated; no
				// row count is returned, unlike updExpState.
				db.update(MESSAGES_TABLE_NAME, cv, "id=" + id, null);
		} catch (Exception e) {
			MyLog.e(this, e);
		}
		
	}
	
	/**
	 * 更新快递状态
	 * @param state
	 * @return
	 */
	public int updExpState(int id,int state) {
		int re=0;
		try {
				ContentValues cv = new ContentValues();
				cv.put("state", state);
				// Returns the rows changed: 0 when no row has this id or the update threw.
				re=db.update(MESSAGES_TABLE_NAME, cv, "id=" + id, null);
		} catch (Exception e) {
			MyLog.e(this, e);
		}
		return re;
	}

	/**
	 * 更新消息为已经读取的状态
	 * 
	 * @return
	 */
	public void updateCommunitys(List<Notify> lists) {
		try {
			for (Notify notify : lists) {
				ContentValues cv = new ContentValues();
				String isRead = "0";
				// The notify item is not used: each pass sets every row with isRead 0 to 1. So a
				// non-empty list marks the whole table read, and an empty list changes nothing;
				// updateGovernments does the same for its table.
				cv.put("isRead", 1);
				db.update(NOTIFY_COMMUNITY_TABLE_NAME, cv, "isRead=" + isRead, null);
			}
		} catch (Exception e) {
			MyLog.e(this, e);
		}
	}

	/**
	 * 更新消息为已经读取的状态
	 * 
	 * @return
	 */
	public void updateGovernments(List<Notify> lists) {
		try {
			for (Notify notify : lists) {
				ContentValues cv = new ContentValues();
				String isRead = "0";
				cv.put("isRead", 1);
				db.update(NOTIFY_GOVERNMENT_TABLE_NAME, cv, "isRead=" + isRead, null);
			}
		} catch (Exception e) {
			MyLog.e(this, e);
		}
	}

	public long addNotify(Notify notify) {
		try {
			long x = -1;
			// Stamps addDate with the current time and inserts into the government table whatever
			// the type. Returns the new row id, or -1 on failure.
			notify.setAddDate(CommonUtils.getDateFull(new Date()));
			x = db.insert(NOTIFY_GOVERNMENT_TABLE_NAME, null, notify.getContentValues());
			return x;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public long addNotify(List<Notify> notifys) {
		long x = -1;

		for (Notify notify : notifys) {
			// Type 0 goes to community and 1 to government; other types are skipped. x keeps the
			// result of the last insert that ran, or -1 if none ran. Unlike the single-item
			// addNotify, addDate is taken as the object carries it.
			notify.setIsRead("0");
			if (notify.getType() == 0) {
				x = db.insert(NOTIFY_COMMUNITY_TABLE_NAME, null, notify.getContentValues());

			} else if (notify.getType() == 1) {
				x = db.insert(NOTIFY_GOVERNMENT_TABLE_NAME, null, notify.getContentValues());

			}
		}

		return x;
	}

	public Notify getGovernmentLastestNotify() {
		Notify notify = null;
		// Picks the greatest beginDate by text order, or returns null for an empty table. isRead
		// is not read back.
		Cursor cursor = db.query(NOTIFY_GOVERNMENT_TABLE_NAME, new String[] { "addDate", "beginDate", "content", "endDate", "id", "app", "state", "title", "toUser", "type" }, null, null, null, null, "beginDate DESC LIMIT 1");
		if (cursor.moveToFirst()) {
			notify = new Notify();

			notify.setAddDate(cursor.getString(0));
			notify.setBeginDate(cursor.getString(1));
			notify.setContent(cursor.getString(2));
			notify.setEndDate(cursor.getString(3));
			notify.setId(cursor.getInt(4));
			notify.setApp(cursor.getString(5));
			notify.setState(cursor.getInt(6));
			notify.setTitle(cursor.getString(7));
			notify.setToUser(cursor.getString(8));
			notify.setType(cursor.getInt(9));
		}
		cursor.close();
		return notify;
	}

	public Notify getCommunityLastestNotify() {
		Notify notify = null;
		Cursor cursor = db.query(NOTIFY_COMMUNITY_TABLE_NAME, new String[] { "addDate", "beginDate", "content", "endDate", "id", "app", "state", "title", "toUser", "type" }, null, null, null, null, "beginDate DESC LIMIT 1");
		if (cursor.moveToFirst()) {
			notify = new Notify();

			notify.setAddDate(cursor.getString(0));
			notify.setBeginDate(cursor.getString(1));
			notify.setContent(cursor.getString(2));
			notify.setEndDate(cursor.getString(3));
			notify.setId(cursor.getInt(4));
			notify.setApp(cursor.getString(5));
			notify.setState(cursor.getInt(6));
			notify.setTitle(cursor.getString(7));
			notify.setToUser(cursor.getString(8));
			notify.setType(cursor.getInt(9));
		}
		cursor.close();
		return notify;
	}

	/**
	 * 获取未读消息通知数目
	 * 
	 * @return
	 */
	public int getUnreadNotifyCount() {
		int ret = 0;
		try {
			PrefsWrapper prefs = new PrefsWrapper(context);
			// Without a stored timeline the cutoff is now, so only notices whose addDate sorts
			// after the current time are counted.
			String notify_read_timeline = prefs.getString("notify_read_timeline", false);
			prefs.close();
			if (notify_read_timeline == null || notify_read_timeline.length() == 0) {
				notify_read_timeline = CommonUtils.getDateFull(new Date());
			}

			// Notices are kept in the community and government tables; both count.
			String sql = String.format("SELECT COUNT(*) FROM (SELECT addDate FROM community UNION ALL SELECT addDate FROM government) WHERE %s>?", "addDate");
			Cursor cursor = db.rawQuery(sql, new String[] { notify_read_timeline });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					ret = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 得到供显示的公告列表
	public List<Notify> getGovernmentNotifys() {
		List<Notify> notifys = new ArrayList<Notify>();
		// Government notices sort by addDate, while getCommunityNotifys sorts by beginDate; both
		// return an empty list for an empty table.
		Cursor cursor = db.query(NOTIFY_GOVERNMENT_TABLE_NAME, new String[] { "addDate", "beginDate", "content", "endDate", "id", "app", "state", "title", "toUser", "type" }, null, null, null, null, "addDate DESC");
		while (cursor.moveToNext()) {
			Notify notify = new Notify();

			notify.setAddDate(cursor.getString(0));
			notify.setBeginDate(cursor.getString(1));
			notify.setContent(cursor.getString(2));
			notify.setEndDate(cursor.getString(3));
			notify.setId(cursor.getInt(4));
			notify.setApp(cursor.getString(5));
			notify.setState(cursor.getInt(6));
			notify.setTitle(cursor.getString(7));
			notify.setToUser(cursor.getString(8));
			notify.setType(cursor.getInt(9));

			notifys.add(notify);
		}
		cursor.close();
		return notifys;
	}

	// 得到供显示的公告列表
	public List<Notify> getCommunityNotifys() {
		List<Notify> notifys = new ArrayList<Notify>();
		Cursor cursor = db.query(NOTIFY_COMMUNITY_TABLE_NAME, new String[] { "addDate", "beginDate", "content", "endDate", "id", "app", "state", "title", "toUser", "type" }, null, null, null, null, "beginDate DESC");
		while (cursor.moveToNext()) {
			Notify notify = new Notify();

			notify.setAddDate(cursor.getString(0));
			notify.setBeginDate(cursor.getString(1));
			notify.setContent(cursor.getString(2));
			notify.setEndDate(cursor.getString(3));
			notify.setId(cursor.getInt(4));
			notify.setApp(cursor.getString(5));
			notify.setState(cursor.getInt(6));
			notify.setTitle(cursor.getString(7));
			notify.setToUser(cursor.getString(8));
			notify.setType(cursor.getInt(9));

			notifys.add(notify);
		}
		cursor.close();
		return notifys;
	}

	public void beginTransaction() {
		// Usual order: beginTransaction, writes, TransactionSuccessful, then endTransaction in a
		// finally block. Ending without marking success rolls the writes back.
		db.beginTransaction();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void TransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void clear() {
		try {
			// Removes all rows but keeps the tables; deleting rows does not reset the
			// AUTOINCREMENT counter of messages.
			db.delete(MESSAGES_TABLE_NAME, null, null);
			db.delete(NOTIFY_COMMUNITY_TABLE_NAME, null, null);
			db.delete(NOTIFY_GOVERNMENT_TABLE_NAME, null, null);
		} catch (Exception e) {
			MyLog.e(this, e);
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// onCreate runs only when the database file is first created. onUpgrade is empty, so a
			// version change leaves existing tables as they are.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(TABLE_MESSAGES_CREATE);
				db.execSQL(TABLE_NOTIFY_GOVERNMENT_CREATE);
				db.execSQL(TABLE_NOTIFY_COMMUNITY_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
