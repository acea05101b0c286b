/*
 * Collects name-value entries in insertion order and keeps duplicates. Long and boolean values go
 * through String.valueOf, so true is stored as "true".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered request parameters; file entries make the request multipart.
 */
public final class RequestParams {
    public List<ParamEntry> entries = new ArrayList<ParamEntry>();
    /** True once an existing file was added. */
    public boolean hasFile;

    public void put(String name, String value) {
        ParamEntry entry = new ParamEntry(name, null);
        // A null value is stored as the empty string, so every text entry has a non-null value.
        entry.value = value == null ? "" : value;
        entries.add(entry);
    }

    public void put(String name, long value) {
        put(name, String.valueOf(value));
    }

    public void put(String name, boolean value) {
        put(name, String.valueOf(value));
    }

    /**
     * Adds the file at path as a file part (binary: octet-stream rather than text); a missing
     * file is left out.
     */
    public void putFile(String name, String path, boolean binary) {
        ParamEntry entry = new ParamEntry(name, path);
        // The ParamEntry constructor decides isFile from the path. hasFile stays false when no
        // file is kept.
        if (entry.isFile) {
            entry.binary = binary;
            entries.add(entry);
            hasFile = true;
        }
    }
}
