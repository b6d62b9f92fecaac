package com.renrano.saiapplication.Activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.EventDetailResponse;
import com.renrano.saiapplication.Adapter.EventDetailAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Events Details Activity class lists the day-wise programme of one month of events.
 * EventsAdapter hands it "title" (the month name, e.g. "March 2024"), "link" (the same month as
 * "MM/yyyy", the date key of getEventDetails) and "data" (the EventDetailResponse the listing
 * carried for that month).
 * The carried days are shown at once; the month is then read from getEventDetails page by page,
 * the first page replacing the carried days and later pages appended while the list is scrolled
 * to its end, until a page comes back empty.
 */
public class EventsDetailsActivity extends BaseActivity implements OnBottomReachedListener {

    LinearLayout ll_noInternetView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private EventDetailAdapter adapter;
    private final List<EventDetailResponse.DataBean> list = new ArrayList<>();
    private String link;
    private int pageNo = 0;
    private boolean loadMore = true;
    private boolean isLoading = false;
    private Call<EventDetailResponse> call;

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

        TextView tv_toolbar_title = findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(getIntent().getStringExtra("title"));
        link = getIntent().getStringExtra("link");

        // The list and its loading indicator fill the activity's content frame
        FrameLayout frameLayout = findViewById(R.id.frame_layout);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        frameLayout.addView(recyclerView);

        progressBar = new ProgressBar(this);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(View.GONE);
        frameLayout.addView(progressBar);

        EventDetailResponse data = (EventDetailResponse) getIntent().getSerializableExtra("data");
        if (data != null && data.getData() != null) {
            list.addAll(data.getData());
        }
        setNewAdapter();

        if (!isFinishing())
            loadData();
    }

    /**
     * A fresh adapter for a replaced list: EventDetailAdapter keeps one view type per position
     * and adds the event rows into its holders, so holders of an old list must not be reused.
     */
    private void setNewAdapter() {
        adapter = new EventDetailAdapter(list, this);
        adapter.setOnBottomReachedListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts again from the first page when online; offline it shows the retry view unless days
     * are already on screen.
     */
    public void loadData() {
        if (link == null || link.isEmpty()) {
            // No month key: only the carried days can be shown
            loadMore = false;
            return;
        }
        if (Util.isConnected(this)) {
            ll_noInternetView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            pageNo = 0;
            loadMore = true;
            loadPage();
        } else if (list.isEmpty()) {
            ll_noInternetView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBottomReached(int position) {
        if (loadMore && !isLoading && pageNo > 0 && Util.isConnected(this)) {
            loadPage();
        }
    }

    private void loadPage() {
        isLoading = true;
        final int page = pageNo;
        if (page == 0 && list.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        call = apiInterface.getEventDetails(link, page);
        call.enqueue(new Callback<EventDetailResponse>() {
            @Override
            public void onResponse(Call<EventDetailResponse> call, Response<EventDetailResponse> response) {
                if (isFinishing()) return;
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    List<EventDetailResponse.DataBean> days = response.body().getData();
                    if (days == null || days.isEmpty()) {
                        loadMore = false;
                        if (page == 0 && list.isEmpty()) {
                            Toast.makeText(EventsDetailsActivity.this, R.string.no_data, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    pageNo = page + 1;
                    if (page == 0) {
                        // The server's month replaces the days the listing carried
                        list.clear();
                        list.addAll(days);
                        setNewAdapter();
                    } else {
                        int start = list.size();
                        list.addAll(days);
                        adapter.notifyItemRangeInserted(start, days.size());
                    }
                } else {
                    loadMore = false;
                    if (list.isEmpty()) {
                        Toast.makeText(EventsDetailsActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<EventDetailResponse> call, Throwable t) {
                if (isFinishing()) return;
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                if (list.isEmpty()) {
                    Toast.makeText(EventsDetailsActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_web_view;
    }
}
