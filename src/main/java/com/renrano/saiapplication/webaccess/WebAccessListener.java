/*
 * Callback that receives a downloaded Response once its data is available.
 */
package com.renrano.saiapplication.webaccess;

public interface WebAccessListener {
    public void dataDownloaded(Response response);
}
