package com.renrano.saiapplication.webaccess;

public interface UrlConnListener {

    //listener to get notified when the response is fetched

    void onResponseReceived(Response response);
}
