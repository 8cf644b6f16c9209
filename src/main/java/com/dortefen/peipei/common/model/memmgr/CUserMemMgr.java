/*
 * Holds temporary process-wide data in one eagerly created singleton. One map stores arbitrary
 * user objects, and every access to it is guarded by mLock. A second map holds the chosen resume
 * filters. Callers store, read, take once or clear entries through the instance from getInstance.
 */
package com.dortefen.peipei.common.model.memmgr;

import java.util.HashMap;
import java.util.Map;

public class CUserMemMgr {

    /**
     * Created when the class is loaded, so getInstance never returns null and needs no locking.
     */
    private static final CUserMemMgr inst = new CUserMemMgr();

    /**
     * getUserKeyObjAndRemove re-enters this lock through the getter and remover, which Java
     * monitors allow on the same thread.
     */
    private final Object mLock = new Object();

    // 某些临时数据的存取
    private HashMap<String, Object> mUserKV = new HashMap<String, Object>();
    private HashMap<String, Object> resumeChosenFilterMap = new HashMap();

    private CUserMemMgr() {
    }

    public static CUserMemMgr getInstance() {
        return inst;
    }

    public void saveUserKeyObj(String key, Object object) {
        synchronized (mLock) {
            mUserKV.put(key, object);
        }
    }

    public Object getUserKeyObj(String key) {
        synchronized (mLock) {
            return mUserKV.get(key);
        }
    }

    /**
     * Reading and removing happen under one hold of the lock, so no other thread can replace the
     * value between the two steps. A missing key yields null.
     */
    public Object getUserKeyObjAndRemove(String key) {
        synchronized (mLock) {
            Object object = getUserKeyObj(key);
            removeUserKeyObj(key);
            return object;
        }
    }

    public Object removeUserKeyObj(String key) {
        synchronized (mLock) {
            return mUserKV.remove(key);
        }
    }

    public void clear() {
        synchronized (mLock) {
            if (mUserKV != null) {
                mUserKV.clear();
            }
        }
    }

    public static final String KEY_RESUME_FILTER_CITY = "com.dortefen.peipei.common.model.memmgr.key_resume_filter_city";

    /**
     * Returns the live map rather than a copy, so edits by the caller change the stored filters
     * directly.
     */
    public HashMap<String, Object> getResumeChosenFilterMap() {
        return this.resumeChosenFilterMap;
    }

    /**
     * Merges rather than replaces: each incoming key overwrites or adds, and keys absent from
     * mFilterMap keep their values. For example, {city:A, x:1} merged with {city:B} gives {city:B,
     * x:1}.
     */
    public void setResumeChosenFilterMap(HashMap<String, Object> mFilterMap) {
        for (Map.Entry<String, Object> entry : mFilterMap.entrySet()) {
            if (this.resumeChosenFilterMap.containsKey(entry.getKey())) this.resumeChosenFilterMap.remove(entry.getKey());

            this.resumeChosenFilterMap.put(entry.getKey(), entry.getValue());
        }
    }
}
