/*
 * Lets the user edit their stored first name, last name, email and mobile number and submit them
 * to the profile update endpoint. setViews fills the fields from SharedPreferenceClass, and
 * updateProfile validates them and sends a JSON body through Retrofit. On a success status the
 * same field values are written back to preferences and the screen closes. setViews must run
 * before updateProfile, since it assigns sPrefs and the views both methods use.
 */
package com.renrano.saiapplication.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();
    SharedPreferenceClass sPrefs;
    private EditText first_name_edit, last_name_edit, email_edit, mobile_edit;
    private Button update_btn, cancel_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_profile_layout);
        setViews();
        setListeners();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.update_profile_layout;
    }

    private void setViews() {
        first_name_edit = findViewById(R.id.first_name_edit);
        last_name_edit = findViewById(R.id.last_name_edit);
        email_edit = findViewById(R.id.email_edit);
        mobile_edit = findViewById(R.id.mobile_edit);
        update_btn = findViewById(R.id.update_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        // sPrefs must exist before the setText calls below read from it; updateSharedPrefDetails
        // later writes through the same instance.
        sPrefs = new SharedPreferenceClass(this);
        first_name_edit.setText(sPrefs.getFirstName());
        last_name_edit.setText(sPrefs.getLastName());
        email_edit.setText(sPrefs.getEmail());
        mobile_edit.setText(sPrefs.getMobile());
    }

    private void setListeners() {
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProfile();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. The email is only
     * checked for being empty, not for its format.
     */
    private void updateProfile() {
        if (TextUtils.isEmpty(first_name_edit.getText().toString())) {
            Toast.makeText(this, "Please enter First Name!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(last_name_edit.getText().toString())) {
            Toast.makeText(this, "Please enter Last Name!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(email_edit.getText().toString())) {
            Toast.makeText(this, "Please enter email!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The mobile number needs at least 10 characters and must match Patterns.PHONE, which also
        // allows spaces, dots, dashes, a bracketed group and a leading plus. For example, "98765
        // 43210" is 11 characters and passes.
        if (TextUtils.isEmpty(mobile_edit.getText().toString()) || mobile_edit.getText().length() < 10
                || !Patterns.PHONE.matcher(mobile_edit.getText().toString()).matches()) {
            Toast.makeText(this, "Please enter Mobile!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog cannot be cancelled, which blocks input until either callback dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.wait));
        pd.setCancelable(false);
        pd.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("firstname", first_name_edit.getText().toString());
            // The user id comes from preferences, not from any field on the screen.
            jsonObject.put("UserId", new SharedPreferenceClass(this).getUserId());
            jsonObject.put("lastname", last_name_edit.getText().toString());
            jsonObject.put("email", email_edit.getText().toString());
            jsonObject.put("mobilenumber", mobile_edit.getText().toString());
            // Each submission gets a fresh random RequestId.
            jsonObject.put("RequestId", UUID.randomUUID().toString());

            // Sends the body as one JSON string. enqueue returns at once, and Retrofit on Android
            // delivers both callbacks on the main thread, which is why they can touch the UI.
            Call<String> call = apiInterface.updateProfile(jsonObject.toString());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (pd.isShowing()) pd.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            String msg = "";
                            // Status 1 means success: preferences are updated from the fields and
                            // the activity finishes, though the toast below still shows.
                            if (obj.getInt("status") == 1) {
                                msg = "Profile Update was Successful!!";
                                updateSharedPrefDetails();
                                finish();
                            } else
                                msg = "Unable to Update Profile!! Please check connection!";

                            // A non-empty "message" from the server replaces either default text.
                            // If the key is absent, getString throws, and the catch below shows
                            // the failure text.
                            if (!TextUtils.isEmpty(obj.getString("message")))
                                msg = obj.getString("message");


                            Toast.makeText(UpdateProfileActivity.this, msg, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {

                            e.printStackTrace();
                            // Skips the toast when the activity is already closing.
                            if (!isFinishing())
                                Toast.makeText(UpdateProfileActivity.this, "Unable to Update Profile!! Please check connection!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(UpdateProfileActivity.this, "Unable to Update Profile!! Please check connection!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (pd.isShowing()) pd.dismiss();
                    t.printStackTrace();
                    Toast.makeText(UpdateProfileActivity.this, "Unable to Update Profile!! Please check connection!", Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores what the user submitted, not values from the server reply.
     */
    private void updateSharedPrefDetails() {
        sPrefs.setFirstName(first_name_edit.getText().toString());
        sPrefs.setLastName(last_name_edit.getText().toString());
        sPrefs.setEmail(email_edit.getText().toString());
        sPrefs.setMobile(mobile_edit.getText().toString());
    }
}
