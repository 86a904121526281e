/*
 * Process-wide registry that maps long ids to JobHandler objects; the instance is created lazily
 * with double-checked locking on a volatile field.
 */
package com.sellelor.uc.biz.msgmgr;

import com.sellelor.uc.base.log.JobHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 按id保存JobHandler的单例
 */
public class JobHandlerManager {
    
    private static volatile JobHandlerManager instance;
    
    private Map<Long, JobHandler> handlers = new HashMap<Long, JobHandler>(5);
    
    public static JobHandlerManager getInstance() {
        if (instance == null) {
            synchronized ("JobHandlerManager") {
                if (instance == null) {
                    instance = new JobHandlerManager();
                }
            }
        }
        return instance;
    }
    
    public JobHandler getHandler(long id) {
        return handlers.get(id);
    }
    
    public void putHandler(long id, JobHandler handler) {
        // A null handler is ignored, leaving any earlier handler for the id in place; a non-null
        // one replaces it.
        if (handler != null) {
            handlers.put(id, handler);
        }
    }
    
    public JobHandler removeHandler(long id) {
        // Returns the removed handler, or null if none was stored for the id.
        return handlers.remove(id);
    }
}
