/*
 * Plain holder for one row: a nullable Long id, a primitive long uId and a string payload. Two
 * accessor pairs, getUId/setUId and getuId/setuId, reach the same uId field.
 */
package com.cyvaza.aichat.data.db.entities;

public class DBMarsInfo {
    private Long id;
    /**
     * Primitive, so it is never null and defaults to 0 when the empty constructor is used.
     */
    private long uId;
    private String marsInfoJson;

    public DBMarsInfo(Long id, long uId, String marsInfoJson) {
        this.id = id;
        this.uId = uId;
        this.marsInfoJson = marsInfoJson;
    }
    public DBMarsInfo() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getMarsInfoJson() {
        return this.marsInfoJson;
    }
    public void setMarsInfoJson(String marsInfoJson) {
        this.marsInfoJson = marsInfoJson;
    }
    public long getUId() {
        return this.uId;
    }
    public void setUId(long uId) {
        this.uId = uId;
    }
    /**
     * Second accessor pair over the same field; a value set through either setter is returned by
     * both getters.
     */
    public long getuId() {
        return this.uId;
    }
    public void setuId(long uId) {
        this.uId = uId;
    }
}
