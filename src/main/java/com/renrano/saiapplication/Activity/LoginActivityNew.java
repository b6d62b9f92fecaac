/*
 * Logs a user in by email or mobile number through CommonBL and receives every service result in
 * dataRetreived. Each call helper returns to that one callback, which branches on the response
 * method. A login result can lead to OTP verification, email activation, or a token step. The
 * token step chains user context, then user details. The auth token is kept in the session field
 * between the two web calls. The OTP button follows a separate path that ends in a three-minute
 * countdown.
 */
package com.renrano.saiapplication.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.User;
import com.renrano.saiapplication.Model.UserStatus;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

public class LoginActivityNew extends AppCompatActivity implements View.OnClickListener, DataListener {

    private TextView tvCreateAccount, tvForgotPWD, tvConGuest, tvGetOtp;
    private Button btnSignIn;
    private EditText etEmail, etPassword;
    private ViewDialog viewDialog;
    /**
     * Holds the auth token from callUserContextWebService until the user-context reply arrives and
     * callUserDetailsWebService needs it.
     */
    private String session;
    private SharedPreferenceClass sPref;
    /**
     * Stays null until an OTP is sent successfully. cancelTimer checks for null, so onDestroy is
     * harmless when no countdown was started.
     */
    private CountDownTimer cTimer = null;
    private TextView tvTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        viewDialog = new ViewDialog(this);
        tvCreateAccount = findViewById(R.id.tvCreateAccount);
        tvForgotPWD = findViewById(R.id.tvForgotPWD);
        tvConGuest = findViewById(R.id.tvConGuest);
        btnSignIn = findViewById(R.id.btnSignIn);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        tvGetOtp = findViewById(R.id.tvGetOtp);
        tvTimer = findViewById(R.id.tvTimer);

        tvCreateAccount.setOnClickListener(this);
        tvConGuest.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
        tvForgotPWD.setOnClickListener(this);
        tvGetOtp.setOnClickListener(this);

        editTextWatcher(etEmail);
        editTextWatcher(etPassword);

        // Built after the listeners are set, which is fine because no handler can run before
        // onCreate returns.
        sPref = new SharedPreferenceClass(getApplicationContext());

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tvCreateAccount:
                Intent in = new Intent(this, RegisterActivityNew.class);
                startActivity(in);
                break;

            case R.id.btnSignIn:
                validateInputData();
                break;

            case R.id.tvForgotPWD:
                Intent f = new Intent(this, ForgotPWDActivity.class);
                startActivity(f);
                break;

            // Guest entry clears the login flag and closes this screen, so Back from MainActivity
            // does not return here.
            case R.id.tvConGuest:
                sPref.setLogin(false);
                Intent c = new Intent(this, MainActivity.class);
                startActivity(c);
                finish();
                break;

            // The raw field text must pass the mobile check. The digits are then sent with a "91"
            // prefix, the same prefix used by mobile login.
            case R.id.tvGetOtp:
                if (StringUtils.isValidMobileNo(etEmail.getText().toString()))
                {
                    callGetOtp("91" + etEmail.getText().toString());
                }else {
                    Snackbar.make(findViewById(R.id.llLogin), R.string.mobileHint, Snackbar.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void  validateInputData()
    {
        String userName = etEmail.getText().toString();
        String password = etPassword.getText().toString();

        // Zero means no error, because a real string resource id is never zero. The first failing
        // check decides which message is shown.
        int message = 0;

        if(userName.isEmpty() || password.isEmpty())
        {
            message = R.string.EnterInfo;
        }else if(!StringUtils.isValidEmail(userName) && !StringUtils.isValidMobileNo(userName))
        {
            message = R.string.EnterEmailMobile;
        }

        if(message != 0)
        {
            Snackbar.make(findViewById(R.id.llLogin), message, Snackbar.LENGTH_SHORT).show();
        }else {
            // The login flag and the stored address1 are reset before any request, so a failed
            // attempt leaves no earlier session marked as logged in.
            sPref.setLogin(false);
            sPref.setPrefValue("address1","");
            // Email is checked first, so input that passed validation uses the email login path if
            // both checks would accept it.
            if(StringUtils.isValidEmail(userName))
            {
                callWebService(userName, password);
            }else if(StringUtils.isValidMobileNo(userName))
            {
                callMobileLogin("91" + userName, password);
            }
        }
    }

    /**
     * Each call helper follows one pattern. A true return from CommonBL means a request is
     * pending, so the loader stays up until dataRetreived hides it. A false return shows the
     * no-internet snackbar instead.
     */
    private void callWebService(String name, String pwd)
    {
        CommonBL logic = new CommonBL(this, this);
        if(logic.getLogin(name, pwd))
        {
            showLoader();
        }else
        {
            showNoInternet();
        }
    }

    private void callMobileLogin(String userName, String pwd)
    {
        CommonBL logic = new CommonBL(this, this);
        if(logic.getMobileLogin(userName, pwd))
        {
            showLoader();
        }else
        {
            showNoInternet();
        }
    }

    private void  callUserContextWebService(String authToken)
    {
        // The token must be saved here, because the user-context reply does not supply it and the
        // details call needs it.
        session = authToken;
        CommonBL logic = new CommonBL(this, this);
        if(logic.getUserContext(authToken))
        {
            showLoader();
        }else
        {
            showNoInternet();
        }
    }

    private void callUserDetailsWebService(String userId, String authToken)
    {

        CommonBL logic = new CommonBL(this, this);
        if(logic.getUserDetails(userId, authToken))
        {
            showLoader();
        }else
        {
            showNoInternet();
        }
    }

    private void callGetOtp(String mobileNo)
    {
        CommonBL logic = new CommonBL(this, this);
        if(logic.getMobileOtp(mobileNo))
        {
            showLoader();
        }else
        {
            showNoInternet();
        }
    }

    @Override
    public void dataRetreived(Response response)
    {
        // The loader is hidden for every callback, including null or error responses. Those fall
        // through all branches with no further action.
        hideLoader();
        if(response != null && !response.isError && (response.method == ServiceMethods.WS_Login || response.method == ServiceMethods.WS_MobileLogin))
        {
            if(response.data != null && response.data instanceof UserStatus)
            {
                UserStatus user = (UserStatus)response.data;
                // The watch-list flag is compared without regard to case. Only N, Y, and locked
                // have their own branches. Any other value goes to the error-message fallback.
                if(user.getWatchListFlag().equalsIgnoreCase("N"))
                {
                   if(user.getSmsVerfyFailed().equalsIgnoreCase("true"))
                    {
                        gotoOtpVerify(user); // an unverified mobile number is verified by OTP
                    }else if(user.getEmailVerfyFailed().equalsIgnoreCase("true"))
                    {
                        gotoEmailActivation(user.getUserId(), etEmail.getText().toString());
                    }
                }else if(user.getWatchListFlag().equalsIgnoreCase("Y"))
                {
                    // Trace for Y: sms "true" goes to OTP. Email "true" with sms "false" shows the
                    // snackbar. Email "true" with any other sms value resends the email and shows
                    // the alert. Both flags not "true" moves on to the token step.
                    if(user.getSmsVerfyFailed().equalsIgnoreCase("true"))
                    {
                        gotoOtpVerify(user);
                    }else if(user.getEmailVerfyFailed().equalsIgnoreCase("true") && user.getSmsVerfyFailed().equalsIgnoreCase("false"))
                    {
                        Snackbar.make(findViewById(R.id.llLogin), "Email address is not verified. Please continue to login with Mobile Number", Snackbar.LENGTH_SHORT).show();
                    }else if(user.getEmailVerfyFailed().equalsIgnoreCase("true"))
                    {
                        CommonBL logic = new CommonBL(this, this);
                        logic.regResendEmail(etEmail.getText().toString());
                        showAlertEmailVerify();
                    }else
                    {
                        // The token is stored in preferences and also passed on, which starts the
                        // user-context call and then the details call.
                        sPref.setUserToken(user.getSsstAuthToken());
                        callUserContextWebService(user.getSsstAuthToken());
                    }
                }else if(user.getWatchListFlag().equalsIgnoreCase("locked"))
                {
                    Snackbar.make(findViewById(R.id.llLogin), "Your account has been locked", Snackbar.LENGTH_SHORT).show();
                }else if (user.getErrMsg() != null && !user.getErrMsg().isEmpty() && !user.getErrMsg().equalsIgnoreCase("null"))
                {
                    Snackbar.make(findViewById(R.id.llLogin), user.getErrMsg(), Snackbar.LENGTH_SHORT).show();
                }else
                {
                    Snackbar.make(findViewById(R.id.llLogin), "Email or Password is invalid. Please enter correct credentials.", Snackbar.LENGTH_SHORT).show();
                }
            }
        }else if(response != null && !response.isError && response.method == ServiceMethods.WS_UserContext)
        {
            if(response.data != null && response.data instanceof UserStatus)
            {
                UserStatus user = (UserStatus)response.data;
                // Uses the user id from this reply together with the token saved earlier in
                // session.
                callUserDetailsWebService(user.getUserId(), session);
            }
        }else if(response != null && !response.isError && response.method == ServiceMethods.WS_UserDetails)
        {
            if(response.data != null && response.data instanceof User)
            {
                User user = (User) response.data;
            if(user != null)
            {
                // The password comes from the field as it is now, and saveUserData later stores it
                // under "password".
                user.setPwd(etPassword.getText().toString());

                // Profile is incomplete without name, date of birth and at least one identity document
                if(user.getFirstName() == null || user.getFirstName().isEmpty() || user.getFirstName().equalsIgnoreCase("null") ||
                        user.getDob() == null || user.getDob().isEmpty() || user.getDob().equalsIgnoreCase("null") ||
                        ((user.getUserAadharNumber() == null || user.getUserAadharNumber().isEmpty() || user.getUserAadharNumber().equalsIgnoreCase("null")) &&
                        (user.getUserRationcardNumber() == null || user.getUserRationcardNumber().isEmpty() || user.getUserRationcardNumber().equalsIgnoreCase("null"))
                        && (user.getUserPassportNumber() == null || user.getUserPassportNumber().isEmpty() || user.getUserPassportNumber().equalsIgnoreCase("null")) &&
                        (user.getUserDrivinglicenseNumber() == null || user.getUserDrivinglicenseNumber().isEmpty() || user.getUserDrivinglicenseNumber().equalsIgnoreCase("null")) &&
                        (user.getUserPannumber() == null || user.getUserPannumber().isEmpty() || user.getUserPannumber().equalsIgnoreCase("null")) &&
                        (user.getUserVoteridNumber() == null || user.getUserVoteridNumber().isEmpty() || user.getUserVoteridNumber().equalsIgnoreCase("null"))))
                {
                    // An incomplete profile sends the User object to MyProfileActivity without
                    // calling saveUserData, so the login flag stays false as set in
                    // validateInputData.
                    Intent intent = new Intent(this, MyProfileActivity.class);
                    intent.putExtra("data", user);
                    startActivity(intent);
                    finish();
                }else {
                    saveUserData(user);
                    Intent broadcastIntent = new Intent("finish_main_activity");
                    sendBroadcast(broadcastIntent);
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
            }
        }else if(response != null && !response.isError && response.method == ServiceMethods.WS_MobileOtp)
        {
            if(response.data != null && response.data instanceof String)
            {
                String otpResponse = (String) response.data;
                // Any reply longer than two characters counts as sent. A reply of two characters
                // or fewer shows the failure hint, and no timer starts.
                if(otpResponse != null && otpResponse.length() > 2)
                {
                    Snackbar.make(findViewById(R.id.llLogin), R.string.otpSentHint, Snackbar.LENGTH_SHORT).show();
                    startTimer();
                }else
                {
                    Snackbar.make(findViewById(R.id.llLogin), R.string.otpSentHintFail, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void showLoader()
    {
        if(viewDialog != null)
        {
            viewDialog.showDialog();
        }
    }

    private void hideLoader()
    {
        if(viewDialog != null)
        {
            viewDialog.hideDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick from touching the views of a destroyed activity.
        cancelTimer();
    }

    /**
     * This does not call finish, so the login screen stays on the back stack under the OTP screen.
     */
    private void gotoOtpVerify(UserStatus user)
    {
        String mobileNo = user.getMobileNumber();
        String userId = user.getUserId();
        Intent intent = new Intent(this, OTPVerifyActivity.class);
        intent.putExtra("UserId",userId);
        intent.putExtra("MobileNo",mobileNo);
        startActivity(intent);
    }

    private void saveUserData(User user)
    {
        // Sets the login flag first, then copies every profile field into preferences under fixed
        // keys.
        sPref.setLogin(true);
        sPref.setPrefValue("userId",user.getUserId());
        sPref.setPrefValue("password",user.getPwd());
        sPref.setPrefValue("address1",user.getAddress1());
        // address2, state, zipcode, stateName and districtName are stored as an empty string when
        // the value is null or the literal "null". All other fields are stored as returned.
        if(user.getAddress2() != null && !user.getAddress2().equalsIgnoreCase("null"))
        {
            sPref.setPrefValue("address2",user.getAddress2());
        }else
        {
            sPref.setPrefValue("address2","");
        }
        sPref.setPrefValue("city",user.getCity());
        sPref.setPrefValue("country",user.getCountryCode());
        sPref.setPrefValue("dob",user.getDob());
        sPref.setPrefValue("firstName",user.getFirstName());
        sPref.setPrefValue("middleName",user.getMiddleName());
        sPref.setPrefValue("lastName",user.getLastName());
        sPref.setPrefValue("mobile",user.getMobile());
        if(user.getStateCode() != null && !user.getStateCode().equalsIgnoreCase("null"))
        {
            sPref.setPrefValue("state",user.getStateCode());
        }else
        {
            sPref.setPrefValue("state","");
        }

        if(user.getZipcode() != null && !user.getZipcode().equalsIgnoreCase("null"))
        {
            sPref.setPrefValue("zipcode",user.getZipcode());
        }else
        {
            sPref.setPrefValue("zipcode","");
        }
        sPref.setPrefValue("email",user.getUserName());
        sPref.setPrefValue("imageLoc",user.getUserImageLocation());
        sPref.setPrefValue("rationCard",user.getUserRationcardNumber());
        sPref.setPrefValue("passport",user.getUserPassportNumber());
        sPref.setPrefValue("drivingLicense",user.getUserDrivinglicenseNumber());
        sPref.setPrefValue("aadharNumber",user.getUserAadharNumber());
        sPref.setPrefValue("voterId",user.getUserVoteridNumber());
        sPref.setPrefValue("panNumber",user.getUserPannumber());
        sPref.setPrefValue("gender",user.getGender());
        sPref.setPrefValue("age",user.getAge());
        sPref.setPrefValue("countryCode",user.getCountryShortCode());
        sPref.setPrefValue("countryName",user.getCountry());
        if(user.getState() != null && !user.getState().equalsIgnoreCase("null"))
        {
            sPref.setPrefValue("stateName",user.getState());
        }else
        {
            sPref.setPrefValue("stateName","");
        }

        if(user.getDistrict() != null && !user.getDistrict().equalsIgnoreCase("null"))
        {
            sPref.setPrefValue("districtName",user.getDistrict());
        }else
        {
            sPref.setPrefValue("districtName","");
        }
        sPref.setPrefValue("talName",user.getTal());
        sPref.setPrefValue("passwordFlag",user.getPasswordFlag());
        sPref.setPrefValue("emailVerification",user.getEmailVerification());
        // Clears a global flag held in Constants, so other screens see a live session after this
        // login.
        Constants.isSessionExpired = false;

    }

    private void showNoInternet()
    {
        Snackbar.make(findViewById(R.id.llLogin), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    private void showAlertEmailVerify()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.emailVerifyPending);
        // The Ok handler is empty. The button only closes the dialog, which AlertDialog does by
        // default.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        builder.show();
    }

    private void editTextWatcher(EditText et)
    {
        et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Clears the field only when its whole text is a single space, which blocks a
                // leading space. Setting "" fires the watcher again, but an empty string does not
                // match, so there is no loop.
                if(text.toString().equalsIgnoreCase(" ")) {
                    et.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    void startTimer() {
        // Counts down 180000 ms in 1000 ms steps. For example, 125400 ms left gives 125 s, which
        // is 2 minutes and 5 seconds, shown as "02:05 sec".
        cTimer = new CountDownTimer(180000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                int minutes = (int) (millisUntilFinished / 1000)/ 60;
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                // While the countdown runs, the number field is locked and the Get OTP button is
                // hidden, so no second OTP can be requested. onFinish restores both.
                etEmail.setEnabled(false);
                tvGetOtp.setVisibility(View.GONE);
                tvTimer.setVisibility(View.VISIBLE);
                tvTimer.setText(String.format("%02d",minutes)+":"+String.format("%02d",seconds)+" sec");
            }
            public void onFinish() {
                etEmail.setEnabled(true);
                tvGetOtp.setVisibility(View.VISIBLE);
                tvTimer.setVisibility(View.GONE);
            }
        };
        cTimer.start();
    }

    void cancelTimer() {
        if(cTimer != null)
            cTimer.cancel();
    }

    /**
     * The receiving screen must read the email from the "id" extra and the user id from the "data"
     * extra.
     */
    private void gotoEmailActivation(String userId, String email)
    {
        Intent intent = new Intent(this, EmailActivationActivity.class);
        intent.putExtra("id", email);
        intent.putExtra("data", userId);
        startActivity(intent);
    }
}
