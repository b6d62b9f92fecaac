/*
 * Shows the terms and conditions screen, built from a JSON asset bundled with the app. onCreate
 * wires the back arrow to close the screen and calls readTermsConditions to parse the asset into
 * TermsCondition items, each with at most one level of sub-terms. It then hands that list to
 * TermsConditionAdapter inside a vertical RecyclerView with equal spacing between rows.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Adapter.TermsConditionAdapter;
import com.renrano.saiapplication.Model.TermsCondition;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TermsConditionActivity extends Activity {
    private ImageView ivBack;
    private TextView tvTitle;
    private TermsConditionAdapter termsConditionAdapter;
    private RecyclerView terms_recycler_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termscondition);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        terms_recycler_view = (RecyclerView) findViewById(R.id.terms_recycler_view);


        tvTitle.setText(R.string.TermsConditions);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        // The list is null when the asset is missing, cannot be parsed, or holds an empty array,
        // and it is passed to the adapter as is.
        ArrayList<TermsCondition> termList = readTermsConditions();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);

        terms_recycler_view.setLayoutManager(layoutManager);
        terms_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

        termsConditionAdapter = new TermsConditionAdapter(termList, TermsConditionActivity.this);
        terms_recycler_view.setAdapter(termsConditionAdapter);

    }

    /**
     * Reads the whole asset into one string, then expects a JSON array of objects with "title",
     * "desc" and an optional "subTerms" array of objects of the same shape. Any "subTerms" nested
     * inside a sub-term are not read.
     */
    private ArrayList<TermsCondition> readTermsConditions() {

        // Stays null unless the array has at least one element, so "[]" yields null rather than an
        // empty list.
        ArrayList<TermsCondition> termsConditions = null;
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = null;
        String line;
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open("terms_conditions.txt")));
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with nothing between them;
                // whitespace between JSON tokens carries no meaning, so parsing is unaffected.
                sb.append(line);
            }

            JSONArray json = new JSONArray(sb.toString());
            if(json.length() > 0) {
                termsConditions = new ArrayList<>();
                for(int i = 0; i < json.length(); i++){
                    JSONObject termJO;
                    TermsCondition term = new TermsCondition();
                    // A non-object element gives null here, and the optString call below then
                    // throws; the catch turns that into a null result for the whole list.
                    termJO = json.optJSONObject(i);
                    // optString yields an empty string when a key is absent, so every term has a
                    // non-null title and description.
                    term.setTitle(termJO.optString("title"));
                    term.setDesc(termJO.optString("desc"));
                    JSONArray subTermsJA = termJO.optJSONArray("subTerms");
                    // When "subTerms" is missing or empty, setSubTerms is never called for this
                    // term.
                    if(subTermsJA != null && subTermsJA.length() > 0) {
                        ArrayList<TermsCondition> subTerms = new ArrayList<>();
                        for(int j = 0; j < subTermsJA.length(); j++) {

                            TermsCondition subTerm = new TermsCondition();
                            JSONObject subTermJO = subTermsJA.optJSONObject(j);
                            subTerm.setTitle(subTermJO.optString("title"));
                            subTerm.setDesc(subTermJO.optString("desc"));
                            subTerms.add(subTerm);
                        }
                        term.setSubTerms(subTerms);
                    }
                    termsConditions.add(term);
                }
            }
        } catch (Exception e) {
            // Any failure while opening, reading or parsing discards the partial list; the finally
            // block still runs before the method returns.
            return null;
        } finally {
            // The reader is still null if opening the asset failed; errors while closing are
            // ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return termsConditions;
    }



}
