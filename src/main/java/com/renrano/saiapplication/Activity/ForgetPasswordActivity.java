/*
 * Checks an email address, sends it to the forgetPassword endpoint and reports the reply in a
 * toast. Submit goes through three guards in order (non-empty field, email format, connectivity)
 * before a blocking progress dialog appears and the JSON body is posted through Retrofit. The
 * reply body is parsed as JSON: status 1 counts as success and closes the screen, and a non-empty
 * server "message" replaces the app's own text in every case. Cancel closes the screen without a
 * request.
 */
package com.renrano.saiapplication.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Forget Password Activity class asks the online-services account backend to reset the
 * password of the account registered with an email address (LoginActivity's "forgot password"
 * link). The request is {"email", "RequestId"}; the reply is {"status", "message"} like the other
 * online-services calls, status 1 meaning the reset was started (the backend mails the user).
 */
public class ForgetPasswordActivity extends BaseActivity {

    private EditText email_edit;
    private Button submit_btn, cancel_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        Util.handleScreenTrackingAnalytics("ForgetPassword", this);

        setViews();
        setListeners();
    }

    private void setViews() {
        email_edit = findViewById(R.id.email_edit);
        submit_btn = findViewById(R.id.submit_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
    }

    private void setListeners() {
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void forgetPassword() {
        // An address of only spaces counts as empty, since the text is trimmed before the check.
        if (TextUtils.isEmpty(email_edit.getText().toString().trim())) {
            Toast.makeText(this, "Please enter email field!", Toast.LENGTH_SHORT).show();
            return;
        }
        // validateEmail returns true when the address is not valid, and shows its own message
        if (Util.validateEmail(getApplicationContext(), email_edit)) {
            return;
        }
        // Offline, no request is sent and no dialog is shown.
        if (!Util.isConnected(this)) {
            return;
        }

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.wait));
        // The dialog cannot be dismissed by the user, so it stays until one of the two callbacks
        // closes it.
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        JSONObject request_obj = new JSONObject();
        try {
            request_obj.put("email", email_edit.getText().toString().trim());
            // Each tap makes a new random id, so two submissions of the same address carry
            // different ids.
            request_obj.put("RequestId", UUID.randomUUID().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.forgetPassword(request_obj.toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Once the screen is finishing, the reply is ignored and no toast is shown.
                if (isFinishing()) return;
                if (pd.isShowing())
                    pd.dismiss();

                // This default stays for an HTTP error, an empty body, unparsable JSON, or a
                // status other than 1 with no message.
                String msg = "Unable to reset the password!! Please check connection!";
                boolean done = false;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject response_obj = new JSONObject(response.body());
                        if (response_obj.optInt("status") == 1) {
                            msg = "Password reset instructions have been sent to your email!";
                            done = true;
                        }
                        // The server's text wins over both defaults; for example, status 1 with
                        // message "Check inbox" shows "Check inbox" and still closes the screen.
                        if (!TextUtils.isEmpty(response_obj.optString("message"))) {
                            msg = response_obj.optString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
                // Only status 1 closes the screen; otherwise the field keeps the address for
                // another try.
                if (done) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (isFinishing()) return;
                if (pd.isShowing())
                    pd.dismiss();
                t.printStackTrace();
                // A network or conversion failure shows only the generic short toast and leaves
                // the form open.
                Toast.makeText(ForgetPasswordActivity.this, getString(R.string.SomeWrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.forget_password_layout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
