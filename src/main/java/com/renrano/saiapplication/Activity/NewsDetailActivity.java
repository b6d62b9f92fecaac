/*
 * Shows one news or press item in NewsDetailFragment. The intent's "title" extra is the id sent to
 * the API, and the "data" boolean picks the press endpoint over the news endpoint. An optional
 * NewsDetailResponse under "link" is displayed at once. After that, load fetches the item again
 * whenever a connection exists, replaces the fragment with the fresh result and rebinds the share
 * button to that result's share URL. Without a connection a retry view is shown, and its button
 * repeats load.
 */
package com.renrano.saiapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Fragment.NewsDetailFragment;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.Model.NewsDetailResponse;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends BaseActivity {

    ProgressBar progressBar;
    ImageView imageView1;
    /**
     * Identifier passed to both getNewsDetails and getPressDetials; read from the "title" extra.
     */
    String id_2;
    /**
     * Selects the endpoint in load: true uses getPressDetials, false uses getNewsDetails.
     */
    boolean isPressMedia;
    LinearLayout ll_noInternetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageView1 = (ImageView) findViewById(R.id.tv_share);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // No Internet Connection View
        ll_noInternetView = (LinearLayout) findViewById(R.id.ll_failure_connection);
        Button btn_tryAgain = (Button) findViewById(R.id.btn_try_again);
        btn_tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    load();
                }
            }
        });

        id_2 = getIntent().getStringExtra("title");
        isPressMedia = getIntent().getBooleanExtra("data", false);
        final NewsDetailResponse data = (NewsDetailResponse) getIntent().getSerializableExtra("link");

        // With a prefetched item the screen fills at once and share uses its URL; without one, the
        // share button has no listener until a response arrives.
        if (data != null) {
            loadData(data);
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, data.data.share_url);
                    i.setType("text/plain");
                    startActivity(i);
                }
            });
        }

        // Runs even when prefetched data was shown, so the fragment is later replaced by the
        // network copy.
        if (!isFinishing()) {
            load();
        }

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_news_detail;
    }

    /**
     * Shows the progress bar while the request runs and hides it in both callbacks. The two
     * branches differ only in endpoint and failure text; both go through loadData(Response) and
     * rebind share.
     */
    private void load() {
        if (Util.isConnected(this)) {
            ll_noInternetView.setVisibility(View.GONE);
            if (!isPressMedia) {

                progressBar.setVisibility(View.VISIBLE);
                final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                retrofit2.Call<NewsDetailResponse> call = apiService.getNewsDetails(id_2);
                call.enqueue(new Callback<NewsDetailResponse>() {
                    @Override
                    public void onResponse(Call<NewsDetailResponse> call, final Response<NewsDetailResponse> response) {
                        // A response with a null body, as Retrofit gives for an HTTP error status,
                        // leaves the current fragment in place, and the share listener set here
                        // then ignores clicks.
                        if (getApplicationContext() != null) {
                            progressBar.setVisibility(View.GONE);
                            loadData(response);
                            // Replaces any listener set from the prefetched data, so sharing now
                            // uses the fetched item's URL.
                            imageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (response.body() == null) return;
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_SEND);
                                    i.putExtra(Intent.EXTRA_TEXT, response.body().data.share_url);
                                    i.setType("text/plain");
                                    startActivity(i);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsDetailResponse> call, Throwable t) {
                        if (getApplicationContext() != null) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(NewsDetailActivity.this, "Could not load news details.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {

                progressBar.setVisibility(View.VISIBLE);
                final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                retrofit2.Call<NewsDetailResponse> call = apiService.getPressDetials(id_2);
                call.enqueue(new Callback<NewsDetailResponse>() {
                    @Override
                    public void onResponse(Call<NewsDetailResponse> call, final Response<NewsDetailResponse> response) {
                        if (getApplicationContext() != null) {
                            progressBar.setVisibility(View.GONE);
                            loadData(response);
                            imageView1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (response.body() == null) return;
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_SEND);
                                    i.putExtra(Intent.EXTRA_TEXT, response.body().data.share_url);
                                    i.setType("text/plain");
                                    startActivity(i);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsDetailResponse> call, Throwable t) {
                        if (getBaseContext() != null) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(NewsDetailActivity.this, "Could not load press details.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        } else {
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null body is the only case that returns without changing the screen; otherwise the body's
     * data field is wrapped under "data" and the fragment in fl_newsDetail is replaced.
     */
    public void loadData(Response<NewsDetailResponse> data) {
        if (data.body() == null) {
            return;
        }
        Bundle b = new Bundle();
        b.putSerializable("data", data.body().data);

        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
        newsDetailFragment.setArguments(b);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fl_newsDetail, newsDetailFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same replacement as the Response overload but without a null check, so callers must pass a
     * non-null response; onCreate calls it only after checking.
     */
    public void loadData(NewsDetailResponse data) {
        Bundle b = new Bundle();
        b.putSerializable("data", data.data);

        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
        newsDetailFragment.setArguments(b);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fl_newsDetail, newsDetailFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
