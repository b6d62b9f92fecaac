/*
 * Shows the details of one invitation, passed in the fragment arguments under "data", as a
 * vertical RecyclerView list with equal spacing. With no connection it shows the offline panel
 * instead, and its retry button runs loadData again. On resume and after a configuration change
 * the existing adapter rebinds every row.
 */
package com.renrano.saiapplication.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.InvitationResponse;
import com.renrano.saiapplication.Adapter.InvitationDetailAdapter;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;

public class InvitationDetailFragment extends Fragment {

    RecyclerView recyclerView;
    private InvitationDetailAdapter adapter;
    View rootView;
    /**
     * Taken from the arguments in onViewCreated; it stays null when no arguments were set.
     */
    private InvitationResponse.DataBean dataBean;
    LinearLayout ll_noInternetView;

    public InvitationDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.media_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        rootView = view;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before loadData runs, so the adapter is built with this record.
            dataBean = (InvitationResponse.DataBean) bundle.getSerializable("data");
        }

        recyclerView = rootView.findViewById(R.id.media_recycler_view);
        ll_noInternetView = view.findViewById(R.id.ll_failure_connection);

        Button btnTryAgain = view.findViewById(R.id.btn_try_again);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        loadData();
    }

    /**
     * Builds the layout manager, spacing and adapter only when the device is online; otherwise
     * adapter stays null.
     */
    public void loadData() {
        if (!Util.isConnected(getContext())) {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            int spacing =   getResources().getDimensionPixelSize(R.dimen.default_margin);
            // The spacing comes from the default_margin dimension.
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacing));
            adapter = new InvitationDetailAdapter(dataBean, getActivity());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null when the device was offline at load time, so there is nothing to
        // refresh.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds all rows so they are redrawn under the new configuration.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
