/*
 * Turns the record store into an application-wide singleton held on AppGlobals. It adds a content
 * observer on the contacts URI and a reload that replaces the shared records index and pending
 * list from a fresh provider snapshot. reload runs only when status isn't 1; it sets 1 while
 * loading and 2 afterwards, then broadcasts to the contact and dial screens. matchesNumber decides
 * by number suffixes whether a dialled number belongs to a contact group. syncIfEmpty broadcasts a
 * load request and sleeps half a second when either collection is empty.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.evsafen.voip.platform.BRExt;

import java.util.ArrayList;
import java.util.Iterator;

public final class CallRecordManager extends CallRecordStore {
	ContactsObserver observer = null;
	public int loadState = 0;
	public int status = 0;
	public int loadCount = 0;

	/**
	 * Members of two characters or fewer are skipped, and a three-character number matches only an
	 * equal member. A member longer than the number ends the search with that branch's result. So
	 * does a shorter member that the number ends with: with prefixLen above 0, the number minus
	 * its first prefixLen characters must equal the member; otherwise the number needs six or more
	 * characters. Example: member "5551234", number "05551234", prefixLen 1 gives "5551234", a
	 * match. Other members match only when equal.
	 */
	public static boolean matchesNumber(String newNumber, ContactGroup contactGroup, int prefixLen) {
		if(contactGroup.members != null){
			Iterator iterator = contactGroup.members.iterator();
			while(iterator.hasNext()){
				ContactItem item = (ContactItem)iterator.next();
			    if(item.value.length()<= 2){
			    	 continue;
			    } else if(newNumber.length() == 3){
			    	if(newNumber.equals(item.value)){
			    		return true;
			    	}
			    	continue;
			    } else if(item.value.length() > newNumber.length()){
			    	boolean bReturn = false;
			    	if(prefixLen > 0){
			    		if(newNumber.endsWith(item.value)){
			    			bReturn = true;
			    		}
			    	} else if(newNumber.endsWith(item.value) && newNumber.length()>=6){
			    			bReturn = true;
			    	}
			    	return bReturn;
			    }
			    if(item.value.length()<newNumber.length()){
			    	boolean bREturnLess = false;
			    	if(newNumber.endsWith(item.value)){
			        if(prefixLen>0){
			        	bREturnLess = newNumber.substring(prefixLen).equals(item.value);
			        } else if(newNumber.length()>=6){
			        	bREturnLess = true;
			        }
			        return bREturnLess;
			    }
			    }
			    if(newNumber.equals(item.value)){
			    	return true;
			    }
			}
		}
		return false;
	}

	/**
	 * The three collections are created only with the first instance; later calls return that same
	 * object stored on the application.
	 */
	public static CallRecordManager getInstance() {
		if (AppGlobals.application.callRecordManager == null) {
			AppGlobals.application.callRecordManager = new CallRecordManager();
			AppGlobals.application.callRecordManager.buffer = new ArrayList();
			AppGlobals.application.callRecordManager.records = new ContactIndex();
			AppGlobals.application.callRecordManager.pending = new ArrayList();
		}
		return AppGlobals.application.callRecordManager;
	}

	/**
	 * True when either the index or the pending list is empty, not only when both are.
	 */
	public static boolean isEmpty() {
		return (getInstance().records.entries.size() <= 0)
				|| getInstance().pending.size() <= 0;
	}

	public static void register() {
		try {
			// Unregistering first means a repeated call doesn't leave the earlier observer
			// registered alongside the new one.
			unregister();
			getInstance().observer = new ContactsObserver(new Handler(
					AppGlobals.application.getMainLooper()));
			AppGlobals.application.getContentResolver().registerContentObserver(
					getContentUri(), true, getInstance().observer);
		} catch (Exception e) {

		}
	}

	public static void syncIfEmpty() {
		if (isEmpty()) {
			Intent intent = new Intent(BRExt.gloadAction);
			intent.putExtra("nofince", 5021);
			intent.putExtra("sync", false);
			BRExt.sendBroadcastSafely(AppGlobals.application, intent);
			// Blocks the calling thread for 500 ms after the broadcast.
			SystemClock.sleep(500l);
		}
	}

	public static void unregister() {
		try {
			if (getInstance().observer != null) {
				AppGlobals.application.getContentResolver()
						.unregisterContentObserver(getInstance().observer);
			}
		} catch (Exception e) {

		}
	}

	public final boolean reload() {
		boolean reLoadStatus = false;
		// Status 1 marks a reload in progress, so a call made during one returns false and does
		// nothing.
		if (status != 1) {
			status = 1;
			// A null snapshot skips the replacement but still sends both broadcasts and sets
			// status 2.
			Object[] itemArray = loadSnapshot();
			if (itemArray != null) {
				ContactIndex index = (ContactIndex) itemArray[0];
				totalCount = index.entries.size();
				ContactIndex aList = CallRecordManager.getInstance().records;
				synchronized (aList) {
					CallRecordManager callMgr = CallRecordManager.getInstance();
					if (callMgr.records.entries.size() > 0) {
						callMgr.records.clear();
					}
					callMgr.records.entries.putAll(index.entries);
					// The snapshot's sorted key order is copied in at the front of the key list.
					callMgr.records.keys.addAll(0, index.keys);
				}
				// The snapshot's containers are emptied once their contents are copied into the
				// shared ones.
				index.clear();
				ArrayList pendingItemList = (ArrayList) itemArray[1];
				// Pending is guarded by the manager's own monitor, records by the index's monitor.
				synchronized (getInstance()) {
					CallRecordManager callMgr = CallRecordManager.getInstance();
					if (callMgr.pending != null
							&& callMgr.pending.size() > 0) {
						callMgr.pending.clear();
					}
					callMgr.pending.addAll(pendingItemList);
				}
				pendingItemList.clear();
			}
			Intent intent = new Intent(BRExt.mainContactAction);
			intent.putExtra("nofince", 5007);
			intent.putExtra("index", -1);
			BRExt.sendBroadcastSafely(AppGlobals.application, intent);
			Intent callLog = new Intent(BRExt.mainDialAction);
			callLog.putExtra("nofince", 5012);
			BRExt.sendBroadcastSafely(AppGlobals.application, callLog);
			// Status 2 is the state RecordUtil.addPending requires before it adds snapshots.
			status = 2;
			reLoadStatus = true;
		}
		return reLoadStatus;
	}
}
