/*
 * Compares two entries by score with Long.compare, so lower scores sort first and equal scores tie
 * at 0.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders servers by ascending ping score.
 */
public final class ServerComparator implements Comparator<ServerEntry> {
    final ServerManager manager;

    public ServerComparator(ServerManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(ServerEntry a, ServerEntry b) {
        return Long.compare(a.score, b.score);
    }
}
