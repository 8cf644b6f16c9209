/*
 * Base for models that receive INotify entities and fan notifications out to their own listeners.
 * Subclasses add and drop listeners per notify type with put and remove, then call callback to
 * pass an entity to every listener under its type. Subclasses can also use the shared DAO and
 * logic manager singletons. ModelManager reads isRegisterNotify to decide whether a model is also
 * registered with the dispatch component.
 */
package com.dortefen.peipei.common.model.model;

import com.belnotec.imview.IMLogicManager;
import com.dortefen.peipei.common.model.IMUserDaoMgr;
import com.dortefen.peipei.common.model.notify.INotify;
import com.dortefen.peipei.common.model.notify.NotifyEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public abstract class BaseModel implements INotify{
 
    /**
     * A string literal is interned, so every BaseModel instance synchronizes on the same object.
     */
    private final String mLock = "mLock";
    private boolean mIsRegisterNotify = true;
    protected final String mTag = getClass().getSimpleName();
    protected final IMUserDaoMgr mUserDaoMgr = IMUserDaoMgr.getInstance();
    protected final IMLogicManager mLogicManager = IMLogicManager
            .getInstance();
    /**
     * Maps a notify type to its listeners in registration order.
     */
    protected final HashMap<String, Vector<INotify>> mHashMap = new HashMap<String, Vector<INotify>>();
 
 
    public BaseModel() {
    }
 
    public BaseModel(boolean isRegisterNotify) {
        this();
        this.mIsRegisterNotify = isRegisterNotify;
    }
 
    protected String getTag(){
        return mTag;
    }
 
    /**
     * Creates the vector on the first use of a key, or when the stored vector is null. Duplicates
     * are not filtered, so a listener added twice is notified twice.
     */
    protected void put(String strKey, INotify notify) {
        synchronized (mLock) {
            if (mHashMap.containsKey(strKey)) {
                Vector<INotify> vResult = mHashMap.get(strKey);
                if (vResult == null) {
                    vResult = new Vector<INotify>();
                    vResult.add(notify);
                    mHashMap.put(strKey, vResult);
                } else {
                    vResult.add(notify);
                }
            } else {
                Vector<INotify> vList = new Vector<INotify>();
                vList.add(notify);
                mHashMap.put(strKey, vList);
            }
        }
    }
 
    /**
     * Vector.remove drops only the first matching occurrence. Unknown keys are ignored, and an
     * emptied vector stays in the map.
     */
    protected void remove(String strKey, INotify notify) {
        synchronized (mLock) {
            if (mHashMap.containsKey(strKey)) {
                Vector<INotify> vResult = mHashMap.get(strKey);
                if (vResult != null) {
                    vResult.remove(notify);
                }
            }
        }
    }
 
    /**
     * Scans the keys for one equal to the entity's notify type and notifies that key's listeners
     * in index order. The loop stops after the first match. If nothing is registered for the type,
     * no listener is called.
     */
    protected void callback(NotifyEntity notifyEntity){
 
        Set<String> set = mHashMap.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String strKey = iterator.next();
            if (!strKey.equals(notifyEntity.getNotifyType())) {
                continue;
            }
            Vector<INotify> vInotifies = mHashMap.get(strKey);
 
            if (vInotifies == null) {
                continue;
            }
 
            for (int index = 0; index < vInotifies.size(); index++) {
                vInotifies.get(index).notify(notifyEntity);
            }
            break;
        }
    }
 
    public boolean isRegisterNotify() {
        return mIsRegisterNotify;
    }
 
    public void setIsRegisterNotify(boolean isRegisterNotify) {
        this.mIsRegisterNotify = isRegisterNotify;
    }
 
}
