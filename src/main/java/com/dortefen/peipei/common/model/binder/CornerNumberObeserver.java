/*
 * Static registry of Runnable watchers grouped by a type string. checkNumberWatcherByType runs
 * every watcher of one type; cleanAllWatcher empties the whole registry. The map is guarded by its
 * own lock.
 */
package com.dortefen.peipei.common.model.binder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角标数字的观察者：按类型（如 "SYSTEM_MESSAGE"）保存的 watcher 在该类型的未读数变化时重新检查；
 * 退出登录时全部清空。
 */
public final class CornerNumberObeserver {

    /**
     * Guarded by synchronizing on the map itself; type keys map to their watcher lists.
     */
    private static final Map<String, List<Runnable>> sWatchers = new HashMap<String, List<Runnable>>();

    private CornerNumberObeserver() {
    }

    /**
     * 通知该类型的所有 watcher 重新检查角标数字
     */
    public static void checkNumberWatcherByType(String type) {
        List<Runnable> watchers;
        synchronized (sWatchers) {
            List<Runnable> list = sWatchers.get(type);
            if (list == null) {
                // An unknown type has no list, so nothing runs.
                return;
            }
            // The snapshot lets watchers run outside the lock, so a watcher can touch the registry
            // again without deadlocking or disturbing the loop.
            watchers = new ArrayList<Runnable>(list);
        }
        for (Runnable watcher : watchers) {
            watcher.run();
        }
    }

    /**
     * 清空所有 watcher
     */
    public static void cleanAllWatcher() {
        synchronized (sWatchers) {
            sWatchers.clear();
        }
    }
}
