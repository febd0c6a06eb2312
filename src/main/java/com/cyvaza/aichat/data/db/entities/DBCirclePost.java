/*
 * Plain holder for one row: a nullable Long id, a JSON string and a nullable Long uid, with a full
 * constructor (used by the DAO when reading) and an empty one for setter-based filling.
 */
package com.cyvaza.aichat.data.db.entities;

public class DBCirclePost {
    /**
     * Null until the row is stored; updateKeyAfterInsert in the DAO then writes the generated row
     * id back here.
     */
    private Long id;
    private String json;
    private Long uid;

    public DBCirclePost(Long id, String json, Long uid) {
        this.id = id;
        this.json = json;
        this.uid = uid;
    }
    public DBCirclePost() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getJson() {
        return this.json;
    }
    public void setJson(String json) {
        this.json = json;
    }
    public Long getUid() {
        return this.uid;
    }
    public void setUid(Long uid) {
        this.uid = uid;
    }

}
