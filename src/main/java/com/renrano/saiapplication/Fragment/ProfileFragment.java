/*
 * Shows the profile screen by inflating fragment_profile in onCreateView and passing the new view
 * to initialize, whose body is empty.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrano.saiapplication.R;

public class ProfileFragment extends BaseFragment   {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated here directly, with attachToRoot false, because the container
        // adds the returned view itself.
        View view=inflater.inflate(R.layout.fragment_profile, container, false);

        initialize(view);

        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_profile;
    }

    private void initialize(View view) {



    }

}
