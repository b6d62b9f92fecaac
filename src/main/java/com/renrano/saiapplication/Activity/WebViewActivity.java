package com.renrano.saiapplication.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrano.saiapplication.Fragment.WebViewFragment;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

/**
 * The Web View Activity class shows one web page, or an online PDF wrapped in a document-viewer
 * address, outside the main screen. Callers hand it the extras "title" (toolbar text) and "link"
 * (the address to load). The page itself is shown by WebViewFragment, which also hands PDF links
 * to an external viewer and then closes this activity, because it has no back stack here.
 */
public class WebViewActivity extends BaseActivity {
    LinearLayout ll_noInternetView;
    private String title, link;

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

        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");

        TextView tv_toolbar_title = findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(title != null ? title.trim() : "");

        if (TextUtils.isEmpty(link)) {
            // Nothing to show: a caller handed an empty document address
            Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A recreated activity keeps the fragment the system restored
        if (savedInstanceState == null && !isFinishing()) {
            loadData();
        }
    }

    /**
     * Attaches the web view fragment when online; offline it shows the retry view instead.
     */
    public void loadData() {
        if (Util.isConnected(this)) {
            ll_noInternetView.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("link", link);
            Fragment fragment = new WebViewFragment();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }
}
