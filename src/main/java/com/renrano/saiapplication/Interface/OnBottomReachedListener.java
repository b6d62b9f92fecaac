/*
 * Callback receiving the position where the list's bottom was reached.
 */
package com.renrano.saiapplication.Interface;

public interface OnBottomReachedListener {
    void onBottomReached(int position);
}
