/*
 * Collects the details for an aarti booking and sends them to the server as a new wishlist entry,
 * or as an edit of a booking passed in through the intent under "data". The user first picks a
 * date, which fetches availability and opens a calendar. Next comes a slot, which fetches the
 * slots for that date. Then the user picks male, female and child counts, fills in the primary
 * pilgrim form and one row per extra adult in the RecyclerView adapter. All network work goes
 * through CommonBL and comes back in dataRetreived, where it is dispatched on response.method. The
 * screen state lives in shared fields: selDate, darshanAvailSlotSel, the three counts, and
 * idProofTypeSel, which indexes either the adult or the minor id list depending on age. The code
 * needs this order: date before slot and slot before counts, and picking a new date clears the
 * slot.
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Adapter.DarshanPilAdapter;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.DarshanAddWishRes;
import com.renrano.saiapplication.Model.DarshanAvail;
import com.renrano.saiapplication.Model.DarshanAvailSlot;
import com.renrano.saiapplication.Model.DarshanBooking;
import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.R;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the click listener for every form view, as the DataListener that receives CommonBL
 * results, and as the Imageutils listener that receives picked images.
 */
public class AartiActivity extends Activity implements View.OnClickListener, DataListener, Imageutils.ImageAttachmentListener {
    private TextView tvTitle, tvDate, tvAvailability, tvMaleCount, tvFemaleCount, tvChildCount, tvGender, tvPhotoIDProof, tvTotalAmount;
    private ImageView ivBack;
    private CheckBox checkbox;
    private EditText etName, etIDCardNumber, etAge;
    private Button btnAddToWishlist, btnClear;
    private CalendarView cv;
    private CustomDialog customDialogcv;
    private Date newDate;
    private Date selDate;
    /**
     * Both lists are built once in getIdProofTypes: the first for adults and the second for ages
     * below 18. The two lists are ordered differently, so the same index means a different id type
     * in each.
     */
    private ArrayList<IdProofType> idProofTypes, idProofTypes12;
    /**
     * Index of the chosen id type in whichever list matches the current age; -1 means none is
     * chosen, and the picker then opens with nothing preselected.
     */
    private int idProofTypeSel = -1;
    /**
     * Index into R.array.gender of the chosen gender, used to preselect the gender picker; -1
     * means none.
     */
    private int genderSel = -1;
    /**
     * The chosen slot; null blocks the count pickers and validation. In edit mode loadData builds
     * it from the booking rather than from a server slot list.
     */
    private DarshanAvailSlot darshanAvailSlotSel;
    private TextView tvSlot, tvNote, tvWishList, tvmaxCount;
    /**
     * Only male plus female count as adults. Adults set the price, the "persons" total and the
     * number of extra pilgrim rows; children are validated but never priced.
     */
    private int selMaleCount, selFemaleCount, selChildCount;
    private ViewDialog viewDialog;
    private SharedPreferenceClass sPref;
    /**
     * Position of the chosen slot in the last slot list shown, used to preselect it; reset to -1
     * when a new date is committed.
     */
    private int darshanSlotSel = -1;
    /**
     * Set only by loadData, so it stays null for a new booking and is sent as-is on the booking
     * object.
     */
    private String bookingId;
    /**
     * True only when the intent carried a booking; it decides the source of the date and whether
     * the add or the edit call is made.
     */
    private boolean isDarshanEdit = false;
    private Imageutils imageutils;
    private LinearLayout llSecondaryPil;
    private RecyclerView rvPilgrims;
    private DarshanPilAdapter darshanPilAdapter;
    private String file_name;
    /**
     * Cap on adults per booking. It starts at 4 and is replaced by the server's max non-local
     * persons value when availability arrives, then bounds the male and female pickers.
     */
    private int maxNoOfPersons=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aarti);


        // Must exist before the self checkbox listener fires later in onCreate, because that
        // listener reads the profile values from it.
        sPref = new SharedPreferenceClass(this);
        getWindow().setStatusBarColor(Color.parseColor("#ba4800"));

        // Built before checkbox.setChecked(true) runs, since the self prefill indexes into both
        // lists.
        getIdProofTypes();
        imageutils = new Imageutils(this);
        viewDialog = new ViewDialog(this);

        // From Android 13 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"));
        }

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvNote = (TextView) findViewById(R.id.tvNote);
        tvWishList = (TextView) findViewById(R.id.tvWishList);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvSlot = (TextView) findViewById(R.id.tvSlot);
        tvAvailability = (TextView) findViewById(R.id.tvAvailability);
        tvMaleCount = (TextView) findViewById(R.id.tvMaleCount);
        tvFemaleCount = (TextView) findViewById(R.id.tvFemaleCount);
        tvChildCount = (TextView) findViewById(R.id.tvChildCount);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        tvGender = (TextView) findViewById(R.id.tvGender);
        tvPhotoIDProof = (TextView) findViewById(R.id.tvPhotoIDProof);
        tvmaxCount=(TextView)findViewById(R.id.tvmaxCount);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        etName = (EditText) findViewById(R.id.etName);
        etAge = (EditText) findViewById(R.id.etAge);
        etIDCardNumber = (EditText) findViewById(R.id.etIDCardNumber);
        btnAddToWishlist = (Button) findViewById(R.id.btnAddToWishlist);
        btnClear = (Button) findViewById(R.id.btnClear);
        llSecondaryPil = (LinearLayout) findViewById(R.id.llSecondaryPil);
        rvPilgrims = (RecyclerView) findViewById(R.id.rvPilgrims);

        tvTitle.setText(R.string.Aarti);
        // The max-allowed line is first formatted with the default of 4 and rewritten when the
        // server's limit arrives.
        tvNote.setText(Html.fromHtml(String.format(this.getString(R.string.note_point))));
        tvmaxCount.setText(Html.fromHtml(String.format(this.getString(R.string.maxallowed),""+maxNoOfPersons)));


        rvPilgrims.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter starts with no rows; manageSecondaryPilView adds one row per adult beyond
        // the first.
        darshanPilAdapter = new DarshanPilAdapter(null, this);
        rvPilgrims.setAdapter(darshanPilAdapter);


        ivBack.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvSlot.setOnClickListener(this);
        tvMaleCount.setOnClickListener(this);
        tvFemaleCount.setOnClickListener(this);
        tvChildCount.setOnClickListener(this);
        tvGender.setOnClickListener(this);
        tvPhotoIDProof.setOnClickListener(this);
        btnAddToWishlist.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        // Both fields reject an entry that is just a single space (see editTextWatcher).
        editTextWatcher(etName);
        editTextWatcher(etIDCardNumber);
        tvWishList.setVisibility(View.VISIBLE);

        // The wishlist link goes through the same leave warning as back, but with fromWL true so
        // leaving opens the wishlist screen.
        tvWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDataLose(true);


            }
        });


        // Checked means booking for self. The name, age, gender and id proof come from the profile
        // prefs and are locked; unchecking clears them and reopens name and age.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    etName.setEnabled(false);
                    etAge.setEnabled(false);
                    etName.setText(sPref.getPrefValue("firstName"));
                    // Age is set before the id proof fields on purpose: the age watcher clears the
                    // id type and number on every change, so filling the id first would have it
                    // wiped here.
                    etAge.setText(sPref.getPrefValue("age"));

                    tvGender.setText(sPref.getPrefValue("gender"));
                    // A profile gender sets the counts to exactly one adult of that gender, so the
                    // primary pilgrim matches the counts. "FeMale" is compared ignoring case and
                    // so matches "Female". Any other value leaves the counts unchanged.
                    if (sPref.getPrefValue("gender").equalsIgnoreCase("Male")) {
                        selMaleCount = 1;
                        selFemaleCount = 0;
                        selChildCount = 0;
                        tvFemaleCount.setText("00");
                        tvMaleCount.setText("01");
                        tvChildCount.setText("00");
                    } else if (sPref.getPrefValue("gender").equalsIgnoreCase("FeMale")) {
                        selMaleCount = 0;
                        selFemaleCount = 1;
                        selChildCount = 0;
                        tvFemaleCount.setText("01");
                        tvMaleCount.setText("00");
                        tvChildCount.setText("00");
                    }

                    // Under-18 users pick from idProofTypes12, whose indexes differ from the adult list
                    boolean isMinor = Integer.parseInt(sPref.getPrefValue("age")) < 18;
                    String idProofParam = "";
                    // A pref holding the text "null" means the id is absent. The first present id
                    // wins, in this order: PAN, voter id, Aadhaar, driving licence, ration card,
                    // passport; PAN, voter id and driving licence count only for adults, as the
                    // minor list has no such type. Where the index depends on isMinor, the two
                    // lists place that type differently; an adult with only Aadhaar gets index 4
                    // and a minor gets index 2.
                    if (!isMinor && !sPref.getPrefValue("panNumber").equalsIgnoreCase("null")) {
                        idProofParam = sPref.getPrefValue("panNumber");
                        idProofTypeSel = 0;
                    } else if (!isMinor && !sPref.getPrefValue("voterId").equalsIgnoreCase("null")) {
                        idProofParam = sPref.getPrefValue("voterId");
                        idProofTypeSel = 5;
                    } else if (!sPref.getPrefValue("aadharNumber").equalsIgnoreCase("null")) {
                        idProofParam = sPref.getPrefValue("aadharNumber");
                        if (isMinor) {
                            idProofTypeSel = 2;

                        } else {
                            idProofTypeSel = 4;
                        }
                    } else if (!isMinor && !sPref.getPrefValue("drivingLicense").equalsIgnoreCase("null")) {
                        idProofParam = sPref.getPrefValue("drivingLicense");
                        idProofTypeSel = 3;
                    } else if (!sPref.getPrefValue("rationCard").equalsIgnoreCase("null")) {
                        idProofParam = sPref.getPrefValue("rationCard");
                        if (isMinor) {
                            idProofTypeSel = 0;

                        } else {
                            idProofTypeSel = 1;
                        }
                    } else if (!sPref.getPrefValue("passport").equalsIgnoreCase("null")) {
                        idProofParam = sPref.getPrefValue("passport");
                        if (isMinor) {
                            idProofTypeSel = 1;

                        } else {
                            idProofTypeSel = 2;
                        }
                    }
                    // The id type and number are locked in self mode so they keep matching the
                    // profile, unless no profile id fits the list for this age.
                    tvPhotoIDProof.setEnabled(idProofTypeSel < 0);
                    etIDCardNumber.setEnabled(idProofTypeSel < 0);
                    etIDCardNumber.setText(idProofParam);
                    // The bounds check keeps an index that does not fit the chosen list from
                    // throwing; the label is left empty and the mismatch is logged.
                    if (isMinor) {
                        if (idProofTypeSel >= 0 && idProofTypeSel < idProofTypes12.size()) {
                            tvPhotoIDProof.setText(idProofTypes12.get(idProofTypeSel).getIdType());
                        } else {
                            tvPhotoIDProof.setText("");
                            Log.e("DarshanActivity", "Invalid idProofTypeSel: " + idProofTypeSel + ", size: " + idProofTypes12.size());
                        }

                    } else {
                        if (idProofTypeSel >= 0 && idProofTypeSel < idProofTypes.size()) {
                            tvPhotoIDProof.setText(idProofTypes.get(idProofTypeSel).getIdType());
                        } else {
                            tvPhotoIDProof.setText("");
                            Log.e("DarshanActivity", "Invalid idProofTypeSel: " + idProofTypeSel + ", size: " + idProofTypes.size());
                        }
                    }

                } else {
                    // Unchecking reopens name and age and empties every primary field, so the user
                    // starts the "others" entry from blank.
                    etName.setEnabled(true);
                    etAge.setEnabled(true);
                    etName.setText("");
                    etAge.setText("");

                    etIDCardNumber.setText("");
                    tvGender.setText("");
                    tvPhotoIDProof.setText("");


                    // Resetting both indexes makes the gender and id pickers open with nothing
                    // preselected.
                    genderSel = -1;
                    idProofTypeSel = -1;

                }
            }
        });


        // Any age edit drops the chosen id type and number, because age decides which id list
        // (adult or minor) the index refers to.
        etAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                tvPhotoIDProof.setText("");
                etIDCardNumber.setText("");
                idProofTypeSel = -1;

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });

        // Checked only after every listener is attached, so the self prefill runs at once; in edit
        // mode loadData runs next and overwrites these values.
        checkbox.setChecked(true);


        // A serialized DarshanBooking in the intent switches the screen into edit mode and fills
        // the form from it.
        if (getIntent().hasExtra("data")) {
            DarshanBooking darshanBooking = (DarshanBooking) getIntent().getSerializableExtra("data");
            if (darshanBooking != null) {
                isDarshanEdit = true;
                loadData(darshanBooking);
            }
        }


    }


    /**
     * Lets another component close this screen by broadcasting "finish_activity"; it is registered
     * in onCreate and unregistered in onDestroy.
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
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate; without it the receiver would
        // still be attached after the activity is destroyed.
        unregisterReceiver(finish_activity);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // One handler serves all registered views, so each branch is chosen by view id.
        int id = view.getId();
        if (id == R.id.ivBack) {
            alertDataLose(false);
        } else if (id == R.id.tvDate) {
            callDarshanAvail();
        } else if (id == R.id.tvSlot) {
            // Slots are fetched per date, so a date must be committed through the calendar first.
            if (selDate != null)
                callDarshanAvailSlots(CalendarUtils.getFormattedDate(selDate));
            else
                Snackbar.make(findViewById(R.id.llDarshan), R.string.AartiDateSel, Snackbar.LENGTH_SHORT).show();
        } else if (id == R.id.tvMaleCount) {
            // The male maximum leaves room for the females already chosen, so adults never pass
            // the cap; with a cap of 4 and 1 female, males go up to 3.
            if (darshanAvailSlotSel != null)
                showNumberPicker(getString(R.string.Male), Math.max(0, maxNoOfPersons - selFemaleCount));
            else
                Snackbar.make(findViewById(R.id.llDarshan), R.string.AartiDateSlotSel, Snackbar.LENGTH_SHORT).show();
        } else if (id == R.id.tvFemaleCount) {
            if (darshanAvailSlotSel != null)
                showNumberPicker(getString(R.string.Female), Math.max(0, maxNoOfPersons - selMaleCount));
            else
                Snackbar.make(findViewById(R.id.llDarshan), R.string.AartiDateSlotSel, Snackbar.LENGTH_SHORT).show();
        } else if (id == R.id.tvChildCount) {
            if (darshanAvailSlotSel != null) {
                // Children are allowed only after at least one adult. Their picker has a fixed
                // maximum of 4, independent of maxNoOfPersons.
                if ((selMaleCount + selFemaleCount) > 0)
                    showNumberPicker(getString(R.string.Child), 4);
                else
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.OnlyChildHint, Snackbar.LENGTH_SHORT).show();
            } else
                Snackbar.make(findViewById(R.id.llDarshan), R.string.AartiDateSlotSel, Snackbar.LENGTH_SHORT).show();
        } else if (id == R.id.tvGender) {
            // Gender is only pickable when booking for others; in self mode it comes from the
            // profile.
            if (!checkbox.isChecked()) {
                showGenderTypes(getString(R.string.ChooseGender), (TextView) view);
            }
        } else if (id == R.id.tvPhotoIDProof) {
            // Age chooses the list. Above 17 the adult list is shown, 10 to 17 the minor list, and
            // 9 or below no picker; for example, 15 opens idProofTypes12.
            String ageText = etAge.getText().toString().trim();
            if (!ageText.isEmpty()) {
                try {
                    int age = Integer.parseInt(ageText);
                    if (age > 17) {
                        showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes, (TextView) view);
                    } else if (age > 9) {
                        showIdProofTypes(getString(R.string.ChooseIdProofType), idProofTypes12, (TextView) view);
                    } else {
                        Toast.makeText(this, "ID Proof not required for this age", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "Invalid age entered", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please enter Age first", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvAddPhoto || id == R.id.ivProfile) {
            // The image picker opens only when booking for someone else, with request code 1; the
            // result comes back through onActivityResult into image_attachment.
            if (!checkbox.isChecked())
                imageutils.imagepicker(1);
        } else if (id == R.id.btnAddToWishlist) {
            // Validation also builds and sends the booking when every check passes.
            validateInputData();
        } else if (id == R.id.btnClear) {
            clearFields();
        }
    }

    /**
     * The title also works as the key that decides which count is updated, so it must equal
     * exactly one of the Male, Female or Child strings.
     */
    public void showNumberPicker(String title, int maxValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View numberPickerView = getLayoutInflater().inflate(R.layout.number_picker_dialog, null);
        builder.setTitle(title);
        builder.setMessage("Select number of persons");
        builder.setView(numberPickerView);


        final NumberPicker numberPicker = numberPickerView.findViewById(R.id.dialog_number_picker);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setMinValue(0);
        // Turning off wrapping stops the wheel from rolling past 0 to the maximum or the other
        // way.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    }
                });
        // On Done the picked value is stored and shown with two digits (3 becomes "03").
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (title.equals(getString(R.string.Male))) {
                    selMaleCount = numberPicker.getValue();
                    tvMaleCount.setText(selMaleCount < 10 ? "0" + selMaleCount : "" + selMaleCount);
                } else if (title.equals(getString(R.string.Female))) {
                    selFemaleCount = numberPicker.getValue();
                    tvFemaleCount.setText(selFemaleCount < 10 ? "0" + selFemaleCount : "" + selFemaleCount);
                } else if (title.equals(getString(R.string.Child))) {
                    selChildCount = numberPicker.getValue();
                    tvChildCount.setText(selChildCount < 10 ? "0" + selChildCount : "" + selChildCount);
                }
                // The total is adults times the slot price, and children are free; 2 males and 1
                // female at price 100 give 300. A non-numeric price makes parseInt throw.
                tvTotalAmount.setText(String.valueOf(((selMaleCount + selFemaleCount) * Integer.parseInt(darshanAvailSlotSel.getDarshanPrice()))));
                if (selFemaleCount == 0 && selMaleCount == 0 && selChildCount > 0)
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.OnlyChildHint, Snackbar.LENGTH_SHORT).show();
                // The extra pilgrim rows are resized to match the new adult count.
                manageSecondaryPilView(selMaleCount + selFemaleCount);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * newDate holds the tentative pick inside the dialog; only Ok copies it into selDate.
     */
    private void showCalender(final DarshanAvail darshanAvail) {
        // Cleared first so that pressing Ok without picking a day keeps the earlier date.
        newDate = null;
        final LinearLayout llView = (LinearLayout) getLayoutInflater().inflate(R.layout.custum_calender_view, null);
        TextView tvCancel = llView.findViewById(R.id.tvCancel);
        TextView tvOk = llView.findViewById(R.id.tvOk);

        cv = (CalendarView) llView.findViewById(R.id.calendar_view);
        cv.setData(darshanAvail);
        cv.updateCalendar();


        // The calendar reports a chosen day through onDayLongPress; it is stored on the UI thread,
        // where the Ok handler later reads it.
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

        customDialogcv = new CustomDialog(this, llView);
        customDialogcv.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogcv.dismiss();
            }
        });

        // Committing a new date makes the old slot meaningless, so the slot, its index and the
        // availability text are cleared; the counts and the total are kept.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newDate != null) {
                    selDate = newDate;
                    tvDate.setText(CalendarUtils.getFormattedDate(selDate, "dd-MMM-yyyy"));
                    darshanAvailSlotSel = null;
                    darshanSlotSel = -1;
                    tvSlot.setText("");
                    tvAvailability.setText("");
                }
                customDialogcv.dismiss();
            }
        });

    }

    /**
     * The same type id is used for availability, slots and the booking itself. The loader is shown
     * only if CommonBL accepted the request, and a false return is treated as no connectivity.
     */
    private void callDarshanAvail() {
        CommonBL commonBL = new CommonBL(this, this);
        boolean isRequested = commonBL.getDarshanAvail("100002");
        if (isRequested)
            showLoader();
        else
            showNoInternet();
    }

    /**
     * The date is sent in CalendarUtils' default format; the slot list arrives later in
     * dataRetreived.
     */
    private void callDarshanAvailSlots(String date) {
        CommonBL commonBL = new CommonBL(this, this);
        boolean isRequested = commonBL.getDarshanAvailSlot(date, "100002");
        if (isRequested)
            showLoader();
        else
            showNoInternet();
    }

    /**
     * The stored user token authorises the add request; the server's reply comes back as
     * WS_DarshanAddToWishList.
     */
    private void callAddToWishList(DarshanBooking darshanBooking) {
        String authToken = sPref.getPrefValue("userToken");
        CommonBL commonBL = new CommonBL(this, this);
        boolean isRequested = commonBL.addToWishListDarshan(authToken, darshanBooking);
        if (isRequested)
            showLoader();
        else
            showNoInternet();
    }

    /**
     * This is the edit counterpart of the add call, used when isDarshanEdit is true; its reply
     * comes back as WS_EditDarshanWishList.
     */
    private void callEditWishList(DarshanBooking darshanBooking) {
        String authToken = sPref.getPrefValue("userToken");
        CommonBL commonBL = new CommonBL(this, this);
        boolean isRequested = commonBL.EditWishListDarshan(authToken, darshanBooking);
        if (isRequested)
            showLoader();
        else
            showNoInternet();
    }

    /**
     * The loader is hidden for every response first. A global session-expired flag takes priority
     * and sends the user to login. Otherwise the response is matched on response.method, and error
     * responses or data of an unexpected type are ignored without a message.
     */
    @Override
    public void dataRetreived(Response response) {
        hideLoader();
        if (Constants.isSessionExpired && !isFinishing()) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshaAvail) {
            if (response.data != null && response.data instanceof DarshanAvail) {

                DarshanAvail darshanAvail = (DarshanAvail) response.data;
                // The server's limit replaces the default cap before the calendar opens; a
                // non-numeric value makes parseInt throw.
                tvmaxCount.setText(Html.fromHtml(String.format(this.getString(R.string.maxallowed),darshanAvail.getMaxNonLocalPersons())));
                maxNoOfPersons= Integer.parseInt(darshanAvail.getMaxNonLocalPersons());
                showCalender(darshanAvail);
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshanAvailSlots) {
            if (response.data != null && response.data instanceof ArrayList<?>) {
                // The cast is unchecked; the list is assumed to hold DarshanAvailSlot items
                // because the method is WS_DarshanAvailSlots.
                populateSlotsData((ArrayList<DarshanAvailSlot>) response.data);
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshanAddToWishList) {
            if (response.data != null && response.data instanceof DarshanAddWishRes) {

                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    // The server may send the text "null" to mean no error, so only a real message
                    // is shown. Otherwise the success dialog appears, and it finishes the screen
                    // either way.
                    if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null"))
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    else
                        showAlert(R.string.addedToWish, false);
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_EditDarshanWishList) {
            if (response.data != null && response.data instanceof DarshanAddWishRes) {

                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    // Edit success passes true, so the caller also gets RESULT_OK before the
                    // screen closes.
                    if (darshanAddWishRes.getErrorMsg() != null && !darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null"))
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    else
                        showAlert(R.string.editedToWish, true);
                }
            }
        }
    }

    /**
     * Shown only after CommonBL accepts a request, and hidden at the start of dataRetreived.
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
     * An empty or null slot list shows a "no slots" message instead of an empty dialog.
     */
    private void populateSlotsData(ArrayList<DarshanAvailSlot> slots) {
        if (slots != null && slots.size() > 0)
            showSlots(slots);
        else
            Snackbar.make(findViewById(R.id.llDarshan), R.string.NoSlots, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The dialog preselects darshanSlotSel. A choice stores both the slot and its position, then
     * shows its name and ticket availability.
     */
    private void showSlots(final ArrayList<DarshanAvailSlot> slots) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ChooseSlot);
        final ArrayAdapter<DarshanAvailSlot> arrayAdapter = new ArrayAdapter<DarshanAvailSlot>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(slots);
        builder.setSingleChoiceItems(arrayAdapter, darshanSlotSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                DarshanAvailSlot darshanAvailSlot = arrayAdapter.getItem(whichButton);
                darshanAvailSlotSel = darshanAvailSlot;
                darshanSlotSel = whichButton;
                tvSlot.setText(darshanAvailSlotSel.getSlotName());
                tvAvailability.setVisibility(View.VISIBLE);
                tvAvailability.setText(getString(R.string.Availability)+" "+darshanAvailSlotSel.getNoOfTicketsAvailable());
                // The total is recomputed because each slot carries its own price; existing counts
                // times the new price.
                tvTotalAmount.setText(String.valueOf(((selMaleCount + selFemaleCount) * Integer.parseInt(darshanAvailSlotSel.getDarshanPrice()))));
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Each list is built from four parallel string arrays read at the same index, so each group of
     * arrays must have equal lengths or the loop goes out of bounds.
     */
    private void getIdProofTypes() {
        String idProofNames[] = getResources().getStringArray(R.array.idProofNames);
        String idProofIds[] = getResources().getStringArray(R.array.idProofIds);
        String idProofValid[] = getResources().getStringArray(R.array.idProofValid);
        String idProofParamWish[] = getResources().getStringArray(R.array.idProofParamWish);
        idProofTypes = new ArrayList<>();

        for (int i = 0; i < idProofNames.length; i++) {
            IdProofType idProofType = new IdProofType(idProofIds[i], idProofNames[i], idProofValid[i], idProofParamWish[i]);
            idProofTypes.add(idProofType);
        }

        String idProofNames12[] = getResources().getStringArray(R.array.idProofNames12);
        String idProofIds12[] = getResources().getStringArray(R.array.idProofIds12);
        String idProofValid12[] = getResources().getStringArray(R.array.idProofValid12);
        String idProofParam12Wish[] = getResources().getStringArray(R.array.idProofParam12Wish);
        idProofTypes12 = new ArrayList<>();

        for (int i = 0; i < idProofNames12.length; i++) {
            IdProofType idProofType = new IdProofType(idProofIds12[i], idProofNames12[i], idProofValid12[i], idProofParam12Wish[i]);
            idProofTypes12.add(idProofType);
        }
    }

    /**
     * The list shown is decided by the caller from age; the current idProofTypeSel is preselected
     * even if it came from the other list.
     */
    private void showIdProofTypes(String title, ArrayList<IdProofType> idprofTypes, final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<IdProofType>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(idprofTypes);
        builder.setSingleChoiceItems(arrayAdapter, idProofTypeSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                IdProofType idProofType = arrayAdapter.getItem(whichButton);
                idProofTypeSel = whichButton;
                tv.setText(idProofType.getIdType());
                // A new id type clears the number, since the number rules differ per type.
                etIDCardNumber.setText("");
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Gender labels come from R.array.gender, and the chosen index is kept in genderSel for the
     * next opening.
     */
    private void showGenderTypes(String title, final TextView tv) {
        final String genderTypes[] = getResources().getStringArray(R.array.gender);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(genderTypes, genderSel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String genderType = genderTypes[whichButton];
                genderSel = whichButton;
                tv.setText(genderType);
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Resets the date, slot and total, puts the counts back to one adult of the profile's gender,
     * and removes all extra pilgrim rows through a count of one.
     */
    private void clearFields() {
        tvDate.setText("");
        selDate = null;
        tvSlot.setText("");
        if (sPref.getPrefValue("gender").equalsIgnoreCase("Male")) {
            selMaleCount = 1;
            selFemaleCount = 0;
            selChildCount = 0;
            tvFemaleCount.setText("00");
            tvMaleCount.setText("01");
            tvChildCount.setText("00");
        } else if (sPref.getPrefValue("gender").equalsIgnoreCase("FeMale")) {
            selMaleCount = 0;
            selFemaleCount = 1;
            selChildCount = 0;
            tvFemaleCount.setText("01");
            tvMaleCount.setText("00");
            tvChildCount.setText("00");
        }
        manageSecondaryPilView(1);

        // Availability is hidden here instead of emptied as in the date commit; the slot is
        // cleared so counts can't be picked until a new slot is chosen.
        tvAvailability.setVisibility(View.GONE);
        tvTotalAmount.setText("");
        darshanAvailSlotSel = null;
    }

    /**
     * Forwarded so Imageutils can finish a pick and call back into image_attachment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageutils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwarded so Imageutils can continue a pick that was waiting on a permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imageutils.request_permission_result(requestCode, permissions, grantResults);
    }

    /**
     * The image is kept only if getImageSize passes. Its name is stored, and the bitmap is written
     * under an ImageAttach folder in external storage.
     */
    @Override
    public void image_attachment(int from, String filename, Bitmap file, Uri uri) {
        if (getImageSize(uri)) {
            this.file_name = filename;
            String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
            imageutils.createImage(file, filename, path, false);
        } else {
            Snackbar.make(findViewById(R.id.llDarshan), R.string.ImageSize, Snackbar.LENGTH_SHORT).show();

        }
    }


    /**
     * The checks run as one else-if chain, so only the first failure is reported and the order of
     * the checks decides which message appears.
     */
    private void validateInputData() {
        int errorId = 0;
        int maleCount = selMaleCount, femaleCount = selFemaleCount, childCount = selChildCount;
        String name = etName.getText().toString();
        String age = etAge.getText().toString();
        String gender = tvGender.getText().toString();
        String idProof = tvPhotoIDProof.getText().toString();
        String idKey = null;
        String idParam = null;
        String valid = null;
        // The id details are read only when age and an id label are both present, picking the list
        // by age 18 or above, the same split the picker uses with "above 17".
        if (!age.isEmpty() && !idProof.isEmpty()) {
            if (Integer.parseInt(age) >= 18) {
                idKey = idProofTypes.get(idProofTypeSel).getIdKey();
                idParam = idProofTypes.get(idProofTypeSel).getParam();
                valid = idProofTypes.get(idProofTypeSel).getValid();
            } else {
                idKey = idProofTypes12.get(idProofTypeSel).getIdKey();
                idParam = idProofTypes12.get(idProofTypeSel).getParam();
                valid = idProofTypes12.get(idProofTypeSel).getValid();
            }
        }
        String idNumber=etIDCardNumber.getText().toString();
        String amount = tvTotalAmount.getText().toString();
        boolean isSelf = checkbox.isChecked();
        int primaryMale = 0, primaryFemale = 0;
        // Marks which column the primary pilgrim fills: male adds 1 to primaryMale, female adds 1
        // to primaryFemale. The count check then requires each count to equal the primary plus the
        // extra rows of that gender.
        if (tvGender.getText().toString().equalsIgnoreCase("Male")) {
            primaryMale = 1;
            primaryFemale = 0;
        } else if (tvGender.getText().toString().equalsIgnoreCase("Female")) {
            primaryMale = 0;
            primaryFemale = 1;
        }

        // Adults must not exceed the slot's free tickets; for example, 3 adults against "2"
        // available fails with AvailabilityLess.
        if (darshanAvailSlotSel == null)
            errorId = R.string.DarshanDateSlotSel;
        else if ((maleCount + femaleCount) == 0 && childCount > 0)
            errorId = R.string.OnlyChildHint;
        else if ((maleCount + femaleCount) == 0)
            errorId = R.string.SelAdult;

        else if ((maleCount + femaleCount) > Integer.parseInt(darshanAvailSlotSel.getNoOfTicketsAvailable()))
            errorId = R.string.AvailabilityLess;
        else if (name.isEmpty())
            errorId = R.string.nameEnter;
        else if (age.isEmpty())
            errorId = R.string.ageEnter;

        else if (Integer.parseInt(age) < 10 || Integer.parseInt(age) > 100)
            errorId = R.string.ageHint;

        else if (gender.isEmpty())
            errorId = R.string.genderSel;
        else if (gender.equals(getString(R.string.Male)) && maleCount == 0)
            errorId = R.string.addMale;
        else if (gender.equals(getString(R.string.Female)) && femaleCount == 0)
            errorId = R.string.addFemale;

        else if (idProof.isEmpty())
            errorId = R.string.IdTypeSel;
        else if (idNumber.isEmpty())
            errorId = R.string.IdCardNumHint;
        else if (!StringUtils.isValidInput(valid, etIDCardNumber.getText().toString()))
            errorId = R.string.IdCardNumHint;


        else if (darshanPilAdapter.getPilList() != null)
            errorId = validateSecondaryPil(darshanPilAdapter.getPilList(), primaryMale, primaryFemale, maleCount, femaleCount);
        else if (maleCount != primaryMale || femaleCount != primaryFemale)
            errorId = R.string.countMisMatch;

        // Any non-zero string id is shown; only when every check passes is the booking built and
        // sent.
        if (errorId != 0) {
            Snackbar.make(findViewById(R.id.llDarshan), errorId, Snackbar.LENGTH_SHORT).show();
        } else {
            DarshanBooking darshanBooking = new DarshanBooking();
            darshanBooking.setDarshanBookingId(bookingId);
            // In edit mode the slot was rebuilt from the booking, so the date comes from selDate
            // in the default format; a new booking takes the slot's own date.
            if (isDarshanEdit)
                darshanBooking.setDarshanDate(CalendarUtils.getFormattedDate(selDate));
            else
                darshanBooking.setDarshanDate(darshanAvailSlotSel.getDarshanDate());
            darshanBooking.setDarshanTypeId("100002");
            darshanBooking.setChannelTypeId(darshanAvailSlotSel.getChannelTypeId());
            if (isSelf)
                darshanBooking.setBookingSelfOther("Self");
            else
                darshanBooking.setBookingSelfOther("Others");
            // The "persons" field counts adults only; children go separately in NoOfChildren.
            darshanBooking.setNoOfPersons(String.valueOf(maleCount + femaleCount));
            darshanBooking.setNoOfMale(String.valueOf(maleCount));
            darshanBooking.setNoOfFemale(String.valueOf(femaleCount));
            darshanBooking.setNoOfChildren(String.valueOf(childCount));
            darshanBooking.setSlotId(darshanAvailSlotSel.getSlotId());
            darshanBooking.setSlotName(darshanAvailSlotSel.getSlotName());
            darshanBooking.setTicketPriceTotal(amount);
            darshanBooking.setUserId(sPref.getPrefValue("userId"));
            darshanBooking.setServiceTypeId(darshanAvailSlotSel.getChannelTypeId());


            // The primary pilgrim's contact details always come from the logged-in profile, even
            // when booking for others.
            DarshanBookingPilgrim darshanBookingPilgrim = new DarshanBookingPilgrim();
            darshanBookingPilgrim.setUserAddr(sPref.getPrefValue("address1"));
            darshanBookingPilgrim.setUserEmail(sPref.getPrefValue("email"));
            darshanBookingPilgrim.setUserMobile(sPref.getPrefValue("mobile"));
            darshanBookingPilgrim.setUserName(name);
            darshanBookingPilgrim.setPiligrimIdProofTypeId(idKey);
            darshanBookingPilgrim.setServiceTypeId(darshanAvailSlotSel.getChannelTypeId());
            darshanBookingPilgrim.setPiligrimAge(age);
            darshanBookingPilgrim.setPiligrimGender(gender);
            darshanBookingPilgrim.setUserType("PILGRIM");
            darshanBookingPilgrim.setIdProofTypeName(idProof);
            darshanBookingPilgrim.setIdProofParam(idParam);
            darshanBookingPilgrim.setIdProofNumber(idNumber);
            darshanBookingPilgrim.setMasterImage(null);
            ArrayList<DarshanBookingPilgrim> darshanBookingPilgrimArrayList = new ArrayList<>();
            darshanBookingPilgrimArrayList.add(darshanBookingPilgrim);

            // Extra pilgrims are appended after the primary, so index 0 is always the primary;
            // loadData relies on this when it reads an existing booking.
            if (darshanPilAdapter.getPilList() != null)
                darshanBookingPilgrimArrayList.addAll(darshanPilAdapter.getPilList());

            darshanBooking.setDarshanBookingPilgrims(darshanBookingPilgrimArrayList);
            if (!isDarshanEdit)
                callAddToWishList(darshanBooking);
            else
                callEditWishList(darshanBooking);
        }
    }


    /**
     * Rebuilds a slot from the saved booking so validation and submit work without a fresh slot
     * fetch; ticket availability is taken from the booking's darshan count.
     */
    private void loadData(DarshanBooking darshanBooking) {
        darshanAvailSlotSel = new DarshanAvailSlot();
        darshanAvailSlotSel.setDarshanDate(darshanBooking.getDarshanDate());
        darshanAvailSlotSel.setSlotId(darshanBooking.getSlotId());
        darshanAvailSlotSel.setSlotName(darshanBooking.getSlotName());
        darshanAvailSlotSel.setChannelTypeId(darshanBooking.getChannelTypeId());
        darshanAvailSlotSel.setReportingPlace(darshanBooking.getReportingPlace());
        darshanAvailSlotSel.setReportingTime(darshanBooking.getReportingTime());

        darshanAvailSlotSel.setNoOfTicketsAvailable(darshanBooking.getNoOfDarshans());
        // The stored date is parsed as yyyy-MM-dd and then shown as dd-MMM-yyyy.
        selDate = CalendarUtils.getCalenderObj(darshanBooking.getDarshanDate(), "yyyy-MM-dd").getTime();

        tvDate.setText(CalendarUtils.getFormattedDate(selDate, "dd-MMM-yyyy"));
        tvAvailability.setText(getString(R.string.Availability)+" "+darshanAvailSlotSel.getNoOfTicketsAvailable());
        // Changing the checkbox fires its listener, which either fills from the profile or clears
        // the fields; the explicit field values below come afterwards and win.
        if (darshanBooking.getBookingSelfOther().equalsIgnoreCase("Self")) {
            checkbox.setChecked(true);
        } else if (darshanBooking.getBookingSelfOther().equalsIgnoreCase("Others")) {
            checkbox.setChecked(false);
        }


        selMaleCount = Integer.parseInt(darshanBooking.getNoOfMale());
        selFemaleCount = Integer.parseInt(darshanBooking.getNoOfFemale());
        selChildCount = Integer.parseInt(darshanBooking.getNoOfChildren());
        for (int i = 1; i < darshanBooking.getDarshanBookingPilgrims().size(); i++)
            darshanPilAdapter.updatePil(darshanBooking.getDarshanBookingPilgrims().get(i));
        manageSecondaryPilView(selMaleCount + selFemaleCount);

        // The per-head price is derived from the total by integer division: 600 for 3 adults gives
        // 200. A booking with zero adults makes this throw ArithmeticException.
        int priceEach = (Integer.valueOf(darshanBooking.getTicketPriceTotal()) / (selMaleCount + selFemaleCount));
        darshanAvailSlotSel.setDarshanPrice(String.valueOf(priceEach));

        String tPriceTotal = darshanBooking.getTicketPriceTotal();
        bookingId = darshanBooking.getDarshanBookingId();


        String userName = darshanBooking.getDarshanBookingPilgrims().get(0).getUserName();
        String idKey = darshanBooking.getDarshanBookingPilgrims().get(0).getPiligrimIdProofTypeId();
        String age = darshanBooking.getDarshanBookingPilgrims().get(0).getPiligrimAge();
        darshanBooking.getDarshanBookingPilgrims().get(0).getUserEmail();
        darshanBooking.getDarshanBookingPilgrims().get(0).getUserMobile();
        darshanBooking.getDarshanBookingPilgrims().get(0).getUserImage();
        String idProofNo = darshanBooking.getDarshanBookingPilgrims().get(0).getIdProofNumber();
        String gender = darshanBooking.getDarshanBookingPilgrims().get(0).getPiligrimGender();
        darshanBooking.getDarshanBookingPilgrims().get(0).getPilgrimId();

        tvSlot.setText(darshanAvailSlotSel.getSlotName());
        // Counts are shown here without the zero padding the picker uses ("2", not "02").
        tvMaleCount.setText(String.valueOf(selMaleCount));
        tvFemaleCount.setText(String.valueOf(selFemaleCount));
        tvChildCount.setText(String.valueOf(selChildCount));
        tvTotalAmount.setText(tPriceTotal);
        etName.setText(userName);
        // Setting the age fires the age watcher, which clears the id number and idProofTypeSel.
        // The number is set again right after, and the index is restored by the lookup loop below.
        etAge.setText(age);
        etIDCardNumber.setText(idProofNo);
        tvGender.setText(gender);
        if (gender.equalsIgnoreCase("Male"))
            genderSel = 0;
        else if (gender.equalsIgnoreCase("Female"))
            genderSel = 1;
        ArrayList<IdProofType> idProofTypeList;
        // The id type is found by matching its key, ignoring case, in the list for the saved age;
        // the last match wins, and no match leaves the index at -1 with an empty label.
        if (Integer.valueOf(age) >= 18) {
            idProofTypeList = idProofTypes;
        } else {
            idProofTypeList = idProofTypes12;
        }
        for (int i = 0; i < idProofTypeList.size(); i++) {
            IdProofType idProofType = idProofTypeList.get(i);
            if (idProofType.getIdKey().equalsIgnoreCase(idKey)) {
                idProofTypeSel = i;
                tvPhotoIDProof.setText(idProofType.getIdType());
            }
        }

    }

    /**
     * The dialog can't be dismissed except with Ok, which always finishes; RESULT_OK is set only
     * when hasToFinish is true.
     */
    private void showAlert(int messageId, final boolean hasToFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(messageId);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (hasToFinish) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                        }
                        finish();
                    }
                });
        builder.show();
    }

    /**
     * Used whenever CommonBL refuses to start a request.
     */
    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llDarshan), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Only a field whose whole content is exactly one space is emptied, so a value can't start
     * with a lone space; spaces after other text are kept.
     */
    private void editTextWatcher(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (s.toString().equalsIgnoreCase(" "))
                    et.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private boolean getImageSize(Bitmap bitmap) {
        boolean isImageValid = true;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] imageInByte = stream.toByteArray();
        long imageInMB = imageInByte.length / (1024L * 1024L);
        if (imageInMB > 1)
            isImageValid = false;
        return isImageValid;
    }

    /**
     * A content URI is measured by reading its stream to the end and a file URI with the file
     * length; any other scheme leaves 0 and passes. The byte count is divided by 1,048,576, so
     * 2,097,152 bytes gives 2.0 and the image is rejected, while exactly 1,048,576 gives 1.0 and
     * is accepted.
     */
    private boolean getImageSize(Uri imageUri) {
        boolean isImageValid = true;
        String scheme = imageUri.getScheme();
        double size = 0.0;


        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            try {

                InputStream fileInputStream = getContentResolver().openInputStream(imageUri);
                if (fileInputStream != null) {
                    size = Util.countBytes(fileInputStream);
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            String path = imageUri.getPath();
            File file = null;
            try {
                file = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null)
                size = file.length();
        }
        size = size / (1024.0 * 1024.0);
        if (size > 1)
            isImageValid = false;

        return isImageValid;
    }

    /**
     * Back goes through the same leave warning instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        alertDataLose(false);
    }

    /**
     * Leave always finishes. When opened from the wishlist link it first broadcasts
     * "finish_wishList" and then opens the wishlist if logged in, or login if not. Stay on page
     * only closes the dialog.
     */
    private void alertDataLose(final boolean fromWL) {

        AlertDialog.Builder builder = new AlertDialog.Builder(AartiActivity.this);
        builder.setTitle(getString(R.string.Warning));
        builder.setCancelable(false);
        builder.setMessage(R.string.WarningMsg);
        builder.setNegativeButton(R.string.Leave,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (fromWL) {
                            Intent finish_wishList_activity = new Intent("finish_wishList");
                            sendBroadcast(finish_wishList_activity);
                            if (sPref.getLogin()) {
                                startActivity(new Intent(AartiActivity.this, MyWishListActivity.class));
                            } else {
                                startActivity(new Intent(AartiActivity.this, LoginActivityNew.class));
                            }
                        }
                        finish();
                    }
                });
        builder.setPositiveButton(R.string.StayOnPage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        builder.show();
    }


    /**
     * Shows an HTML-formatted message under a fixed heading. istutredetails turns it into a single
     * OK button; Yes only dismisses, while No finishes the whole activity.
     */
    public void showPopup(int message, final boolean istutredetails) {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.activity_info_alert, null);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);

        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The width is set after show because the dialog's window takes its layout during show.
        alertDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        tvHeading.setText(Html.fromHtml(String.format(this.getString(R.string.devoteeConfi))));
        TextView tvMess = (TextView) view.findViewById(R.id.tvMess);
        tvMess.setText(Html.fromHtml(String.format(this.getString(message))));

        Button btnYes = (Button) view.findViewById(R.id.tvAccept);
        Button btnNo = (Button) view.findViewById(R.id.tvCancel);
        if (istutredetails) {
            btnYes.setText("OK");
            btnNo.setVisibility(View.GONE);
        }

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The primary pilgrim uses the form fields, so the list keeps pilCount minus 1 rows. Growing
     * adds blank rows until that number is reached, and shrinking calls deletePil once per surplus
     * row; with 3 rows and 2 adults it deletes twice, leaving 1.
     */
    private void manageSecondaryPilView(int pilCount) {
        if (pilCount > 1) {
            llSecondaryPil.setVisibility(View.VISIBLE);
            if (pilCount > darshanPilAdapter.getItemCount()) {
                for (int i = darshanPilAdapter.getItemCount(); i < pilCount - 1; i++) {
                    DarshanBookingPilgrim darshanBookingPilgrim = new DarshanBookingPilgrim();
                    darshanBookingPilgrim.setUserName("");
                    darshanBookingPilgrim.setPiligrimAge("");
                    darshanBookingPilgrim.setPiligrimGender("");
                    darshanBookingPilgrim.setIdProofTypeName("");
                    darshanBookingPilgrim.setIdProofNumber("");
                    darshanPilAdapter.updatePil(darshanBookingPilgrim);
                }
            } else {
                for (int i = darshanPilAdapter.getItemCount(); i > pilCount - 1; i--) {
                    darshanPilAdapter.deletePil();
                }
            }
        } else {
            // One adult or fewer hides the section and passes null to updatelist, so
            // validateInputData skips the extra-row checks and compares counts against the primary
            // alone.
            llSecondaryPil.setVisibility(View.GONE);
            darshanPilAdapter.updatelist(null);
        }
    }

    /**
     * Each row is checked in the same order as the primary form and the loop stops at the first
     * bad row. Valid rows are tallied by gender, and the totals must then match the counts. For
     * example, 2 males and 1 female with a male primary need 1 male and 1 female row: 1+1=2 and
     * 0+1=1.
     */
    private int validateSecondaryPil(ArrayList<DarshanBookingPilgrim> list, int priAdult, int priGend, int countMale, int countFemale) {
        int errorId = 0;
        String name, age, gender, idProof, idNumber;
        int malePil = 0, femalePil = 0;
        for (DarshanBookingPilgrim darshanBookingPilgrim : list) {
            name = darshanBookingPilgrim.getUserName();
            age = darshanBookingPilgrim.getPiligrimAge();
            gender = darshanBookingPilgrim.getPiligrimGender();
            idProof = darshanBookingPilgrim.getIdProofTypeName();
            idNumber = darshanBookingPilgrim.getIdProofNumber();
            if (name.isEmpty()) {
                errorId = R.string.nameEnter;
                break;
            } else if (age.isEmpty()) {
                errorId = R.string.ageEnter;
                break;
            } else if (Integer.parseInt(age) < 10 || Integer.parseInt(age) > 100) {
                errorId = R.string.ageHint;
                break;
            } else if (gender.isEmpty()) {
                errorId = R.string.genderSel;
                break;
            } else if (idProof.isEmpty()) {
                errorId = R.string.IdTypeSel;
                break;
            } else if (idNumber.isEmpty()) {
                errorId = R.string.IdCardNumHint;
                break;
            } else if (!StringUtils.isValidInput(darshanBookingPilgrim.getIdProofValid(), darshanBookingPilgrim.getIdProofNumber())) {
                errorId = R.string.IdCardNumHint;
                break;
            } else {
                if (darshanBookingPilgrim.getPiligrimGender().equalsIgnoreCase("Male")) {
                    malePil++;
                } else if (darshanBookingPilgrim.getPiligrimGender().equalsIgnoreCase("Female")) {
                    femalePil++;
                }
            }
        }

        // The count check runs only when every row passed, so a field error always takes priority
        // over a count mismatch.
        if (errorId == 0) {
            if (!((countMale == (priAdult + malePil)) && (countFemale == (priGend + femalePil))))
                errorId = R.string.countMisMatch;
        }
        return errorId;
    }
}
