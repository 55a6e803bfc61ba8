/*
 * Runs every file download through one shared library listener and passes each callback on to two
 * audiences: global listeners registered with addListener, and at most one listener tied to a
 * single URL. The download overloads create a task, record it in mDownloadingTasks by URL,
 * optionally attach a per-URL listener or a tag object, and start it. The shared listener removes
 * the URL's running-task entry when the task ends (block complete, completed, paused, error or
 * warn). Except for block complete, it also drops the per-URL listener after notifying it. When
 * the tag is a DownloadEvent, completion and error fill it in and publish it on EventBus.
 */
package com.android.tool_library.download;

import android.net.Uri;

import com.android.tool_library.base.BaseApp;
import com.android.tool_library.event.EventBus;
import com.android.tool_library.storage.file.DirManager;
import com.android.tool_library.tools.MD5;
import com.android.tool_library.tools.ResourceUtils;
import com.android.tool_library.tools.UriUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载的控制器，管理所有下载
 */
public class DownloadController {

    /**
     * Global listeners that hear every task's callbacks; addListener keeps each instance here
     * once.
     */
    private final List<DownloadListener> mFileDownloadListenerAgents = new LinkedList<>();
    /*下载结束（完成、暂停、出错）则会删除对应listener*/
    private final Map<String, DownloadListener> mAutoDeleteFileDownloadListenerAgents = new ConcurrentHashMap<>();
    /*下载中的文件和对应的task*/
    private final Map<String, BaseDownloadTask> mDownloadingTasks = new ConcurrentHashMap<>();

    private DownloadController() {
    }

    /**
     * The holder class is initialized only on the first call, so the single instance is built
     * lazily by JVM class initialization.
     */
    public static DownloadController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static final DownloadController INSTANCE = new DownloadController();
    }

    /**
     * One listener instance is set on every task this class starts, so each callback below must
     * find its URL's state through task.getUrl().
     */
    private FileDownloadListener mFileDownloadListener = new FileDownloadListener() {

        /**
         * task在队列中等待的时候回调这个方法
         */
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Global listeners are notified before the URL's own listener, and every callback
            // below keeps that order.
            callPending(mFileDownloadListenerAgents, task, soFarBytes, totalBytes);
            callPending(urlListener(task), task, soFarBytes, totalBytes);
        }

        /**
         * @param task
         * @param etag          用于校验文件的是否已经发生改变，如果没发生改变可以支持继续断点下载
         * @param isContinue    是否支持断点下载
         * @param soFarBytes    已经下载的文件长度
         * @param totalBytes 文件的总长度
         * 连接成功
         */
        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            callConnected(mFileDownloadListenerAgents, task, etag, isContinue, soFarBytes, totalBytes);
            callConnected(urlListener(task), task, etag, isContinue, soFarBytes, totalBytes);
        }

        /**
         * 下载中回调
         */
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            callProgress(mFileDownloadListenerAgents, task, soFarBytes, totalBytes);
            callProgress(urlListener(task), task, soFarBytes, totalBytes);
        }

        /**
         * 对于BlockComplete的回调
         */
        @Override
        protected void blockComplete(BaseDownloadTask task) {
            // The running-task entry goes away here, before completed arrives, so a new download
            // of the same URL is accepted from this point on.
            mDownloadingTasks.remove(task.getUrl());
            callBlockComplete(mFileDownloadListenerAgents, task);
            callBlockComplete(urlListener(task), task);
        }

        /**
         * 全部下载完成的回调
         */
        @Override
        protected void completed(BaseDownloadTask task) {
            // A tag that is not a DownloadEvent, such as a plain object passed to download, gets
            // the same listener handling but publishes no event.
            if (task.getTag() == null || !(task.getTag() instanceof DownloadEvent)) {
                mDownloadingTasks.remove(task.getUrl());
                callComplete(mFileDownloadListenerAgents, task);
                callComplete(urlListener(task), task);
                mAutoDeleteFileDownloadListenerAgents.remove(task.getUrl());
                return;
            }
            // The task is stored on the event before listeners run, so a listener that reads the
            // tag already sees it.
            DownloadEvent downloadEvent = (DownloadEvent) task.getTag();
            downloadEvent.downloadTask = task;
            mDownloadingTasks.remove(task.getUrl());
            callComplete(mFileDownloadListenerAgents, task);
            callComplete(urlListener(task), task);
            mAutoDeleteFileDownloadListenerAgents.remove(task.getUrl());
            // The event is published last, after the task entry and the per-URL listener are gone,
            // so subscribers that start the same URL again are not rejected as duplicates.
            downloadEvent.isError = false;
            EventBus.publishEvent(downloadEvent);
        }

        /**
         * 暂停下载的回调
         */
        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // A paused task leaves the map, so a later download call for the same URL creates and
            // starts a fresh task instead of being ignored.
            mDownloadingTasks.remove(task.getUrl());
            callPause(mFileDownloadListenerAgents, task, soFarBytes, totalBytes);
            callPause(urlListener(task), task, soFarBytes, totalBytes);
            // Removed only after callPause has used it, so the per-URL listener still hears its
            // own pause.
            mAutoDeleteFileDownloadListenerAgents.remove(task.getUrl());
        }

        /**
         * 下载中异常
         */
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            mDownloadingTasks.remove(task.getUrl());
            // Unlike completed, the event is published here before any listener is called, with
            // isError set to true.
            if (task.getTag() != null && task.getTag() instanceof DownloadEvent) {
                DownloadEvent downloadEvent = (DownloadEvent) task.getTag();
                downloadEvent.downloadTask = task;
                downloadEvent.isError = true;
                EventBus.publishEvent(downloadEvent);
            }
            callError(mFileDownloadListenerAgents, task, e);
            callError(urlListener(task), task, e);
            mAutoDeleteFileDownloadListenerAgents.remove(task.getUrl());
        }

        /**
         * 由于和服务器连接时故障的重试回调
         */
        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            super.retry(task, ex, retryingTimes, soFarBytes);
            callRetry(mFileDownloadListenerAgents, task, ex, retryingTimes, soFarBytes);
            callRetry(urlListener(task), task, ex, retryingTimes, soFarBytes);
        }

        /**
         * 最终不进入开始下载队列
         */
        @Override
        protected void warn(BaseDownloadTask task) {
            // Warn ends the task without it entering the download queue, so it is cleaned up like
            // the other terminal callbacks.
            mDownloadingTasks.remove(task.getUrl());
            callWarn(mFileDownloadListenerAgents, task);
            callWarn(urlListener(task), task);
            mAutoDeleteFileDownloadListenerAgents.remove(task.getUrl());
        }

    };

    /**
     * The listener registered for this task's URL alone, so no per-URL listener hears of another
     * URL's task.
     */
    private Collection<DownloadListener> urlListener(BaseDownloadTask task) {
        DownloadListener listener = mAutoDeleteFileDownloadListenerAgents.get(task.getUrl());
        return listener == null ? Collections.<DownloadListener>emptyList() : Collections.singletonList(listener);
    }

    private void callPending(Collection<DownloadListener> listeners, BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Iterating over a copy lets a listener add or remove listeners from inside its callback
        // without breaking this loop.
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            // Checking the live collection skips any listener removed by an earlier listener
            // during this same dispatch.
            if (listener != null && listeners.contains(listener)) {
                listener.pending(task, soFarBytes, totalBytes);
            }
        }
    }

    private void callConnected(Collection<DownloadListener> listeners, BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            if (listener != null && listeners.contains(listener)) {
                listener.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }
        }
    }

    private void callProgress(Collection<DownloadListener> listeners, BaseDownloadTask task, int soFarBytes, int totalBytes) {
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            if (listener != null && listeners.contains(listener)) {
                listener.progress(task, soFarBytes, totalBytes);
            }
        }
    }

    private void callBlockComplete(Collection<DownloadListener> listeners, BaseDownloadTask task) {
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            if (listener != null && listeners.contains(listener)) {
                listener.blockComplete(task);
            }
        }
    }

    private void callComplete(Collection<DownloadListener> listeners, BaseDownloadTask task) {
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            if (listener != null && listeners.contains(listener)) {
                listener.completed(task);
            }
        }
    }

    private void callPause(Collection<DownloadListener> listeners, BaseDownloadTask task, int soFarBytes, int totalBytes) {
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            if (listener != null && listeners.contains(listener)) {
                listener.paused(task, soFarBytes, totalBytes);
            }
        }
    }

    private void callError(Collection<DownloadListener> listeners, BaseDownloadTask task, Throwable throwable) {
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            if (listener != null && listeners.contains(listener)) {
                listener.error(task, throwable);
            }
        }
    }

    private void callRetry(Collection<DownloadListener> listeners, BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            if (listener != null && listeners.contains(listener)) {
                listener.retry(task, ex, retryingTimes, soFarBytes);
            }
        }
    }

    private void callWarn(Collection<DownloadListener> listeners, BaseDownloadTask task) {
        List<DownloadListener> fileDownloadListenerAgents = new LinkedList<>(listeners);
        for (Iterator<DownloadListener> fileDownloadListenerAgentsIterator = fileDownloadListenerAgents.iterator(); fileDownloadListenerAgentsIterator.hasNext(); ) {
            DownloadListener listener = fileDownloadListenerAgentsIterator.next();
            if (listener != null && listeners.contains(listener)) {
                listener.warn(task);
            }
        }
    }

    /**
     * Null and already-registered listeners are ignored, so adding the same instance twice still
     * yields one callback per event.
     */
    public void addListener(DownloadListener listener) {
        if (listener != null && !mFileDownloadListenerAgents.contains(listener)) {
            mFileDownloadListenerAgents.add(listener);
        }
    }

    /**
     * Removes only global listeners; a per-URL listener cannot be removed here and is dropped only
     * when its download ends.
     */
    public void removeListener(DownloadListener listener) {
        if (listener != null && mFileDownloadListenerAgents.contains(listener)) {
            mFileDownloadListenerAgents.remove(listener);
        }
    }

    /**
     * The url must not be null, because ConcurrentHashMap.get throws NullPointerException for a
     * null key; an unknown URL does nothing.
     */
    public void pauseDownload(String url) {
        BaseDownloadTask task = mDownloadingTasks.get(url);
        if (task != null) {
            task.pause();
        }
    }

    /**
     * Clears only the global listeners and leaves the per-URL listeners of running downloads in
     * place.
     */
    public void removeAllListener() {
        mFileDownloadListenerAgents.clear();
    }

    public BaseDownloadTask getRunningDownloadTask(String url) {
        // Returns early because ConcurrentHashMap.get would throw on a null key.
        if (url == null) {
            return null;
        }

        return mDownloadingTasks.get(url);
    }

    /**
     * Null arguments or a URL that already has a running task make the call return with nothing
     * started and no error reported.
     */
    public void download(String url, File savePath) {
        if (url == null || savePath == null) {
            return;
        }
        if (mDownloadingTasks.containsKey(url)) {
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(savePath.getAbsolutePath()).setListener(mFileDownloadListener);
        // Asks the library for at most 20 progress callbacks over the whole download.
        task.setCallbackProgressTimes(20);
        // The task is recorded before start so that pauseDownload and the duplicate check can
        // already find it when the first callbacks arrive.
        mDownloadingTasks.put(url, task);
        task.start();
    }

    /**
     * The event object becomes the task tag; it is published by completed and error only if it is
     * a DownloadEvent, whose fields those callbacks overwrite.
     */
    public void download(String url, File savePath, Object event) {
        if (url == null || savePath == null) {
            return;
        }
        if (mDownloadingTasks.containsKey(url)) {
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(savePath.getAbsolutePath()).setListener(mFileDownloadListener);
        task.setCallbackProgressTimes(20);
        task.setTag(event);
        mDownloadingTasks.put(url, task);
        task.start();
    }

    /**
     * If the URL is already downloading, the call returns early and this downloadListener is never
     * registered or called.
     */
    public void download(String url, File savePath, DownloadListener downloadListener) {
        if (url == null || savePath == null) {
            return;
        }
        if (mDownloadingTasks.containsKey(url)) {
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(savePath.getAbsolutePath()).setListener(mFileDownloadListener);
        task.setCallbackProgressTimes(20);
        mDownloadingTasks.put(url, task);
        // The listener must be non-null, since ConcurrentHashMap rejects null values; it is
        // registered before start so it receives the earliest callbacks.
        mAutoDeleteFileDownloadListenerAgents.put(url, downloadListener);
        task.start();
    }

    /**
     * http(s)地址返回apk目录下以md5命名的文件，file地址返回对应的本地文件，否则返回null
     */
    public static File generateDownloadApKSaveFile(String businessName, String urlOrPath) {
        // Both branches check the scheme of the parsed Uri, while the http name hashes the
        // original string.
        Uri uri = UriUtils.parseUri(urlOrPath);
        if (ResourceUtils.isHttpScheme(uri)) {
            // Naming the file by the MD5 of the URL string means the same URL always maps to the
            // same file in this business's apk directory.
            return new File(DirManager.INSTANCE.getApkFileDir(BaseApp.app, businessName), MD5.md5(urlOrPath) + ".apk");
        } else if (ResourceUtils.isFileScheme(uri)) {
            // A file URI is used as-is, so the result points at the existing local file rather
            // than at a download target in the apk directory.
            return new File(uri.getPath());
        }
        // Any other scheme yields null, and download returns without starting anything when given
        // a null path.
        return null;
    }


    /**
     * No-op implementation of every callback, so a caller can subclass it and override only the
     * events it needs.
     */
    public static class BaseDownloadListener implements DownloadListener {

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void blockComplete(BaseDownloadTask task) {

        }

        @Override
        public void completed(BaseDownloadTask task) {

        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {

        }

        @Override
        public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

        }

        @Override
        public void warn(BaseDownloadTask task) {

        }

    }

    /**
     * Mirrors the library listener's callbacks so the controller can pass each one on unchanged to
     * global and per-URL listeners.
     */
    public interface DownloadListener {

        void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

        void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void blockComplete(BaseDownloadTask task);

        void completed(BaseDownloadTask task);

        void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void error(BaseDownloadTask task, Throwable e);

        void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes);

        void warn(BaseDownloadTask task);

    }

}
