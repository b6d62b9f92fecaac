/*
 * Booking screen for a pooja, for the signed-in user or for someone else, with an optional second
 * person when the couple option is chosen. The user picks a pooja type, then a date from an
 * availability calendar, then a time slot. Each choice is fetched through CommonBL, and every
 * reply comes back to dataRetreived, which routes it by response.method. Selections live in fields
 * shared by the dialogs and listeners: the chosen type, date and slot objects, plus index fields
 * where -1 means nothing is chosen. Submitting validates the form, builds a Pooja holding one or
 * two DarshanBookingPilgrim entries and first asks for a recent-pooja check. Only after that check
 * does it add a new wish list entry, or edit the entry passed in the data extra.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Model.DarshanAddWishRes;
import com.renrano.saiapplication.Model.DarshanAvail;
import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.Model.Pooja;
import com.renrano.saiapplication.Model.PoojaAvailSlot;
import com.renrano.saiapplication.Model.PoojaType;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.CalendarView;
import com.renrano.saiapplication.controls.CustomDialog;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.Imageutils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;
import com.renrano.saiapplication.webaccess.ServiceURLs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own click listener for the form views, as the DataListener that receives every
 * CommonBL reply, and as the image attachment listener handed to Imageutils.
 */
public class PoojaActivity extends Activity implements View.OnClickListener, DataListener, Imageutils.ImageAttachmentListener {

    private ImageView ivBack;
    private TextView tvTitle, tvPooja, tvDate, tvSlot, tvAvailability, tvTotalAmount, tvPhotoIDProof, tvPhotoIDProofC, tvGender, tvGenderC, tvWishList, tvPoojaNote;
    private ViewDialog viewDialog;
    private CalendarView cv;
    private CustomDialog customDialogcv;
    private Date newDate, selDate;
    private RadioGroup radioGroup;
    private LinearLayout llcouple;
    private ArrayList<PoojaType> poojaTypes;
    private PoojaType selPooja;
    private EditText etName, etAge, etIDCardNumber, etNameC, etAgeC, etIDCardNumberC;
    private Button btnAddToWishlist, btnClear;
    /**
     * Adult and under-18 ID proof lists built in getIdProofTypes. The index fields below point
     * into whichever list matches the person's age, so an index only has meaning together with
     * that age.
     */
    private ArrayList<IdProofType> idProofTypes, idProofTypes12;
    /**
     * Currently chosen slot. In edit mode loadData rebuilds it from the booking instead of taking
     * it from the server list, and validation requires it to be non-null.
     */
    private PoojaAvailSlot poojaAvailSlot;
    /**
     * Each index holds the checked row of its single-choice dialog, with -1 meaning nothing is
     * chosen. The names ending in C refer to the second person.
     */
    private int idProofTypeSel = -1, genderSel = -1, poojaSlotSel = -1, idProofTypeSelC = -1, genderSelC = -1, poojaTypeSel = -1;
    private CheckBox checkbox;
    /**
     * Booking assembled by validateInputData and held here until the recent-pooja reply arrives,
     * when dataRetreived passes it to the add or edit request.
     */
    private Pooja poojabooking;
    /**
     * Null for a new booking. loadData sets it when editing, and it is sent both as the booking id
     * and as the third argument of the recent-pooja check.
     */
    private String bookingId;
    private SharedPreferenceClass sPref;
    private Imageutils imageutils;
    private String file_name;
    /**
     * Set only when a Pooja arrives in the data extra. It selects the edit request over the add
     * request and decides which date source validateInputData uses.
     */
    private boolean isPoojaEdit = false;

    /**
     * Sets things up in an order that matters: ID lists first, then the text watchers and
     * self-mode checkbox, then the edit prefill, then the couple listener, and finally the type
     * request.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pooja);
        getWindow().setStatusBarColor(Color.parseColor("#ba4800"));
        sPref = new SharedPreferenceClass(this);
        // Built before any listener is attached, because the checkbox listener (fired by
        // setChecked(true) further down) and loadData both index into these lists.
        getIdProofTypes();

        imageutils = new Imageutils(this);
        viewDialog = new ViewDialog(this);

        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it. Older releases take no such flag. onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"),
                    RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"));
        }

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvWishList = findViewById(R.id.tvWishList);
        tvPooja = findViewById(R.id.tvPooja);
        tvDate = findViewById(R.id.tvDate);
        tvSlot = findViewById(R.id.tvSlot);
        tvAvailability = findViewById(R.id.tvAvailability);
        radioGroup = findViewById(R.id.radioGroup);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvGender = findViewById(R.id.tvGender);
        tvPhotoIDProof = findViewById(R.id.tvPhotoIDProof);
        checkbox = findViewById(R.id.checkbox);
        etName = findViewById(R.id.etName);
        etAge = findViewById(R.id.etAge);
        etIDCardNumber = findViewById(R.id.etIDCardNumber);
        llcouple = findViewById(R.id.llCouple);
        tvGenderC = findViewById(R.id.tvGenderC);
        tvPhotoIDProofC = findViewById(R.id.tvPhotoIDProofC);
        etNameC = findViewById(R.id.etNameC);
        etAgeC = findViewById(R.id.etAgeC);
        etIDCardNumberC = findViewById(R.id.etIDCardNumberC);
        tvPoojaNote = findViewById(R.id.tvPoojaNote);
        btnAddToWishlist = findViewById(R.id.btnAddToWishlist);
        btnClear = findViewById(R.id.btnClear);

        tvTitle.setText(R.string.Pooja);
        // Html.fromHtml turns the markup in the note string into styled text for the note view.
        Spanned sp = Html.fromHtml(String.format(getString(R.string.pooja_note_point)));
        tvPoojaNote.setText(sp);
        ivBack.setOnClickListener(this);
        tvPooja.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvSlot.setOnClickListener(this);
        tvGender.setOnClickListener(this);
        tvPhotoIDProof.setOnClickListener(this);
        tvGenderC.setOnClickListener(this);
        tvPhotoIDProofC.setOnClickListener(this);
        btnAddToWishlist.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        // Names and ID numbers of both persons reject a lone space; see editTextWatcher.
        editTextWatcher(etName);
        editTextWatcher(etNameC);
        editTextWatcher(etIDCardNumber);
        editTextWatcher(etIDCardNumberC);

        etAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears a non-positive age such as 0 or 00. The setText call fires this watcher
                // again with empty text, which the length check lets through without parsing.
                if (s.length() > 0 && Integer.parseInt(etAge.getText().toString()) <= 0) {
                    etAge.setText("");
                }
            }
        });

        etAgeC.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && Integer.parseInt(etAgeC.getText().toString()) <= 0) {
                    etAgeC.setText("");
                }
            }
        });

        // The wish list link asks for confirmation first. Passing true makes the Leave button open
        // the wish list or the login screen.
        tvWishList.setVisibility(View.VISIBLE);
        tvWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDataLose(true);
            }
        });
        // Checked means booking for self. Name and age come from saved preferences and are locked,
        // and the second person's gender is set to the opposite of the saved gender.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    etName.setEnabled(false);
                    etAge.setEnabled(false);
                    etName.setText(sPref.getPrefValue("firstName"));
                    // The age is set before the ID proof below because the age watcher added later
                    // clears the proof type, the number and idProofTypeSel on every age change.
                    etAge.setText(sPref.getPrefValue("age"));
                    tvGender.setText(sPref.getPrefValue("gender"));
                    if (sPref.getPrefValue("gender").equalsIgnoreCase("Male"))
                        tvGenderC.setText("Female");
                    else if (sPref.getPrefValue("gender").equalsIgnoreCase("Female"))
                        tvGenderC.setText("Male");

                    boolean isAdult = false;
                    // An age of 18 or more picks the adult list, which matches the greater-than-17
                    // test used by the ID proof picker in onClick.
                    if (Integer.parseInt(sPref.getPrefValue("age")) >= 18) {
                        isAdult = true;
                    } else {
                        isAdult = false;
                    }

                    // Tries the saved ID numbers in a fixed order, skipping any stored as the text
                    // null. PAN, voter ID and driving licence are used only for adults. Each
                    // branch sets idProofTypeSel to that document's row in the list for the age,
                    // so these numbers depend on the order of the idProofNames and idProofNames12
                    // arrays. Example: a 16-year-old with only a ration card gets row 0 of the
                    // under-18 list.
                    String IdType = "";
                    if (isAdult && !sPref.getPrefValue("panNumber").equalsIgnoreCase("null")) {
                        IdType = sPref.getPrefValue("panNumber");
                        idProofTypeSel = 0;
                    } else if (isAdult && !sPref.getPrefValue("voterId").equalsIgnoreCase("null")) {
                        IdType = sPref.getPrefValue("voterId");
                        idProofTypeSel = 5;
                    } else if (!sPref.getPrefValue("aadharNumber").equalsIgnoreCase("null")) {
                        IdType = sPref.getPrefValue("aadharNumber");
                        if (isAdult)
                            idProofTypeSel = 4;
                        else
                            idProofTypeSel = 2;
                    } else if (isAdult && !sPref.getPrefValue("drivingLicense").equalsIgnoreCase("null")) {
                        IdType = sPref.getPrefValue("drivingLicense");
                        idProofTypeSel = 3;
                    } else if (!sPref.getPrefValue("rationCard").equalsIgnoreCase("null")) {
                        IdType = sPref.getPrefValue("rationCard");
                        if (isAdult)
                            idProofTypeSel = 1;
                        else
                            idProofTypeSel = 0;
                    } else if (!sPref.getPrefValue("passport").equalsIgnoreCase("null")) {
                        IdType = sPref.getPrefValue("passport");
                        if (isAdult)
                            idProofTypeSel = 2;
                        else
                            idProofTypeSel = 1;
                    }

                    // When a saved document was found, its type and number are locked in. When
                    // none was found, idProofTypeSel is still -1 from the age watcher, so both
                    // fields stay editable for a manual choice.
                    tvPhotoIDProof.setEnabled(idProofTypeSel < 0);
                    etIDCardNumber.setEnabled(idProofTypeSel < 0);
                    etIDCardNumber.setText(IdType);
                    if (idProofTypeSel >= 0)
                        tvPhotoIDProof.setText((isAdult ? idProofTypes : idProofTypes12).get(idProofTypeSel).getIdType());
                } else {
                    // Unchecking frees the fields and empties name and age. Emptying the age also
                    // clears the ID proof type and number through the age watcher.
                    etName.setEnabled(true);
                    etAge.setEnabled(true);
                    tvPhotoIDProof.setEnabled(true);
                    etIDCardNumber.setEnabled(true);
                    etName.setText("");
                    etAge.setText("");
                }
            }
        });
        // Any change to the first person's age voids the chosen ID proof, because the list that
        // idProofTypeSel indexes depends on whether the age is 18 or over.
        etAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvPhotoIDProof.setText("");
                etIDCardNumber.setText("");
                idProofTypeSel = -1;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts in self mode. This runs the checkbox listener above while all of the first
        // person's watchers are already in place.
        checkbox.setChecked(true);

        // Does the same for the second person: changing the age clears that person's proof type,
        // number and index.
        etAgeC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvPhotoIDProofC.setText("");
                etIDCardNumberC.setText("");
                idProofTypeSelC = -1;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Edit mode: a Pooja in the data extra prefills the form. This runs after the watchers
        // exist, so loadData has to set each age before that person's ID number.
        if (getIntent().hasExtra("data")) {
            Pooja pooja;
            pooja = (Pooja) getIntent().getSerializableExtra("data");
            if (pooja != null) {
                isPoojaEdit = true;
                loadData(pooja);
            }
        }

        // Registered after loadData, so the radioGroup.check calls made while prefilling do not
        // run this reset of the second person's fields.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching between single and couple, in either direction, empties every
                // second-person field and index.
                if (checkedId == R.id.rbCouple)
                    llcouple.setVisibility(View.VISIBLE);
                else if (checkedId == R.id.rbSingle)
                    llcouple.setVisibility(View.GONE);

                etNameC.setText("");
                etAgeC.setText("");
                etIDCardNumberC.setText("");
                tvPhotoIDProofC.setText("");
                genderSelC = -1;
                idProofTypeSelC = -1;
            }
        });
        // Requests the pooja types on open. If the type field is still empty when the reply
        // arrives, dataRetreived preselects one.
        callPoojaTypes();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, whichever registerReceiver branch ran.
        unregisterReceiver(finish_activity);
        super.onDestroy();
    }

    /**
     * Closes this screen when the app broadcasts the finish_activity action.
     */
    BroadcastReceiver finish_activity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("finish_activity")) {
                finish();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The date needs a chosen type, and the slot needs both type and date, because each
        // request is keyed by the earlier choice. A missing choice shows a snackbar instead of
        // sending a request.
        int viewId = view.getId();
        if (viewId == R.id.ivBack)
            alertDataLose(false);
        else if (viewId == R.id.tvPooja) {
            // Reuses the cached list when there is one. Otherwise it fetches the list again, and
            // the reply then opens the picker or preselects a type.
            if (poojaTypes != null && poojaTypes.size() > 0)
                showPoojaTypes(poojaTypes);
            else
                callPoojaTypes();
        } else if (viewId == R.id.tvDate) {
            if (selPooja != null) {
                callPoojaAvail(selPooja);
            } else
                Snackbar.make(findViewById(R.id.llDarshan), R.string.poojaSel, Snackbar.LENGTH_SHORT).show();
        } else if (viewId == R.id.tvSlot) {
            if (selDate != null && selPooja != null)
                callPoojaAvailSlots(CalendarUtils.getFormattedDate(selDate), selPooja.getPoojaTypeId());
            else if (selPooja == null)
                Snackbar.make(findViewById(R.id.llDarshan), R.string.poojaSel, Snackbar.LENGTH_SHORT).show();
            else if (selDate == null)
                Snackbar.make(findViewById(R.id.llDarshan), R.string.PoojaDateSel, Snackbar.LENGTH_SHORT).show();
        } else if (viewId == R.id.tvGender) {
            // Gender can be chosen only when booking for someone else. In self mode it comes from
            // preferences.
            if (!checkbox.isChecked())
                showGenderTypes(getString(R.string.ChooseGender), (TextView) view);
        } else if (viewId == R.id.tvGenderC) {
            // the second person's gender follows the first person's choice
        } else if (viewId == R.id.tvPhotoIDProof) {
            // Ages 18 and over get the adult list, 12 to 17 the under-18 list. A younger or empty
            // age opens no picker.
            if (!etAge.getText().toString().isEmpty()) {
                int age = Integer.parseInt(etAge.getText().toString());
                if (age > 17)
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes, (TextView) view);
                else if (age > 11)
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes12, (TextView) view);
            }
        } else if (viewId == R.id.tvPhotoIDProofC) {
            if (!etAgeC.getText().toString().isEmpty()) {
                int age = Integer.parseInt(etAgeC.getText().toString());
                if (age > 17)
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes, (TextView) view);
                else if (age > 11)
                    showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes12, (TextView) view);
            }
        } else if (viewId == R.id.tvAddPhoto || viewId == R.id.ivProfile) {
            // In self mode the first person's photo is not picked here.
            if (!checkbox.isChecked())
                imageutils.imagepicker(1);
        } else if (viewId == R.id.tvAddPhotoC || viewId == R.id.ivProfileC) {
            imageutils.imagepicker(2);
        } else if (viewId == R.id.btnAddToWishlist) {
            // A passing form ends in the recent-pooja request, not directly in the add or edit
            // call.
            validateInputData();
        } else if (viewId == R.id.btnClear) {
            clearFields();
        }
    }

    /**
     * Shows availability in a calendar dialog. A long press on a day only marks it; the OK button
     * commits it.
     */
    private void showCalender(DarshanAvail darshanAvail) {
        // Reset so that pressing OK without a new long press keeps the previous date.
        newDate = null;
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        LinearLayout superView = (LinearLayout) layoutInflaterAndroid.inflate(R.layout.custum_calender_view, null);
        TextView tvCancel = superView.findViewById(R.id.tvCancel);
        TextView tvOk = superView.findViewById(R.id.tvOk);
        cv = superView.findViewById(R.id.calendar_view);
        cv.setData(darshanAvail);
        cv.updateCalendar();

        cv.setEventHandler(new CalendarView.EventHandler() {
            @Override
            public void onDayLongPress(final Date date) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        newDate = date;
                    }

                });
            }
        });
        cv.setMonthChangeHandler(new CalendarView.MonthChangeHandler() {
            @Override
            public void onMonthChnage(final Date date) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CalendarUtils.getFormattedDate(date);
                    }

                });
            }
        });
        customDialogcv = new CustomDialog(this, superView);
        customDialogcv.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogcv.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new date voids the slot, its price and its availability, since slots are
                // fetched per date. The pooja type is kept.
                if (newDate != null) {
                    selDate = newDate;
                    tvDate.setText(CalendarUtils.getFormattedDate(selDate, "dd-MMM-yyyy"));
                    poojaAvailSlot = null;
                    poojaSlotSel = -1;
                    tvSlot.setText("");
                    tvTotalAmount.setText("");
                    tvAvailability.setText("");
                }
                customDialogcv.dismiss();
            }
        });
    }

    /**
     * Each call method starts a CommonBL request with this activity as listener. A true result
     * means the request went out, and the loader stays up until dataRetreived hides it. False
     * shows the no-internet snackbar instead.
     */
    private void callPoojaTypes() {
        if (new CommonBL(this, this).getPoojaTypes())
            showLoader();
        else
            showNoInternet();
    }

    private void callPoojaAvail(PoojaType selPooja) {
        if (new CommonBL(this, this).getPoojaAvail(selPooja.getPoojaTypeId()))
            showLoader();
        else
            showNoInternet();
    }

    private void callPoojaAvailSlots(String date, String id) {
        if (new CommonBL(this, this).getPoojaAvailSlots(date, id))
            showLoader();
        else
            showNoInternet();
    }

    /**
     * The session token from preferences goes with the request. dataRetreived reads the reply as a
     * true or false string to decide whether the booking is saved.
     */
    private void callRecentPooja(String poojaDate, String batchName, String pilgrimType) {
        String sessionId = sPref.getPrefValue("userToken");
        if (new CommonBL(this, this).getRecentPooja(sessionId, poojaDate, batchName, pilgrimType))
            showLoader();
        else
            showNoInternet();
    }

    /**
     * Used for a new booking once the recent-pooja check allows it.
     */
    private void callAddToWishList(Pooja poojabooking) {
        String sessionId = sPref.getPrefValue("userToken");
        if (new CommonBL(this, this).addToWishListPooja(sessionId, poojabooking))
            showLoader();
        else
            showNoInternet();
    }

    /**
     * Used instead of the add request when the screen was opened with an existing booking.
     */
    private void callEditWishList(Pooja poojabooking) {
        String sessionId = sPref.getPrefValue("userToken");
        if (new CommonBL(this, this).EditWishListPooja(sessionId, poojabooking))
            showLoader();
        else
            showNoInternet();
    }

    /**
     * Single entry point for every CommonBL reply. It hides the loader first, then either leaves
     * for login on an expired session or dispatches on response.method. Replies marked as errors,
     * or carrying data of an unexpected type, are dropped without a message.
     */
    @Override
    public void dataRetreived(Response response) {
        hideLoader();
        // Constants.isSessionExpired is a shared flag. When it is set the reply is ignored and the
        // user is sent to log in, unless this screen is already finishing.
        if (Constants.isSessionExpired && !isFinishing()) {
            Toast.makeText(PoojaActivity.this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            Intent intent1 = new Intent(PoojaActivity.this, LoginActivityNew.class);
            startActivity(intent1);
            finish();
        } else {
            if (response != null && !response.isError && response.method == ServiceMethods.Ws_GetPoojaTypes) {
                if (response.data != null && response.data instanceof ArrayList) {
                    poojaTypes = (ArrayList<PoojaType>) response.data;
                    // With an empty type field and at least two types, row 1 is preselected
                    // without a dialog. Otherwise, as in edit mode where loadData already filled
                    // the field, the picker opens.
                    if (tvPooja.getText().toString().isEmpty() && poojaTypes != null && poojaTypes.size() > 1) {
                        selPooja = poojaTypes.get(1);
                        poojaTypeSel = 1;
                        tvPooja.setText(selPooja.getPoojaName());
                    } else
                        showPoojaTypes(poojaTypes);
                }
            } else if (response != null && !response.isError && response.method == ServiceMethods.WS_PoojaAvail) {
                if (response.data != null && response.data instanceof DarshanAvail)
                    showCalender((DarshanAvail) response.data);
            } else if (response != null && !response.isError && response.method == ServiceMethods.WS_PoojaAvailSlots) {
                if (response.data != null && response.data instanceof ArrayList)
                    populateSlotsData((ArrayList) response.data);
            } else if (response != null && !response.isError && response.method == ServiceMethods.WS_RecentPooja) {
                // The string true means a recent booking blocks this one, and nothing is saved.
                // Any other string moves on to the add or edit request with the booking built in
                // validateInputData.
                if (response.data != null && response.data instanceof String) {
                    if (((String) response.data).equalsIgnoreCase("true")) {
                        Snackbar.make(findViewById(R.id.llDarshan), R.string.recentPoojaCond, Snackbar.LENGTH_SHORT).show();
                    } else {
                        if (!isPoojaEdit)
                            callAddToWishList(poojabooking);
                        else
                            callEditWishList(poojabooking);
                    }
                }
            } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshanAddToWishList) {
                if (response.data != null && response.data instanceof DarshanAddWishRes) {
                    DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                    if (darshanAddWishRes != null) {
                        // Failures come back through getErrorMsg. Success is when that message is
                        // null or the text null.
                        if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                            Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                        } else {
                            // Success after an add closes the screen without a result. Success
                            // after an edit, below, sets RESULT_OK first.
                            showAlert(R.string.addedToWish, false);
                        }
                    }
                }
            } else if (response != null && !response.isError && response.method == ServiceMethods.WS_EditDarshanWishList) {
                if (response.data != null && response.data instanceof DarshanAddWishRes) {
                    DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                    if (darshanAddWishRes != null) {
                        if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                            Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                        } else {
                            showAlert(R.string.editedToWish, true);
                        }
                    }
                }
            }
        }
    }

    private void showLoader() {
        if (viewDialog != null)
            viewDialog.showDialog();
    }

    private void hideLoader() {
        if (viewDialog != null)
            viewDialog.hideDialog();
    }

    /**
     * A null or empty slot list shows NoSlots instead of opening an empty dialog.
     */
    private void populateSlotsData(ArrayList<PoojaAvailSlot> poojaAvailSlots) {
        if (poojaAvailSlots != null && poojaAvailSlots.size() > 0) {
            showSlots(poojaAvailSlots);
        } else
            Snackbar.make(findViewById(R.id.llDarshan), R.string.NoSlots, Snackbar.LENGTH_SHORT).show();
    }

    private void showSlots(final ArrayList<PoojaAvailSlot> data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ChooseSlot);

        final ArrayAdapter<PoojaAvailSlot> arrayAdapter = new ArrayAdapter<PoojaAvailSlot>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(data);
        // poojaSlotSel marks the previously chosen row. Picking a row stores the slot and shows
        // its batch name, its available count and its price as the total amount.
        builder.setSingleChoiceItems(arrayAdapter, poojaSlotSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                poojaAvailSlot = arrayAdapter.getItem(which);
                poojaSlotSel = which;
                tvSlot.setText(poojaAvailSlot.getBatchName());
                tvAvailability.setText(getString(R.string.Availability) + " " + poojaAvailSlot.getNoOfPoojaAvailable());
                tvTotalAmount.setText(poojaAvailSlot.getPoojaPrice());
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Choosing a type clears the date and the slot, because availability and slots are fetched per
     * type.
     */
    private void showPoojaTypes(final ArrayList<PoojaType> data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        final ArrayAdapter<PoojaType> arrayAdapter = new ArrayAdapter<PoojaType>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(data);
        builder.setSingleChoiceItems(arrayAdapter, poojaTypeSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selPooja = arrayAdapter.getItem(which);
                poojaTypeSel = which;
                tvPooja.setText(selPooja.getPoojaName());
                selDate = null;
                poojaAvailSlot = null;
                tvDate.setText("");
                tvSlot.setText("");
                tvTotalAmount.setText("");
                tvAvailability.setText("");
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds the two ID proof lists from parallel string arrays, where row i of the names, ids,
     * validation rules and params arrays makes one IdProofType. The names array sets the count, so
     * each other array needs at least as many items. The first list serves ages 18 and up, the
     * second ages 12 to 17.
     */
    private void getIdProofTypes() {
        String[] keys = getResources().getStringArray(R.array.idProofNames);
        String[] values = getResources().getStringArray(R.array.idProofIds);
        String[] valids = getResources().getStringArray(R.array.idProofValid);
        String[] params = getResources().getStringArray(R.array.idProofParamWish);
        idProofTypes = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            IdProofType idProof = new IdProofType(values[i], keys[i], valids[i], params[i]);
            idProofTypes.add(idProof);
        }

        String[] keys12 = getResources().getStringArray(R.array.idProofNames12);
        String[] values12 = getResources().getStringArray(R.array.idProofIds12);
        String[] valids12 = getResources().getStringArray(R.array.idProofValid12);
        String[] params12 = getResources().getStringArray(R.array.idProofParam12Wish);
        idProofTypes12 = new ArrayList<>();
        for (int i = 0; i < keys12.length; i++) {
            IdProofType idProof = new IdProofType(values12[i], keys12[i], valids12[i], params12[i]);
            idProofTypes12.add(idProof);
        }
    }

    private void showIdProofTypes(String title, final ArrayList<IdProofType> idProofTypes, final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<IdProofType>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(idProofTypes);
        // Preselects the row saved for whichever person the target view belongs to. Any other view
        // opens with nothing checked.
        int sel = -1;
        if (tv.getId() == R.id.tvPhotoIDProof)
            sel = idProofTypeSel;
        else if (tv.getId() == R.id.tvPhotoIDProofC)
            sel = idProofTypeSelC;

        builder.setSingleChoiceItems(arrayAdapter, sel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IdProofType idProofType = arrayAdapter.getItem(which);
                tv.setText(idProofType.getIdType());
                // A new type clears the number typed for the old one. The row index is stored so
                // that validateInputData can read the key, param and validation rule.
                if (tv.getId() == R.id.tvPhotoIDProof) {
                    idProofTypeSel = which;
                    etIDCardNumber.setText("");
                } else if (tv.getId() == R.id.tvPhotoIDProofC) {
                    idProofTypeSelC = which;
                    etIDCardNumberC.setText("");
                }
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Gender picker for the first person that also sets the second person to the other row, so a
     * couple gets one of each. Picking row 0 sets genderSelC to 1 and tvGenderC to sortTypes[1];
     * row 1 does the reverse.
     */
    private void showGenderTypes(String title, final TextView textView) {
        final String[] sortTypes = getResources().getStringArray(R.array.gender);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(sortTypes, genderSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                genderSel = which;
                if (genderSel == 0)
                    genderSelC = 1;
                else if (genderSel == 1)
                    genderSelC = 0;
                String type = sortTypes[which];
                textView.setText(type);
                tvGenderC.setText(sortTypes[genderSelC]);
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Resets date, slot and the second person's fields and indexes. It also unchecks self mode,
     * which through the checkbox listener empties the first person's name and age. The chosen
     * pooja type and the single or couple choice remain.
     */
    private void clearFields() {
        tvDate.setText("");
        tvSlot.setText("");
        tvTotalAmount.setText("");
        tvAvailability.setText("");
        etNameC.setText("");
        etAgeC.setText("");
        etIDCardNumberC.setText("");
        tvPhotoIDProofC.setText("");
        genderSel = -1;
        idProofTypeSel = -1;
        genderSelC = -1;
        idProofTypeSelC = -1;
        poojaSlotSel = -1;
        checkbox.setChecked(false);
        poojaAvailSlot = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results to Imageutils, which was created with this activity as its
        // attachment listener.
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], final int[] grantResults) {
        // Permission results go to Imageutils as well, since it is the part that asks for them
        // when picking an image.
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        // Keeps only images whose URI size check passes, that is at most 1 MiB. It remembers the
        // name and hands the bitmap to imageutils.createImage with an ImageAttach folder on
        // external storage. A larger image shows the ImageSize snackbar instead.
        if (getImageSize(uri)) {
            this.file_name = filename;
            String path = Environment.getExternalStorageDirectory() + File.separator
                    + "ImageAttach" + File.separator;
            imageutils.createImage(file, filename, path, false);
        } else {
            Snackbar.make(findViewById(R.id.llDarshan), R.string.ImageSize, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the form, checks it in a fixed order and reports only the first problem found. When
     * every check passes it builds the booking and starts the recent-pooja check, which in turn
     * leads to the add or edit request.
     */
    private void validateInputData() {
        String name = etName.getText().toString();
        String age = etAge.getText().toString();

        String gender = tvGender.getText().toString();
        String photoProof = tvPhotoIDProof.getText().toString();
        String nameC = etNameC.getText().toString();
        String ageC = etAgeC.getText().toString();

        String genderC = tvGenderC.getText().toString();
        String photoProofC = tvPhotoIDProofC.getText().toString();

        String keyP1 = null, paramP1 = null, validP1 = null;
        String keyP2 = null, paramP2 = null, validP2 = null;

        // The proof key, param and validation rule are read only when an age and a proof type are
        // both present. idProofTypeSel must then be a row of the list for that age, which the age
        // watcher supports by clearing the type whenever the age changes.
        if (!age.isEmpty() && !photoProof.isEmpty()) {
            if (Integer.parseInt(age) >= 18) {
                keyP1 = idProofTypes.get(idProofTypeSel).getIdKey();
                paramP1 = idProofTypes.get(idProofTypeSel).getParam();
                validP1 = idProofTypes.get(idProofTypeSel).getValid();
            } else {
                keyP1 = idProofTypes12.get(idProofTypeSel).getIdKey();
                paramP1 = idProofTypes12.get(idProofTypeSel).getParam();
                validP1 = idProofTypes12.get(idProofTypeSel).getValid();
            }
        }

        if (!ageC.isEmpty() && !photoProofC.isEmpty()) {
            if (Integer.parseInt(ageC) >= 18) {
                keyP2 = idProofTypes.get(idProofTypeSelC).getIdKey();
                paramP2 = idProofTypes.get(idProofTypeSelC).getParam();
                validP2 = idProofTypes.get(idProofTypeSelC).getValid();
            } else {
                keyP2 = idProofTypes12.get(idProofTypeSelC).getIdKey();
                paramP2 = idProofTypes12.get(idProofTypeSelC).getParam();
                validP2 = idProofTypes12.get(idProofTypeSelC).getValid();
            }
        }
        String id = etIDCardNumber.getText().toString();
        String idC = etIDCardNumberC.getText().toString();
        String totalAmt = tvTotalAmount.getText().toString();
        boolean isSelf = checkbox.isChecked();
        int error = 0;

        // Checks run top to bottom and the first failure wins. For example, a form with a type and
        // date but no slot reports poojaSelSlot even if the name is also empty.
        if (selPooja == null) {
            error = R.string.poojaSel;
        } else if (selDate == null) {
            error = R.string.PoojaDateSel;
        } else if (poojaAvailSlot == null) {
            error = R.string.poojaSelSlot;
        } else if (name.isEmpty()) {
            error = R.string.nameEnter;
        } else if (age.isEmpty()) {
            error = R.string.ageEnter;
        } else if (Integer.parseInt(age) < 12 || Integer.parseInt(age) > 100) {
            error = R.string.ageHint_;
        } else if (gender.isEmpty()) {
            error = R.string.genderSel;
        } else if (photoProof.isEmpty()) {
            error = R.string.IdTypeSel;
        } else if (id.isEmpty()) {
            error = R.string.IdCardNumHint;
        } else if (!StringUtils.isValidInput(validP1, id)) {
            error = R.string.IdCardNumHint;
        } else if (llcouple.isShown()) {
            if (nameC.isEmpty()) {
                error = R.string.nameEnterC;
            } else if (ageC.isEmpty()) {
                error = R.string.ageEnterC;
            } else if (Integer.parseInt(ageC) < 12 || Integer.parseInt(ageC) > 100) {
                error = R.string.ageHint_;
            } else if (genderC.isEmpty()) {
                error = R.string.genderSelC;
            } else if (photoProofC.isEmpty()) {
                error = R.string.IdTypeSelC;
            } else if (idC.isEmpty()) {
                error = R.string.IdCardNumHintC;
            } else if (!StringUtils.isValidInput(validP2, idC)) {
                error = R.string.IdCardNumHintC;
            }
        }

        if (error != 0) {
            Snackbar.make(findViewById(R.id.llDarshan), error, Snackbar.LENGTH_SHORT).show();
        } else {
            poojabooking = new Pooja();
            poojabooking.setPoojaBookingId(bookingId);
            // An edited booking takes its date from selDate in the default format of
            // getFormattedDate. A new one uses the date carried by the chosen slot.
            if (isPoojaEdit)
                poojabooking.setPoojaDate(CalendarUtils.getFormattedDate(selDate));
            else
                poojabooking.setPoojaDate(poojaAvailSlot.getPoojaDate());

            poojabooking.setPoojaTypeId(selPooja.getPoojaTypeId());
            poojabooking.setChannelTypeId(poojaAvailSlot.getChannelTypeId());
            // The self or others label also goes on the first pilgrim below.
            if (isSelf)
                poojabooking.setBookingSelfOther("self");
            else
                poojabooking.setBookingSelfOther("others");
            poojabooking.setBatchId(poojaAvailSlot.getPoojaBatchId());
            poojabooking.setBatchName(poojaAvailSlot.getBatchName());
            poojabooking.setTicketPriceTotal(totalAmt);
            poojabooking.setUserId(sPref.getPrefValue("userId"));
            // The same service type id is set on the booking and on each pilgrim.
            poojabooking.setServiceTypeId("100006");

            // Address, email and mobile come from the signed-in user's preferences. Name, age,
            // gender and ID details come from the form.
            DarshanBookingPilgrim pilgrim = new DarshanBookingPilgrim();
            pilgrim.setUserAddr(sPref.getPrefValue("address1"));
            pilgrim.setUserEmail(sPref.getPrefValue("email"));
            pilgrim.setUserMobile(sPref.getPrefValue("mobile"));
            pilgrim.setUserName(name);
            pilgrim.setPiligrimIdProofTypeId(keyP1);
            pilgrim.setServiceTypeId("100006");
            pilgrim.setPiligrimAge(age);
            pilgrim.setPiligrimGender(gender);
            pilgrim.setUserType("PILGRIM");
            pilgrim.setIdProofTypeName(photoProof);
            pilgrim.setIdProofParam(paramP1);
            pilgrim.setIdProofNumber(id);
            pilgrim.setSelfOther(poojabooking.getBookingSelfOther());
            ArrayList<DarshanBookingPilgrim> pilgrims = new ArrayList<>();
            pilgrims.add(pilgrim);

            // The second pilgrim is always marked as others, whatever the self checkbox says.
            if (llcouple.isShown()) {
                DarshanBookingPilgrim pilgrim1 = new DarshanBookingPilgrim();
                pilgrim1.setUserAddr(sPref.getPrefValue("address1"));
                pilgrim1.setUserEmail(sPref.getPrefValue("email"));
                pilgrim1.setUserMobile(sPref.getPrefValue("mobile"));
                pilgrim1.setUserName(nameC);
                pilgrim1.setPiligrimIdProofTypeId(keyP2);
                pilgrim1.setServiceTypeId("100006");
                pilgrim1.setPiligrimAge(ageC);
                pilgrim1.setPiligrimGender(genderC);
                pilgrim1.setUserType("PILGRIM");
                pilgrim1.setIdProofTypeName(photoProofC);
                pilgrim1.setIdProofParam(paramP2);
                pilgrim1.setIdProofNumber(idC);
                pilgrim1.setSelfOther("others");
                pilgrims.add(pilgrim1);
            }
            // noOfPersons is 1 or 2. A couple counts one male and one female. A single person is
            // counted by the gender text, and a gender that is neither Male nor Female leaves both
            // counts unset.
            poojabooking.setNoOfPersons(String.valueOf(pilgrims.size()));
            if (pilgrims.size() > 1) {
                poojabooking.setNoOfMale("1");
                poojabooking.setNoOfFemale("1");
            } else {
                if (gender.equalsIgnoreCase("Male"))
                    poojabooking.setNoOfMale("1");
                else if (gender.equalsIgnoreCase("Female"))
                    poojabooking.setNoOfFemale("1");
            }
            poojabooking.setDarshanBookingPilgrims(pilgrims);
            // Saving waits on this reply. The date is sent as dd-MMM-yyyy, together with the
            // slot's batch name and bookingId.
            callRecentPooja(CalendarUtils.getFormattedDate(selDate, "dd-MMM-yyyy"), poojaAvailSlot.getBatchName(), bookingId);
        }
    }

    /**
     * Fills the form from an existing booking for editing. It rebuilds selPooja and poojaAvailSlot
     * from the booking itself instead of fetching them, so validation and saving work without
     * reopening the pickers.
     */
    private void loadData(Pooja booking) {
        selPooja = new PoojaType();
        // Only these two type ids are mapped to a name and a picker row. Any other id leaves the
        // name empty and poojaTypeSel unchanged.
        if (booking.getPoojaTypeId().equalsIgnoreCase("1000002")) {
            selPooja.setPoojaName(getString(R.string.SatyanarayanaPooja));
            poojaTypeSel = 1;
        } else if (booking.getPoojaTypeId().equalsIgnoreCase("1000001")) {
            selPooja.setPoojaName(getString(R.string.AbhisekPooja));
            poojaTypeSel = 0;
        }
        selPooja.setPoojaTypeId(booking.getPoojaTypeId());

        poojaAvailSlot = new PoojaAvailSlot();
        poojaAvailSlot.setPoojaDate(booking.getPoojaDate());
        poojaAvailSlot.setPoojaBatchId(booking.getBatchId());
        poojaAvailSlot.setBatchName(booking.getBatchName());
        poojaAvailSlot.setChannelTypeId(booking.getChannelTypeId());
        poojaAvailSlot.setBatchReportingPlace(booking.getReportingPlace());
        poojaAvailSlot.setBatchReportingTime(booking.getReportingTime());
        poojaAvailSlot.setNoOfPoojaAvailable(booking.getNoOfPoojas());

        tvPooja.setText(selPooja.getPoojaName());
        // Dates arrive as yyyy-MM-dd and are shown as dd-MMM-yyyy.
        selDate = CalendarUtils.getCalenderObj(booking.getPoojaDate(), "yyyy-MM-dd").getTime();
        tvDate.setText(CalendarUtils.getFormattedDate(selDate, "dd-MMM-yyyy"));
        tvAvailability.setText(getString(R.string.Availability) + " " + poojaAvailSlot.getNoOfPoojaAvailable());

        // setChecked(true) fires no listener when the box is already checked, as it is after
        // onCreate. setChecked(false) runs the listener, which empties name and age before they
        // are filled below.
        if (booking.getBookingSelfOther().equalsIgnoreCase("Self")) {
            checkbox.setChecked(true);
        } else if (booking.getBookingSelfOther().equalsIgnoreCase("Others")) {
            checkbox.setChecked(false);
        }

        // The total must be whole-number text. It is stored back as the slot price and shown
        // unchanged as the total amount.
        int amount = Integer.valueOf(booking.getTicketPriceTotal());
        poojaAvailSlot.setPoojaPrice(String.valueOf(amount));

        String totalAmt = booking.getTicketPriceTotal();
        bookingId = booking.getPoojaBookingId();

        // The first pilgrim in the list fills the first-person fields.
        String name1 = booking.getDarshanBookingPilgrims().get(0).getUserName();
        String prooftypeKey1 = booking.getDarshanBookingPilgrims().get(0).getPiligrimIdProofTypeId();
        String age1 = booking.getDarshanBookingPilgrims().get(0).getPiligrimAge();
        String email1 = booking.getDarshanBookingPilgrims().get(0).getUserEmail();
        String phone1 = booking.getDarshanBookingPilgrims().get(0).getUserMobile();
        String imgUrl = booking.getDarshanBookingPilgrims().get(0).getUserImage();
        String prooftypeId1 = booking.getDarshanBookingPilgrims().get(0).getIdProofNumber();
        String gender1 = booking.getDarshanBookingPilgrims().get(0).getPiligrimGender();
        String bookingPilgrimId1 = booking.getDarshanBookingPilgrims().get(0).getPilgrimId();

        tvSlot.setText(poojaAvailSlot.getBatchName());
        tvTotalAmount.setText(totalAmt);
        etName.setText(name1);
        // The age goes in before the ID number because the age watcher clears the number, the
        // proof label and idProofTypeSel.
        etAge.setText(age1);
        etIDCardNumber.setText(prooftypeId1);
        tvGender.setText(gender1);
        if (gender1.equalsIgnoreCase("Male"))
            genderSel = 0;
        else if (gender1.equalsIgnoreCase("Female"))
            genderSel = 1;

        // For a booking made for others, the photo is requested as a bitmap from the host URL plus
        // the stored path, with a placeholder and fit-centre options. The listener returns true
        // when the image is ready, which per Glide means the target is not notified.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.profile_thumb);
        options.fitCenter();
        if (!checkbox.isChecked()) {
            Glide.with(this).asBitmap().load(ServiceURLs.HOST_URL_IP + imgUrl).apply(options).thumbnail(0.5f)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return true;
                        }

                    }).submit();
        }

        // The saved proof key is matched, ignoring case, against the list for the pilgrim's age to
        // restore the picker row and label. If nothing matches, both stay as the age watcher left
        // them.
        ArrayList<IdProofType> list;
        if (Integer.valueOf(age1) >= 18)
            list = idProofTypes;
        else
            list = idProofTypes12;

        for (int i = 0; i < list.size(); i++) {
            IdProofType data = list.get(i);
            if (data.getIdKey().equalsIgnoreCase(prooftypeKey1)) {
                idProofTypeSel = i;
                tvPhotoIDProof.setText(data.getIdType());
            }
        }

        // A count of 1 checks single and hides the couple section. A count of 2 checks couple and
        // fills the second person from pilgrim index 1.
        if (booking.getNoOfPersons().equalsIgnoreCase("1")) {
            radioGroup.check(R.id.rbSingle);
            llcouple.setVisibility(View.GONE);
        } else if (booking.getNoOfPersons().equalsIgnoreCase("2")) {
            radioGroup.check(R.id.rbCouple);

            String name2 = booking.getDarshanBookingPilgrims().get(1).getUserName();
            String prooftypeKey2 = booking.getDarshanBookingPilgrims().get(1).getPiligrimIdProofTypeId();
            String age2 = booking.getDarshanBookingPilgrims().get(1).getPiligrimAge();
            String email2 = booking.getDarshanBookingPilgrims().get(1).getUserEmail();
            String phone2 = booking.getDarshanBookingPilgrims().get(1).getUserMobile();
            String imgUrl2 = booking.getDarshanBookingPilgrims().get(1).getUserImage();
            String prooftypeId2 = booking.getDarshanBookingPilgrims().get(1).getIdProofNumber();
            String gender2 = booking.getDarshanBookingPilgrims().get(1).getPiligrimGender();
            String bookingPilgrimId2 = booking.getDarshanBookingPilgrims().get(1).getPilgrimId();

            etNameC.setText(name2);
            // The age again goes in before the ID number, since the second person's age watcher
            // clears that number, the proof label and idProofTypeSelC.
            etAgeC.setText(age2);
            etIDCardNumberC.setText(prooftypeId2);
            tvGenderC.setText(gender2);
            if (gender2.equalsIgnoreCase("Male"))
                genderSelC = 0;
            else if (gender2.equalsIgnoreCase("Female"))
                genderSelC = 1;

            // The second person's photo is requested the same way, whatever the self checkbox
            // says.
            Glide.with(this).asBitmap().load(ServiceURLs.HOST_URL_IP + imgUrl2).apply(options).thumbnail(0.5f)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return true;
                        }

                    }).submit();

            // Restores the second person's proof row and label from the key, using the list for
            // that person's age.
            ArrayList<IdProofType> list2;
            if (Integer.valueOf(age2) >= 18)
                list2 = idProofTypes;
            else
                list2 = idProofTypes12;

            for (int i = 0; i < list2.size(); i++) {
                IdProofType data = list2.get(i);
                if (data.getIdKey().equalsIgnoreCase(prooftypeKey2)) {
                    idProofTypeSelC = i;
                    tvPhotoIDProofC.setText(data.getIdType());
                }
            }
        }
    }


    /**
     * Non-cancelable message whose OK button always closes the screen. With finish true it first
     * sets RESULT_OK, so the screen that opened this one can tell an edit was saved.
     */
    private void showAlert(int msgCode, final boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msgCode);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finish) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        builder.show();
    }

    /**
     * Shown whenever a CommonBL call reports that its request could not be sent.
     */
    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llDarshan), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Stops a field from starting with a space. When the whole text is exactly one space it is
     * emptied; text such as a letter followed by a space is kept.
     */
    private void editTextWatcher(final EditText view) {
        view.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase(" "))
                    view.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // ignore
            }
        });
    }

    /**
     * Compresses the bitmap to JPEG at full quality and measures the bytes. sizeInMb uses
     * whole-mebibyte integer division, so 1.9 MiB gives 1 and passes, while 2 MiB or more fails.
     */
    private boolean getImageSize(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        long length = imageBytes.length;
        long limit = 1024 * 1024 * 1;
        long sizeInMb = length / limit;
        if (sizeInMb > 1) {
            return false;
        } else
            return true;
    }

    /**
     * Measures the picked image in bytes, reading a content stream through Util.countBytes or
     * taking the file length for file URIs. It then compares the size with 1048576 bytes, that
     * limit included. For example, 1572864 bytes is 1.5 and fails. Any other scheme, or a read
     * that throws, leaves the size at 0 and passes.
     */
    private boolean getImageSize(Uri uri) {
        double imageValue = 0;
        String scheme = uri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            InputStream fileInputStream = null;
            try {
                fileInputStream = getContentResolver().openInputStream(uri);
                if (fileInputStream != null) {
                    imageValue = Util.countBytes(fileInputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            String path = uri.getPath();
            File file = null;
            try {
                file = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null) {
                imageValue = file.length();
            } else
                imageValue = 0;
        }
        double imageSize = imageValue;
        double ln = 1048576.0;
        double mb = imageSize / ln;
        if (mb <= 1)
            return true;
        else
            return false;
    }

    @Override
    public void onBackPressed() {
        alertDataLose(false);
    }

    /**
     * Warns that unsaved input will be lost. Leave closes the screen. When the call came from the
     * wish list link, Leave first broadcasts finish_wishList and opens the wish list, or the login
     * screen if the user is not logged in. Stay on page only closes the dialog.
     */
    private void alertDataLose(final boolean isWishList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Warning));
        builder.setCancelable(false);
        builder.setMessage(R.string.WarningMsg);

        builder.setNegativeButton(R.string.Leave, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isWishList) {
                    Intent intent3 = new Intent("finish_wishList");
                    sendBroadcast(intent3);
                    if (sPref.getLogin())
                        startActivity(new Intent(PoojaActivity.this, MyWishListActivity.class));
                    else
                        startActivity(new Intent(PoojaActivity.this, LoginActivityNew.class));
                }
                finish();
            }
        });
        builder.setPositiveButton(R.string.StayOnPage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


}
