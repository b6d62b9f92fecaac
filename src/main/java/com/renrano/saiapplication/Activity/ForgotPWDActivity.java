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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Model.UserStatus;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import org.json.JSONObject;

/**
 * Resets a forgotten devotee-account password in three steps, all through CommonBL:
 * <ol>
 * <li>The registered e-mail address or 10-digit mobile number is sent with resetPassword
 * (WS_ResetPassword, {"userName", "flag":1}). The server looks the account up and sends an OTP
 * to its mobile number; its reply (VerifyOtphandler) carries the account's userId and
 * mobileNumber. No userId means no such account.</li>
 * <li>The OTP is checked with forgotVerifyOTP (WS_ForgotVerifyOtp, otpType "ForgotPassword");
 * smsVerification "true" accepts it, and the reply's "password" field carries the one-time reset
 * key for the next step. "Resend code" calls forgotResendOTP (WS_ForgotResendOtp), whose raw reply
 * equals the userId when a new OTP was sent.</li>
 * <li>The new password is set with changePassword (WS_ChangePassword, no session needed):
 * userId, the reset key as the current password, and the new password. The reply
 * {"passwordStatus":"passwordChanged"} ends the flow.</li>
 * </ol>
 */
public class ForgotPWDActivity extends Activity implements DataListener, View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle, tvOTPSent;
    private EditText etEmail, etOTP, etNewPWD, etConfirmPWD;
    private Button btnContinue, btnSubmit, btnResendCode, btnReset;
    private LinearLayout llVerifyOtp, llPassword;

    private ViewDialog viewDialog;
    private boolean loaderShown = false;

    /**
     * The account found in step 1 and the reset key granted in step 2.
     */
    private String userId, resetKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        viewDialog = new ViewDialog(this);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        etEmail = findViewById(R.id.etEmail);
        btnContinue = findViewById(R.id.btnContinue);
        llVerifyOtp = findViewById(R.id.llVerifyOtp);
        tvOTPSent = findViewById(R.id.tvOTPSent);
        etOTP = findViewById(R.id.etOTP);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnResendCode = findViewById(R.id.btnResendCode);
        llPassword = findViewById(R.id.llPassword);
        etNewPWD = findViewById(R.id.etNewPWD);
        etConfirmPWD = findViewById(R.id.etConfirmPWD);
        btnReset = findViewById(R.id.btnReset);

        tvTitle.setText(R.string.ForgotPWD);

        ivBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnResendCode.setOnClickListener(this);
        btnReset.setOnClickListener(this);

        showStep(1);
    }

    /**
     * Shows the views of one step: 1 account, 2 OTP, 3 new password. The account field stays
     * visible but is locked once an account was found.
     */
    private void showStep(int step) {
        etEmail.setEnabled(step == 1);
        btnContinue.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        llVerifyOtp.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        llPassword.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        hideKeyboardFrom(this, v);
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.btnContinue) {
            String userName = etEmail.getText().toString().trim();
            if (userName.isEmpty()) {
                showMessage(getString(R.string.EnterEmailMobile));
            } else if (StringUtils.isValidEmail(userName)) {
                callResetPassword(userName);
            } else if (StringUtils.isValidMobileNo(userName)) {
                // Mobile accounts are known by the number with India's dial code, as at login
                callResetPassword("91" + userName);
            } else {
                showMessage(getString(R.string.EnterEmailMobile));
            }
        } else if (id == R.id.btnSubmit) {
            String otp = etOTP.getText().toString().trim();
            if (otp.length() == 6) {
                callVerifyOtp(otp);
            } else {
                showMessage(getString(R.string.CodeHint));
            }
        } else if (id == R.id.btnResendCode) {
            callResendOtp();
        } else if (id == R.id.btnReset) {
            validatePasswords();
        }
    }

    private void validatePasswords() {
        String newPWD = etNewPWD.getText().toString();
        String confPWD = etConfirmPWD.getText().toString();
        int msgId = 0;
        if (newPWD.isEmpty() || confPWD.isEmpty()) {
            msgId = R.string.EnterInfo;
        } else if (!StringUtils.isValidPassword(newPWD)) {
            msgId = R.string.validPWD;
        } else if (!newPWD.equals(confPWD)) {
            msgId = R.string.pwdMisMatch;
        }
        if (msgId != 0) {
            showMessage(getString(msgId));
        } else {
            callSetPassword(newPWD);
        }
    }

    private void callResetPassword(String userName) {
        if (new CommonBL(this, this).resetPassword(userName)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callResendOtp() {
        if (userId == null) return;
        if (new CommonBL(this, this).forgotResendOTP(userId)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callVerifyOtp(String otp) {
        if (userId == null) return;
        if (new CommonBL(this, this).forgotVerifyOTP(userId, otp)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callSetPassword(String newPWD) {
        if (userId == null || resetKey == null) return;
        if (new CommonBL(this, this).changePassword(userId, resetKey, newPWD)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    @Override
    public void dataRetreived(Response response) {
        hideLoader();
        if (isFinishing()) return;
        if (response == null) {
            showMessage(getString(R.string.SomeWrong));
            return;
        }
        if (response.method == ServiceMethods.WS_ResetPassword) {
            UserStatus status = response.isError || !(response.data instanceof UserStatus) ? null : (UserStatus) response.data;
            if (status != null && isPresent(status.getUserId())) {
                userId = status.getUserId();
                tvOTPSent.setText(getString(R.string.otpSentTxt) + maskMobile(status.getMobileNumber()));
                etOTP.setText("");
                showStep(2);
                showMessage(getString(R.string.otpSentHint));
            } else if (status != null) {
                showMessage(getString(R.string.UserNotExists));
            } else {
                showMessage(getString(R.string.SomeWrong));
            }
        } else if (response.method == ServiceMethods.WS_ForgotResendOtp) {
            if (!response.isError && response.data instanceof String && userId.equals(((String) response.data).trim())) {
                showMessage(getString(R.string.otpSentHint));
            } else {
                showMessage(getString(R.string.otpSentHintFail));
            }
        } else if (response.method == ServiceMethods.WS_ForgotVerifyOtp) {
            UserStatus status = response.isError || !(response.data instanceof UserStatus) ? null : (UserStatus) response.data;
            if (status != null && "true".equalsIgnoreCase(status.getSmsVerification()) && isPresent(status.getPassword())) {
                resetKey = status.getPassword();
                etNewPWD.setText("");
                etConfirmPWD.setText("");
                showStep(3);
            } else {
                showMessage(getString(R.string.CodeHint));
            }
        } else if (response.method == ServiceMethods.WS_ChangePassword) {
            String passwordStatus = null;
            if (!response.isError && response.data instanceof String) {
                try {
                    passwordStatus = new JSONObject((String) response.data).optString("passwordStatus");
                } catch (Exception e) {
                    passwordStatus = null;
                }
            }
            if ("passwordChanged".equalsIgnoreCase(passwordStatus)) {
                showDoneAlert();
            } else if (isPresent(passwordStatus)) {
                showMessage(passwordStatus);
            } else {
                showMessage(getString(R.string.SomeWrong));
            }
        }
    }

    /**
     * A value the org.json parsers produce for a real answer: not empty and not JSON null.
     */
    private static boolean isPresent(String value) {
        return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }

    /**
     * Shows only the first and last two digits of the number the OTP went to.
     */
    private static String maskMobile(String mobileNo) {
        if (!isPresent(mobileNo) || mobileNo.length() < 4) {
            return "";
        }
        return mobileNo.substring(0, 2) + "********" + mobileNo.substring(mobileNo.length() - 2);
    }

    private void showDoneAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.PasswordSet);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Back to the login screen that opened this one
                finish();
            }
        });
        builder.show();
    }

    private View messageAnchor() {
        View root = findViewById(R.id.llForgotPWD);
        return root != null ? root : findViewById(android.R.id.content);
    }

    private void showMessage(String message) {
        Snackbar.make(messageAnchor(), message, Snackbar.LENGTH_LONG).show();
    }

    private void showNoInternet() {
        Snackbar.make(messageAnchor(), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    private void showLoader() {
        if (viewDialog != null && !loaderShown) {
            viewDialog.showDialog();
            loaderShown = true;
        }
    }

    private void hideLoader() {
        if (viewDialog != null && loaderShown) {
            viewDialog.hideDialog();
            loaderShown = false;
        }
    }

    public static void hideKeyboardFrom(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
