/*
 * Verifies a user's mobile number with a one-time code. onCreate reads the user id and number from
 * the intent, shows the number masked and at once asks the server to send a code. The submit and
 * resend buttons start the verify and resend requests through CommonBL. Both requests answer
 * through dataRetreived, which tells them apart by response.method, while a loader dialog covers
 * the wait between a request and its answer. A confirmed verification shows an alert whose OK
 * button closes the activity.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Model.UserStatus;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

public class OTPVerifyActivity extends Activity implements DataListener, View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle, tvOTPSent;
    private Button btnSubmit, btnResendCode;
    private EditText etOTP;
    private ViewDialog viewDialog;
    private String mobileNo;
    private String userId;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_registration_otp);
        userId = getIntent().getStringExtra("UserId");
        mobileNo = getIntent().getStringExtra("MobileNo");
        viewDialog = new ViewDialog(this);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvOTPSent = (TextView) findViewById(R.id.tvOTPSent);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnResendCode = (Button) findViewById(R.id.btnResendCode);
        etOTP = (EditText) findViewById(R.id.etOTP);

        tvTitle.setText(R.string.OtpVerification);
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);
        // Mask the mobile number, showing only its first and last two digits
        String firstTwoDigits = mobileNo.substring(0, 2);
        String lastTwoDigits = mobileNo.substring((mobileNo.length() - 2), mobileNo.length());
        // The mask always uses eight asterisks whatever the length, e.g. "1234567890" becomes
        // "12********90". mobileNo must be non-null and at least two characters long for the
        // substrings above.
        String firstTwoAndLastTwoDigits = firstTwoDigits + "********" + lastTwoDigits;
        tvOTPSent.setText(getString(R.string.otpSentTxt) + firstTwoAndLastTwoDigits);
        // Sends a code as soon as the screen opens; the resend button repeats this same call.
        callOTPWebService(userId);
    }

    @Override
    public void onClick (View v) {
        // The keyboard is hidden on every click, before the action runs.
        hideKeyboardFrom(this, v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSubmit:
                String otpStr = etOTP.getText().toString();
                // The length check uses the trimmed text, but the untrimmed otpStr is what gets
                // sent; any other length only shows the hint.
                if (otpStr.trim().length() == 6) {
                    callVerifyOTPWebService(userId, otpStr);
                } else {
                    Snackbar.make(findViewById(R.id.llVerifyOtp), getString(R.string.CodeHint), Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.btnResendCode:
                callOTPWebService(userId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void dataRetreived (Response response) {
        // The loader is hidden on every callback, including null and error responses, which then
        // show nothing else.
        hideLoader();
        if (response != null && !response.isError && response.method == ServiceMethods.WS_RegResendOtp) {
            if (response.data != null && response.data instanceof String) {
                String responseData = (String) response.data;
                // Confirmation is shown only when the server returns the same user id that was
                // sent.
                if (responseData.equals(userId)) {
                    Snackbar.make(findViewById(R.id.llVerifyOtp), getString(R.string.otpSentHint), Snackbar.LENGTH_LONG).show();
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_RegVerifyOtp) {
            if (response.data != null && response.data instanceof UserStatus) {
                UserStatus userStatusObj = (UserStatus) response.data;
                // The verified flag arrives as text and is compared case-insensitively with
                // "true"; any other value shows the code hint again.
                if (userStatusObj != null && userStatusObj.getSmsVerification().equalsIgnoreCase("true")) {
                    showAlert();
                } else {
                    Snackbar.make(findViewById(R.id.llVerifyOtp), getString(R.string.CodeHint), Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Static, so it needs only an activity and a view whose window token identifies the window
     * holding the keyboard.
     */
    public static void hideKeyboardFrom (Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Does nothing when userId is null. A true return from regResendOTP means a request is on its
     * way, and the loader stays up until dataRetreived; a false return is reported as no internet.
     */
    private void callOTPWebService (String userId) {
        if (userId != null) {
            CommonBL customerBusinessLayer = new CommonBL(OTPVerifyActivity.this, OTPVerifyActivity.this);
            if (customerBusinessLayer.regResendOTP(userId)) {
                showLoader();
            } else {
                showNoInternet();
            }
        }

    }

    /**
     * Same flow as callOTPWebService, but it sends otpStr for verification through regVerifyOTP.
     */
    private void callVerifyOTPWebService (String userId, String otpStr) {
        if (userId != null) {
            CommonBL customerBusinessLayer = new CommonBL(OTPVerifyActivity.this, OTPVerifyActivity.this);
            if (customerBusinessLayer.regVerifyOTP(userId, otpStr)) {
                showLoader();
            } else {
                showNoInternet();
            }
        }

    }

    private void showNoInternet () {
        Snackbar.make(findViewById(R.id.llVerifyOtp), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Success dialog; its OK button calls finish to leave the screen.
     */
    private void showAlert () {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.mobileVerifyDone)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        // current activity
                        finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    private void showLoader () {
        if (viewDialog != null) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader () {
        if (viewDialog != null) {
            viewDialog.hideDialog();
        }
    }

}
