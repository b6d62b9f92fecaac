/*
 * Collects payment details for a cart, either card fields or a bank picked from a list bundled in
 * the app's assets, and runs a chain of server calls before opening the payment library's
 * PaymentModesActivity. Pressing proceed validates the input, builds a BankInput and asks the
 * server for the current cart. dataRetreived then chains the steps: cart check, item validation,
 * transaction creation and the payment screen, each reply triggering the next call.
 * onActivityResult copies the gateway's result into the same BankInput and saves it, and the save
 * reply shows a dialog that leads to transaction history. The fields bankInput, amount_original,
 * offerId_original and paymentMsg carry state across these asynchronous steps.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.paynimo.android.payment.PaymentModesActivity;
import com.paynimo.android.payment.model.Checkout;
import com.renrano.saiapplication.Adapter.BanksAdapter;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Bank;
import com.renrano.saiapplication.Model.BankInput;
import com.renrano.saiapplication.Model.CartDetails;
import com.renrano.saiapplication.Model.Merchant;
import com.renrano.saiapplication.Model.ValidateItem;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every CommonBL created here is given this instance as its listener, so all server replies arrive
 * in dataRetreived and are told apart by response.method.
 */
public class PaymentModeActivity extends Activity implements View.OnClickListener, DataListener {
    private String TAG = "paymentCalls";
    /**
     * Text for the final dialog when the save reply reports success. onActivityResult sets it
     * before every save call, so it can hold the failure text as well.
     */
    private String paymentMsg;
    private EditText etCardNumber, etCardHolderName, etMonth, etYear, etCVV;
    private LinearLayout llCardTab, llNetTab, llCard, llNetBanking;
    private ImageView ivBack, ivCard, ivNet;
    private TextView tvTitle, tvAmount, tvOnBealf;
    private ArrayList<Bank> bankArrayList;
    private RecyclerView banks_recycler_view;
    private BanksAdapter adapter;
    /**
     * The one payment attempt in progress. It is replaced on each valid proceed press, read by
     * every step of the server chain, and completed with gateway fields in onActivityResult.
     */
    private BankInput bankInput;
    private Button btnProceedPay;
    /**
     * Starts as the "data" intent extra and is replaced by the server's copy when the cart check
     * finds a different id or total.
     */
    private CartDetails cartDetails;
    /**
     * Amount payable when proceed was pressed, cart total plus internet charges, kept as a decimal
     * string so onActivityResult can compare it with the amount the gateway reports.
     */
    private String  amount_original;
    /**
     * Cart id at proceed time. onActivityResult compares it, ignoring case, with the merchant
     * transaction identifier the gateway returns.
     */
    private String offerId_original;
    private SharedPreferenceClass sPref;
    private ViewDialog viewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);

        sPref = new SharedPreferenceClass(getApplicationContext());
        viewDialog = new ViewDialog(PaymentModeActivity.this);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvAmount = findViewById(R.id.tvAmount);
        tvOnBealf = findViewById(R.id.tvOnBealf);
        llCardTab = findViewById(R.id.llCardTab);
        llNetTab = findViewById(R.id.llNetTab);

        etCardNumber = findViewById(R.id.etCardNumber);
        etCardHolderName = findViewById(R.id.etCardHolderName);
        etMonth = findViewById(R.id.etMonth);
        etYear = findViewById(R.id.etYear);
        etCVV = findViewById(R.id.etCVV);
        btnProceedPay = findViewById(R.id.btnProceedPay);

        llCard = findViewById(R.id.llCard);
        llNetBanking = findViewById(R.id.llNetBanking);
        banks_recycler_view = findViewById(R.id.banks_recycler_view);

        ivCard = findViewById(R.id.ivCard);
        ivNet = findViewById(R.id.ivNet);

        tvTitle.setText(R.string.PaymentDetails);

        ivBack.setOnClickListener(this);
        llCardTab.setOnClickListener(this);
        llNetTab.setOnClickListener(this);
        btnProceedPay.setOnClickListener(this);

        // Clears the name field whenever its whole text becomes a single space.
        editTextWatcher(etCardHolderName); //stop name to start with " "

        //get the list of Banks from Assets
        bankArrayList = readBanksfromAssets();

        //show Banks in recycler view
        LinearLayoutManager banksLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Pixel gap applied between bank rows by the item decoration.
        int itemDecorationBanks = getResources().getDimensionPixelSize(R.dimen.default_margin);
        banks_recycler_view.setLayoutManager(banksLayoutManager);
        banks_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(itemDecorationBanks));

        // readBanksfromAssets returns null when the asset cannot be read or has no banks.
        // validateAndProceed shows BankListFail whenever the adapter reports zero items.
        adapter = new BanksAdapter(bankArrayList, this);
        banks_recycler_view.setAdapter(adapter);

        // Without this extra, cartDetails stays null and tvAmount keeps whatever text the layout
        // gives it.
        if (getIntent().hasExtra("data")) {
            cartDetails = (CartDetails) getIntent().getSerializableExtra("data");
            loadData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The shown amount is the integer sum of cart total and internet charges. For example, "500"
     * and "12" display 512. Text that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    private void loadData() {
        if (cartDetails != null) {
            int amount = Integer.parseInt(cartDetails.getCartTotalAmount()) + Integer.parseInt(cartDetails.getTotalInternetCharges());
            tvAmount.setText(String.valueOf(amount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llCardTab:
                // isShown is true only if the view and all its ancestors are visible.
                // validateAndProceed uses the same test, so the panel showing here decides whether
                // the attempt is card or net banking.
                if (!llCard.isShown()) {
                    llCard.setVisibility(View.VISIBLE);
                    llNetBanking.setVisibility(View.GONE);
                    llCardTab.setBackgroundResource(R.color.white);
                    llNetTab.setBackgroundResource(R.color.gray_card);
                    ivCard.setImageResource(R.mipmap.credir_card_sel);
                    ivNet.setImageResource(R.mipmap.netbanking);
                }
                break;
            case R.id.llNetTab:
                if (!llNetBanking.isShown()) {
                    llCard.setVisibility(View.GONE);
                    llNetBanking.setVisibility(View.VISIBLE);
                    llCardTab.setBackgroundResource(R.color.gray_card);
                    llNetTab.setBackgroundResource(R.color.white);
                    ivCard.setImageResource(R.mipmap.credir_card);
                    ivNet.setImageResource(R.mipmap.netbanking_sel);
                }
                break;
            case R.id.btnProceedPay:
                validateAndProceed();
                break;
        }
    }

    /**
     * First server step of the proceed chain. When getCartDetails returns false, no loader appears
     * and no message is shown, unlike the other calls, which show NoInternet.
     */
    private void callCartDetails() {
        String authToken = sPref.getPrefValue("userToken");
        CommonBL commonBL = new CommonBL(PaymentModeActivity.this, PaymentModeActivity.this);
        if (commonBL.getCartDetails(authToken)) {
            showLoader();
        }
    }

    /**
     * Second step. It runs only after dataRetreived has found the server cart matching the one on
     * screen.
     */
    private void callValidateItems() {
        String authToken = sPref.getPrefValue("userToken");
        CommonBL commonBL = new CommonBL(PaymentModeActivity.this, PaymentModeActivity.this);
        if (commonBL.validateItems(authToken)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Third step. It sends the fixed pgId and pgType and the pipe-separated pgReq built by
     * getPGRequestBody.
     */
    private void callCreateCartTransaction(BankInput bankInput) {
        String authToken = sPref.getPrefValue("userToken");
        String cartId = bankInput.getCartId();
        String pgId = bankInput.getPgId();
        String pgType = bankInput.getPgType();
        String pgReq = bankInput.getPgReq();

        CommonBL commonBL = new CommonBL(PaymentModeActivity.this, PaymentModeActivity.this);
        if (commonBL.createCartTransaction(authToken, cartId, pgId, pgType, pgReq)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Final step. It sends the gateway outcome that onActivityResult wrote into bankInput, and its
     * reply decides which dialog text is shown.
     */
    private void callSaveCartTransaction(BankInput bankInput) {
        String authToken = sPref.getPrefValue("userToken");
        String cartId = bankInput.getCartId();
        String pgId = bankInput.getPgId();
        String pgStatus = bankInput.getPgStatus();
        String pgRes = bankInput.getPgRes();
        String pgReference = bankInput.getPgReference();
        String inputUpdatedTime = bankInput.getInputUpdatedTime();
        String responseFlag = bankInput.getResponseFlag();
        String pgMode = bankInput.getMode();

        CommonBL commonBL = new CommonBL(PaymentModeActivity.this, PaymentModeActivity.this);
        if (commonBL.saveCartTransaction(authToken, cartId, pgId, pgStatus, pgRes, pgReference, inputUpdatedTime, responseFlag, pgMode)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }


    @Override
    public void dataRetreived(Response response) {
        // The loader is hidden for every reply. Error replies are acted on only for
        // WS_SaveCartTransaction; errors from the other calls just end the chain.
        hideLoader();
        if (response != null && !response.isError && response.method == ServiceMethods.WS_CartDetails) {
            if (response.data != null && response.data instanceof CartDetails) {
                CartDetails cartDetailsNew = (CartDetails) response.data;
                if (cartDetails != null) {
                    // A cart id of "0" is taken as no usable cart. The server copy replaces the
                    // local one and its error message is shown.
                    if (!cartDetailsNew.getCartId().equals("0")) {
                        // Both values are compared as strings, ignoring case. With total "500" on
                        // both sides, the chain goes on to validation. With "500" against "550",
                        // the new cart and amount are shown with CartUpdated, and the user must
                        // press proceed again, which rebuilds bankInput from the new cart.
                        if (cartDetailsNew.getCartId().equalsIgnoreCase(cartDetails.getCartId()) && cartDetailsNew.getCartTotalAmount().equalsIgnoreCase(cartDetails.getCartTotalAmount())) {
                            //call validate items
                            callValidateItems();
                        } else {
                            cartDetails = cartDetailsNew;
                            loadData();
                            Snackbar.make(findViewById(R.id.llPaymentMode), R.string.CartUpdated, Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        cartDetails = cartDetailsNew;
                        loadData();
                        Snackbar.make(findViewById(R.id.llPaymentMode), cartDetails.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // With no local cart to compare, the server copy is adopted and its error
                    // message is shown.
                    cartDetails = cartDetailsNew;
                    loadData();
                    Snackbar.make(findViewById(R.id.llPaymentMode), cartDetails.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_ValidateItems) {
            if (response.data != null && response.data instanceof ValidateItem) {
                ValidateItem validateItems = (ValidateItem) response.data;
                if (bankInput != null) {
                    if (validateItems != null) {
                        // Only "1" continues to transaction creation. Any other value ends the
                        // chain without a message.
                        if (validateItems.getProceedToPay().equals("1")) {
                            callCreateCartTransaction(bankInput);
                        }
                    }
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_CreateCartTransaction) {
            if (response.data != null && response.data instanceof String) {
                String statusString = (String) response.data;
                // The created transaction counts only when the reply is exactly "1". Otherwise the
                // payment screen never opens.
                if (!statusString.isEmpty() && (statusString.equalsIgnoreCase("1"))) {
                    if (bankInput != null) {
                        // The mode fixed in validateAndProceed chooses which Checkout fields get
                        // filled.
                        if (bankInput.isNetBanking()) {
                            proceedToNetBanking(bankInput.getBankCode(), bankInput.getAmount(), bankInput.getSchemeCode(), bankInput.getMerchantCode(), bankInput.getCartId(), bankInput.getInputUpdatedTime());
                        } else {
                            proceedToCardPay(bankInput.getAmount(), bankInput.getSchemeCode(), bankInput.getMerchantCode(), bankInput.getCartId(), bankInput.getCardNumber(), bankInput.getMonth(), bankInput.getYear(), bankInput.getCvv(), bankInput.getCardHolderName(), bankInput.getInputUpdatedTime());
                        }
                    }
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_SaveCartTransaction) {
            if (response.data != null && response.data instanceof String) {
                String statusString = (String) response.data;
                // Success here means only that the server's save reply matched this text. The
                // dialog then shows paymentMsg, which is the failure text when the gateway result
                // was not "0300". Either way, Ok leads to transaction history.
                if (statusString.equalsIgnoreCase("PDF Generation Status : Success")) {
                    //show Dialog with message "payment success" and Go to Page Transactionhistory.
                    showAlert(paymentMsg);
                } else {
                    //show Dialog with message "payment fail" and Go to Page Transactionhistory.
                    showAlert(getString(R.string.transactionFailled));
                }

            }
        } else if (response != null && response.isError && response.method == ServiceMethods.WS_SaveCartTransaction) {
            // A failed save call still ends in the failure dialog and the move to transaction
            // history.
            showAlert(getString(R.string.transactionFailled));
        }
    }

    /**
     * viewDialog is created in onCreate, so the null check matters only for calls made before
     * that.
     */
    private void showLoader() {
        if (viewDialog != null) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        if (viewDialog != null) {
            viewDialog.hideDialog();
        }
    }

    /**
     * Reads the asset line by line and joins the lines with no separator, then parses the result
     * as a JSON object holding a "banks" array. Missing keys become "" through optString. Any
     * exception, a missing "banks" key or an empty array gives null instead of a list.
     */
    private ArrayList<Bank> readBanksfromAssets() {
        BufferedReader reader = null;
        StringBuffer buf = new StringBuffer();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("banks_list.txt")));

            // do reading, usually loop until end of file reading
            String mLine;
            // Line breaks are dropped, so a JSON string value split across lines would be joined
            // without the break.
            while ((mLine = reader.readLine()) != null) {
                buf.append(mLine);
            }


            JSONObject jObject = new JSONObject(buf.toString());
            JSONArray jArray = jObject.optJSONArray("banks");

            if (jArray != null && jArray.length() > 0) {
                ArrayList<Bank> banksList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    // For an entry that is not an object, optJSONObject gives null. The next
                    // optString call then throws, and the outer catch turns the whole read into
                    // null.
                    JSONObject jRecord = jArray.optJSONObject(i);
                    String code = jRecord.optString("code");
                    String codeUAT = jRecord.optString("codeUAT");
                    String name = jRecord.optString("name");

                    Bank bank = new Bank();
                    bank.setCode(code);
                    bank.setCodeUAT(codeUAT);
                    bank.setName(name);

                    banksList.add(bank);

                }
                return banksList;
            }

        } catch (Exception e) {
            return null;
        } finally {
            // The finally block closes the reader on every path, including the early returns, and
            // a failure to close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }
        return null;
    }

    /**
     * Same read-and-parse pattern over a "paymentCategories" array. Each entry yields a Merchant
     * with separate UAT and Prod scheme code, merchant ID and public key values. Null is returned
     * on any exception or when the array is missing or empty.
     */
    private ArrayList<Merchant> readMIDsfromAssets() {
        BufferedReader reader = null;
        StringBuffer buf = new StringBuffer();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("mids_list.txt")));

            // do reading, usually loop until end of file reading
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                buf.append(mLine);
            }


            JSONObject jObject = new JSONObject(buf.toString());
            JSONArray jArray = jObject.optJSONArray("paymentCategories");

            if (jArray != null && jArray.length() > 0) {
                ArrayList<Merchant> arrMerchantsList = new ArrayList<>();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jRecord = jArray.optJSONObject(i);
                    String name = jRecord.optString("name");
                    String schemeCodeUAT = jRecord.optString("schemeCodeUAT");
                    String schemeCodeProd = jRecord.optString("schemeCodeProd");
                    String merchantIDUAT = jRecord.optString("merchantIDUAT");
                    String merchantIDProd = jRecord.optString("merchantIDProd");
                    String merchantPublicKeyUAT = jRecord.optString("merchantPublicKeyUAT");
                    String merchantPublicKeyProd = jRecord.optString("merchantPublicKeyProd");

                    Merchant merchant = new Merchant();
                    merchant.setName(name);
                    merchant.setSchemeCodeUAT(schemeCodeUAT);
                    merchant.setSchemeCodeProd(schemeCodeProd);
                    merchant.setMerchantIDUAT(merchantIDUAT);
                    merchant.setMerchantIDProd(merchantIDProd);
                    merchant.setMerchantPublicKeyUAT(merchantPublicKeyUAT);
                    merchant.setMerchantPublicKeyProd(merchantPublicKeyProd);

                    arrMerchantsList.add(merchant);

                }
                return arrMerchantsList;
            }

        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }
        return null;
    }

    /**
     * Only lengths are checked: the card number needs at least 16 characters, month 2, year 4 and
     * CVV 3, and the first failing check picks the message. For example, number "4111" gives
     * Enter16Digit even if every other field is empty. A code of 0 means no error, since generated
     * resource ids are never zero.
     */
    private void validateAndProceed() {
        String cardNumber = etCardNumber.getText().toString();
        String cardHolderName = etCardHolderName.getText().toString();
        String month = etMonth.getText().toString();
        String year = etYear.getText().toString();
        String cvv = etCVV.getText().toString();
        boolean isNetBanking = false;
        int code = 0;
        String bankCode = "";

        // If neither panel is shown, no check runs, code stays 0 and the attempt goes ahead as a
        // card payment with whatever the fields hold.
        if (llCard.isShown()) {
            if (cardNumber.isEmpty() || cardNumber.length() < 16) {
                code = R.string.Enter16Digit;
            } else if (cardHolderName.isEmpty()) {
                code = R.string.EnterHolderName;
            } else if (month.isEmpty() || month.length() < 2) {

                code = R.string.EnterMonth;
            } else if (year.isEmpty() || year.length() < 4) {
                code = R.string.EnterYear;
            } else if (cvv.isEmpty() || cvv.length() < 3) {
                code = R.string.EnterCvv;
            } else {
                //alls well to proceed
                isNetBanking = false;
            }
        } else if (llNetBanking.isShown()) {

            // An empty or missing adapter gives BankListFail. With banks present but none picked,
            // the user is asked to select one.
            if (adapter != null && adapter.getItemCount() != 0) {
                if (adapter.getSelBank() == null) {
                    code = R.string.selectBank;
                } else {
                    bankCode = adapter.getSelBank().getCode();
                    //all well to proceed
                }
            } else {
                code = R.string.BankListFail;
            }
            // Set even when an error was found, which is harmless because an error stops before
            // bankInput is built.
            isNetBanking = true;
        }

        if (code != 0) {
            //error show snackbar
            Snackbar.make(findViewById(R.id.llPaymentMode), code, Snackbar.LENGTH_SHORT).show();
        } else {
            // Card fields are copied even in net banking mode, and the bank code stays "" in card
            // mode. Which set is used is decided later by isNetBanking.
            bankInput = new BankInput();
            bankInput.setNetBanking(isNetBanking);
            bankInput.setCardNumber(cardNumber);
            bankInput.setCardHolderName(cardHolderName);
            bankInput.setMonth(month);
            bankInput.setYear(year);
            bankInput.setCvv(cvv);
            bankInput.setBankCode(bankCode);
            // Same sum as loadData. For example, "500" plus "12" gives "512", the amount sent to
            // the gateway and kept as amount_original.
            String amount = String.valueOf(Integer.parseInt(cartDetails.getCartTotalAmount()) + Integer.parseInt(cartDetails.getTotalInternetCharges()));
            bankInput.setAmount(amount);
            bankInput.setSchemeCode(Constants.schemeCode);
            bankInput.setMerchantCode(Constants.merchantID);
            bankInput.setCartId(cartDetails.getCartId());
            // Fixed payment-gateway id and type passed to createCartTransaction.
            bankInput.setPgId("1");
            bankInput.setPgType("CART");
            // Must come after the amount, scheme, merchant, cart id, holder name and bank code
            // setters, because getPGRequestBody reads those values back from bankInput.
            bankInput.setPgReq(getPGRequestBody(bankInput));

            // Day-month-year date sent with the request. onActivityResult replaces it with the
            // gateway's own date-time when the result code is "0300".
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String currentDate = sdf.format(new Date());
            bankInput.setInputUpdatedTime(currentDate);

            // Snapshot of the amount and cart id this attempt pays for, used later to check the
            // gateway's response.
            amount_original = amount;
            offerId_original = cartDetails.getCartId();
            // The payment does not start here. This call only begins the server chain, which
            // continues in dataRetreived.
            callCartDetails();
        }
    }


    /**
     * Card parameters are passed as empty strings. Only the bank code, amount, codes, cart id and
     * date matter on this path.
     */
    private void proceedToNetBanking(String bankCode, String amount, String schemeCode, String merchantCode, String cartId, String currentDate) {
        boolean isNetBanking = true;
        Checkout checkout = setParamsToInitiateBanking(isNetBanking
                , schemeCode
                , merchantCode
                , bankCode
                , ""
                , ""
                , ""
                , ""
                , ""
                , amount
                , cartId
                , currentDate
        );
        if (checkout != null) {
            // Logs the request payload at error level before the payment screen opens.
            Log.e("checkout", checkout.getMerchantRequestPayload().toString());
            startPaymentModeActivity(isNetBanking, PaymentModeActivity.this, checkout);
        }
    }

    /**
     * The bank code is passed as "". The card number, expiry, CVV and holder name fill the
     * payment-instrument fields of the Checkout.
     */
    private void proceedToCardPay(String amount, String schemeCode, String merchantCode, String cartId, String cardNumber, String month, String year, String cvv, String cardHolderName, String currentDate) {
        boolean isNetBanking = false;
        Checkout checkout = setParamsToInitiateBanking(isNetBanking
                , schemeCode
                , merchantCode
                , ""
                , cardNumber
                , month
                , year
                , cvv
                , cardHolderName
                , amount
                , cartId
                , currentDate
        );
        if (checkout != null) {
            startPaymentModeActivity(isNetBanking, PaymentModeActivity.this, checkout);
        }
    }

    /**
     * Builds the Checkout handed to the payment library. The cart id serves as both transaction
     * identifier and reference, and onActivityResult checks it against offerId_original. Consumer
     * fields are left empty, and the whole amount goes on one cart item keyed by the scheme code.
     */
    private Checkout setParamsToInitiateBanking(boolean isNetBanking, String schemeCode, String merchantCode, String bankCode, String cardNumber, String month, String year, String cvv, String cardHolderName, String amount, String cartId, String currentDate) {
        Checkout checkout = new Checkout();
        checkout.setMerchantIdentifier(merchantCode);
        checkout.setTransactionMerchantInitiated("Y");

        if (isNetBanking) {
            // Net banking sends only the bank code as the payment method token. Card details are
            // set in the else branch.
            checkout.setPaymentMethodToken(bankCode);
        } else {
            checkout.setPaymentInstrumentIdentifier(cardNumber);
            checkout.setPaymentInstrumentExpiryMonth(month);
            checkout.setPaymentInstrumentExpiryYear(year);
            checkout.setPaymentInstrumentVerificationCode(cvv);
            checkout.setPaymentInstrumentHolderName(cardHolderName);
            checkout.setTransactionIsRegistration("N");
        }

        checkout.setTransactionIdentifier(cartId);
        checkout.setTransactionReference(cartId);
        checkout.setTransactionType("SALE");
        checkout.setTransactionSubType("DEBIT");
        checkout.setTransactionCurrency("INR");
        checkout.setTransactionAmount(amount);
        checkout.setTransactionDateTime(currentDate);

        checkout.setConsumerIdentifier("");
        checkout.setConsumerEmailID("");
        checkout.setConsumerMobileNumber("");
        checkout.setConsumerAccountNo("");

        // One cart item carrying the scheme code and the full amount, with "0.0" for the two
        // following values, matching the "_0.0" in getPGRequestBody's parameter.
        checkout.addCartItem(schemeCode, amount, "0.0", "0.0", "", "", "", "");

        return checkout;
    }


    /**
     * The same request code must be checked in onActivityResult, or the result is ignored. The
     * requested mode string tells the library which payment screen to open.
     */
    private void startPaymentModeActivity(boolean isBanking, Activity activity, Checkout checkout) {
        Intent intent = new Intent(activity, PaymentModesActivity.class);
        intent.putExtra("checkoutData", checkout);
        intent.putExtra("paynimo.payment.publicKey", Constants.merchantPublicKey);
        if (isBanking)
            intent.putExtra("paynimo.payment.requestedPaymentMode", "Netbanking");
        else
            intent.putExtra("paynimo.payment.requestedPaymentMode", "Cards");
        activity.startActivityForResult(intent, 7281);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every handled outcome, whether success, mismatch, exception, error or cancel, fills
        // bankInput and calls callSaveCartTransaction, so the server records the attempt.
        if (requestCode == 7281) {
            if (resultCode == Activity.RESULT_OK) {//indicate successful transaction response received object in data
                if (data != null) {
                    try {
                        // Any null along the long getter chains below throws and lands in the
                        // catch block, which saves the attempt as failed.
                        Checkout checkout = (Checkout) data.getSerializableExtra("checkoutData");


                        String amount = checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount();
                        String merchantTranxRef = checkout.getMerchantResponsePayload().getMerchantTransactionIdentifier();
                        // Amounts are compared as doubles, so "512.00" returned against "512"
                        // passes, while "500.00" fails and goes to the mismatch branch. The
                        // merchant transaction identifier must also equal the cart id, ignoring
                        // case.
                        if (Double.valueOf(amount) >= Double.valueOf(amount_original) && (offerId_original.equalsIgnoreCase(merchantTranxRef))) {
                            String txType = checkout.getMerchantRequestPayload().getTransaction().getType();
                            String txSubType = checkout.getMerchantRequestPayload().getTransaction().getSubType();
                            if (txType != null && txType.equalsIgnoreCase("PREAUTH") && txSubType != null && txSubType.equalsIgnoreCase("RESERVE")) {
                                if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0200")) {
                                    if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode().equalsIgnoreCase("")) {
                                    }
                                }
                            } else {
                                if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0300")
                                        && !checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode().equalsIgnoreCase("")) {
                                    if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getInstruction().getStatusCode().equalsIgnoreCase("0300")) {
                                    }
                                }
                            }
                            // Pipe-separated summary of the gateway response. It is sent as pgRes
                            // only when the status code is "0300".
                            String res = "Amount : " + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getAmount() + "|"
                                    + "DateTime : " + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime() + "|"
                                    + "StatusMessage : " + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusMessage() + "|"
                                    + "StatusCode : " + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode() + "|"
                                    + "Identifier : " + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier() + "|"
                                    + "RefundIdentifier : " + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getRefundIdentifier() + "|"
                                    + "InstrumentToken : " + checkout.getMerchantResponsePayload().getPaymentMethod().getInstrumentToken() + "|"
                                    + "MerchantCode : " + checkout.getMerchantResponsePayload().getMerchantCode() + "|"
                                    + "MerchantTransactionIdentifier : " + checkout.getMerchantResponsePayload().getMerchantTransactionIdentifier() + "|"
                                    + "MerchantTransactionRequestType : " + checkout.getMerchantResponsePayload().getMerchantTransactionRequestType();

                            if (bankInput != null) {
                                // On status "0300", the summary, the gateway date-time as update
                                // time, the transaction identifier as reference and the success
                                // message are stored. Any other code stores the code and error
                                // message as pgRes and sets the failure message.
                                if (checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode().equalsIgnoreCase("0300")) {
                                    bankInput.setPgRes(res);
                                    bankInput.setPgStatus(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode());
                                    bankInput.setInputUpdatedTime(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getDateTime());
                                    bankInput.setPgReference(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getIdentifier());
                                    bankInput.setResponseFlag("B2B");
                                    paymentMsg = "Transaction Id: " + checkout.getMerchantResponsePayload().getMerchantTransactionIdentifier()
                                            + "\n Your transaction successful, Acknowledgement receipt can be downloaded from transaction history.";
                                    callSaveCartTransaction(bankInput);
                                } else {
                                    bankInput.setPgRes("code:" + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode() + "|Description:" + checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getErrorMessage());
                                    bankInput.setPgStatus(checkout.getMerchantResponsePayload().getPaymentMethod().getPaymentTransaction().getStatusCode());
                                    bankInput.setResponseFlag("B2B");
                                    paymentMsg = getString(R.string.transactionFailled);
                                    callSaveCartTransaction(bankInput);
                                }
                            }
                        } else {
                            // In this branch pgStatus and pgReference are not set, so they keep
                            // whatever bankInput already held.
                            bankInput.setPgRes("Amount Tempered");
                            bankInput.setResponseFlag("B2B");
                            paymentMsg = getString(R.string.transactionFailled);
                            callSaveCartTransaction(bankInput);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bankInput.setPgRes("Inside catch");
                        bankInput.setResponseFlag("B2B");
                        paymentMsg = getString(R.string.transactionFailled);
                        callSaveCartTransaction(bankInput);
                    }
                }
            } else if (resultCode == -2) {//indicate Error in transaction response received object in data
                // The save happens only when both extras are present. Otherwise nothing is sent
                // and no dialog appears.
                if (data.hasExtra("error_code")
                        && data.hasExtra("error_description")) {
                    String error_code = data.getStringExtra("error_code");
                    String error_desc = data.getStringExtra("error_description");
                    bankInput.setPgRes("code:" + error_code + "|Description:" + error_desc);
                    bankInput.setPgStatus(error_code);
                    bankInput.setResponseFlag("B2B");
                    paymentMsg = getString(R.string.transactionFailled);
                    callSaveCartTransaction(bankInput);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {//indicate cancel
                // A cancel is still saved, recorded with status "0399" and the failure message.
                bankInput.setPgRes("Payment cancelled by user");
                bankInput.setPgStatus("0399");
                bankInput.setResponseFlag("B2B");
                paymentMsg = getString(R.string.transactionFailled);
                callSaveCartTransaction(bankInput);
            }
        }
    }


    /**
     * Builds the pipe-separated request text stored as pgReq. With MID "M1", cart "42", amount
     * "512" and scheme "S1", it starts "T|M1| CART42|NA|512|INR| |NA||NA|S1_512_0.0|" and is
     * followed by the date, email, mobile, payment mode, name and fixed fillers. Email, mobile and
     * first name come from shared preferences.
     */
    private String getPGRequestBody(BankInput bankInput) {
        String MID = bankInput.getMerchantCode();
        String offerId = bankInput.getCartId();
        String smsAmount = bankInput.getAmount();
        String schemeCode = bankInput.getSchemeCode();
        String userEmail = sPref.getPrefValue("email");
        String userMobile = sPref.getPrefValue("mobile");
        String cardHolderName = bankInput.getCardHolderName();
        String userName = sPref.getPrefValue("firstName");
        // Date.toString gives the default Java format, not the dd-MM-yyyy used for
        // inputUpdatedTime.
        String date = String.valueOf(new Date());


        String requestedPaymentMode = "";
        // Net banking puts the bank code in this slot. Card payments put "undefined|" followed by
        // the holder name, which adds one more field to the pipe-separated text.
        if (bankInput.isNetBanking()) {
            requestedPaymentMode = bankInput.getBankCode();
        } else {
            requestedPaymentMode = "undefined" + "|";
            requestedPaymentMode += cardHolderName;
        }

        // Scheme code and amount joined with underscores and a trailing "_0.0", for example
        // "S1_512_0.0".
        String parameter = schemeCode + "_" + smsAmount + "_0.0";
        String pgRequest = "";
        pgRequest = "T|" + MID + "|" + " CART" + offerId + "|NA|"
                + smsAmount + "|"
                + "INR" + "| "
                + "|NA||NA|" + parameter + "|" + date + "|" + userEmail + "|" + userMobile + "| |" + requestedPaymentMode + "|NA| |" + userName + "| | | | | |null|null|null";

        return pgRequest;
    }


    /**
     * Sends a "finish_activity" broadcast so that any receivers registered for that action can
     * close their screens. It then opens transaction history and finishes this activity.
     */
    private void gotoTransactionHistory() {
        //send broadcast to close payment mode activity
        Intent broadcastIntent = new Intent("finish_activity");
        sendBroadcast(broadcastIntent);

        //goto transaction history activity
        Intent iTransactionHistory = new Intent(getApplicationContext(), TransactionHistoryActivity.class);
        startActivity(iTransactionHistory);
        finish();
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so Ok is the only way out, and it
     * always leads to transaction history.
     */
    private void showAlert(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        gotoTransactionHistory();
                    }
                });
        // show alert dialog
        alertDialogBuilder.show();
    }

    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llPaymentMode), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The parameter shares the field's name, so the listener clears the EditText passed in. Only
     * text that is exactly one space is cleared. A name that ends up with a leading space through
     * pasting, for example " Ann", stays.
     */
    private void editTextWatcher(EditText etCardHolderName) {
        etCardHolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText triggers onTextChanged again with "", which does not match, so there is
                // no loop.
                if (s.toString().equalsIgnoreCase(" ")) {
                    etCardHolderName.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

}
