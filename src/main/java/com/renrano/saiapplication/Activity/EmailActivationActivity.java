/*
 * Lets a newly registered user ask for the account activation email again, using the email id
 * passed in the intent under id. The resend button is disabled while a request is pending and
 * during a 25-second cool-down. It is re-enabled with the red border when the cool-down ends, or
 * when a request cannot be sent or fails. When a non-empty data extra is present, onCreate first
 * fires an OTP resend through CommonBL and then clicks the resend button in code, so an email
 * request goes out at once. Otherwise it only starts the cool-down.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

public class EmailActivationActivity extends Activity implements DataListener, View.OnClickListener {

    private String emailId;
    private ImageView ivBack;
    private TextView tvTitle;
    private Button btnResend;

    private ViewDialog viewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_email_activation);

        // This may be null; callResendEmailService then only re-enables the button.
        emailId = getIntent().getStringExtra("id");
        viewDialog = new ViewDialog(this);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnResend = (Button) findViewById(R.id.btnResend);

        tvTitle.setText(R.string.accActivation);

        ivBack.setOnClickListener(this);
        btnResend.setOnClickListener(this);

        if(getIntent().hasExtra("data") && getIntent().getStringExtra("data").length() > 0) {
            CommonBL commonBL = new CommonBL(this, this);
            // dataRetreived acts only on WS_RegResendEmail responses, so no outcome of this call
            // is shown on screen.
            commonBL.regResendOTP(getIntent().getStringExtra("data"));
            btnResend.performClick();
        }else {
            runTimer();
        }
    }

    @Override
    public void onClick(View v) {
        // Hiding the keyboard uses the clicked view's window token.
        hideKeyboardFrom(EmailActivationActivity.this, v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnResend:
                // The button is disabled before the call so a second tap cannot send a duplicate
                // request.
                btnResend.setEnabled(false);
                btnResend.setBackgroundResource(R.drawable.border_btn_disable);
                callResendEmailService(emailId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void dataRetreived(Response response) {
        hideLoader();
        if (response != null && !response.isError) {
            if (response != null && response.method == ServiceMethods.WS_RegResendEmail) {
                if (response.data != null && response.data instanceof String) {
                    String reply = (String) response.data;
                    if (reply.contains("true")) {
                        Snackbar.make(findViewById(R.id.llVerifyOtp), getString(R.string.emailSentHint), Snackbar.LENGTH_LONG).show();
                        runTimer();
                    } else {
                        btnResend.setEnabled(true);
                        btnResend.setBackgroundResource(R.drawable.border_btn_red);
                    }

                }
            }
        } else if (response != null && response.method == ServiceMethods.WS_RegResendEmail) {
            // An error response for the resend call re-enables the button straight away.
            btnResend.setEnabled(true);
            btnResend.setBackgroundResource(R.drawable.border_btn_red);
        }
    }


    public static void hideKeyboardFrom(Activity context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    private void callResendEmailService(String emailId) {
        // A null or empty email id sends nothing and only restores the button.
        if(emailId != null && emailId.length() > 0) {
            CommonBL commonBL = new CommonBL(this, this);
            if (commonBL.regResendEmail(emailId)) {
                showLoader();
            } else {
                showNoInternet();
                btnResend.setEnabled(true);
                btnResend.setBackgroundResource(R.drawable.border_btn_red);
            }
        } else {
            btnResend.setEnabled(true);
            btnResend.setBackgroundResource(R.drawable.border_btn_red);
        }
    }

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

    private void showNoInternet() {
        Snackbar.make(findViewById(R.id.llVerifyOtp), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }


    /**
     * Re-enables the resend button after 25 * 1000 ms, that is 25 seconds. new Handler() posts to
     * the looper of the thread that calls runTimer.
     */
    private void runTimer() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnResend.setEnabled(true);
                btnResend.setBackgroundResource(R.drawable.border_btn_red);
            }
        }, 25 * 1000);
    }
}
