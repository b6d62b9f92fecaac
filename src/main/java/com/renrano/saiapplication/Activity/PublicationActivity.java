/*
 * Drives a form where the signed-in user picks up to three publication items with quantities,
 * enters or reuses a shipping address, and sends the result as a new or edited wishlist entry.
 * onCreate wires the views, fills name and mobile from shared preferences, optionally rehydrates a
 * Book passed as the "data" extra, and then requests the publication catalogue and the country
 * list. Both replies reach dataRetreived, which stores them and opens any picker the user tapped
 * before the data arrived. The pickers run category, then item, then quantity, and country, then
 * state, then district; chosen model objects are kept as view tags or in selCountry, selstate and
 * selDistrict, and every amount change recomputes the total from the three amount fields.
 * validateInputData checks fields in a fixed order, builds the Book from those tags and sends an
 * add or an edit request according to isDarshanEdit.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Book;
import com.renrano.saiapplication.Model.BookDetails;
import com.renrano.saiapplication.Model.Country;
import com.renrano.saiapplication.Model.DarshanAddWishRes;
import com.renrano.saiapplication.Model.Districts;
import com.renrano.saiapplication.Model.PublicationAvailed;
import com.renrano.saiapplication.Model.PublicationCategory;
import com.renrano.saiapplication.Model.PublicationResponse;
import com.renrano.saiapplication.Model.State;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks for every form view and implements DataListener, so each CommonBL request created
 * here reports back to dataRetreived on this same instance.
 */
public class PublicationActivity extends Activity implements
        View.OnClickListener, DataListener {
    private ImageView ivBack, ivAdd, ivDelete;
    private TextView tvTitle, tvCategory, tvItemName, tvQuentity, tvCategory1, tvItemName1, tvQuentity1, tvCategory2,
            tvItemName2, tvQuentity2, tvWishList, tvCountry, tvState, tvTotalAmount, tvPricePerUnit, tvAmount, tvPricePerUnit1, tvAmount1,
            tvPricePerUnit2, tvAmount2, tvDistrict;
    private CheckBox checkbox;
    private LinearLayout llItem1, llItem2, llItem3, llCheckAddress, llDistrict;
    private EditText etFName, etLName, etMobile, etAddress1, etAddress2, etZipCode, etCity, etState, etDistrict;
    private SharedPreferenceClass sPref;
    /**
     * Catalogue categories from the publications reply, null until it arrives; updateDataItem
     * looks entries up by a booked item's pcmId, so that id is the key used for lookups.
     */
    private HashMap<String, PublicationCategory> publicationCategories;
    private HashMap<String, PublicationAvailed> publicationAvaileds;
    private PublicationResponse publicationResponse;
    private ViewDialog viewDialog;
    /**
     * Country list from the country request; each Country carries its states and each State its
     * districts, so this single reply feeds all three address pickers.
     */
    private ArrayList<Country> countries;
    /**
     * States of the currently chosen country and districts of the chosen state; they are replaced
     * whenever a higher-level choice changes and read to decide whether a list picker can open.
     */
    private ArrayList<State> states;
    private ArrayList<Districts> districts;
    /**
     * bookingId is assigned only by loadData, so it stays null for a new entry and is still passed
     * into the Book in both the add and edit cases.
     */
    private String file_name, bookingId;
    private Button btnAddToWishlist, btnClear;
    /**
     * Set when a Book arrived in the launching intent; it makes dataRetreived rehydrate the rows
     * and makes validateInputData send the edit request instead of the add request.
     */
    private boolean isDarshanEdit = false;
    /**
     * Current address choices, set by the pickers, by the saved-address checkbox or by loadData,
     * and read when the Book is built.
     */
    private Country selCountry;
    private State selstate;
    private Districts selDistrict;
    /**
     * Row indices preselected in the single-choice dialogs; -1 leaves every row unchecked, and
     * choosing a higher level resets the lower indices back to -1.
     */
    private int countrySel = -1, stateSel = -1, districtSel = -1;
    private boolean isSelf = true;
    /**
     * Raised when the state or district picker was tapped before the country list had loaded;
     * dataRetreived clears the flag and opens that picker once the list arrives.
     */
    private boolean isStaeClick = false, isDistrictClick = false;
    /**
     * The category view that was tapped while categories were still missing, so the reply can open
     * the picker on that same row.
     */
    private TextView tempTv;

    /**
     * Closes this screen when a broadcast with action "finish_activity" is received; it is
     * registered in onCreate and unregistered in onDestroy, and those two calls must stay paired.
     */
    BroadcastReceiver finish_activity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity")) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publication);
        Window window = PublicationActivity.this.getWindow();
        // Only the status bar colour is changed here; the rest of the window keeps the theme
        // defaults.
        window.setStatusBarColor(Color.parseColor("#ba4800"));
        sPref = new SharedPreferenceClass(PublicationActivity.this);
        viewDialog = new ViewDialog(PublicationActivity.this);

        // On Android 13 and above the overload that takes a flags argument is used; older versions
        // register without flags.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"), 4);
        } else {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"));
        }

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvWishList = (TextView) findViewById(R.id.tvWishList);
        llItem1 = (LinearLayout) findViewById(R.id.llItem1);
        llItem2 = (LinearLayout) findViewById(R.id.llItem2);
        llItem3 = (LinearLayout) findViewById(R.id.llItem3);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvItemName = (TextView) findViewById(R.id.tvItemName);
        tvQuentity = (TextView) findViewById(R.id.tvQuentity);
        tvPricePerUnit = (TextView) findViewById(R.id.tvPricePerUnit);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvCategory1 = (TextView) findViewById(R.id.tvCategory1);
        tvItemName1 = (TextView) findViewById(R.id.tvItemName1);
        tvQuentity1 = (TextView) findViewById(R.id.tvQuentity1);
        tvPricePerUnit1 = (TextView) findViewById(R.id.tvPricePerUnit1);
        tvAmount1 = (TextView) findViewById(R.id.tvAmount1);
        tvCategory2 = (TextView) findViewById(R.id.tvCategory2);
        tvItemName2 = (TextView) findViewById(R.id.tvItemName2);
        tvQuentity2 = (TextView) findViewById(R.id.tvQuentity2);
        tvPricePerUnit2 = (TextView) findViewById(R.id.tvPricePerUnit2);
        tvAmount2 = (TextView) findViewById(R.id.tvAmount2);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        llCheckAddress = (LinearLayout) findViewById(R.id.llCheckAddress);
        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvState = (TextView) findViewById(R.id.tvState);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);
        llDistrict = (LinearLayout) findViewById(R.id.llDistrict);
        etFName = (EditText) findViewById(R.id.etFName);
        etLName = (EditText) findViewById(R.id.etLName);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etAddress1 = (EditText) findViewById(R.id.etAddress1);
        etAddress2 = (EditText) findViewById(R.id.etAddress2);
        etZipCode = (EditText) findViewById(R.id.etZipCode);
        etState = (EditText) findViewById(R.id.etState);
        etDistrict = (EditText) findViewById(R.id.etDistrict);
        etCity = (EditText) findViewById(R.id.etCity);
        btnAddToWishlist = (Button) findViewById(R.id.btnAddToWishlist);
        btnClear = (Button) findViewById(R.id.btnClear);

        tvTitle.setText(R.string.Publications);

        ivBack.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
        tvItemName.setOnClickListener(this);
        tvQuentity.setOnClickListener(this);
        tvCategory1.setOnClickListener(this);
        tvItemName1.setOnClickListener(this);
        tvQuentity1.setOnClickListener(this);
        tvCategory2.setOnClickListener(this);
        tvItemName2.setOnClickListener(this);
        tvQuentity2.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        btnAddToWishlist.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        // Each editable text field except etDistrict gets the leading-space guard from
        // editTextWatcher.
        editTextWatcher(etFName);
        editTextWatcher(etLName);
        editTextWatcher(etMobile);
        editTextWatcher(etAddress1);
        editTextWatcher(etAddress2);
        editTextWatcher(etZipCode);
        editTextWatcher(etState);
        editTextWatcher(etCity);

        // The saved-address checkbox row is shown only when the stored profile has a first address
        // line.
        String savedAddress1 = sPref.getPrefValue("address1");

        if (savedAddress1.isEmpty()) {
            llCheckAddress.setVisibility(View.GONE);
        } else {
            llCheckAddress.setVisibility(View.VISIBLE);
        }

        // Name and mobile come from the stored profile and cannot be edited here; clearFields
        // restores these same values.
        etFName.setEnabled(false);
        etLName.setEnabled(false);
        etMobile.setEnabled(false);

        etFName.setText(sPref.getPrefValue("firstName"));
        etLName.setText(sPref.getPrefValue("lastName"));
        etMobile.setText(sPref.getPrefValue("mobile"));

        tvWishList.setVisibility(View.VISIBLE);

        // The wishlist link goes through the leave-confirmation dialog first, because leaving
        // discards whatever is in the form.
        tvWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDataLose(true);
            }
        });

        // Checking the box copies the saved profile address into the form and locks those fields.
        // Unchecking clears and unlocks them, drops the chosen objects and returns state and
        // district to list pickers.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etAddress1.setEnabled(false);
                    etAddress2.setEnabled(false);
                    etState.setEnabled(false);
                    etDistrict.setEnabled(false);
                    etCity.setEnabled(false);

                    etAddress1.setText(sPref.getPrefValue("address1"));
                    etAddress2.setText(sPref.getPrefValue("address2"));
                    tvCountry.setText(sPref.getPrefValue("countryName"));
                    tvState.setText(sPref.getPrefValue("stateName"));
                    etState.setText(sPref.getPrefValue("stateName"));
                    tvDistrict.setText(sPref.getPrefValue("districtName"));
                    etDistrict.setText(sPref.getPrefValue("districtName"));
                    etCity.setText(sPref.getPrefValue("city"));
                    etZipCode.setText(sPref.getPrefValue("zipcode"));

                    // selCountry and selstate are rebuilt from the stored ids and names instead of
                    // being taken from the country list, so their ids can be read when the Book is
                    // built even if the list has not loaded.
                    String countryId = sPref.getPrefValue("country");
                    String countryName = sPref.getPrefValue("countryName");
                    String countryCode = sPref.getPrefValue("countryCode");
                    selCountry = new Country(countryId, countryName, null, countryCode, null, null, null, null, null, null, null);

                    String stateId = sPref.getPrefValue("state");
                    String stateName = sPref.getPrefValue("stateName");
                    selstate = new State(stateId, stateName);

                    // The saved district name can be matched to a Districts entry only when the
                    // country list is loaded. The match sets selDistrict, so the Book carries the
                    // district id, and districtSel, so the picker preselects it. Example: a saved
                    // "North" that matches the third entry, ignoring case, sets districtSel to 2.
                    if (countries != null) {
                        for (Country c : countries) {
                            if (c.getId().equalsIgnoreCase(countryId)) {
                                states = c.getStates();
                                if (states != null) {
                                    for (State st : states) {
                                        if (st.getStateId().equalsIgnoreCase(stateId)) {
                                            districts = st.getDistricts();
                                            if (districts != null) {
                                                for (Districts dt : districts) {
                                                    if (dt.getDistrictName() != null && dt.getDistrictName().equalsIgnoreCase(tvDistrict.getText().toString())) {
                                                        selDistrict = dt;
                                                        districtSel = districts.indexOf(dt);
                                                        tvDistrict.setText(dt.getDistrictName());
                                                        etDistrict.setText(dt.getDistrictName());
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // Clearing selCountry, selstate and selDistrict makes validateInputData fall
                    // back to the typed state and district text until new picks are made.
                    etAddress1.setEnabled(true);
                    etAddress2.setEnabled(true);
                    etState.setEnabled(true);
                    etDistrict.setEnabled(true);
                    etCity.setEnabled(true);
                    etAddress1.setText("");
                    etAddress2.setText("");
                    tvCountry.setText("");
                    tvState.setText("");
                    etState.setText("");
                    tvDistrict.setText("");
                    etDistrict.setText("");
                    tvState.setVisibility(View.VISIBLE);
                    etState.setVisibility(View.GONE);
                    tvDistrict.setVisibility(View.VISIBLE);
                    etDistrict.setVisibility(View.GONE);
                    etCity.setText("");
                    etZipCode.setText("");
                    selCountry = null;
                    selstate = null;
                    selDistrict = null;
                }
            }
        });

        // This runs after the checkbox listener is registered, so setChecked(true) inside loadData
        // triggers that listener. At that point countries is still null, so only the saved text is
        // copied in; district matching is left to dataRetreived.
        if (getIntent().hasExtra("data")) {
            Book book = (Book) getIntent().getSerializableExtra("data");
            if (book != null) {
                isDarshanEdit = true;
                loadData(book);
            }
        }

        // Both requests are sent after loadData, so isDarshanEdit and the item tags are already
        // set when the replies reach dataRetreived.
        callPublicationsList();
        callCountryList();

    }

    @Override
    protected void onDestroy() {
        // Must pair with the registerReceiver call in onCreate, so the receiver does not outlive
        // this screen.
        unregisterReceiver(finish_activity);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // The back arrow uses the same leave-confirmation dialog as the system back key in
        // onBackPressed.
        if (viewId == R.id.ivBack) {
            alertDataLose(false);
        } else if (viewId == R.id.tvCategory || viewId == R.id.tvCategory1 || viewId == R.id.tvCategory2) {

            // Categories load lazily. If they have not arrived yet, the tapped view is kept in
            // tempTv and the request is sent again, and the reply opens the picker on that view.
            if (publicationCategories != null && publicationCategories.size() > 0) {
                showPublicationCategory(publicationCategories, (TextView) view);
            } else {
                tempTv = (TextView) view;
                callPublicationsList();
            }

        } else if (viewId == R.id.tvItemName) {
            // The first row's item picker needs a category. The category view's tag holds the
            // PublicationCategory whose BookDetails map fills the list, and the row's unit-price
            // view is passed in so the picker can write the price.
            if (!tvCategory.getText().toString().isEmpty()) {

                PublicationCategory cat = (PublicationCategory) tvCategory.getTag();
                if (cat != null) {
                    HashMap<String, BookDetails> publicationList = cat.getBookDetails();
                    if (publicationList != null && publicationList.size() > 0) {
                        showItems(publicationList, (TextView) view, tvPricePerUnit);
                    }
                }

            } else {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintCategory, Snackbar.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.tvItemName1) {
            // Second row: the same rule applies, using tvCategory1's tag and tvPricePerUnit1.
            if (!tvCategory1.getText().toString().isEmpty()) {

                PublicationCategory cat = (PublicationCategory) tvCategory1.getTag();
                if (cat != null) {
                    HashMap<String, BookDetails> publicationList = cat.getBookDetails();
                    if (publicationList != null && publicationList.size() > 0) {
                        showItems(publicationList, (TextView) view, tvPricePerUnit1);
                    }
                }

            } else {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintCategory, Snackbar.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.tvItemName2) {
            // Third row: the same rule applies, using tvCategory2's tag and tvPricePerUnit2.
            if (!tvCategory2.getText().toString().isEmpty()) {

                PublicationCategory cat = (PublicationCategory) tvCategory2.getTag();
                if (cat != null) {
                    HashMap<String, BookDetails> publicationList = cat.getBookDetails();
                    if (publicationList != null && publicationList.size() > 0) {
                        showItems(publicationList, (TextView) view, tvPricePerUnit2);
                    }
                }
            } else {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintCategory, Snackbar.LENGTH_SHORT).show();
            }
        } else if (viewId == R.id.tvQuentity) {
            // Category is checked before item, so the first missing one is reported. The item tag
            // supplies the limits and unit price, and tvAmount receives the computed row amount.
            if (tvCategory.getText().toString().isEmpty()) {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintCategory, Snackbar.LENGTH_SHORT).show();
            } else if (tvItemName.getText().toString().isEmpty()) {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintItemName, Snackbar.LENGTH_SHORT).show();
            } else {
                BookDetails bookDetails = (BookDetails) tvItemName.getTag();
                if (bookDetails != null) {
                    showQuantity(getString(R.string.select), bookDetails, (TextView) view, tvAmount);
                }
            }
        } else if (viewId == R.id.tvQuentity1) {
            // Second row: the same checks, writing into tvAmount1.
            if (tvCategory1.getText().toString().isEmpty()) {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintCategory, Snackbar.LENGTH_SHORT).show();
            } else if (tvItemName1.getText().toString().isEmpty()) {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintItemName, Snackbar.LENGTH_SHORT).show();
            } else {
                BookDetails bookDetails = (BookDetails) tvItemName1.getTag();
                if (bookDetails != null) {
                    showQuantity(getString(R.string.select), bookDetails, (TextView) view, tvAmount1);
                }
            }
        } else if (viewId == R.id.tvQuentity2) {
            // Third row: the same checks, writing into tvAmount2.
            if (tvCategory2.getText().toString().isEmpty()) {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintCategory, Snackbar.LENGTH_SHORT).show();
            } else if (tvItemName2.getText().toString().isEmpty()) {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.hintItemName, Snackbar.LENGTH_SHORT).show();
            } else {
                BookDetails bookDetails = (BookDetails) tvItemName2.getTag();
                if (bookDetails != null) {
                    showQuantity(getString(R.string.select), bookDetails, (TextView) view, tvAmount2);
                }
            }
        } else if (viewId == R.id.ivAdd) {
            // The form holds at most three rows. The first tap shows row two, the second shows row
            // three and hides the add icon, and delete becomes available as soon as an extra row
            // is showing.
            ivDelete.setVisibility(View.VISIBLE);
            if (llItem2.isShown()) {
                llItem3.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.GONE);
            } else {
                llItem2.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.ivDelete) {
            // Delete removes only the last visible row and clears its texts and tags, so
            // validation and the Book skip it. Example: with rows one to three shown, one tap
            // hides row three; a second tap hides row two and also hides the delete icon.
            ivAdd.setVisibility(View.VISIBLE);
            if (llItem3.isShown()) {
                llItem3.setVisibility(View.GONE);
                tvCategory2.setText("");
                tvItemName2.setText("");
                tvQuentity2.setText("");
                tvPricePerUnit2.setText("");
                tvAmount2.setText("");
                tvCategory2.setTag(null);
                tvItemName2.setTag(null);

            } else if (llItem2.isShown()) {
                llItem2.setVisibility(View.GONE);
                tvCategory1.setText("");
                tvItemName1.setText("");
                tvQuentity1.setText("");
                tvPricePerUnit1.setText("");
                tvAmount1.setText("");
                tvCategory1.setTag(null);
                tvItemName1.setTag(null);
                ivDelete.setVisibility(View.GONE);
            }
            // The total is recomputed from the amount texts, and a blank amount counts as zero.
            // Example: 150, blank and 80 give 230. The same summing block follows every amount
            // change below.
            int amount = 0;
            if (!tvAmount.getText().toString().isEmpty()) {
                amount = amount + Integer.parseInt(tvAmount.getText().toString());
            }
            if (!tvAmount1.getText().toString().isEmpty()) {
                amount = amount + Integer.parseInt(tvAmount1.getText().toString());
            }
            if (!tvAmount2.getText().toString().isEmpty()) {
                amount = amount + Integer.parseInt(tvAmount2.getText().toString());
            }

            tvTotalAmount.setText(String.valueOf(amount));

        } else if (viewId == R.id.tvCountry) {

            // While the saved address is in use, country, state and district cannot be changed
            // through the pickers.
            if (!checkbox.isChecked()) {
                if (countries != null && countries.size() > 0) {
                    showCountries(getString(R.string.ChooseCountry), countries, (TextView) view);
                } else {
                    callCountryList();
                }
            }

        } else if (viewId == R.id.tvState) {

            // The state picker needs a country first. If the states are not known yet, the country
            // list is fetched again and isStaeClick makes the reply open the state picker.
            if (!checkbox.isChecked()) {
                if (tvCountry.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.countrySel, Snackbar.LENGTH_SHORT).show();
                } else {
                    if (states != null && states.size() > 0) {
                        showStates(getString(R.string.ChooseState), states, (TextView) view);
                    } else {
                        isStaeClick = true;
                        callCountryList();
                    }
                }
            }
        } else if (viewId == R.id.tvDistrict) {
            // The empty-state check applies only while the state list picker is showing; countries
            // with a free-text state skip it. If districts are not loaded, a refetch starts only
            // while the district list picker itself is visible.
            if (!checkbox.isChecked()) {
                if (tvCountry.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.countrySel, Snackbar.LENGTH_SHORT).show();
                } else if (tvState.isShown() && tvState.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.stateSel, Snackbar.LENGTH_SHORT).show();
                } else {
                    if (districts != null && districts.size() > 0) {
                        showDistricts(getString(R.string.ChooseDistrict), districts, (TextView) view);
                    } else {
                        if (tvDistrict.isShown()) {
                            isDistrictClick = true;
                            callCountryList();
                        }

                    }
                }
            }
        } else if (viewId == R.id.btnAddToWishlist) {
            validateInputData();
        } else if (viewId == R.id.btnClear) {
            clearFields();
        }


    }

    /**
     * A true return from CommonBL means the request was sent and the loader is shown; a false
     * return shows the no-connection snackbar. The user id and token are read from preferences on
     * every call.
     */
    private void callPublicationsList() {
        String userId = sPref.getPrefValue("userId");
        String token = sPref.getPrefValue("userToken");
        CommonBL bl = new CommonBL(this, this);

        if (bl.getPublicationsList(userId, token)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Sent without user credentials. Its reply also serves the lazy state and district taps
     * through the isStaeClick and isDistrictClick flags.
     */
    private void callCountryList() {
        CommonBL bl = new CommonBL(this, this);
        if (bl.getAllCountryDetails()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Add request, used when the screen did not start from an existing Book.
     */
    private void callAddToWishList(Book book) {
        String token = sPref.getPrefValue("userToken");
        CommonBL bl = new CommonBL(this, this);
        if (bl.addToWishListPublication(token, book)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Edit request, used when a Book came in the intent; the Book carries the bookingId stored by
     * loadData.
     */
    private void callEditWishList(Book book) {
        String token = sPref.getPrefValue("userToken");
        CommonBL bl = new CommonBL(this, this);
        if (bl.EditWishListPublication(token, book)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    @Override
    public void dataRetreived(Response response) {
        // The loader is hidden on every reply before any branching, including error replies and
        // replies for other methods.
        hideLoader();
        // The session-expiry flag is checked before the reply itself; when it is set, a message is
        // shown, the login screen opens and this screen closes.
        if (Constants.isSessionExpired && !isFinishing()) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(PublicationActivity.this, LoginActivityNew.class));
            finish();
        } else if (response != null && !response.isError
                && response.method == ServiceMethods.WS_PublicationsList) {

            if (response.data != null
                    && (response.data instanceof PublicationResponse)) {
                publicationResponse = (PublicationResponse) response.data;

                publicationAvaileds = publicationResponse.getPublicationAvaileds();
                publicationCategories = publicationResponse.getPublicationCategories();

                // If a category tap started this request, the picker opens on that view and the
                // method returns, so edit-row rehydration is skipped on this path.
                if (publicationCategories != null && publicationCategories.size() > 0) {
                    if (tempTv != null) {
                        showPublicationCategory(publicationCategories, tempTv);
                        return;
                    }

                }


                // In edit mode, each shown row's booked item is swapped for its catalogue entry
                // through updateDataItem, so later pickers and quantity limits work on catalogue
                // objects.
                if (publicationCategories != null && publicationCategories.size() > 0) {
                    if (isDarshanEdit) {
                        updateDataItem(tvItemName, tvCategory, publicationCategories);
                        if (llItem2.isShown()) {
                            updateDataItem(tvItemName1, tvCategory1, publicationCategories);
                        }
                        if (llItem3.isShown()) {
                            updateDataItem(tvItemName2, tvCategory2, publicationCategories);
                        }
                    }
                }


            }
        } else if (response != null && !response.isError
                && response.method == ServiceMethods.WS_GetAllCountryDetails) {
            if (response.data != null
                    && (response.data instanceof ArrayList<?>)) {
                countries = (ArrayList<Country>) response.data;


                if (countries != null && countries.size() > 0) {

                    // In edit mode, loadData puts the booked district value into tvDistrict. When
                    // that text is all digits it is treated as a district id and replaced by the
                    // district name, found through selCountry and selstate, which loadData or the
                    // checkbox listener set beforehand.
                    if (isDarshanEdit && tvDistrict.isShown() && isNumeric(tvDistrict.getText().toString())) {
                        for (Country c : countries) {
                            if (c.getId().equalsIgnoreCase(selCountry.getId()) && c.getStates() != null && c.getStates().size() > 0) {
                                states = c.getStates();
                                for (State s : states) {
                                    if (s.getStateId().equalsIgnoreCase(selstate.getStateId()) && s.getDistricts() != null && s.getDistricts().size() > 0) {
                                        districts = s.getDistricts();
                                        for (Districts d : districts) {
                                            if (d.getDistrictId().equalsIgnoreCase(tvDistrict.getText().toString())) {
                                                selDistrict = d;
                                                districtSel = districts.indexOf(d);
                                                tvDistrict.setText(selDistrict.getDistrictName());
                                                etDistrict.setText(selDistrict.getDistrictName());
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } else if (isStaeClick) {
                        isStaeClick = false;
                        for (Country c : countries) {
                            if (c.getId().equalsIgnoreCase(selCountry.getId()) && c.getStates() != null && c.getStates().size() > 0) {
                                states = c.getStates();
                                showStates(getString(R.string.ChooseState), states, tvState);
                            }
                        }

                    } else if (isDistrictClick) {
                        isDistrictClick = false;
                        for (Country c : countries) {
                            if (c.getId().equalsIgnoreCase(selCountry.getId()) && c.getStates() != null && c.getStates().size() > 0) {
                                states = c.getStates();
                                for (State s : states) {
                                    if (s.getStateId().equalsIgnoreCase(selstate.getStateId()) && s.getDistricts() != null && s.getDistricts().size() > 0) {

                                        districts = s.getDistricts();
                                        showDistricts(getString(R.string.ChooseDistrict), districts, tvDistrict);

                                    }
                                }
                            }
                        }

                    }
                }
            }
        } else if (response != null && !response.isError
                && response.method == ServiceMethods.WS_DarshanAddToWishList) {

            if (response.data != null
                    && (response.data instanceof DarshanAddWishRes)) {
                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    // An error message in the reply, unless it is absent or the literal text
                    // "null", is shown as a snackbar and the screen stays open. Otherwise the
                    // success dialog closes the screen without setting a result.
                    if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    } else {
                        showAlert(R.string.addedToWish, false);
                    }
                }
            }
        } else if (response != null && !response.isError
                && response.method == ServiceMethods.WS_EditDarshanWishList) {

            if (response.data != null
                    && (response.data instanceof DarshanAddWishRes)) {
                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    // This follows the same error rule as the add reply, but on success the dialog
                    // sets RESULT_OK before closing, so the caller can tell the edit was saved.
                    if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    } else {
                        showAlert(R.string.editedToWish, true);
                    }
                }
            }
        }
    }

    /**
     * The guard keeps a single loader showing when two requests start together, as they do at the
     * end of onCreate.
     */
    private void showLoader() {
        if (viewDialog != null && !viewDialog.isShown()) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        if (viewDialog != null && viewDialog.isShown()) {
            viewDialog.hideDialog();
        }
    }

    /**
     * Finds the catalogue entry by pcmId in the category map and then by pscmId in that category's
     * items. It copies the booking quantity, amount, detail id, language and booking id onto it,
     * then puts the catalogue objects into both tags. The item view must carry a BookDetails tag
     * whose ids exist in the catalogue.
     */
    private void updateDataItem(TextView itemView, TextView categoryView, HashMap<String, PublicationCategory> categoryHashMap) {
        BookDetails bookDetails = (BookDetails) itemView.getTag();
        PublicationCategory cat = categoryHashMap.get(bookDetails.getPcmId());
        categoryView.setTag(cat);
        BookDetails bookDetail = cat.getBookDetails().get(bookDetails.getPscmId());
        bookDetail.setBookingAmount(bookDetails.getBookingAmount());
        bookDetail.setBookingQuantity(bookDetails.getBookingQuantity());
        bookDetail.setPublicationsBookingDtlId(bookDetails.getPublicationsBookingDtlId());
        bookDetail.setLanguageId(bookDetails.getLanguageId());
        bookDetail.setBookingId(bookDetails.getBookingId());
        itemView.setTag(bookDetail);
    }

    /**
     * Picking a country resets every lower choice, index and field, including city and postcode.
     * The state and district list pickers are shown when the country has states, and free-text
     * fields are shown when it has none.
     */
    private void showCountries(String title, ArrayList<Country> countries, TextView tv) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(countries);

        builder.setSingleChoiceItems(arrayAdapter, countrySel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selCountry = arrayAdapter.getItem(which);
                countrySel = which;
                stateSel = -1;
                districtSel = -1;
                // countrySel is stored so the next opening of this dialog preselects the same
                // country.
                tv.setText(selCountry.getCountry_name());

                states = selCountry.getStates();
                selstate = null;
                districts = null;
                selDistrict = null;

                tvState.setText("");
                tvDistrict.setText("");
                etDistrict.setText("");
                etState.setText("");
                etCity.setText("");
                etZipCode.setText("");

                if (states != null && states.size() > 0) {
                    tvState.setVisibility(View.VISIBLE);
                    etState.setVisibility(View.GONE);
                    tvDistrict.setVisibility(View.VISIBLE);
                    etDistrict.setVisibility(View.GONE);
                } else {
                    tvState.setVisibility(View.GONE);
                    etState.setVisibility(View.VISIBLE);
                    tvDistrict.setVisibility(View.GONE);
                    etDistrict.setVisibility(View.VISIBLE);
                }


                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Picking a state writes its name into both the picker view and etState, so the state check in
     * validateInputData passes. It also resets the district and shows the district list or free
     * text depending on whether the state has districts.
     */
    private void showStates(String title, ArrayList<State> states, TextView tv) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<State> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(states);

        builder.setSingleChoiceItems(arrayAdapter, stateSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selstate = arrayAdapter.getItem(which);
                stateSel = which;
                tv.setText(selstate.getStateName());
                etState.setText(selstate.getStateName());

                districtSel = -1;
                selDistrict = null;

                tvDistrict.setText("");
                etDistrict.setText("");
                districts = selstate.getDistricts();

                if (districts != null && districts.size() > 0) {
                    tvDistrict.setVisibility(View.VISIBLE);
                    etDistrict.setVisibility(View.GONE);
                } else {
                    tvDistrict.setVisibility(View.GONE);
                    etDistrict.setVisibility(View.VISIBLE);
                }
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The district name goes into both the picker view and etDistrict, because validateInputData
     * checks only etDistrict.
     */
    private void showDistricts(String title, ArrayList<Districts> districts, TextView tv) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<Districts> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(districts);

        builder.setSingleChoiceItems(arrayAdapter, districtSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selDistrict = arrayAdapter.getItem(which);
                districtSel = which;
                tv.setText(selDistrict.getDistrictName());
                etDistrict.setText(selDistrict.getDistrictName());
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Resets the form to a single empty first row, clears the total and address, and restores the
     * profile name and mobile. setChecked(false) runs the checkbox listener only if the box was
     * checked.
     */
    private void clearFields() {
        tvCategory.setText("");
        tvItemName.setText("");
        tvQuentity.setText("");
        tvPricePerUnit.setText("");
        tvAmount.setText("");
        tvCategory.setTag(null);
        tvItemName.setTag(null);

        llItem3.setVisibility(View.GONE);
        tvCategory2.setText("");
        tvItemName2.setText("");
        tvQuentity2.setText("");
        tvPricePerUnit2.setText("");
        tvAmount2.setText("");
        tvCategory2.setTag(null);
        tvItemName2.setTag(null);

        llItem2.setVisibility(View.GONE);
        tvCategory1.setText("");
        tvItemName1.setText("");
        tvQuentity1.setText("");
        tvPricePerUnit1.setText("");
        tvAmount1.setText("");
        tvCategory1.setTag(null);
        tvItemName1.setTag(null);
        ivDelete.setVisibility(View.GONE);

        ivAdd.setVisibility(View.VISIBLE);

        tvTotalAmount.setText("");


        etFName.setText(sPref.getPrefValue("firstName"));
        etLName.setText(sPref.getPrefValue("lastName"));
        etMobile.setText(sPref.getPrefValue("mobile"));
        etAddress1.setText("");
        etAddress2.setText("");
        tvCountry.setText("");
        etState.setText("");
        tvState.setText("");
        etCity.setText("");
        etZipCode.setText("");
        tvDistrict.setText("");
        etDistrict.setText("");

        checkbox.setChecked(false);

    }

    /**
     * The choice list is built from the map's values, so its order follows HashMap iteration and
     * not any sort. The view's current tag preselects its entry, and indexOf returns -1 when that
     * entry is not in the list, leaving nothing checked.
     */
    private void showPublicationCategory(HashMap<String, PublicationCategory> publicationList, TextView tv) {

        ArrayList<PublicationCategory> categories = new ArrayList<>(publicationList.values());

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        final ArrayAdapter<PublicationCategory> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(categories);
        int selItem = -1;
        if (tv.getTag() != null) {
            PublicationCategory cat = (PublicationCategory) tv.getTag();
            selItem = categories.indexOf(cat);
        }
        builder.setSingleChoiceItems(arrayAdapter, selItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PublicationCategory category = arrayAdapter.getItem(which);

                tv.setText(category.getPcmName());
                tv.setTag(category);
                // Changing a row's category blanks that row's item, price, quantity and amount, so
                // the total computed next no longer includes the row's old amount.
                if (tv.getId() == R.id.tvCategory) {
                    tvItemName.setText("");
                    tvPricePerUnit.setText("");
                    tvQuentity.setText("");
                    tvAmount.setText("");
                } else if (tv.getId() == R.id.tvCategory1) {
                    tvItemName1.setText("");
                    tvPricePerUnit1.setText("");
                    tvQuentity1.setText("");
                    tvAmount1.setText("");
                } else if (tv.getId() == R.id.tvCategory2) {
                    tvItemName2.setText("");
                    tvPricePerUnit2.setText("");
                    tvQuentity2.setText("");
                    tvAmount2.setText("");
                }

                int amount = 0;
                if (!tvAmount.getText().toString().isEmpty()) {
                    amount = amount + Integer.parseInt(tvAmount.getText().toString());
                }
                if (!tvAmount1.getText().toString().isEmpty()) {
                    amount = amount + Integer.parseInt(tvAmount1.getText().toString());
                }
                if (!tvAmount2.getText().toString().isEmpty()) {
                    amount = amount + Integer.parseInt(tvAmount2.getText().toString());
                }

                tvTotalAmount.setText(String.valueOf(amount));

                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The list order again follows HashMap iteration, and the row's current item tag is
     * preselected when it is found in the list.
     */
    private void showItems(HashMap<String, BookDetails> bookDetailsHashMap, TextView tv, TextView tvPrice) {

        ArrayList<BookDetails> bookDetails = new ArrayList<>(bookDetailsHashMap.values());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        final ArrayAdapter<BookDetails> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(bookDetails);
        int sel = -1;

        if (tv.getTag() != null) {
            BookDetails book = (BookDetails) tv.getTag();
            sel = bookDetails.indexOf(book);
        }

        builder.setSingleChoiceItems(arrayAdapter, sel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BookDetails bookDetails = arrayAdapter.getItem(which);


                // An item whose name is already chosen in another visible row is refused. Row one
                // is always compared because it is always shown.
                if ((tv.getId() != tvItemName.getId() && tvItemName.getText().toString().equalsIgnoreCase(bookDetails.getPscmName()))
                        || (llItem2.isShown() && tv.getId() != tvItemName1.getId() && tvItemName1.getText().toString().equalsIgnoreCase(bookDetails.getPscmName()))
                        || (llItem3.isShown() && tv.getId() != tvItemName2.getId() && tvItemName2.getText().toString().equalsIgnoreCase(bookDetails.getPscmName()))) {
                    showMsg(R.string.duplicateSel);
                } else if (Integer.parseInt(bookDetails.getAvailabilityQty()) <= 0) {
                    showMsg(R.string.notAvailable);
                } else if ((Integer.parseInt(bookDetails.getMaxPerorderQty())) - Integer.parseInt(bookDetails.getAvailedCount()) <= 0) {
                    showMsg(R.string.limitExceeds);
                } else {
                    // When a row's item is replaced, the old tag's booking detail id moves to the
                    // new item, so an edit keeps the same booking detail row.
                    if (tv.getTag() != null) {
                        BookDetails book = (BookDetails) tv.getTag();
                        bookDetails.setPublicationsBookingDtlId(book.getPublicationsBookingDtlId());
                    }

                    tv.setText(bookDetails.getPscmName());
                    tv.setTag(bookDetails);
                    tvPrice.setText(bookDetails.getUnitPrice());
                    // A new item clears that row's quantity and amount, so a fresh quantity must
                    // be picked before validation passes.
                    if (tv.getId() == R.id.tvItemName) {
                        tvQuentity.setText("");
                        tvAmount.setText("");
                    } else if (tv.getId() == R.id.tvItemName1) {
                        tvQuentity1.setText("");
                        tvAmount1.setText("");
                    } else if (tv.getId() == R.id.tvItemName2) {
                        tvQuentity2.setText("");
                        tvAmount2.setText("");
                    }

                    int amount = 0;
                    if (!tvAmount.getText().toString().isEmpty()) {
                        amount = amount + Integer.parseInt(tvAmount.getText().toString());
                    }
                    if (!tvAmount1.getText().toString().isEmpty()) {
                        amount = amount + Integer.parseInt(tvAmount1.getText().toString());
                    }
                    if (!tvAmount2.getText().toString().isEmpty()) {
                        amount = amount + Integer.parseInt(tvAmount2.getText().toString());
                    }

                    tvTotalAmount.setText(String.valueOf(amount));
                }
                // The dialog is dismissed in every branch, including the refusals, which show
                // their own message dialog.
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Opens a number picker running from 1 up to the smaller of stock and remaining per-order
     * allowance. On Done it writes the quantity and quantity times unit price into the row, stores
     * both on the BookDetails that will go into the Book, and recomputes the total.
     */
    public void showQuantity(String title, BookDetails bookDetails,
                             TextView tvCount, TextView tvPrice) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater li = getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View dialogLayout = li.inflate(R.layout.number_picker_dialog, null);
        builder.setTitle("Select quantity");
        builder.setView(dialogLayout);

        final NumberPicker numberPicker = (NumberPicker) dialogLayout.findViewById(R.id.dialog_number_picker);
        // sets min and max values of the number picker.
        int qty = Integer.parseInt(bookDetails.getMaxPerorderQty()) - Integer.parseInt(bookDetails.getAvailedCount());
        numberPicker.setMaxValue(Integer.parseInt(bookDetails.getAvailabilityQty()) < qty ? Integer.parseInt(bookDetails.getAvailabilityQty()) : qty);
        numberPicker.setMinValue(1);

        // the selector wheel does not wrap around.
        numberPicker.setWrapSelectorWheel(false);

        // we are adding on value change listener for our number picker.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
            }
        });

        // we are adding click listener for our positive button.
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // on below line we are setting
                // text in our text view.
                tvCount.setText(String.valueOf(numberPicker.getValue()));
                // tvPrice here is the row's amount view, not its unit-price view. Example:
                // quantity 3 at unit price 50 writes 150.
                tvPrice.setText(String.valueOf(numberPicker.getValue() * Integer.parseInt(bookDetails.getUnitPrice())));
                // Both values are stored as strings on the tagged BookDetails, which
                // validateInputData later places into the Book.
                bookDetails.setBookingQuantity(tvCount.getText().toString());
                bookDetails.setBookingAmount(tvPrice.getText().toString());


                int amount = 0;
                if (!tvAmount.getText().toString().isEmpty()) {
                    amount = amount + Integer.parseInt(tvAmount.getText().toString());
                }
                if (!tvAmount1.getText().toString().isEmpty()) {
                    amount = amount + Integer.parseInt(tvAmount1.getText().toString());
                }
                if (!tvAmount2.getText().toString().isEmpty()) {
                    amount = amount + Integer.parseInt(tvAmount2.getText().toString());
                }

                tvTotalAmount.setText(String.valueOf(amount));
            }
        });
        // on below line we are setting
        // negative button to our dialog.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void validateInputData() {
        // The first failing check wins and its message is shown; zero means every check passed.
        int errorMsg = 0;

        if (tvCategory.getText().toString().isEmpty()) {
            errorMsg = R.string.hintCategory;
        } else if (tvItemName.getText().toString().isEmpty()) {
            errorMsg = R.string.hintItemName;
        } else if (tvQuentity.getText().toString().isEmpty()) {
            errorMsg = R.string.hintQuantity;
        } else if (llItem2.isShown() && tvCategory1.getText().toString().isEmpty()) {
            errorMsg = R.string.hintCategory;
        } else if (llItem2.isShown() && tvItemName1.getText().toString().isEmpty()) {
            errorMsg = R.string.hintItemName;
        } else if (llItem2.isShown() && tvQuentity1.getText().toString().isEmpty()) {
            errorMsg = R.string.hintQuantity;
        } else if (llItem3.isShown() && tvCategory2.getText().toString().isEmpty()) {
            errorMsg = R.string.hintCategory;
        } else if (llItem3.isShown() && tvItemName2.getText().toString().isEmpty()) {
            errorMsg = R.string.hintItemName;
        } else if (llItem3.isShown() && tvQuentity2.getText().toString().isEmpty()) {
            errorMsg = R.string.hintQuantity;
        } else if (etFName.getText().toString().isEmpty()) {
            errorMsg = R.string.firstNameHint;
        } else if (etLName.getText().toString().isEmpty()) {
            errorMsg = R.string.lastNameHint;
        } else if (etMobile.getText().toString().isEmpty()) {
            errorMsg = R.string.EnterMobile;
        } else if (etMobile.getText().toString().length() < 10) {
            errorMsg = R.string.EnterMobile;
        } else if (etAddress1.getText().toString().isEmpty()) {
            errorMsg = R.string.address1Hint;
        } else if (tvCountry.getText().toString().isEmpty()) {
            errorMsg = R.string.countrySel;
        } else if (etState.getText().toString().isEmpty()) {
            errorMsg = R.string.stateSel;
        } else if (etDistrict.getText().toString().isEmpty()) {
            errorMsg = R.string.districtSel;
        } else if (etCity.getText().toString().isEmpty()) {
            errorMsg = R.string.citySel;
        } else if (etZipCode.getText().toString().isEmpty()) {
            errorMsg = R.string.zipcodeHint;
        } else if (etZipCode.getText().toString().length() < 6) {
            errorMsg = R.string.zipcodeHint;
        } else if (selCountry != null && !selCountry.getCountry_name().equalsIgnoreCase("india") && !isAlphaNumeric(etZipCode.getText().toString())) {
            errorMsg = R.string.zipcodeHint;
        } else if (selCountry != null && selCountry.getCountry_name().equalsIgnoreCase("india") && etZipCode.getText().length() > 6) {
            errorMsg = R.string.zipcodeHint;
        } else if (selCountry != null && selCountry.getCountry_name().equalsIgnoreCase("india") && !isNumeric(etZipCode.getText().toString())) {
            errorMsg = R.string.zipcodeHint;
        }


        if (errorMsg != 0) {
            Snackbar.make(findViewById(R.id.llDarshan), errorMsg, Snackbar.LENGTH_SHORT).show();
        } else {
            // Rows are included only while shown, matching the checks above, and each is the
            // BookDetails tag on its item view.
            ArrayList<BookDetails> bookDetailsList = new ArrayList<>();
            bookDetailsList.add((BookDetails) tvItemName.getTag());
            if (llItem2.isShown()) {
                bookDetailsList.add((BookDetails) tvItemName1.getTag());
            }
            if (llItem3.isShown()) {
                bookDetailsList.add((BookDetails) tvItemName2.getTag());
            }

            Book book = new Book();
            book.setBookDetailsArrayList(bookDetailsList);
            book.setPublicationsBookingId(bookingId);
            book.setTotalBookingAmount(tvTotalAmount.getText().toString());
            book.setFirstName(etFName.getText().toString());
            book.setLastName(etLName.getText().toString());
            book.setMobileNo(etMobile.getText().toString());
            book.setShippingAddress1(etAddress1.getText().toString());
            book.setShippingAddress2(etAddress2.getText().toString());
            // This relies on selCountry being set, which the country picker, the checkbox and
            // loadData each do.
            book.setCountry(selCountry.getId());
            book.setCountryName(selCountry.getCountryCode());
            // A state or district chosen from a list sends its id; a typed one sends its text.
            if (selstate != null)
                book.setState(selstate.getStateId());
            else {
                book.setState(etState.getText().toString());
            }
            if (selDistrict != null)
                book.setDistrict(selDistrict.getDistrictId());
            else
                book.setDistrict(etDistrict.getText().toString());

            book.setCity(etCity.getText().toString());
            book.setPostcode(etZipCode.getText().toString());
            // Fixed service and channel type ids are sent with every booking built here.
            book.setServiceTypeId("100005");
            book.setChannelTypeId("100001");
            // The checkbox state decides whether the booking is marked as "self" or "others".
            if (checkbox.isChecked()) {
                book.setBookingForSelf("self");
            } else {
                book.setBookingForSelf("others");
            }

            if (!isDarshanEdit) {
                callAddToWishList(book);
            } else {
                callEditWishList(book);
            }
        }
    }

    private void loadData(Book book) {
        // Self bookings check the box, which fills the saved profile address through the listener.
        // The booked postcode and district are then written over the saved ones.
        if (book.getBookingForSelf().equalsIgnoreCase("self")) {
            checkbox.setChecked(true);
            etZipCode.setText(book.getPostcode());
            tvDistrict.setText(book.getDistrict());
            etDistrict.setText(book.getDistrict());
        } else {
            checkbox.setChecked(false);
            etFName.setText(book.getFirstName());
            etLName.setText(book.getLastName());
            etMobile.setText(book.getMobileNo());
            etAddress1.setText(book.getShippingAddress1());
            // An absent second address line may arrive as the text "null"; in that case the field
            // is left blank.
            if (book.getShippingAddress2() != null && !book.getShippingAddress2().equalsIgnoreCase("null")) {
                etAddress2.setText(book.getShippingAddress2());
            }
            tvCountry.setText(book.getCountryName());
            etCity.setText(book.getCity());
            etZipCode.setText(book.getPostcode());
            tvDistrict.setText(book.getDistrict());
            etDistrict.setText(book.getDistrict());
            // selCountry is built from the booking, with the dial code placed in the country-code
            // argument.
            selCountry = new Country(book.getCountry(), book.getCountryName(), null, book.getDialCode(), null, null, null, null, null, null, null);
            // With country id "1001", state and district use the list pickers; any other id uses
            // free-text fields.
            if (selCountry.getId().equalsIgnoreCase("1001")) {
                selstate = new State(book.getState(), book.getStateName());
                tvState.setVisibility(View.VISIBLE);
                etState.setVisibility(View.GONE);
                tvState.setText(selstate.getStateName());
                etState.setText(selstate.getStateName());
            } else {
                tvState.setVisibility(View.GONE);
                etState.setVisibility(View.VISIBLE);
                tvState.setText(book.getState());
                etState.setText(book.getState());
            }

            if (selCountry.getId().equalsIgnoreCase("1001")) {
                tvDistrict.setVisibility(View.VISIBLE);
                etDistrict.setVisibility(View.GONE);
            } else {
                tvDistrict.setVisibility(View.GONE);
                etDistrict.setVisibility(View.VISIBLE);
            }
            // The district selection is reset here; dataRetreived may resolve it from tvDistrict
            // once the country list arrives.
            selDistrict = null;
            districtSel = -1;
        }

        // The booking id is kept for validateInputData, and the stored total is shown until an
        // amount change recomputes it.
        bookingId = book.getPublicationsBookingId();
        tvTotalAmount.setText(book.getTotalBookingAmount());

        ArrayList<BookDetails> bookDetails = book.getBookDetailsArrayList();
        if (bookDetails != null && bookDetails.size() > 0) {

            // Booked items fill rows in order, showing rows two and three as needed; items beyond
            // the third are not placed. Only item views get tags here, and category tags come
            // later from updateDataItem.
            for (int i = 0; i < bookDetails.size(); i++) {
                BookDetails bookDetail = bookDetails.get(i);

                if (i == 0) {
                    tvItemName.setTag(bookDetail);
                    tvCategory.setText(bookDetail.getPcmName());
                    tvItemName.setText(bookDetail.getPscmName());
                    tvQuentity.setText(bookDetail.getBookingQuantity());
                    tvPricePerUnit.setText(bookDetail.getPricePerUnit());
                    tvAmount.setText(bookDetail.getBookingAmount());
                } else if (i == 1) {
                    tvItemName1.setTag(bookDetail);
                    tvCategory1.setText(bookDetail.getPcmName());
                    tvItemName1.setText(bookDetail.getPscmName());
                    tvQuentity1.setText(bookDetail.getBookingQuantity());
                    tvPricePerUnit1.setText(bookDetail.getPricePerUnit());
                    tvAmount1.setText(bookDetail.getBookingAmount());
                    llItem2.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    tvItemName2.setTag(bookDetail);
                    tvCategory2.setText(bookDetail.getPcmName());
                    tvItemName2.setText(bookDetail.getPscmName());
                    tvQuentity2.setText(bookDetail.getBookingQuantity());
                    tvPricePerUnit2.setText(bookDetail.getPricePerUnit());
                    tvAmount2.setText(bookDetail.getBookingAmount());
                    llItem3.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Shows a dialog that cannot be cancelled. OK always closes the screen, and when isFinish is
     * true it first sets RESULT_OK for the caller.
     */
    private void showAlert(int msg, boolean isFinish) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isFinish) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                        }

                        finish();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Shows a notice that cannot be cancelled; OK only dismisses it and leaves the form as it was.
     */
    private void showMsg(int msg) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llDarshan), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Clears a field when its whole text becomes a single space, so no field can start with a
     * space; "a b" is left alone. The setText call runs the watcher again with empty text, which
     * stops there.
     */
    private void editTextWatcher(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase(" ")) {
                    et.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * Returns true only when every character is an ASCII letter or digit; spaces, dashes and
     * accented letters fail.
     */
    public boolean isAlphaNumeric(String s) {
        String pattern = "^[a-zA-Z0-9]*$";
        if (s.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when every character is an ASCII digit, so a sign, a space or a decimal
     * point fails.
     */
    public boolean isNumeric(String s) {

        String pattern = "^[0-9]*$";
        if (s.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * The system back key goes through the leave-confirmation dialog instead of closing the screen
     * at once.
     */
    @Override
    public void onBackPressed() {
        alertDataLose(false);
    }

    /**
     * Shows a warning that cannot be cancelled. Leave always closes this screen; with
     * nevigateToWishList true it first broadcasts "finish_wishList" and opens the wishlist when
     * logged in, or the login screen otherwise. Stay only dismisses the dialog.
     */
    private void alertDataLose(boolean nevigateToWishList) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.Warning));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder
                .setMessage(R.string.WarningMsg)
                .setNegativeButton(R.string.Leave, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (nevigateToWishList) {
                            Intent intent = new Intent("finish_wishList");
                            sendBroadcast(intent);
                            if (sPref.getLogin()) {
                                startActivity(new Intent(PublicationActivity.this, MyWishListActivity.class));
                            } else {
                                startActivity(new Intent(PublicationActivity.this, LoginActivityNew.class));
                            }
                        }
                        finish();
                    }
                })
                .setPositiveButton(R.string.StayOnPage, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
