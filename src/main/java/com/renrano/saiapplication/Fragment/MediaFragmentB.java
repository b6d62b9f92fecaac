/*
 * Shows the fragment_media layout, which it inflates itself in onCreateView.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renrano.saiapplication.R;

public class MediaFragmentB extends BaseFragment{

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the returned view is attached for it.
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        initialize(view);
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_media;
    }

    private void initialize(View view){
    }
}
