/*
 * Mutable per-server state for ping ranking. ServerComparator orders entries by score, lowest
 * first.
 */
package unnamed;

import java.net.InetAddress;

/**
 * One VoIP server from the server list, with its ping score (lower is better).
 */
public final class ServerEntry {
    public String address;
    public int port;
    /** Sum of ping round trips and penalties in milliseconds. */
    public long score;
    /** Set when pinging this server has finished (or failed). */
    public boolean unavailable;
    public int lastSequence;
    public long lastSendTime;
    public InetAddress resolvedAddress;
}
