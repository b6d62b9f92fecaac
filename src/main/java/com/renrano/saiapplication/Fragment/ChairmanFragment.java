/*
 * Shows the list of chairman entries passed in through the "chairman" argument; no network request
 * is made.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Adapter.ChairmanAdapter;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;

import java.util.List;

public class ChairmanFragment extends BaseFragment {

    public RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout that getLayout returns, and sets up the list before returning
        // the view.
        View view = inflater.inflate(R.layout.chairman_layout, container, false);
        // The fragment must be created with arguments that hold a Serializable List under
        // "chairman". The raw List is passed to ChairmanAdapter without checking its element type.
        List chairmanList = (List) getArguments().getSerializable("chairman");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.work_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
        mRecyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

        mRecyclerView.setLayoutManager(mLayoutManager);

        ChairmanAdapter mAdapter = new ChairmanAdapter(chairmanList, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.chairman_layout;
    }


}
