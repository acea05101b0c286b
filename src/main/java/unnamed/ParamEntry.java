/*
 * The constructor checks the disk once, so isFile reflects the file as it was when the entry was
 * made.
 */
package unnamed;

import java.io.File;

/**
 * One request parameter: a text value, or a file part of a multipart request.
 */
public final class ParamEntry {
    public String name;
    /** The text value, or the file path of a file part. */
    public String value;
    /** True for a file part whose file exists. */
    public boolean isFile;
    /** File parts: sent as application/octet-stream when true, text/plain otherwise. */
    public boolean binary;

    /**
     * A file part named name; isFile stays false when path is null or no file is there.
     */
    public ParamEntry(String name, String path) {
        this.name = name;
        this.value = path;
        // A directory path gives false, because File.isFile is true only for a regular file.
        this.isFile = path != null && new File(path).isFile();
    }
}
