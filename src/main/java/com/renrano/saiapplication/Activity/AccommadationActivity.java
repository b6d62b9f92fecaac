/*
 * Runs the accommodation booking form: the user picks a type, stay length, check-in date, slot,
 * room count and per-room head counts, fills in companion devotees, searches availability, and a
 * chosen result is turned into Accommodation requests sent to the wishlist add or edit service.
 * Every network call goes through CommonBL with this activity as its DataListener, and every reply
 * comes back through dataRetreived, which dispatches on response.method. When started with a
 * "data" extra the screen edits saved entries, chaining types, then availability, then a search,
 * then loadData, with isDataLoaded false until loadData finishes. Head counts live only as digit
 * strings in the count TextViews, which many methods parse with Integer.parseInt, so those views
 * must hold digits whenever they are read.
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
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.renrano.saiapplication.Adapter.AccomPilAdapter;
import com.renrano.saiapplication.Adapter.AccommAvailAdapter;
import com.renrano.saiapplication.Adapter.CategoryAdapter;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.AccommAvailability;
import com.renrano.saiapplication.Model.AccommAvailabilityRes;
import com.renrano.saiapplication.Model.AccommType;
import com.renrano.saiapplication.Model.Accommodation;
import com.renrano.saiapplication.Model.DarshanAddWishRes;
import com.renrano.saiapplication.Model.DarshanAvail;
import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.Guesthouse;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.Model.PoojaAvailSlot;
import com.renrano.saiapplication.Model.RelationType;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.CalendarView;
import com.renrano.saiapplication.controls.CustomDialog;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AccommadationActivity extends Activity implements View.OnClickListener, DataListener {
    /**
     * Source of the user token, user id and the stored profile fields (name, age, gender, address,
     * ID numbers) that fill the primary devotee and the requests.
     */
    private SharedPreferenceClass sPref;

    private ImageView ivBack;
    private TextView tvTitle,tvWishList;
    private TextView tvType, tvNumDays, tvDate, tvSlot, tvNoRooms, tvCheckout, tvChildCount1,tvchildtext, tvExtraMattress1, tvExtraMattress2, tvMaleCount1, tvFemaleCount1,
            tvMaleCount2, tvFemaleCount2, tvChildCount2, tvRommsNotAvailable, tvNoOfPersonesNote, tvNoPersonTitle,tvaccom_note;
    private TextView tvGender, tvPhotoIDProof;
    private LinearLayout llDevoteeDetails2, llRoom1, llRoom2, llNoRooms, llExtraMattress, llRefineSearch;
    private EditText etName, etAge, etIDCardNumber;
    private RecyclerView rvPilgrims, rvPilgrims2;
    private Button btnClear, btnSearch;
    /**
     * Holds the type TextView tapped before accommTypes was loaded, so the Ws_AccommTypes reply in
     * dataRetreived can open the type picker against it.
     */
    private TextView tempTv;

    private ArrayList<AccommType> accommTypes;
    /**
     * Set by showAccomTypes or by the edit-mode types reply; showNumberPicker, clearFields in edit
     * mode, validateInputData and the availability reply read it without a null check, so those
     * paths assume a type has already been chosen.
     */
    private AccommType selAccommType;
    /**
     * newDate is the day picked in the open calendar dialog; it is copied into selDate only when
     * the user presses Ok.
     */
    private Date selDate, newDate;
    /**
     * Two ID proof lists built by getIdProofTypes from parallel resource arrays; the second is
     * used wherever the devotee's age is under 18.
     */
    private ArrayList<IdProofType> idProofTypes, idProofTypes12;
    /**
     * Index into whichever ID proof list matches the devotee's age; -1 means no stored ID was
     * found. validateSearchData and the request builders index with it directly once the ID proof
     * text is filled.
     */
    private int idProofTypeSel = -1;
    /**
     * accomPilAdapter holds room 1 companions (the primary devotee is kept out of it);
     * accomPilAdapter2 holds every adult of room 2.
     */
    private AccomPilAdapter accomPilAdapter, accomPilAdapter2, accomPilAdapter3;

    /**
     * DarshanAvail from the Ws_AccommAvail reply, giving the day and room limits and the slot
     * lists; it stays null until that reply, and the days, rooms, date, slot and mattress taps do
     * nothing or trigger a fetch while it is null.
     */
    private DarshanAvail availability;
    private CustomDialog customDialogcv;
    private CalendarView cv;
    private RecyclerView category_recycler_view, location_recycler_view, availability_recycler_view;
    private CategoryAdapter mCategoryAdapter,mLocationAdapter;
    private AccommAvailAdapter mAvailabilityAdapter;

    private String file_name;
    private ViewDialog viewDialog;
    /**
     * Per-room adult cap, 9 or 5 depending on the chosen type; the male and female pickers use it
     * minus the other gender's count as their maximum.
     */
    private int maxNoPersons;


    private ArrayList<RelationType> relationTypes;
    /**
     * Unfiltered result of the last Ws_AccommAvailability search; updateSearchCriteria always
     * filters from this full list so checkboxes can be unticked again.
     */
    private AccommAvailabilityRes accommAvailabilityRes;
    private ArrayList<Accommodation> accommodations;
    /**
     * True when editing saved entries: the type cannot be changed, from and to dates are sent as
     * yyyy-MM-dd instead of dd-MM-yyyy, and requests go to the edit service.
     */
    private boolean isPoojaEdit = false;
    private String bookingId1, bookingId2;
    /**
     * False only while edit mode is restoring saved values; it suppresses the checkout
     * confirmation popup and marks that the chained replies in dataRetreived should keep
     * restoring.
     */
    private boolean isDataLoaded = true;
    /**
     * checkinDate mirrors tvDate as dd-MMM-yyyy, checkinTime is the start part of the slot text,
     * and formattedDateTime is the computed checkout date; setCheckOutTime and showCheckoutAlert
     * read them together.
     */
    private String checkinDate;
    private String checkinTime;
    private String formattedDateTime;
    private String checkoutDate;
    private String checkoutTime;


    /**
     * Guesthouse list used as the location filter; it is pushed to mLocationAdapter only when a
     * search result arrives after it has loaded.
     */
    private ArrayList<Guesthouse> guesthouses;
    /**
     * Upper bound of the extra mattress pickers for each room.
     */
    private int noOfExtraMattress=2;
    private int noOfPersons1 = 0, noOfPersons2 = 0, noOfRooms1 = 0, noOfRooms2 = 0;
    private int selectedSlotIndex=-1;
    private String selectedSlotName = null;
    private String selectedSlotId = null;

    /**
     * Slot name to slot id lookup, filled by inverting availability.getSlotIds(); if one name is
     * listed under two ids, the later entry in iteration wins.
     */
    private HashMap<String, String> slotNameToIdMap = new HashMap<>();

    /**
     * Closes this screen when any component of the app broadcasts the "finish_activity" action.
     */
    BroadcastReceiver finish_activity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity"))
                finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accommodation);
        getWindow().setStatusBarColor(Color.parseColor("#ba4800"));

        this.sPref = new SharedPreferenceClass(this);
        viewDialog = new ViewDialog(this);

        // Must run before loadPrimaryDevotee below, which indexes idProofTypes or idProofTypes12
        // by idProofTypeSel.
        getIdProofTypes();

        // On API 33 and above the flag form is used; RECEIVER_NOT_EXPORTED stops other apps from
        // delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(finish_activity, new IntentFilter("finish_activity"),
                    Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(finish_activity, new IntentFilter("finish_activity"));

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvWishList = (TextView) findViewById(R.id.tvWishList);
        tvType = (TextView) findViewById(R.id.tvType);
        tvNumDays = (TextView) findViewById(R.id.tvNumDays);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvSlot = (TextView) findViewById(R.id.tvSlot);
        tvNoRooms = (TextView) findViewById(R.id.tvNoRooms);
        tvCheckout = (TextView) findViewById(R.id.tvCheckout);
        tvNoPersonTitle = (TextView) findViewById(R.id.tvNoPersonTitle);
        llRoom1 = (LinearLayout) findViewById(R.id.llRoom1);
        llRoom2 = (LinearLayout) findViewById(R.id.llRoom2);
        llNoRooms = (LinearLayout) findViewById(R.id.llNoRooms);
        llExtraMattress = (LinearLayout) findViewById(R.id.llExtraMattress);
        llRefineSearch = (LinearLayout) findViewById(R.id.llRefineSearch);

        category_recycler_view = (RecyclerView) findViewById(R.id.category_recycler_view);
        location_recycler_view = (RecyclerView) findViewById(R.id.location_recycler_view);
        availability_recycler_view = (RecyclerView) findViewById(R.id.availability_recycler_view);
        tvExtraMattress1 = (TextView) findViewById(R.id.tvExtraMattress1);
        tvExtraMattress2 = (TextView) findViewById(R.id.tvExtraMattress2);
        tvMaleCount1 = (TextView) findViewById(R.id.tvMaleCount1);
        tvFemaleCount1 = (TextView) findViewById(R.id.tvFemaleCount1);
        tvChildCount1 = (TextView) findViewById(R.id.tvChildCount1);
        tvMaleCount2 = (TextView) findViewById(R.id.tvMaleCount2);
        tvchildtext=(TextView)findViewById(R.id.tvchildtext);
        tvFemaleCount2 = (TextView) findViewById(R.id.tvFemaleCount2);
        tvChildCount2 = (TextView) findViewById(R.id.tvChildCount2);
        tvRommsNotAvailable = (TextView) findViewById(R.id.tvRommsNotAvailable);
        tvaccom_note = (TextView)findViewById(R.id.tvaccom_note);
        tvGender = (TextView) findViewById(R.id.tvGender);
        tvPhotoIDProof = (TextView) findViewById(R.id.tvPhotoIDProof);
        etName = (EditText) findViewById(R.id.etName);
        etAge = (EditText) findViewById(R.id.etAge);
        etIDCardNumber = (EditText) findViewById(R.id.etIDCardNumber);
        llDevoteeDetails2 = (LinearLayout) findViewById(R.id.llDevoteeDetails2);
        rvPilgrims = (RecyclerView) findViewById(R.id.rvPilgrims);
        rvPilgrims2 = (RecyclerView) findViewById(R.id.rvPilgrims2);
        tvNoOfPersonesNote = (TextView) findViewById(R.id.tvNoOfPersonesNote);
        btnClear = (Button) findViewById(R.id.btnClear);
        btnSearch = (Button) findViewById(R.id.btnSearch);

        tvTitle.setText(R.string.Accommodation);
        // The note is an HTML string resource, so it is rendered through Html.fromHtml;
        // showAccomTypes swaps it for a different note depending on the type.
        tvaccom_note.setText(Html.fromHtml(String.format(getString(R.string.accom_note_point))));

        int spacing = getResources().getDimensionPixelSize(R.dimen.default_margin);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager locationLayoutManager = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager availabilityLayoutManager = new LinearLayoutManager(getApplicationContext());
        category_recycler_view.setLayoutManager(categoryLayoutManager);
        location_recycler_view.setLayoutManager(locationLayoutManager);
        availability_recycler_view.setLayoutManager(availabilityLayoutManager);
        availability_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacing));
        // Result and filter adapters start with no data; updatelist fills them when a search
        // result arrives.
        mCategoryAdapter = new CategoryAdapter(null, AccommadationActivity.this);
        category_recycler_view.setAdapter(mCategoryAdapter);
        mLocationAdapter = new CategoryAdapter(null,AccommadationActivity.this);
        location_recycler_view.setAdapter(mLocationAdapter);
        mAvailabilityAdapter = new AccommAvailAdapter(null, AccommadationActivity.this);
        availability_recycler_view.setAdapter(mAvailabilityAdapter);

        // Auto-measure with nested scrolling off lets the companion list take the full height of
        // its rows instead of scrolling by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        rvPilgrims.setLayoutManager(layoutManager);
        rvPilgrims.setNestedScrollingEnabled(false);
        rvPilgrims.setHasFixedSize(false);
        // Starts empty; manageSecondaryPilView adds or removes blank companion rows as the adult
        // counts change.
        accomPilAdapter = new AccomPilAdapter(new ArrayList<>(), this);
        rvPilgrims.setAdapter(accomPilAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setAutoMeasureEnabled(true);
        rvPilgrims2.setLayoutManager(layoutManager2);
        rvPilgrims2.setNestedScrollingEnabled(false);
        accomPilAdapter2 = new AccomPilAdapter(new ArrayList<>(), this);
        rvPilgrims2.setAdapter(accomPilAdapter2);
        ivBack.setOnClickListener(this);
        tvType.setOnClickListener(this);
        tvNumDays.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvSlot.setOnClickListener(this);
        tvNoRooms.setOnClickListener(this);
        tvExtraMattress1.setOnClickListener(this);
        tvExtraMattress2.setOnClickListener(this);
        tvMaleCount1.setOnClickListener(this);
        tvFemaleCount1.setOnClickListener(this);
        tvChildCount1.setOnClickListener(this);
        tvMaleCount2.setOnClickListener(this);
        tvFemaleCount2.setOnClickListener(this);
        tvChildCount2.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvWishList.setVisibility(View.VISIBLE);
        // The wish list link goes through the same leave confirmation as Back, with the flag that
        // sends the user on to the wish list.
        tvWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDataLose(true);
            }
        });

        // loadPrimaryDevotee seeds the room 1 counts from the profile gender; the two calls after
        // it start independent requests whose replies are stored in guesthouses and relationTypes.
        loadPrimaryDevotee();
        callGuestHouseList();
        callRelationTypes();

        // A "data" extra carries the saved Accommodation entries to edit: index 0 is room 1 (or
        // the single dormitory-style entry) and index 1, when present, is room 2.
        if (getIntent().hasExtra("data")) {

            accommodations=(ArrayList<Accommodation>)getIntent().getSerializableExtra("data");

            if(accommodations!=null&&accommodations.size()>0)
            {
                isPoojaEdit=true;
                isDataLoaded=false;
                bookingId1 = accommodations.get(0).getAccomBookingId();
                if(accommodations.size()>1) {
                    bookingId2 = accommodations.get(1).getAccomBookingId();
                }

                // Starts the edit chain: the types reply finds the saved type, whose availability
                // reply triggers a search, whose reply calls loadData.
                callAccommTypes();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would leak past the
        // activity.
        unregisterReceiver(finish_activity);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            alertDataLose(false);
        }
        else if (id == R.id.tvType) {
            // The type cannot change while editing; if types are not loaded yet, the tapped view
            // is remembered and the picker opens when the reply arrives.
            if (!isPoojaEdit) {
                if (accommTypes != null && accommTypes.size() > 0)
                    showAccomTypes(accommTypes, (TextView) v);
                else {
                    tempTv = (TextView) v;
                    callAccommTypes();
                }
            }
        }
        else if (id == R.id.tvNumDays) {

            // With a type chosen but availability not loaded, the first tap only fetches it and
            // the user taps again after the reply; the picker then offers 1 to
            // availability.getNumberOfDays().
            if (tvType.getText().toString().isEmpty())
                Snackbar.make(findViewById(R.id.llDarshan), R.string.accomTypeHint, Snackbar.LENGTH_SHORT).show();
            else if (availability == null && selAccommType != null)
                callAccommAvail(selAccommType);
            else if (availability != null)
                showNumberPicker(getString(R.string.select), 1, Integer.parseInt(availability.getNumberOfDays()), (TextView) v);
        }
        else if (id == R.id.tvDate) {
            if (tvType.getText().toString().isEmpty())
                Snackbar.make(findViewById(R.id.llDarshan), R.string.accomTypeHint, Snackbar.LENGTH_SHORT).show();
            else if (availability != null) {
                showCalender(availability);
            }
        }
        else if (id == R.id.tvSlot) {

            // For a check-in on today's date the list comes from currentSlotName; for any other
            // date it uses slotName. If slotName is empty for a later date, it falls back to
            // currentSlotName.
            String todayDate= CalendarUtils.getFormattedDate(Calendar.getInstance().getTime(),"dd-MM-yyyy");
            if (tvType.getText().toString().isEmpty())
                Snackbar.make(findViewById(R.id.llDarshan), R.string.accomTypeHint, Snackbar.LENGTH_SHORT).show();
            else if (tvDate.getText().toString().isEmpty())
                Snackbar.make(findViewById(R.id.llDarshan), R.string.AccommdateSel, Snackbar.LENGTH_SHORT).show();
            else if (availability != null && availability.slotName.size() >0 && !todayDate.equalsIgnoreCase(CalendarUtils.getFormattedDate(selDate,"dd-MM-yyyy")))
                showAdvancedSlots(availability.slotName, (TextView) v);
            else if (availability != null && availability.currentSlotName.size()>0)
                showSlots(availability.currentSlotName, (TextView) v);
        }
        else if (id == R.id.tvNoRooms) {
            // Same fetch-then-pick behaviour as the days field, with 1 to
            // availability.getNumberOfRooms() as the range.
            if (tvType.getText().toString().isEmpty())
                Snackbar.make(findViewById(R.id.llDarshan), R.string.accomTypeHint, Snackbar.LENGTH_SHORT).show();
            else if (availability == null && selAccommType != null)
                callAccommAvail(selAccommType);
            else if (availability != null)
                showNumberPicker(getString(R.string.select), 1, Integer.parseInt(availability.getNumberOfRooms()), (TextView) v);
        }
        else if (id == R.id.tvMaleCount1) {

            // The male maximum leaves room for the females already chosen: with a cap of 5 and 2
            // females the picker offers 0 to 3.
            showNumberPicker(getString(R.string.Male), 0, maxNoPersons - Integer.parseInt(tvFemaleCount1.getText().toString()), (TextView) v);
        }
        else if (id == R.id.tvFemaleCount1) {

            showNumberPicker(getString(R.string.Female), 0, maxNoPersons - Integer.parseInt(tvMaleCount1.getText().toString()), (TextView) v);

        }
        else if (id == R.id.tvChildCount1) {

            // Children are allowed only alongside adults, up to one child per adult: 2 males and 1
            // female give a child range of 0 to 3.
            if (Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()) > 0)
                showNumberPicker(getString(R.string.Child), 0, Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()), (TextView) v);
            else
                Snackbar.make(findViewById(R.id.llDarshan), R.string.OnlyChildHint, Snackbar.LENGTH_SHORT).show();
        }
        else if (id == R.id.tvMaleCount2) {

            showNumberPicker(getString(R.string.Male), 0, maxNoPersons - Integer.parseInt(tvFemaleCount2.getText().toString()), (TextView) v);
        }
        else if (id == R.id.tvFemaleCount2) {

            showNumberPicker(getString(R.string.Female), 0, maxNoPersons - Integer.parseInt(tvMaleCount2.getText().toString()), (TextView) v);
        }
        else if (id == R.id.tvChildCount2) {

            if (Integer.parseInt(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString()) > 0)
                showNumberPicker(getString(R.string.Child), 0, Integer.parseInt(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString()), (TextView) v);
            else
                Snackbar.make(findViewById(R.id.llDarshan), R.string.OnlyChildHint, Snackbar.LENGTH_SHORT).show();
        }
        else if (id == R.id.tvExtraMattress1) {
            // Mattress pickers open only once availability is loaded and offer 0 to
            // noOfExtraMattress.
            if(availability != null)
                showNumberPicker(getString(R.string.select), 0,noOfExtraMattress, (TextView) v);
        }
        else if (id == R.id.tvExtraMattress2) {
            if(availability != null)
            showNumberPicker(getString(R.string.select), 0, noOfExtraMattress, (TextView) v);
        }
        else if (id == R.id.btnSearch) {
            // Old results are cleared first so a failed validation never leaves stale rooms on
            // screen.
            hideAvailability();
            validateSearchData();
        }
        else if (id == R.id.btnClear) {
            clearFields();
        }
    }

    /**
     * Pairs the new category selection with the location adapter's current checks; the unchecked
     * casts assume category items are Strings and location items are Guesthouse objects.
     */
    public void updateCategorySearchCriteria(ArrayList<Object> selectedCategories) {
        ArrayList<String> categoryList = (ArrayList<String>) (ArrayList<?>) selectedCategories;
        ArrayList<Guesthouse> locationList = (ArrayList<Guesthouse>) (ArrayList<?>) mLocationAdapter.getCheckedItems();
        updateSearchCriteria(categoryList, locationList);
    }

    /**
     * Mirror of updateCategorySearchCriteria: takes the new location checks and the category
     * adapter's current checks.
     */
    public void updateLocationSearchCriteria(ArrayList<Object> selectedLocations) {
        ArrayList<String> categoryList = (ArrayList<String>) (ArrayList<?>) mCategoryAdapter.getCheckedItems();
        ArrayList<Guesthouse> locationList = (ArrayList<Guesthouse>) (ArrayList<?>) selectedLocations;
        updateSearchCriteria(categoryList, locationList);
    }

    /**
     * Rebuilds the shown results from accommAvailabilityRes. No checks at all shows the full list;
     * one kind checked shows its matches; both kinds checked shows availabilities matching at
     * least one category and at least one location. Any earlier room choice is dropped first.
     */
    public void updateSearchCriteria(ArrayList<String> selectedCategories, ArrayList<Guesthouse> selectedLocations) {
        mAvailabilityAdapter.selAccommId(null);
        if(accommAvailabilityRes!=null && accommAvailabilityRes.getAccommAvailabilities()!=null && accommAvailabilityRes.getAccommAvailabilities().size()>0) {
            if ((selectedCategories != null && selectedCategories.size() == 0) && (selectedLocations != null && selectedLocations.size() == 0)) {
                // The updatelist arguments are parsed from the form: days, room count and the two
                // rooms' extra mattresses added together.
                mAvailabilityAdapter.updatelist(accommAvailabilityRes.getAccommAvailabilities(), Integer.parseInt(tvNumDays.getText().toString()), Integer.parseInt(tvNoRooms.getText().toString()), Integer.parseInt(tvExtraMattress1.getText().toString()) + Integer.parseInt(tvExtraMattress2.getText().toString()), true);
            } else if (selectedCategories != null && selectedLocations != null) {
                ArrayList<AccommAvailability> accommAvailabilities = accommAvailabilityRes.getAccommAvailabilities();

                ArrayList<AccommAvailability> filteredByCategory = new ArrayList<>();
                ArrayList<AccommAvailability> filteredByLocation = new ArrayList<>();
                ArrayList<AccommAvailability> finalFilteredList = new ArrayList<>();

                // A category matches when getAcStatus equals it ignoring case, a location when the
                // guesthouse ids match ignoring case; the contains checks keep each availability
                // once even when it matches several ticked items.
                for (AccommAvailability availability : accommAvailabilities) {
                    for (String category : selectedCategories) {
                        if (availability.getAcStatus().equalsIgnoreCase(category) && !filteredByCategory.contains(availability))
                            filteredByCategory.add(availability);
                    }
                    for (Guesthouse guesthouse : selectedLocations) {
                        if (availability.getGuesthouseId().equalsIgnoreCase(guesthouse.getGuesthouseId()) && !filteredByLocation.contains(availability))
                            filteredByLocation.add(availability);
                    }
                }

                ArrayList<AccommAvailability> listToDisplay = new ArrayList<>();
                // With both filters active the result is the intersection, kept in
                // filteredByCategory order: an item matching a ticked category but no ticked
                // location is dropped.
                if (selectedCategories.size() > 0 && selectedLocations.size() > 0) {
                    for (AccommAvailability availability : filteredByCategory) {
                        if (filteredByLocation.contains(availability)) {
                            finalFilteredList.add(availability);
                        }
                    }
                    listToDisplay.addAll(finalFilteredList);

                } else if (selectedCategories.size() > 0) {
                    listToDisplay.addAll(filteredByCategory);
                } else if (selectedLocations.size() > 0) {
                    listToDisplay.addAll(filteredByLocation);
                }

                mAvailabilityAdapter.updatelist(listToDisplay, Integer.parseInt(tvNumDays.getText().toString()), Integer.parseInt(tvNoRooms.getText().toString()), Integer.parseInt(tvExtraMattress1.getText().toString()) + Integer.parseInt(tvExtraMattress2.getText().toString()), true);
            }
            // The empty message follows the adapter's count after filtering, so a filter with no
            // matches shows it even though the unfiltered search had rooms.
            if (mAvailabilityAdapter.getItemCount() > 0)
                tvRommsNotAvailable.setVisibility(View.GONE);
            else
                tvRommsNotAvailable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Computes the checkout date once date, days and slot are all set. checkinDate and checkinTime
     * are joined with a space and parsed as "dd-MMM-yyyy hh:mm a" in the device locale, so both
     * must use that locale's month and AM/PM text. On a parse failure nothing is changed.
     */
    private void setCheckOutTime() {
        if (selDate != null && availability != null && !tvDate.getText().toString().isEmpty() && !tvNumDays.getText().toString().isEmpty() && !tvSlot.getText().toString().isEmpty()) {
            String selectedDate = checkinDate +"&"+checkinTime;
            selectedDate = selectedDate.replace("&"," ");
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
            Date reqDate = null;
            try { reqDate = inputFormat.parse(selectedDate); }
            catch (ParseException e) { e.printStackTrace(); return; }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(reqDate);
            // The days are added and then one extra hour, but only the date is kept: a 2-day stay
            // starting 10:00 AM checks out two calendar days later, while one starting 11:30 PM
            // rolls past midnight and shows three days later.
            calendar.add(Calendar.DATE, Integer.parseInt(tvNumDays.getText().toString()));
            calendar.add(Calendar.HOUR_OF_DAY, 1);

            formattedDateTime=CalendarUtils.getFormattedDate(calendar.getTime(),"dd-MMM-yyyy");
            // The tag holds the checkout date in the same format as the from date of the request,
            // because formRoomReq and formDormitoryReq send the tag as the to date.
            if(isPoojaEdit)
                tvCheckout.setTag(CalendarUtils.getFormattedDate(calendar.getTime(),"yyyy-MM-dd"));
            else
                tvCheckout.setTag(CalendarUtils.getFormattedDate(calendar.getTime(),"dd-MM-yyyy"));

            // The displayed checkout time is the check-in time itself, not the time shifted by the
            // extra hour.
            tvCheckout.setText("Your Check-out Date & Time is " + formattedDateTime + " & " + checkinTime);
            // During the edit restore the popup is skipped, so saved values are not questioned as
            // they load.
            if(isDataLoaded)
               showCheckoutAlert();

        }
    }

    private void showCalender(DarshanAvail availability) {
        // Reset so pressing Ok without touching a day keeps the previous date.
        newDate = null;
        LinearLayout calendarLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custum_calender_view, null);
        TextView tvCancel = calendarLayout.findViewById(R.id.tvCancel);
        TextView tvOk = calendarLayout.findViewById(R.id.tvOk);
        cv = calendarLayout.findViewById(R.id.calendar_view);
        cv.setData(availability);
        cv.updateCalendar();
        // The calendar's day callback only records the pick; nothing in the form changes until Ok.
        cv.setEventHandler(new CalendarView.EventHandler() {
            @Override
            public void onDayLongPress(Date date) {
                AccommadationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        newDate = date;

                    }
                });
            }
        });

        cv.setMonthChangeHandler(new CalendarView.MonthChangeHandler() {
            @Override
            public void onMonthChnage(Date date) {
                AccommadationActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        CalendarUtils.getFormattedDate(date);

                    }
                });
            }
        });
        customDialogcv = new CustomDialog(this, calendarLayout);

        customDialogcv.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogcv.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new date invalidates the slot (today uses a different slot list) and the
                // checkout, so both are cleared. Because tvSlot is now empty, setCheckOutTime's
                // guard fails, and the checkout is recomputed only once a slot is picked.
                if (newDate != null) {
                    selDate = newDate;
                    tvDate.setText(CalendarUtils.getFormattedDate(selDate, "dd-MMM-yyyy"));
                    checkinDate=tvDate.getText().toString();
                    tvSlot.setText("");
                    tvCheckout.setText("");
                    hideAvailability();
                    setCheckOutTime();
                }
                customDialogcv.dismiss();
            }
        });
    }

    /**
     * Generic numeric picker: the chosen value is written into textView, then the rest of the form
     * is adjusted according to which view it was. Cancel leaves the view unchanged.
     */
    public void showNumberPicker(String type, int minRange, int maxRange, final TextView textView) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.number_picker_dialog, null);
        dialog.setTitle(type);
        dialog.setView(dialogView);
        final NumberPicker numberPicker = (NumberPicker) dialogView.findViewById(R.id.dialog_number_picker);
        numberPicker.setMaxValue(maxRange);
        numberPicker.setMinValue(minRange);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        dialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(String.valueOf(numberPicker.getValue()));

                // Choosing 1 room hides room 2 and zeroes its counts and mattresses so they are
                // not sent; choosing 2 shows both rooms.
                if (textView.getId() == tvNoRooms.getId()) {
                    if (numberPicker.getValue() == 1) {
                        llRoom1.setVisibility(View.VISIBLE);
                        llRoom2.setVisibility(View.GONE);
                        tvMaleCount2.setText("0");
                        tvFemaleCount2.setText("0");
                        tvChildCount2.setText("0");
                        tvExtraMattress2.setText("0");
                    } else if (numberPicker.getValue() == 2) {
                        llRoom1.setVisibility(View.VISIBLE);
                        llRoom2.setVisibility(View.VISIBLE);
                    }
                }
                if (textView.getId() == tvNumDays.getId()) {
                    setCheckOutTime();
                }
                // After a room 1 count changes, children are capped at the adult total: 2 adults
                // with 3 children drops the children to 2. Companion genders and relations are
                // then cleared, and the row count is resized to the new adult total.
                if (textView.getId() == tvMaleCount1.getId() || textView.getId() == tvFemaleCount1.getId() || textView.getId() == tvChildCount1.getId()) {
                    if (Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()) < Integer.parseInt(tvChildCount1.getText().toString())) {
                        tvChildCount1.setText(String.valueOf(Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString())));
                        Snackbar.make(findViewById(R.id.llDarshan), R.string.NoOfChild, Snackbar.LENGTH_SHORT).show();
                    }
                    int primarySize = Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString());
                  resetSecondaryPilgrims(accomPilAdapter);
                   manageSecondaryPilView(primarySize, accomPilAdapter);
                }
                // In room 2 every adult is a companion row, so the details section is hidden and
                // the list emptied when the adult total drops to 0.
                if (textView.getId() == tvMaleCount2.getId() || textView.getId() == tvFemaleCount2.getId() || textView.getId() == tvChildCount2.getId()) {
                    int primarySize = Integer.parseInt(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString());
                    resetSecondaryPilgrims(accomPilAdapter2);
                    if(primarySize>0) {
                        llDevoteeDetails2.setVisibility(View.VISIBLE);
                        manageSecondaryPilView(primarySize, accomPilAdapter2);
                    }
                    else {
                        llDevoteeDetails2.setVisibility(View.GONE);
                        manageSecondaryPilView(0, accomPilAdapter2);

                    }
                }
                // For this type id the mattresses follow the adults: each adult above 3 needs one,
                // so 5 adults set the room's mattresses to 2 and 3 or fewer set 0. A manual
                // mattress pick is overwritten on the next count change.
                if(selAccommType.getAccomTypeId().equalsIgnoreCase("10001")) {
                    if (textView.getId() == tvMaleCount1.getId() || textView.getId() == tvFemaleCount1.getId() || textView.getId() == tvChildCount1.getId()) {
                        int count  = Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString());
                        if(count>3){
                            tvExtraMattress1.setText( String.valueOf(count-3));
                        }
                        else
                            tvExtraMattress1.setText( "0");
                    }
                    if (textView.getId() == tvMaleCount2.getId() || textView.getId() == tvFemaleCount2.getId() || textView.getId() == tvChildCount2.getId()) {
                        int count  = Integer.parseInt(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString());
                        if(count>3){
                            tvExtraMattress2.setText( String.valueOf(count-3));
                        }
                        else
                            tvExtraMattress2.setText( "0");
                    }
                }

                // Any change to a count, room number or day count invalidates the shown results.
                hideAvailability();
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Request pattern shared by the call methods: CommonBL starts the request and the reply
     * arrives in dataRetreived; a false return is treated as no connectivity and only shows a
     * Snackbar.
     */
    private void callAccommTypes() {
        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.getAccommTypes();
        if (isRequested)
            showLoader();
        else
            showNoInternet();
    }
    private void callRelationTypes() {
        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.getRelationTypes();
        if (isRequested)
            showLoader();
        else
            showNoInternet();
    }

    /**
     * The availability limits (days, rooms, slots) are fetched per type with the stored user
     * token.
     */
    private void callAccommAvail(AccommType accType) {
        String token = this.sPref.getPrefValue("userToken");
        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.getAccommAvail(accType.getAccomTypeId(), token);
        if (isRequested)
            showLoader();
        else
            showNoInternet();
    }

    private void callGuestHouseList() {
        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.getGuesthouseList();
        if (isRequested)  showLoader();
        else  showNoInternet();
    }
    /**
     * Runs the actual room search; besides the form values it sends the stored userId and token.
     */
    private void callAccommAvailability(String date, String accomTypeId, String slotName, String roomCotCount, int numPersons, int noOfMale, int noOfFemale,String slotId) {

        String token = sPref.getPrefValue("userToken");
        String userId = sPref.getPrefValue("userId");

        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.getAccommAvailability(date, accomTypeId, slotName, roomCotCount, numPersons, noOfMale, noOfFemale, userId, token,slotId);
        if (isRequested) showLoader();
        else showNoInternet();
    }

    private void callRecentPooja(String accomTypeId, String date, String noOfDays) {
        String token = sPref.getPrefValue("userToken");
        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.getRecentPooja(token, accomTypeId, date, noOfDays);
        if (isRequested) showLoader();
        else showNoInternet();
    }
    /**
     * The list overload carries one entry per room from formRoomReq; the single-object overload
     * below carries formDormitoryReq's entry.
     */
    private void callAddToWishList(ArrayList<Accommodation> data) {
        String token = this.sPref.getPrefValue("userToken");

        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.addToWishListAccomm(token, data);
        if (isRequested) showLoader();
        else showNoInternet();
    }
    private void callEditWishList(ArrayList<Accommodation> data) {
        String token = this.sPref.getPrefValue("userToken");

        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.EditWishListAccomm(token, data);
        if (isRequested) showLoader();
        else showNoInternet();
    }

    private void callAddToWishList(Accommodation data) {
        String token = this.sPref.getPrefValue("userToken");

        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.addToWishListAccomm(token, data);
        if (isRequested) showLoader();
        else showNoInternet();
    }
    private void callEditWishList(Accommodation data) {
        String token = this.sPref.getPrefValue("userToken");

        CommonBL bl = new CommonBL(this, this);
        boolean isRequested = bl.EditWishListAccomm(token, data);
        if (isRequested) showLoader();
        else showNoInternet();
    }

    @Override
    public void dataRetreived(Response response) {
        // The loader is hidden on every reply, so when several requests are in flight the first
        // reply to arrive hides it.
        hideLoader();

        // Session expiry is read from the global Constants flag rather than from this response,
        // and it takes priority over every other branch.
        if (Constants.isSessionExpired && !isFinishing()) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(AccommadationActivity.this, LoginActivityNew.class));
            finish();
        } else if (response != null && !response.isError && response.method == ServiceMethods.Ws_AccommTypes) {
            if (response.data != null && response.data instanceof ArrayList) {
                this.accommTypes = (ArrayList<AccommType>) response.data;

                if (this.accommTypes != null && this.accommTypes.size() > 0) {
                    // Completes a type tap that arrived before the list was loaded.
                    if (tempTv != null)
                        showAccomTypes(this.accommTypes, tempTv);

                    if(isPoojaEdit && !isDataLoaded)
                    {
                        // In edit mode the saved type is found by id; if no type matches, the
                        // chain stops here and the form stays empty.
                        for(AccommType type : accommTypes){
                            if(type.getAccomTypeId().equalsIgnoreCase(accommodations.get(0).getAccomTypeId()))
                                this.selAccommType=type;
                        }
                        if(selAccommType!=null)
                            callAccommAvail(selAccommType);
                    }
                }
            }
        }

        else if (response != null && !response.isError && response.method == ServiceMethods.Ws_AccommAvail) {
            if (response.data != null && response.data instanceof DarshanAvail) {
                this.availability = (DarshanAvail) response.data;
                if (availability != null) {
                    // Inverts the server map of slot id to slot names: an id K listing names A and
                    // B yields A to K and B to K in slotNameToIdMap.
                    if (availability.getSlotIds() != null) {
                        slotNameToIdMap.clear();
                        for (Map.Entry<String, ArrayList<String>> entry : availability.getSlotIds().entrySet()) {
                            String key = entry.getKey();
                            for(String value : entry.getValue()) {
                                slotNameToIdMap.put(value, key);
                            }
                        }
                    }

                    if(isPoojaEdit && !isDataLoaded)
                    {
                        // The saved from date is yyyy-MM-dd, which is why edit-mode requests are
                        // built in that format too.
                        String checkDate = accommodations.get(0).getAccomFromDate();
                        selDate= CalendarUtils.getCalenderObj(checkDate,"yyyy-MM-dd").getTime();
                        int totalPersons1=0, totalPersons2=0, noOfRooms1 = 0, noOfRooms2 = 0;

                        Accommodation accommodation=accommodations.get(0);
                        totalPersons1=Integer.parseInt(accommodation.getNoOfPersons());
                        noOfRooms1=Integer.parseInt(accommodation.getRoomCotCount());
                        if(accommodations.size()>1) {
                            Accommodation accommodation2=accommodations.get(1);
                            totalPersons2=Integer.parseInt(accommodation2.getNoOfPersons());
                            noOfRooms2=Integer.parseInt(accommodation2.getRoomCotCount());
                        }
                        selectedSlotName = accommodations.get(0).getCheckInTimeSlot();
                        // Saved slots store only the name, so the id is looked up in the map just
                        // built and any square brackets are removed from its text before the
                        // search is sent.
                        selectedSlotId = slotNameToIdMap.get(selectedSlotName);
                        if (selectedSlotId != null) {
                            selectedSlotId = selectedSlotId.replaceAll("[\\[\\]]", "");
                        }
                        callAccommAvailability(CalendarUtils.getFormattedDate(selDate,"dd-MM-yyyy"),accommodations.get(0).getAccomTypeId(),
                                accommodations.get(0).getCheckInTimeSlot(),
                                accommodation.getNoOfDays(),
                                (totalPersons1+totalPersons2),
                                totalPersons1,totalPersons2,selectedSlotId);

                    }
                }
            }
        }
        else if (response != null && !response.isError && response.method == ServiceMethods.Ws_GuesthouseList) {
            if (response.data != null && response.data instanceof ArrayList) {
                // Stored only; the location filter list is filled from it on the next search
                // result.
                guesthouses = (ArrayList<Guesthouse>) response.data;

            }
        }
        else if (response != null && !response.isError && response.method == ServiceMethods.Ws_AccommAvailability) {
            if (response.data != null && response.data instanceof AccommAvailabilityRes) {
                this.accommAvailabilityRes = (AccommAvailabilityRes) response.data;

                if (accommAvailabilityRes != null && accommAvailabilityRes.getAccommAvailabilities() != null) {
                    // In edit mode the saved accommodation is preselected and loadData fills the
                    // form first, which matters because the updatelist calls below parse the day,
                    // room and count views that loadData sets.
                    if(isPoojaEdit && !isDataLoaded)
                    {
                        mAvailabilityAdapter.selAccommId(accommodations.get(0).getAccomId());
                        loadData(accommodations);
                    }
                    else
                        mAvailabilityAdapter.selAccommId(null);

                    // For this type id there are no refine filters; updatelist gets 1 as the room
                    // count and room 1's adult total in place of the mattress total, with the last
                    // flag false.
                    if(selAccommType.getAccomTypeId().equalsIgnoreCase("10002")) {
                        llRefineSearch.setVisibility(View.GONE);
                        mAvailabilityAdapter.updatelist(accommAvailabilityRes.getAccommAvailabilities(), Integer.parseInt(tvNumDays.getText().toString()), 1, Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()), false);
                    }
                    else {
                        llRefineSearch.setVisibility(View.VISIBLE);
                        if (accommAvailabilityRes.getAcCategories() != null && accommAvailabilityRes.getAcCategories().size() > 0)
                            mCategoryAdapter.updatelist(accommAvailabilityRes.getAcCategories());
                        if(guesthouses!=null && guesthouses.size()>0)
                            mLocationAdapter.updatelist(guesthouses);
                        mAvailabilityAdapter.updatelist(accommAvailabilityRes.getAccommAvailabilities(), Integer.parseInt(tvNumDays.getText().toString()), Integer.parseInt(tvNoRooms.getText().toString()), Integer.parseInt(tvExtraMattress1.getText().toString()) + Integer.parseInt(tvExtraMattress2.getText().toString()), true);
                    }

                        availability_recycler_view.setVisibility(View.VISIBLE);


                    if (mAvailabilityAdapter.getItemCount() > 0)
                        tvRommsNotAvailable.setVisibility(View.GONE);
                    else
                        tvRommsNotAvailable.setVisibility(View.VISIBLE);
                } else if(accommAvailabilityRes != null && !accommAvailabilityRes.getErrMsg().isEmpty() && !accommAvailabilityRes.getErrMsg().equalsIgnoreCase("null"))  {
                    showMsg(accommAvailabilityRes.getErrMsg());
                }
            }
        }

        else if (response != null && !response.isError && response.method == ServiceMethods.WS_PoojaAvailSlots) {
            if (response.data != null && response.data instanceof ArrayList) {
                ArrayList<PoojaAvailSlot> slots = (ArrayList<PoojaAvailSlot>) response.data;
                populateSlotsData(slots);
            }
        }
        else if (response != null && !response.isError && response.method == ServiceMethods.WS_DarshanAddToWishList) {
            if (response.data != null && response.data instanceof DarshanAddWishRes) {
                DarshanAddWishRes data = (DarshanAddWishRes) response.data;
                if (data != null) {
                    // A server error message shows as a Snackbar and keeps the form open; success
                    // shows an alert whose Ok closes this screen.
                    if (data.getErrorMsg() != null && !data.getErrorMsg().equalsIgnoreCase("null"))
                        Snackbar.make(findViewById(R.id.llDarshan), data.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    else
                        showAlert(R.string.addedToWish,false);
                }
            }
        }else if (response != null && !response.isError && response.method == ServiceMethods.WS_EditDarshanWishList) {
            if (response.data != null && response.data instanceof DarshanAddWishRes) {
                DarshanAddWishRes data = (DarshanAddWishRes) response.data;
                if (data != null) {
                    if (data.getErrorMsg() != null && !data.getErrorMsg().equalsIgnoreCase("null"))
                        Snackbar.make(findViewById(R.id.llDarshan), data.getErrorMsg(), Snackbar.LENGTH_SHORT).show();
                    else
                        showAlert(R.string.editedToWish,true);
                }
            }
        }

        else if (response != null && !response.isError && response.method == ServiceMethods.Ws_RelationTypes) {
            if (response.data != null && response.data instanceof ArrayList) {
                this.relationTypes = (ArrayList<RelationType>) response.data;
            }
        }
    }

    /**
     * Checking isShown keeps overlapping requests from stacking several loader dialogs.
     */
    private void showLoader() {
        if (viewDialog != null)
            if (!viewDialog.isShown())
                viewDialog.showDialog();
    }

    private void hideLoader() {
        if (viewDialog != null)
            if (viewDialog.isShown())
                viewDialog.hideDialog();
    }
    /**
     * Opens today's slot list from availability, or reports that there are no slots when that list
     * is empty.
     */
    private void populateSlotsData(ArrayList<PoojaAvailSlot> slots) {
        if (availability != null && availability.currentSlotName.size() > 0)
            showSlots(availability.currentSlotName, tvSlot);
        else
            Snackbar.make(findViewById(R.id.llDarshan), R.string.NoSlots, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Returns null for a name that is not in the map, for example before availability has loaded.
     */
    private String getSlotIdBySlotName(String slotName) {
        return slotNameToIdMap.get(slotName);
    }

    private void showSlots(ArrayList<String> slots, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ChooseSlot);
        int selIndex = -1;

        // The tag is set only after a first pick, so the previous choice is checked only from then
        // on; indexOf returns -1 when the text is not in this list, leaving nothing checked.
        if (textView.getTag() != null)
            selIndex = slots.indexOf(textView.getText());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(slots);

        builder.setSingleChoiceItems(arrayAdapter, selIndex, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                selectedSlotName = arrayAdapter.getItem(which);
                // Stores the raw id from the map; validateSearchData looks it up again and strips
                // brackets before searching.
                selectedSlotId = slotNameToIdMap.get(selectedSlotName);
                textView.setText(arrayAdapter.getItem(which));
                selectedSlotIndex=which;
                String fullString = tvSlot.getText().toString();
                // Slot text is expected as "start - end", and the check-in time is the start:
                // "10:00 AM - 12:00 PM" gives "10:00 AM", which setCheckOutTime parses with hh:mm
                // a. Text without the separator is used whole.
                String[] parts = fullString.split(" - "); // Separate the two time parts
                String form_time = parts[0].trim();
                checkinTime=form_time;
                textView.setTag(which);
                setCheckOutTime();
                hideAvailability();
                dialog.cancel();
            }
        });
        builder.show();
    }
    /**
     * Same picker as showSlots, used for slot lists of dates other than today.
     */
    private void showAdvancedSlots(ArrayList<String> slots, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.ChooseSlot);
        int selIndex = -1;

        if (textView.getTag() != null)
            selIndex = slots.indexOf(textView.getText());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(slots);

        builder.setSingleChoiceItems(arrayAdapter, selIndex, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                selectedSlotName = arrayAdapter.getItem(which);
                selectedSlotId = slotNameToIdMap.get(selectedSlotName);
                textView.setText(arrayAdapter.getItem(which));
                selectedSlotIndex=which;
                String fullString = tvSlot.getText().toString();
                String[] parts = fullString.split(" - "); // Separate the two time parts
                String form_time = parts[0].trim();
                checkinTime=form_time;
                textView.setTag(which);
                setCheckOutTime();
                hideAvailability();
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void showAccomTypes(ArrayList<AccommType> accommTypes, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select);
        int selIndex = -1;
        // The tag holds the selected AccommType itself, so reopening the picker checks it through
        // indexOf.
        if (textView.getTag() != null)
            selIndex = accommTypes.indexOf((AccommType) textView.getTag());

        final ArrayAdapter<AccommType> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(accommTypes);


        builder.setSingleChoiceItems(arrayAdapter, selIndex, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Picking a type resets the whole form first; clearFields also reloads the primary
                // devotee and its count.
                clearFields();
                selAccommType = arrayAdapter.getItem(which);
                tvType.setText(selAccommType.getAccomTypeName());
                tvType.setTag(selAccommType);

                selDate=null;
                tvDate.setText("");
                tvSlot.setText("");
                tvNoRooms.setText("");
                tvNumDays.setText("");
                hideAvailability();

                // For this type id there is a single combined group: room 1 is shown with
                // children, the room and mattress pickers are hidden, the cap is 9, and all
                // companions are dropped. The counts are zeroed before loadPrimaryDevotee puts the
                // primary's 1 back.
                if (selAccommType.getAccomTypeId().equalsIgnoreCase("10002")) {
                    clearSecondaryPilgrimsOnTypeChange();
                    tvMaleCount1.setText("0");
                    tvFemaleCount1.setText("0");
                    tvChildCount1.setText("0");
                    tvMaleCount2.setText("0");
                    tvFemaleCount2.setText("0");
                    tvChildCount2.setText("0");
                    tvaccom_note.setText(Html.fromHtml(String.format(getString(R.string.accom_dor_note_point))));
                    llRoom1.setVisibility(View.VISIBLE);
                    llRoom2.setVisibility(View.GONE);
                    llDevoteeDetails2.setVisibility(View.GONE);
                    tvNoPersonTitle.setText(R.string.NumberofPersons);
                    tvchildtext.setVisibility(View.VISIBLE);
                    tvChildCount1.setVisibility(View.VISIBLE);

                    llNoRooms.setVisibility(View.GONE);
                    llExtraMattress.setVisibility(View.GONE);
                    maxNoPersons = 9;
                    tvNoOfPersonesNote.setText(R.string.NoOfPersonesNote1);
                    loadPrimaryDevotee();
                } else {
                    tvaccom_note.setText(Html.fromHtml(String.format(getString(R.string.accom_note_point))));
                    llRoom1.setVisibility(View.GONE);
                    llRoom2.setVisibility(View.GONE);
                    tvNoPersonTitle.setText(R.string.NumberofPersons1);
                    tvchildtext.setVisibility(View.GONE);
                    tvChildCount1.setVisibility(View.GONE);
                    llNoRooms.setVisibility(View.VISIBLE);
                    llExtraMattress.setVisibility(View.VISIBLE);
                    maxNoPersons = 5;
                    tvNoOfPersonesNote.setText(R.string.NoOfPersonesNote);
                }
                // Availability limits are reloaded for every type change, since days, rooms and
                // slots differ by type.
                callAccommAvail(selAccommType);
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void clearFields() {
        // The type survives a clear in edit mode, because it cannot be picked again there.
        if(!isPoojaEdit)
        tvType.setText("");
        tvDate.setText("");
        tvSlot.setText("");
        tvCheckout.setText("");
        tvNumDays.setText("");
        tvNoRooms.setText("");
        llRoom1.setVisibility(View.GONE);
        llRoom2.setVisibility(View.GONE);
        tvMaleCount1.setText("0");
        tvFemaleCount1.setText("0");
        tvChildCount1.setText("0");
        tvMaleCount2.setText("0");
        tvFemaleCount2.setText("0");
        tvChildCount2.setText("0");
        tvExtraMattress1.setText("0");
        tvExtraMattress2.setText("0");
        hideAvailability();

        loadPrimaryDevotee();

        // Clearing hid both room sections, so in edit mode the type-specific layout is restored
        // here, since the type picker will not run again.
        if(isPoojaEdit) {
            if (selAccommType.getAccomTypeId().equalsIgnoreCase("10002")) {
                tvaccom_note.setText(Html.fromHtml(String.format(getString(R.string.accom_dor_note_point))));
                llRoom1.setVisibility(View.VISIBLE);
                llRoom2.setVisibility(View.GONE);
                tvNoPersonTitle.setText(R.string.NumberofPersons);
                tvchildtext.setVisibility(View.VISIBLE);
                tvChildCount1.setVisibility(View.VISIBLE);
                llNoRooms.setVisibility(View.GONE);
                llExtraMattress.setVisibility(View.GONE);
                maxNoPersons = 9;
            }
            else {
                llRoom1.setVisibility(View.GONE);
                llRoom2.setVisibility(View.GONE);
                tvNoPersonTitle.setText(R.string.NumberofPersons1);
                llNoRooms.setVisibility(View.VISIBLE);
                llExtraMattress.setVisibility(View.VISIBLE);
                maxNoPersons = 5;
            }
        }
    }

    /**
     * Hides the result list and filters and empties the adapter; selections in the filter adapters
     * are not touched.
     */
    private void hideAvailability() {
        llRefineSearch.setVisibility(View.GONE);
        availability_recycler_view.setVisibility(View.GONE);
        mAvailabilityAdapter.clearList();
    }

    /**
     * Checks the form in a fixed order, keeps only the first error, and searches when everything
     * passes and a profile address is stored. The counts are parsed first, so the count views must
     * hold digits.
     */
    private void validateSearchData() {
        String error = null;
        int maleCount1 = Integer.parseInt(tvMaleCount1.getText().toString());
        int femaleCount1 = Integer.parseInt(tvFemaleCount1.getText().toString());
        int childCount1 = Integer.parseInt(tvChildCount1.getText().toString());

        int maleCount2 = Integer.parseInt(tvMaleCount2.getText().toString());
        int femaleCount2 = Integer.parseInt(tvFemaleCount2.getText().toString());
        int childCount2 = Integer.parseInt(tvChildCount2.getText().toString());

        String name = etName.getText().toString();
        String age = etAge.getText().toString();
        String gender = tvGender.getText().toString();
        String photoIDProof = tvPhotoIDProof.getText().toString();
        String idProofValid=null;
        // The ID number pattern comes from the adult or the under-18 list according to the entered
        // age, using idProofTypeSel, which loadPrimaryDevotee sets whenever it fills the ID proof
        // text.
        if(!age.isEmpty() && !photoIDProof.isEmpty()) {
            if (Integer.parseInt(age) >= 18) {
                idProofValid = idProofTypes.get(idProofTypeSel).getValid();
            } else {
                idProofValid = idProofTypes12.get(idProofTypeSel).getValid();
            }
        }
        String idCardNumber = etIDCardNumber.getText().toString();
        // The primary devotee's gender is counted separately because the primary is not in the
        // room 1 adapter list; these values seed the room 1 gender tally.
        boolean genderMatches = tvGender.getText().toString().equalsIgnoreCase("Male");
        int selfMale = (genderMatches ? 1 : 0);

        genderMatches = tvGender.getText().toString().equalsIgnoreCase("Female");
        int selfFemale = (genderMatches ? 1 : 0);

        String savedAddress1 = sPref.getPrefValue("address1");
        // Order of checks: type, days, date, slot, rooms, then room 1 adults when the room picker
        // shows (the primary plus at least one more adult is needed, so 1 male and 0 females
        // fails), then the primary's fields, room 2, and finally room 1 when the room picker is
        // hidden.
        if(tvType.getText().toString().isEmpty())
            error = getString(R.string.accomTypeHint);
        else if (tvNumDays.getText().toString().isEmpty())
            error = getString(R.string.selNumDays);
        else if (tvDate.getText().toString().isEmpty())
            error = getString(R.string.AccommdateSel);
        else if (tvSlot.getText().toString().isEmpty())
            error = getString(R.string.slotSel);
        else if (tvNoRooms.isShown() && tvNoRooms.getText().toString().isEmpty())
            error = getString(R.string.selNumberOfRooms);
        else if(tvNoRooms.isShown() && llRoom1.isShown() && ((Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()))==0     && Integer.parseInt(tvChildCount1.getText().toString())>0))
            error = getString(R.string.OnlyChildHint1);
        else if(tvNoRooms.isShown() && llRoom1.isShown() && ((Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()))==0))
            error = getString(R.string.SelAdult1);
        else if(tvNoRooms.isShown() && llRoom1.isShown() && ((Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()))<2))
            error = getString(R.string.SelAdultmin1);
        else if (name.isEmpty())
            error = getString(R.string.nameEnter);
        else if (age.isEmpty())
            error = getString(R.string.ageEnter);
        else if (Integer.parseInt(age) < 10 || Integer.parseInt(age)>100)
            error = getString(R.string.ageHint);
        else if (gender.isEmpty())
            error = getString(R.string.genderSel);
        else if (gender.equals(getString(R.string.Male)) && maleCount1 == 0)
            error = getString(R.string.addMale);
        else if (gender.equals(getString(R.string.Female)) && femaleCount1 == 0)
            error = getString(R.string.addFemale);
        else if (photoIDProof.isEmpty())
            error = getString(R.string.IdTypeSel);
        else if (idCardNumber.isEmpty())
            error = getString(R.string.IdCardNumHint);
        else if (!StringUtils.isValidInput(idProofValid,idCardNumber))
            error = getString(R.string.IdCardNumHint);
        else if(tvNoRooms.isShown() && llRoom2.isShown() && ((Integer.parseInt(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString()))==0     && Integer.parseInt(tvChildCount2.getText().toString())>0))
            error = getString(R.string.OnlyChildHint2);
        else if(tvNoRooms.isShown() && llRoom2.isShown() && ((Integer.parseInt(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString()))==0))
            error = getString(R.string.SelAdult2);
        else if(tvNoRooms.isShown() && llRoom2.isShown() && ((Integer.parseInt(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString()))<2))
            error = getString(R.string.SelAdultmin2);
        else if(!tvNoRooms.isShown() && llRoom1.isShown() && ((Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()))==0     && Integer.parseInt(tvChildCount1.getText().toString())>0))
            error = getString(R.string.OnlyChildHint);
        else if(!tvNoRooms.isShown() && llRoom1.isShown() && ((Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString()))==0))
            error = getString(R.string.SelAdult);

        // Companion rows are checked only after every form check passes; room 2 starts its tally
        // at zero since it has no primary devotee.
        if(error == null && accomPilAdapter.getPilList()!=null) {
            error = validateSecondaryPil(accomPilAdapter.getPilList(),  selfMale, selfFemale, maleCount1, femaleCount1, "Room 1");
        }
        if(error == null && tvNoRooms.isShown() && llRoom2.isShown() && accomPilAdapter2.getPilList()!=null) {
            error = validateSecondaryPil(accomPilAdapter2.getPilList(), 0, 0, maleCount2, femaleCount2, "Room 2");
        }
        // The same ID number used twice anywhere in the booking blocks the search.
        if(error == null && checkProofIds())
            error = getString(R.string.duplicateIds);

        // The slot id is looked up again from the chosen name on every search, so it always
        // matches the current slot text.
        selectedSlotId = slotNameToIdMap.get(selectedSlotName);
        if (selectedSlotId != null) {
            selectedSlotId = selectedSlotId.replaceAll("[\\[\\]]", "");
        }

        if (error != null)
            Snackbar.make(findViewById(R.id.llDarshan), error, Snackbar.LENGTH_SHORT).show();
        else if (savedAddress1 != null && !savedAddress1.trim().isEmpty() && savedAddress1.length() > 0 && !savedAddress1.equalsIgnoreCase("null")) {
            int noOfPersons1 = Integer.parseInt(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString());
            int noOfPersons2 = Integer.parseInt(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString());
            tvRommsNotAvailable.setVisibility(View.GONE);
            // Person totals count adults only; children are not part of noOfPersons.
            callAccommAvailability(CalendarUtils.getFormattedDate(selDate, "dd-MM-yyyy"), selAccommType.getAccomTypeId(), tvSlot.getText().toString(), tvNumDays.getText().toString(), noOfPersons1+noOfPersons2, noOfPersons1, noOfPersons2,selectedSlotId);
        } else
            showUpdateAddressAlert();
    }

    /**
     * Builds one Accommodation per room with RoomCotCount "1", prices each as (room price +
     * mattress charge × mattresses) × days, and sends the list to add or edit. Room 1 carries the
     * primary devotee and its companions; room 2 carries only its adapter list.
     */
    private void formRoomReq(AccommAvailability accommAvail) {
        if (accommAvail != null) {
            ArrayList<Accommodation> accommodations = new ArrayList<>();

            for(int i = 0; i<Integer.parseInt(tvNoRooms.getText().toString()); i++) {
                Accommodation accommodation = new Accommodation();
                if(isPoojaEdit)
                    accommodation.setAccomFromDate(CalendarUtils.getFormattedDate(selDate, "yyyy-MM-dd"));
                else
                    accommodation.setAccomFromDate(CalendarUtils.getFormattedDate(selDate, "dd-MM-yyyy"));

                accommodation.setAccomTypeId(selAccommType.getAccomTypeId());
                accommodation.setAccomId(accommAvail.getAccomId());
                accommodation.setAccomCode(accommAvail.getAccomCode());
                accommodation.setNoOfDays(tvNumDays.getText().toString());
                accommodation.setCheckInTimeSlot(tvSlot.getText().toString());
                // The checkout time slot field is given the check-in start time, the same time
                // shown in the checkout text.
                accommodation.setCheckoutTimeSlot(checkinTime);
                accommodation.setSlotId(selectedSlotId);

                if(i==0) {
                    accommodation.setNoOfPersons(String.valueOf(Integer.valueOf(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString())));
                    accommodation.setNoOfMale(tvMaleCount1.getText().toString());
                    accommodation.setNoOfFemale(tvFemaleCount1.getText().toString());
                    accommodation.setNoOfChilderns(tvChildCount1.getText().toString());
                    accommodation.setExtraMattressCount(tvExtraMattress1.getText().toString());
                    accommodation.setAccomBookingId(bookingId1);
                    // Worked example: price 1000, mattress charge 200, 1 mattress and 2 days give
                    // (1000 + 200 × 1) × 2 = 2400.
                    int amount= (Integer.parseInt(accommAvail.getAccomPrice())+   ( Integer.parseInt(accommAvail.getExtraMattressCharge()) * Integer.parseInt(tvExtraMattress1.getText().toString())  ) )* Integer.parseInt(tvNumDays.getText().toString());

                    DarshanBookingPilgrim darshanBookingPilgrim = new DarshanBookingPilgrim();
                    // The primary devotee is rebuilt from stored profile values on every request,
                    // not from the form fields, which loadPrimaryDevotee fills from the same
                    // values and keeps disabled.
                    darshanBookingPilgrim.setUserName(sPref.getPrefValue("firstName"));
                    darshanBookingPilgrim.setUserLastName(sPref.getPrefValue("lastName"));
                    darshanBookingPilgrim.setPiligrimAge(sPref.getPrefValue("age"));
                    darshanBookingPilgrim.setPiligrimGender(sPref.getPrefValue("gender"));
                    darshanBookingPilgrim.setRelation("self");
                    darshanBookingPilgrim.setUserAddr(sPref.getPrefValue("address1"));
                    darshanBookingPilgrim.setUserAddr2(sPref.getPrefValue("address2"));
                    darshanBookingPilgrim.setUserEmail(sPref.getPrefValue("email"));
                    darshanBookingPilgrim.setUserMobile(sPref.getPrefValue("mobile"));

                    String idType = null, idParam = null;
                    darshanBookingPilgrim.setIdProofTypeName(tvPhotoIDProof.getText().toString());
                    darshanBookingPilgrim.setIdProofNumber(etIDCardNumber.getText().toString());
                    // The ID key and parameter come from the adult or under-18 list according to
                    // the stored age; with no stored age both stay null.
                    if (!sPref.getPrefValue("age").isEmpty()) {
                        if (Integer.parseInt(sPref.getPrefValue("age")) >= 18) {
                            idType = idProofTypes.get(idProofTypeSel).getIdKey();
                            idParam = idProofTypes.get(idProofTypeSel).getParam();
                        } else {
                            idType = idProofTypes12.get(idProofTypeSel).getIdKey();
                            idParam = idProofTypes12.get(idProofTypeSel).getParam();
                        }
                    }
                    darshanBookingPilgrim.setPiligrimIdProofTypeId(idType);
                    darshanBookingPilgrim.setIdProofParam(idParam);

                    darshanBookingPilgrim.setMasterImage(null);
                    ArrayList<DarshanBookingPilgrim> pilgrims = new ArrayList<>();
                    pilgrims.add(darshanBookingPilgrim);
                    if(accomPilAdapter.getPilList()!=null)
                         pilgrims.addAll(accomPilAdapter.getPilList());
                    accommodation.setAccomPilgrimsList(pilgrims);
                    accommodation.setTicketTotalPrice(String.valueOf(amount));
                }
                else if(i==1)
                {
                    accommodation.setNoOfPersons(String.valueOf(Integer.valueOf(tvMaleCount2.getText().toString()) + Integer.parseInt(tvFemaleCount2.getText().toString())));
                    accommodation.setNoOfMale(tvMaleCount2.getText().toString());
                    accommodation.setNoOfFemale(tvFemaleCount2.getText().toString());
                    accommodation.setNoOfChilderns(tvChildCount2.getText().toString());
                    accommodation.setExtraMattressCount(tvExtraMattress2.getText().toString());
                    accommodation.setAccomBookingId(bookingId2);
                    int amount= (Integer.parseInt(accommAvail.getAccomPrice())+   ( Integer.parseInt(accommAvail.getExtraMattressCharge()) * Integer.parseInt(tvExtraMattress2.getText().toString())  ) )* Integer.parseInt(tvNumDays.getText().toString());

                    if(accomPilAdapter2.getPilList()!=null)
                        accommodation.setAccomPilgrimsList(accomPilAdapter2.getPilList());
                    accommodation.setTicketTotalPrice(String.valueOf(amount));
                }
                // The same constant channel and service ids are sent on every entry here and in
                // formDormitoryReq.
                accommodation.setChannelTypeId("100001");
                accommodation.setServiceTypeId("100002");
                accommodation.setAcStatus(accommAvail.getAcStatus());
                accommodation.setRoomCotCount("1");
                // The to date is the checkout tag, already formatted to match the from date for
                // the current mode.
                accommodation.setAccomToDate((String) tvCheckout.getTag());
                accommodations.add(accommodation);

            }

            if(!isPoojaEdit)
                callAddToWishList(accommodations);
            else
                callEditWishList(accommodations);

        }
    }

    /**
     * Builds a single entry covering every adult, with no mattresses, RoomCotCount equal to the
     * adult total and the user id attached, priced as price × adults × days: 150 × 3 × 2 = 900.
     */
    private void formDormitoryReq(AccommAvailability accommAvail) {
        if (accommAvail != null) {

                Accommodation accommodation = new Accommodation();
                accommodation.setAccomBookingId(bookingId1);
                if(isPoojaEdit)
                    accommodation.setAccomFromDate(CalendarUtils.getFormattedDate(selDate, "yyyy-MM-dd"));
                else
                    accommodation.setAccomFromDate(CalendarUtils.getFormattedDate(selDate, "dd-MM-yyyy"));
                accommodation.setAccomTypeId(selAccommType.getAccomTypeId());
                accommodation.setAccomId(accommAvail.getAccomId());
                accommodation.setAccomCode(accommAvail.getAccomCode());
                accommodation.setNoOfDays(tvNumDays.getText().toString());
                accommodation.setCheckInTimeSlot(tvSlot.getText().toString());
                accommodation.setCheckoutTimeSlot(checkinTime);

                    accommodation.setNoOfPersons(String.valueOf(Integer.valueOf(tvMaleCount1.getText().toString()) + Integer.parseInt(tvFemaleCount1.getText().toString())));
                    accommodation.setNoOfMale(tvMaleCount1.getText().toString());
                    accommodation.setNoOfFemale(tvFemaleCount1.getText().toString());
                    accommodation.setNoOfChilderns(tvChildCount1.getText().toString());
                    accommodation.setExtraMattressCount("0");
                    accommodation.setTicketTotalPrice(String.valueOf(Integer.parseInt(accommAvail.getAccomPrice())*  Integer.parseInt(accommodation.getNoOfPersons())* Integer.parseInt(tvNumDays.getText().toString())));
                    accommodation.setChannelTypeId("100001");
                    accommodation.setServiceTypeId("100002");
                    accommodation.setAcStatus(accommAvail.getAcStatus());
                    accommodation.setUserId(sPref.getPrefValue("userId"));
                    accommodation.setRoomCotCount(accommodation.getNoOfPersons());
                    accommodation.setAccomToDate((String) tvCheckout.getTag());
                    accommodation.setSlotId(selectedSlotId);

                    DarshanBookingPilgrim darshanBookingPilgrim = new DarshanBookingPilgrim();
                    darshanBookingPilgrim.setUserName(sPref.getPrefValue("firstName"));
                    darshanBookingPilgrim.setUserLastName(sPref.getPrefValue("lastName"));
                    darshanBookingPilgrim.setPiligrimAge(sPref.getPrefValue("age"));
                    darshanBookingPilgrim.setPiligrimGender(sPref.getPrefValue("gender"));
                    darshanBookingPilgrim.setRelation("self");
                    darshanBookingPilgrim.setUserAddr(sPref.getPrefValue("address1"));
                    darshanBookingPilgrim.setUserAddr2(sPref.getPrefValue("address2"));
                    darshanBookingPilgrim.setUserEmail(sPref.getPrefValue("email"));
                    darshanBookingPilgrim.setUserMobile(sPref.getPrefValue("mobile"));

                    String idType = null, idParam = null;
                    darshanBookingPilgrim.setIdProofTypeName(tvPhotoIDProof.getText().toString());
                    darshanBookingPilgrim.setIdProofNumber(etIDCardNumber.getText().toString());
                    if (!sPref.getPrefValue("age").isEmpty()) {
                        if (Integer.parseInt(sPref.getPrefValue("age")) >= 18) {
                            idType = idProofTypes.get(idProofTypeSel).getIdKey();
                            idParam = idProofTypes.get(idProofTypeSel).getParam();
                        } else {
                            idType = idProofTypes12.get(idProofTypeSel).getIdKey();
                            idParam = idProofTypes12.get(idProofTypeSel).getParam();
                        }
                    }
                    darshanBookingPilgrim.setPiligrimIdProofTypeId(idType);
                    darshanBookingPilgrim.setIdProofParam(idParam);

                    darshanBookingPilgrim.setMasterImage(null);
                    ArrayList<DarshanBookingPilgrim> pilgrims = new ArrayList<>();
                    pilgrims.add(darshanBookingPilgrim);
                    if(accomPilAdapter.getPilList()!=null)
                        pilgrims.addAll(accomPilAdapter.getPilList());
                    accommodation.setAccomPilgrimsList(pilgrims);


            if(!isPoojaEdit) {
                callAddToWishList(accommodation);
            }
            else
                callEditWishList(accommodation);
        }
    }

    /**
     * Entry point for a chosen availability; it checks the address again before building, then
     * routes by type id to the single-entry or the per-room request.
     */
    public void validateInputData(AccommAvailability accommAvail) {
        String created_loc = sPref.getPrefValue("address1");

        if (created_loc != null && !created_loc.trim().isEmpty() && created_loc.length() > 0 && !created_loc.equalsIgnoreCase("null")) {
            if(selAccommType.getAccomTypeId().equalsIgnoreCase("10002"))
                formDormitoryReq(accommAvail);
            else
                formRoomReq(accommAvail);
        } else {
            showUpdateAddressAlert();
        }
    }

    /**
     * Restores the form from saved entries in edit mode. It relies on selAccommType and selDate
     * having been set by the earlier replies in dataRetreived, and on being called before the
     * result list is filled, which reads the values set here.
     */
    private void loadData(ArrayList<Accommodation> accommodations) {

            Accommodation accommodation=accommodations.get(0);

            if(accommodation.getAccomTypeId().equalsIgnoreCase("10002")) {
                tvaccom_note.setText(Html.fromHtml(String.format(getString(R.string.accom_dor_note_point))));
                llRoom1.setVisibility(View.VISIBLE);
                llRoom2.setVisibility(View.GONE);
                tvNoPersonTitle.setText(R.string.NumberofPersons);
                tvchildtext.setVisibility(View.VISIBLE);
                tvChildCount1.setVisibility(View.VISIBLE);
                llNoRooms.setVisibility(View.GONE);
                llExtraMattress.setVisibility(View.GONE);
                maxNoPersons = 9;
            }
            else {
                llRoom1.setVisibility(View.GONE);
                llRoom2.setVisibility(View.GONE);
                tvNoPersonTitle.setText(R.string.NumberofPersons1);
                llNoRooms.setVisibility(View.VISIBLE);
                llExtraMattress.setVisibility(View.VISIBLE);
                maxNoPersons = 5;
            }

            // setCheckOutTime runs while isDataLoaded is still false, so the checkout popup stays
            // hidden; isDataLoaded flips to true only at the end.
            tvType.setText(selAccommType.getAccomTypeName());
            tvNumDays.setText(accommodation.getNoOfDays());
            tvDate.setText(CalendarUtils.getFormattedDate(selDate, "dd-MMM-yyyy"));
            checkinDate=tvDate.getText().toString();
            tvSlot.setText(accommodation.getCheckInTimeSlot());
            checkinTime=tvSlot.getText().toString().split(" - ")[0].trim();
            // The room count is the number of saved entries: one entry means one room, two mean
            // two.
            tvNoRooms.setText(String.valueOf(accommodations.size()));
            setCheckOutTime();

            tvMaleCount1.setText(accommodation.getNoOfMale());
            tvFemaleCount1.setText(accommodation.getNoOfFemale());
            tvChildCount1.setText(accommodation.getNoOfChilderns());
            tvExtraMattress1.setText(accommodation.getExtraMattressCount());

            if(accommodations.size()==1) {
                llRoom1.setVisibility(View.VISIBLE);
                llRoom2.setVisibility(View.GONE);
            }
            else if(accommodations.size()==2) {
                llRoom1.setVisibility(View.VISIBLE);
                llRoom2.setVisibility(View.VISIBLE);
                accommodation=accommodations.get(1);
                tvMaleCount2.setText(accommodation.getNoOfMale());
                tvFemaleCount2.setText(accommodation.getNoOfFemale());
                tvChildCount2.setText(accommodation.getNoOfChilderns());
                tvExtraMattress2.setText(accommodation.getExtraMattressCount());

            }

            // Marks the restore as finished, so later replies no longer run the edit chain and
            // later checkout changes show the popup again.
            isDataLoaded=true;
    }

    /**
     * Cannot be dismissed without Ok, and Ok always closes the screen; RESULT_OK is set only when
     * finish is true.
     */
    private void showAlert(int msg,boolean finish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if(finish) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                }
                finish();
            }
        });

        builder.show();
    }
    private void showMsg(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Confirmation with Yes keeping the values and No clearing the days, date, slot and checkout
     * for a new pick.
     */
    private void showChceckOutTimeAlert(String title, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvNumDays.setText("");
                tvDate.setText("");
                tvSlot.setText("");
                tvCheckout.setText("");
            }
        });
        builder.show();
    }

    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llDarshan), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Clears the field whenever its whole text becomes a single space, so input cannot start with
     * a space.
     */
    private void editTextWatcher(final EditText et) {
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
     * Compresses at JPEG quality 100 and checks the size in whole megabytes; integer division
     * makes 1.9 MB count as 1 and pass, while 2.2 MB counts as 2 and fails.
     */
    private boolean getImageSize(Bitmap bitmap) {
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);
        byte[] bytes = blob.toByteArray();
        long sizeInMb = (bytes.length / (1024 * 1024));
        if (sizeInMb > 1)
            return false;
        else
            return true;
    }

    /**
     * Measures a content URI by counting its stream and a file URI by the file length; any other
     * scheme, or a read failure, leaves the size 0, which passes. The division is in double, so
     * 1.5 MB fails here.
     */
    private boolean getImageSize(Uri uri) {
        double fileSize = 0;
        String uriString = uri.getScheme();
        if (uriString.equals(ContentResolver.SCHEME_CONTENT)) {
            try {

                ContentResolver contentResolver = this.getContentResolver();
                InputStream fileInputStream = contentResolver.openInputStream(uri);
                if (fileInputStream != null) {
                    fileSize = Util.countBytes(fileInputStream);
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (uriString.equals(ContentResolver.SCHEME_FILE)) {
            String path = uri.getPath();
            File file = null;
            try {
                file = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file != null)
                fileSize = file.length();
        }
        fileSize = fileSize / (1024 * 1024);
        if (fileSize > 1)
            return false;
        else
            return true;
    }

    @Override
    public void onBackPressed() {
        alertDataLose(false);
    }

    /**
     * Asks before leaving. Leave always finishes this screen; with flag true it first broadcasts
     * "finish_wishList", then opens the wish list for a logged-in user or the login screen
     * otherwise. Stay on Page only dismisses.
     */
    private void alertDataLose(boolean flag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Warning));
        builder.setCancelable(false);
        builder.setMessage(R.string.WarningMsg);
        builder.setNegativeButton(
                R.string.Leave,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(flag) {
                            Intent intent = new Intent("finish_wishList");
                            sendBroadcast(intent);
                            if (sPref.getLogin()) {
                                startActivity(new Intent(AccommadationActivity.this, MyWishListActivity.class));
                            } else
                                startActivity(new Intent(AccommadationActivity.this, LoginActivityNew.class));

                        }
                        finish();
                    }
                });

        builder.setPositiveButton(R.string.StayOnPage,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();

    }
    /**
     * Custom popup asking the user to confirm the computed checkout; No clears days, date, slot
     * and checkout so they are picked again, while Yes keeps them.
     */
    public void showCheckoutAlert() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View customLayout = getLayoutInflater().inflate(R.layout.activity_info_alert, null);
        builder.setView(customLayout);
        builder.setCancelable(false);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The width is forced to match the screen after the dialog is shown, instead of taking the
        // custom layout's own width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHeading = customLayout.findViewById(R.id.tvHeading);
        String heading = "Message";
        tvHeading.setText(Html.fromHtml(String.format(heading)));

        TextView tvMessage = customLayout.findViewById(R.id.tvMess);
        // The message is the CheckoutPopup format filled with the checkout date and the check-in
        // time, rendered as HTML.
        String message = String.format(getString(R.string.CheckoutPopup), formattedDateTime+" & "+checkinTime);
        tvMessage.setText(Html.fromHtml(message));

        Button tvAccept = customLayout.findViewById(R.id.tvAccept);
        tvAccept.setText("Yes");
        tvAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                        alertDialog.dismiss();

            }

        });

        Button tvCancel = customLayout.findViewById(R.id.tvCancel);
        tvCancel.setText("No");
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvCancel.setTextColor(Color.parseColor("#ffffff"));
                tvCancel.setBackgroundColor(Color.parseColor("#ba4800"));
                alertDialog.dismiss();
                tvNumDays.setText("");
                tvDate.setText("");
                tvSlot.setText("");
                tvCheckout.setText("");

            }

        });
    }
    private void showUpdateAddressAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Message));
        builder.setCancelable(false);
        builder.setMessage(R.string.addressUpdateAlert);
        // Ok opens the profile screen without closing this one, and the next search reads the
        // address from preferences again.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AccommadationActivity.this, MyProfileActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Fills the disabled primary devotee fields from the stored profile, sets room 1's count for
     * the primary's gender and picks the first stored ID proof by a fixed priority.
     */
    private void loadPrimaryDevotee() {
        etName.setEnabled(false);
        etAge.setEnabled(false);
        etIDCardNumber.setEnabled(false);
        tvPhotoIDProof.setEnabled(false);

        etName.setText(sPref.getPrefValue("firstName"));
        etAge.setText(sPref.getPrefValue("age"));
        tvGender.setText(sPref.getPrefValue("gender"));
        // The second comparison ignores case, so it matches a stored "Female"; any other gender
        // value leaves the counts as they were.
        if(sPref.getPrefValue("gender").equalsIgnoreCase("Male")) {
            tvFemaleCount1.setText("0");
            tvMaleCount1.setText("1");
            tvChildCount1.setText("0");
        }
        else if(sPref.getPrefValue("gender").equalsIgnoreCase("FeMale")) {
            tvFemaleCount1.setText("1");
            tvMaleCount1.setText("0");
            tvChildCount1.setText("0");
        }

        String idProofNo = "";
        // Under 18 counts as a child and selects the idProofTypes12 list; an empty stored age
        // counts as an adult.
        boolean child = (sPref.getPrefValue("age").isEmpty() ? false : (Integer.parseInt(sPref.getPrefValue("age")) >= 18 ? false : true));
        // The first stored ID that is not the literal text "null" wins. The indices point into the
        // list chosen by age, which is why the same stored ID maps to different indices for adults
        // and children; some IDs are skipped for children.
        if (!sPref.getPrefValue("panNumber").equalsIgnoreCase("null")) {
            idProofNo = sPref.getPrefValue("panNumber");
            idProofTypeSel = 0;
        } else if (!child && !sPref.getPrefValue("voterId").equalsIgnoreCase("null")) {
            idProofNo = sPref.getPrefValue("voterId");
            idProofTypeSel = 5;
        } else if (!sPref.getPrefValue("aadharNumber").equalsIgnoreCase("null")) {
            idProofNo = sPref.getPrefValue("aadharNumber");
            if (child)
                idProofTypeSel = 2;
            else
                idProofTypeSel = 4;
        } else if (!child && !sPref.getPrefValue("drivingLicense").equalsIgnoreCase("null")) {
            idProofNo = sPref.getPrefValue("drivingLicense");
            idProofTypeSel = 3;
        } else if (!sPref.getPrefValue("rationCard").equalsIgnoreCase("null")) {
            idProofNo = sPref.getPrefValue("rationCard");
            if (child)
                idProofTypeSel = 0;
            else
                idProofTypeSel = 1;
        } else if (!sPref.getPrefValue("passport").equalsIgnoreCase("null")) {
            idProofNo = sPref.getPrefValue("passport");
            if (child)
                idProofTypeSel = 1;
            else
                idProofTypeSel = 2;
        }
        etIDCardNumber.setText(idProofNo);
        // The label is set only when an index was chosen; if no stored ID matches, idProofTypeSel
        // keeps its earlier value and the label is not changed.
        if (idProofTypeSel >= 0)
            tvPhotoIDProof.setText((child ? idProofTypes12 : idProofTypes).get(idProofTypeSel).getIdType());
    }

    /**
     * Each list is built from four resource arrays matched by index, so each array must have at
     * least as many entries as its names array.
     */
    private void getIdProofTypes() {
        String[] idProof = getResources().getStringArray(R.array.idProofNames);
        String[] idProofIds = getResources().getStringArray(R.array.idProofIds);
        String[] idProofValid = getResources().getStringArray(R.array.idProofValid);
        String[] idProofParam = getResources().getStringArray(R.array.idProofParamAccomm);

        idProofTypes = new ArrayList<>();

        for (int i = 0; i < idProof.length; i++) {
            IdProofType idProofType = new IdProofType(idProofIds[i], idProof[i], idProofValid[i], idProofParam[i]);
            idProofTypes.add(idProofType);
        }

        idProof = getResources().getStringArray(R.array.idProofNames12);
        idProofIds = getResources().getStringArray(R.array.idProofIds12);
        idProofValid = getResources().getStringArray(R.array.idProofValid12);
        idProofParam = getResources().getStringArray(R.array.idProofParam12Accom);

        idProofTypes12 = new ArrayList<>();

        for (int i = 0; i < idProof.length; i++) {
            IdProofType idProofType = new IdProofType(idProofIds[i], idProof[i], idProofValid[i], idProofParam[i]);
            idProofTypes12.add(idProofType);
        }
    }


    /**
     * Resizes a room's companion rows to its adult total: room 1 drops one for the primary
     * devotee, so 3 adults give 2 rows, while room 2 with 3 adults gets 3 rows. New rows have
     * empty strings, not nulls, so validateSecondaryPil's isEmpty checks work on them.
     */
    private void manageSecondaryPilView(int noOfPils, AccomPilAdapter adapter) {
        String adapterName = (adapter == accomPilAdapter) ? "ROOM1" : "ROOM2";
        Log.d("ROOM_DEBUG", "Adapter: " + adapterName + " | totalAdults: " + noOfPils);
        if (adapter == null) return;
        int requiredSecondaryPils = noOfPils;
        // The first room's primary devotee is not part of the adapter list
        if (adapter == accomPilAdapter) requiredSecondaryPils--;
        if (requiredSecondaryPils < 0) requiredSecondaryPils = 0;
        Log.d("ROOM_DEBUG", "Required Rows: " + requiredSecondaryPils + " | Current Size: " + adapter.getItemCount());
        int currentCount = adapter.getItemCount();
        if (currentCount < requiredSecondaryPils) {
            for (int i = currentCount; i < requiredSecondaryPils; i++) {
                DarshanBookingPilgrim darshanBookingPilgrim = new DarshanBookingPilgrim();
                darshanBookingPilgrim.setUserName("");
                darshanBookingPilgrim.setPiligrimAge("");
                darshanBookingPilgrim.setPiligrimGender("");
                darshanBookingPilgrim.setIdProofTypeName("");
                darshanBookingPilgrim.setIdProofNumber("");
                darshanBookingPilgrim.setRelation("");
                adapter.updatePil(darshanBookingPilgrim);
            }
        }
        else if (currentCount > requiredSecondaryPils) {
            for (int i = currentCount; i > requiredSecondaryPils; i--) {
                adapter.deletePil();
            }
        }
        // After the adapter changes, a posted relayout makes room 1's list re-measure its new
        // height.
        adapter.notifyDataSetChanged();
        if (adapter == accomPilAdapter) {
            rvPilgrims.post(() -> {
                rvPilgrims.requestLayout();
                rvPilgrims.invalidate();
            });
        }
    }



    /**
     * Checks each companion until the first missing or invalid field, with ages allowed from 13 to
     * 100, then compares the gender tally, seeded with mCount and fCount, against the picker
     * totals. Example: a male primary with one Male and one Female companion gives 2 and 1,
     * matching pickers of 2 males and 1 female.
     */
    private String validateSecondaryPil(ArrayList<DarshanBookingPilgrim> pilList, int mCount, int fCount, int tamale, int tfemale, String roomName) {
        String error_msg=null;
        for(DarshanBookingPilgrim darshanBookingPilgrim : pilList) {
            if(darshanBookingPilgrim.getUserName().isEmpty()) {
                error_msg = getString(R.string.nameEnter);
                break;
            }
            else if(darshanBookingPilgrim.getPiligrimAge().isEmpty()){
                error_msg= getString(R.string.ageEnter)+" for Devotee "+darshanBookingPilgrim.getUserName() + " in "+roomName;
                break;
            }
            else if (Integer.parseInt(darshanBookingPilgrim.getPiligrimAge()) < 13 || Integer.parseInt(darshanBookingPilgrim.getPiligrimAge())>100){
                error_msg= getString(R.string.ageHintAccom)+" for Devotee "+darshanBookingPilgrim.getUserName() + " in "+roomName;
                break;
            }
            else if(darshanBookingPilgrim.getPiligrimGender().isEmpty()){
                error_msg= getString(R.string.genderSel)+" for Devotee "+darshanBookingPilgrim.getUserName() + " in "+roomName;
                break;
            }
            else if(darshanBookingPilgrim.getIdProofTypeName().isEmpty()){
                error_msg= getString(R.string.IdTypeSel)+" for Devotee "+darshanBookingPilgrim.getUserName() + " in "+roomName;
                break;
            }
            else if(darshanBookingPilgrim.getIdProofNumber().isEmpty()){
                error_msg= getString(R.string.IdCardNumHint)+" for Devotee "+darshanBookingPilgrim.getUserName() + " in "+roomName;
                break;
            }
            else if (!StringUtils.isValidInput(darshanBookingPilgrim.getIdProofValid(),darshanBookingPilgrim.getIdProofNumber())){
                error_msg= getString(R.string.IdCardNumHint)+" for Devotee "+darshanBookingPilgrim.getUserName() + " in "+roomName;
                break;
            }
            else if(darshanBookingPilgrim.getRelation().isEmpty()) {
                error_msg= getString(R.string.relationEnter)+" for Devotee "+darshanBookingPilgrim.getUserName() + " in "+roomName;
                break;
            }

            // Only a row that passed every field check reaches the tally; the loop breaks on the
            // first error.
            if(darshanBookingPilgrim.getPiligrimGender().equalsIgnoreCase("Male")) mCount++;
            else if(darshanBookingPilgrim.getPiligrimGender().equalsIgnoreCase("Female")) fCount++;

        }
        // A tally that differs from the picked counts reports a mismatch for that room.
        if (error_msg == null && (tamale != mCount || tfemale != fCount)) {
            error_msg = getString(R.string.countMisMatch) + " in " + roomName;
        }
        return  error_msg;
    }


    /**
     * Offers the relations allowed for a companion of the given gender, based on the room's picked
     * counts. The room is room 1 when the pilgrim is in the room 1 list, otherwise room 2.
     */
    public void showRelationTypes(String gender, final TextView text, DarshanBookingPilgrim pilgrim) {
        // Check if relationTypes list is null or empty
        if (relationTypes == null || relationTypes.isEmpty()) {
            return;
        }

        // Determine the current room's pilgrim counts dynamically
        int selectedRoomMaleCount = 0;
        int selectedRoomFemaleCount = 0;

        // Check if it's Room 1 or Room 2 and get the correct counts
        if (accomPilAdapter != null && accomPilAdapter.getPilList() != null && accomPilAdapter.getPilList().contains(pilgrim)) {
            selectedRoomMaleCount = Integer.parseInt(tvMaleCount1.getText().toString());
            selectedRoomFemaleCount = Integer.parseInt(tvFemaleCount1.getText().toString());
        } else {
            selectedRoomMaleCount = Integer.parseInt(tvMaleCount2.getText().toString());
            selectedRoomFemaleCount = Integer.parseInt(tvFemaleCount2.getText().toString());
        }

        // Booleans to determine which filters to apply
        boolean showMaleOnly = (selectedRoomMaleCount > 0 && selectedRoomFemaleCount == 0);
        // When a room has neither males nor females, none of the three flags is set and the list
        // comes out empty.
        boolean showFemaleOnly = (selectedRoomFemaleCount > 0 && selectedRoomMaleCount == 0);
        boolean showBoth = (selectedRoomMaleCount > 0 && selectedRoomFemaleCount > 0);

        // Filtered list for the dialog
        ArrayList<RelationType> filteredRelations = new ArrayList<>();

        // With one gender only, that gender's and "B" relations are offered to a matching
        // companion. With both, "B" is dropped and each gender gets its own; with exactly 1 male
        // and 1 female, BROTHER-IN-LAW and SISTER-IN-LAW are also removed. A gender that matches
        // no branch gets nothing.
        for (RelationType relationType : relationTypes) {
            String relationGender = relationType.getGender();
            String currentRelationName = relationType.getRelationName();

            // Ignore 'B' types if both male and female are present
            if (relationGender != null) {
                if (showBoth && "B".equalsIgnoreCase(relationGender)) {
                    continue;
                }
                // If only males, show 'M' and 'B' types if selected gender matches
                if (showMaleOnly) {
                    if ("Male".equalsIgnoreCase(gender) && ("M".equalsIgnoreCase(relationGender) || "B".equalsIgnoreCase(relationGender))) {
                        filteredRelations.add(relationType);
                    }
                }
                // If only females, show 'F' and 'B' types if selected gender matches
                else if (showFemaleOnly) {
                    if ("Female".equalsIgnoreCase(gender) && ("F".equalsIgnoreCase(relationGender) || "B".equalsIgnoreCase(relationGender))) {
                        filteredRelations.add(relationType);
                    }
                }
                // If both male and female are present, exclude mismatched gender types
                else if (showBoth) {
                    if ("Male".equalsIgnoreCase(gender) && "M".equalsIgnoreCase(relationGender)) {
                        // Exclude BROTHER-IN-LAW if there is exactly 1 male and 1 female
                        if (selectedRoomMaleCount != 1 || !(selectedRoomFemaleCount == 1 && "BROTHER-IN-LAW".equalsIgnoreCase(currentRelationName))) {
                            filteredRelations.add(relationType);
                        }
                    } else if ("Female".equalsIgnoreCase(gender) && "F".equalsIgnoreCase(relationGender)) {
                        // Exclude SISTER-IN-LAW if there is exactly 1 male and 1 female
                        if (selectedRoomMaleCount != 1 || !(selectedRoomFemaleCount == 1 && "SISTER-IN-LAW".equalsIgnoreCase(currentRelationName))) {
                            filteredRelations.add(relationType);
                        }
                    }
                }
            }
        }

        // Dialog Setup
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Relation");

        final ArrayAdapter<RelationType> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice, filteredRelations);

        // The pick updates both the row label and the pilgrim object whose relation
        // validateSecondaryPil checks.
        builder.setSingleChoiceItems(arrayAdapter, -1, (dialog, which) -> {
            RelationType selectedRelationType = arrayAdapter.getItem(which);
            if (selectedRelationType != null) {
                text.setText(selectedRelationType.getRelationName());
                pilgrim.setRelation(selectedRelationType.getRelationName());
            }
            dialog.dismiss();
        });
        builder.show();
    }


    /**
     * Public reset that empties every companion relation in both rooms and redraws both lists.
     */
    public void refreshRoomRelationState() {

        if (accomPilAdapter != null && accomPilAdapter.getPilList() != null) {
            for (DarshanBookingPilgrim pilgrim : accomPilAdapter.getPilList()) {
                pilgrim.setRelation("");
            }
            accomPilAdapter.notifyDataSetChanged();
        }
        if (accomPilAdapter2 != null && accomPilAdapter2.getPilList() != null) {
            for (DarshanBookingPilgrim pilgrim : accomPilAdapter2.getPilList()) {
                pilgrim.setRelation("");
            }
            accomPilAdapter2.notifyDataSetChanged();
        }
    }
    // Reset gender and relation fields for all dynamically added pilgrims
    private void resetSecondaryPilgrims(AccomPilAdapter adapter) {
        // Gender and relation are cleared after a count change because the tally and the allowed
        // relations depend on the counts; names, ages and IDs are kept.
        if (adapter == null || adapter.getPilList() == null) return;
        for (DarshanBookingPilgrim pilgrim : adapter.getPilList()) {
            pilgrim.setPiligrimGender("");
            pilgrim.setRelation("");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties both companion lists in place through getPilList and redraws them.
     */
    private void clearSecondaryPilgrimsOnTypeChange() {
        // Clear all dynamic pilgrims when switching accommodation types
        if (accomPilAdapter != null && accomPilAdapter.getPilList() != null) {
            accomPilAdapter.getPilList().clear();
            accomPilAdapter.notifyDataSetChanged();
        }
        if (accomPilAdapter2 != null && accomPilAdapter2.getPilList() != null) {
            accomPilAdapter2.getPilList().clear();
            accomPilAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Compares the primary devotee's ID with every companion ID in both rooms, ignoring case, and
     * returns true at the first repeat: "ab12" and "AB12" count as the same.
     */
    private boolean checkProofIds() {
        Set<String> set = new HashSet<>();
        set.add(etIDCardNumber.getText().toString().toLowerCase());

        if(accomPilAdapter.getItemCount()>0) {
            for (DarshanBookingPilgrim pilgrim : accomPilAdapter.getPilList()) {
                if (set.contains(pilgrim.getIdProofNumber().toLowerCase()))
                    return true;
                else
                    set.add(pilgrim.getIdProofNumber().toLowerCase());
            }
        }
        if(accomPilAdapter2.getItemCount()>0) {
            for (DarshanBookingPilgrim pilgrim : accomPilAdapter2.getPilList()) {
                if (set.contains(pilgrim.getIdProofNumber().toLowerCase()))
                    return true;
                else
                    set.add(pilgrim.getIdProofNumber().toLowerCase());
            }
        }
        return false;
    }
}
