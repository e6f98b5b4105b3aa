/*
 * Value stored in DownloadManager.states: ING while a download runs, then SUCCESS or FAIL.
 */
package app.download;

public enum DownloadState {
    SUCCESS, FAIL, ING
}
