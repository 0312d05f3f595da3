/*
 * Realm-stored record of a time value for a user and an exam, also Serializable so it can be
 * passed as a whole. The exam id is the primary key, so Realm keeps at most one row per exam id
 * whatever the userCode. Realm also needs the public no-argument constructor to build instances.
 */
package com.dalrorel.cultivatecommon.masses.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * @desc考试计时数据缓存类
 */
public class ExamUserTime extends RealmObject implements Serializable {

    private String userCode;//用户编号

    @PrimaryKey
    private String id;//考试id

    /**
     * The unit is not fixed here; readers and writers must agree on it.
     */
    private long time;

    public ExamUserTime() {
        super();
    }
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "ExamUserTime{" +
                "userCode='" + userCode + '\'' +
                ", id='" + id + '\'' +
                ", time=" + time +
                '}';
    }
}
