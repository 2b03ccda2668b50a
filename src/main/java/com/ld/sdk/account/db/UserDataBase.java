/*
 * Keeps remembered login sessions in a single SQLite table named session, reached through a lazily
 * created singleton. update overwrites the row whose user_name matches or inserts a new one,
 * stamping the current time. Reads order by that time descending, so the most recent login comes
 * first. The password is stored only as AES ciphertext in new_password and decrypted on read.
 * Exceptions are caught and turned into null or false.
 */
package com.ld.sdk.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.AesUtil;
import com.ld.sdk.account.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserDataBase {

	private static final String TABLE_NAME_SESSION = "session";

	private static final String USERNAME = "user_name";
	private static final String USERID = "user_id";
	private static final String AUTOLOGIN = "auto_login";
	private static final String LASTLOGINTIME = "last_login_time";
	private static final String PASSWORD = "password";
	private static final String MOBILE = "mobile";
	private static final String OLDID = "old_id";
	private static final String MONEY = "money";
	private static final String EMAIL = "email";
	private static final String HIDEBINDPHONE = "hide_bind_phone";
	private static final String LOGINWAY = "login_way";
	private static final String LOGININFO = "login_info";

	private static final String NEWPASSWORD = "new_password";

	/**
	 * Stays null when opening the database fails in the constructor; most methods then return null
	 * or false.
	 */
	private SQLiteDatabase mDb;
	private static UserDataBase instance;

	private UserDataBase(Context context) {
		try {
			DatabaseHelper helper = new DatabaseHelper(context);
			mDb = helper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Not synchronized; the first caller's context opens the database and later contexts are
	 * ignored.
	 */
	public static UserDataBase getInstance(Context context) {
		if (instance == null) {
			instance = new UserDataBase(context);
		}
		return instance;
	}

	/**
	 * 根据用户名获取对应的用户
	 */
	public Session getSessionByUserName(String username) {
		try {
			if (username == null) {
				return null;
			}
			// When several rows match, getSessionByArgs returns the most recently saved one.
			return getSessionByArgs(USERNAME + "=?", new String[] { username });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除所有数据
	 */
	public boolean deleteAllModels() {
		try {
			if (mDb == null)
				return false;
			// An empty table yields false because no row was deleted.
			return (mDb.delete(TABLE_NAME_SESSION, null, null) > 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据用户名删除对应的用户
	 */
	public boolean deleteByUserName(String userName) {
		try {
			if (mDb == null)
				return false;
			// delete returns a row count, so this is true even when no row matched.
			// removeSessionByUserName, by contrast, requires at least one deleted row.
			return (mDb.delete(TABLE_NAME_SESSION, USERNAME + " = ?", new String[] { userName }) != -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public Session getSessionByArgs(String selection, String[] selectionArgs) {
		try {
			if (mDb == null)
				return null;

			// Descending last_login_time puts the latest save first, and only that first row is
			// read.
			Cursor c = mDb.query(TABLE_NAME_SESSION, null, selection, selectionArgs, null, null, LASTLOGINTIME + " desc ");
			Session user = null;
			if (c.moveToFirst() && !c.isAfterLast()) {
				user = getSession(c);
			}
			c.close();

			Logger.d("getSessionBySeletion");
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Session[] getAllSessions() {
		try {
			// mDb is not null-checked here; a failure is caught and yields null. An empty table
			// also returns null rather than an empty array.
			Cursor c = mDb.query(TABLE_NAME_SESSION, null, null, null, null, null, LASTLOGINTIME + " desc ");
			List<Session> users = new ArrayList<Session>();
			if (c.moveToFirst()) {
				while (!c.isAfterLast()) {
					Session session = getSession(c);
					users.add(session);
					c.moveToNext();
				}
			}
			c.close();
			if (users.size() > 0) {
				return users.toArray(new Session[users.size()]);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean update(Session session) {
		try {
			if (null != session && null != mDb) {
				ContentValues values = parseContentValues(session);
				// Upsert keyed by user_name. A new user updates 0 rows, so the row is inserted.
				// insert returns -1 on failure, which gives false.
				long result = mDb.update(TABLE_NAME_SESSION, values, "user_name=?", new String[] { session.userName });

				if (result <= 0) {
					result = mDb.insert(TABLE_NAME_SESSION, null, values);
				}
				return result > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 删除user_name与参数相同的session
	 */
	public boolean removeSessionByUserName(String userName) {
		try {
			if (mDb == null)
				return false;
			return (mDb.delete(TABLE_NAME_SESSION, "user_name=?", new String[] { userName }) > 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private Session getSession(Cursor c) {
		Session user = new Session();

		// strip the "ld" prefix stored with the user id
		user.sessionId = c.getString(c.getColumnIndex(USERID)).replace("ld", "");
		user.userName = c.getString(c.getColumnIndex(USERNAME));
		user.oldId = c.getString(c.getColumnIndex(OLDID));

		user.mobile = c.getString(c.getColumnIndex(MOBILE));
		user.money = c.getInt(c.getColumnIndex(MONEY));
		user.email = c.getString(c.getColumnIndex(EMAIL));
		user.autoLogin = c.getInt(c.getColumnIndex(AUTOLOGIN));

		user.lastLoginTime = c.getLong(c.getColumnIndex(LASTLOGINTIME));
		user.hideBindPhone = c.getInt(c.getColumnIndex(HIDEBINDPHONE));
		user.loginWay = c.getInt(c.getColumnIndex(LOGINWAY));
		user.loginInfo = c.getString(c.getColumnIndex(LOGININFO));
		// The email column also carries the avatar URL, because parseContentValues writes
		// avatarUrl there when email is empty.
		user.avatarUrl = c.getString(c.getColumnIndex(EMAIL));

		// decrypt password
		try {
			user.password = c.getString(c.getColumnIndex(PASSWORD));
			user.newPassword = c.getString(c.getColumnIndex(NEWPASSWORD));
			// When new_password is present its decrypted value replaces the password column value.
			// If decryption throws, the password column value is kept and newPassword is cleared.
			if (user.newPassword != null) {
				user.password = new AesUtil().getDesString(user.newPassword);
			}
		} catch (Exception e) {
			user.newPassword = null;
		}
		return user;
	}

	private ContentValues parseContentValues(Session user) {
		if (null == user) {
			return null;
		}
		ContentValues v = new ContentValues();

		// the user id is stored with an "ld" prefix
		v.put(USERID, "ld" + user.sessionId);
		v.put(USERNAME, user.userName);

		// encrypt password
		AesUtil encrypt = new AesUtil();
		// The plain password column is always blanked, and an empty password stores an empty
		// ciphertext field.
		v.put(PASSWORD, "");
		if (user.password != null && !user.password.equals("")) {
			v.put(NEWPASSWORD, encrypt.getEncString(user.password));
		} else {
			v.put(NEWPASSWORD, "");
		}

		v.put(MOBILE, user.mobile);
		v.put(LOGINWAY, user.loginWay);
		v.put(LOGININFO, user.loginInfo);

		v.put(MONEY, user.money);
		v.put(OLDID, user.oldId);

		if (user.email != null && !user.email.equals("")) {
			v.put(EMAIL, user.email);
		} else {
			v.put(EMAIL, user.avatarUrl);
		}

		v.put(AUTOLOGIN, user.autoLogin);
		// Each save stamps the current time, so the saved session sorts first on the next read.
		v.put(LASTLOGINTIME, System.currentTimeMillis());
		v.put(HIDEBINDPHONE, user.hideBindPhone);
		return v;
	}

	class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Raising this number runs onUpgrade, which drops every stored session.
		 */
		private static final int DB_VERSION = 5;
		private static final String mDbName = "user_db";

		public DatabaseHelper(Context context) {
			super(context, mDbName, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL("create table if not exists " + TABLE_NAME_SESSION + " ( "
						+ "_id integer primary key autoincrement , " + "mobile String, " + "user_id String, "
						+ "user_name String, " + "old_id String, " + "password String , "
						+ "new_password String , " + "email String , " + "money integer, " + "auto_login integer"
						+ ", " + "last_login_time long, " + "hide_bind_phone integer, "
						+ "login_way integer, " + "login_info String " + ");");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				Log.d("android__log", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
				// The table is dropped and recreated empty.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SESSION);
				onCreate(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion > newVersion) {
				db.setVersion(DB_VERSION);
			}
		}
	}
}
