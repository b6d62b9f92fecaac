/*
 * Displays the chairman_layout screen, inflating it itself in onCreateView and also returning it
 * as the layout from getLayout.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.R;

public class ViceChairmanFragment extends BaseFragment {
    public RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chairman_layout, container, false);
    }
    @Override
    protected int getLayout() {
        return R.layout.chairman_layout;
    }
}
