/*
 * Stores dialog records in one SQLite table in ks_sdk.db, one row per ModelDialogRecord, with an
 * autoincrement _id that fixes the read order. values() and query() map the record's nine fields
 * to columns of the same names. Lookups by localId serve reading back, updating and deleting a
 * single message. The search combines a visitor with a content substring.
 */
package cn.jalsavel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jalsavel.model.ModelDialogRecord;
import cn.jalsavel.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地对话记录数据库
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String TABLE = "dialog_record";
	/**
	 * The order here must match the cursor indexes 0 to 8 read in query.
	 */
	private static final String[] COLUMNS = {"recId", "visitorId", "compId", "customerId", "senderName", "recType", "recContent", "addTime", "localId"};

	public DBHelper(Context context) {
		// Version 1. Raising it runs onUpgrade, which discards every stored record.
		super(context, "ks_sdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, recId INTEGER, visitorId TEXT, compId INTEGER,"
				+ " customerId INTEGER, senderName TEXT, recType INTEGER, recContent TEXT, addTime TEXT, localId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public boolean saveDialogRecord(ModelDialogRecord record) {
		// insert returns -1 on failure, which becomes false.
		return getWritableDatabase().insert(TABLE, null, values(record)) != -1;
	}

	/**
	 * 在一个事务里保存多条记录
	 */
	public boolean saveDialogRecords(List<ModelDialogRecord> records) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (ModelDialogRecord record : records) {
				// Returning before setTransactionSuccessful makes endTransaction roll back the
				// whole batch, so either every record is saved or none is. An empty list commits
				// nothing and returns true.
				if (db.insert(TABLE, null, values(record)) == -1) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 某访客的记录，内容模糊匹配
	 */
	public List<ModelDialogRecord> getDialogRecords(String visitorId, String recContent) {
		// The text is wrapped in % on both sides to match anywhere in recContent. For example,
		// "ship" becomes %ship%, which matches "will ship today".
		return query("visitorId=? AND recContent LIKE ?", visitorId, "%" + recContent + "%");
	}

	public ModelDialogRecord getDialogRecordByLocalId(String localId) {
		List<ModelDialogRecord> records = query("localId=?", localId);
		// When several rows share a localId, the one with the lowest _id is returned.
		return records.isEmpty() ? null : records.get(0);
	}

	public boolean upDateDialogRecord(ModelDialogRecord record, String localId) {
		// Updates every row with that localId and returns true if at least one row changed.
		return getWritableDatabase().update(TABLE, values(record), "localId=?", new String[]{localId}) > 0;
	}

	public void deleteDialogRecordByLocalId(String localId) {
		getWritableDatabase().delete(TABLE, "localId=?", new String[]{localId});
	}

	/**
	 * 最新一条记录的时间，没有记录时为null
	 */
	public String getLastRecoreTime() {
		// addTime is compared as text. Because its fixed yyyy-MM-dd HH:mm:ss form puts larger
		// units first, the string maximum is also the latest time. On an empty table, MAX yields
		// one NULL row, so getString returns null.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(addTime) FROM " + TABLE, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private List<ModelDialogRecord> query(String selection, String... selectionArgs) {
		List<ModelDialogRecord> result = new ArrayList<ModelDialogRecord>();
		// Ordering by _id returns records in insertion order.
		Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, selectionArgs, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				ModelDialogRecord record = new ModelDialogRecord();
				// Numeric columns are read as strings and parsed through StringUtil, the same way
				// KSHttp.record reads server values.
				record.setRecId(StringUtil.getLong(cursor.getString(0)));
				record.setVisitorId(cursor.getString(1));
				record.setCompId(StringUtil.getInteger(cursor.getString(2)));
				record.setCustomerId(StringUtil.getInteger(cursor.getString(3)));
				record.setSenderName(cursor.getString(4));
				record.setRecType(StringUtil.getInteger(cursor.getString(5)));
				record.setRecContent(cursor.getString(6));
				record.setAddTime(cursor.getString(7));
				record.setLocalId(cursor.getString(8));
				result.add(record);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	private ContentValues values(ModelDialogRecord record) {
		ContentValues values = new ContentValues();
		values.put("recId", record.getRecId());
		values.put("visitorId", record.getVisitorId());
		values.put("compId", record.getCompId());
		values.put("customerId", record.getCustomerId());
		values.put("senderName", record.getSenderName());
		values.put("recType", record.getRecType());
		values.put("recContent", record.getRecContent());
		values.put("addTime", record.getAddTime());
		values.put("localId", record.getLocalId());
		return values;
	}
}
