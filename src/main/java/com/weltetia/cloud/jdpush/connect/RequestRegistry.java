/*
 * Holds requests waiting for a reply in one process-wide map keyed by request id. Every accessor
 * is static synchronized on the class. purgeExpired parses each key as a System.nanoTime() stamp,
 * so ids must be numeric strings of that kind.
 */
package com.weltetia.cloud.jdpush.connect;

import com.weltetia.cloud.jdpush.model.PendingRequest;
import com.weltetia.cloud.jdpush.log.PushLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestRegistry {

    private static final Map<String, PendingRequest> pendingRequests = Collections.synchronizedMap(new HashMap<String, PendingRequest>());

    /**
     * Returns the live map, not a copy; code iterating it outside this class must synchronize on
     * the map.
     */
    public static Map<String, PendingRequest>getRequests(){
    	return pendingRequests;
    }

    /**
     * A request with an id already present replaces the earlier one.
     */
    public synchronized static void add(PendingRequest req) {
    	pendingRequests.put(req.getReqId(), req);
    }

    public synchronized static PendingRequest removeRequest(String reqId) {
        return pendingRequests.remove(reqId);
    }

    public synchronized static void discardRequest(String reqId){
    	pendingRequests.remove(reqId);
    }
    
    public synchronized static PendingRequest getRequest(String reqId) {
        return pendingRequests.get(reqId);
    }
    
    /**
     * Linear scan over all pending requests.
     */
    public synchronized static boolean containsOpType(String opType) {
    	for (Map.Entry<String, PendingRequest> entry : pendingRequests.entrySet()) {
            if(entry.getValue().getOpType().equals(opType)){
            	return true;
            }
        }
        return false;
    }

    /**
     * Age is now minus the key read as nanoseconds. With a maximum age of 30000000000 (30 s), a
     * key 40 s old is removed. Iterator.remove is used so removing entries during the loop does
     * not throw, and a non-numeric key throws NumberFormatException.
     */
    public synchronized static int purgeExpired(long maxAgeInNanos) {
    	int purged = 0;
    	Iterator<Map.Entry<String, PendingRequest>> entryIt = pendingRequests.entrySet().iterator();
        while (entryIt.hasNext()) {
        	Map.Entry<String, PendingRequest> entry = entryIt.next();
            if (System.nanoTime() - Long.parseLong(entry.getKey()) > maxAgeInNanos) {
            	entryIt.remove();
            	PushLog.info(RequestRegistry.class.getSimpleName(),"Purge request: opType = " + entry.getValue().getOpType() + ", reqId = " + entry.getValue().getReqId());
                purged++;
            }
        }
        return purged;
    }
}
