package com.renrano.saiapplication.Activity;

import androidx.fragment.app.Fragment;

import com.renrano.saiapplication.Fragment.DownloadDetailsFragment;

/**
 * The Download Details Activity class shows the images of one download day. DownloadAdapter hands
 * it "title" ("Downloads - " and the date), "link" (the day id, which DownloadDetailsFragment
 * loads) and "data" (the DownloadDetailsResponse the list already holds).
 */
public class DownloadDetailsActivity extends BoardDetailActivity {

    @Override
    protected Fragment newDetailFragment() {
        return new DownloadDetailsFragment();
    }
}
