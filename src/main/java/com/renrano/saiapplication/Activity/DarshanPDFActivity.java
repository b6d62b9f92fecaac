/*
 * Shows the receipt for a darshan booking. onCreate reads a Transaction passed in the intent under
 * data and asks CommonBL for the matching summary, and dataRetreived fills the screen from the
 * DarshanPDF that comes back. Ids, dates, status, reporting place and the barcode image come from
 * that object. The devotee's name, id proof, contact details and photo come from the first pilgrim
 * in its list, and the whole pilgrim list feeds a RecyclerView. A session-expired flag in
 * Constants overrides any response and sends the user to the login screen.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Adapter.ReceiptPilgrimAdapter;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.DarshanPDF;
import com.renrano.saiapplication.Model.Transaction;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;
import com.renrano.saiapplication.webaccess.ServiceURLs;

public class DarshanPDFActivity extends Activity implements DataListener, View.OnClickListener {

    private ImageView ivBack, ivBarcode, ivProfile;
    private TextView tvTitle, tvTransId, tvTransDate, tvDevoteeName, tvDevoteeIdType, tvDevoteeIdNum,
            tvEmail_id, tvMobi_num, tvBookingId, tvNoofPersons, tvDarshanDate_time, tvInstruc_bullet,
            tvBooking_status, tvReporting_place;
    private RecyclerView rvPilgrims;

    private ViewDialog viewDialog;
    private SharedPreferenceClass sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darshan_pdf);
        viewDialog = new ViewDialog(this);
        sPref = new SharedPreferenceClass(getApplicationContext());

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBarcode= (ImageView) findViewById(R.id.ivBarcode);
        ivProfile = findViewById(R.id.ivProfile);
        rvPilgrims = findViewById(R.id.rvPilgrims);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTransId = (TextView) findViewById(R.id.tvTransId);
        tvTransDate = (TextView) findViewById(R.id.tvTransDate);
        tvDevoteeName = (TextView) findViewById(R.id.tvDevoteeName);
        tvDevoteeIdType = (TextView) findViewById(R.id.tvDevoteeIdType);
        tvDevoteeIdNum = (TextView) findViewById(R.id.tvDevoteeIdNum);
        tvEmail_id = (TextView) findViewById(R.id.tvEmail_id);
        tvMobi_num = (TextView) findViewById(R.id.tvMobi_num);
        tvBookingId = (TextView) findViewById(R.id.tvBookingId);
        tvDarshanDate_time = (TextView) findViewById(R.id.tvDarshanDate_time);
        tvNoofPersons = (TextView) findViewById(R.id.tvNoofPersons);
        tvInstruc_bullet = (TextView) findViewById(R.id.tvInstruc_bullet);
        tvBooking_status = findViewById(R.id.tvBooking_status);
        tvReporting_place = findViewById(R.id.tvReporting_place);

        tvTitle.setText(R.string.Receipt);
        ivBack.setOnClickListener(this);

        // The summary is requested only when a non-null Transaction arrives. Otherwise the screen
        // keeps its empty layout and no loader appears.
        if (getIntent().hasExtra("data")) {
            Transaction trans = (Transaction) getIntent().getSerializableExtra("data");
            if(trans != null)
                callDarshanPDFSummary(trans.getTransactionId());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; any other id falls through without
        // action.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void dataRetreived(Response response) {
        // The loader is hidden before anything else, so it never stays up when the session check
        // below returns early.
        hideLoader();
        // The session flag is checked before the response itself, so even a successful reply is
        // discarded once the session has expired. isFinishing keeps a screen that is already
        // closing from opening login.
        if(Constants.isSessionExpired && !isFinishing()) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
            return;
        }
        if (response != null && !response.isError) {
            if (response != null && response.method == ServiceMethods.WS_DarshanPDF) {
                if (response.data != null && response.data instanceof DarshanPDF) {
                    DarshanPDF cart = (DarshanPDF) response.data;
                    if (cart != null) {
                        tvTransId.setText(cart.getCartId());
                        // Server dates in year-month-day order are reordered to day-month-year for
                        // display, using the patterns yyyy-MM-dd and dd-MM-yyyy.
                        tvTransDate.setText(CalendarUtils.formateDate(cart.getCreatedDate(), "yyyy-MM-dd", "dd-MM-yyyy"));
                        tvDarshanDate_time.setText(CalendarUtils.formateDate(cart.getDarshanDate(), "yyyy-MM-dd", "dd-MM-yyyy") + " & " + cart.getSlotName());

                        tvBooking_status.setText(cart.getBookingStatus());
                        tvReporting_place.setText(cart.getReportingLocation());

                        // The barcode and profile image paths are joined onto
                        // ServiceURLs.HOST_URL_IP before Glide loads them.
                        Glide.with(this).load(ServiceURLs.HOST_URL_IP + cart.getBarcode()).into(ivBarcode);

                        // The pilgrim-based fields and the list are filled only for a non-empty
                        // list. With no pilgrims, the devotee fields and the person count stay
                        // empty.
                        if(cart.getPilgrimPDFLists() != null && cart.getPilgrimPDFLists().size() > 0) {
                            // The first pilgrim's details fill the devotee, contact and id-proof
                            // fields. The cast expects list elements of type
                            // DarshanBookingPilgrim.
                            DarshanBookingPilgrim pilgrim = (DarshanBookingPilgrim) cart.getPilgrimPDFLists().get(0);
                            if(pilgrim != null) {
                                tvBookingId.setText(pilgrim.getDarshanBookingId());
                                tvDevoteeIdType.setText(pilgrim.getIdProofTypeName());
                                tvDevoteeIdNum.setText(pilgrim.getIdProofNumber());
                                tvDevoteeName.setText(pilgrim.getUserName());
                                tvEmail_id.setText(pilgrim.getUserEmail());
                                tvMobi_num.setText(pilgrim.getUserMobile());

                                Glide.with(this).load(ServiceURLs.HOST_URL_IP + pilgrim.getUserImage()).into(ivProfile);
                            }
                            rvPilgrims.setLayoutManager(new LinearLayoutManager(this));
                            ReceiptPilgrimAdapter adapter = new ReceiptPilgrimAdapter(cart.getPilgrimPDFLists(), this);
                            rvPilgrims.setAdapter(adapter);

                            // The person count is the size of the pilgrim list; for example, three
                            // pilgrims show 3.
                            tvNoofPersons.setText(String.valueOf(cart.getPilgrimPDFLists().size()));
                        }

                        // The instruction text is a string resource rendered as HTML, and
                        // LinkMovementMethod makes any links in it tappable.
                        tvInstruc_bullet.setText(Html.fromHtml(String.format(getString(R.string.freeD_pdf_instr))));
                        tvInstruc_bullet.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            }

        }
    }


    private void callDarshanPDFSummary(String transactionId) {
        CommonBL commonBL = new CommonBL(this, this);
        // The user token is read from preferences under userToken. A false return from CommonBL
        // means the request was not started and is shown as no connectivity.
        if (commonBL.getDarshanPdfSummary(sPref.getPrefValue("userToken"), transactionId)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }


    private void callUserDetailsWebService(String mobNum, String userToken) {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getUserDetails(mobNum, userToken)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void showLoader() {
        // The isShown checks keep repeated calls from opening or closing the dialog twice.
        if (viewDialog != null && !viewDialog.isShown()) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        if (viewDialog != null && viewDialog.isShown()) {
            viewDialog.hideDialog();
        }
    }

    private void showNoInternet() {
        // The snackbar is anchored on the llWishList view in this layout.
        Snackbar.make(findViewById(R.id.llWishList), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

}
