/*
 * Carries one message record in eighteen fields: one nullable Long id, several primitive long, int
 * and boolean values, and strings that this class stores without parsing. The all-argument
 * constructor sets every field in declaration order, and the no-argument constructor leaves each
 * field at its default for setters to fill. Every field has a getter and a setter that read or
 * write it directly, with no validation, conversion or copying.
 */
package com.cyvaza.aichat.data.db.entities;

public class DBMessage {
    /**
     * The only boxed field, so it alone can be null; every other number or flag falls back to 0 or
     * false.
     */
    private Long id;

    private long sender_uid;
    private String senderJson;
    private String dialogKey;
    private long msgId;
    private long time;
    private String msgIdKey;
    private int msgType;
    private String msgBody;
    private String uploadFileJson;

    private int ixmType;
    private String ixmMsgIdKey;
    private String ixmMsgDataJson;

    private String text;
    private boolean read_status;
    private int send_status;
    private long login_uid;

    private String optDataJson;

    /**
     * Arguments map one-to-one onto the fields in declaration order. Several neighbours share a
     * type: sender_uid, msgId and time are all long, as is login_uid, and many parameters are int
     * or String. Passing two of them in the wrong order still compiles and silently stores them in
     * the wrong fields.
     */
    public DBMessage(Long id, long sender_uid, String senderJson,
            String dialogKey, long msgId, long time, String msgIdKey,
            int msgType, String msgBody, String uploadFileJson, int ixmType,
            String ixmMsgIdKey, String ixmMsgDataJson, String text,
            boolean read_status, int send_status, long login_uid,
            String optDataJson) {
        this.id = id;
        this.sender_uid = sender_uid;
        this.senderJson = senderJson;
        this.dialogKey = dialogKey;
        this.msgId = msgId;
        this.time = time;
        this.msgIdKey = msgIdKey;
        this.msgType = msgType;
        this.msgBody = msgBody;
        this.uploadFileJson = uploadFileJson;
        this.ixmType = ixmType;
        this.ixmMsgIdKey = ixmMsgIdKey;
        this.ixmMsgDataJson = ixmMsgDataJson;
        this.text = text;
        this.read_status = read_status;
        this.send_status = send_status;
        this.login_uid = login_uid;
        this.optDataJson = optDataJson;
    }

    public long getSender_uid() {
        return sender_uid;
    }

    public void setSender_uid(long sender_uid) {
        this.sender_uid = sender_uid;
    }

    public String getDialogKey() {
        return dialogKey;
    }

    public void setDialogKey(String dialogKey) {
        this.dialogKey = dialogKey;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgIdKey() {
        return msgIdKey;
    }

    public void setMsgIdKey(String msgIdKey) {
        this.msgIdKey = msgIdKey;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    /**
     * Reads the same field as getRead_status below; both forms exist side by side.
     */
    public boolean isRead_status() {
        return read_status;
    }

    public String getUploadFileJson() {
        return uploadFileJson;
    }

    public void setUploadFileJson(String uploadFileJson) {
        this.uploadFileJson = uploadFileJson;
    }

    /**
     * Accepts any value with no check against send_status or any other field.
     */
    public void setRead_status(boolean read_status) {
        this.read_status = read_status;
    }

    public String getText() {
        return text;
    }

    public String getOptDataJson() {
        return optDataJson;
    }

    public void setOptDataJson(String optDataJson) {
        this.optDataJson = optDataJson;
    }

    public void setText(String text) {
        this.text = text;
    }
    public String getIxmMsgDataJson() {
        return ixmMsgDataJson;
    }
    public void setIxmMsgDataJson(String ixmMsgDataJson) {
        this.ixmMsgDataJson = ixmMsgDataJson;
    }
    public String getSenderJson() {
        return this.senderJson;
    }
    public void setSenderJson(String senderJson) {
        this.senderJson = senderJson;
    }
    /**
     * Returns exactly what isRead_status returns.
     */
    public boolean getRead_status() {
        return this.read_status;
    }
    public long getLogin_uid() {
        return this.login_uid;
    }
    public void setLogin_uid(long login_uid) {
        this.login_uid = login_uid;
    }
    public int getSend_status() {
        return this.send_status;
    }
    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }
    public int getIxmType() {
        return this.ixmType;
    }
    public void setIxmType(int ixmType) {
        this.ixmType = ixmType;
    }
    public String getIxmMsgIdKey() {
        return this.ixmMsgIdKey;
    }
    public void setIxmMsgIdKey(String ixmMsgIdKey) {
        this.ixmMsgIdKey = ixmMsgIdKey;
    }
    /**
     * Null for a message built with the empty constructor until setId is called.
     */
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Leaves id and every string null, every number 0 and read_status false.
     */
    public DBMessage() {
    }
}
