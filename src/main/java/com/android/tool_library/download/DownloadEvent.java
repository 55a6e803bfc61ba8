/*
 * Tag object the controller fills with the finished task and error flag.
 */
package com.android.tool_library.download;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * 下载事件
 */

public class DownloadEvent {

    public BaseDownloadTask downloadTask;
    public boolean isError;

}
