/*
 * Single-method callback through which each Response reaches its receiver.
 */
package com.renrano.saiapplication.busynesslayer;

import com.renrano.saiapplication.webaccess.Response;

public interface DataListener {
    void dataRetreived(Response response);
}
