/*
 * A second change-password screen, built on BaseActivity. It validates the three password fields,
 * transforms the current and new values through Util.encryptPassword, and posts them as one JSON
 * string via a Retrofit ApiInterface call. A non-cancelable progress dialog covers the screen from
 * the moment the request is built until either Retrofit callback dismisses it. The server's JSON
 * reply decides the outcome: status 1 closes the activity, and any non-empty message field
 * replaces the default toast text. Validation failures stop early with a toast and send nothing.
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
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    private EditText current_pass_edit, new_pass_edit, conf_pass_edit;

    private Button cancel_btn, change_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        // Records a screen view named ChangePassword through Util's analytics helper.
        Util.handleScreenTrackingAnalytics("ChangePassword", this);

        setViews();
        setListeners();
    }

    private void setViews() {
        current_pass_edit = findViewById(R.id.current_pass_edit);
        new_pass_edit = findViewById(R.id.new_pass_edit);
        conf_pass_edit = findViewById(R.id.conf_pass_edit);
        cancel_btn = findViewById(R.id.cancel_btn);
        change_btn = findViewById(R.id.change_btn);
    }
    /**
     * Both listeners need the views bound by setViews, which is why onCreate calls setViews before
     * this.
     */
    private void setListeners() {
        change_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    changePassword();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Each check returns on failure. The request is built only after all three fields are
     * non-empty, the Util.validatePassword check is passed, and new and confirm match exactly.
     */
    private void changePassword() throws NoSuchAlgorithmException {

        if (TextUtils.isEmpty(current_pass_edit.getText().toString()))
        {
            Toast.makeText(this, "Please enter current password field!",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(new_pass_edit.getText().toString()))
        {
            Toast.makeText(this, "Please enter current password field!",Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(conf_pass_edit.getText().toString()))
        {
            Toast.makeText(this, "Please enter current password field!",Toast.LENGTH_SHORT).show();
            return;
        }

        if(Util.validatePassword(new_pass_edit.getText().toString()))
        {
            Toast.makeText(this, "Password should be of minimum 8 char with atleast 1 char, 1 number and 1 special character!",Toast.LENGTH_SHORT).show();
            return;
        }

        if (!conf_pass_edit.getText().toString().equals(new_pass_edit.getText().toString()))
        {
            Toast.makeText(this, "Password and confirm password should be same!",Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the values returned by encryptPassword go into the request body; the field text
        // itself is not sent.
        String current_enc_pass = "", new_enc_pass = "";
        current_enc_pass  = Util.encryptPassword(current_pass_edit.getText().toString());
        new_enc_pass  = Util.encryptPassword(new_pass_edit.getText().toString());

        // The dialog is not cancelable, so the user cannot touch the form while the call is in
        // flight. Each callback dismisses it only if it is still showing.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.wait));
        pd.setCancelable(false);
        pd.show();

        SharedPreferenceClass spc = new SharedPreferenceClass(this);

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        JSONObject request_obj = new JSONObject();
        try {
            request_obj.put("UserId", spc.getUserId());
            request_obj.put("current_password", current_enc_pass);
            request_obj.put("new_password", new_enc_pass);
            // A fresh random UUID on every submit gives each request its own RequestId.
            request_obj.put("RequestId", UUID.randomUUID().toString());


            // The whole body is sent as a single serialized JSON string, and the reply comes back
            // as a raw String that is parsed below.
            Call<String> call = ai.changePassword(request_obj.toString());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if(pd.isShowing())
                        pd.dismiss();

                    if(response.isSuccessful())
                    {
                        try {
                            JSONObject response_obj = new JSONObject(response.body());
                            String msg = "Unable to Change Password!! Please check connection!";
                            // getInt throws JSONException when status is missing or not numeric.
                            // That lands in the catch and shows the generic failure toast.
                            if(response_obj.getInt("status") == 1)
                            {
                                msg = "Changed Password Successfully!!";
                                // finish() only schedules the close, so the toast below is still
                                // shown. For example, a reply with status 1 and message Done
                                // closes the screen and toasts Done.
                                finish();
                            }
                            if(!TextUtils.isEmpty(response_obj.optString("message"))) {
                                msg = response_obj.optString("message");
                            }
                            Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(ChangePasswordActivity.this, "Unable to Change Password!! Please check connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // A non-2xx HTTP code gets the generic failure text without the body being
                        // read.
                        Toast.makeText(ChangePasswordActivity.this, "Unable to Change Password!! Please check connection!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Network and conversion failures arrive here. The dialog is dismissed first
                    // so the screen is usable again.
                    if(pd.isShowing())
                        pd.dismiss();

                    t.printStackTrace();
                    Toast.makeText(ChangePasswordActivity.this, "Unable to Change Password!! Please check connection!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // When building the request object fails, the error is only logged and no call is
            // enqueued.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        // Returns the same layout resource that onCreate passes to setContentView.
        return R.layout.change_password_layout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
