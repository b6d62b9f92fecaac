/*
 * Collects registration details, checks them in a fixed order and posts them as a JSON string to
 * the signup API through Retrofit. signup stops at the first failing field, focusing it and
 * raising the keyboard. Once every check passes, it runs the password through
 * Util.encryptPassword, shows a blocking progress dialog and enqueues the call. A response status
 * of 1 opens LoginActivity, registers a stored push token and finishes the screen, and a non-empty
 * server message replaces the toast text. Cancel closes the screen, and the terms link opens
 * WebViewActivity.
 */
package com.renrano.saiapplication.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Sign Activity class Registers a user for Application.
 */
public class SignUpActivity extends BaseActivity {
    private Button signup_btn, cancel_btn;
    private EditText first_name_edit, last_name_edit, email_edit, mobile_edit, pass_edit, conf_pass_edit;
    private CheckBox agree_checkbox;
    /**
     * Read after a successful signup for the stored "pushToken" and the user id passed to
     * Util.callNotification.
     */
    SharedPreferenceClass preferenceClass;
    private TextView tv_termsAndContition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_layout);
        Util.handleScreenTrackingAnalytics("SignUp",this);
        preferenceClass = new SharedPreferenceClass(this);
        setViews();
        setListeners();

    }

    private void setViews() {
        first_name_edit = findViewById(R.id.first_name_edit);
        last_name_edit = findViewById(R.id.last_name_edit);
        email_edit = findViewById(R.id.email_edit);
        mobile_edit = findViewById(R.id.mobile_edit);
        pass_edit = findViewById(R.id.pass_edit);
        conf_pass_edit = findViewById(R.id.conf_pass_edit);
        signup_btn = findViewById(R.id.signup_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        tv_termsAndContition = findViewById(R.id.tvTermsndCondtion);
        agree_checkbox = findViewById(R.id.agree_checkbox);
    }

    private void setListeners() {
        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If signup throws, the trace only goes to the log and the user sees no message.
                try {
                    signup();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpActivity.this.finish();

            }
        });
        tv_termsAndContition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser();
            }
        });
    }

    private void signup() throws NoSuchAlgorithmException {

        // Checks run top to bottom and the first failure returns, so only one message shows at a
        // time; empty fields are reported before format rules, and the terms box is checked before
        // password strength.
        if (TextUtils.isEmpty(first_name_edit.getText().toString())) {
            first_name_edit.requestFocus();
            getSoftKeyboard(first_name_edit);
            Toast.makeText(SignUpActivity.this, "Please enter First Name!", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(last_name_edit.getText().toString())) {
            last_name_edit.requestFocus();
            getSoftKeyboard(last_name_edit);
            Toast.makeText(SignUpActivity.this, "Please enter Last Name!", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(email_edit.getText().toString())) {
            email_edit.requestFocus();
            getSoftKeyboard(email_edit);
            Toast.makeText(SignUpActivity.this, "Please enter email!", Toast.LENGTH_LONG).show();
            return;
        } else if (Util.validateEmail(getApplicationContext(), email_edit)) {
            email_edit.requestFocus();
            getSoftKeyboard(email_edit);
            return;
        } else if (TextUtils.isEmpty(mobile_edit.getText().toString()) || mobile_edit.getText().length() < 10 || !Patterns.PHONE.matcher(mobile_edit.getText().toString()).matches()) {
            mobile_edit.requestFocus();
            getSoftKeyboard(mobile_edit);
            Toast.makeText(SignUpActivity.this, "Please enter valid Mobile Number!", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(pass_edit.getText().toString())) {
            pass_edit.requestFocus();
            getSoftKeyboard(pass_edit);
            Toast.makeText(SignUpActivity.this, "Please enter password!", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(conf_pass_edit.getText().toString())) {
            conf_pass_edit.requestFocus();
            getSoftKeyboard(conf_pass_edit);
            Toast.makeText(SignUpActivity.this, "Please enter confirm password!", Toast.LENGTH_LONG).show();
            return;
        } else if (!agree_checkbox.isChecked()) {

            Toast.makeText(SignUpActivity.this, "Please check terms and disclaimer!", Toast.LENGTH_LONG).show();
            return;
        } else if (Util.validatePassword(pass_edit.getText().toString())) {
            pass_edit.requestFocus();
            getSoftKeyboard(pass_edit);
            Toast.makeText(SignUpActivity.this, "Password should be of minimum 8 char with atleast 1 char, 1 number and 1 special character!", Toast.LENGTH_LONG).show();
            return;
        } else if (!conf_pass_edit.getText().toString().equals(pass_edit.getText().toString())) {
            conf_pass_edit.requestFocus();
            getSoftKeyboard(conf_pass_edit);
            Toast.makeText(SignUpActivity.this, "Password and confirm password should be same!", Toast.LENGTH_LONG).show();
            return;
        }
        // Only this encrypted value is put in the request; the plain text stays in the fields.
        final String epass = Util.encryptPassword(pass_edit.getText().toString());
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.wait));
        // The dialog can't be cancelled, which keeps the user from submitting again while the
        // request runs; both callbacks dismiss it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jObjSign = new JSONObject();
        try {
            jObjSign.put("password", epass);
            jObjSign.put("firstname", first_name_edit.getText().toString());
            jObjSign.put("lastname", last_name_edit.getText().toString());
            jObjSign.put("email", email_edit.getText().toString());
            jObjSign.put("mobilenumber", mobile_edit.getText().toString());
            // A fresh random UUID gives each attempt its own RequestId.
            jObjSign.put("RequestId", UUID.randomUUID().toString());

            Call<String> call = apiService.signup(jObjSign.toString());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // If the activity is finishing, the response is dropped: the dialog is not
                    // dismissed and no toast or navigation happens.
                    if (!isFinishing()) {
                        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jObject = new JSONObject(response.body());
                                String msz = "Unable to Sign Up!! Please check connection!";
                                // A missing or non-integer "status" throws JSONException, which
                                // the catch below turns into the generic failure toast.
                                if (jObject.getInt("status") == 1) {
                                    msz = "Sign Up was Successful!!";
                                    startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                                    if (!TextUtils.isEmpty(preferenceClass.getPrefValue("pushToken")))
                                        Util.callNotification(preferenceClass.getUserId(), preferenceClass.getPrefValue("pushToken"));
                                    SignUpActivity.this.finish();
                                }

                                // If "message" is absent, getString throws and the catch shows the
                                // failure toast, even when status 1 has already opened
                                // LoginActivity.
                                if (!TextUtils.isEmpty(jObject.getString("message")))
                                    msz = jObject.getString("message");
                                Toast.makeText(SignUpActivity.this, msz, Toast.LENGTH_LONG).show();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!isFinishing())
                                    Toast.makeText(SignUpActivity.this, "Unable to Sign Up!! Please check connection!", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(SignUpActivity.this, "Unable to Sign Up!! Please check connection!", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Unlike onResponse, this dismisses the dialog even when the activity is
                    // finishing, and guards only the toast.
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                    t.printStackTrace();
                    if (!isFinishing())
                        Toast.makeText(SignUpActivity.this, "Unable to Sign Up!! Please check connection!", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getSoftKeyboard(EditText edtText) {
        InputMethodManager mgr = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a hint, so the system may choose not to show the keyboard.
        mgr.showSoftInput(edtText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void openBrowser() {
        Intent i = new Intent(this, WebViewActivity.class);
        // The terms page opens inside WebViewActivity through its "link" and "title" extras, not
        // in an external browser.
        i.putExtra("link", "https://www.portal.example/terms-and-disclaimer");
        i.putExtra("title", "Terms and Disclaimer");
        startActivity(i);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.signup_layout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
