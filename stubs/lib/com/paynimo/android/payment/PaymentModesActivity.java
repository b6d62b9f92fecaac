/*
 * Stand-in for com.paynimo.android.payment.PaymentModesActivity of the paynimo payment SDK, which the vendor
 * ships as AAR files outside any Maven registry. Started for result (request code 7281) by
 * Activity/PaymentModeActivity.java and Activity/PaymentDescriptionActivity.java with the extras
 * "checkoutData" (model.Checkout), "paynimo.payment.publicKey" and "paynimo.payment.requestedPaymentMode".
 *
 * This is a billing-service stand-in: no money ever moves, so it always answers unpaid. It finishes at once
 * with RESULT_OK and the same Checkout in "checkoutData", whose response payload names the merchant,
 * transaction and amount that were asked for and whose payment transaction reports failure (status code
 * "0399", not the "0300" the app takes as paid). The app therefore records the payment as failed.
 * A missing or unreadable Checkout is answered with result code -2 and "error_code"/"error_description",
 * the error form the app also reads.
 */
package com.paynimo.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.paynimo.android.payment.model.Checkout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentModesActivity extends Activity {

    static final String EXTRA_CHECKOUT = "checkoutData";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final String EXTRA_ERROR_DESCRIPTION = "error_description";
    static final int RESULT_ERROR = -2;

    /** Status code of a payment that did not go through. */
    static final String STATUS_NOT_PAID = "0399";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Serializable data = getIntent() != null ? getIntent().getSerializableExtra(EXTRA_CHECKOUT) : null;
        if (!(data instanceof Checkout)) {
            Intent error = new Intent();
            error.putExtra(EXTRA_ERROR_CODE, "ERROR_NO_CHECKOUT");
            error.putExtra(EXTRA_ERROR_DESCRIPTION, "No checkout data was given to the payment screen");
            setResult(RESULT_ERROR, error);
            finish();
            return;
        }

        Checkout checkout = (Checkout) data;
        answerUnpaid(checkout);

        Intent result = new Intent();
        result.putExtra(EXTRA_CHECKOUT, checkout);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Fills the response payload of {@code checkout} with a failed payment for the requested transaction. */
    private void answerUnpaid(Checkout checkout) {
        Checkout.MerchantRequestPayload request = checkout.getMerchantRequestPayload();
        Checkout.MerchantResponsePayload response = checkout.getMerchantResponsePayload();

        response.setMerchantCode(request.getMerchant().getIdentifier());
        response.setMerchantTransactionIdentifier(request.getTransaction().getIdentifier());
        response.setMerchantTransactionRequestType(request.getTransaction().getType());

        Checkout.PaymentTransaction transaction = response.getPaymentMethod().getPaymentTransaction();
        transaction.setAmount(request.getTransaction().getAmount());
        transaction.setDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date()));
        transaction.setStatusCode(STATUS_NOT_PAID);
        transaction.setStatusMessage("Failure");
        transaction.setErrorMessage("Payment not completed: the payment service took no payment");
    }
}
