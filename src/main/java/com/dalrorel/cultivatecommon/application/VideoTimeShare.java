/*
 * Remembers a playback position per class id in a preferences file named after the user id, kept
 * under the id as a one-element string set. The three-argument constructor loads that set and
 * parses its element into time; saveTime replaces the set and commits. The title, id and time
 * setters write separate keys in the same file, and clearAll empties the whole file.
 */
package com.dalrorel.cultivatecommon.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalrorel.cultivatecommon.common.utils.MyLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 视频播放时间维护
 */
public class VideoTimeShare {

    public String title = "", id = "";
    public int time = 0;

    private Context context;
    private SharedPreferences shared;
    private SharedPreferences.Editor mEditor;
    private Set<String> timeSet;

    /**
     * Leaves id "", time 0 and the set empty; nothing is loaded from the file.
     */
    public VideoTimeShare(Context context, String UserID) {
        this.context = context;
        shared = context.getSharedPreferences(UserID, Context.MODE_PRIVATE);
        mEditor = shared.edit();
        timeSet = new HashSet<String>();
    }

    public VideoTimeShare(Context context, String UserID, String classId) {
        this.context = context;
        shared = context.getSharedPreferences(UserID, Context.MODE_PRIVATE);
        mEditor = shared.edit();

        this.id = classId;
        // Copied into a new HashSet because the set returned by getStringSet must not be modified;
        // a missing key gives an empty set, so time stays 0.
        timeSet = new HashSet<String>(shared.getStringSet(classId, new HashSet<String>()));
        init();
    }

    /**
     * Same dispatch as UserInfo's save: a null or unlisted type writes nothing, but commit still
     * runs.
     */
    private void save(String key, Object obj) {
        if (obj instanceof String)
            mEditor.putString(key, (String) obj);
        else if (obj instanceof Integer)
            mEditor.putInt(key, ((Integer) obj).intValue());
        else if (obj instanceof Long)
            mEditor.putLong(key, ((Long) obj).longValue());
        else if (obj instanceof Float)
            mEditor.putFloat(key, ((Float) obj).floatValue());
        else if (obj instanceof Boolean)
            mEditor.putBoolean(key, ((Boolean) obj).booleanValue());

        mEditor.commit();
    }

    // 保存id对应的具体播放时间
    public void saveTime(String time) {
        MyLog.d("保存的时间 ==", time);
        // With a non-empty id the set is cleared first, so it holds one value: saveTime("90") then
        // saveTime("120") stores {"120"} under the id.
        if (!id.isEmpty())
            timeSet.clear();
        timeSet.add(time);
        MyLog.d("保存后的数据 ==", time);
        mEditor.putStringSet(id, timeSet);
        mEditor.commit();
    }

    // 从本地获取播放时间 + 默认值
    private void init() {
        // 转换成数组
        final String[] data = timeSet.toArray(new String[timeSet.size()]);
        MyLog.d("VideoTime", "======" + data.length);
        // Parses the first element; with {"95"} stored, time becomes 95. A non-numeric stored
        // value throws NumberFormatException.
        if (data.length > 0)
            time = Integer.parseInt(data[0]);
    }

    // 清空
    public void clear() {
        // Resets memory and the title, id and time keys, but the set stored under the old id stays
        // in the file.
        setTitle("");
        setId("");
        setTime(0);
        timeSet.clear();
    }

    // 清空
    public void clearAll() {
        // Removes every key in this user's file, including the positions of all class ids.
        if (mEditor != null) {
            mEditor.clear();
            mEditor.commit();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        save("title", this.title);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        save("id", this.id);
    }

    public Integer getTime() {
        return time;
    }

    /**
     * Writes the "time" key, which init never reads; the position loaded at construction comes
     * only from the id-keyed set.
     */
    public void setTime(Integer time) {
        this.time = time;
        save("time", this.time);
    }

}
