/*
 * Downloads one file for a type-1 task on its own thread. It looks up the record by taskId, opens
 * the target file read-write and, when the expected size is known, resumes from the bytes already
 * on disk with a Range request. Data is appended in 1 KB chunks while sendProgress reports
 * percentages, and the shared stopped flag, set by DownloadManager.cancelTask, ends the loop
 * early. Every path reports a final state and removes the task's "wall"-prefixed entry from
 * downloadTasks, so the same id can be started again.
 */
package unnamed;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * 下载任务
 */
final class DownloadTask extends DownloadThread
{
    final DownloadManager owner;
    public int taskType = 0;

    public int errorCode = 0;

    /**
     * 当前下载的文件路径名称
     */
    public String filePath = null;

    public String tag = null;

    /**
     * 任务id
     */
    public Object taskId = null;

    private DownloadTask(DownloadManager manager)
    {
        super(manager);
        owner = manager;
    }

    /**
     * DownloadManager creates tasks through this constructor; the byte parameter is never read.
     */
    DownloadTask(DownloadManager manager, byte unused)
    {
        this(manager);
    }

    /**
     * 做线程任务
     */
    @Override
    public final void run()
    {
        // Only type 1 does any work; other types end the thread at once without reporting progress
        // or removing their map entry.
        switch (taskType)
        {
            case 1:
                DownloadInfo info = DownloadDao.find(taskId.toString());
                if (info != null && !StringUtils.isEmpty(info.downloadUrl))
                {
                    // 开始下载文件
                    // 1. 获取文件存储路径及文件名
                    String savePath = DownloadUtil.getFileName(info);
                    filePath = FileUtil.getFilePath(StorageType.USER, CacheType.App, savePath);
                    InputStream in = null;
                    RandomAccessFile rf = null;
                    HttpURLConnection conn = null;
                    long currentSize = 0;
                    String message = null;
                    try
                    {
                        conn = HttpClient.openConnection(info.downloadUrl, false);
                        // 是否支持断点续传（文件大小未知时整个重新下载）
                        rf = new RandomAccessFile(filePath, "rw");
                        // Resuming needs both a non-empty partial file and a known expected size.
                        // Otherwise the download starts at 0 percent and the size is taken from
                        // the response's Content-Length.
                        if (rf.length() > 0 && info.fileSize > 0)
                        {
                            // A file at or beyond the expected size counts as done. removeTask is
                            // called here because the return skips the removal after the finally
                            // block; that block still closes the file and the connection.
                            if (rf.length() >= info.fileSize)
                            {
                                finished = true;
                                sendProgress(info.id, 100, true, null, info.type == 0);
                                removeTask(DownloadManager.getTaskPrefix(taskType) + info.id);
                                return;
                            }

                            // The header must be set before getResponseCode sends the request. For
                            // example, 300 bytes on disk and fileSize 1000 ask for bytes=300-1000
                            // and start percent at 300*100/1000 = 30.
                            conn.setRequestProperty("Range", "bytes=" + rf.length() + "-" + info.fileSize);
                            percent = (int) (rf.length() * 100 / info.fileSize);
                        } else
                        {
                            percent = 0;
                            if (info.fileSize <= 0)
                            {
                                info.fileSize = conn.getContentLength();
                            }
                        }
                        // Moves the write position to the end so new bytes are appended to the
                        // partial file.
                        rf.seek(rf.length());
                        int responseCode = conn.getResponseCode();
                        if ((responseCode == 200) || responseCode == 206)
                        {
                            // 200：服务器发来整个文件（不支持断点续传），从头写起
                            if (responseCode == 200)
                            {
                                // A 200 reply carries the whole file, so the partial data is
                                // dropped. Because the pointer sits past the new length,
                                // setLength(0) also moves the file pointer back to 0.
                                rf.setLength(0);
                                percent = 0;
                            }
                            sendProgress(info.id, percent, true, null, info.type == 0);

                            if (info.fileSize <= 0)
                            {
                                info.fileSize = conn.getContentLength();
                            }
                            in = HttpClient.getInputStream(conn);
                            long totalSize = 0;
                            byte[] buffer = new byte[1024];
                            int len = -1;
                            // Bytes already kept count toward progress. With 300 bytes kept and
                            // 200 read out of 1000, percent is (200+300)*100/1000 = 50; after a
                            // 200 reply currentSize is 0.
                            currentSize = rf.length();

                            while ((len = in.read(buffer)) != -1)
                            {
                                if (stopped)
                                {
                                    break;
                                }
                                rf.write(buffer, 0, len);
                                totalSize += len;

                                percent = (int) ((totalSize + currentSize) * 100 / info.fileSize);
                                // Inside the loop only values strictly between 0 and 100 are sent;
                                // the start and the end are reported outside the loop.
                                if ((percent > 0) && (percent < 100))
                                {
                                    sendProgress(info.id, percent, true, null, info.type == 0);
                                }
                            } // end of while
                            if (!stopped)
                            {
                                // 文件大小未知时，读完即下载完成
                                if (percent < 100 && info.fileSize > 0)
                                {
                                    sendProgress(info.id, percent > 0 ? percent : 0, false, "", info.type == 0);
                                } else
                                {
                                    finished = true;
                                    sendProgress(info.id, info.fileSize > 0 ? percent : 100, true, null, info.type == 0);
                                }
                            } else
                            {
                                // A cancelled download is reported with state true and its current
                                // percent, not as a failure.
                                sendProgress(info.id, percent > 0 ? percent : 0, true, "", info.type == 0);
                            }
                            in.close();
                            conn.disconnect();
                        } else
                        {
                            message = "";
                            sendProgress(info.id, 0, false, message, info.type == 0);
                        }
                        rf.close();
                    } catch (Exception ex)
                    {
                        ErrorLogger.logError(ex);
                        // An exception that follows a cancel is only logged, so stopping a task
                        // never shows up as a failed download.
                        if (!stopped)
                        {
                            message = "";
                            sendProgress(info.id, 0, false, message, info.type == 0);
                        }
                    } finally
                    {
                        try
                        {
                            if (in != null)
                            {
                                in.close();
                            }
                            if (rf != null)
                            {
                                rf.close();
                            }
                        } catch (Exception e)
                        {
                        }
                        if (conn != null)
                        {
                            conn.disconnect();
                        }
                    }
                    // Runs after the finally block on every path except the early return for an
                    // already complete file.
                    removeTask(DownloadManager.getTaskPrefix(taskType) + info.id);
                } else
                {
                    // With no record or no URL, failure is reported under the raw taskId with
                    // updateStatus false, and the entry is then removed.
                    sendProgress(taskId.toString(), 0, false, "", false);
                    removeTask(DownloadManager.getTaskPrefix(taskType) + taskId.toString());
                }
                break;
            default:
                break;
        }
    }
}
