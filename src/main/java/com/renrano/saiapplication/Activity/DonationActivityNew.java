/*
 * Collects one donation entry, either new or edited from a Donation passed in the "data" extra,
 * and sends it to the wishlist service through CommonBL. Picker dialogs fill the category, fund
 * type, institute type and a country, state and district chain. Each list is fetched once, cached
 * in a field, and shown again from that cache; the matching *Sel index remembers which row is
 * checked so a reopened dialog shows it. Every service reply comes back through dataRetreived,
 * which branches on response.method. validateInputData checks the fields in a fixed order, builds
 * a Donation and calls either add or edit depending on isDonationEdit. The chosen category decides
 * whether a single fund type or a list of dated contributions from ContributionAdapter is sent.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Adapter.ContributionAdapter;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Country;
import com.renrano.saiapplication.Model.DarshanAddWishRes;
import com.renrano.saiapplication.Model.Districts;
import com.renrano.saiapplication.Model.Donation;
import com.renrano.saiapplication.Model.DonationCategory;
import com.renrano.saiapplication.Model.DonationFreePrasad;
import com.renrano.saiapplication.Model.DonationFundType;
import com.renrano.saiapplication.Model.InstituteType;
import com.renrano.saiapplication.Model.State;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.CustomDialog;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the DataListener for every CommonBL request it starts, so all asynchronous results
 * return to dataRetreived on this instance.
 */
public class DonationActivityNew extends Activity implements View.OnClickListener, DataListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvFundCategory;
    private TextView tvFundType;
    private TextView tvMinDon;
    private TextView tvDonationText;
    private TextView tvDonation_note;
    private TextView tvAddDonation;
    private TextView tvShowDonation;
    private Button btnAddToWishlist;
    private RecyclerView donation_recycler_view;
    private LinearLayout llDonationContribute;
    private LinearLayout llRecyHead;
    /**
     * Holds the total offering amount. It is typed by the user for most categories; in
     * contribution mode it is disabled and rewritten from the adapter's total after each
     * contribution is added.
     */
    public EditText etTotalAmount;
    private EditText etPanCard;
    private EditText etRemarks;
    private ContributionAdapter mdarshanAdapter;
    private ViewDialog viewDialog;
    private Button btnClear;
    /**
     * Each of these -1 values means "no row checked" and is passed unchanged to
     * setSingleChoiceItems as the preselected row, so a dialog opens with nothing checked.
     */
    private int donationCategorySel = -1;
    private int donationFundTypeSel = -1;
    private int instFundTypeSel = -1;
    /**
     * Holds the PAN returned by the server. It is copied back into etPanCard whenever fields are
     * cleared or a new category is chosen, so the PAN field is reset to it rather than emptied.
     */
    private String panCardNumber = "";
    /**
     * Set only when a Donation arrives in the intent. It picks the edit call over the add call,
     * skips the PAN fetch, and turns on the preselect lookups in the category and fund type
     * dialogs.
     */
    private boolean isDonationEdit = false;


    private EditText etGst_, etUserName, etAddress1, etAddress2, etState, etDistrict, etCity, etZipCode, etMobile, etTal;

    private RadioGroup radioGroup;
    private RadioButton rbIndividual;
    private RadioButton rbInstitution;

    /**
     * Empty for a new entry; loadData sets it from the edited Donation, and validateInputData
     * copies it into every Donation it builds.
     */
    private String offeringId = "";

    private LinearLayout llIndividual;
    private LinearLayout llInstDetails;
    private LinearLayout llAddress;
    private TextView tvIndianAcc;
    private TextView tvForeignAcc;
    private TextView tvInstType;
    private EditText etInstName;
    private TextView tvCountry;
    private TextView tvCountryCode;
    private TextView tvState;
    private TextView tvDistrict;
    /**
     * A null list means it has not been fetched yet, so the first tap on the related field starts
     * a service call instead of opening a dialog.
     */
    private ArrayList<DonationCategory> donationCategories;
    private ArrayList<DonationFundType> donationFundTypes;
    private DonationCategory donationCategory;
    private DonationFundType donationFundType;
    private ArrayList<InstituteType> instituteTypes;
    private InstituteType instituteType;
    private SharedPreferenceClass sPref;
    private ArrayList<Country> countries;
    private Country selCountry;
    private ArrayList<State> states;
    private State selstate;
    private ArrayList<Districts> districts;
    private Districts selDistrict;
    /**
     * These are indexes into countries, states and districts. A new country resets the state and
     * district indexes, and a new state resets the district index.
     */
    private int countrySel = -1;
    private int stateSel = -1;
    private int districtSel = -1;
    /**
     * Set just before a country-details fetch started from a state or district tap. dataRetreived
     * reads the flag to open the matching picker once the reply arrives, then clears it.
     */
    private boolean isStaeClick = false;
    private boolean isDistrictClick = false;


    /**
     * Order matters here. Views and listeners are wired up first, then the contribution adapter is
     * attached. loadData must run after the adapter exists because it may add items to it. The PAN
     * request is sent last, and only for a new entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);
        sPref = new SharedPreferenceClass(this);
        viewDialog = new ViewDialog(this);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvFundCategory = (TextView) findViewById(R.id.tvFundCategory);
        tvFundType = (TextView) findViewById(R.id.tvFundType);

        // tvFundTypeTitle is declared further down but is assigned here, together with the other
        // views.
        tvFundTypeTitle = (TextView) findViewById(R.id.tvFundTypeTitle);

        tvMinDon = (TextView) findViewById(R.id.tvMinDon);
        tvAddDonation = (TextView) findViewById(R.id.tvAddDonation);
        tvShowDonation = (TextView) findViewById(R.id.tvShowDonation);
        donation_recycler_view = (RecyclerView) findViewById(R.id.donation_recycler_view);
        llDonationContribute = (LinearLayout) findViewById(R.id.llDonationContribute);
        llRecyHead = (LinearLayout) findViewById(R.id.llRecyHead);
        etTotalAmount = (EditText) findViewById(R.id.etTotalAmount);
        etPanCard = (EditText) findViewById(R.id.etPanCard);
        etRemarks = (EditText) findViewById(R.id.etRemarks);
        btnAddToWishlist = (Button) findViewById(R.id.btnAddToWishlist);
        btnClear = (Button) findViewById(R.id.btnClear);
        tvDonation_note = (TextView) findViewById(R.id.tvDonation_note);
        tvIndianAcc = (TextView) findViewById(R.id.tvIndianAcc);
        tvForeignAcc = (TextView) findViewById(R.id.tvForeignAcc);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbIndividual = (RadioButton) findViewById(R.id.rbIndividual);
        rbInstitution = (RadioButton) findViewById(R.id.rbInstitution);

        llIndividual = (LinearLayout) findViewById(R.id.llIndividual);
        llInstDetails = (LinearLayout) findViewById(R.id.llInstDetails);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);

        tvInstType = (TextView) findViewById(R.id.tvInstType);

        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvCountryCode = (TextView) findViewById(R.id.tvCountryCode);
        tvState = (TextView) findViewById(R.id.tvState);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);

        tvDonationText = (TextView) findViewById(R.id.tvDonationText);
        etInstName = (EditText) findViewById(R.id.etInstName);
        etGst_ = (EditText) findViewById(R.id.etGst_);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etAddress1 = (EditText) findViewById(R.id.etAddress1);
        etAddress2 = (EditText) findViewById(R.id.etAddress2);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etZipCode = (EditText) findViewById(R.id.etZipCode);
        etState = (EditText) findViewById(R.id.etState);
        etDistrict = (EditText) findViewById(R.id.etDistrict);
        etCity = (EditText) findViewById(R.id.etCity);
        etTal = (EditText) findViewById(R.id.etTal);


        tvCountry.setOnClickListener(this);
        tvState.setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);

        // Each of these fields has a whole-text single space stripped as it is typed; see
        // editTextWatcher.
        editTextWatcher(etAddress1);
        editTextWatcher(etAddress2);
        editTextWatcher(etCity);
        editTextWatcher(etState);
        editTextWatcher(etDistrict);
        editTextWatcher(etUserName);
        editTextWatcher(etZipCode);

        tvInstType.setOnClickListener(this);

        // Switching between individual and institution calls clearFields, so everything entered
        // for the other donor type is wiped. Choosing institution also fetches country details if
        // none are cached.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbIndividual) {
                    llIndividual.setVisibility(View.VISIBLE);
                    llInstDetails.setVisibility(View.GONE);
                    clearFields();
                    tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_point))));
                } else if (checkedId == R.id.rbInstitution) {
                    llIndividual.setVisibility(View.GONE);
                    llInstDetails.setVisibility(View.VISIBLE);
                    clearFields();
                    // The countries are needed by the institution address pickers, so they are
                    // fetched as soon as that section is shown rather than waiting for a tap.
                    if (countries == null || countries.size() <= 0) {
                        callWebService();
                    }
                    tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_inst))));
                }
            }
        });


        tvTitle.setText(R.string.Donation);
        tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_point))));

        tvIndianAcc.setText(Html.fromHtml(String.format(getString(R.string.indian_acc_details))));
        tvForeignAcc.setText(Html.fromHtml(String.format(getString(R.string.foreign_acc_details))));

        ivBack.setOnClickListener(this);
        tvFundCategory.setOnClickListener(this);
        tvFundType.setOnClickListener(this);
        tvAddDonation.setOnClickListener(this);
        tvShowDonation.setOnClickListener(this);
        btnAddToWishlist.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        // The contribution list starts empty. Items are added through showAddDonation, or by
        // loadData when an edited donation already has contributions.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        int spacing = getResources().getDimensionPixelSize(R.dimen.default_margin);
        donation_recycler_view.setLayoutManager(mLayoutManager);
        donation_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacing));
        mdarshanAdapter = new ContributionAdapter(new ArrayList<DonationFreePrasad>(), this);
        donation_recycler_view.setAdapter(mdarshanAdapter);

        // An intent carrying a Donation under "data" puts the screen into edit mode, and all
        // fields are populated from it.
        if (getIntent().hasExtra("data")) {
            Donation donation = (Donation) getIntent().getSerializableExtra("data");
            if (donation != null) {
                isDonationEdit = true;
                loadData(donation);
                if (countries != null && countries.size() > 0) {
                    callWebService();
                }
            }
        }
        // In edit mode the PAN stored with the donation is kept. A new entry asks the server for
        // the user's PAN, and dataRetreived fills it in.
        if (!isDonationEdit)
            callGetPanNumber();
    }

    /**
     * Attaches a watcher that acts only in onTextChanged. Setting the text to "" inside the
     * callback triggers the watcher again with an empty string, which does not match, so it cannot
     * loop. Input such as "a " is left alone; only a field whose entire content is one space is
     * cleared.
     */
    private void editTextWatcher(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // a lone leading space is discarded
                if (s.toString().equalsIgnoreCase(" ")) {
                    et.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A single dispatcher handles every clickable view. List pickers follow a lazy pattern: if the
     * list is cached, the dialog opens immediately; otherwise a fetch starts, and the reply
     * handler opens the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.tvFundCategory) {
            if (donationCategories != null)
                showDonationCategories(donationCategories);
            else
                callDonationCategories();
        } else if (v.getId() == R.id.tvFundType) {
            // Fund types belong to a category, so a category must be chosen first.
            // donationFundTypes is reset to null whenever the category changes, which forces a
            // fresh fetch for the new category.
            if (donationFundTypes != null)
                showDonationFundType(donationFundTypes);
            else if (donationCategory != null) {
                callDonationCategoryFundTypes(donationCategory.getDonationCategoryId());
            } else
                Snackbar.make(findViewById(R.id.llDarshan), R.string.FundCategorySel, Snackbar.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tvAddDonation) {
            // At most 10 contributions are allowed. A tap beyond that limit does nothing and shows
            // no message.
            if (mdarshanAdapter.getItemCount() < 10)
                showAddDonation(null);
        } else if (v.getId() == R.id.tvShowDonation) {
            // Toggles the contribution list and its header together, and switches the link text
            // between show and hide.
            if (donation_recycler_view.isShown()) {
                donation_recycler_view.setVisibility(View.GONE);
                llRecyHead.setVisibility(View.GONE);
                tvShowDonation.setText(R.string.showDonation);
            } else {
                donation_recycler_view.setVisibility(View.VISIBLE);
                llRecyHead.setVisibility(View.VISIBLE);
                tvShowDonation.setText(R.string.hideDonation);
            }
        } else if (v.getId() == R.id.btnAddToWishlist) {
            validateInputData();
        } else if (v.getId() == R.id.btnClear) {
            clearFields();
        } else if (v.getId() == R.id.tvInstType) {
            if (instituteTypes != null)
                showDonationInstTypes(instituteTypes);
            else
                callDonationInstTypes();
        } else if (v.getId() == R.id.tvCountry) {
            // The country, state and district pickers respond only while the institution section
            // is visible.
            if (llInstDetails.getVisibility() == View.VISIBLE) {
                if (countries != null && countries.size() > 0) {
                    showCountries(getString(R.string.ChooseCountry), countries, (TextView) v);
                } else {
                    callWebService();
                }
            }
        } else if (v.getId() == R.id.tvState) {
            if (llInstDetails.getVisibility() == View.VISIBLE) {
                // A state can be picked only once a country name has been set.
                if (tvCountry.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.countrySel, Snackbar.LENGTH_SHORT).show();
                } else if (states != null && states.size() > 0) {
                    showStates(getString(R.string.ChooseState), states, (TextView) v);
                } else {
                    // tvState is hidden when the selected country has no states, and the free-text
                    // etState is used instead. A fetch is started only when the picker is actually
                    // on screen.
                    if (tvState.isShown()) {
                        isStaeClick = true;
                        callWebService();
                    }
                }
            }
        } else if (v.getId() == R.id.tvDistrict) {
            if (llInstDetails.getVisibility() == View.VISIBLE) {
                if (tvCountry.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.countrySel, Snackbar.LENGTH_SHORT).show();
                } else if (tvState.isShown() && tvState.getText().toString().isEmpty()) {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.stateSel, Snackbar.LENGTH_SHORT).show();
                } else if (districts != null && districts.size() > 0) {
                    showDistricts(getString(R.string.ChooseDistrict), districts, (TextView) v);
                } else {
                    if (tvDistrict.isShown()) {
                        isDistrictClick = true;
                        callWebService();
                    }
                }
            }
        }
    }

    /**
     * Picking a country clears the state, district, city and zip fields along with their
     * selections, because those depend on the country. It then shows either the picker views or
     * the free-text views for state and district. The tvCountry parameter shadows the field of the
     * same name, but both refer to the same view in every call made in this file.
     */
    private void showCountries(String title, ArrayList<Country> countryArrayList, TextView tvCountry) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(DonationActivityNew.this);
        builderSingle.setTitle(title);
        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(DonationActivityNew.this,
                android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(countryArrayList);
        builderSingle.setSingleChoiceItems(arrayAdapter, countrySel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selCountry = arrayAdapter.getItem(which);
                countrySel = which;
                stateSel = -1;
                districtSel = -1;
                tvCountry.setText(selCountry.getCountry_name());
                // Builds the dial-code label from the country code and dial code. For example,
                // code AB with dial code 12 shows as "(AB) +12".
                tvCountryCode.setText("(" + selCountry.getCountryCode() + ") +" + selCountry.getDialCode());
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
                // A non-empty state list means state and district are picked from lists. Without
                // one, both are typed by hand.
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
        builderSingle.show();
    }

    /**
     * A chosen state name is written to both tvState and etState, because validateInputData reads
     * etState whichever view is visible. The district is then cleared, and the picker or free-text
     * mode is set from the state's district list.
     */
    private void showStates(String title, ArrayList<State> stateArrayList, TextView tvState) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(DonationActivityNew.this);
        builderSingle.setTitle(title);
        final ArrayAdapter<State> arrayAdapter = new ArrayAdapter<State>(DonationActivityNew.this,
                android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(stateArrayList);
        builderSingle.setSingleChoiceItems(arrayAdapter, stateSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selstate = arrayAdapter.getItem(which);
                stateSel = which;
                tvState.setText(selstate.getStateName());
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
        builderSingle.show();
    }

    /**
     * Like showStates, the district name goes into both the picker and the free-text view so that
     * validation, which reads etDistrict, finds it.
     */
    private void showDistricts(String title, ArrayList<Districts> districts, TextView tvDistrict) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(DonationActivityNew.this);
        builderSingle.setTitle(title);
        final ArrayAdapter<Districts> arrayAdapter = new ArrayAdapter<Districts>(DonationActivityNew.this,
                android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(districts);
        builderSingle.setSingleChoiceItems(arrayAdapter, districtSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selDistrict = arrayAdapter.getItem(which);
                districtSel = which;
                tvDistrict.setText(selDistrict.getDistrictName());
                etDistrict.setText(selDistrict.getDistrictName());
                dialog.cancel();
            }
        });
        builderSingle.show();
    }


    /**
     * All call* helpers follow the same pattern. If CommonBL accepts the request, the loader is
     * shown and the result arrives later in dataRetreived, which hides the loader. A false return
     * is treated as having no connection, and a snackbar is shown instead.
     */
    private void callWebService() {
        CommonBL obj = new CommonBL(this, this);
        if (obj.getAllCountryDetails()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callDonationCategories() {
        CommonBL obj = new CommonBL(this, this);
        if (obj.getDonationCategories()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callInstitutionCategories() {
        CommonBL obj = new CommonBL(this, this);
        if (obj.getInstitutionCategories()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callDonationCategoryFundTypes(String donationCategoryId) {
        CommonBL obj = new CommonBL(this, this);
        if (obj.getDonationCategoryFundTypes(donationCategoryId)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * The stored user token is sent with the request so the server can return that user's PAN.
     */
    private void callGetPanNumber() {
        CommonBL obj = new CommonBL(this, this);
        if (obj.getPanNumber(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Used for a new entry; callEditWishList below sends the same Donation shape when
     * isDonationEdit is true.
     */
    private void callAddToWishList(Donation donation) {
        String token = sPref.getPrefValue("userToken");
        CommonBL obj = new CommonBL(this, this);
        if (obj.addToWishListDonation(token, donation)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callEditWishList(Donation donation) {
        String token = sPref.getPrefValue("userToken");
        CommonBL obj = new CommonBL(this, this);
        if (obj.EditWishListDonation(token, donation)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callDonationInstTypes() {
        CommonBL obj = new CommonBL(this, this);
        if (obj.getDonationInstTypes()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }


    /**
     * The loader is hidden first for every reply. A session-expired state is checked before
     * anything else and sends the user to login. Otherwise the reply is routed by response.method,
     * only when isError is false. Each branch checks the payload type before casting, so a reply
     * with an unexpected data type is ignored without a message.
     */
    @Override
    public void dataRetreived(Response response) {
        hideLoader();
        if (Constants.isSessionExpired && !isFinishing()) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DonationCategories) {
            if (response.data != null && response.data instanceof ArrayList) {
                donationCategories = (ArrayList<DonationCategory>) response.data;
                showDonationCategories(donationCategories);
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DonationCategoryFundTypes) {
            if (response.data != null && response.data instanceof ArrayList) {
                donationFundTypes = (ArrayList<DonationFundType>) response.data;
                showDonationFundType(donationFundTypes);
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetPanNumber) {
            // For a new entry the fetched PAN always replaces the field. In edit mode it fills the
            // field only when the loaded donation had no PAN.
            if (response.data != null && response.data instanceof String) {
                panCardNumber = (String) response.data;
                if (!isDonationEdit)
                    etPanCard.setText(panCardNumber);
                else if (isDonationEdit && etPanCard.getText().toString().isEmpty()) {
                    etPanCard.setText(panCardNumber);
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshanAddToWishList) {
            if (response.data != null && response.data instanceof DarshanAddWishRes) {
                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    // The server may send the literal text "null" as the error message, and that
                    // is treated the same as having no error.
                    if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    } else
                        showAlert(R.string.addedToWish, false);
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_EditDarshanWishList) {
            if (response.data != null && response.data instanceof DarshanAddWishRes) {
                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    } else
                        showAlert(R.string.editedToWish, true);
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetDonationInstTypes) {
            if (response.data != null && response.data instanceof ArrayList) {
                instituteTypes = (ArrayList<InstituteType>) response.data;
                showDonationInstTypes(instituteTypes);
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetAllCountryDetails) {
            // The country-details reply has three uses, tried in this order: resolving the ids
            // loaded for an edit, opening the state picker after a state tap, and opening the
            // district picker after a district tap.
            if (response.data != null && response.data instanceof ArrayList) {
                countries = (ArrayList<Country>) response.data;
                if (countries != null && countries.size() > 0) {
                    // when editing, tvDistrict still holds the district id until it is resolved to a name
                    if (isDonationEdit && tvDistrict.isShown() && isNumeric(tvDistrict.getText().toString()) && selCountry != null) {
                        // Replaces the stub country from loadData with the matching full entry,
                        // matched by id, along with its index, name and dial label. It then does
                        // the same for the state, matched by selstate's id, and for the district,
                        // matched against the id text in tvDistrict. Countries or states with an
                        // empty sub-list are skipped, so their ids stay unresolved.
                        for (Country country : countries) {
                            if (country.getId().equalsIgnoreCase(selCountry.getId()) && country.getStates() != null && country.getStates().size() > 0) {
                                selCountry = country;
                                countrySel = countries.indexOf(country);
                                tvCountry.setText(selCountry.getCountry_name());
                                tvCountryCode.setText("(" + selCountry.getCountryCode() + ") +" + selCountry.getDialCode());
                                states = country.getStates();
                                for (State state : states) {
                                    if (state.getStateId().equalsIgnoreCase(selstate.getStateId()) && state.getDistricts() != null && state.getDistricts().size() > 0) {
                                        selstate = state;
                                        stateSel = states.indexOf(state);
                                        tvState.setText(selstate.getStateName());
                                        etState.setText(selstate.getStateName());
                                        districts = state.getDistricts();
                                        for (Districts district : districts) {
                                            if (district.getDistrictId().equalsIgnoreCase(tvDistrict.getText().toString())) {
                                                selDistrict = district;
                                                districtSel = districts.indexOf(district);
                                                tvDistrict.setText(selDistrict.getDistrictName());
                                                etDistrict.setText(selDistrict.getDistrictName());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (isDonationEdit && !tvDistrict.isShown() && selCountry != null && isNumeric(tvCountry.getText().toString())) {
                        for (Country country : countries) {
                            if (country.getId().equalsIgnoreCase(selCountry.getId())) {
                                selCountry = country;
                                countrySel = countries.indexOf(country);
                                tvCountry.setText(selCountry.getCountry_name());
                                tvCountryCode.setText("(" + selCountry.getCountryCode() + ") +" + selCountry.getDialCode());
                            }
                        }
                    } else if (isStaeClick) {
                        isStaeClick = false;
                        for (Country country : countries) {
                            if (country.getId().equalsIgnoreCase(selCountry.getId()) && country.getStates() != null && country.getStates().size() > 0) {
                                states = country.getStates();
                                showStates(getString(R.string.ChooseState), states, tvState);
                            }
                        }
                    } else if (isDistrictClick) {
                        isDistrictClick = false;
                        for (Country country : countries) {
                            if (country.getId().equalsIgnoreCase(selCountry.getId()) && country.getStates() != null && country.getStates().size() > 0) {
                                states = country.getStates();
                                for (State state : states) {
                                    if (state.getStateId().equalsIgnoreCase(selstate.getStateId()) && state.getDistricts() != null && state.getDistricts().size() > 0) {
                                        districts = state.getDistricts();
                                        showDistricts(getString(R.string.ChooseDistrict), districts, tvDistrict);
                                    }
                                }
                            }
                        }

                    }
                }

            }
        }
    }


    /**
     * Both loader helpers check for null, so they do nothing if viewDialog has not been created.
     */
    private void showLoader() {
        if (viewDialog != null)
            viewDialog.showDialog();
    }

    private void hideLoader() {
        if (viewDialog != null)
            viewDialog.hideDialog();
    }

    /**
     * In edit mode the loaded category is only a stub holding an id. The first time this dialog
     * opens, its index is looked up in the fetched list so the row appears checked. After that,
     * donationCategorySel is 0 or more and the lookup is skipped.
     */
    private void showDonationCategories(ArrayList<DonationCategory> donationCategoryArrayList) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(DonationActivityNew.this);
        builderSingle.setTitle(R.string.select);
        final ArrayAdapter<DonationCategory> arrayAdapter = new ArrayAdapter<DonationCategory>(DonationActivityNew.this,
                android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(donationCategoryArrayList);
        if (isDonationEdit && donationCategorySel < 0 && donationCategory != null) {
            for (DonationCategory donationCategory : donationCategoryArrayList) {
                if (donationCategory.getDonationCategoryId().equalsIgnoreCase(this.donationCategory.getDonationCategoryId())) {
                    donationCategorySel = donationCategoryArrayList.indexOf(donationCategory);
                }
            }
        }
        builderSingle.setSingleChoiceItems(arrayAdapter, donationCategorySel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The information alert is shown on every category pick, before any state changes.
                // Its text depends on which donor-type radio button is checked.
                showDonationInfoAlert();
                donationCategory = arrayAdapter.getItem(which);
                donationCategorySel = which;
                tvFundCategory.setText(donationCategory.getDonationCategoryName());
                tvDonationText.setVisibility(View.VISIBLE);
                // The explanation text is chosen by category id. Any other id leaves
                // tvDonationText visible with whatever text it held before.
                if (donationCategory.getDonationCategoryId().equalsIgnoreCase("100001")) {
                    tvDonationText.setText(R.string.donationText);
                } else if (donationCategory.getDonationCategoryId().equalsIgnoreCase("100002")) {
                    tvDonationText.setText(R.string.donationText2);
                } else if (donationCategory.getDonationCategoryId().equalsIgnoreCase("100003")) {
                    tvDonationText.setText(R.string.donationText3);
                }

                // The note depends on the donor type and on whether the id is 100001. When
                // llAddress is shown, the second pair of checks runs after the first and its text
                // wins.
                if (rbIndividual.isChecked() && donationCategory.getDonationCategoryId().equalsIgnoreCase("100001")) {
                    tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_point))));
                } else if (rbIndividual.isChecked() && !donationCategory.getDonationCategoryId().equalsIgnoreCase("100001")) {
                    tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_point_))));
                }

                if (llAddress.isShown() && donationCategory.getDonationCategoryId().equalsIgnoreCase("100001")) {
                    tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_inst))));
                } else if (llAddress.isShown() && !donationCategory.getDonationCategoryId().equalsIgnoreCase("100001")) {
                    tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_point_inst))));
                }
                // A new category invalidates the fund type choice and any contributions. The PAN
                // is restored, the fund type cache and selection are cleared, and the contribution
                // list is emptied and collapsed.
                etPanCard.setText(panCardNumber);
                tvFundType.setText("");
                donationFundTypes = null;
                donationFundType = null;
                donationFundTypeSel = -1;
                if (mdarshanAdapter != null) {
                    mdarshanAdapter.updatelist(new ArrayList<DonationFreePrasad>());
                    donation_recycler_view.setVisibility(View.GONE);
                    llRecyHead.setVisibility(View.GONE);
                    tvShowDonation.setText(R.string.showDonation);
                }
                // Only the third entry in the category list, at index 2, uses contribution mode.
                // The fund type picker is hidden, and the total is disabled and set to "0". That
                // "0" lets the add dialog parse etTotalAmount when checking the first contribution
                // against the total limit.
                if (donationCategorySel == 2) {
                    tvMinDon.setText(R.string.MinDon1);

                    tvFundType.setVisibility(View.GONE);
                    tvFundTypeTitle.setVisibility(View.GONE);

                    llDonationContribute.setVisibility(View.VISIBLE);
                    etTotalAmount.setEnabled(false);
                    etTotalAmount.setText("0");
                } else {
                    tvMinDon.setText(R.string.MinDon);

                    tvFundType.setVisibility(View.VISIBLE);
                    tvFundTypeTitle.setVisibility(View.VISIBLE);

                    llDonationContribute.setVisibility(View.GONE);
                    etTotalAmount.setEnabled(true);
                    etTotalAmount.setText("");
                }
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    /**
     * Works like the category dialog. In edit mode the stub fund type built by loadData is matched
     * by id to preselect its row, and only while donationFundTypeSel is still -1.
     */
    private void showDonationFundType(ArrayList<DonationFundType> donationFundTypeArrayList) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(DonationActivityNew.this);
        builderSingle.setTitle(R.string.select);
        final ArrayAdapter<DonationFundType> arrayAdapter = new ArrayAdapter<DonationFundType>(DonationActivityNew.this,
                android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(donationFundTypeArrayList);
        if (isDonationEdit && donationFundType != null && donationFundTypeSel < 0) {
            for (DonationFundType donationCategory : donationFundTypeArrayList) {
                if (donationCategory.getFundtypeId().equalsIgnoreCase(donationFundType.getFundtypeId())) {
                    donationFundTypeSel = donationFundTypeArrayList.indexOf(donationCategory);
                }
            }

        }
        builderSingle.setSingleChoiceItems(arrayAdapter, donationFundTypeSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                donationFundType = arrayAdapter.getItem(which);
                donationFundTypeSel = which;
                tvFundType.setText(donationFundType.getFundtypeName());
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    /**
     * Picking an institute type clears the institution name, so a name entered under the previous
     * type is not sent.
     */
    private void showDonationInstTypes(ArrayList<InstituteType> instituteTypeArrayList) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(DonationActivityNew.this);
        builderSingle.setTitle(R.string.select);
        final ArrayAdapter<InstituteType> arrayAdapter = new ArrayAdapter<InstituteType>(DonationActivityNew.this,
                android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(instituteTypeArrayList);
        builderSingle.setSingleChoiceItems(arrayAdapter, instFundTypeSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                instituteType = arrayAdapter.getItem(which);
                instFundTypeSel = which;
                tvInstType.setText(instituteType.getInsType());
                etInstName.setText("");
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    /**
     * Declared here but assigned in onCreate; loadData and the category dialog toggle it together
     * with tvFundType.
     */
    private TextView tvFundTypeTitle;

    /**
     * Resets everything that depends on the category, plus every entry field. The PAN is set back
     * to the server value rather than emptied. The country picker text and the country, state and
     * district selection fields are not reset here.
     */
    private void clearFields() {
        tvFundCategory.setText("");
        tvFundType.setText("");

        etTotalAmount.setText("");
        etPanCard.setText(panCardNumber);

        tvMinDon.setText(R.string.MinDon);
        tvDonationText.setVisibility(View.GONE);
        llDonationContribute.setVisibility(View.GONE);
        etRemarks.setText("");
        donationFundTypes = null;
        donationCategory = null;
        donationFundType = null;
        donationCategorySel = -1;
        donationFundTypeSel = -1;


        etState.setText("");
        etCity.setText("");
        etDistrict.setText("");


        etGst_.setText("");
        etZipCode.setText("");
        tvInstType.setText("");
        etInstName.setText("");
        etUserName.setText("");
        etAddress1.setText("");
        etAddress2.setText("");
        tvState.setText("");
        tvDistrict.setText("");
        etTal.setText("");
        etMobile.setText("");

    }

    /**
     * Opens the contribution editor. A null argument means a new item; otherwise the given item is
     * edited. tvDate's tag holds the chosen date as yyyy-MM-dd, while its text shows dd-MMM-yyyy.
     * An empty tag means no date has been picked yet, which the Add handler rejects.
     */
    public void showAddDonation(DonationFreePrasad donationFreePrasad) {
        LayoutInflater inflater = getLayoutInflater();
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.add_contribution, null);
        TextView tvAdd = (TextView) v.findViewById(R.id.tvAdd);
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        TextView tvError = (TextView) v.findViewById(R.id.tvError);
        TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
        EditText tvAmount = (EditText) v.findViewById(R.id.tvAmount);
        EditText tvOnBehalf = (EditText) v.findViewById(R.id.tvOnBehalf);
        Calendar c;
        tvDate.setTag("");
        if (donationFreePrasad != null) {
            // For an existing item, the stored yyyy-MM-dd date is parsed so the date picker opens
            // on it, and the tag is set so the item can be saved without picking the date again.
            c = CalendarUtils.getCalenderObj(donationFreePrasad.getDonationOptedDate(), "yyyy-MM-dd");
            tvDate.setText(CalendarUtils.getFormattedDate(c.getTime(), "dd-MMM-yyyy"));
            tvAmount.setText(donationFreePrasad.getDonationOptedAmount());
            tvOnBehalf.setText(donationFreePrasad.getOfferingOnBehalf());
            tvDate.setTag(donationFreePrasad.getDonationOptedDate());
            tvAdd.setText(R.string.editDonation);
        } else {
            c = Calendar.getInstance();
        }
        final CustomDialog customDialog = new CustomDialog(this, v);
        customDialog.show();
        // The tag carries the item being edited into the Add handler; null there means a new
        // DonationFreePrasad must be created.
        tvAdd.setTag(donationFreePrasad);

        // The same Calendar is handed to every date picker opened from this editor, and the picker
        // writes into it, so reopening the picker shows the last chosen date.
        final Calendar finalC = c;
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(finalC, tvDate);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = tvDate.getTag().toString();
                String amount = tvAmount.getText().toString();
                String onBehalf = tvOnBehalf.getText().toString();
                DonationFreePrasad tempFreePrasad = (DonationFreePrasad) tvAdd.getTag();
                // The first failing check sets the error: date, then amount present, then a
                // minimum of 50000, then a cap on the new amount plus the current total, less the
                // edited item's old amount. For
                // example, a current total of 950000000 plus an amount of 60000000 makes
                // 1010000000, which is over 999999999 and is rejected.
                if (date.isEmpty()) {
                    tvError.setText(R.string.dateSel);
                } else if (amount.isEmpty()) {
                    tvError.setText(R.string.DonationAmountHint);
                } else if (Integer.parseInt(amount) < 50000) {
                    tvError.setText(R.string.ContributionHint);
                } else if (Integer.parseInt(amount) + Integer.parseInt(etTotalAmount.getText().toString()) - (tempFreePrasad != null ? Integer.parseInt(tempFreePrasad.getDonationOptedAmount()) : 0) > 999999999) {
                    tvError.setText(R.string.ContributionHint1);
                } else {
                    // An edited item is updated in place, and a new one is created. After addItem,
                    // the total is recomputed from the adapter's full list instead of being added
                    // to incrementally.
                    if (tempFreePrasad == null) {
                        tempFreePrasad = new DonationFreePrasad();
                    }
                    tempFreePrasad.setDonationOptedDate(date);
                    tempFreePrasad.setDonationOptedAmount(amount);
                    tempFreePrasad.setOfferingOnBehalf(onBehalf);
                    mdarshanAdapter.addItem(tempFreePrasad);
                    etTotalAmount.setText(mdarshanAdapter.getTotalAmount());
                    customDialog.dismiss();
                }
            }
        });
    }

    /**
     * The picker opens on the date in c. On confirm, c is updated and two forms are stored. The
     * month arrives zero-based, so one is added before padding; for example, month index 2 and day
     * 5 become "03" and "05" in the tag.
     */
    private void showDatePicker(final Calendar c, final TextView tvDate) {
        // selectable range: from tomorrow up to five years after tomorrow
        Calendar rangeCal = Calendar.getInstance();
        rangeCal.add(Calendar.DATE, 1);
        long min = rangeCal.getTimeInMillis();

        rangeCal.add(Calendar.YEAR, 5);
        long max = rangeCal.getTimeInMillis();

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                tvDate.setText(CalendarUtils.getFormattedDate(c.getTime(), "dd-MMM-yyyy"));
                String dayMonth = (dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth + "";
                month = month + 1;
                String Month = (month < 10) ? "0" + month : month + "";
                tvDate.setTag(year + "-" + Month + "-" + dayMonth);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(min);
        datePickerDialog.getDatePicker().setMaxDate(max);
        datePickerDialog.show();
    }


    /**
     * Runs the checks in order, and only the first failure is reported. Institution checks apply
     * only while llInstDetails is visible, and address checks also need llAddress to be shown. On
     * success it builds a Donation, then adds or edits it, but only if the profile has an address
     * saved.
     */
    private void validateInputData() {
        String category = tvFundCategory.getText().toString();
        String fundType = tvFundType.getText().toString();
        String totalAmount = etTotalAmount.getText().toString();
        String panCard = etPanCard.getText().toString();
        String remarks = etRemarks.getText().toString();
        ArrayList<DonationFreePrasad> dataList = new ArrayList<>();
        dataList.addAll(mdarshanAdapter.getList());


        String countryCode = tvCountryCode.getText().toString();
        String mobileNo = etMobile.getText().toString();
        String email = etUserName.getText().toString();
        String addressLine1 = etAddress1.getText().toString().toUpperCase();
        String addressLine2 = etAddress2.getText().toString().toUpperCase();

        String country = tvCountry.getText().toString();
        String state = etState.getText().toString();
        String district = etDistrict.getText().toString();
        String city = etCity.getText().toString();
        String zipCode = etZipCode.getText().toString();
        String tal = etTal.getText().toString();


        String instType = tvInstType.getText().toString();
        String instName = etInstName.getText().toString();
        String gstNumber = etGst_.getText().toString();

        int message = 0;
        if (category.isEmpty()) {
            message = R.string.FundCategorySel;
        } else if (!llDonationContribute.isShown() && fundType.isEmpty()) {
            message = R.string.FundTypeSel;
        } else if (llDonationContribute.isShown() && dataList.size() == 0) {
            message = R.string.DonationContributionHint;
        } else if (totalAmount.isEmpty() || Integer.parseInt(totalAmount) <= 0) {
            message = R.string.DonationAmountHint;
        } else if (!panCard.isEmpty() && !StringUtils.isValidInput("[A-Za-z]{5}[0-9]{4}[A-Za-z]{1}", panCard)) {
            message = R.string.PANCardHint;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && instType.isEmpty()) {
            message = R.string.validInstType;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && instName.isEmpty()) {
            message = R.string.EmInstName;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && !instName.isEmpty() && !StringUtils.isValidName(instName)) {
            message = R.string.validInstName;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && gstNumber.isEmpty()) {
            message = R.string.validGst;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && !gstNumber.isEmpty() && !StringUtils.isValidInput("[A-Z]{5}[0-9]{4}[A-Z]{1}", gstNumber)) {
            message = R.string.validGst;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && email.isEmpty()) {
            message = R.string.EnterEmail;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && !StringUtils.isValidEmail(email)) {
            message = R.string.EnterEmail;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && mobileNo.length() < 10) {
            message = R.string.mobileHint;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && !StringUtils.isValidMobileNo(mobileNo)) {
            message = R.string.validMobileNo;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE) && countryCode.isEmpty()) {
            message = R.string.dialCodeHint;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && addressLine1.isEmpty()) {
            message = R.string.address1Hint;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && country.isEmpty()) {
            message = R.string.countrySel;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && state.isEmpty()) {
            message = R.string.stateSel;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && district.isEmpty()) {
            message = R.string.districtSel;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && city.isEmpty()) {
            message = R.string.citySel;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && zipCode.isEmpty()) {
            message = R.string.zipcodeHint;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && zipCode.length() < 6) {
            message = R.string.zipcodeHint;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && (country != null && !country.equalsIgnoreCase("india") && !isAlphaNumeric(zipCode))) {
            message = R.string.zipcodeHint;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && (country != null && country.equalsIgnoreCase("india") && zipCode.length() > 6)) {
            message = R.string.zipcodeHint;
        } else if (!(llInstDetails.getVisibility() != View.VISIBLE || !llAddress.isShown()) && (country != null && country.equalsIgnoreCase("india") && !isNumeric(zipCode))) {
            message = R.string.zipcodeHint;
        }

        if (message != 0) {
            Snackbar.make(findViewById(R.id.llDarshan), message, Snackbar.LENGTH_SHORT).show();
        } else {
            // The fixed channel, service type and currency ids are sent as they are written here;
            // the rest of the values come from the fields checked above.
            Donation donation = new Donation();
            donation.setOfferingId(offeringId);
            donation.setChannelTypeId("100001");
            donation.setDonationCategoryId(donationCategory.getDonationCategoryId());
            donation.setServiceTypeId("100003");
            donation.setDonationCategoryName(donationCategory.getDonationCategoryName());
            donation.setOfferingAmount(totalAmount);
            donation.setCurrencyId("4");
            donation.setPanNumber(panCard);
            donation.setOnBehalfOf(remarks);

            // An individual entry carries an empty institution type and no address fields. An
            // institution entry carries the full address and institution details.
            if (llIndividual.getVisibility() == View.VISIBLE) {
                donation.setDonationType("Individual");
                donation.setInstitutionTypeId("");
            } else {
                donation.setDonationType("Institution");
                donation.setUserAddressLine1(addressLine1);
                donation.setUserAddressLine2(addressLine2);
                donation.setUserMobile(mobileNo);
                donation.setUserZipCode(zipCode);
                donation.setUserTal(tal);


                donation.setUserCity(city);

                // selCountry is set either from the country picker or by loadData in edit mode.
                // The country id and the country code are sent as separate fields.
                donation.setUserCountry(selCountry.getId());
                donation.setUserCountryName(selCountry.getCountryCode());

                // A picked state or district is sent as its id. When the country has no list, the
                // typed text is sent instead.
                if (selstate != null)
                    donation.setUserState(selstate.getStateId());
                else
                    donation.setUserState(etState.getText().toString());
                if (selDistrict != null)
                    donation.setUserDistrict(selDistrict.getDistrictId());
                else
                    donation.setUserDistrict(etDistrict.getText().toString());
                donation.setUserCity(etCity.getText().toString());
                donation.setInstitutionTypeId(instituteType.getInsID());
                donation.setCompanyEmail(email);
                donation.setUserName(instName);
                // For institutions the GST number is put into the PAN field, replacing the
                // individual PAN set above, and the institution name goes into the user name
                // field.
                donation.setPanNumber(gstNumber);
            }
            // When contributions exist, the fixed fund type id 10012 is sent along with the list.
            // Otherwise the chosen or loaded fund type's id is used.
            if (dataList.size() > 0) {
                donation.setFundtypeId("10012");
                donation.setDonationOfferingPrasadDTLS(dataList);
            } else {
                donation.setFundtypeId(donationFundType.getFundtypeId());
            }
            // The request is sent only when the saved profile has a first address line that is not
            // blank and not the text "null"; otherwise the user is asked to update the profile.
            String address = sPref.getPrefValue("address1");
            if (address != null && !address.trim().isEmpty() && address.length() > 0 && !address.equalsIgnoreCase("null")) {
                if (!isDonationEdit)
                    callAddToWishList(donation);
                else
                    callEditWishList(donation);
            } else {
                showUpdateAddressAlert();
            }
        }
    }


    /**
     * Fills the screen from a saved Donation and builds stub category, fund type and institute
     * type objects so validation and preselection work without fetching. For institutions, the
     * country, state and district views receive stored ids rather than names. dataRetreived later
     * replaces those ids with names once country details arrive.
     */
    private void loadData(Donation donation) {
        if (donation.getDonationType().equalsIgnoreCase("Institution")) {
            rbInstitution.setChecked(true);
            rbIndividual.setChecked(false);
            llInstDetails.setVisibility(View.VISIBLE);
            llIndividual.setVisibility(View.GONE);

            tvFundCategory.setText(donation.getDonationCategoryName());
            tvFundType.setText(donation.getFundtypeName());
            etTotalAmount.setText(donation.getOfferingAmount());
            if (donation.getDonationOfferingPrasadDTLS() != null && donation.getDonationOfferingPrasadDTLS().size() > 0) {
                tvMinDon.setText(R.string.MinDon1);

                tvFundType.setVisibility(View.GONE);
                tvFundTypeTitle.setVisibility(View.GONE);

                llDonationContribute.setVisibility(View.VISIBLE);
                etTotalAmount.setEnabled(false);
                // Existing contributions are loaded into the adapter, and contribution mode is
                // switched on, just as picking the contribution category would do.
                mdarshanAdapter.addlist(donation.getDonationOfferingPrasadDTLS());
            }
            etUserName.setText(donation.getCompanyEmail());
            etMobile.setText(donation.getUserMobile());
            etGst_.setText(donation.getPanNumber());
            etTal.setText(donation.getUserTal());
            etZipCode.setText(donation.getUserZipCode());
            etAddress1.setText(donation.getUserAddressLine1());
            // A missing second address line may arrive as null or as the literal text "null"; in
            // either case the field is left empty.
            if (donation.getUserAddressLine2() != null && !donation.getUserAddressLine2().equalsIgnoreCase("null"))
                etAddress2.setText(donation.getUserAddressLine2());
            tvInstType.setText(donation.getInstTypeName());
            etInstName.setText(donation.getUserName());
            etCity.setText(donation.getUserCity());
            etZipCode.setText(donation.getUserZipCode());

            tvCountry.setText(donation.getUserCountry());
            tvState.setText(donation.getUserState());
            etState.setText(donation.getUserState());
            tvDistrict.setText(donation.getUserDistrict());
            etDistrict.setText(donation.getUserDistrict());

            // The stub country keeps only an id and a code. Only the id is used later to find the
            // full entry in the fetched country list.
            selCountry = new Country(donation.getUserCountry(), donation.getUserCountryName(), null, null, null, null, null, null, null, null, null);
            // Only country id 1001 restores the state and district pickers with a stub state. Any
            // other id uses the free-text fields.
            if (selCountry.getId().equalsIgnoreCase("1001")) {
                selstate = new State(donation.getUserState(), donation.getUserStateName());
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
            // No district is marked as selected, so the district id sitting in tvDistrict stays in
            // place until dataRetreived resolves it.
            selDistrict = null;
            districtSel = -1;
        } else {
            rbInstitution.setChecked(false);
            rbIndividual.setChecked(true);
            llInstDetails.setVisibility(View.GONE);
            llIndividual.setVisibility(View.VISIBLE);

            tvFundCategory.setText(donation.getDonationCategoryName());
            tvFundType.setText(donation.getFundtypeName());
            etTotalAmount.setText(donation.getOfferingAmount());
            etPanCard.setText(donation.getPanNumber());
            etRemarks.setText(donation.getOnBehalfOf());
            if (donation.getDonationOfferingPrasadDTLS() != null && donation.getDonationOfferingPrasadDTLS().size() > 0) {
                tvMinDon.setText(R.string.MinDon1);

                tvFundType.setVisibility(View.GONE);
                tvFundTypeTitle.setVisibility(View.GONE);

                llDonationContribute.setVisibility(View.VISIBLE);
                etTotalAmount.setEnabled(false);
                mdarshanAdapter.addlist(donation.getDonationOfferingPrasadDTLS());
            }
        }
        // The stub category holds just an id and name. That is enough for the preselect lookup in
        // showDonationCategories and for validateInputData to read both values.
        donationCategory = new DonationCategory();
        donationCategory.setDonationCategoryId(donation.getDonationCategoryId());
        donationCategory.setDonationCategoryName(donation.getDonationCategoryName());

        if (donationCategory.getDonationCategoryId().equalsIgnoreCase("100001")) {
            tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_point))));
        } else {
            tvDonation_note.setText(Html.fromHtml(String.format(getString(R.string.donation_note_point_))));
        }
        // These stubs let an unchanged edit be sent again without reopening the pickers.
        // validateInputData reads the fund type id and the institute id directly from them.
        donationFundType = new DonationFundType();
        donationFundType.setFundtypeId(donation.getFundtypeId());
        donationFundType.setFundtypeName(donation.getFundtypeName());
        instituteType = new InstituteType();
        instituteType.setInsID(donation.getInstitutionTypeId());
        offeringId = donation.getOfferingId();
    }

    /**
     * Pressing Ok always closes the screen. An edit also sets RESULT_OK first so the caller sees
     * the change; an add finishes without a result.
     */
    private void showAlert(int message, boolean isEdit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isEdit) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        builder.show();
    }

    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llDarshan), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Back never closes the screen directly; leaving has to be confirmed in the warning dialog.
     */
    @Override
    public void onBackPressed() {
        alertDataLose(false);
    }

    /**
     * Leave closes the screen. When isWishlist is true, it also broadcasts "finish_wishList" and
     * opens the wishlist or the login screen depending on the login flag. Every call in this file
     * passes false, and Stay does nothing.
     */
    private void alertDataLose(final boolean isWishlist) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.Warning));
        dialog.setCancelable(false);
        dialog.setMessage(R.string.WarningMsg);


        dialog.setNegativeButton(R.string.Leave,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (isWishlist) {
                            Intent intent = new Intent("finish_wishList");
                            sendBroadcast(intent);
                            if (sPref.getLogin())
                                startActivity(new Intent(DonationActivityNew.this, MyWishListActivity.class));
                            else
                                startActivity(new Intent(DonationActivityNew.this, LoginActivityNew.class));
                        }
                        finish();
                    }
                });
        dialog.setPositiveButton(R.string.StayOnPage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }

    /**
     * Ok opens the profile screen without finishing this one, so the entered data is still there
     * when the user returns.
     */
    private void showUpdateAddressAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.Message));
        dialog.setCancelable(false);
        dialog.setMessage(R.string.addressUpdateAlert);

        dialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DonationActivityNew.this, MyProfileActivity.class);
                        startActivity(intent);
                    }
                });

        dialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }

    /**
     * Builds a one-button notice with the framework AlertDialog, unlike the other dialogs here.
     * The window is widened to full width after show(), and it cannot be dismissed except with its
     * button.
     */
    public void showDonationInfoAlert() {
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.activity_donation_info_alert, null);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);

        final android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        tvHeading.setText(Html.fromHtml(String.format("Message")));
        TextView tvMess = (TextView) view.findViewById(R.id.tvMess);

        // The message follows the checked donor type. If neither button is checked, tvMess keeps
        // the text from its layout.
        if (rbIndividual.isChecked()) {
            tvMess.setText("Donation receipt will be generated on the registered user name and Prasad will be sent to registered Address.");
        } else if (rbInstitution.isChecked()) {
            tvMess.setText("Donation receipt will be generated on the name of Institution and Prasad will be sent to Institution Address.");
        }

        Button btnAccept = (Button) view.findViewById(R.id.tvAccept);


        btnAccept.setText("Ok");

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The * quantifier makes an empty string match; "AB12" passes, while "AB-12" and "AB 12" fail.
     */
    public boolean isAlphaNumeric(String s) {
        String pattern = "^[a-zA-Z0-9]*$";
        return s.matches(pattern);
    }

    /**
     * An empty string also counts as numeric, so an empty tvDistrict passes the numeric check in
     * dataRetreived; "12a" fails.
     */
    public boolean isNumeric(String s) {
        String pattern = "^[0-9]*$";
        return s.matches(pattern);
    }


}
