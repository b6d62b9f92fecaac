/*
 * Shows one year's photo gallery detail by placing a PhotoDetailFragment inside the frame of the
 * shared web-view layout, or a no-connection panel when offline. onCreate wires the back and
 * try-again buttons, sets the toolbar title from the "year" extra and then calls loadData.
 * loadData is the one place that copies the launching intent's "data", "id" and "year" extras into
 * the fragment's arguments and swaps the fragment into frame_layout, so a retry after reconnecting
 * repeats exactly that step.
 */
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

import com.renrano.saiapplication.Fragment.PhotoDetailFragment;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

/**
 * The Photo Gallery Detail Activity class Loads Photo Gallery detail data.
 */
public class PhotoGalleryDetailActivity extends BaseActivity {
    /**
     * Panel made visible by loadData when Util.isConnected reports no connection and hidden once a
     * fragment is attached; its try-again button runs loadData again.
     */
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
       Button btn_try=findViewById(R.id.btn_try_again);
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isFinishing())
                loadData();
            }
        });

        // A missing "year" extra reads as 0, giving the title "Photo Gallery 0"; loadData forwards
        // the same default to the fragment.
        int year = getIntent().getIntExtra("year", 0);
        String title = "Photo Gallery " + year;
        TextView tv_toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(title);
        if(!isFinishing())
        loadData();
    }
    public void loadData(){
        if (Util.isConnected(this)) {
            ll_noInternetView.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", getIntent().getSerializableExtra("data"));
            bundle.putInt("id", getIntent().getIntExtra("id", 0));
            bundle.putInt("year", getIntent().getIntExtra("year", 0));
            Fragment fragment = new PhotoDetailFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.frame_layout, fragment);
            // commitAllowingStateLoss lets a retry commit even after the activity state has been
            // saved, and replace keeps repeated retries from stacking fragments in frame_layout.
            fragmentTransaction1.commitAllowingStateLoss();

        }else {
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }

}
