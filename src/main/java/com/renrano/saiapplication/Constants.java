package com.renrano.saiapplication;

/**
 * App-wide constants: request/result codes, payment gateway configuration, image styles and the
 * shared session-expired flag.
 */
public class Constants {

    /**
     * Set by the legacy parsers when the server answers with its session-expired page, and cleared
     * after a fresh login. Screens read it in dataRetreived to send the user back to login.
     */
    public static boolean isSessionExpired = false;

    /** Request code for screens started for a result from the cart and media lists. */
    public static final int requestCode = 301;

    /** Request code with which PaymentDescriptionActivity starts SBIPaymentActivity. */
    public static final int SBIRequestCode = 501;

    /** Result codes SBIPaymentActivity finishes with (distinct from RESULT_OK / RESULT_CANCELED). */
    public static final int SBISuccessCode = 201;
    public static final int SBIFailledCode = 202;
    public static final int SBICanceledCode = 203;

    /**
     * Payment gateway configuration. These are placeholders: the real identifiers are issued by
     * the payment gateway to the trust and must be filled in for a release build.
     */
    public static final String merchantID = "MERCHANT_ID_PLACEHOLDER";
    public static final String merchantIdDena = "DENA_MERCHANT_ID_PLACEHOLDER";
    public static final String schemeCode = "SCHEME_CODE_PLACEHOLDER";
    public static final String merchantPublicKey = "MERCHANT_PUBLIC_KEY_PLACEHOLDER";

    /** Image styles sent in the "image_style" header of the content API. */
    public static final String middle = "medium";
    public static final String thumb = "thumbnail";

    /** Address opened in the browser from the drawer's "open in browser" prompt. */
    public static final String saiBabaWebSite = "https://www.devotee-portal.example/";
}
