/*
 * Holds the static list of VoIP servers and picks one for DownloadManager. parseServers or
 * resetToDefaults fill the list first. selectServer then starts a PingThread per entry, waits
 * until each entry is marked unavailable, sorts with ServerComparator, and writes the chosen
 * address and port into DownloadManager.serverIp and serverPort.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerManager {
    /**
     * PingThread reads its entry from this list by index when it is built, so the list's order
     * must not change while the threads are being started.
     */
    public static ArrayList servers = new ArrayList(10);
    public static boolean usingDefault = false;
    public static ServerManager instance = new ServerManager();
    public boolean started = false;

    public static String normalizeAddress(String address) {
        try {
            String normalized = CipherUtil.decodeAddress(address);
            if ("http://".equals(normalized)) {
                return "";
            }
            return normalized;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns true when the array has at least one "voip" entry, even if every such entry is
     * invalid; returns false when json or its "server" array is missing or empty.
     */
    public static boolean parseServers(JSONObject json, boolean useDefaults) {
        if (json != null) {
            JSONArray array = JsonUtil.getArray(json, "server");
            if (array != null && array.length() > 0) {
                ArrayList list = new ArrayList(array.length());
                boolean found = false;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = JsonUtil.getObjectAt(array, i);
                    if (item != null && "voip".equals(JsonUtil.getString(item, "type", null))) {
                        ServerEntry serverEntry = new ServerEntry();
                        serverEntry.address = normalizeAddress(JsonUtil.getString(item, "ip", null));
                        serverEntry.port = StringUtils.parseInteger(JsonUtil.getString(item, "port", null), Integer.valueOf(0));
                        // Entries whose port parses to 0 or less, or whose address is empty, are
                        // dropped.
                        if (serverEntry.port > 0 && !StringUtils.isEmpty(serverEntry.address)) {
                            usingDefault = false;
                            list.add(serverEntry);
                        }
                        found = true;
                    }
                }
                // With no valid entry, the current list is kept as it was.
                if (list.size() > 0) {
                    servers.clear();
                    servers.addAll(list);
                    list.clear();
                }
                // For example, one voip entry with port "0", an empty list and useDefaults true
                // give the default entry, usingDefault true and a return value of true.
                if (useDefaults && servers.size() <= 0) {
                    servers.addAll(defaultServers());
                    usingDefault = true;
                }
                return found;
            }
        }
        return false;
    }

    /**
     * PingThread stops at its next retry check once its entry is unavailable, and selectServer
     * counts such entries as finished.
     */
    public static void markAllUnavailable() {
        Iterator it = servers.iterator();
        while (it.hasNext()) {
            ServerEntry serverEntry = (ServerEntry) it.next();
            serverEntry.unavailable = true;
        }
    }

    public static void resetToDefaults() {
        if (servers != null) {
            servers.clear();
        } else {
            servers = new ArrayList(4);
        }
        servers.addAll(defaultServers());
        usingDefault = true;
    }

    public static ArrayList defaultServers() {
        ArrayList list = new ArrayList(4);
        ServerEntry serverEntry = new ServerEntry();
        serverEntry.address = DownloadManager.getDataCode();
        // A single default entry on port 2013, so PingThread pings port 2014.
        serverEntry.port = 2013;
        list.add(serverEntry);
        return list;
    }

    /**
     * Runs only when started is false, and sets it so a second call does nothing. With one server
     * or none, nothing is pinged and serverIp is left as it was.
     */
    public final void selectServer() {
        // Blocks the calling thread for at least 2000 ms, then polls every 200 ms until every
        // entry is unavailable; there is no overall time limit.
        if (!started) {
            started = true;
            int size = servers.size();
            if (size > 1) {
                for (int i = 0; i < size; i++) {
                    new PingThread(i).start();
                }
                SystemClock.sleep(2000L);
                // wait until every ping thread has finished
                while (true) {
                    int finished = 0;
                    for (Object item : servers) {
                        if (((ServerEntry) item).unavailable) {
                            finished++;
                        }
                    }
                    if (finished >= size) {
                        // After sorting, the first entry is chosen unless the first and last
                        // scores are equal.
                        Collections.sort(servers, new ServerComparator(this));
                        ServerEntry selected;
                        if (servers.size() > 1 && ((ServerEntry) servers.get(0)).score == ((ServerEntry) servers.get(servers.size() - 1)).score) {
                            // all servers scored the same: pick one at random
                            int index = new Random().nextInt(size);
                            if (index >= 0 && index < size) {
                                selected = (ServerEntry) servers.get(index);
                            } else {
                                selected = null;
                            }
                        } else if (servers.size() > 0) {
                            selected = (ServerEntry) servers.get(0);
                        } else {
                            selected = null;
                        }
                        // DownloadManager keeps its previous address and port unless the chosen
                        // entry has a non-empty address and a positive port.
                        if (selected != null && !StringUtils.isEmpty(selected.address) && selected.port > 0) {
                            DownloadManager.serverIp = selected.address;
                            DownloadManager.serverPort = selected.port;
                        }
                        return;
                    }
                    SystemClock.sleep(200L);
                }
            }
        }
    }
}
