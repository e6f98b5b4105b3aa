/*
 * Lifecycle states reported to download callbacks: finished, failed or running.
 */
package app.download3;

public enum DownloadState {
    /**
     * 下载成功
     */
    SUCCESS,
    /**
     * 下载失败
     */
    FAIL,
    /**
     * 下载中
     */
    ING
}
