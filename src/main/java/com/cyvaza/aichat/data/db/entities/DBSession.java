/*
 * Holds one session's data as a plain mutable object, with no logic beyond storing and returning
 * its twenty-three fields. Values arrive either all at once through the full constructor or one at
 * a time through setters after the no-argument constructor. A few fields have two accessors that
 * read or write the same value, so either name may be used.
 */
package com.cyvaza.aichat.data.db.entities;

public class DBSession
{
	/**
	 * Boxed so it can be null, the state of a session built with the no-argument constructor.
	 */
	private Long id;
	private int setReceive;
	private int setHide;
	private int setTop;
	private int setSave;
	private int isSend;
	private String dialogKey;
	private String showName;
	private String showPhoto;
	/**
	 * Boxed like id and may be null, unlike the primitive sender_id; unboxing a null value into a
	 * long throws NullPointerException.
	 */
	private Long uIdDialog;
	private int showType;
	private int session_type;
	private long sender_id;
	private int type;
	private String text;
	private long time;
	private int send_status;
	private boolean read_status;
	private int unread_count;
	private int is_delete;
	private long login_uid;
	
	/**
	 * Both JSON fields are kept as raw strings and are not parsed or checked here.
	 */
	private String levelDataJson;
	private String optDataJson;

	/**
	 * Arguments are positional; with runs of same-typed ints such as setReceive through isSend, a
	 * swapped order still compiles but stores values in the wrong fields.
	 */
	public DBSession(Long id, int setReceive, int setHide, int setTop, int setSave, int isSend, String dialogKey,
			String showName, String showPhoto, Long uIdDialog, int showType, int session_type, long sender_id, int type,
			String text, long time, int send_status, boolean read_status, int unread_count, int is_delete,
			long login_uid, String levelDataJson, String optDataJson)
	{
		this.id = id;
		this.setReceive = setReceive;
		this.setHide = setHide;
		this.setTop = setTop;
		this.setSave = setSave;
		this.isSend = isSend;
		this.dialogKey = dialogKey;
		this.showName = showName;
		this.showPhoto = showPhoto;
		this.uIdDialog = uIdDialog;
		this.showType = showType;
		this.session_type = session_type;
		this.sender_id = sender_id;
		this.type = type;
		this.text = text;
		this.time = time;
		this.send_status = send_status;
		this.read_status = read_status;
		this.unread_count = unread_count;
		this.is_delete = is_delete;
		this.login_uid = login_uid;
		this.levelDataJson = levelDataJson;
		this.optDataJson = optDataJson;
	}

	/**
	 * Leaves reference fields null, numeric fields zero and read_status false until setters run.
	 */
	public DBSession()
	{
		super();
	}

	public String getDialogKey()
	{
		return dialogKey;
	}

	public Long getId()
	{
		return id;
	}

	public int getIsSend()
	{
		return isSend;
	}

	public int getIs_delete()
	{
		return is_delete;
	}

	public String getLevelDataJson()
	{
		return levelDataJson;
	}

	public long getLogin_uid()
	{
		return login_uid;
	}

	public String getOptDataJson()
	{
		return optDataJson;
	}

	public boolean getRead_status()
	{
		return read_status;
	}

	public int getSend_status()
	{
		return send_status;
	}

	public long getSender_id()
	{
		return sender_id;
	}

	public int getSession_type()
	{
		return session_type;
	}

	public int getSetHide()
	{
		return setHide;
	}

	public int getSetReceive()
	{
		return setReceive;
	}

	public int getSetSave()
	{
		return setSave;
	}

	public int getSetTop()
	{
		return setTop;
	}

	public String getShowName()
	{
		return showName;
	}

	public String getShowPhoto()
	{
		return showPhoto;
	}

	public int getShowType()
	{
		return showType;
	}

	public String getText()
	{
		return text;
	}

	public long getTime()
	{
		return time;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Returns the same field as getuIdDialog below.
	 */
	public Long getUIdDialog()
	{
		return uIdDialog;
	}

	public int getUnread_count()
	{
		return unread_count;
	}

	public Long getuIdDialog()
	{
		return uIdDialog;
	}

	/**
	 * Same value as getRead_status.
	 */
	public boolean isRead_status()
	{
		return read_status;
	}

	public void setDialogKey(String dialogKey)
	{
		this.dialogKey = dialogKey;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setIsSend(int isSend)
	{
		this.isSend = isSend;
	}

	public void setIs_delete(int is_delete)
	{
		this.is_delete = is_delete;
	}

	public void setLevelDataJson(String levelDataJson)
	{
		this.levelDataJson = levelDataJson;
	}

	public void setLogin_uid(long login_uid)
	{
		this.login_uid = login_uid;
	}

	public void setOptDataJson(String optDataJson)
	{
		this.optDataJson = optDataJson;
	}

	public void setRead_status(boolean read_status)
	{
		this.read_status = read_status;
	}

	public void setSend_status(int send_status)
	{
		this.send_status = send_status;
	}

	public void setSender_id(long sender_id)
	{
		this.sender_id = sender_id;
	}

	public void setSession_type(int session_type)
	{
		this.session_type = session_type;
	}

	public void setSetHide(int setHide)
	{
		this.setHide = setHide;
	}

	public void setSetReceive(int setReceive)
	{
		this.setReceive = setReceive;
	}

	public void setSetSave(int setSave)
	{
		this.setSave = setSave;
	}

	public void setSetTop(int setTop)
	{
		this.setTop = setTop;
	}

	public void setShowName(String showName)
	{
		this.showName = showName;
	}

	public void setShowPhoto(String showPhoto)
	{
		this.showPhoto = showPhoto;
	}

	public void setShowType(int showType)
	{
		this.showType = showType;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setTime(long time)
	{
		this.time = time;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * Writes the same field as setuIdDialog below, so the last call through either name wins.
	 */
	public void setUIdDialog(Long uIdDialog)
	{
		this.uIdDialog = uIdDialog;
	}

	public void setUnread_count(int unread_count)
	{
		this.unread_count = unread_count;
	}

	public void setuIdDialog(Long uIdDialog)
	{
		this.uIdDialog = uIdDialog;
	}
}
