package com.renrano.saiapplication.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrano.saiapplication.Fragment.BORDetailFragment;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

/**
 * The Board Detail Activity class shows the resolutions of one board meeting. BORAdapter hands it
 * "title" (the meeting title), "link" (the meeting id, which BORDetailFragment loads) and "data"
 * (the BORResponse.DataBean row).
 */
public class BoardDetailActivity extends BaseActivity {
    LinearLayout ll_noInternetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_noInternetView = findViewById(R.id.ll_failure_connection);
        Button btn_try = findViewById(R.id.btn_try_again);
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing())
                    loadData();
            }
        });

        String title = getIntent().getStringExtra("title");
        TextView tv_toolbar_title = findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(title);

        if (savedInstanceState == null && !isFinishing())
            loadData();
    }

    /**
     * The detail fragment builds no view while offline, so it is attached only when online.
     */
    public void loadData() {
        if (Util.isConnected(this)) {
            ll_noInternetView.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("title", getIntent().getStringExtra("title"));
            bundle.putString("link", getIntent().getStringExtra("link"));
            bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
            Fragment fragment = newDetailFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    /** The fragment that loads the "link" handed in; DownloadDetailsActivity shows another one the same way. */
    protected Fragment newDetailFragment() {
        return new BORDetailFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }
}
