package com.renreTia.SQLiteDB.keyValueDB.bean;

/**
 * One row of KeyValueTable. SQLiteUtils makes a column of every declared field, so it holds
 * only these two.
 */
public class KeyValue {
    private String myKey;
    private String myValue;

    public String getMyKey() {
        return myKey;
    }

    public void setMyKey(String myKey) {
        this.myKey = myKey;
    }

    public String getMyValue() {
        return myValue;
    }

    public void setMyValue(String myValue) {
        this.myValue = myValue;
    }
}
