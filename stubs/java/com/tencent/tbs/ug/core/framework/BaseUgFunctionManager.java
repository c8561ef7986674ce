// Stand-in for the host's download manager (com.tencent.tbs.ug.core.framework, in no part): no download service; auto() starts or pauses posId's task and tells its listeners, no bytes arrive.
package com.tencent.tbs.ug.core.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BaseUgFunctionManager {

    private static final BaseUgFunctionManager instance = new BaseUgFunctionManager();

    private final Map<String, List<IUgCallback>> listeners = new HashMap<>();

    private final Map<String, UgTask> tasks = new HashMap<>();

    public static BaseUgFunctionManager getInstance() {
        return instance;
    }

    public synchronized void registerListener(String posId, IUgCallback callback) {
        List<IUgCallback> list = listeners.get(posId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(posId, list);
        }
        list.add(callback);
    }

    /** Starts posId's download, or pauses it while it runs. */
    public void auto(String posId) {
        UgTask task;
        List<IUgCallback> targets;
        synchronized (this) {
            task = tasks.get(posId);
            if (task == null) {
                task = new UgTask();
                tasks.put(posId, task);
            }
            task.status = task.status == UgTask.STATUS.UG_STATUS_DL_PROGRESS
                    ? UgTask.STATUS.UG_STATUS_DL_PAUSE : UgTask.STATUS.UG_STATUS_DL_PROGRESS;
            List<IUgCallback> list = listeners.get(posId);
            targets = list == null ? new ArrayList<IUgCallback>() : new ArrayList<>(list);
        }
        for (IUgCallback callback : targets) {
            callback.onStatusUpdate(task.status, task);
        }
    }
}
