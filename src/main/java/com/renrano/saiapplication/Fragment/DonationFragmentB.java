/*
 * Inflates the layout that getLayout reports, without attaching it to the container, and passes
 * the new view to a private initialize hook before returning it.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrano.saiapplication.R;

public class DonationFragmentB extends BaseFragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_donation;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayout(), container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view) {


    }

}
