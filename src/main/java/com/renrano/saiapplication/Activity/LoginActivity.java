/*
 * Signs a user in against a JSON login endpoint and stores the returned profile in
 * SharedPreferenceClass. onCreate creates the preference wrapper before setViews, because setViews
 * reads the remembered email and password from it to prefill the form. A click on the sign-in
 * button runs login, which checks both fields and builds a request body. The body is sent through
 * the Retrofit ApiInterface. The asynchronous callback then either saves the session and opens
 * MainActivity, or shows a toast.
 */
package com.renrano.saiapplication.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class LoginActivity extends BaseActivity {

    private Button login_btn;
    private EditText email_edit,pass_edit;
    private TextView forgetpass_text,signup_text;
    private String menuid,title;
    private CheckBox remem_check;
    SharedPreferenceClass sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        Util.handleScreenTrackingAnalytics("Login",LoginActivity.this);
        sPref = new SharedPreferenceClass(this);

        setViews();
        setListeners();

    }

    private void setViews() {
        email_edit = findViewById(R.id.email_edit);
        pass_edit = findViewById(R.id.pass_edit);
        login_btn = findViewById(R.id.signin_btn);
        remem_check = findViewById(R.id.remem_checkbox);
        forgetpass_text = findViewById(R.id.forget_pass_text);
        signup_text = findViewById(R.id.signup_text);

        // Prefill happens only when the remember flag was saved as true by an earlier successful
        // login.
        if(sPref.getRemem()) {
            if(!TextUtils.isEmpty(sPref.getPassword()))
                pass_edit.setText(sPref.getPassword());
            if(!TextUtils.isEmpty(sPref.getEmail()))
                email_edit.setText(sPref.getEmail());
            else if(Util.validateEmail(getApplicationContext(),email_edit))
                return;
            remem_check.setChecked(true);
        }
    }

    private void setListeners() {
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    login();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });

        signup_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,SignUpActivity.class));
            }
        });

        forgetpass_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,ForgetPasswordActivity.class));
            }
        });
    }

    /**
     * Declares NoSuchAlgorithmException only because of Util.encryptPassword. If that call throws,
     * no request is sent, and the click listener prints the trace.
     */
    private void login() throws NoSuchAlgorithmException {

        // Empty-field checks return before any dialog or request, so nothing else changes on
        // invalid input.
        if (TextUtils.isEmpty(email_edit.getText().toString())) {
            Toast.makeText(LoginActivity.this, "Please enter email field!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pass_edit.getText().toString())) {
            Toast.makeText(LoginActivity.this, "Please enter password field!", Toast.LENGTH_SHORT).show();
            return;
        }
        String password = Util.encryptPassword(pass_edit.getText().toString());


        // The dialog cannot be cancelled, so it blocks input until the request ends. Both
        // onResponse and onFailure dismiss it, checking isShowing first.
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        JSONObject js = new JSONObject();

        try {
            // DeviceToken is always sent empty. The push token is registered separately after
            // login, through Util.callNotification.
            js.put("DeviceToken","");
            js.put("Password",password);
            js.put("UserName",email_edit.getText().toString());
            // A fresh random UUID is generated for every attempt, so no two requests share a
            // RequestId.
            js.put("RequestId", UUID.randomUUID().toString());


            apiService.login(js.toString()).enqueue(new Callback<String>() {
                public void onResponse(Call<String> call, Response<String> response) {

                    if(progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }


                    if (response.isSuccessful()) {
                        try {
                            String responseString = response.body();
                            JSONObject jobj = new JSONObject(responseString);
                            String message;
                            // Status 1 is the only success value. If the status key is missing,
                            // getInt throws JSONException, and the catch below shows the
                            // connection toast.
                            if(jobj.getInt("status")==1){

                                message = "Logged In Successfully!!";

                                // The typed password is kept as entered, not the encrypted form,
                                // and only when the box is ticked. Otherwise it is cleared, so
                                // setViews finds it empty next time.
                                if(remem_check.isChecked()) {
                                    sPref.setPassword(pass_edit.getText().toString());
                                }else
                                    sPref.setPassword("");

                                // The remember flag is saved together with the password, so the
                                // prefill in setViews matches the last successful login.
                                sPref.setRemem(remem_check.isChecked());
                                sPref.setLogin(true);
                                sPref.setUserId(jobj.getString("UserId"));
                                sPref.setMobile(jobj.getString("mobilenumber"));
                                sPref.setEmail(jobj.getString("email"));
                                sPref.setFirstName(jobj.getString("firstname"));
                                sPref.setLastName(jobj.getString("lastname"));
                                // These extras come from whoever launched this screen and are
                                // forwarded under the keys id and title. getStringExtra gives null
                                // when an extra was not supplied.
                                menuid = getIntent().getStringExtra("menuid");
                                title = getIntent().getStringExtra("name");
                                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                i.putExtra("id", menuid);
                                i.putExtra("title", title);
                                // CLEAR_TOP removes any activities stacked above an existing
                                // MainActivity in the task.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                // A push token saved earlier is sent with the new user id only
                                // when it is non-empty.
                                if(!TextUtils.isEmpty(sPref.getPrefValue("pushToken"))){
                                    Util.callNotification(sPref.getUserId(),sPref.getPrefValue("pushToken"));
                                }
                                finish();

                            }
                            else{
                                message = "Unable to Login!! Please check connection!";
                            }
                                // This runs for both success and failure. A non-empty server
                                // message replaces the default text. A missing message key makes
                                // getString throw, which lands in the catch block.
                                if(!TextUtils.isEmpty(jobj.getString("message")))
                                    message = jobj.getString("message");
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing())
                                Toast.makeText(LoginActivity.this, "Unable to Login!! Please check connection!", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(LoginActivity.this, "Unable to Login!! Please check connection!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if(progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    t.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Unable to Login!! Please check connection!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.login_layout;
    }

    /**
     * Leaving this screen with Back always opens MainActivity and closes the login screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }
}
