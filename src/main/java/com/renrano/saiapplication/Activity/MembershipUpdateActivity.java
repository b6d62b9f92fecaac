/*
 * Fills read-only views from the booking passed in the intent, then asks the server for its
 * receipt and swaps in the newer copy found there. Each CommonBL call names this activity as
 * listener, so answers arrive in dataRetreived, which branches on response.method, and
 * showLoader/hideLoader share one count across requests that overlap. The address views are
 * enabled and refilled from membership by setEditing. The countries, states, countrySel and
 * stateSel fields track the pickers, and selectCurrentCountry maps the stored address onto a newly
 * loaded country list. A submit is checked locally before any request, and a successful update or
 * deactivation leaves edit mode and reloads the receipt.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Country;
import com.renrano.saiapplication.Model.MembershipReceipt;
import com.renrano.saiapplication.Model.MembershipTrans;
import com.renrano.saiapplication.Model.State;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;
import com.renrano.saiapplication.webaccess.ServiceURLs;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows one membership booking from the transaction history ("view" on a membership row;
 * TransactionsAdapter hands it "data", a MembershipTrans) and lets the member change its postal
 * address or deactivate it. Server work goes through CommonBL:
 * <ul>
 * <li>getMembershipReceipt (Ws_MembershipReceipt, by the booking's cartId) fills in the
 * transaction, the barcode and the booking's current details, matched by msBookingId among the
 * receipt's Life and Sai Leela memberships.</li>
 * <li>updateMSAddress (Ws_UpdateMSAddress) sends membershipBookingId, both address lines, the
 * country and state ids, the city and the zip code; the country/state lists come from
 * getAllCountryDetails as on the registration screen.</li>
 * <li>deactvateMS (Ws_DeactivateMS) sends membershipBookingId after a confirmation.</li>
 * </ul>
 * Both updates answer with raw text; see isSuccessReply for what counts as done. After either
 * one the receipt is read again, so the screen shows the server's state.
 */
public class MembershipUpdateActivity extends Activity implements DataListener, View.OnClickListener {

    private ImageView ivBack, ivBarcode, ivEdit;
    private TextView tvTitle, tvMSType, tvMsSubType, tvBookingId, tvSubStartDate, tvSubEndDate, tvStatus,
            tvYears, tvLanguage, tvName, tvMobi_num, tvEmail_id, tvTransId, tvTransDate, tvAmount, tvReciept,
            tvCountry, tvState;
    /**
     * etState is the typed state, used only while editing a country that has no state list; the
     * rest of the time tvState shows the state.
     */
    private EditText etAddress1, etAddress2, etState, etCity, etZipCode;
    private Button btnSubmit, btnCancel;

    private ViewDialog viewDialog;
    /**
     * Number of requests still waiting for an answer; the dialog is shown when it goes from 0 to 1
     * and hidden when it drops back to 0.
     */
    private int loaderCount = 0;
    private SharedPreferenceClass sPref;

    /**
     * The booking on screen. showReceipt replaces it with the matching receipt item, and every
     * fill or reset of the views reads from it.
     */
    private MembershipTrans membership;
    /**
     * While true, showMembership leaves the address views alone, so a receipt that arrives
     * mid-edit does not wipe what was typed.
     */
    private boolean isEditing = false;

    /**
     * countries stays null until WS_GetAllCountryDetails answers; states is the chosen country's
     * list. countrySel and stateSel index into them, and -1 means nothing is matched or picked.
     */
    private ArrayList<Country> countries;
    private ArrayList<State> states;
    private int countrySel = -1, stateSel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membershipupdate);
        sPref = new SharedPreferenceClass(getApplicationContext());
        viewDialog = new ViewDialog(this);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvMSType = findViewById(R.id.tvMSType);
        tvMsSubType = findViewById(R.id.tvMsSubType);
        tvBookingId = findViewById(R.id.tvBookingId);
        tvSubStartDate = findViewById(R.id.tvSubStartDate);
        tvSubEndDate = findViewById(R.id.tvSubEndDate);
        tvStatus = findViewById(R.id.tvStatus);
        tvYears = findViewById(R.id.tvYears);
        tvLanguage = findViewById(R.id.tvLanguage);
        tvName = findViewById(R.id.tvName);
        tvMobi_num = findViewById(R.id.tvMobi_num);
        tvEmail_id = findViewById(R.id.tvEmail_id);
        tvTransId = findViewById(R.id.tvTransId);
        tvTransDate = findViewById(R.id.tvTransDate);
        tvAmount = findViewById(R.id.tvAmount);
        tvReciept = findViewById(R.id.tvReciept);
        ivBarcode = findViewById(R.id.ivBarcode);
        ivEdit = findViewById(R.id.ivEdit);
        etAddress1 = findViewById(R.id.etAddress1);
        etAddress2 = findViewById(R.id.etAddress2);
        tvCountry = findViewById(R.id.tvCountry);
        tvState = findViewById(R.id.tvState);
        etState = findViewById(R.id.etState);
        etCity = findViewById(R.id.etCity);
        etZipCode = findViewById(R.id.etZipCode);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnCancel = findViewById(R.id.btnCancel);

        tvTitle.setText(R.string.Membershiptitle);
        btnSubmit.setText(R.string.UpdateAddress);
        btnCancel.setText(R.string.Deactivate);

        ivBack.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        tvReciept.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvState.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Without the extra the screen closes before any fill or request, because every later
        // method reads membership.
        membership = (MembershipTrans) getIntent().getSerializableExtra("data");
        if (membership == null) {
            Toast.makeText(this, R.string.no_data, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Order matters: the intent copy is shown first, then setEditing(false) disables the
        // fields and hides submit, then the receipt request refreshes them.
        showMembership();
        setEditing(false);
        callReceipt();
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, so the keyboard closes before any dialog or screen change.
        hideKeyboardFrom(this, v);
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivEdit) {
            // Editing is blocked for failed or deactivated bookings. The country list is loaded
            // lazily, only when entering edit mode without one.
            if (!canChange()) return;
            setEditing(!isEditing);
            if (isEditing && (countries == null || countries.isEmpty())) {
                callCountries();
            }
        } else if (id == R.id.tvReciept) {
            Intent intent = new Intent(this, ReceiptWebActivity.class);
            // The receipt page is addressed by the booking's cartId and opened in
            // ReceiptWebActivity.
            intent.putExtra("link", "https://online.portal.example/#/membershipReceipt/" + membership.getCartId());
            startActivity(intent);
        } else if (id == R.id.tvCountry) {
            // Before the list arrives, a tap only loads it; the picker does not open by itself
            // when the answer comes, so a second tap is needed.
            if (countries != null && !countries.isEmpty()) {
                showCountries();
            } else {
                callCountries();
            }
        } else if (id == R.id.tvState) {
            // With no state list the tap does nothing, since the state is then typed into etState.
            if (states != null && !states.isEmpty()) {
                showStates();
            }
        } else if (id == R.id.btnSubmit) {
            validateAddress();
        } else if (id == R.id.btnCancel) {
            confirmDeactivate();
        }
    }

    /**
     * Writes the booking into the views; "null" texts from the parsers show as empty.
     */
    private void showMembership() {
        tvMSType.setText(text(membership.getMsTypeName()));
        tvMsSubType.setText(text(membership.getMsSubTypename()));
        tvBookingId.setText(text(membership.getMsBookingId()));
        tvSubStartDate.setText(text(membership.getStartDate()));
        tvSubEndDate.setText(text(membership.getEndDate()));
        tvStatus.setText(text(membership.getBookingStatus()));
        tvYears.setText(text(membership.getValidityLifeYears()));
        String language = text(membership.getMagazineName());
        // Example: magazine "X" and language "Hindi" give "X (Hindi)"; an empty magazine gives
        // "Hindi"; an empty language leaves just "X".
        if (!text(membership.getLanguage()).isEmpty()) {
            language = language.isEmpty() ? text(membership.getLanguage()) : language + " (" + text(membership.getLanguage()) + ")";
        }
        tvLanguage.setText(language);
        // trim drops the lone space when one of the two names is missing.
        tvName.setText((text(membership.getFirstName()) + " " + text(membership.getLastName())).trim());
        tvMobi_num.setText(text(membership.getMobileNo()));
        tvEmail_id.setText(text(membership.getEmailId()));
        tvTransId.setText(text(membership.getCartId()));
        tvTransDate.setText(text(membership.getTransactionDate()));
        tvAmount.setText(text(membership.getTotalAmount()));

        if (!isEditing) {
            etAddress1.setText(text(membership.getAddressLine1()));
            etAddress2.setText(text(membership.getAddressLine2()));
            tvCountry.setText(text(membership.getCountry()));
            tvState.setText(text(membership.getState()));
            etState.setText(text(membership.getState()));
            etCity.setText(text(membership.getCity()));
            etZipCode.setText(text(membership.getZipcode()));
            selectCurrentCountry();
        }

        // The booking may have become unchangeable after a receipt reload. If so, edit mode is
        // left, which also puts back the stored address.
        boolean changeable = canChange();
        ivEdit.setVisibility(changeable ? View.VISIBLE : View.GONE);
        btnCancel.setVisibility(changeable ? View.VISIBLE : View.GONE);
        if (!changeable && isEditing) {
            setEditing(false);
        }
    }

    /**
     * A booking can be changed unless its payment failed or it is deactivated already (the
     * server marks that with deactivateFlag "Y"/"true"/"1").
     */
    private boolean canChange() {
        String flag = text(membership.getDeactivateFlag());
        // "1" must match exactly, while "Y" and "true" ignore case. A failed booking is found by
        // comparing the status with the localized Failed string.
        boolean deactivated = flag.equalsIgnoreCase("Y") || flag.equalsIgnoreCase("true") || flag.equals("1");
        boolean failed = text(membership.getBookingStatus()).equalsIgnoreCase(getString(R.string.Failed));
        return !deactivated && !failed;
    }

    private void setEditing(boolean editing) {
        isEditing = editing;
        etAddress1.setEnabled(editing);
        etAddress2.setEnabled(editing);
        tvCountry.setEnabled(editing);
        tvState.setEnabled(editing);
        etState.setEnabled(editing);
        etCity.setEnabled(editing);
        etZipCode.setEnabled(editing);
        btnSubmit.setVisibility(editing ? View.VISIBLE : View.GONE);
        // Same rule as setStateEntry: the state picker shows when not editing (to display the
        // stored state) or when the country has states; the text field shows only while editing a
        // country without them.
        boolean pickState = states != null && !states.isEmpty();
        tvState.setVisibility(!editing || pickState ? View.VISIBLE : View.GONE);
        etState.setVisibility(editing && !pickState ? View.VISIBLE : View.GONE);
        if (!editing) {
            // Leaving edit mode drops unsent changes
            etAddress1.setText(text(membership.getAddressLine1()));
            etAddress2.setText(text(membership.getAddressLine2()));
            tvCountry.setText(text(membership.getCountry()));
            tvState.setText(text(membership.getState()));
            etState.setText(text(membership.getState()));
            etCity.setText(text(membership.getCity()));
            etZipCode.setText(text(membership.getZipcode()));
            // Rebuilds states and both indexes from the restored address, so the next edit starts
            // from the stored ids.
            selectCurrentCountry();
        }
    }

    private void validateAddress() {
        // The address lines are sent upper-cased; city and zip code are only trimmed.
        String address1 = etAddress1.getText().toString().trim().toUpperCase();
        String address2 = etAddress2.getText().toString().trim().toUpperCase();
        String city = etCity.getText().toString().trim();
        String zipCode = etZipCode.getText().toString().trim();
        // The country name is read from the view and is used only for the India zip code rule
        // below.
        String country = tvCountry.getText().toString();

        // A picked country gives its id; with no pick, the booking's stored countryId is used, and
        // an empty one fails the country check.
        String countryId = countrySel != -1 && countries != null ? countries.get(countrySel).getId() : text(membership.getCountryId());
        String stateId;
        String stateText;
        // With a state list, a state must be picked: stateSel -1 gives an empty id and an error,
        // even if tvState still shows a name. Without a list, the typed name is sent as the id.
        if (states != null && !states.isEmpty()) {
            stateText = tvState.getText().toString();
            stateId = stateSel != -1 ? states.get(stateSel).getStateId() : "";
        } else {
            stateText = etState.getText().toString().trim();
            stateId = stateText;
        }

        // Only the first failing check is reported, in the order address, country, state, city,
        // zip code.
        String error = null;
        if (address1.isEmpty()) {
            error = getString(R.string.address1Hint);
        } else if (countryId.isEmpty()) {
            error = getString(R.string.countrySel);
        } else if (stateText.isEmpty() || stateId.isEmpty()) {
            error = getString(R.string.stateSel);
        } else if (city.isEmpty()) {
            error = getString(R.string.citySel);
        } else if (zipCode.length() < 5 || !zipCode.matches("^[a-zA-Z0-9]*$")
                || (country.equalsIgnoreCase("india") && (zipCode.length() != 6 || !zipCode.matches("^[0-9]*$")))) {
            error = getString(R.string.zipcodeHint);
        }

        if (error != null) {
            showMessage(error);
            return;
        }
        CommonBL commonBL = new CommonBL(this, this);
        // The first argument is the booking: CommonBL hands its arguments on shifted by one
        if (commonBL.updateMSAddress(membership.getMsBookingId(), address1, address2, countryId, stateId, city,
                zipCode, token())) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void confirmDeactivate() {
        // Checked again because the booking may have become unchangeable since the button was
        // shown.
        if (!canChange()) return;
        new AlertDialog.Builder(this)
                .setTitle(R.string.Deactivate)
                .setMessage(getString(R.string.Deactivate) + " " + getString(R.string.Membership) + " "
                        + text(membership.getMsBookingId()) + "?")
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only on OK; Cancel just closes the dialog.
                        if (new CommonBL(MembershipUpdateActivity.this, MembershipUpdateActivity.this)
                                .deactvateMS(membership.getMsBookingId(), token())) {
                            showLoader();
                        } else {
                            showNoInternet();
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    private void callReceipt() {
        // Without a cartId no receipt is asked for, and the screen keeps the intent's data.
        if (isPresent(membership.getCartId())) {
            if (new CommonBL(this, this).getMembershipReceipt(membership.getCartId(), token())) {
                showLoader();
            } else {
                showNoInternet();
            }
        }
    }

    private void callCountries() {
        if (new CommonBL(this, this).getAllCountryDetails()) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private String token() {
        return sPref.getPrefValue("userToken");
    }

    @Override
    public void dataRetreived(Response response) {
        // The count goes down before any early return, so every answer balances its showLoader,
        // even while the screen is finishing.
        hideLoader();
        if (isFinishing()) return;

        // The session flag is checked before the response itself and sends the user to
        // LoginActivityNew.
        if (Constants.isSessionExpired) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
            return;
        }
        if (response == null) {
            showMessage(getString(R.string.SomeWrong));
            return;
        }

        if (response.method == ServiceMethods.Ws_MembershipReceipt) {
            // A failed receipt is silent; the screen keeps what it already shows.
            if (!response.isError && response.data instanceof MembershipReceipt) {
                showReceipt((MembershipReceipt) response.data);
            }
        } else if (response.method == ServiceMethods.WS_GetAllCountryDetails) {
            if (!response.isError && response.data instanceof ArrayList) {
                // After a country list loads, the booking's stored country and state are matched
                // in it so the pickers start on them.
                countries = (ArrayList<Country>) response.data;
                selectCurrentCountry();
            } else {
                showMessage(getString(R.string.SomeWrong));
            }
        } else if (response.method == ServiceMethods.Ws_UpdateMSAddress || response.method == ServiceMethods.Ws_DeactivateMS) {
            String[] outcome = replyOutcome(response);
            if (outcome[0] != null) {
                // Shows the server's own message when there is one, else the generic success text.
                String done = outcome[1] != null ? outcome[1] : getString(R.string.Success);
                Toast.makeText(this, done, Toast.LENGTH_LONG).show();
                // This puts the current membership back in the fields until the new receipt
                // arrives and showMembership brings in the server's values.
                setEditing(false);
                // The controls are hidden at once, without waiting for the receipt to report the
                // deactivate flag.
                if (response.method == ServiceMethods.Ws_DeactivateMS) {
                    ivEdit.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.GONE);
                }
                callReceipt();
            } else {
                showMessage(outcome[1] != null ? outcome[1] : getString(R.string.SomeWrong));
            }
        }
    }

    /**
     * Shows the transaction and barcode, and takes this booking's current details from the
     * receipt's membership lists.
     */
    private void showReceipt(MembershipReceipt receipt) {
        // Receipt values replace the booking's only when present, so blanks or "null" keep the
        // earlier text.
        if (isPresent(receipt.getTransactionId())) {
            tvTransId.setText(receipt.getTransactionId());
        }
        if (isPresent(receipt.getTransactionDateTime())) {
            tvTransDate.setText(receipt.getTransactionDateTime());
        }
        if (isPresent(receipt.getBarcode())) {
            ivBarcode.setVisibility(View.VISIBLE);
            // The barcode is a path appended to the service host.
            Glide.with(this).load(ServiceURLs.HOST_URL_IP + receipt.getBarcode()).into(ivBarcode);
        } else {
            ivBarcode.setVisibility(View.GONE);
        }

        // Life memberships are searched before Sai Leela ones and the first booking-id match wins;
        // with no match, membership is kept.
        ArrayList<MembershipTrans> all = new ArrayList<>();
        if (receipt.getLifeMemberships() != null) all.addAll(receipt.getLifeMemberships());
        if (receipt.getSaileelaMemberships() != null) all.addAll(receipt.getSaileelaMemberships());
        for (MembershipTrans item : all) {
            if (item != null && text(item.getMsBookingId()).equals(text(membership.getMsBookingId()))) {
                membership = item;
                break;
            }
        }
        // Refreshes views and controls from the booking that may just have been replaced.
        showMembership();
    }

    /**
     * Picks the booking's country (by id, else by name) and state in the loaded lists, so an
     * unchanged address can be sent again with the same ids.
     */
    private void selectCurrentCountry() {
        // Reset before searching, so a country that no longer matches leaves no old index behind.
        countrySel = -1;
        stateSel = -1;
        states = null;
        if (countries == null) return;
        for (int i = 0; i < countries.size(); i++) {
            Country c = countries.get(i);
            // Matches on id or on name ignoring case; the first country matching either one is
            // taken.
            if (text(c.getId()).equals(text(membership.getCountryId()))
                    || text(c.getCountry_name()).equalsIgnoreCase(text(membership.getCountry()))) {
                countrySel = i;
                break;
            }
        }
        // With no matching country, tvCountry keeps the booking's text and states stays null, so
        // the state is typed.
        if (countrySel != -1) {
            Country country = countries.get(countrySel);
            tvCountry.setText(country.getCountry_name());
            states = country.getStates();
            if (states != null) {
                for (int i = 0; i < states.size(); i++) {
                    State s = states.get(i);
                    if (text(s.getStateId()).equals(text(membership.getStateId()))
                            || text(s.getStateName()).equalsIgnoreCase(text(membership.getState()))) {
                        stateSel = i;
                        tvState.setText(s.getStateName());
                        break;
                    }
                }
            }
        }
        setStateEntry();
    }

    /**
     * A country with states uses the state picker; otherwise the state is typed.
     */
    private void setStateEntry() {
        boolean pickState = states != null && !states.isEmpty();
        // While not editing, tvState always shows, because it displays the stored state.
        tvState.setVisibility(pickState || !isEditing ? View.VISIBLE : View.GONE);
        etState.setVisibility(!pickState && isEditing ? View.VISIBLE : View.GONE);
    }

    private void showCountries() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.ChooseCountry);
        final ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(countries);
        // The current countrySel is pre-checked; -1 leaves nothing checked.
        builderSingle.setSingleChoiceItems(arrayAdapter, countrySel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Country temp = arrayAdapter.getItem(which);
                // Tapping the selected country again keeps its state; any other country clears the
                // state and may switch between picker and text field.
                if (which != countrySel) {
                    // A new country invalidates the state
                    countrySel = which;
                    tvCountry.setText(temp.getCountry_name());
                    states = temp.getStates();
                    stateSel = -1;
                    tvState.setText("");
                    etState.setText("");
                    setStateEntry();
                }
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    private void showStates() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle(R.string.ChooseState);
        final ArrayAdapter<State> arrayAdapter = new ArrayAdapter<State>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(states);
        builderSingle.setSingleChoiceItems(arrayAdapter, stateSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                State temp = arrayAdapter.getItem(which);
                // Both views get the name so it survives a switch between picker and text entry.
                stateSel = which;
                tvState.setText(temp.getStateName());
                etState.setText(temp.getStateName());
                dialog.cancel();
            }
        });
        builderSingle.show();
    }

    /**
     * Reads a raw update reply (RegisterUserhandler). Done when the reply is a JSON object
     * whose errMsg / errorMessage is absent or null, or plain text "true" or with a word starting
     * "success"; a list is the server's error list ("code,message" entries). Returns
     * {non-null when done, message to show or null}.
     */
    private String[] replyOutcome(Response response) {
        // A transport error or a missing body is a failure with no message of its own.
        if (response.isError || response.data == null) {
            return new String[]{null, null};
        }
        // Each entry keeps the text after its first comma, and the last entry wins. Example:
        // "E01,Invalid zip" gives "Invalid zip"; an entry with no comma is kept whole, since
        // indexOf gives -1.
        if (response.data instanceof ArrayList) {
            String message = null;
            for (Object value : (ArrayList<?>) response.data) {
                String entry = String.valueOf(value);
                message = entry.substring(entry.indexOf(",") + 1);
            }
            return new String[]{null, message};
        }
        String reply = String.valueOf(response.data).trim();
        if (reply.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(reply);
                // isNull is checked first so that a JSON null is not read as the text "null".
                // errorMessage is looked at only when errMsg holds nothing.
                String error = json.isNull("errMsg") ? null : json.optString("errMsg", null);
                if (!isPresent(error)) {
                    error = json.isNull("errorMessage") ? null : json.optString("errorMessage", null);
                }
                String message = json.isNull("message") ? null : json.optString("message", null);
                if (isPresent(error)) {
                    return new String[]{null, error};
                }
                return new String[]{"done", isPresent(message) ? message : null};
            } catch (Exception e) {
                return new String[]{null, null};
            }
        }
        // (?s) lets the match run across line breaks, and \b needs "success" to start a word.
        // "Address updated successfully" is done, while "unsuccessful" is not and is shown as the
        // error.
        if (reply.equalsIgnoreCase("true") || reply.toLowerCase().matches("(?s).*\\bsuccess.*")) {
            return new String[]{"done", null};
        }
        // Any other text counts as failure and is shown as is.
        return new String[]{null, reply.isEmpty() ? null : reply};
    }

    private static boolean isPresent(String value) {
        // The literal text "null" counts as absent, as do null and blank strings.
        return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }

    private static String text(String value) {
        return isPresent(value) ? value : "";
    }

    private View messageAnchor() {
        // Falls back to the content root when the layout has no llMemberShip view.
        View root = findViewById(R.id.llMemberShip);
        return root != null ? root : findViewById(android.R.id.content);
    }

    private void showMessage(String message) {
        Snackbar.make(messageAnchor(), message, Snackbar.LENGTH_LONG).show();
    }

    private void showNoInternet() {
        Snackbar.make(messageAnchor(), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The receipt and the country list may load at the same time; one loader covers both.
     */
    private void showLoader() {
        // Post-increment: only the call that finds the count at 0 shows the dialog.
        if (viewDialog != null && loaderCount++ == 0) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        // The count is kept from going below zero when answers outnumber requests, and the dialog
        // hides only when the last pending one arrives.
        if (viewDialog != null && loaderCount > 0 && --loaderCount == 0) {
            viewDialog.hideDialog();
        }
    }

    public static void hideKeyboardFrom(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
