package unnamed;

/**
 * Storage area that FileUtil places cached files in.
 */
public enum StorageType {
    /** The user's data area: external app storage when mounted, else internal app storage. */
    USER
}
