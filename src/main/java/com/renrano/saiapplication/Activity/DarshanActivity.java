/*
 * Drives the darshan booking screen, where the user picks a date and slot from server
 * availability, sets adult and child counts, and fills in the primary pilgrim plus one row per
 * extra adult. The date and slot choices come back asynchronously: each call* method starts a
 * CommonBL request, and dataRetreived receives the Response and opens the calendar or slot dialog.
 * Those dialogs write selDate and darshanAvailSlotSel. The count pickers and the price depend on
 * that slot. validateInputData checks everything, builds a DarshanBooking and sends it as a paid
 * wish-list add, a wish-list edit, or a free booking, depending on serviceTypeId and
 * isDarshanEdit.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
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
import com.renrano.saiapplication.Model.Transaction;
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
import java.util.Iterator;

public class DarshanActivity extends Activity implements View.OnClickListener, DataListener, Imageutils.ImageAttachmentListener {

    private ImageView ivBack;
    private TextView tvTitle,tvWishList,tvDate, tvSlot, tvMaleCount, tvFemaleCount, tvChildCount, tvTotalAmount, tvNote, tvGender, tvPhotoIDProof,tvmaxCount;
    private LinearLayout llSecondaryPil, llTotalAmount;
    private RecyclerView rvPilgrims;
    private Button btnAddToWishlist, btnClear;
    /**
     * Date confirmed in the calendar dialog, or parsed from the booking in edit mode. The slot
     * request and the free or edit booking date are both built from it.
     */
    private Date selDate;
    /**
     * Adult and child counts chosen in the number pickers. Only male plus female is charged and
     * sizes the extra-pilgrim list; children are counted but never priced.
     */
    private int selMaleCount, selFemaleCount, selChildCount;
    private CheckBox checkbox;
    private EditText etName, etAge, etIDCardNumber;
    private CalendarView cv;
    /**
     * Date long-pressed in the open calendar, not yet confirmed. showCalender resets it to null so
     * that OK without a new pick keeps the earlier selDate.
     */
    private Date newDate;
    private CustomDialog customDialogcv;
    /**
     * Chosen slot. It gates the count pickers, supplies the per-adult price and channel type, and
     * is cleared whenever a new date is confirmed. In edit mode loadData rebuilds it from the
     * stored booking.
     */
    private DarshanAvailSlot darshanAvailSlotSel;
    private ViewDialog viewDialog;
    private ArrayList<IdProofType> idProofTypes, idProofTypes12;
    /**
     * Index into idProofTypes or idProofTypes12, whichever matches the age, and -1 when nothing is
     * chosen. The same index is used as the checked item in the single-choice dialogs.
     */
    private int idProofTypeSel = -1, genderSel = -1;
    private SharedPreferenceClass sPref;
    /**
     * True only when a DarshanBooking arrived in the "data" extra. It routes submission to the
     * edit call and takes the booking date from selDate.
     */
    private boolean isDarshanEdit = false;
    private DarshanPilAdapter darshanPilAdapter;
    /**
     * Upper limit on adults across the male and female pickers. It starts at 4 and is replaced by
     * the availability's max non-local persons each time the calendar opens.
     */
    private int maxPersons = 4;
    /**
     * Service type sent with every availability, slot and booking request. It is overwritten by
     * the "id" extra, and the value "200002" switches the screen to the free-booking flow.
     */
    private String serviceTypeId = "100001";
    /**
     * Null for new bookings; only loadData sets it, so an edit request carries the existing
     * booking id.
     */
    private String bookingId;
    public Imageutils imageutils;
    /**
     * Name of the image picked for the primary pilgrim (request code 0) in image_attachment.
     */
    private String file_name;
    /** The free darshan pass just booked, shown to print (DarshanPDFActivity) once its dialog is closed. */
    private Transaction freePass;


    /**
     * Wires views and listeners, then applies the prefill and intent extras. getIdProofTypes must
     * run before checkbox.setChecked(true), because the checkbox listener indexes both ID-proof
     * lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darshan);
        getWindow().setStatusBarColor(Color.parseColor("#ba4800"));
        sPref = new SharedPreferenceClass(this);
        getIdProofTypes();
        imageutils = new Imageutils(this);
        viewDialog = new ViewDialog(this);
        // API 33+ accepts an export flag, so the receiver is registered as not exported there;
        // older versions use the plain overload. onDestroy unregisters the same receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"));
        }
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvWishList = findViewById(R.id.tvWishList);
        tvDate = findViewById(R.id.tvDate);
        tvSlot = findViewById(R.id.tvSlot);
        tvMaleCount = findViewById(R.id.tvMaleCount);
        tvFemaleCount = findViewById(R.id.tvFemaleCount);
        tvChildCount = findViewById(R.id.tvChildCount);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvGender = findViewById(R.id.tvGender);
        tvPhotoIDProof = findViewById(R.id.tvPhotoIDProof);
        this.tvmaxCount = (TextView) findViewById(R.id.tvmaxCount);
        checkbox = findViewById(R.id.checkbox);
        etName = findViewById(R.id.etName);
        etAge = findViewById(R.id.etAge);
        etIDCardNumber = findViewById(R.id.etIDCardNumber);
        btnAddToWishlist = findViewById(R.id.btnAddToWishlist);
        btnClear = findViewById(R.id.btnClear);
        llSecondaryPil = findViewById(R.id.llSecondaryPil);
        rvPilgrims = findViewById(R.id.rvPilgrims);
        llTotalAmount = findViewById(R.id.llTotalAmount);
        tvNote = findViewById(R.id.tvNote);
        tvTitle.setText(R.string.Darshan);
        tvNote.setText(Html.fromHtml(String.format(getString(R.string.note_point))));
        rvPilgrims.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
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

        // Name and ID number fields reject a lone leading space; see editTextWatcher.
        editTextWatcher(etName);
        editTextWatcher(etIDCardNumber);
        tvWishList.setVisibility(View.VISIBLE);
        // The wish-list link goes through the same leave-confirmation dialog as Back, but with
        // true, so Leave also opens the wish list or the login screen.
        this.tvWishList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DarshanActivity.this.alertDataLose(true);
            }
        });
        this.tvmaxCount.setText(Html.fromHtml(String.format(getString(R.string.maxallowed), "4")));
        // Checked means booking for self: the profile's name, age, gender and first available ID
        // document are copied into locked fields, and the counts are reset to that one adult.
        // Unchecked unlocks and empties the fields and resets both selection indexes to -1.
        this.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    DarshanActivity.this.etName.setEnabled(false);
                    DarshanActivity.this.etAge.setEnabled(false);
                    DarshanActivity.this.etName.setText(DarshanActivity.this.sPref.getPrefValue("firstName"));
                    // Setting age fires the etAge watcher, which clears the ID type, ID number and
                    // idProofTypeSel. The ID fields must therefore be filled after this line, or
                    // the watcher would wipe them.
                    DarshanActivity.this.etAge.setText(DarshanActivity.this.sPref.getPrefValue("age"));
                    DarshanActivity.this.tvGender.setText(DarshanActivity.this.sPref.getPrefValue("gender"));
                    DarshanActivity.this.etIDCardNumber.setEnabled(false);
                    DarshanActivity.this.tvPhotoIDProof.setEnabled(false);
                    // Only a case-insensitive "Male" or "FeMale" profile gender resets the counts
                    // to one adult of that gender. Any other stored value leaves the existing
                    // counts and labels untouched.
                    if (!DarshanActivity.this.sPref.getPrefValue("gender").equalsIgnoreCase("Male")) {
                        if (DarshanActivity.this.sPref.getPrefValue("gender").equalsIgnoreCase("FeMale")) {
                            DarshanActivity.this.selMaleCount = 0;
                            DarshanActivity.this.selFemaleCount = 1;
                            DarshanActivity.this.selChildCount = 0;
                            DarshanActivity.this.tvFemaleCount.setText("01");
                            DarshanActivity.this.tvMaleCount.setText("00");
                            DarshanActivity.this.tvChildCount.setText("00");
                        }
                    } else {
                        DarshanActivity.this.selMaleCount = 1;
                        DarshanActivity.this.selFemaleCount = 0;
                        DarshanActivity.this.selChildCount = 0;
                        DarshanActivity.this.tvFemaleCount.setText("00");
                        DarshanActivity.this.tvMaleCount.setText("01");
                        DarshanActivity.this.tvChildCount.setText("00");
                    }
                    String profileIdNumber;
                    // 0 for an adult (18 or more), 1 for a minor; the profile age must be numeric.
                    // Because the adult and minor lists order their ID types differently, the same
                    // document maps to a different index, e.g. an Aadhaar number gives index 4 for
                    // an adult and 2 for a minor.
                    int minor = Integer.parseInt(DarshanActivity.this.sPref.getPrefValue("age")) >= 18 ? 0 : 1;
                    // Profile ID numbers are tried in a fixed priority: PAN, voter ID, Aadhaar,
                    // driving licence, ration card, passport. The first one not stored as the
                    // literal string "null" wins; for a minor, PAN and voter ID count only if the
                    // minor list has the same key. If none qualifies, the number is empty and
                    // idProofTypeSel keeps its previous value.
                    if (!DarshanActivity.this.sPref.getPrefValue("panNumber").equalsIgnoreCase("null") && (minor == 0 || DarshanActivity.this.minorIdProofIndex(0) >= 0)) {
                        profileIdNumber = DarshanActivity.this.sPref.getPrefValue("panNumber");
                        DarshanActivity.this.idProofTypeSel = minor == 0 ? 0 : DarshanActivity.this.minorIdProofIndex(0);
                    } else if (!DarshanActivity.this.sPref.getPrefValue("voterId").equalsIgnoreCase("null") && (minor == 0 || DarshanActivity.this.minorIdProofIndex(5) >= 0)) {
                        profileIdNumber = DarshanActivity.this.sPref.getPrefValue("voterId");
                        DarshanActivity.this.idProofTypeSel = minor == 0 ? 5 : DarshanActivity.this.minorIdProofIndex(5);
                    } else if (DarshanActivity.this.sPref.getPrefValue("aadharNumber").equalsIgnoreCase("null")) {
                        if (!DarshanActivity.this.sPref.getPrefValue("drivingLicense").equalsIgnoreCase("null")) {
                            profileIdNumber = DarshanActivity.this.sPref.getPrefValue("drivingLicense");
                            DarshanActivity.this.idProofTypeSel = 3;
                        } else if (!DarshanActivity.this.sPref.getPrefValue("rationCard").equalsIgnoreCase("null")) {
                            profileIdNumber = DarshanActivity.this.sPref.getPrefValue("rationCard");
                            if (minor != 0) {
                                DarshanActivity.this.idProofTypeSel = 0;
                            } else {
                                DarshanActivity.this.idProofTypeSel = 1;
                            }
                        } else if (!DarshanActivity.this.sPref.getPrefValue("passport").equalsIgnoreCase("null")) {
                            profileIdNumber = DarshanActivity.this.sPref.getPrefValue("passport");
                            if (minor != 0) {
                                DarshanActivity.this.idProofTypeSel = 1;
                            } else {
                                DarshanActivity.this.idProofTypeSel = 2;
                            }
                        } else {
                            profileIdNumber = "";
                        }
                    } else {
                        profileIdNumber = DarshanActivity.this.sPref.getPrefValue("aadharNumber");
                        if (minor != 0) {
                            DarshanActivity.this.idProofTypeSel = 2;
                        } else {
                            DarshanActivity.this.idProofTypeSel = 4;
                        }
                    }
                    DarshanActivity.this.etIDCardNumber.setText(profileIdNumber);
                    // With no profile ID that fits the list for this age, the type and number stay
                    // open so the devotee can choose one instead of being left with an empty lock.
                    DarshanActivity.this.etIDCardNumber.setEnabled(profileIdNumber.isEmpty());
                    DarshanActivity.this.tvPhotoIDProof.setEnabled(profileIdNumber.isEmpty());
                    // The type label is read from the list that matches the age. An index outside
                    // that list, including -1, leaves the label empty instead of throwing.
                    if (minor != 0) {
                        if (DarshanActivity.this.idProofTypeSel >= 0 && DarshanActivity.this.idProofTypeSel < DarshanActivity.this.idProofTypes12.size()) {
                            DarshanActivity.this.tvPhotoIDProof.setText(DarshanActivity.this.idProofTypes12.get(DarshanActivity.this.idProofTypeSel).getIdType());
                            return;
                        }
                        DarshanActivity.this.tvPhotoIDProof.setText("");
                    } else if (DarshanActivity.this.idProofTypeSel >= 0 && DarshanActivity.this.idProofTypeSel < DarshanActivity.this.idProofTypes.size()) {
                        DarshanActivity.this.tvPhotoIDProof.setText(DarshanActivity.this.idProofTypes.get(DarshanActivity.this.idProofTypeSel).getIdType());
                    } else {
                        DarshanActivity.this.tvPhotoIDProof.setText("");
                    }
                } else {
                    DarshanActivity.this.etName.setEnabled(true);
                    DarshanActivity.this.etAge.setEnabled(true);
                    DarshanActivity.this.etIDCardNumber.setEnabled(true);
                    DarshanActivity.this.tvPhotoIDProof.setEnabled(true);
                    DarshanActivity.this.etName.setText("");
                    DarshanActivity.this.etAge.setText("");
                    DarshanActivity.this.etIDCardNumber.setText("");
                    DarshanActivity.this.tvGender.setText("");
                    DarshanActivity.this.tvPhotoIDProof.setText("");
                    DarshanActivity.this.genderSel = -1;
                    DarshanActivity.this.idProofTypeSel = -1;
                }
            }
        });
        // Any age edit invalidates the chosen ID type, because age decides which ID-proof list
        // applies. The type, the number and the index are therefore cleared together.
        this.etAge.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                DarshanActivity.this.tvPhotoIDProof.setText("");
                DarshanActivity.this.etIDCardNumber.setText("");
                DarshanActivity.this.idProofTypeSel = -1;
            }
        });
        // Runs the self prefill once at start; the ID lists and the etAge watcher are already in
        // place at this point.
        this.checkbox.setChecked(true);
        if (getIntent().hasExtra("id")) {
            this.serviceTypeId = getIntent().getStringExtra("id");
            // The free-darshan service id changes the title and the button label and hides the
            // amount row, since nothing is charged.
            if (this.serviceTypeId.equalsIgnoreCase("200002")) {
                this.tvTitle.setText(R.string.FreeDarshan);
                this.btnAddToWishlist.setText(R.string.ConfirmPrint);
                this.llTotalAmount.setVisibility(View.GONE);
            }
        }
        // A serialized DarshanBooking in "data" puts the screen into edit mode; loadData then
        // overwrites the self prefill with the stored values.
        if (getIntent().hasExtra("data")) {
            DarshanBooking darshanBooking = (DarshanBooking) getIntent().getSerializableExtra("data");
            if (darshanBooking != null) {
                this.isDarshanEdit = true;
                loadData(darshanBooking);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        this.unregisterReceiver(this.finish_activity);
        super.onDestroy();
    }

    /**
     * Dispatches every click. Count pickers need a slot first, because the picker's Done handler
     * prices with darshanAvailSlotSel. A slot needs a date first, because slots are requested for
     * selDate.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            alertDataLose(false);
        } else if (id == R.id.tvDate) {
            callDarshanAvail();
        } else if (id == R.id.tvSlot) {
            if (this.selDate != null) {
                callDarshanAvailSlots(CalendarUtils.getFormattedDate(this.selDate));
            } else {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.DarshanDate, Snackbar.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvMaleCount) {
            if (this.darshanAvailSlotSel != null) {
                // Caps males so that adults stay within maxPersons, e.g. maxPersons 4 with 1
                // female allows at most 3 males. The female picker mirrors this.
                showNumberPicker(getString(R.string.Male), Math.max(0, this.maxPersons - this.selFemaleCount));
            } else {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.DarshanDateSlotSel, Snackbar.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvFemaleCount) {
            if (this.darshanAvailSlotSel != null) {
                showNumberPicker(getString(R.string.Female), Math.max(0, this.maxPersons - this.selMaleCount));
            } else {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.DarshanDateSlotSel, Snackbar.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvChildCount) {
            if (this.darshanAvailSlotSel != null) {
                // Children may be added only after at least one adult; their picker has a fixed
                // ceiling of 4, independent of maxPersons.
                if ((this.selMaleCount + this.selFemaleCount) > 0) {
                    showNumberPicker(getString(R.string.Child), 4);
                } else {
                    Snackbar.make(findViewById(R.id.llDarshan), R.string.OnlyChildHint, Snackbar.LENGTH_SHORT).show();
                }
            } else {
                Snackbar.make(findViewById(R.id.llDarshan), R.string.DarshanDateSlotSel, Snackbar.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvGender) {
            // Gender is chosen only when booking for others; in self mode it comes from the
            // profile.
            if (!this.checkbox.isChecked()) {
                showGenderTypes(getString(R.string.ChooseGender), (TextView) view);
            }
        } else if (id == R.id.tvPhotoIDProof) {
            // Age chooses the list: 18 and over gets the adult ID types, 10 to 17 the minor list,
            // and 9 or below or an empty age opens no dialog.
            String ageText = this.etAge.getText().toString();
            if (!ageText.isEmpty()) {
                int age = Integer.parseInt(ageText);
                if (age > 17) {
                    showIdProofTypes(getString(R.string.ChooseIdProofType), this.idProofTypes, (TextView) view);
                } else if (age > 9) {
                    showIdProofTypes(getString(R.string.ChooseIdProofType), this.idProofTypes12, (TextView) view);
                }
            }
        } else if (id == R.id.tvAddPhoto || id == R.id.ivProfile) {
            // The photo picker is used only for others; request code 0 marks the primary pilgrim
            // in image_attachment.
            if (!this.checkbox.isChecked()) {
                imageutils.imagepicker(0);
            }
        } else if (id == R.id.btnAddToWishlist) {
            validateInputData();
        } else if (id == R.id.btnClear) {
            clearFields();
        }
    }

    /**
     * Dialog that picks a count from 0 to maxnumber. The Done handler works out which count it
     * edits by comparing the title to the localized Male, Female and Child strings, so callers
     * must pass exactly those strings.
     */
    public void showNumberPicker(String title, int maxnumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = getLayoutInflater().inflate(R.layout.number_picker_dialog, null);
        builder.setTitle(title);
        builder.setMessage("Select number of persons");
        builder.setView(inflate);
        final NumberPicker numberPicker = (NumberPicker) inflate.findViewById(R.id.dialog_number_picker);
        numberPicker.setMaxValue(maxnumber);
        numberPicker.setMinValue(0);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            public void onValueChange(NumberPicker personNumberPicker, int i, int i2) {
            }
        });
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (title.equals(DarshanActivity.this.getString(R.string.Male))) {
                    DarshanActivity.this.selMaleCount = numberPicker.getValue();
                    // Shows the count padded to two digits: 3 becomes "03" and 12 stays "12".
                    DarshanActivity.this.tvMaleCount.setText("" + (DarshanActivity.this.selMaleCount < 10 ? "0" + DarshanActivity.this.selMaleCount : Integer.valueOf(DarshanActivity.this.selMaleCount)));
                } else if (title.equals(DarshanActivity.this.getString(R.string.Female))) {
                    DarshanActivity.this.selFemaleCount = numberPicker.getValue();
                    DarshanActivity.this.tvFemaleCount.setText("" + (DarshanActivity.this.selFemaleCount < 10 ? "0" + DarshanActivity.this.selFemaleCount : Integer.valueOf(DarshanActivity.this.selFemaleCount)));
                } else if (title.equals(DarshanActivity.this.getString(R.string.Child))) {
                    DarshanActivity.this.selChildCount = numberPicker.getValue();
                    DarshanActivity.this.tvChildCount.setText("" + (DarshanActivity.this.selChildCount < 10 ? "0" + DarshanActivity.this.selChildCount : Integer.valueOf(DarshanActivity.this.selChildCount)));
                }
                // Total is adults × slot price, with children free; e.g. 2 males and 1 female at a
                // price of 100 give 300. The slot price must be numeric.
                DarshanActivity.this.tvTotalAmount.setText(String.valueOf((DarshanActivity.this.selMaleCount + DarshanActivity.this.selFemaleCount) * Integer.parseInt(DarshanActivity.this.darshanAvailSlotSel.getDarshanPrice())));
                if (DarshanActivity.this.selFemaleCount == 0 && DarshanActivity.this.selMaleCount == 0 && DarshanActivity.this.selChildCount > 0) {
                    Snackbar.make(DarshanActivity.this.findViewById(R.id.llDarshan), R.string.OnlyChildHint, Snackbar.LENGTH_SHORT).show();
                }
                // Resizes the extra-pilgrim rows to match the new adult count; the primary pilgrim
                // occupies one of those adults.
                DarshanActivity.this.manageSecondaryPilView(DarshanActivity.this.selMaleCount + DarshanActivity.this.selFemaleCount);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }

    /**
     * Opens the availability calendar and refreshes maxPersons from the response. The confirmed
     * date lands in selDate only on OK, and only if a day was long-pressed.
     */
    private void showCalender(DarshanAvail darshanAvail) {
        this.newDate = null;
        this.maxPersons = Integer.parseInt(darshanAvail.getMaxNonLocalPersons());
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custum_calender_view, null);
        TextView tvCancel = (TextView) linearLayout.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) linearLayout.findViewById(R.id.tvOk);
        CalendarView calendarView = (CalendarView) linearLayout.findViewById(R.id.calendar_view);
        this.cv = calendarView;
        calendarView.setData(darshanAvail);
        this.cv.updateCalendar();
        // Picking a day only stages it in newDate; nothing on screen changes until OK.
        this.cv.setEventHandler(new CalendarView.EventHandler() {
            public void onDayLongPress(Date date) {
                DarshanActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        DarshanActivity.this.newDate = date;
                    }
                });
            }
        });
        this.cv.setMonthChangeHandler(new CalendarView.MonthChangeHandler() {
            public void onMonthChnage(Date date) {
                DarshanActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        CalendarUtils.getFormattedDate(date);
                    }
                });
            }
        });
        this.customDialogcv = new CustomDialog(this, linearLayout);
        this.customDialogcv.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DarshanActivity.this.customDialogcv.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (DarshanActivity.this.newDate != null) {
                    DarshanActivity.this.selDate = DarshanActivity.this.newDate;
                    DarshanActivity.this.tvDate.setText(CalendarUtils.getFormattedDate(DarshanActivity.this.selDate, "dd-MMM-yyyy"));
                    // Slots belong to one date, so a new date drops the previous slot and its
                    // label. The user must then request slots again.
                    DarshanActivity.this.darshanAvailSlotSel = null;
                    DarshanActivity.this.tvSlot.setText("");
                }
                DarshanActivity.this.customDialogcv.dismiss();
            }
        });
    }

    /**
     * Shows the slots for the given date in the same calendar layout. cv is replaced by this
     * dialog's view, so getSelSlot reads the slot picked here.
     */
    private void showSlots(Date date, ArrayList<DarshanAvailSlot> arrayList) {
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custum_calender_view, null);
        TextView tvCancel = (TextView) linearLayout.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) linearLayout.findViewById(R.id.tvOk);
        CalendarView calendarView = (CalendarView) linearLayout.findViewById(R.id.calendar_view);
        this.cv = calendarView;
        calendarView.updateSlots(date, arrayList);
        this.customDialogcv = new CustomDialog(this, linearLayout);
        this.customDialogcv.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DarshanActivity.this.customDialogcv.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DarshanAvailSlot selSlot = DarshanActivity.this.cv.getSelSlot();
                if (selSlot != null) {
                    DarshanActivity.this.darshanAvailSlotSel = selSlot;
                    DarshanActivity.this.tvSlot.setText(selSlot.getSlotName());
                    // Reprices the current adult count with the newly chosen slot's price, since
                    // prices can differ between slots.
                    DarshanActivity.this.tvTotalAmount.setText(String.valueOf((DarshanActivity.this.selMaleCount + DarshanActivity.this.selFemaleCount) * Integer.parseInt(DarshanActivity.this.darshanAvailSlotSel.getDarshanPrice())));
                }
                DarshanActivity.this.customDialogcv.dismiss();
            }
        });
    }

    /**
     * Each call* method follows the same pattern: a true return from CommonBL means a request is
     * in flight, so the loader is shown until dataRetreived hides it. A false return is reported
     * as no connection.
     */
    private void callDarshanAvail() {
        if (new CommonBL(this, this).getDarshanAvail(this.serviceTypeId)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callDarshanAvailSlots(String date) {
        if (new CommonBL(this, this).getDarshanAvailSlot(date, this.serviceTypeId)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Wish-list requests carry the stored user token along with the booking.
     */
    private void callAddToWishList(DarshanBooking darshanBooking) {
        String prefValue = this.sPref.getPrefValue("userToken");
        if (new CommonBL(this, this).addToWishListDarshan(prefValue, darshanBooking)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callEditWishList(DarshanBooking darshanBooking) {
        String prefValue = this.sPref.getPrefValue("userToken");
        if (new CommonBL(this, this).EditWishListDarshan(prefValue, darshanBooking)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callBookFreeDarshan(DarshanBooking darshanBooking) {
        String prefValue = this.sPref.getPrefValue("userToken");
        if (new CommonBL(this, this).bookFreeDarshan(prefValue, darshanBooking)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }


    /**
     * DataListener callback for every request started here. It always hides the loader first, then
     * handles an expired session, or dispatches on the response method and data type. Errors, null
     * data and unexpected types fall through silently.
     */
    public void dataRetreived(Response response) {
        hideLoader();
        // The session-expired branch runs only while the activity is not already finishing. It
        // sends the user to login and closes this screen.
        if (!Constants.isSessionExpired || isFinishing()) {
            if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshaAvail && response.data != null && (response.data instanceof DarshanAvail)) {
                showCalender((DarshanAvail) response.data);
            } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshanAvailSlots && response.data != null && (response.data instanceof ArrayList)) {
                showSlots(this.selDate, (ArrayList) response.data);
            } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshanAddToWishList && response.data != null && (response.data instanceof DarshanAddWishRes)) {
                DarshanAddWishRes darshanAddWishRes = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes != null) {
                    // A null error message, or the literal text "null", counts as success.
                    // Anything else is shown to the user as the server's error.
                    if (darshanAddWishRes.getErrorMsg() == null || darshanAddWishRes.getErrorMsg().equalsIgnoreCase("null")) {
                        showAlert(R.string.addedToWish, false);
                    } else {
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    }
                }
            } else if (response != null && !response.isError && response.method == ServiceMethods.WS_EditDarshanWishList && response.data != null && (response.data instanceof DarshanAddWishRes)) {
                DarshanAddWishRes darshanAddWishRes2 = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes2 != null) {
                    if (darshanAddWishRes2.getErrorMsg() == null || darshanAddWishRes2.getErrorMsg().equalsIgnoreCase("null")) {
                        // Passing true makes the dialog's OK set RESULT_OK before finishing, so
                        // the caller can tell an edit succeeded.
                        showAlert(R.string.editedToWish, true);
                    } else {
                        Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes2.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    }
                }
            } else if (response != null && !response.isError && response.method == ServiceMethods.Ws_BookFreeDarshan && response.data != null && (response.data instanceof DarshanAddWishRes)) {
                DarshanAddWishRes darshanAddWishRes3 = (DarshanAddWishRes) response.data;
                if (darshanAddWishRes3 != null) {
                    // The free booking also treats an empty error message as success. The success
                    // dialog shows the returned cart id as the transaction id and leads to
                    // transaction history.
                    if (darshanAddWishRes3.getErrorMsg() == null || darshanAddWishRes3.getErrorMsg().isEmpty() || darshanAddWishRes3.getErrorMsg().equalsIgnoreCase("null")) {
                        freePass = new Transaction();
                        freePass.setTransactionId(darshanAddWishRes3.getCartId());
                        showAlert("Transaction ID: " + darshanAddWishRes3.getCartId() + "\nYour Free Darshan booking is successful.\nYou can download the receipt from 'Transaction History'.", false);
                        return;
                    }
                    Snackbar.make(findViewById(R.id.llDarshan), darshanAddWishRes3.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
        }
    }

    private void showLoader() {
        if (this.viewDialog != null) {
            this.viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        if (this.viewDialog != null) {
            this.viewDialog.hideDialog();
        }
    }

    /**
     * Refreshes slot data only when a calendar view exists and is currently on screen; otherwise
     * the list is ignored.
     */
    private void updateSlotsData(ArrayList<DarshanAvailSlot> arrayList) {
        if (this.cv != null && this.cv.isShown()) {
            this.cv.updateSlots(this.selDate, arrayList);
        }
    }

    /**
     * Builds the adult and minor ID-proof lists from parallel resource arrays of names, ids,
     * validation patterns and request parameters. Within each group, the name array's length
     * drives the loop, so the other three arrays must be at least as long and in the same order.
     */
    private void getIdProofTypes() {
        int i = 0;
        String[] idProofNames = getResources().getStringArray(R.array.idProofNames);
        String[] idProofIds = getResources().getStringArray(R.array.idProofIds);
        String[] idProofValid = getResources().getStringArray(R.array.idProofValid);
        String[] idProofParams = getResources().getStringArray(R.array.idProofParamWish);
        this.idProofTypes = new ArrayList<>();
        int i2 = 0;
        while (i2 < idProofNames.length) {
            IdProofType idProofType = new IdProofType(idProofIds[i2], idProofNames[i2], idProofValid[i2], idProofParams[i2]);
            this.idProofTypes.add(idProofType);
            i2++;
        }
        String[] idProofNames12 = getResources().getStringArray(R.array.idProofNames12);
        String[] idProofIds12 = getResources().getStringArray(R.array.idProofIds12);
        String[] idProofValid12 = getResources().getStringArray(R.array.idProofValid12);
        String[] idProofParams12 = getResources().getStringArray(R.array.idProofParam12Wish);
        this.idProofTypes12 = new ArrayList<>();
        while (i < idProofNames12.length) {
            IdProofType idProofType12 = new IdProofType(idProofIds12[i], idProofNames12[i], idProofValid12[i], idProofParams12[i]);
            this.idProofTypes12.add(idProofType12);
            i++;
        }
    }

    /**
     * Single-choice dialog over one ID-proof list, with the current idProofTypeSel checked; -1
     * checks nothing. ArrayAdapter renders each IdProofType through its toString.
     */
    private void showIdProofTypes(String title, ArrayList<IdProofType> arrayList, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(arrayList);
        builder.setSingleChoiceItems(arrayAdapter, this.idProofTypeSel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                IdProofType idProofType = (IdProofType) arrayAdapter.getItem(i);
                DarshanActivity.this.idProofTypeSel = i;
                // The entered number is cleared whenever the type changes, since each type has its
                // own validation pattern.
                DarshanActivity.this.etIDCardNumber.setText("");
                textView.setText(idProofType.getIdType());
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * genderSel is the checked index in the gender resource array; loadData assumes Male sits at 0
     * and Female at 1 in that array.
     */
    private void showGenderTypes(String title, final TextView textView) {
        final String[] genders = getResources().getStringArray(R.array.gender);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setSingleChoiceItems(genders, this.genderSel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                String gender = genders[i];
                DarshanActivity.this.genderSel = i;
                textView.setText(gender);
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * Toggling the checkbox off and then on forces the self-prefill listener to run again even if
     * it was already checked, because setChecked with an unchanged value does not notify. Date,
     * slot, amount and the extra-pilgrim rows are reset alongside.
     */
    private void clearFields() {
        this.tvDate.setText("");
        this.tvSlot.setText("");
        this.tvTotalAmount.setText("0");
        this.checkbox.setChecked(false);
        this.checkbox.setChecked(true);
        this.darshanAvailSlotSel = null;
        this.llSecondaryPil.setVisibility(View.GONE);
        this.darshanPilAdapter.updatelist(null);
    }

    /**
     * Picker and camera results are forwarded to Imageutils, which reports back through
     * image_attachment.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.imageutils.onActivityResult(requestCode, resultCode, intent);
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        this.imageutils.request_permission_result(i, strArr, iArr);
    }

    /**
     * Request code 0 is the primary pilgrim. Code n above 0 is extra-pilgrim row n-1, whose image
     * is stored on the row as a string, and the list is then redrawn. Both paths also write the
     * bitmap under the external "ImageAttach" folder. Images over the 1 MB limit are refused with
     * a message.
     */
    public void image_attachment(int requestCode, String filename, Bitmap bitmap, Uri uri) {
        if (getImageSize(uri)) {
            if (requestCode == 0) {
                this.file_name = filename;
                String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
                this.imageutils.createImage(bitmap, filename, path, false);
            } else {
                this.darshanPilAdapter.getPilList().get(requestCode - 1).setUserImage(this.imageutils.BitMapToString(bitmap));
                this.darshanPilAdapter.notifyDataSetChanged();
                String path = Environment.getExternalStorageDirectory() + File.separator + "ImageAttach" + File.separator;
                this.imageutils.createImage(bitmap, filename, path, false);
            }
        } else {
            Snackbar.make(findViewById(R.id.llDarshan), R.string.ImageSize, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects the form and checks its rules in a fixed order, showing only the first failure. If
     * all pass, it builds the booking with the primary pilgrim first, followed by the adapter's
     * rows, and sends it to the request that matches the mode.
     */
    private void validateInputData() {
        String idValid;
        String idKey;
        String param;
        int maleCount = this.selMaleCount;
        int femaleCount = this.selFemaleCount;
        int childCount = this.selChildCount;
        String name = this.etName.getText().toString();
        String age = this.etAge.getText().toString();
        String gender = this.tvGender.getText().toString();
        String idProofName = this.tvPhotoIDProof.getText().toString();
        // The ID type's key, parameter and validation pattern are looked up only when age and type
        // are both filled. idProofTypeSel must then be a valid index into the age's list;
        // otherwise the three values stay null.
        if (age.isEmpty() || idProofName.isEmpty()) {
            idValid = null;
            param = null;
            idKey = null;
        } else if (Integer.parseInt(age) >= 18) {
            idKey = this.idProofTypes.get(this.idProofTypeSel).getIdKey();
            param = this.idProofTypes.get(this.idProofTypeSel).getParam();
            idValid = this.idProofTypes.get(this.idProofTypeSel).getValid();
        } else {
            idKey = this.idProofTypes12.get(this.idProofTypeSel).getIdKey();
            param = this.idProofTypes12.get(this.idProofTypeSel).getParam();
            idValid = this.idProofTypes12.get(this.idProofTypeSel).getValid();
        }
        String idNumber = this.etIDCardNumber.getText().toString();
        String totalAmount = this.tvTotalAmount.getText().toString();
        boolean isChecked = this.checkbox.isChecked();
        // male/female count contributed by the primary pilgrim
        int selfMale;
        int selfFemale;
        if (this.tvGender.getText().toString().equalsIgnoreCase("Male")) {
            selfFemale = 0;
            selfMale = 1;
        } else {
            selfFemale = this.tvGender.getText().toString().equalsIgnoreCase("Female") ? 1 : 0;
            selfMale = 0;
        }
        int messageId;
        if (this.darshanAvailSlotSel == null) {
            messageId = R.string.DarshanDateSlotSel;
        } else {
            int adults = maleCount + femaleCount;
            if (adults == 0 && childCount > 0) {
                messageId = R.string.OnlyChildHint;
            } else if (adults == 0) {
                messageId = R.string.SelAdult;
            } else if (adults > Integer.parseInt(this.darshanAvailSlotSel.getNoOfTicketsAvailable())) {
                messageId = R.string.AvailabilityLess;
            } else if (name.isEmpty()) {
                messageId = R.string.nameEnter;
            } else if (age.isEmpty()) {
                messageId = R.string.ageEnter;
            } else if (Integer.parseInt(age) < 10 || Integer.parseInt(age) > 100) {
                messageId = R.string.ageHint;
            } else if (gender.isEmpty()) {
                messageId = R.string.genderSel;
            } else if (gender.equals(getString(R.string.Male)) && maleCount == 0) {
                messageId = R.string.addMale;
            } else if (gender.equals(getString(R.string.Female)) && femaleCount == 0) {
                messageId = R.string.addFemale;
            } else if (idProofName.isEmpty()) {
                messageId = R.string.IdTypeSel;
            } else if (idNumber.isEmpty()) {
                messageId = R.string.IdCardNumHint;
            } else if (!StringUtils.isValidInput(idValid, idNumber)) {
                messageId = R.string.IdCardNumHint;
            } else if (this.darshanPilAdapter.getPilList() != null) {
                messageId = validateSecondaryPil(this.darshanPilAdapter.getPilList(), selfMale, selfFemale, maleCount, femaleCount);
            } else if (maleCount == selfMale && femaleCount == selfFemale) {
                messageId = 0;
            } else {
                messageId = R.string.countMisMatch;
            }
        }
        if (messageId != 0) {
            Snackbar.make(findViewById(R.id.llDarshan), messageId, Snackbar.LENGTH_SHORT).show();
            return;
        }
        DarshanBooking darshanBooking = new DarshanBooking();
        darshanBooking.setDarshanBookingId(this.bookingId);
        // Free and edit bookings send selDate reformatted; a new paid booking takes the date
        // carried by the chosen slot.
        if (this.serviceTypeId.equalsIgnoreCase("200002")) {
            darshanBooking.setDarshanDate(CalendarUtils.getFormattedDate(this.selDate));
        } else if (this.isDarshanEdit) {
            darshanBooking.setDarshanDate(CalendarUtils.getFormattedDate(this.selDate));
        } else {
            darshanBooking.setDarshanDate(this.darshanAvailSlotSel.getDarshanDate());
        }
        darshanBooking.setDarshanTypeId(this.serviceTypeId);
        // The slot's channel type id fills the channel type and both service type fields of the
        // booking and the pilgrim.
        darshanBooking.setChannelTypeId(this.darshanAvailSlotSel.getChannelTypeId());
        if (isChecked) {
            darshanBooking.setBookingSelfOther("Self");
        } else {
            darshanBooking.setBookingSelfOther("Others");
        }
        // Persons counts adults only; children are sent in their own field.
        darshanBooking.setNoOfPersons(String.valueOf(maleCount + femaleCount));
        darshanBooking.setNoOfMale(String.valueOf(maleCount));
        darshanBooking.setNoOfFemale(String.valueOf(femaleCount));
        darshanBooking.setNoOfChildren(String.valueOf(childCount));
        darshanBooking.setSlotId(this.darshanAvailSlotSel.getSlotId());
        darshanBooking.setSlotName(this.darshanAvailSlotSel.getSlotName());
        darshanBooking.setTicketPriceTotal(totalAmount);
        darshanBooking.setUserId(this.sPref.getPrefValue("userId"));
        darshanBooking.setServiceTypeId(this.darshanAvailSlotSel.getChannelTypeId());
        DarshanBookingPilgrim darshanBookingPilgrim = new DarshanBookingPilgrim();
        // Contact details of the primary pilgrim always come from the logged-in profile, even when
        // booking for others.
        darshanBookingPilgrim.setUserAddr(this.sPref.getPrefValue("address1"));
        darshanBookingPilgrim.setUserEmail(this.sPref.getPrefValue("email"));
        darshanBookingPilgrim.setUserMobile(this.sPref.getPrefValue("mobile"));
        darshanBookingPilgrim.setUserName(name);
        darshanBookingPilgrim.setPiligrimIdProofTypeId(idKey);
        darshanBookingPilgrim.setServiceTypeId(this.darshanAvailSlotSel.getChannelTypeId());
        darshanBookingPilgrim.setPiligrimAge(age);
        darshanBookingPilgrim.setPiligrimGender(gender);
        darshanBookingPilgrim.setUserType("PILGRIM");
        darshanBookingPilgrim.setIdProofTypeName(idProofName);
        darshanBookingPilgrim.setIdProofParam(param);
        darshanBookingPilgrim.setIdProofNumber(idNumber);
        darshanBookingPilgrim.setMasterImage(null);
        ArrayList<DarshanBookingPilgrim> arrayList = new ArrayList<>();
        arrayList.add(darshanBookingPilgrim);
        if (this.darshanPilAdapter.getPilList() != null) {
            arrayList.addAll(this.darshanPilAdapter.getPilList());
        }
        darshanBooking.setDarshanBookingPilgrims(arrayList);
        // Free service id books at once; otherwise a new booking is added to the wish list and an
        // edited one replaces its wish-list entry.
        if (this.serviceTypeId.equalsIgnoreCase("200002")) {
            callBookFreeDarshan(darshanBooking);
        } else if (!this.isDarshanEdit) {
            callAddToWishList(darshanBooking);
        } else {
            callEditWishList(darshanBooking);
        }
    }

    /**
     * Restores an existing booking into the form for editing. A synthetic slot is rebuilt from the
     * booking so the pickers, pricing and validation work without reloading availability. The
     * booking's first pilgrim is the primary and the rest become adapter rows.
     */
    private void loadData(DarshanBooking darshanBooking) {
        this.darshanAvailSlotSel = new DarshanAvailSlot();
        this.darshanAvailSlotSel.setDarshanDate(darshanBooking.getDarshanDate());
        this.darshanAvailSlotSel.setSlotId(darshanBooking.getSlotId());
        this.darshanAvailSlotSel.setSlotName(darshanBooking.getSlotName());
        this.darshanAvailSlotSel.setChannelTypeId(darshanBooking.getChannelTypeId());
        this.darshanAvailSlotSel.setReportingPlace(darshanBooking.getReportingPlace());
        this.darshanAvailSlotSel.setReportingTime(darshanBooking.getReportingTime());
        // The booking's darshan count stands in for the tickets available, so validation caps
        // adults at that stored number.
        this.darshanAvailSlotSel.setNoOfTicketsAvailable(darshanBooking.getNoOfDarshans());
        this.selDate = CalendarUtils.getCalenderObj(darshanBooking.getDarshanDate(), "yyyy-MM-dd").getTime();
        this.tvDate.setText(CalendarUtils.getFormattedDate(this.selDate, "dd-MMM-yyyy"));
        // Setting the checkbox here runs the self-prefill or clearing listener only if the state
        // changes; the lines below then overwrite the fields with the stored pilgrim anyway.
        if (darshanBooking.getBookingSelfOther().equalsIgnoreCase("Self")) {
            this.checkbox.setChecked(true);
        } else if (darshanBooking.getBookingSelfOther().equalsIgnoreCase("Others")) {
            this.checkbox.setChecked(false);
        }
        this.selMaleCount = Integer.parseInt(darshanBooking.getNoOfMale());
        this.selFemaleCount = Integer.parseInt(darshanBooking.getNoOfFemale());
        this.selChildCount = Integer.parseInt(darshanBooking.getNoOfChildren());
        // Per-adult price is recovered as total / adults with integer division, e.g. 600 over 3
        // adults gives 200. The booking must have at least one adult for this division.
        this.darshanAvailSlotSel.setDarshanPrice(String.valueOf(Integer.valueOf(darshanBooking.getTicketPriceTotal()).intValue() / (this.selMaleCount + this.selFemaleCount)));
        String ticketPriceTotal = darshanBooking.getTicketPriceTotal();
        this.bookingId = darshanBooking.getDarshanBookingId();
        String userName = darshanBooking.getDarshanBookingPilgrims().get(0).getUserName();
        String piligrimIdProofTypeId = darshanBooking.getDarshanBookingPilgrims().get(0).getPiligrimIdProofTypeId();
        String piligrimAge = darshanBooking.getDarshanBookingPilgrims().get(0).getPiligrimAge();
        darshanBooking.getDarshanBookingPilgrims().get(0).getUserEmail();
        darshanBooking.getDarshanBookingPilgrims().get(0).getUserMobile();
        darshanBooking.getDarshanBookingPilgrims().get(0).getUserImage();
        String idProofNumber = darshanBooking.getDarshanBookingPilgrims().get(0).getIdProofNumber();
        String piligrimGender = darshanBooking.getDarshanBookingPilgrims().get(0).getPiligrimGender();
        darshanBooking.getDarshanBookingPilgrims().get(0).getPilgrimId();
        this.tvSlot.setText(this.darshanAvailSlotSel.getSlotName());
        this.tvMaleCount.setText(String.valueOf(this.selMaleCount));
        this.tvFemaleCount.setText(String.valueOf(this.selFemaleCount));
        this.tvChildCount.setText(String.valueOf(this.selChildCount));
        this.tvTotalAmount.setText(ticketPriceTotal);
        this.etName.setText(userName);
        // Age is set before the ID number so the etAge watcher's clearing happens first and the
        // restored number survives.
        this.etAge.setText(piligrimAge);
        this.etIDCardNumber.setText(idProofNumber);
        this.tvGender.setText(piligrimGender);
        if (piligrimGender.equalsIgnoreCase("Male")) {
            this.genderSel = 0;
        } else if (piligrimGender.equalsIgnoreCase("Female")) {
            this.genderSel = 1;
        }
        // Finds the stored ID type's index in the list for the pilgrim's age by matching its key.
        // If none matches, idProofTypeSel and the label stay unset; if several match, the last one
        // wins.
        ArrayList<IdProofType> arrayList = Integer.valueOf(piligrimAge).intValue() >= 18 ? this.idProofTypes : this.idProofTypes12;
        for (int i = 0; i < arrayList.size(); i++) {
            IdProofType idProofType = arrayList.get(i);
            if (idProofType.getIdKey().equalsIgnoreCase(piligrimIdProofTypeId)) {
                this.idProofTypeSel = i;
                this.tvPhotoIDProof.setText(idProofType.getIdType());
            }
        }
        // manageSecondaryPilView first sizes the rows from the full pilgrim count, then the
        // primary is removed from the booking's own list. The remaining pilgrims replace the
        // placeholder rows in the adapter.
        if (darshanBooking.getDarshanBookingPilgrims() != null && darshanBooking.getDarshanBookingPilgrims().size() > 1) {
            manageSecondaryPilView(darshanBooking.getDarshanBookingPilgrims().size());
            darshanBooking.getDarshanBookingPilgrims().remove(0);
            this.darshanPilAdapter.updatelist(darshanBooking.getDarshanBookingPilgrims());
        }
    }

    /**
     * Blocking confirmation whose OK always closes the screen. With withResult true it first sets
     * RESULT_OK for the caller.
     */
    private void showAlert(int messageId, final boolean withResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(messageId);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (withResult) {
                    DarshanActivity.this.setResult(RESULT_OK, new Intent());
                }
                DarshanActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Blocking success dialog for free bookings; OK always goes to transaction history.
     */
    private void showAlert(String message, boolean z) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                DarshanActivity.this.gotoTransactionHistory();
            }
        });
        builder.show();
    }

    /**
     * Broadcasting finish_activity closes any activity listening for that action before
     * transaction history opens, with the free pass just booked ("Confirm & Print Pass") over it
     * to print; this screen then finishes itself.
     */
    private void gotoTransactionHistory() {
        sendBroadcast(new Intent("finish_activity"));
        startActivity(new Intent(getApplicationContext(), TransactionHistoryActivity.class));
        if (freePass != null) startActivity(new Intent(this, DarshanPDFActivity.class).putExtra("data", freePass));
        finish();
    }

    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llDarshan), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Clears the field when its entire content is a single space, so a value cannot begin with a
     * space. Text like "a " is left alone.
     */
    private void editTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (charSequence.toString().equalsIgnoreCase(" ")) {
                    editText.setText("");
                }
            }
        });
    }

    private boolean getImageSize(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray().length / 1048576L <= 1L;
    }

    /**
     * Size check for a picked image against 1 MB (1048576 bytes). content URIs are measured by
     * reading the stream to the end, file URIs by File.length. Any other scheme, or a failed
     * open, leaves the size at 0 and the image passes.
     */
    private boolean getImageSize(Uri uri) {
        File file;
        InputStream inputStream = null;
        double sizeMb = 0.0d;
        if (uri.getScheme().equals("content")) {
            try {
                inputStream = getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    sizeMb = Util.countBytes(inputStream) / 1048576.0d;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        } else if (uri.getScheme().equals("file")) {
            String path = uri.getPath();
            try {
                file = new File(path);
            } catch (Exception e2) {
                e2.printStackTrace();
                file = null;
            }
            if (file != null) {
                sizeMb = file.length() / 1048576.0d;
            }
        }
        return sizeMb <= 1.0d;
    }

    /**
     * Index in the minor ID-proof list of the adult entry's key, or -1 if it is not there.
     */
    private int minorIdProofIndex(int adultIndex) {
        if (adultIndex < 0 || adultIndex >= this.idProofTypes.size()) {
            return -1;
        }
        String key = this.idProofTypes.get(adultIndex).getIdKey();
        for (int i = 0; i < this.idProofTypes12.size(); i++) {
            if (this.idProofTypes12.get(i).getIdKey().equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Back routes through the leave confirmation instead of closing at once.
     */
    public void onBackPressed() {
        alertDataLose(false);
    }

    /**
     * Blocking leave-confirmation dialog. Leave finishes the screen, and when z is true it first
     * broadcasts finish_wishList and opens the wish list for a logged-in user or the login screen
     * otherwise. Stay on page just dismisses.
     */
    private void alertDataLose(final boolean z) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Warning));
        builder.setCancelable(false);
        builder.setMessage(R.string.WarningMsg);
        builder.setNegativeButton(R.string.Leave, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (z) {
                    DarshanActivity.this.sendBroadcast(new Intent("finish_wishList"));
                    if (DarshanActivity.this.sPref.getLogin()) {
                        DarshanActivity.this.startActivity(new Intent(DarshanActivity.this, MyWishListActivity.class));
                    } else {
                        DarshanActivity.this.startActivity(new Intent(DarshanActivity.this, LoginActivityNew.class));
                    }
                }
                DarshanActivity.this.finish();
            }
        });
        builder.setPositiveButton(R.string.StayOnPage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    /**
     * Info dialog that stretches to the screen width (-1 and -2 are match-parent width and
     * wrap-content height). With z true only an OK button remains; otherwise the accept button
     * dismisses and the cancel button closes the activity.
     */
    public void showPopup(int i, boolean z) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        final View popupView = getLayoutInflater().inflate(R.layout.activity_info_alert, null);
        builder.setView(popupView);
        builder.setCancelable(false);
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(-1, -2);
        ((TextView) popupView.findViewById(R.id.tvHeading)).setText(Html.fromHtml(String.format(getString(R.string.devoteeConfi))));
        ((TextView) popupView.findViewById(R.id.tvMess)).setText(Html.fromHtml(String.format(getString(i))));
        Button acceptButton = (Button) popupView.findViewById(R.id.tvAccept);
        Button cancelButton = (Button) popupView.findViewById(R.id.tvCancel);
        if (z) {
            acceptButton.setText("OK");
            cancelButton.setVisibility(View.GONE);
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DarshanActivity.this.finish();
            }
        });
    }

    /**
     * Keeps the extra-pilgrim rows at one fewer than the adult count i, because the form holds the
     * primary pilgrim. For example, i = 3 with 0 rows adds 2 blank rows, and i = 2 with 2 rows
     * deletes one. At i of 1 or less the section is hidden and the list is cleared.
     */
    private void manageSecondaryPilView(int i) {
        if (i > 1) {
            this.llSecondaryPil.setVisibility(View.VISIBLE);
            if (i > this.darshanPilAdapter.getItemCount()) {
                for (int itemCount = this.darshanPilAdapter.getItemCount(); itemCount < i - 1; itemCount++) {
                    DarshanBookingPilgrim darshanBookingPilgrim = new DarshanBookingPilgrim();
                    darshanBookingPilgrim.setUserName("");
                    darshanBookingPilgrim.setPiligrimAge("");
                    darshanBookingPilgrim.setPiligrimGender("");
                    darshanBookingPilgrim.setIdProofTypeName("");
                    darshanBookingPilgrim.setIdProofNumber("");
                    this.darshanPilAdapter.updatePil(darshanBookingPilgrim);
                }
                return;
            }
            for (int itemCount2 = this.darshanPilAdapter.getItemCount(); itemCount2 > i - 1; itemCount2--) {
                this.darshanPilAdapter.deletePil();
            }
            return;
        }
        this.llSecondaryPil.setVisibility(View.GONE);
        this.darshanPilAdapter.updatelist(null);
    }

    /**
     * Checks each extra pilgrim row with the same rules as the primary and tallies genders on top
     * of the primary's own. It returns the first failing message id, countMisMatch if the final
     * tallies differ from the chosen counts, or 0 if all pass.
     */
    private int validateSecondaryPil(ArrayList<DarshanBookingPilgrim> arrayList, int i, int i2, int i3, int i4) {
        Iterator<DarshanBookingPilgrim> it = arrayList.iterator();
        while (true) {
            int messageId = 0;
            if (!it.hasNext()) {
                if (!(i3 == i && i4 == i2)) {
                    messageId = R.string.countMisMatch;
                }
                return messageId;
            }
            DarshanBookingPilgrim pilgrim = it.next();
            if (pilgrim.getUserName().isEmpty()) {
                return R.string.nameEnter;
            }
            if (pilgrim.getPiligrimAge().isEmpty()) {
                return R.string.ageEnter;
            }
            if (Integer.parseInt(pilgrim.getPiligrimAge()) < 10 || Integer.parseInt(pilgrim.getPiligrimAge()) > 100) {
                return R.string.ageHint;
            }
            if (pilgrim.getPiligrimGender().isEmpty()) {
                return R.string.genderSel;
            }
            if (pilgrim.getIdProofTypeName().isEmpty()) {
                return R.string.IdTypeSel;
            }
            if (pilgrim.getIdProofNumber().isEmpty()) {
                return R.string.IdCardNumHint;
            }
            if (!StringUtils.isValidInput(pilgrim.getIdProofValid(), pilgrim.getIdProofNumber())) {
                return R.string.IdCardNumHint;
            }
            // Only case-insensitive "Male" or "Female" add to the tallies; any other gender text
            // counts for neither.
            if (pilgrim.getPiligrimGender().equalsIgnoreCase("Male")) {
                i++;
            } else if (pilgrim.getPiligrimGender().equalsIgnoreCase("Female")) {
                i2++;
            }
        }
    }

    /**
     * Closes this screen when a finish_activity broadcast arrives, which gotoTransactionHistory
     * sends when a booking flow ends.
     */
    BroadcastReceiver finish_activity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("finish_activity")){
                finish();
            }
        }
    };
}
