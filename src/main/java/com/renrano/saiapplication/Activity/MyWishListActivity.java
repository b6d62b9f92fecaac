/*
 * Shows the signed-in user's cart as six lists (darshan, donation, accommodation, pooja, books,
 * membership) with a total, and only lets the user move to the payment screen after server checks.
 * Every server call goes through a CommonBL helper with the stored user token, and every answer
 * comes back to dataRetreived, which picks its branch by the response method. A load fetches the
 * cart, then fetches validation data, attaches it to each cart item and refreshes the lists. When
 * Pay started that chain, a passing validation leads to a recent-transaction check and only then
 * to PaymentDescriptionActivity. The isPaymentClicked flag and the cached cartDetails carry state
 * between these asynchronous steps.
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
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Adapter.CartItemAdapter;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Accommodation;
import com.renrano.saiapplication.Model.AccomodationValidate;
import com.renrano.saiapplication.Model.Book;
import com.renrano.saiapplication.Model.BookValidate;
import com.renrano.saiapplication.Model.CartDetails;
import com.renrano.saiapplication.Model.DarshanBooking;
import com.renrano.saiapplication.Model.DarshanValidate;
import com.renrano.saiapplication.Model.Donation;
import com.renrano.saiapplication.Model.DonationValidate;
import com.renrano.saiapplication.Model.Membership;
import com.renrano.saiapplication.Model.MembershipValidate;
import com.renrano.saiapplication.Model.Pooja;
import com.renrano.saiapplication.Model.PoojaValidate;
import com.renrano.saiapplication.Model.RecentTransRes;
import com.renrano.saiapplication.Model.ValidateItem;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.CalendarUtils;
import com.renrano.saiapplication.utilities.LogUtils;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Serves as its own DataListener for every web response and as the click listener for the back
 * arrow, the Clear button and the Pay button.
 */
public class MyWishListActivity extends Activity implements DataListener, View.OnClickListener {

    /**
     * Supplies the "userToken" value sent with every request this screen makes.
     */
    private SharedPreferenceClass sPref;
    /**
     * Loading indicator, shown when a request goes out and hidden at the start of every response,
     * whatever its method.
     */
    private ViewDialog viewDialog;
    private ImageView ivBack;
    private TextView tvTitle,tvAmount;
    private Button btnClear,btnPayment;
    /**
     * Last non-empty cart from the server. It is compared with each fresh cart to spot changes,
     * receives the validation results, gives the item counts for the blocked-service check, and is
     * passed whole to the payment screen. An empty cart (id "0") does not replace it.
     */
    private CartDetails cartDetails;
    /**
     * Latest validation answer; its flags decide whether payment may go on.
     */
    private ValidateItem validateItem;
    /**
     * Each adapter starts with a null list and is later filled or emptied through updatelist,
     * where null empties it.
     */
    private CartItemAdapter mdarshanAdapter,mdonationAdapter,maccommAdapter,mpoojaAdapter,mbooksAdapter,mMembershipAdapter;
    private RecyclerView darshan_recycler_view,donation_recycler_view,accom_recycler_view,pooja_recycler_view,books_recycler_view,membership_recycler_view;
    /**
     * True only while a fetch chain started by Pay is in progress. A null or error response, a
     * missing network, a changed or empty cart and the end of each validation response all reset
     * it, so plain refreshes do not go on to payment.
     */
    private boolean isPaymentClicked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wish_list);
        sPref = new SharedPreferenceClass(getApplicationContext());
        viewDialog = new ViewDialog(this);

        ivBack = (ImageView)findViewById(R.id.ivBack);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvAmount = (TextView)findViewById(R.id.tvAmount);
        darshan_recycler_view = (RecyclerView)findViewById(R.id.darshan_recycler_view);
        donation_recycler_view = (RecyclerView)findViewById(R.id.donation_recycler_view);
        accom_recycler_view = (RecyclerView)findViewById(R.id.accom_recycler_view);
        pooja_recycler_view = (RecyclerView)findViewById(R.id.pooja_recycler_view);
        books_recycler_view = (RecyclerView)findViewById(R.id.books_recycler_view);
        membership_recycler_view = (RecyclerView)findViewById(R.id.membership_recycler_view);
        btnClear = (Button)findViewById(R.id.btnClear);
        btnPayment =(Button)findViewById(R.id.btnPayment);

        tvTitle.setText(R.string.MyWishList);

        ivBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnPayment.setOnClickListener(this);

        LinearLayoutManager layoutDarshan = new LinearLayoutManager(getApplicationContext());
        // Pixel size of default_margin, used as the even item spacing in all six lists.
        int gradTypeMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);

        LinearLayoutManager layoutDonation = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager layoutAccom = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager layoutPooja = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager layoutbooks = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager layoutMembership = new LinearLayoutManager(getApplicationContext());

        // Each list gets its own LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView.
        darshan_recycler_view.setLayoutManager(layoutDarshan);
        darshan_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(gradTypeMargin));

        donation_recycler_view.setLayoutManager(layoutDonation);
        donation_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(gradTypeMargin));

        accom_recycler_view.setLayoutManager(layoutAccom);
        accom_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(gradTypeMargin));

        pooja_recycler_view.setLayoutManager(layoutPooja);
        pooja_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(gradTypeMargin));

        books_recycler_view.setLayoutManager(layoutbooks);
        books_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(gradTypeMargin));

        membership_recycler_view.setLayoutManager(layoutMembership);
        membership_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(gradTypeMargin));

        // Adapters start empty; the activity is passed in so the adapter has a context and a way
        // back to this screen.
        mdarshanAdapter = new CartItemAdapter(null,this);
        darshan_recycler_view.setAdapter(mdarshanAdapter);

        mdonationAdapter = new CartItemAdapter(null,this);
        donation_recycler_view.setAdapter(mdonationAdapter);

        maccommAdapter = new CartItemAdapter(null,this);
        accom_recycler_view.setAdapter(maccommAdapter);

        mpoojaAdapter = new CartItemAdapter(null,this);
        pooja_recycler_view.setAdapter(mpoojaAdapter);

        mbooksAdapter = new CartItemAdapter(null,this);
        books_recycler_view.setAdapter(mbooksAdapter);

        mMembershipAdapter = new CartItemAdapter(null,this);
        membership_recycler_view.setAdapter(mMembershipAdapter);




        // On TIRAMISU and newer the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it; older versions use the plain call. The same pattern follows
        // for the second receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finish_activity, new IntentFilter("finish_activity"));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finish_wishList, new IntentFilter("finish_wishList"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finish_wishList, new IntentFilter("finish_wishList"));
        }

        // Starts the load chain, cart first and then validation. The lists stay empty until the
        // validation answer arrives, because only that branch fills them.
        callCartDetails();
    }


    /**
     * Closes this screen when a "finish_activity" broadcast arrives; the action check repeats the
     * match the filter already makes.
     */
    BroadcastReceiver finish_activity = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("finish_activity")) {
                finish();
            }
        }

    };

    /**
     * Second close signal with its own action, so a sender can close this screen by broadcasting
     * either one.
     */
    BroadcastReceiver finish_wishList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.getAction().equals("finish_wishList")) {
                finish();
            }
        }

    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();

        } else if (id == R.id.btnClear) {

               // Clear asks for confirmation only when the total shown is not "0", the text set
               // after an empty or cleared cart.
               if(!tvAmount.getText().toString().equalsIgnoreCase("0")){
                   showConfirmationAlert();
               }

        } else if (id == R.id.btnPayment) {
            // Pay fetches the cart again instead of using the cached one, so payment goes on only
            // with a current cart and fresh validation. The flag tells the later response branches
            // to continue toward payment.
            isPaymentClicked = true;
            callCartDetails();

        }
    }

    @Override
    protected void onDestroy() {
        // Releases both receivers registered in onCreate before the superclass teardown.
        unregisterReceiver(finish_activity);
        unregisterReceiver(finish_wishList);
        super.onDestroy();

    }


    @Override
    public void dataRetreived(com.renrano.saiapplication.webaccess.Response response) {
        hideLoader();
        if (response == null || response.isError) {
            isPaymentClicked = false;
        }

        // Constants.isSessionExpired is a shared flag checked ahead of the method. The isFinishing
        // test stops a second response from opening the login screen again once this screen is
        // already closing.
        if (Constants.isSessionExpired && !isFinishing()) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
        } else if (response != null && response.method == ServiceMethods.Ws_UpdateIc) {
            if (response.data != null && response.data instanceof String) {
                callCartDetails();
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_CartDetails) {
            if (response.data != null && response.data instanceof CartDetails) {
                CartDetails cartDetails1 = (CartDetails) response.data;

                // A cart id of "0" marks an empty cart and goes to the clearing branch below.
                if(!cartDetails1.getCartId().equals("0")) {

                    // On the first load there is nothing to compare against, so the cart is cached
                    // and validated directly.
                    if (cartDetails == null) {
                        cartDetails = cartDetails1;
                        callValidateItems();
                    } else {
                        // Both the cart id and the total text must match the cached cart. For
                        // example, a cached total of "500" against a new "650" counts as a change.
                        // In both paths the new cart is cached and validated so the lists refresh.
                        if (cartDetails1.getCartId().equalsIgnoreCase(cartDetails.getCartId()) && cartDetails1.getCartTotalAmount().equalsIgnoreCase(cartDetails.getCartTotalAmount())) {
                            cartDetails = cartDetails1;
                            callValidateItems();
                        } else {
                            // On a change, a payment in progress is cancelled and the user is told
                            // the cart was updated, so they see the new total before paying again.
                            cartDetails = cartDetails1;
                            callValidateItems();
                            isPaymentClicked = false;
                            Snackbar.make(findViewById(R.id.llWishList), R.string.CartUpdated, Snackbar.LENGTH_SHORT).show();

                        }
                    }
                }else{


                    // Empties every list and sets the total to "0", which also stops Clear from
                    // asking again, then shows the server's error message.
                    mdonationAdapter.updatelist(null);
                    mdarshanAdapter.updatelist(null);
                    maccommAdapter.updatelist(null);
                    mpoojaAdapter.updatelist(null);
                    mbooksAdapter.updatelist(null);
                    mMembershipAdapter.updatelist(null);
                    tvAmount.setText("0");
                    isPaymentClicked = false;
                    Snackbar.make(findViewById(R.id.llWishList), cartDetails1.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_DeleteDarshanCart) {
            if (response.data != null && response.data instanceof String) {
                String s1 = (String) response.data;

                // Any answer text containing "true" counts as a successful delete. The dialog that
                // follows reloads the cart when the user taps Ok.
                if (s1.contains("true")) {
                    cartUpdated(getString(R.string.serviceDeleted));

                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_ClearCart) {
            if (response.data != null && response.data instanceof String) {
                try {


                    String jsonString = (String)response.data;

                    // A body that is not valid JSON throws here and is only logged, which leaves
                    // the screen unchanged.
                    JSONObject jused = new JSONObject(jsonString);

                    String success=jused.optString("errMsg");

                    // Success is an errMsg equal to "null", case ignored. Any other text,
                    // including the empty text an absent key gives, leaves the lists as they are.
                    if(success.equalsIgnoreCase("null")){
                        mdonationAdapter.updatelist(null);
                        mdarshanAdapter.updatelist(null);
                        maccommAdapter.updatelist(null);
                        mpoojaAdapter.updatelist(null);
                        mbooksAdapter.updatelist(null);
                        mMembershipAdapter.updatelist(null);
                        tvAmount.setText("0");

                        // Same reload dialog as after a single delete, so the total and lists come
                        // back from the server.
                        cartUpdated(getString(R.string.cartDeleted));


                    }
                }catch (Exception e){
                    LogUtils.error("error", e.getMessage());
                }
            }
        }else if (response != null && !response.isError && response.method == ServiceMethods.WS_RecentTransDetails) {
            if (response.data != null && response.data instanceof RecentTransRes) {
                RecentTransRes res = (RecentTransRes) response.data;
                if (res != null) {

                    // A flag set to "false" marks a service type whose last transaction is still
                    // open. If no flag is "false", payment goes straight on.
                    if (res.getAartiFlag().equalsIgnoreCase("false") ||
                            res.getAbhishekamFlag().equalsIgnoreCase("false")
                            || res.getCotFlag().equalsIgnoreCase("false")
                            || res.getDarshanFlag().equalsIgnoreCase("false")
                            || res.getRoomFlag().equalsIgnoreCase("false")
                            || res.getSatyanarayanaFlag().equalsIgnoreCase("false")) {
                        // Collects display names only for blocked types the cart actually holds,
                        // in the fixed order Darshan, Aarti, Room, Dormitory, Satyanarayana,
                        // Abhishek. For example, a darshan flag of "false" with two darshan items,
                        // plus a room flag of "false" with no rooms, gives just "Darshan".
                        String strServices = "";
                        if (res.getDarshanFlag().equalsIgnoreCase("false") && cartDetails != null && cartDetails.getDasrhanCount() > 0) {
                            strServices = "Darshan";
                        }

                        if (res.getAartiFlag().equalsIgnoreCase("false") && cartDetails != null && cartDetails.getAartiCount() > 0) {
                            if (strServices.length() > 0) {
                                strServices = strServices + ", Aarti";
                            } else {
                                strServices = "Aarti";
                            }

                        }

                        // Each later name is joined with ", " only when an earlier one is already
                        // present, so the list never starts with a separator.
                        if (res.getRoomFlag().equalsIgnoreCase("false") && cartDetails != null && cartDetails.getRoomCount() > 0) {
                            if (strServices.length() > 0) {
                                strServices = strServices + ", Room Accommodation";
                            } else {
                                strServices = "Room Accommodation";
                            }

                        }

                        // Dormitory items are checked against the cot flag.
                        if (res.getCotFlag().equalsIgnoreCase("false") && cartDetails != null && cartDetails.getDormitoryCount() > 0) {
                            if (strServices.length() > 0) {
                                strServices = strServices + ", Dormitory Accommodation";
                            } else {
                                strServices = "Dormitory Accommodation";
                            }

                        }

                        if (res.getSatyanarayanaFlag().equalsIgnoreCase("false") && cartDetails != null && cartDetails.getSatyanaranaCount() > 0) {
                            if (strServices.length() > 0) {
                                strServices = strServices + ", Satyanarayana Pooja";
                            } else {
                                strServices = "Satyanarayana Pooja";
                            }

                        }

                        if (res.getAbhishekamFlag().equalsIgnoreCase("false") && cartDetails != null && cartDetails.getAbhishekCount() > 0) {
                            if (strServices.length() > 0) {
                                strServices = strServices + ", Abhishek Pooja";
                            } else {
                                strServices = "Abhishek Pooja";
                            }

                        }

                        // A blocked type that is not in the cart does not stop payment. Only a
                        // non-empty list raises the alert, which names the services twice: once as
                        // blocked and once as the ones to delete.
                        if (strServices.length() > 0) {
                            showAlert("You couldn't proceed until you avail the last " + strServices + " transaction service. If you want to continue with other services you can delete " + strServices + " service and make payment.");
                        } else {
                            proceedToPaymentPreview();
                        }

                    } else {
                        proceedToPaymentPreview();
                    }
                }
            }
        }else if (response != null && !response.isError && response.method == ServiceMethods.WS_ValidateItems) {
            if (response.data != null && response.data instanceof ValidateItem) {
                // The answer is kept in the field even when no cart is cached, but it is applied
                // only when both objects exist.
                validateItem = (ValidateItem) response.data;
                if(cartDetails!= null && validateItem!=null ) {

                    // Each cart item gets the validation entry whose booking id matches. The
                    // nested loops compare every pair, so a later entry with the same id
                    // overwrites an earlier one. These calls change the objects inside
                    // cartDetails, which the adapters then show.
                    if(cartDetails.getDarshanBookings()!=null && cartDetails.getDarshanBookings().size() >0 && validateItem.getDarshanValidates()!=null && validateItem.getDarshanValidates().size() > 0){
                        for(DarshanBooking darshanBooking:cartDetails.getDarshanBookings()){
                            for(DarshanValidate darshanValidate:validateItem.getDarshanValidates()){
                                if(darshanBooking.getDarshanBookingId().equals(darshanValidate.getDarshanBookingId())){
                                    darshanBooking.setDarshanValidate(darshanValidate);
                                }
                            }
                        }
                    }

                    if(cartDetails.getPoojas()!=null && cartDetails.getPoojas().size() >0 && validateItem.getPoojaValidates()!=null && validateItem.getPoojaValidates().size() > 0){
                        for(Pooja pooja:cartDetails.getPoojas()){
                            for(PoojaValidate poojaValidate:validateItem.getPoojaValidates()){
                                if(pooja.getPoojaBookingId().equals(poojaValidate.getPoojaBookingId())){
                                    pooja.setPoojaValidate(poojaValidate);
                                }
                            }
                        }
                    }

                    if(cartDetails.getAccommodations()!=null && cartDetails.getAccommodations().size() >0 && validateItem.getAccomodationValidates()!=null && validateItem.getAccomodationValidates().size() > 0){
                        for(Accommodation accommodation:cartDetails.getAccommodations()){
                            for(AccomodationValidate accomodationValidate:validateItem.getAccomodationValidates()){
                                if(accommodation.getAccomBookingId().equals(accomodationValidate.getAccommodationBookingId())){
                                    accommodation.setAccomodationValidate(accomodationValidate);
                                }
                            }
                        }
                    }

                    if(cartDetails.getBooks()!=null && cartDetails.getBooks().size() >0 && validateItem.getBookValidates()!=null && validateItem.getBookValidates().size() > 0){
                        for(Book book:cartDetails.getBooks()){
                            for(BookValidate bookValidate:validateItem.getBookValidates()){
                                if(book.getPublicationsBookingId().equals(bookValidate.getPublicationBookingId())){
                                    book.setBookValidate(bookValidate);
                                }
                            }
                        }
                    }

                    if(cartDetails.getDonations()!=null && cartDetails.getDonations().size() >0 && validateItem.getDonationValidates()!=null && validateItem.getDonationValidates().size() > 0){
                        for(Donation donation:cartDetails.getDonations()){
                            for(DonationValidate donationValidate:validateItem.getDonationValidates()){
                                if(donation.getOfferingId().equals(donationValidate.getDarshanBookingId())){
                                    donation.setDonationValidate(donationValidate);
                                }
                            }
                        }
                    }

                    // Memberships are paired by membership type id rather than by a booking id.
                    if(cartDetails.getMemberships()!=null && cartDetails.getMemberships().size() >0 && validateItem.getMembershipValidates()!=null && validateItem.getMembershipValidates().size() > 0){
                        for(Membership membership:cartDetails.getMemberships()){
                            for(MembershipValidate membershipValidate:validateItem.getMembershipValidates()){
                                if(membership.getMsTypeId().equals(membershipValidate.getMembershipId())){
                                    membership.setMembershipValidate(membershipValidate);
                                }
                            }
                        }
                    }

                    // The total and all six lists refresh from the merged cart on every validation
                    // answer, whether or not Pay started it.
                    tvAmount.setText(cartDetails.getCartTotalAmount());

                    mdonationAdapter.updatelist(cartDetails.getDonations());
                    maccommAdapter.updatelist(cartDetails.getAccommodations());
                    mpoojaAdapter.updatelist(cartDetails.getPoojas());
                    mbooksAdapter.updatelist(cartDetails.getBooks());
                    mdarshanAdapter.updatelist(cartDetails.getDarshanBookings());
                    mMembershipAdapter.updatelist(cartDetails.getMemberships());

                    // The order of checks matters. An amount-mismatch alert wins over a payment
                    // block, and both show on any refresh. Only after those does a Pay click go on
                    // to the recent-transaction check when proceedToPay is "1", or show the
                    // server's reason otherwise.
                    if(validateItem.getDisablePaymentInAmountMismatch().equalsIgnoreCase("1")){
                        showAlert(getString(R.string.amountMisMatch));
                    }else if(validateItem.getDisablePayment().equalsIgnoreCase("1")){
                        Snackbar.make(findViewById(R.id.llWishList), R.string.blocked, Snackbar.LENGTH_SHORT).show();
                    }else if(isPaymentClicked && validateItem.getProceedToPay().equals("1")){
                        callRecentTransactionDetails();
                    }else if(isPaymentClicked) {
                        Snackbar.make(findViewById(R.id.llWishList), validateItem.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                }

            }

            // The reset runs for every validation response, after the next request has already
            // been sent. The recent-transaction branch does not read the flag, so it still
            // proceeds.
            if(isPaymentClicked){
                isPaymentClicked = false;
            }
        }
    }

    /**
     * Passes the cached cart as a Serializable extra under "data". With no cached cart, nothing
     * happens.
     */
    private void proceedToPaymentPreview() {

        if(cartDetails != null) {
            Bundle args = new Bundle();
            args.putSerializable("data", cartDetails);
            Intent intent = new Intent(getApplicationContext(), PaymentDescriptionActivity.class);
            intent.putExtras(args);
            startActivity(intent);

        }
    }

    /**
     * Sends the user's "Yes" or "No" from showPopup; the Ws_UpdateIc answer then reloads the cart.
     */
    private void updateIc(String strIc) {
        if (new CommonBL(this, this).updateIc(sPref.getPrefValue("userToken"), strIc)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }


    /**
     * Same pattern as the other request helpers. A true result from CommonBL means the request
     * went out and its answer will reach dataRetreived, so the loader is shown. False shows the
     * no-network message, which also cancels a pending payment.
     */
    private void callCartDetails(){
        if (new CommonBL(this, this).getCartDetails(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Second step of every load; its answer merges validation into the cached cart and fills the
     * lists.
     */
    private void callValidateItems(){
        if (new CommonBL(this, this).validateItems(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Last check before payment, reached only from a validation answer after Pay.
     */
    private void callRecentTransactionDetails(){
        if (new CommonBL(this, this).getRecentTransactionDetails(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Plain message with an Ok button that only dismisses the dialog.
     */
    private void showAlert(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MyWishListActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Ok sends the clear-cart request; Cancel leaves the cart as it is.
     */
    private void showConfirmationAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MyWishListActivity.this);
        builder.setMessage(R.string.clearCart);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                callClearCart();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constants.requestCode && resultCode == RESULT_OK) {
            callCartDetails();
        }
    }


    /**
     * Public entry that confirms before deleting. On Yes, the three ids are sent unchanged to the
     * delete call, and its success answer reloads the cart through cartUpdated.
     */
    public void deleteDarshanCartItem(String darshanBookingId, String accommBookingId, String serviceTypeId){

        AlertDialog.Builder builder = new AlertDialog.Builder(MyWishListActivity.this);
        builder.setMessage(R.string.DeletConfirm);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               // Dialog clicks arrive on the main thread, where runOnUiThread runs the call at
               // once.
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       callDeleteDarshanCart(darshanBookingId,accommBookingId,serviceTypeId);
                   }
               });

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    /**
     * The dialog cannot be cancelled, so tapping Ok, which reloads the cart, is the only way to
     * close it.
     */
    public void cartUpdated(String s1){
        AlertDialog.Builder builder = new AlertDialog.Builder(MyWishListActivity.this);
        builder.setMessage(s1);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callCartDetails();
                    }
                });

            }
        });
        builder.show();
    }

    private void callDeleteDarshanCart(String darshanBookingId, String accommBookingId, String serviceTypeId) {
        // Sends the darshan and accommodation booking ids together with the service type; the
        // answer is handled in the WS_DeleteDarshanCart branch.
        if (new CommonBL(this, this).deleteDarshanCart(sPref.getPrefValue("userToken"),darshanBookingId,accommBookingId,serviceTypeId)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }


    private void callClearCart() {
        // Empties the whole cart on the server; the answer is handled in the WS_ClearCart branch.
        if (new CommonBL(this, this).clearCart(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Returns true when the current time is past serviceDate, read as yyyy-MM-dd, at the hour and
     * minute taken from endTime. An endTime without a colon leaves both at zero, and a date that
     * does not parse gives false. For example, endTime "18:30" splits into 18 and 30. Parts that
     * are not numbers make Integer.parseInt throw.
     */
    private boolean checkCartEndDate(String serviceDate, String endTime){
        Calendar calendar = CalendarUtils.getCalenderObj(serviceDate, "yyyy-MM-dd");
        int hours = 0, minutes = 0;
        if (calendar != null) {
            if (endTime != null && endTime.contains(":")) {
                String[] arrTime = endTime.split(":");
                hours = Integer.parseInt(arrTime[0]);
                minutes = Integer.parseInt(arrTime[1]);
            }


            calendar.set(Calendar.HOUR, hours);
            calendar.set(Calendar.MINUTE, minutes);

            Date currentDate = new Date();


            return currentDate.after(calendar.getTime());

        }
        return false;
    }

    private void showLoader() {
        // The null checks let the loader calls run even if no dialog was created.
        if (viewDialog != null)
            viewDialog.showDialog();
    }

    private void hideLoader() {
        if (viewDialog != null)
            viewDialog.hideDialog();
    }

    private void showNoInternet() {
        // Any request that cannot be sent also cancels a pending payment, so a later answer does
        // not act on an old Pay click.
        isPaymentClicked = false;
        Snackbar.make(findViewById(R.id.llWishList), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();

    }


    /**
     * Shows a Yes/No confirmation built from the info-alert layout, with the Confirmation heading
     * and the given string resource as its body, both read as HTML. It cannot be cancelled, so the
     * user must choose. Each button closes the dialog and then sends the answer through updateIc.
     */
    public void showPopup(int message) {


        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MyWishListActivity.this);
        View view = getLayoutInflater().inflate(R.layout.activity_info_alert, null);

        builder.setView(view);

        builder.setCancelable(false);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Widens the dialog to the full screen width while keeping its height to the content.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        tvHeading.setText(Html.fromHtml(String.format(getString(R.string.Confirmation))));

        TextView tvMess = (TextView) view.findViewById(R.id.tvMess);
        // The message id names a string resource, which is read and rendered as HTML.
        tvMess.setText(Html.fromHtml(String.format(getString(message))));
        tvMess.setTextSize(15.0f);

        Button tvAccept = (Button) view.findViewById(R.id.tvAccept);
        tvAccept.setText("Yes");

        Button tvCancel = (Button) view.findViewById(R.id.tvCancel);
        tvCancel.setText("No");

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                updateIc("Yes");
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                updateIc("No");
            }
        });


    }
}
