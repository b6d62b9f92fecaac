package com.renrano.saiapplication.busynesslayer;

import android.content.Context;

import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.WebAccessListener;

/**
 * Base of the business layer: holds the context the web access layer needs and hands every
 * downloaded response on to the screen's DataListener.
 */
public class BaseBL implements WebAccessListener {

    protected Context mContext;
    protected DataListener mListener;

    public BaseBL(Context context, DataListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void dataDownloaded(Response response) {
        if (mListener != null) {
            mListener.dataRetreived(response);
        }
    }
}
