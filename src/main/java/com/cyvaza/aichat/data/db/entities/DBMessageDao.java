/*
 * Maps DBMessage objects to rows of the MESSAGE SQLite table through the hooks greenDAO's
 * AbstractDao calls when it creates, reads, inserts and updates rows. Properties gives each field
 * an ordinal that is also its column position in the CREATE TABLE statement and its cursor offset,
 * while bindValues uses ordinal plus one because statement parameters start at 1. On insert a null
 * id is left unbound, SQLite assigns the row id, and updateKeyAfterInsert copies it back into the
 * entity. Reading, binding and table creation must keep the same column order, or values land in
 * the wrong fields.
 */
package com.cyvaza.aichat.data.db.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.AbstractDao;

/**
 * DAO for table "MESSAGE".
*/
public class DBMessageDao extends AbstractDao<DBMessage, Long>
{

	/**
	 * The SQL in createTable and dropTable repeats this name as a literal, so renaming the table
	 * means changing those strings too.
	 */
	public static final String TABLENAME = "MESSAGE";

	/**
	 * Properties of entity DBMessage, referencing its column names.
	 */
	public static class Properties
	{
		/**
		 * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
		 * only Id is flagged as key and maps to _id. Primitive types here go with NOT NULL
		 * columns, while boxed Long and String go with nullable ones.
		 */
		public final static Property	Id				= new Property(0, Long.class, "id", true, "_id");
		public final static Property	Sender_uid		= new Property(1, long.class, "sender_uid", false, "SENDER_UID");
		public final static Property	SenderJson		= new Property(2, String.class, "senderJson", false, "SENDER_JSON");
		public final static Property	DialogKey		= new Property(3, String.class, "dialogKey", false, "DIALOG_KEY");
		public final static Property	MsgId			= new Property(4, long.class, "msgId", false, "MSG_ID");
		public final static Property	Time			= new Property(5, long.class, "time", false, "TIME");
		public final static Property	MsgIdKey		= new Property(6, String.class, "msgIdKey", false, "MSG_ID_KEY");
		public final static Property	MsgType			= new Property(7, int.class, "msgType", false, "MSG_TYPE");
		public final static Property	MsgBody			= new Property(8, String.class, "msgBody", false, "MSG_BODY");
		public final static Property	UploadFileJson	= new Property(9, String.class, "uploadFileJson", false, "UPLOAD_FILE_JSON");
		public final static Property	IxmType			= new Property(10, int.class, "ixmType", false, "IXM_TYPE");
		public final static Property	IxmMsgIdKey		= new Property(11, String.class, "ixmMsgIdKey", false, "IXM_MSG_ID_KEY");
		public final static Property	IxmMsgDataJson	= new Property(12, String.class, "ixmMsgDataJson", false, "IXM_MSG_DATA_JSON");
		public final static Property	Text			= new Property(13, String.class, "text", false, "TEXT");
		/**
		 * The Java boolean is stored in an INTEGER column as 1 or 0.
		 */
		public final static Property	Read_status		= new Property(14, boolean.class, "read_status", false, "READ_STATUS");
		public final static Property	Send_status		= new Property(15, int.class, "send_status", false, "SEND_STATUS");
		public final static Property	Login_uid		= new Property(16, long.class, "login_uid", false, "LOGIN_UID");
		public final static Property	OptDataJson		= new Property(17, String.class, "optDataJson", false, "OPT_DATA_JSON");
	};


	public DBMessageDao(DaoConfig config)
	{
		super(config);
	}

	public DBMessageDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}
	
	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists)
	{
		// With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so running it
		// against a database that already has the table does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column names are double-quoted so words such as TEXT are read as identifiers; INTEGER
		// PRIMARY KEY AUTOINCREMENT makes _id the row id, so an insert with no id gets a new value
		// that is not reused after deletes.
		db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"SENDER_UID\" INTEGER NOT NULL ," + // 1: sender_uid
				"\"SENDER_JSON\" TEXT," + // 2: senderJson
				"\"DIALOG_KEY\" TEXT," + // 3: dialogKey
				"\"MSG_ID\" INTEGER NOT NULL ," + // 4: msgId
				"\"TIME\" INTEGER NOT NULL ," + // 5: time
				"\"MSG_ID_KEY\" TEXT," + // 6: msgIdKey
				"\"MSG_TYPE\" INTEGER NOT NULL ," + // 7: msgType
				"\"MSG_BODY\" TEXT," + // 8: msgBody
				"\"UPLOAD_FILE_JSON\" TEXT," + // 9: uploadFileJson
				"\"IXM_TYPE\" INTEGER NOT NULL ," + // 10: ixmType
				"\"IXM_MSG_ID_KEY\" TEXT," + // 11: ixmMsgIdKey
				"\"IXM_MSG_DATA_JSON\" TEXT," + // 12: ixmMsgDataJson
				"\"TEXT\" TEXT," + // 13: text
				"\"READ_STATUS\" INTEGER NOT NULL ," + // 14: read_status
				"\"SEND_STATUS\" INTEGER NOT NULL ," + // 15: send_status
				"\"LOGIN_UID\" INTEGER NOT NULL ," + // 16: login_uid
				"\"OPT_DATA_JSON\" TEXT);"); // 17: optDataJson
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists)
	{
		// With ifExists false, SQLite raises an error when the table is missing.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
		db.execSQL(sql);
	}

	@Override
	public Long getKey(DBMessage entity)
	{
		// A null entity yields a null key here, whereas hasKey below calls getId directly and so
		// needs a non-null entity.
		if (entity != null)
		{
			return entity.getId();
		}
		else
		{
			return null;
		}
	}

	@Override
	public boolean hasKey(DBMessage entity)
	{
		// A null id is the case in which bindValues leaves _id unbound and SQLite assigns the key.
		return entity.getId() != null;
	}

	@Override
	public final boolean isEntityUpdateable()
	{
		// Returning true lets AbstractDao run updates on stored entities by key.
		return true;
	}

	@Override
	public Long readKey(Cursor cursor, int offset)
	{
		Long result;
		// The id is the entity's first column; offset lets its columns start partway through a
		// cursor row, so with offset 3 the id is read from column 3.
		int index = offset + 0;
		if (cursor.isNull(index))
		{
			result = null;
		}
		else
		{
			result = cursor.getLong(index);
		}
		return result;
	}

	@Override
	public DBMessage readEntity(Cursor cursor, int offset)
	{
		// Nullable columns go through isNull so SQL NULL becomes Java null, while NOT NULL columns
		// are read straight into primitives; read_status turns any nonzero value into true. With
		// offset 2, text (ordinal 13) comes from column 15.
		DBMessage entity = new DBMessage( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getLong(offset + 1), // sender_uid
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // senderJson
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dialogKey
				cursor.getLong(offset + 4), // msgId
				cursor.getLong(offset + 5), // time
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgIdKey
				cursor.getInt(offset + 7), // msgType
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // msgBody
				cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uploadFileJson
				cursor.getInt(offset + 10), // ixmType
				cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ixmMsgIdKey
				cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ixmMsgDataJson
				cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // text
				cursor.getShort(offset + 14) != 0, // read_status
				cursor.getInt(offset + 15), // send_status
				cursor.getLong(offset + 16), // login_uid
				cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // optDataJson
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, DBMessage entity, int offset)
	{
		// Refills an existing instance with the same mapping as the constructing readEntity above;
		// a column change has to be made in both methods.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setSender_uid(cursor.getLong(offset + 1));
		entity.setSenderJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setDialogKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setMsgId(cursor.getLong(offset + 4));
		entity.setTime(cursor.getLong(offset + 5));
		entity.setMsgIdKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setMsgType(cursor.getInt(offset + 7));
		entity.setMsgBody(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setUploadFileJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setIxmType(cursor.getInt(offset + 10));
		entity.setIxmMsgIdKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setIxmMsgDataJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setText(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		// Any nonzero stored value reads as true, though bindValues only ever writes 1 or 0.
		entity.setRead_status(cursor.getShort(offset + 14) != 0);
		entity.setSend_status(cursor.getInt(offset + 15));
		entity.setLogin_uid(cursor.getLong(offset + 16));
		entity.setOptDataJson(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
	}

	@Override
	public final Long updateKeyAfterInsert(DBMessage entity, long rowId)
	{
		// Because _id is an INTEGER PRIMARY KEY it is the row id, so copying rowId into the entity
		// lets later updates and deletes by key reach the new row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public final void bindValues(DatabaseStatement stmt, DBMessage entity)
	{
		// Null strings are skipped rather than bound, so without clearing, a reused statement
		// would keep the previous entity's value at that index; after clearBindings an unbound
		// parameter is NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null)
		{
			// Parameter index is ordinal plus one: id (ordinal 0) is 1, text (ordinal 13) is 14,
			// optDataJson (ordinal 17) is 18.
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.getSender_uid());

		String senderJson = entity.getSenderJson();
		if (senderJson != null)
		{
			stmt.bindString(3, senderJson);
		}

		String dialogKey = entity.getDialogKey();
		if (dialogKey != null)
		{
			stmt.bindString(4, dialogKey);
		}
		stmt.bindLong(5, entity.getMsgId());
		stmt.bindLong(6, entity.getTime());

		String msgIdKey = entity.getMsgIdKey();
		if (msgIdKey != null)
		{
			stmt.bindString(7, msgIdKey);
		}
		stmt.bindLong(8, entity.getMsgType());

		String msgBody = entity.getMsgBody();
		if (msgBody != null)
		{
			stmt.bindString(9, msgBody);
		}

		String uploadFileJson = entity.getUploadFileJson();
		if (uploadFileJson != null)
		{
			stmt.bindString(10, uploadFileJson);
		}
		stmt.bindLong(11, entity.getIxmType());

		String ixmMsgIdKey = entity.getIxmMsgIdKey();
		if (ixmMsgIdKey != null)
		{
			stmt.bindString(12, ixmMsgIdKey);
		}

		String ixmMsgDataJson = entity.getIxmMsgDataJson();
		if (ixmMsgDataJson != null)
		{
			stmt.bindString(13, ixmMsgDataJson);
		}

		String text = entity.getText();
		if (text != null)
		{
			stmt.bindString(14, text);
		}
		// Written as 1 or 0 to match the reading side, which treats nonzero as true.
		stmt.bindLong(15, entity.getRead_status() ? 1L : 0L);
		stmt.bindLong(16, entity.getSend_status());
		stmt.bindLong(17, entity.getLogin_uid());

		String optDataJson = entity.getOptDataJson();
		if (optDataJson != null)
		{
			stmt.bindString(18, optDataJson);
		}
	}

	/**
	 * Same mapping for Android's SQLiteStatement as the DatabaseStatement overload above; both
	 * must change together.
	 */
	@Override
	public final void bindValues(SQLiteStatement stmt, DBMessage entity)
	{
		// Cleared for the same reason as above: skipped null fields must bind as NULL, not as the
		// last entity's values.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null)
		{
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.getSender_uid());

		String senderJson = entity.getSenderJson();
		if (senderJson != null)
		{
			stmt.bindString(3, senderJson);
		}

		String dialogKey = entity.getDialogKey();
		if (dialogKey != null)
		{
			stmt.bindString(4, dialogKey);
		}
		stmt.bindLong(5, entity.getMsgId());
		stmt.bindLong(6, entity.getTime());

		String msgIdKey = entity.getMsgIdKey();
		if (msgIdKey != null)
		{
			stmt.bindString(7, msgIdKey);
		}
		stmt.bindLong(8, entity.getMsgType());

		String msgBody = entity.getMsgBody();
		if (msgBody != null)
		{
			stmt.bindString(9, msgBody);
		}

		String uploadFileJson = entity.getUploadFileJson();
		if (uploadFileJson != null)
		{
			stmt.bindString(10, uploadFileJson);
		}
		stmt.bindLong(11, entity.getIxmType());

		String ixmMsgIdKey = entity.getIxmMsgIdKey();
		if (ixmMsgIdKey != null)
		{
			stmt.bindString(12, ixmMsgIdKey);
		}

		String ixmMsgDataJson = entity.getIxmMsgDataJson();
		if (ixmMsgDataJson != null)
		{
			stmt.bindString(13, ixmMsgDataJson);
		}

		String text = entity.getText();
		if (text != null)
		{
			stmt.bindString(14, text);
		}
		stmt.bindLong(15, entity.getRead_status() ? 1L : 0L);
		stmt.bindLong(16, entity.getSend_status());
		stmt.bindLong(17, entity.getLogin_uid());

		String optDataJson = entity.getOptDataJson();
		if (optDataJson != null)
		{
			stmt.bindString(18, optDataJson);
		}
	}
}
