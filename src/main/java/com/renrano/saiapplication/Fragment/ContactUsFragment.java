/*
 * Inflates fragment_contact_us, the same layout getLayout names, and passes it to initialize. The
 * body of initialize is empty, so the view is shown exactly as inflated.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrano.saiapplication.R;

public class ContactUsFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        initialize(view);
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_contact_us;
    }

    private void initialize(View view) {

    }


}
