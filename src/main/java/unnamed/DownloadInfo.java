/*
 * Filled by DownloadDao.find from the url, size and type columns of one row.
 */
package unnamed;

/**
 * A stored download task: what to fetch and how big it is.
 */
public class DownloadInfo {
    public String id;
    public String downloadUrl;
    public long fileSize;
    /** 0 marks the download's status in DownloadUtil when it completes. */
    public int type;
}
