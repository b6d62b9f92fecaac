package com.renrano.saiapplication.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's activities. It sets the content view from {@link #getLayoutResourceId()} as soon as the
 * activity is created, so a subclass can look up its views right after {@code super.onCreate}, and it puts a
 * custom header layout into a toolbar through {@link #setActionBar(Toolbar, int)}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Tag of the header view setActionBar puts into a toolbar, so a second call replaces it. */
    private static final String TOOLBAR_CONTENT_TAG = "base_activity_toolbar_content";

    /**
     * @return the layout resource shown by this activity
     */
    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResourceId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
    }

    /**
     * Uses {@code toolbar} as this activity's action bar and fills it with the layout {@code layoutResId}
     * (the header with the menu icon, title and action icons) in place of the default title.
     * If the window already has an action bar from the theme, the layout is still shown inside the toolbar.
     */
    protected void setActionBar(Toolbar toolbar, int layoutResId) {
        if (toolbar == null) {
            return;
        }
        View previous = toolbar.findViewWithTag(TOOLBAR_CONTENT_TAG);
        if (previous != null) {
            toolbar.removeView(previous);
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        View content = LayoutInflater.from(this).inflate(layoutResId, toolbar, false);
        content.setTag(TOOLBAR_CONTENT_TAG);
        toolbar.addView(content, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        try {
            setSupportActionBar(toolbar);
        } catch (IllegalStateException windowHasActionBar) {
            // The theme supplies a window action bar; the toolbar then stays a plain view showing the layout.
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }
}
