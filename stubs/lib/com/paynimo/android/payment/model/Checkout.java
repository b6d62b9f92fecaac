/*
 * Stand-in for com.paynimo.android.payment.model.Checkout of the paynimo payment SDK, which the vendor ships
 * as AAR files outside any Maven registry. Used by Activity/PaymentModeActivity.java and
 * Activity/PaymentDescriptionActivity.java. It carries the merchant's request (filled through the setters)
 * to the PaymentModesActivity stand-in and its answer back, inside the "checkoutData" extra, so it and every
 * payload type in it are Serializable (and not Parcelable, which would make putExtra ambiguous).
 */
package com.paynimo.android.payment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Checkout's setters write straight into request objects that every Checkout creates up front and
 * never replaces, so each request field starts as an empty string but can be set to null, while
 * the response setters turn null into an empty string; toString on the request masks all but the
 * last four characters of the instrument identifier (a 16-digit "1234567812345678" prints as
 * twelve X followed by "5678") and shows a non-empty verification code as "***".
 */
public class Checkout implements Serializable {

    private static final long serialVersionUID = 1L;

    private final MerchantRequestPayload merchantRequestPayload = new MerchantRequestPayload();
    private final MerchantResponsePayload merchantResponsePayload = new MerchantResponsePayload();

    public Checkout() {
    }

    public MerchantRequestPayload getMerchantRequestPayload() {
        return merchantRequestPayload;
    }

    public MerchantResponsePayload getMerchantResponsePayload() {
        return merchantResponsePayload;
    }

    // ---- merchant ----

    public void setMerchantIdentifier(String identifier) {
        merchantRequestPayload.merchant.identifier = identifier;
    }

    // ---- transaction ----

    public void setTransactionIdentifier(String identifier) {
        merchantRequestPayload.transaction.identifier = identifier;
    }

    public void setTransactionReference(String reference) {
        merchantRequestPayload.transaction.reference = reference;
    }

    public void setTransactionType(String type) {
        merchantRequestPayload.transaction.type = type;
    }

    public void setTransactionSubType(String subType) {
        merchantRequestPayload.transaction.subType = subType;
    }

    public void setTransactionCurrency(String currency) {
        merchantRequestPayload.transaction.currency = currency;
    }

    public void setTransactionAmount(String amount) {
        merchantRequestPayload.transaction.amount = amount;
    }

    public void setTransactionDateTime(String dateTime) {
        merchantRequestPayload.transaction.dateTime = dateTime;
    }

    public void setTransactionMerchantInitiated(String merchantInitiated) {
        merchantRequestPayload.transaction.merchantInitiated = merchantInitiated;
    }

    public void setTransactionIsRegistration(String isRegistration) {
        merchantRequestPayload.transaction.isRegistration = isRegistration;
    }

    // ---- consumer ----

    public void setConsumerIdentifier(String identifier) {
        merchantRequestPayload.consumer.identifier = identifier;
    }

    public void setConsumerEmailID(String emailID) {
        merchantRequestPayload.consumer.emailID = emailID;
    }

    public void setConsumerMobileNumber(String mobileNumber) {
        merchantRequestPayload.consumer.mobileNumber = mobileNumber;
    }

    public void setConsumerAccountNo(String accountNo) {
        merchantRequestPayload.consumer.accountNo = accountNo;
    }

    // ---- payment method and instrument ----

    public void setPaymentMethodToken(String token) {
        merchantRequestPayload.payment.methodToken = token;
    }

    public void setPaymentInstrumentIdentifier(String identifier) {
        merchantRequestPayload.payment.instrument.identifier = identifier;
    }

    public void setPaymentInstrumentExpiryMonth(String expiryMonth) {
        merchantRequestPayload.payment.instrument.expiryMonth = expiryMonth;
    }

    public void setPaymentInstrumentExpiryYear(String expiryYear) {
        merchantRequestPayload.payment.instrument.expiryYear = expiryYear;
    }

    public void setPaymentInstrumentVerificationCode(String verificationCode) {
        merchantRequestPayload.payment.instrument.verificationCode = verificationCode;
    }

    public void setPaymentInstrumentHolderName(String holderName) {
        merchantRequestPayload.payment.instrument.holderName = holderName;
    }

    // ---- cart ----

    public void addCartItem(String identifier, String amount, String surchargeOrDiscountAmount, String commissionAmount,
                            String sku, String description, String providerIdentifier, String reference) {
        merchantRequestPayload.cart.items.add(new CartItem(identifier, amount, surchargeOrDiscountAmount,
                commissionAmount, sku, description, providerIdentifier, reference));
    }

    // =====================================================================================
    // Request payload: what the merchant asks for.
    // =====================================================================================

    public static class MerchantRequestPayload implements Serializable {
        private static final long serialVersionUID = 1L;

        final Merchant merchant = new Merchant();
        final Transaction transaction = new Transaction();
        final Consumer consumer = new Consumer();
        final Payment payment = new Payment();
        final Cart cart = new Cart();

        public Merchant getMerchant() {
            return merchant;
        }

        public Transaction getTransaction() {
            return transaction;
        }

        /** A readable dump of the request. The card number and verification code are masked. */
        @Override
        public String toString() {
            return "MerchantRequestPayload{" + merchant + ", " + transaction + ", " + consumer + ", " + payment
                    + ", " + cart + "}";
        }
    }

    public static class Merchant implements Serializable {
        private static final long serialVersionUID = 1L;

        String identifier = "";

        public String getIdentifier() {
            return identifier;
        }

        @Override
        public String toString() {
            return "merchant{identifier=" + identifier + "}";
        }
    }

    public static class Transaction implements Serializable {
        private static final long serialVersionUID = 1L;

        String identifier = "";
        String reference = "";
        String type = "";
        String subType = "";
        String currency = "";
        String amount = "";
        String dateTime = "";
        String merchantInitiated = "";
        String isRegistration = "";

        public String getIdentifier() {
            return identifier;
        }

        public String getType() {
            return type;
        }

        public String getSubType() {
            return subType;
        }

        public String getAmount() {
            return amount;
        }

        @Override
        public String toString() {
            return "transaction{identifier=" + identifier + ", reference=" + reference + ", type=" + type
                    + ", subType=" + subType + ", currency=" + currency + ", amount=" + amount
                    + ", dateTime=" + dateTime + ", merchantInitiated=" + merchantInitiated
                    + ", isRegistration=" + isRegistration + "}";
        }
    }

    public static class Consumer implements Serializable {
        private static final long serialVersionUID = 1L;

        String identifier = "";
        String emailID = "";
        String mobileNumber = "";
        String accountNo = "";

        @Override
        public String toString() {
            return "consumer{identifier=" + identifier + ", emailID=" + emailID + ", mobileNumber=" + mobileNumber
                    + ", accountNo=" + accountNo + "}";
        }
    }

    public static class Payment implements Serializable {
        private static final long serialVersionUID = 1L;

        String methodToken = "";
        final Instrument instrument = new Instrument();

        @Override
        public String toString() {
            return "payment{methodToken=" + methodToken + ", " + instrument + "}";
        }
    }

    public static class Instrument implements Serializable {
        private static final long serialVersionUID = 1L;

        String identifier = "";
        String expiryMonth = "";
        String expiryYear = "";
        String verificationCode = "";
        String holderName = "";

        @Override
        public String toString() {
            return "instrument{identifier=" + mask(identifier) + ", expiry=" + expiryMonth + "/" + expiryYear
                    + ", verificationCode=" + (verificationCode.isEmpty() ? "" : "***")
                    + ", holderName=" + holderName + "}";
        }

        private static String mask(String number) {
            if (number == null || number.length() <= 4) {
                return number;
            }
            StringBuilder masked = new StringBuilder();
            for (int i = 0; i < number.length() - 4; i++) {
                masked.append('X');
            }
            return masked.append(number.substring(number.length() - 4)).toString();
        }
    }

    public static class Cart implements Serializable {
        private static final long serialVersionUID = 1L;

        final List<CartItem> items = new ArrayList<>();

        @Override
        public String toString() {
            return "cart{items=" + items + "}";
        }
    }

    public static class CartItem implements Serializable {
        private static final long serialVersionUID = 1L;

        final String identifier;
        final String amount;
        final String surchargeOrDiscountAmount;
        final String commissionAmount;
        final String sku;
        final String description;
        final String providerIdentifier;
        final String reference;

        CartItem(String identifier, String amount, String surchargeOrDiscountAmount, String commissionAmount,
                 String sku, String description, String providerIdentifier, String reference) {
            this.identifier = identifier;
            this.amount = amount;
            this.surchargeOrDiscountAmount = surchargeOrDiscountAmount;
            this.commissionAmount = commissionAmount;
            this.sku = sku;
            this.description = description;
            this.providerIdentifier = providerIdentifier;
            this.reference = reference;
        }

        @Override
        public String toString() {
            return "item{identifier=" + identifier + ", amount=" + amount + ", surchargeOrDiscountAmount="
                    + surchargeOrDiscountAmount + ", commissionAmount=" + commissionAmount + ", sku=" + sku
                    + ", description=" + description + ", providerIdentifier=" + providerIdentifier
                    + ", reference=" + reference + "}";
        }
    }

    // =====================================================================================
    // Response payload: what the payment service answered. Every leaf is a non-null String.
    // =====================================================================================

    public static class MerchantResponsePayload implements Serializable {
        private static final long serialVersionUID = 1L;

        String merchantCode = "";
        String merchantTransactionIdentifier = "";
        String merchantTransactionRequestType = "";
        final PaymentMethod paymentMethod = new PaymentMethod();

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getMerchantTransactionIdentifier() {
            return merchantTransactionIdentifier;
        }

        public String getMerchantTransactionRequestType() {
            return merchantTransactionRequestType;
        }

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = nonNull(merchantCode);
        }

        public void setMerchantTransactionIdentifier(String merchantTransactionIdentifier) {
            this.merchantTransactionIdentifier = nonNull(merchantTransactionIdentifier);
        }

        public void setMerchantTransactionRequestType(String merchantTransactionRequestType) {
            this.merchantTransactionRequestType = nonNull(merchantTransactionRequestType);
        }
    }

    public static class PaymentMethod implements Serializable {
        private static final long serialVersionUID = 1L;

        String instrumentToken = "";
        final PaymentTransaction paymentTransaction = new PaymentTransaction();

        public String getInstrumentToken() {
            return instrumentToken;
        }

        public PaymentTransaction getPaymentTransaction() {
            return paymentTransaction;
        }
    }

    public static class PaymentTransaction implements Serializable {
        private static final long serialVersionUID = 1L;

        String amount = "";
        String statusCode = "";
        String dateTime = "";
        String statusMessage = "";
        String identifier = "";
        String refundIdentifier = "";
        String errorMessage = "";
        final Instruction instruction = new Instruction();

        public String getAmount() {
            return amount;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getRefundIdentifier() {
            return refundIdentifier;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public Instruction getInstruction() {
            return instruction;
        }

        public void setAmount(String amount) {
            this.amount = nonNull(amount);
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = nonNull(statusCode);
        }

        public void setDateTime(String dateTime) {
            this.dateTime = nonNull(dateTime);
        }

        public void setStatusMessage(String statusMessage) {
            this.statusMessage = nonNull(statusMessage);
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = nonNull(errorMessage);
        }
    }

    public static class Instruction implements Serializable {
        private static final long serialVersionUID = 1L;

        String statusCode = "";
        String id = "";

        public String getStatusCode() {
            return statusCode;
        }

        public String getId() {
            return id;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
