/*
 * Single-method callback signalling that a download has completed.
 */
package com.renrano.saiapplication.Interface;

public interface IDownloadable {
    void onDownloadComplete();
}
