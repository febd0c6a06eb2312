/*
 * Plain holder of one key-value row. The three-argument constructor sets every column at once, and
 * the no-argument one leaves every field null for the setters to fill.
 */
package com.cyvaza.aichat.data.db.entities;

/**
 * Row of the ENTRY table: a key and its value. id stays null until the entity is inserted; the DAO
 * then writes the generated row id back.
 */
public class DBEntry {
    private Long id;
    private String key;
    private String value;

    public DBEntry(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }
    public DBEntry() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getKey() {
        return this.key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getValue() {
        return this.value;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
