/*
 * Runs the checkout screen for a cart: it shows the cart's items grouped by kind, lists the active
 * payment gateways, and drives payment through a chain of server calls whose replies all come back
 * to dataRetreived. Make Payment re-fetches the cart. If the cart is unchanged the items are
 * validated, a BankInput is built from the cart and the chosen gateway, and gateway details are
 * requested. The payment screen is then opened, and its result is saved back to the server.
 * cartDetails, bankInput, paymentMsg, amount_original and offerId_original are the state shared
 * between these steps. A "finish_activity" broadcast closes the screen.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.paynimo.android.payment.PaymentModesActivity;
import com.paynimo.android.payment.model.Checkout;
import com.renrano.saiapplication.Adapter.AccommDescAdapter;
import com.renrano.saiapplication.Adapter.BooksDescAdapter;
import com.renrano.saiapplication.Adapter.DarshanDescAdapter;
import com.renrano.saiapplication.Adapter.MembershipDescAdapter;
import com.renrano.saiapplication.Adapter.PaymentGatewayAdapter;
import com.renrano.saiapplication.Adapter.PoojaDescAdapter;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.BankInput;
import com.renrano.saiapplication.Model.CartDetails;
import com.renrano.saiapplication.Model.DarshanBooking;
import com.renrano.saiapplication.Model.PaymentGateway;
import com.renrano.saiapplication.Model.ValidateItem;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.LogUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own click listener and as the DataListener for every CommonBL request it makes, so
 * each network reply is told apart by its Response.method value.
 */
public class PaymentDescriptionActivity extends Activity implements View.OnClickListener, DataListener {

    /**
     * Payment request for the current attempt, built by formBankInput and then filled with the
     * gateway result in onActivityResult before it is saved; it stays null until items have been
     * validated.
     */
    private BankInput bankInput;
    private ImageView ivBack;
    private TextView tvTitle, tvWishList;
    private Button btnMakePayment;
    private RecyclerView darshan_recycler_view, aarti_recycler_view, books_recycler_view,
            pooja_recycler_view, accomm_recycler_view, donation_recycler_view,
            membership_recycler_view, pg_recycler_view;
    private DarshanDescAdapter darshanDescAdapter, aartiDescAdapter, donationDescAdapter;
    private BooksDescAdapter booksDescAdapter;
    private PoojaDescAdapter poojaDescAdapter;
    private AccommDescAdapter accommDescAdapter;
    private MembershipDescAdapter membershipDescAdapter;
    private LinearLayout llDarshanData, llAarti, llBooks, llPooja, llAccomm, lldonation, llMemberShip;
    private TextView tvTotalAmount, tvInternetCharges, tvGrandAmount;
    private CartDetails cartDetails;
    /**
     * paymentMsg is the text shown after the save call succeeds; amount_original and
     * offerId_original hold the amount and cart id sent to the payment screen, which its returned
     * result is checked against.
     */
    private String paymentMsg, amount_original, offerId_original;
    private SharedPreferenceClass sPref;
    private ViewDialog viewDialog;
    /**
     * Holds the gateway list from the server and the user's selected gateway, which formBankInput
     * reads through getSelPg.
     */
    private PaymentGatewayAdapter paymentGatewayAdapter;



    /**
     * Binds the views, gives each section list its own layout manager and an adapter that starts
     * empty, asks for the active gateways, and shows the cart passed in the "data" extra if there
     * is one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_desc);
        // Preferences supply the user token, name, email, mobile and id that every server call and
        // request body uses.
        sPref = new SharedPreferenceClass(getApplicationContext());
        viewDialog = new ViewDialog(this);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        btnMakePayment = findViewById(R.id.btnMakePayment);
        tvTitle.setText(R.string.PaymentDescription);
        tvWishList = findViewById(R.id.tvWishList);

        darshan_recycler_view = findViewById(R.id.darshan_recycler_view);
        aarti_recycler_view = findViewById(R.id.aarti_recycler_view);
        books_recycler_view = findViewById(R.id.books_recycler_view);
        pooja_recycler_view = findViewById(R.id.pooja_recycler_view);
        accomm_recycler_view = findViewById(R.id.accomm_recycler_view);
        donation_recycler_view = findViewById(R.id.donation_recycler_view);
        membership_recycler_view = findViewById(R.id.membership_recycler_view);
        pg_recycler_view = findViewById(R.id.pg_recycler_view);

        llAarti = findViewById(R.id.llAarti);
        llDarshanData = findViewById(R.id.llDarshanData);
        llBooks = findViewById(R.id.llBooks);
        llPooja = findViewById(R.id.llPooja);
        llAccomm = findViewById(R.id.llAccomm);
        lldonation = findViewById(R.id.lldonation);
        llMemberShip = findViewById(R.id.llMemberShip);

        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvInternetCharges = findViewById(R.id.tvInternetCharges);
        tvGrandAmount = findViewById(R.id.tvGrandAmount);

        ivBack.setOnClickListener(this);
        btnMakePayment.setOnClickListener(this);

        tvWishList.setVisibility(View.VISIBLE);
        // When the user is logged in the wish-list label just closes this screen; otherwise it
        // opens login and leaves this screen on the stack.
        tvWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sPref.getLogin()) {
                    finish();
                }else {
                    startActivity(new Intent(PaymentDescriptionActivity.this, LoginActivityNew.class));
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // One spacing value, read from a dimension resource, is reused for the item decoration of
        // every list below.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.zero_dp);
        darshan_recycler_view.setLayoutManager(linearLayoutManager);
        darshan_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        // Each adapter starts with a null list and is filled later by loadData through updatelist,
        // so the lists can be bound before any cart data exists.
        darshanDescAdapter = new DarshanDescAdapter(null, this);
        darshan_recycler_view.setAdapter(darshanDescAdapter);

        // A new LinearLayoutManager is made for each RecyclerView because a layout manager can be
        // attached to only one RecyclerView at a time.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        aarti_recycler_view.setLayoutManager(linearLayoutManager);
        aarti_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        // Aarti rows reuse DarshanDescAdapter, because loadData fills this list with
        // DarshanBooking items split off by type id.
        aartiDescAdapter = new DarshanDescAdapter(null, this);
        aarti_recycler_view.setAdapter(aartiDescAdapter);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        books_recycler_view.setLayoutManager(linearLayoutManager);
        books_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        booksDescAdapter = new BooksDescAdapter(null, this);
        books_recycler_view.setAdapter(booksDescAdapter);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        pooja_recycler_view.setLayoutManager(linearLayoutManager);
        pooja_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        poojaDescAdapter = new PoojaDescAdapter(null, this);
        pooja_recycler_view.setAdapter(poojaDescAdapter);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        accomm_recycler_view.setLayoutManager(linearLayoutManager);
        accomm_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        accommDescAdapter = new AccommDescAdapter(null, this);
        accomm_recycler_view.setAdapter(accommDescAdapter);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        donation_recycler_view.setLayoutManager(linearLayoutManager);
        donation_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        // Donations also use DarshanDescAdapter; loadData passes it the cart's donation list
        // directly.
        donationDescAdapter = new DarshanDescAdapter(null, this);
        donation_recycler_view.setAdapter(donationDescAdapter);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        membership_recycler_view.setLayoutManager(linearLayoutManager);
        membership_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        membershipDescAdapter = new MembershipDescAdapter(null, this);
        membership_recycler_view.setAdapter(membershipDescAdapter);



        // Gateways are laid out in a grid of two columns, unlike the single-column item lists.
        pg_recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        pg_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        paymentGatewayAdapter = new PaymentGatewayAdapter(null, this);
        pg_recycler_view.setAdapter(paymentGatewayAdapter);

        // The gateway list is requested at start so the user can pick one before pressing Make
        // Payment; the reply fills paymentGatewayAdapter in dataRetreived.
        callActivePgList();

        // From API 33 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"), RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"));
        }

        // Without a "data" extra cartDetails stays null, loadData is not run and every section
        // keeps the visibility set in the layout.
        if(getIntent().hasExtra("data")){
            cartDetails = (CartDetails) getIntent().getSerializableExtra("data");
            loadData();
        }
    }



    /**
     * The receiver is unregistered here to match the registration in onCreate, so the registered
     * receiver does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(finish_activity);
        super.onDestroy();
    }

    /**
     * Closes this screen when a "finish_activity" broadcast arrives; this file sends it on session
     * expiry and before opening transaction history.
     */
    BroadcastReceiver finish_activity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action, so the check only guards the
            // finish call.
            if (intent.getAction().equals("finish_activity")) {
                finish();
            }
        }
    };

    /**
     * Redraws the screen from cartDetails: it hides every section, writes the totals, and then
     * shows only the sections whose lists in the cart are non-empty. It runs again whenever the
     * server returns a different cart.
     */
    private void loadData() {
        if(cartDetails != null){
            // Every section is hidden first so that a section emptied by a newer cart does not
            // stay visible from an earlier call.
            llDarshanData.setVisibility(View.GONE);
            llAarti.setVisibility(View.GONE);
            lldonation.setVisibility(View.GONE);
            llBooks.setVisibility(View.GONE);
            llPooja.setVisibility(View.GONE);
            llAccomm.setVisibility(View.GONE);
            llMemberShip.setVisibility(View.GONE);

            // Total and internet charges are shown as the cart's own strings, each after its label
            // resource.
            tvTotalAmount.setText(getString(R.string.TotalAmountDesc) + " " + cartDetails.getCartTotalAmount());
            tvInternetCharges.setText(getString(R.string.INRCharges) + " " + cartDetails.getTotalInternetCharges());
            // Both values must be whole-number strings. For example "500" and "10" give a grand
            // total of 510, while a value such as "500.50" makes Integer.parseInt throw
            // NumberFormatException.
            int totAmount = Integer.parseInt(cartDetails.getCartTotalAmount()) + Integer.parseInt(cartDetails.getTotalInternetCharges());
            tvGrandAmount.setText(getString(R.string.GrandTotal) + " " + String.valueOf(totAmount));

            // Darshan bookings are split by type id into two lists. Bookings with any id other
            // than "100001" or "100002" go into neither list and are not shown.
            if(cartDetails.getDarshanBookings() != null && cartDetails.getDarshanBookings().size() > 0){
                ArrayList<DarshanBooking> darshanVList = new ArrayList<>();
                ArrayList<DarshanBooking> aartiList = new ArrayList<>();
                for (DarshanBooking darshanBooking : cartDetails.getDarshanBookings()) {
                    // Type id "100001" goes to the darshan list and "100002" to the aarti list,
                    // and each section is shown only if its list ends up non-empty.
                    if(darshanBooking.getDarshanTypeId().equals("100001"))
                        darshanVList.add(darshanBooking);
                    else if(darshanBooking.getDarshanTypeId().equals("100002"))
                        aartiList.add(darshanBooking);
                }
                if(darshanVList.size() > 0){
                    darshanDescAdapter.updatelist(darshanVList);
                    llDarshanData.setVisibility(View.VISIBLE);
                }
                if(aartiList.size() > 0){
                    aartiDescAdapter.updatelist(aartiList);
                    llAarti.setVisibility(View.VISIBLE);
                }
            }

            if(cartDetails.getBooks() != null && cartDetails.getBooks().size() > 0){
                // Only the book details of the first entry in getBooks are listed; any later
                // entries are not read here.
                booksDescAdapter.updatelist(cartDetails.getBooks().get(0).getBookDetailsArrayList());
                llBooks.setVisibility(View.VISIBLE);
            }

            if(cartDetails.getDonations() != null && cartDetails.getDonations().size() > 0){
                donationDescAdapter.updatelist(cartDetails.getDonations());
                lldonation.setVisibility(View.VISIBLE);
            }

            if(cartDetails.getPoojas() != null && cartDetails.getPoojas().size() > 0){
                poojaDescAdapter.updatelist(cartDetails.getPoojas());
                llPooja.setVisibility(View.VISIBLE);
            }

            if(cartDetails.getAccommodations() != null && cartDetails.getAccommodations().size() > 0){
                accommDescAdapter.updatelist(cartDetails.getAccommodations());
                llAccomm.setVisibility(View.VISIBLE);
            }

            if(cartDetails.getMemberships() != null && cartDetails.getMemberships().size() > 0){
                membershipDescAdapter.updatelist(cartDetails.getMemberships());
                llMemberShip.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Back closes the screen. Make Payment does not pay at once: it starts the chain by fetching
     * the cart again from the server.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnMakePayment) {
            callCartDetails();
        }
    }

    /**
     * Each call* helper follows the same pattern: CommonBL returns true when the request was sent,
     * so the loader is shown until dataRetreived hides it, and false shows the no-internet
     * snackbar instead.
     */
    private void callActivePgList() {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getActivePgList(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Fetches the current server cart so dataRetreived can compare it with the cart on screen
     * before anything is validated.
     */
    private void callCartDetails() {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getCartDetails(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Asks the server whether the cart items may be paid for; the ValidateItem reply decides
     * whether formBankInput runs.
     */
    private void callValidateItems() {
        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.validateItems(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Requests transaction data for the gateway with id "10", sending the stored first name, last
     * name and user id along with the cart id, gateway id, amount and type from bankInput.
     */
    private void callSBIpaymentDetails(BankInput data) {
        String fname = sPref.getPrefValue("firstName");
        String lname = sPref.getPrefValue("lastName");
        String id = sPref.getPrefValue("userId");

        CommonBL commonBL = new CommonBL(this, this);
        // Country "IN" and currency "INR" are passed as fixed values here.
        if (commonBL.getSBIpaymentDetails(sPref.getPrefValue("userToken"), fname, lname, data.getCartId(),
                id, data.getPgId(), "IN", "INR", data.getAmount(), data.getPgType())) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Requests transaction data for the gateway with id "1", adding the stored email and mobile to
     * the fields that callSBIpaymentDetails sends.
     */
    private void callHdfcpaymentDetails(BankInput data) {
        String fname = sPref.getPrefValue("firstName");
        String lname = sPref.getPrefValue("lastName");
        String id = sPref.getPrefValue("userId");

        String emailId = sPref.getPrefValue("email");
        String mobileNo = sPref.getPrefValue("mobile");

        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.getHdfcpaymentDetails(sPref.getPrefValue("userToken"), fname, lname, data.getCartId(), data.getPgId(),
                id, data.getAmount(), data.getPgType(), emailId, mobileNo)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Single callback for every request made here. It hides the loader first, then handles session
     * expiry before anything else, and otherwise picks a branch by the reply's method and error
     * flag. Replies that match no branch, such as most error replies, are dropped with only the
     * loader hidden.
     */
    @Override
    public void dataRetreived(Response data) {
        // The loader is hidden before any branch runs, so it also closes for replies that no
        // branch handles.
        hideLoader();

        // Session expiry overrides every reply: other screens listening for "finish_activity" are
        // told to close, login is opened and this screen finishes. The isFinishing check keeps
        // this from running again once the screen is already closing.
        if(Constants.isSessionExpired && !isFinishing()){
            sendBroadcast(new Intent("finish_activity"));
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
        }
        else if (data != null && !data.isError && data.method == ServiceMethods.WS_CartDetails) {
            if (data.data != null && data.data instanceof CartDetails) {
                CartDetails cartDetailsNew = (CartDetails) data.data;
                // A cart id of "0", or no cart on screen yet, takes the else branch, which shows
                // the server's error message from the new cart.
                if(cartDetails != null && !cartDetailsNew.getCartId().equals("0")) {
                    // Both comparisons ignore case. For example, ids "42" and "42" with totals
                    // "510" and "500" differ, so the screen is redrawn rather than validated.
                    if (cartDetailsNew.getCartId().equalsIgnoreCase(cartDetails.getCartId()) && cartDetailsNew.getCartTotalAmount().equalsIgnoreCase(cartDetails.getCartTotalAmount())) {
                        callValidateItems();
                    } else {
                        // The newer cart replaces the shown one, so the user has to press Make
                        // Payment again to validate it.
                        cartDetails = cartDetailsNew;
                        loadData();
                        Snackbar.make(findViewById(R.id.llPaymentDesc), R.string.CartUpdated, Snackbar.LENGTH_SHORT).show();
                    }
                }else {
                    cartDetails = cartDetailsNew;
                    loadData();
                    Snackbar.make(findViewById(R.id.llPaymentDesc), cartDetails.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        }
        else if (data != null && !data.isError && data.method == ServiceMethods.WS_ValidateItems) {
            // The flags are checked in a fixed order: amount mismatch first, then blocked, then
            // proceed. Only the first flag equal to "1" takes effect, and if none is "1" the cart
            // is reported as invalid.
            if (data.data != null && data.data instanceof ValidateItem) {
                ValidateItem validateItem = (ValidateItem) data.data;
                // With no cart on screen there is nothing to build a BankInput from, so the reply
                // is ignored.
                if (cartDetails == null || validateItem == null) {
                    return;
                }

                // The mismatch alert's Ok button does nothing, so the user stays on this screen
                // and no payment starts.
                if(validateItem.getDisablePaymentInAmountMismatch().equals("1")){
                    showAlertAmountMisMatch(getString(R.string.amountMisMatch));
                }
                else if (validateItem.getDisablePayment().equalsIgnoreCase("1")) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.llWishList), R.string.blocked, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                } else if (validateItem.getProceedToPay().equals("1")) {
                    // bankInput is built only at this point, from the cart that has just been
                    // validated and the gateway selected at this moment.
                    formBankInput();

                    // Gateway id "10" requests data through callSBIpaymentDetails and "1" through
                    // callHdfcpaymentDetails; any other id, including "11" which formBankInput
                    // also handles, makes no request here.
                    if (bankInput.getPgId().equalsIgnoreCase("10")) {
                        callSBIpaymentDetails(bankInput);
                    }else if (bankInput.getPgId().equalsIgnoreCase("1")) {
                        callHdfcpaymentDetails(bankInput);
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.llPaymentDesc), R.string.invalidCart, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
            }

        }
        else if (data != null && !data.isError && data.method == ServiceMethods.WS_CreateCartTransaction) {
            if (data.data != null && data.data instanceof String) {
                String status = (String) data.data;
                if (status.equalsIgnoreCase("1")) {
                    if (bankInput != null && bankInput != null) {
                        if (bankInput.getPgId().equalsIgnoreCase("1")) {
                            proceedToPaymentScreen();
                        }
                        else if (bankInput.getPgId().equalsIgnoreCase("10")) {
                            proceedToPaymentScreenSBI();
                        }
                    }
                }
            }
        }
        else if (data != null && !data.isError && data.method == ServiceMethods.WS_SaveCartTransaction) {
            if (data.data != null && data.data instanceof String) {
                String status = (String) data.data;
                if (status.equalsIgnoreCase("PDF Generation Status : Success")) {
                    showAlert(paymentMsg);
                } else {
                    showAlert(getString(R.string.transactionFailled));
                }
            }
        }
        else if (data != null && data.isError && data.method == ServiceMethods.WS_SaveCartTransaction) {
            showAlert(getString(R.string.transactionFailled));
        }
        else if (data != null && !data.isError && data.method == ServiceMethods.Ws_ActivePgList) {
            if (data.data != null && data.data instanceof ArrayList) {
                // The list is cast without a type check on its elements, so the reply must hold
                // PaymentGateway items.
                ArrayList<PaymentGateway> paymentGateways = (ArrayList<PaymentGateway>) data.data;
                if (paymentGateways != null && paymentGateways.size() > 0) {
                    LogUtils.error("pg", paymentGateways.toString());
                    paymentGatewayAdapter.updatelist(paymentGateways);
                } else {
                    showAlert(getString(R.string.transactionFailled));
                }
            }
        }
        else if (data != null && !data.isError && (data.method == ServiceMethods.Ws_SBIpaymentDetails || data.method == ServiceMethods.Ws_HdfcpaymentDetails)) {
            if (data.data != null && data.data instanceof String) {
                String tranData = (String) data.data;
                if (tranData != null && tranData.length() > 0) {
                    Intent intent = new Intent(this, SBIPaymentActivity.class);
                    intent.putExtra("data", tranData);
                    startActivityForResult(intent, Constants.SBIRequestCode);
                } else {
                    showAlert(getString(R.string.transactionFailled));
                }
            }
        }

    }



    /**
     * The null checks on viewDialog make the loader helpers do nothing if they run before the
     * dialog is created.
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
     * Builds a Paynimo Checkout from the validated cart and stored user details, records the
     * amount and cart id for checking the result later, and hands the checkout to
     * initiateTransaction.
     */
    private void proceedToPaymentScreen(){
        if(cartDetails != null) {
            Checkout checkout = new Checkout();

            checkout.setMerchantIdentifier(Constants.merchantID);
            // The cart id is used as both transaction identifier and reference; onActivityResult
            // later compares the returned merchant transaction identifier with it.
            checkout.setTransactionIdentifier(cartDetails.getCartId());
            checkout.setTransactionReference(cartDetails.getCartId());
            checkout.setTransactionType("SALE");
            checkout.setTransactionSubType("DEBIT");


            checkout.setTransactionCurrency("INR");
            // Same sum as in loadData, sent as a string; for example "500" plus "10" gives "510".
            String totAmount = String.valueOf(Integer.parseInt(cartDetails.getCartTotalAmount()) + Integer.parseInt(cartDetails.getTotalInternetCharges()));
            // Kept in fields because onActivityResult runs in a later callback and needs them to
            // check the returned amount and identifier.
            amount_original = totAmount;
            offerId_original = cartDetails.getCartId();
            checkout.setTransactionAmount(totAmount);

            // The transaction date carries only the day, in the form dd-MM-yyyy.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            checkout.setTransactionDateTime(formatter.format(new Date()));

            // Spaces are removed from the first name before it is used as the consumer identifier.
            String fName = sPref.getPrefValue("firstName").replace(" ","");
            String emailId = sPref.getPrefValue("email");
            String mobileNo = sPref.getPrefValue("mobile");

            checkout.setConsumerIdentifier(fName);
            checkout.setConsumerEmailID(emailId);
            checkout.setConsumerMobileNumber(mobileNo);
            checkout.setConsumerAccountNo("");

            // The whole amount goes on a single cart item under Constants.schemeCode, with "0.0"
            // for the other two amount fields.
            checkout.addCartItem(Constants.schemeCode, totAmount, "0.0", "0.0", "", "", "", "");
            initiateTransaction(checkout);
        }
    }

    private void proceedToPaymentScreenSBI(){

    }

    /**
     * Creates a new bankInput from cartDetails and the selected gateway. Both must be present:
     * cartDetails is read without a null check, and if no gateway is selected the gateway id,
     * type, scheme and merchant code stay unset.
     */
    private void formBankInput() {
        bankInput = new BankInput();
        // Amount is the cart total plus internet charges, so the same whole-number parsing rule as
        // in loadData applies.
        String totAmount = String.valueOf(Integer.parseInt(cartDetails.getCartTotalAmount()) + Integer.parseInt(cartDetails.getTotalInternetCharges()));
        bankInput.setAmount(totAmount);

        if(paymentGatewayAdapter != null && paymentGatewayAdapter.getSelPg() != null){
            PaymentGateway paymentGateway = paymentGatewayAdapter.getSelPg();
            // Gateway "1" uses Constants.schemeCode and Constants.merchantID; gateways "11" and
            // "10" use an empty scheme code and Constants.merchantIdDena. All three use type
            // "CART".
            if (paymentGateway.getPgId().equalsIgnoreCase("1")) {
                bankInput.setSchemeCode(Constants.schemeCode);
                bankInput.setMerchantCode(Constants.merchantID);
                bankInput.setPgId("1");
                bankInput.setPgType("CART");
            } else if (paymentGateway.getPgId().equalsIgnoreCase("11")) {
                bankInput.setSchemeCode("");
                bankInput.setMerchantCode(Constants.merchantIdDena);
                bankInput.setPgId("11");
                bankInput.setPgType("CART");
            } else if (paymentGateway.getPgId().equalsIgnoreCase("10")) {
                bankInput.setSchemeCode("");
                bankInput.setMerchantCode(Constants.merchantIdDena);
                bankInput.setPgId("10");
                bankInput.setPgType("CART");
            }
        }

        // The cart id and gateway fields must be set before getPGRequestBody runs, because it
        // reads them into the request string.
        bankInput.setCartId(cartDetails.getCartId());
        bankInput.setPgReq(getPGRequestBody(bankInput));

        // This date string is replaced later by the gateway's returned date time, but only on the
        // "0300" path in onActivityResult.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        bankInput.setInputUpdatedTime(formatter.format(new Date()));
    }

    /**
     * Opens the Paynimo payment screen with the checkout and public key; its result returns to
     * onActivityResult under request code 7281.
     */
    private void initiateTransaction(Checkout checkout) {
        Intent paymentIntent = new Intent(this, PaymentModesActivity.class);
        paymentIntent.putExtra("checkoutData", checkout);
        paymentIntent.putExtra("paynimo.payment.publicKey", Constants.merchantPublicKey);
        // When Constants.merchantID contains "T", all payment modes are requested; otherwise only
        // "Cards".
        if (Constants.merchantID.contains("T")) {
            paymentIntent.putExtra("paynimo.payment.requestedPaymentMode", "All");
        } else {
            paymentIntent.putExtra("paynimo.payment.requestedPaymentMode", "Cards");
        }
        // 7281 must match the request code checked in onActivityResult, or the result is not
        // handled.
        startActivityForResult(paymentIntent, 7281);
    }

    /**
     * Two result sources are handled. Code 7281 comes from the Paynimo screen and its outcome is
     * saved through callSaveCartTransaction. Constants.SBIRequestCode comes from
     * SBIPaymentActivity, whose cancel result is saved while its failure and success results only
     * show an alert.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Every branch under this code writes to bankInput, so it relies on bankInput having been
        // set before the payment screen was opened.
        if (requestCode == 7281) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // Any exception while reading the nested result objects, such as a null
                        // part, lands in the catch below, which records a failure.
                        Checkout checkout = (Checkout) data.getSerializableExtra("checkoutData");
                        String amount = checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount();
                        String merchantTransactionIdentifier = checkout.getMerchantResponsePayload().getMerchantTransactionIdentifier();
                        // The result is accepted only if the returned amount is at least the
                        // amount sent and the returned identifier matches the cart id sent. For
                        // example, sent "510" and returned "510.0" passes, while returned "500.0"
                        // takes the else branch.
                        if (Double.valueOf(amount) >= Double.valueOf(amount_original) && offerId_original.equalsIgnoreCase(merchantTransactionIdentifier)) {
                            String transactionType = checkout.getMerchantRequestPayload().getTransaction().getType();
                            String transactionSubtype = checkout.getMerchantRequestPayload().getTransaction().getSubType();

                            if (transactionType != null && transactionType.equalsIgnoreCase("PREAUTH") && transactionSubtype != null && transactionSubtype.equalsIgnoreCase("RESERVE")) {
                                if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0200")) {
                                    checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode().equalsIgnoreCase("");
                                }
                            } else if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0300")) {
                                if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId() != null && !checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId().isEmpty() || checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId() != null && !checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId().isEmpty()) {

                                }
                            } else if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0398")) {
                                if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId() != null && checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getId().isEmpty()) {

                                }
                            }
                            // Collects the returned transaction fields into one string separated
                            // by "|", in the form "Amount : 510|DateTime : ...", which is saved as
                            // the gateway response on status "0300".
                            StringBuilder sb = new StringBuilder();
                            sb.append("Amount : ").append(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount()).append("|").append("DateTime : ").append(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime()).append("|").append("StatusMessage : ").append(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage()).append("|").append("StatusCode : ").append(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode()).append("|").append("Identifier : ").append(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier()).append("|").append("RefundIdentifier : ").append(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getRefundIdentifier()).append("|").append("InstrumentToken : ").append(checkout.getMerchantResponsePayload().getPaymentMethod().getInstrumentToken()).append("|").append("MerchantCode : ").append(checkout.getMerchantResponsePayload().getMerchantCode()).append("|").append("MerchantTransactionIdentifier : ").append(checkout.getMerchantResponsePayload().getMerchantTransactionIdentifier()).append("|").append("MerchantTransactionRequestType : ").append(checkout.getMerchantResponsePayload().getMerchantTransactionRequestType());

                            if (bankInput != null) {
                                // Only status "0300" saves the full response, date and reference
                                // with the success message. Any other status saves the code and
                                // error message as the response, with the failure message.
                                if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0300")) {
                                    bankInput.setPgRes(sb.toString());
                                    bankInput.setPgStatus(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode());
                                    bankInput.setInputUpdatedTime(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime());
                                    bankInput.setPgReference(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier());
                                    // Every path that saves a result sets the response flag to
                                    // "B2B".
                                    bankInput.setResponseFlag("B2B");

                                    paymentMsg = "Transaction ID: " + checkout.getMerchantResponsePayload().getMerchantTransactionIdentifier() + "\n Your transaction successful, Acknowledgement receipt can be downloaded from transaction history.";
                                    callSaveCartTransaction(bankInput);
                                } else {
                                    bankInput.setPgRes("code:" + checkout.getMerchantResponsePayload().getPaymentMethod().
                                            getPaymentTransaction().getStatusCode() + "|Description:" + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getErrorMessage());
                                    bankInput.setPgStatus(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode());
                                    bankInput.setResponseFlag("B2B");
                                    paymentMsg = getString(R.string.transactionFailled);
                                    callSaveCartTransaction(bankInput);
                                }
                            }
                        } else {
                            // The amount or identifier check failed; this text is saved as the
                            // gateway response and the failure message is shown after the save.
                            bankInput.setPgRes("Amount Tempered");
                            bankInput.setResponseFlag("B2B");
                            paymentMsg = getString(R.string.transactionFailled);
                            callSaveCartTransaction(bankInput);
                        }
                    } catch (Exception ex) {
                        // Failures while parsing the result are still saved to the server, with a
                        // fixed response text, so the attempt is recorded.
                        ex.printStackTrace();
                        bankInput.setPgRes("Inside catch");
                        bankInput.setResponseFlag("B2B");
                        paymentMsg = getString(R.string.transactionFailled);
                        callSaveCartTransaction(bankInput);
                    }
                }
            } else if (resultCode == -2) {
                // error result reported by the payment SDK
                if (data.hasExtra("error_code") && data.hasExtra("error_description")) {
                    // Both extras must be present, or nothing is saved or shown for this result.
                    String errorCode = data.getStringExtra("error_code");
                    String errorDescription = data.getStringExtra("error_description");

                    bankInput.setPgRes("code:" + errorCode + "|Description:" + errorDescription);
                    bankInput.setPgStatus(errorCode);
                    bankInput.setResponseFlag("B2B");

                    paymentMsg = getString(R.string.transactionFailled);

                    callSaveCartTransaction(bankInput);
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A user cancel is saved with status "0399" and shows the failure message once the
                // save reply arrives.
                bankInput.setPgRes("Payment cancelled by user");
                bankInput.setPgStatus("0399");
                bankInput.setResponseFlag("B2B");
                paymentMsg = getString(R.string.transactionFailled);

                callSaveCartTransaction(bankInput);
            }
        } else if (requestCode == Constants.SBIRequestCode) {
            // Cancel is saved with status "0399", as for the Paynimo cancel above.
            if (resultCode == Constants.SBICanceledCode) {
                bankInput.setPgRes("Payment cancelled by user");
                bankInput.setPgStatus("0399");
                bankInput.setResponseFlag("B2B");
                paymentMsg = getString(R.string.transactionFailled);

                callSaveCartTransaction(bankInput);
            } else if (resultCode == Constants.SBIFailledCode) {
                // Failure and success from SBIPaymentActivity only show an alert; neither calls
                // callSaveCartTransaction from here.
                paymentMsg = getString(R.string.transactionFailled);
                showAlert(paymentMsg);
            } else if (resultCode == Constants.SBISuccessCode) {
                // The success message quotes the cart id from bankInput as the transaction ID.
                paymentMsg = "Transaction ID: " + bankInput.getCartId() + "\n Your transaction successful, Acknowledgement receipt can be downloaded from transaction history.";

                showAlert(paymentMsg);
            }
        }
    }


    /**
     * Sends the cart id, gateway id, type and request body from bankInput; a reply of "1" opens
     * the payment screen in dataRetreived.
     */
    private void callCreateCartTransaction(BankInput data) {
        String token = sPref.getPrefValue("userToken");

        CommonBL commonBL = new CommonBL(this, this);
        if (commonBL.createCartTransaction(token, data.getCartId(), data.getPgId(), data.getPgType(), data.getPgReq())) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Saves the payment result stored in bankInput; dataRetreived then shows paymentMsg or the
     * failure alert, each leading to transaction history.
     */
    private void callSaveCartTransaction(BankInput data) {
        String token = sPref.getPrefValue("userToken");

        CommonBL commonBL = new CommonBL(this, this);
        // Fields never set on the paths that lead here, such as the reference on a failed result,
        // are sent as whatever bankInput holds for them.
        if (commonBL.saveCartTransaction(token, data.getCartId(), data.getPgId(), data.getPgStatus(), data.getPgRes(), data.getPgReference(), data.getInputUpdatedTime(), data.getResponseFlag(), data.getMode())) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Builds the pipe-separated request string saved with the BankInput. For example, merchant
     * "M1", cart "42", amount "510" and scheme "S1" give "T|M1| CART42|NA|510|INR|
     * |NA||NA|S1_510_0.0|" followed by the date, email, mobile, name field, "NA" and first name,
     * with fixed empty and "null" fields to the end.
     */
    private String getPGRequestBody(BankInput bankInput) {
        String dbkiOrCardHolderName;
        // Net banking puts the bank code in this field; otherwise it is "undefined|" followed by
        // the card holder name, which adds one extra "|" to the string.
        if (bankInput.isNetBanking())
            dbkiOrCardHolderName = bankInput.getBankCode();
        else
            dbkiOrCardHolderName = "undefined|" + bankInput.getCardHolderName();
        String email = sPref.getPrefValue("email");
        String mobile = sPref.getPrefValue("mobile");
        String fName = sPref.getPrefValue("firstName");

        // The date is written with Date.toString, not with the dd-MM-yyyy format used elsewhere in
        // this class.
        String data = "T" + "|" +
                bankInput.getMerchantCode() + "| " +
                "CART" + bankInput.getCartId() + "|" +
                "NA" + "|" +
                bankInput.getAmount() + "|" +
                "INR" + "| |" +
                "NA" + "||" +
                "NA" + "|" +
                bankInput.getSchemeCode() + "_" +
                bankInput.getAmount() + "_" +
                "0.0" + "|" +
                new Date() + "|" + /*Pass current date*/
                email + "|" +
                mobile + "| |" +
                dbkiOrCardHolderName + "|" +
                "NA" + "| |" +
                fName + "| | | | | |null|null|null";
        return data;
    }

    /**
     * The alert cannot be dismissed by back or by tapping outside, so Ok, which leads to
     * transaction history, is the only way out.
     */
    private void showAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok closes other listening screens, opens transaction history and
                        // finishes this one.
                        gotoTransactionHistory();
                    }
                });

        builder.show();
    }

    /**
     * Same non-cancelable alert, but Ok only dismisses it and the user stays on this screen.
     */
    private void showAlertAmountMisMatch(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();
    }

    /**
     * The broadcast is sent before the new screen starts so that screens registered for
     * "finish_activity" close, leaving transaction history on top.
     */
    private void gotoTransactionHistory() {
        sendBroadcast(new Intent("finish_activity"));
        startActivity(new Intent(getApplicationContext(), TransactionHistoryActivity.class));
        finish();
    }

    /**
     * Shown whenever CommonBL reports that a request was not sent.
     */
    private void showNoInternet() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.llPaymentDesc), R.string.NoInternet, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     * Joins one key and value as "key=value&". For example, "a" and "1" give "a=1&", so joined
     * pairs leave a trailing "&".
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }
}
