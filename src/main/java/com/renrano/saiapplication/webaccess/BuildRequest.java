/*
 * Builds the bodies of web-service requests, each as a String returned from a static method. Four
 * methods join a product id and a date into a slash-separated path segment. All the others fill a
 * fresh org.json JSONObject from a model object or from plain arguments and return its toString()
 * text. No method keeps state or calls another builder, so they can be called in any order.
 * Booking types come in add and edit pairs whose key names and envelope keys differ, so each
 * request must use the matching builder. In org.json, putting a null value removes the key instead
 * of writing a JSON null, so those keys are missing from the output.
 */
package com.renrano.saiapplication.webaccess;

import com.renrano.saiapplication.Model.Accommodation;
import com.renrano.saiapplication.Model.Book;
import com.renrano.saiapplication.Model.BookDetails;
import com.renrano.saiapplication.Model.DarshanBooking;
import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.Donation;
import com.renrano.saiapplication.Model.DonationFreePrasad;
import com.renrano.saiapplication.Model.Membership;
import com.renrano.saiapplication.Model.Pooja;
import com.renrano.saiapplication.Model.User;
import com.renrano.saiapplication.utilities.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains only static builders and no fields, so the returned text depends only on the arguments
 * of that call.
 */
public class BuildRequest {
    /**
     * Puts the date first and the product id second: productId "7" with productDate "d" gives
     * "d/7". Nothing is encoded or checked, so a null argument shows up as the text "null".
     */
    public static String getSlotInfoPerams(String productId, String productDate)
    {
        final String delim="/";

        String pathParams = productDate+delim+productId;

        return pathParams ;
    }

    /**
     * Reverses the order used by getSlotInfoPerams: productId "7" with productDate "d" gives
     * "7/d". Callers must use the builder that matches the endpoint, because the two orders cannot
     * be told apart from the result.
     */
    public static String getLeftOverQuotaReportPerams(String productId, String productDate)
    {
        final String delim = "/";
        String pathParams = productId+delim+productDate;
        return pathParams ;
    }

    /**
     * Same product-then-date order as getLeftOverQuotaReportPerams: "7" and "d" give "7/d".
     */
    public static String getRegQuotaReportPerams(String productId, String productDate)
    {
        final String delim = "/";
        String pathParams = productId+delim+productDate;
        return  pathParams ;
    }
    /**
     * Same date-then-product order as getSlotInfoPerams: productId "7" with date "d" gives "d/7".
     */
    public static String getCompCountReportPerams(String productId, String date)
    {
        final String delim = "/";
        String pathParams = date+delim+productId;
        return  pathParams ;
    }

    /**
     * Builds the registration body from the User model. Only updateProfile writes the same set of
     * user keys, and it differs in the userId, middle-name and mobile handling.
     */
    public static String getRegisterUser(final User user)
    {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("countryCode", user.getCountryCode());
            jobj.put("gender", user.getGender());
            jobj.put("password", user.getPwd());
            // The key name comes from getIdProofParam, so the body holds one id-proof field whose
            // name depends on the user's chosen proof type and whose value is the id number.
            jobj.put(user.getIdProofParam(), user.getIdNumber());
            jobj.put("userAddressLine1", user.getAddress1());
            jobj.put("userAddressLine2", user.getAddress2());
            jobj.put("userCity", user.getCity());
            jobj.put("userCountry", user.getCountry());
            jobj.put("userDob", user.getDob());
            jobj.put("userEmail", user.getUserName());
            jobj.put("userFirstName", user.getFirstName());
            jobj.put("userImage",user.getProfilePic());
            jobj.put("userLastName", user.getLastName());
            // The middle name is sent only when it is non-null, non-empty and not the literal text
            // "null" in any case. For example "NULL" or "" leave the userMiddleName key out
            // entirely.
            if(user.getMiddleName() != null && !user.getMiddleName().equalsIgnoreCase(""))
            {
                if(!user.getMiddleName().equalsIgnoreCase("null")) {
                    jobj.put("userMiddleName", user.getMiddleName());
                }
            }
            // Combines the dial code with the mobile number into one value. updateProfile sends
            // getMobile alone, so the two endpoints receive the phone in different forms.
            jobj.put("userPhoneMobile", user.getDialCode() + user.getMobile());
            jobj.put("userState", user.getState());
            jobj.put("userZipCode", user.getZipcode());
            jobj.put("userTal", user.getTal());
            jobj.put("userDistrict", user.getDistrict());
        }
        catch (JSONException ex)
        {

        }

        String request = jobj.toString();
        return request;
    }

    /**
     * Differs from getRegisterUser in three ways: it adds userId, it always puts the middle name,
     * and it sends the mobile number without the dial code.
     */
    public static String updateProfile(final User user)
    {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userId", user.getUserId());
            jobj.put("countryCode", user.getCountryCode());
            jobj.put("gender", user.getGender());
            jobj.put("password", user.getPwd());
            jobj.put(user.getIdProofParam(), user.getIdNumber());
            jobj.put("userAddressLine1", user.getAddress1());
            jobj.put("userAddressLine2", user.getAddress2());
            jobj.put("userCity", user.getCity());
            jobj.put("userCountry", user.getCountry());
            jobj.put("userDob", user.getDob());
            jobj.put("userEmail", user.getUserName());
            jobj.put("userFirstName", user.getFirstName());
            jobj.put("userImage",user.getProfilePic());
            jobj.put("userLastName", user.getLastName());
            // The middle name is not filtered here. A null getter value drops the key, because
            // org.json removes null-valued keys, but an empty string or the text "null" is sent as
            // it is.
            jobj.put("userMiddleName", user.getMiddleName());
            jobj.put("userPhoneMobile", user.getMobile());
            jobj.put("userState", user.getState());
            jobj.put("userZipCode", user.getZipcode());
            jobj.put("userTal", user.getTal());
            jobj.put("userDistrict", user.getDistrict());
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the resend-OTP body for registration. The fixed otpType "Registration" tells the
     * service which flow the OTP belongs to.
     */
    public static String getRegResendOtp(final String userId)
    {
        // Create request with userId, otpType
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userId", userId);
            jobj.put("otpType", "Registration");
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds a body with a single key that carries the e-mail address given by the caller.
     */
    public static String getRegResendEmail(final String userEmail)
    {
        // Create request with the user's e-mail id
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userEmailId", userEmail);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }
    /**
     * The argument named userName is written under userId, matching getRegResendOtp. The OTP
     * string is passed through without any check.
     */
    public static String getRegVerifyOtp(final String userName, final String otp)
    {
        // Create request with userId, otpType, OTP
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userId", userName);
            jobj.put("otpType", "Registration");
            jobj.put("otp", otp);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Has the same shape as getRegResendOtp but sets otpType to "ForgotPassword", so only that
     * literal separates the two flows.
     */
    public static String getForgotResendOtp(final String userName)
    {
        // Create request with userId, otpType
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userId", userName);
            jobj.put("otpType", "ForgotPassword");
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Verifies a forgot-password OTP with the same three keys as getRegVerifyOtp but with otpType
     * "ForgotPassword".
     */
    public static String getForgotVerifyOtp(final String userName, final String otp)
    {
        // Create request with userId, otpType, OTP
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userId", userName);
            jobj.put("otpType", "ForgotPassword");
            jobj.put("otp", otp);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    public static String getResetPassword(final String email)
    {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userName", email);
            // The int 1 is written as a JSON number, not as the string "1".
            jobj.put("flag", 1);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Arguments arrive as old then new, but the keys are newPassword and currentPassword. Swapping
     * the two string arguments at a call site would not be caught, since both are Strings.
     */
    public static String getChangePassword(final String userName, final String oldPassword, final String newPassword)
    {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("userId", userName);
            jobj.put("newPassword", newPassword);
            jobj.put("currentPassword", oldPassword);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the username and password login body. The argument values are written unchanged under
     * the lowercase keys "username" and "password".
     */
    public static String getLogin(final String userName, final String password)
    {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("username", userName);
            jobj.put("password", password);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds a mobile login body in which the second argument is either an OTP or a password.
     */
    public static String getMobileLogin(final String userName, final String otpPassword)
    {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("mobileNumber", userName);
            // StringUtils.isValidOTP decides the key. When it accepts the value the body gets
            // "otp", otherwise it gets "pwd", and never both.
            if(StringUtils.isValidOTP(otpPassword)) {
                jobj.put("otp", otpPassword);
            }
            else
            {
                jobj.put("pwd", otpPassword);
            }
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }
    
    /**
     * Builds the add-to-wish-list body for a darshan booking. The pilgrim list must be non-empty,
     * and bookingSelfOther must be non-null whenever a pilgrim has an image; otherwise an
     * unchecked exception escapes, because the catch only handles JSONException.
     */
    public static String getDarshanAddWishList(DarshanBooking booking)
    {
        JSONObject jobj = new JSONObject();
        JSONObject innerObj = new JSONObject();

        try {
            innerObj.put("darshanDate", booking.getDarshanDate());
            innerObj.put("darshanTypeId", booking.getDarshanTypeId());
            innerObj.put("channelTypeId", booking.getChannelTypeId());
            innerObj.put("bookingSelfOther", booking.getBookingSelfOther());
            innerObj.put("noOfPersons", booking.getNoOfPersons());
            innerObj.put("noOfMale", booking.getNoOfMale());
            innerObj.put("noOfFemale", booking.getNoOfFemale());
            innerObj.put("noOfChildren", booking.getNoOfChildren());
            innerObj.put("slotId", booking.getSlotId());
            innerObj.put("slotName", booking.getSlotName());
            innerObj.put("ticketPriceTotal", booking.getTicketPriceTotal());
            innerObj.put("userId", booking.getUserId());
            innerObj.put("serviceTypeId", booking.getServiceTypeId());

            // The first pilgrim's userType is copied onto every pilgrim at the userType put. An
            // empty list makes get(0) throw IndexOutOfBoundsException, which propagates to the
            // caller.
            String piligrimType = booking.getDarshanBookingPilgrims().get(0).getUserType();

            JSONArray pilgrimList= new JSONArray();
            for(DarshanBookingPilgrim pilgrim: booking.getDarshanBookingPilgrims())
            {
                JSONObject pilgrimObj = new JSONObject();
                pilgrimObj.put("userAddr", pilgrim.getUserAddr());
                pilgrimObj.put("userEmail", pilgrim.getUserEmail());
                pilgrimObj.put("userMobile", pilgrim.getUserMobile());
                pilgrimObj.put("userName", pilgrim.getUserName());
                pilgrimObj.put("piligrimIdProofType", pilgrim.getPiligrimIdProofTypeId());
                pilgrimObj.put("serviceTypeId", pilgrim.getServiceTypeId());
                // Image keys are written only when the image string is non-null and not the
                // literal "null" in any case. Otherwise the pilgrim has neither imagePath nor
                // userImage.
                if(pilgrim.getUserImage() != null && !pilgrim.getUserImage().equalsIgnoreCase("null"))
                {
                    // indexOf returns the position of the first element equal to this pilgrim, so
                    // this picks out the list's first entry. With three pilgrims on a "Self"
                    // booking, the first sends its image as imagePath and the other two as
                    // userImage; on any other booking, every pilgrim uses userImage.
                    if(booking.getDarshanBookingPilgrims().indexOf(pilgrim) == 0 && booking.getBookingSelfOther().equalsIgnoreCase("Self")) {
                        pilgrimObj.put("imagePath", pilgrim.getUserImage());
                        // A null put removes the key in org.json, so this pilgrim ends up with
                        // imagePath only. The else branch likewise leaves only userImage.
                        pilgrimObj.put("userImage", null);
                    }
                    else
                    {
                        pilgrimObj.put("imagePath",null);
                        pilgrimObj.put("userImage", pilgrim.getUserImage());
                    }
                }
                pilgrimObj.put("piligrimAge", pilgrim.getPiligrimAge());
                pilgrimObj.put("piligrimGender", pilgrim.getPiligrimGender());
                pilgrimObj.put("userType", piligrimType);
                // The id-proof key name is taken from the pilgrim, so different pilgrims in the
                // same array can carry differently named proof fields.
                pilgrimObj.put(pilgrim.getIdProofParam(), pilgrim.getIdProofNumber());
                pilgrimObj.put("masterImage", pilgrim.getMasterImage());
                pilgrimList.put(pilgrimObj);
            }
            innerObj.put("darshanBookingPilgrimList", pilgrimList);
            jobj.put("darshanBookingModel", innerObj);
            // These null puts drop the keys, so the serialized envelope contains only
            // darshanBookingModel.
            jobj.put("donationOfferingModel", null);
            jobj.put("accommodationBookingModel", null);
        }
        catch (JSONException ex)
        {
        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the edit body for a darshan booking. It adds darshanBookingId, uses the updated*
     * envelope keys, and leaves out each pilgrim's address, e-mail, mobile, serviceTypeId and
     * userType.
     */
    public static String getDarshanEditWishList(DarshanBooking booking)
    {
        JSONObject jobj = new JSONObject();
        JSONObject innerObj = new JSONObject();

        try {
            innerObj.put("darshanBookingId", booking.getDarshanBookingId());
            innerObj.put("darshanDate", booking.getDarshanDate());
            innerObj.put("darshanTypeId", booking.getDarshanTypeId());
            innerObj.put("channelTypeId", booking.getChannelTypeId());
            innerObj.put("bookingSelfOther", booking.getBookingSelfOther());
            innerObj.put("noOfPersons", booking.getNoOfPersons());
            innerObj.put("noOfMale", booking.getNoOfMale());
            innerObj.put("noOfFemale", booking.getNoOfFemale());
            innerObj.put("noOfChildren", booking.getNoOfChildren());
            innerObj.put("slotId", booking.getSlotId());
            innerObj.put("slotName", booking.getSlotName());
            innerObj.put("ticketPriceTotal", booking.getTicketPriceTotal());
            innerObj.put("userId", booking.getUserId());
            innerObj.put("serviceTypeId", booking.getServiceTypeId());

            JSONArray pilgrimList= new JSONArray();
            for(DarshanBookingPilgrim pilgrim: booking.getDarshanBookingPilgrims())
            {
                JSONObject pilgrimObj = new JSONObject();
                pilgrimObj.put("userName", pilgrim.getUserName());
                pilgrimObj.put("piligrimIdProofType", pilgrim.getPiligrimIdProofTypeId());
                if(pilgrim.getUserImage() != null && !pilgrim.getUserImage().equalsIgnoreCase("null")) {
                    if (booking.getDarshanBookingPilgrims().indexOf(pilgrim) == 0 && booking.getBookingSelfOther().equalsIgnoreCase("Self")) {
                        pilgrimObj.put("imagePath", pilgrim.getUserImage());
                        pilgrimObj.put("userImage", null);
                    } else if (pilgrim.getUserImage().contains(".JPEG") || pilgrim.getUserImage().contains(".png")) {
                        pilgrimObj.put("imagePath", pilgrim.getUserImage());
                        pilgrimObj.put("userImage", null);
                    } else {
                        pilgrimObj.put("imagePath", null);
                        pilgrimObj.put("userImage", pilgrim.getUserImage());
                    }
                }
                pilgrimObj.put("piligrimAge", pilgrim.getPiligrimAge());
                pilgrimObj.put("piligrimGender", pilgrim.getPiligrimGender());
                pilgrimObj.put(pilgrim.getIdProofParam(), pilgrim.getIdProofNumber());
                pilgrimObj.put("masterImage", pilgrim.getMasterImage());
                pilgrimList.put(pilgrimObj);
            }
            innerObj.put("darshanBookingPilgrimList", pilgrimList);
            // The booking object goes under updatedDarshanDetails. The two null puts that follow
            // drop their keys, so this is the only envelope entry.
            jobj.put("updatedDarshanDetails", innerObj);
            jobj.put("updatedDonationDetails", null);
            jobj.put("updatedAccomDetails", null);
        }
        catch (JSONException ex)
        {
        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the add-to-wish-list body for a donation. Donor and address fields are copied
     * one-to-one into donationOfferingModel.
     */
    public static String getDonationAddWishList(Donation donation)
    {
        JSONObject jobj = new JSONObject();
        JSONObject innerObj = new JSONObject();

        try {
           innerObj.put("channelTypeId", donation.getChannelTypeId());
           innerObj.put("donationCategoryId", donation.getDonationCategoryId());
           innerObj.put("serviceTypeId", donation.getServiceTypeId());
           innerObj.put("donationCategoryName", donation.getDonationCategoryName());
           innerObj.put("fundtypeId", donation.getFundtypeId());
           innerObj.put("offeringAmount", donation.getOfferingAmount());
           innerObj.put("currencyId", donation.getCurrencyId());
           innerObj.put("panNumber", donation.getPanNumber());
           innerObj.put("onBehalfOf", donation.getOnBehalfOf());
           innerObj.put("userAddressLine1", donation.getUserAddressLine1());
           innerObj.put("userAddressLine2", donation.getUserAddressLine2());
           innerObj.put("userCity", donation.getUserCity());
           innerObj.put("userCountry", donation.getUserCountry());
           innerObj.put("userMobile", donation.getUserMobile());
           innerObj.put("userState", donation.getUserState());
           innerObj.put("userZipCode", donation.getUserZipCode());
           innerObj.put("donationType", donation.getDonationType());
           innerObj.put("companyEmail", donation.getCompanyEmail());
           innerObj.put("institutionTypeId", donation.getInstitutionTypeId());
           innerObj.put("userName", donation.getUserName());
           innerObj.put("userDistrict", donation.getUserDistrict());
           innerObj.put("userTal", donation.getUserTal());

            // The prasad array is always attached. A null or empty prasad list gives [], and each
            // element copies its four values.
            JSONArray donatedPrasads = new JSONArray();
            if(donation.getDonationOfferingPrasadDTLS() != null && donation.getDonationOfferingPrasadDTLS().size() > 0)
            {
                for(DonationFreePrasad prasad : donation.getDonationOfferingPrasadDTLS())
                {
                    JSONObject prasadObj = new JSONObject();
                    prasadObj.put("donationOfferingPrasadDtlId", prasad.getDonationOfferingPrasadDtlId());
                    prasadObj.put("donationOptedDate", prasad.getDonationOptedDate());
                    prasadObj.put("donationOptedAmount", prasad.getDonationOptedAmount());
                    prasadObj.put("offeringOnBehalf", prasad.getOfferingOnBehalf());
                    donatedPrasads.put(prasadObj);
                }
            }

            innerObj.put("donationOfferingPrasadDTLS",donatedPrasads);

            // The darshan and accommodation null puts remove those keys, so only
            // donationOfferingModel remains in the output.
            jobj.put("darshanBookingModel", null);
            jobj.put("donationOfferingModel", innerObj);
            jobj.put("accommodationBookingModel", null);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the donation edit body. It matches getDonationAddWishList except that it adds
     * offeringId and uses the updated* envelope keys.
     */
    public static String getDonationEditWishList(Donation donation)
    {
        JSONObject jobj = new JSONObject();
        JSONObject innerObj = new JSONObject();

        try {

           innerObj.put("offeringId", donation.getOfferingId());
           innerObj.put("channelTypeId", donation.getChannelTypeId());
           innerObj.put("donationCategoryId", donation.getDonationCategoryId());
           innerObj.put("serviceTypeId", donation.getServiceTypeId());
           innerObj.put("donationCategoryName", donation.getDonationCategoryName());
           innerObj.put("fundtypeId", donation.getFundtypeId());
           innerObj.put("offeringAmount", donation.getOfferingAmount());
           innerObj.put("currencyId", donation.getCurrencyId());
           innerObj.put("panNumber", donation.getPanNumber());
           innerObj.put("onBehalfOf", donation.getOnBehalfOf());
           innerObj.put("userAddressLine1", donation.getUserAddressLine1());
           innerObj.put("userAddressLine2", donation.getUserAddressLine2());
           innerObj.put("userCity", donation.getUserCity());
           innerObj.put("userCountry", donation.getUserCountry());
           innerObj.put("userMobile", donation.getUserMobile());
           innerObj.put("userState", donation.getUserState());
           innerObj.put("userZipCode", donation.getUserZipCode());
           innerObj.put("donationType", donation.getDonationType());
           innerObj.put("companyEmail", donation.getCompanyEmail());
           innerObj.put("institutionTypeId", donation.getInstitutionTypeId());
           innerObj.put("userName", donation.getUserName());
           innerObj.put("userDistrict", donation.getUserDistrict());
           innerObj.put("userTal", donation.getUserTal());

            JSONArray donatedPrasads = new JSONArray();
            if(donation.getDonationOfferingPrasadDTLS() != null && donation.getDonationOfferingPrasadDTLS().size() > 0)
            {
                for(DonationFreePrasad prasad : donation.getDonationOfferingPrasadDTLS())
                {
                    JSONObject prasadObj = new JSONObject();
                    prasadObj.put("donationOfferingPrasadDtlId", prasad.getDonationOfferingPrasadDtlId());
                    prasadObj.put("donationOptedDate", prasad.getDonationOptedDate());
                    prasadObj.put("donationOptedAmount", prasad.getDonationOptedAmount());
                    prasadObj.put("offeringOnBehalf", prasad.getOfferingOnBehalf());
                    donatedPrasads.put(prasadObj);
                }
            }

            innerObj.put("donationOfferingPrasadDTLS",donatedPrasads);

            // Only updatedDonationDetails survives serialization, because the two null-valued keys
            // are removed.
            jobj.put("updatedDarshanDetails", null);
            jobj.put("updatedDonationDetails", innerObj);
            jobj.put("updatedAccomDetails", null);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the pooja add body. Pilgrims are read from getDarshanBookingPilgrims on the Pooja and
     * go under poojaBookingPilgrimList.
     */
    public static String getPoojaAddWishList(Pooja pooja)
    {
        JSONObject jobj = new JSONObject();
        JSONObject innerObj = new JSONObject();

        try {
            innerObj.put("poojaDate", pooja.getPoojaDate());
            innerObj.put("poojaTypeId", pooja.getPoojaTypeId());
            innerObj.put("channelTypeId", pooja.getChannelTypeId());
            innerObj.put("bookingSelfOther", pooja.getBookingSelfOther());
            innerObj.put("noOfPersons", pooja.getNoOfPersons());
            innerObj.put("noOfMale", pooja.getNoOfMale());
            innerObj.put("noOfFemale", pooja.getNoOfFemale());
            // noOfChildren is always the string "0", whatever the Pooja holds. The edit builder
            // sends no noOfChildren key at all.
            innerObj.put("noOfChildren", "0");
            innerObj.put("batchId", pooja.getBatchId());
            innerObj.put("batchName", pooja.getBatchName());
            innerObj.put("ticketPriceTotal", pooja.getTicketPriceTotal());
            innerObj.put("serviceTypeId", pooja.getServiceTypeId());

            JSONArray pilgrimList= new JSONArray();
            for(DarshanBookingPilgrim pilgrim: pooja.getDarshanBookingPilgrims())
            {
                JSONObject pilgrimObj = new JSONObject();
                pilgrimObj.put("userAddr", pilgrim.getUserAddr());
                pilgrimObj.put("userEmail", pilgrim.getUserEmail());
                pilgrimObj.put("userMobile", pilgrim.getUserMobile());
                pilgrimObj.put("userName", pilgrim.getUserName());
                pilgrimObj.put("piligrimIdProofType", pilgrim.getPiligrimIdProofTypeId());
                pilgrimObj.put("serviceTypeId", pilgrim.getServiceTypeId());
                // getSelfOther must be non-null for every pilgrim; otherwise equalsIgnoreCase
                // throws a NullPointerException that escapes the JSONException catch.
                if (pilgrim.getSelfOther().equalsIgnoreCase("Self")) {
                    pilgrimObj.put("userImage",null);
                } else {
                    pilgrimObj.put("imagePath", null);
                }
                pilgrimObj.put("piligrimAge", pilgrim.getPiligrimAge());
                pilgrimObj.put("piligrimGender", pilgrim.getPiligrimGender());
                pilgrimObj.put("userType", pilgrim.getUserType());
                pilgrimObj.put(pilgrim.getIdProofParam(), pilgrim.getIdProofNumber());
                // Each pilgrim carries its own self/other value under selforothers, and the
                // booking-level bookingSelfOther is sent separately.
                pilgrimObj.put("selforothers", pilgrim.getSelfOther());
                pilgrimList.put(pilgrimObj);
            }
            innerObj.put("poojaBookingPilgrimList", pilgrimList);
            // The envelope holds only poojaBookingModel and, unlike the darshan and donation
            // builders, names no other booking models.
            jobj.put("poojaBookingModel", innerObj);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the pooja edit body. It adds poojaBookingId, drops noOfChildren and userType, names
     * the pilgrim array poojaBookingPilgrims, and uses the envelope key updatedPoojaDetails.
     */
    public static String getPoojaEditWishList(Pooja pooja)
    {
        JSONObject jobj = new JSONObject();
        JSONObject innerObj = new JSONObject();

        try {
            innerObj.put("poojaBookingId", pooja.getPoojaBookingId());
            innerObj.put("poojaDate", pooja.getPoojaDate());
            innerObj.put("poojaTypeId", pooja.getPoojaTypeId());
            innerObj.put("channelTypeId", pooja.getChannelTypeId());
            innerObj.put("bookingSelfOther", pooja.getBookingSelfOther());
            innerObj.put("noOfPersons", pooja.getNoOfPersons());
            innerObj.put("noOfMale", pooja.getNoOfMale());
            innerObj.put("noOfFemale", pooja.getNoOfFemale());
            innerObj.put("batchId", pooja.getBatchId());
            innerObj.put("batchName", pooja.getBatchName());
            innerObj.put("ticketPriceTotal", pooja.getTicketPriceTotal());
            innerObj.put("serviceTypeId", pooja.getServiceTypeId());

            JSONArray pilgrimList= new JSONArray();
            for(DarshanBookingPilgrim pilgrim: pooja.getDarshanBookingPilgrims())
            {
                JSONObject pilgrimObj = new JSONObject();
                pilgrimObj.put("userAddr", pilgrim.getUserAddr());
                pilgrimObj.put("userEmail", pilgrim.getUserEmail());
                pilgrimObj.put("userMobile", pilgrim.getUserMobile());
                pilgrimObj.put("userName", pilgrim.getUserName());
                pilgrimObj.put("piligrimIdProofType", pilgrim.getPiligrimIdProofTypeId());
                pilgrimObj.put("serviceTypeId", pilgrim.getServiceTypeId());
                if (pilgrim.getSelfOther().equalsIgnoreCase("Self")) {
                    pilgrimObj.put("userImage",null);
                } else {
                    pilgrimObj.put("imagePath", null);
                }
                pilgrimObj.put("piligrimAge", pilgrim.getPiligrimAge());
                pilgrimObj.put("piligrimGender", pilgrim.getPiligrimGender());
                pilgrimObj.put(pilgrim.getIdProofParam(), pilgrim.getIdProofNumber());
                pilgrimObj.put("selforothers", pilgrim.getSelfOther());
                // pilgrimId and bookingId come from the Pooja, not from the pilgrim, so every
                // entry in the array carries the same two values.
                pilgrimObj.put("pilgrimId", pooja.getUserId());
                pilgrimObj.put("bookingId", pooja.getPoojaBookingId());
                pilgrimList.put(pilgrimObj);
            }
            innerObj.put("poojaBookingPilgrims", pilgrimList);
            jobj.put("updatedPoojaDetails", innerObj);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the membership add body: membership fields go in membershipHolder, and the member's
     * personal details go in userHolder nested inside it. getMsTypeId and getGiftedToFriend must
     * be non-null, otherwise equalsIgnoreCase throws an uncaught NullPointerException.
     */
    public static String getMSAddWishList(Membership membership)
    {
        JSONObject jobj = new JSONObject();
        JSONObject membershipHolder = new JSONObject();
        JSONObject userHolder = new JSONObject();

        try {
            membershipHolder.put("channelTypeId", membership.getChannelTypeId());
            membershipHolder.put("membershipTypeId", membership.getMsTypeId());
            membershipHolder.put("totalAmount", membership.getTotalAmount());

            // The type id is compared with the string "100001", ignoring case. In that branch
            // getValidityLifeYears goes under magazineEnrollmentType with the magazine fields;
            // otherwise it goes under validityLifeInYrs with the sub-type id. The null puts drop
            // their keys, so each branch sends only its own set.
            if(membership.getMsTypeId().equalsIgnoreCase("100001"))
            {
                membershipHolder.put("magazineId",membership.getMagazineId());
                membershipHolder.put("language",membership.getMagazineLanguage());
                membershipHolder.put("magazineEnrollmentType", membership.getValidityLifeYears());
                membershipHolder.put("validityLifeInYrs", null);
                membershipHolder.put("membershipSubTypeId", null);
            }
            else{
                membershipHolder.put("magazineId",null);
                membershipHolder.put("language",null);
                membershipHolder.put("magazineEnrollmentType", null);
                membershipHolder.put("validityLifeInYrs", membership.getValidityLifeYears());
                membershipHolder.put("membershipSubTypeId", membership.getMsSubTypeId());
            }

            // A value of "N" in any case leads to a null userImage on userHolder, and anything
            // else leads to a null userImagePath on membershipHolder. Either put leaves its key
            // absent from the output.
            if (membership.getGiftedToFriend().equalsIgnoreCase("N")) {
                userHolder.put("userImage",null);
            } else {
                membershipHolder.put("userImagePath", null);
            }
            membershipHolder.put("serviceTypeId",membership.getServiceTypeId());
            membershipHolder.put("bookingSelfOther", membership.getBookingSelfOther());
            membershipHolder.put("giftedToFriend", membership.getGiftedToFriend());

             userHolder.put("userFirstName", membership.getFirstName());
             userHolder.put("userLastName", membership.getLastName());
             // The countryCode key is filled from getCountryName, in the same way publications
             // send it as countryIsdCode.
             userHolder.put("countryCode",membership.getCountryName());
             userHolder.put("userPhoneMobile",membership.getMobileNo());
             userHolder.put("userDob",membership.getDob());
             userHolder.put("gender", membership.getGender());
             userHolder.put("userEmail",membership.getEmailId());
             userHolder.put("userAddressLine1",membership.getShippingAddress1());
             userHolder.put("userAddressLine2",membership.getShippingAddress2());
             userHolder.put("userCountry",membership.getCountry());
             userHolder.put("userState",membership.getState());
             userHolder.put("district",membership.getDistrict());
             userHolder.put("userCity",membership.getCity());
             userHolder.put("userZipCode",membership.getPostcode());
             // The identity key name comes from getUserIdentityType, with getUserIdentityNo as its
             // value.
             userHolder.put(membership.getUserIdentityType(), membership.getUserIdentityNo());
            membershipHolder.put("userRegistrationDetails", userHolder);
            jobj.put("membershipBookingModel", membershipHolder);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the membership edit body. Compared with the add body, the keys differ
     * (membershipType, amount, subscriptionYrs, memSubType, giftToFrnd), membershipBookingId is
     * added, and the envelope key is updateMembershipDetails.
     */
    public static String getMSEditWishList(Membership membership)
    {
        JSONObject jobj = new JSONObject();
        JSONObject membershipHolder = new JSONObject();
        JSONObject userHolder = new JSONObject();

        try {
            membershipHolder.put("membershipBookingId", membership.getMsBookingId());
            membershipHolder.put("channelTypeId", membership.getChannelTypeId());
            membershipHolder.put("membershipType", membership.getMsTypeId());
            membershipHolder.put("amount", membership.getTotalAmount());

            if(membership.getMsTypeId().equalsIgnoreCase("100001"))
            {
                membershipHolder.put("magazineId",membership.getMagazineId());
                membershipHolder.put("language",membership.getMagazineLanguage());
                membershipHolder.put("subscriptionYrs", membership.getValidityLifeYears());
                // In the "100001" branch memSubType carries the magazine id, while the other
                // branch sends getMsSubTypeId. subscriptionYrs is sent in both branches.
                membershipHolder.put("memSubType", membership.getMagazineId());
            }
            else{
                membershipHolder.put("magazineId",null);
                membershipHolder.put("language",null);
                membershipHolder.put("subscriptionYrs", membership.getValidityLifeYears());
                membershipHolder.put("memSubType", membership.getMsSubTypeId());
            }

            if (membership.getGiftedToFriend().equalsIgnoreCase("N")) {
                userHolder.put("userImage",null);
            } else {
                membershipHolder.put("userImagePath", null);
            }
            membershipHolder.put("serviceTypeId",membership.getServiceTypeId());
            membershipHolder.put("bookingSelfOther", membership.getBookingSelfOther());
            membershipHolder.put("giftToFrnd", membership.getGiftedToFriend());

            userHolder.put("userFirstName", membership.getFirstName());
            userHolder.put("userLastName", membership.getLastName());
            // These three null puts and the image put above add no keys, because org.json removes
            // null-valued entries.
            userHolder.put("userMiddleName",null);
            userHolder.put("userPhoneOther",null);
            userHolder.put("userTitle",null);
            // The channel type id is sent twice, once at membership level as channelTypeId and
            // once in the user block as requestChannel.
            userHolder.put("requestChannel",membership.getChannelTypeId());
            userHolder.put("countryCode",membership.getCountryName());
            userHolder.put("userPhoneMobile",membership.getMobileNo());
            userHolder.put("userDob",membership.getDob());
            userHolder.put("gender",membership.getGender());
            userHolder.put("userEmail",membership.getEmailId());
            userHolder.put("userAddressLine1",membership.getShippingAddress1());
            userHolder.put("userAddressLine2",membership.getShippingAddress2());
            userHolder.put("userCountry",membership.getCountry());
            userHolder.put("userState",membership.getState());
            userHolder.put("district",membership.getDistrict());
            userHolder.put("userCity",membership.getCity());
            userHolder.put("userZipCode",membership.getPostcode());
            userHolder.put(membership.getUserIdentityType(), membership.getUserIdentityNo());

            membershipHolder.put("userRegistrationDetails", userHolder);
            jobj.put("updateMembershipDetails", membershipHolder);
        }
        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the publications add body: the buyer and shipping fields come first, then one order
     * line per BookDetails under bookingDetails.
     */
    public static String getPUBAddWishList(Book books)
    {
        JSONObject jobj = new JSONObject();
        JSONObject publicationsHolder = new JSONObject();

        try {
            publicationsHolder.put("channelTypeId", books.getChannelTypeId());
            publicationsHolder.put("serviceTypeId", books.getServiceTypeId());
            publicationsHolder.put("totalAmount", books.getTotalBookingAmount());
            publicationsHolder.put("bookForSelfOrOthers", books.getBookingForSelf());
            publicationsHolder.put("firstName",books.getFirstName());
            publicationsHolder.put("lastName",books.getLastName());
            publicationsHolder.put("countryIsdCode",books.getCountryName());
            publicationsHolder.put("mobileNo",books.getMobileNo());
            publicationsHolder.put("shippingAddress1",books.getShippingAddress1());
            publicationsHolder.put("shippingAddress2",books.getShippingAddress2());
            publicationsHolder.put("country",books.getCountry());
            publicationsHolder.put("state",books.getState());
            publicationsHolder.put("district", books.getDistrict());
            publicationsHolder.put("city", books.getCity());
            publicationsHolder.put("pincode",books.getPostcode());
            
            JSONArray orderArray= new JSONArray();
            // A null details list throws a NullPointerException in the for-each, which escapes the
            // catch; an empty list gives an empty bookingDetails array.
            for(BookDetails details: books.getBookDetailsArrayList())
            {
                JSONObject pilgrimObj = new JSONObject();
                pilgrimObj.put("categoryId", details.getPcmId());
                pilgrimObj.put("subCategoryId", details.getPscmId());
                pilgrimObj.put("quantity", details.getBookingQuantity());
                pilgrimObj.put("pricePerUnit",details.getUnitPrice());
                pilgrimObj.put("totalAmountPerCategory",details.getBookingAmount());
                orderArray.put(pilgrimObj);
            }
            publicationsHolder.put("bookingDetails", orderArray);
            jobj.put("publicationsBookingModel", publicationsHolder);

        }

        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the publications edit body. It adds publicationBookingID, leaves out serviceTypeId,
     * and uses different line keys (subcategoryId, bookingQuantity, unitPrice, bookingAmount) plus
     * the line id and postal charges.
     */
    public static String getPUBEditWishList(Book books)
    {
        JSONObject jobj = new JSONObject();
        JSONObject publicationsHolder = new JSONObject();

        try {
            publicationsHolder.put("publicationBookingID",books.getPublicationsBookingId());
            publicationsHolder.put("channelTypeId", books.getChannelTypeId());
            publicationsHolder.put("totalAmount", books.getTotalBookingAmount());
            publicationsHolder.put("bookForSelfOrOthers", books.getBookingForSelf());
            publicationsHolder.put("firstName",books.getFirstName());
            publicationsHolder.put("lastName",books.getLastName());
            publicationsHolder.put("countryIsdCode",books.getCountryName());
            publicationsHolder.put("mobileNo",books.getMobileNo());
            publicationsHolder.put("shippingAddress1",books.getShippingAddress1());
            publicationsHolder.put("shippingAddress2",books.getShippingAddress2());
            publicationsHolder.put("country",books.getCountry());
            publicationsHolder.put("state",books.getState());
            publicationsHolder.put("district", books.getDistrict());
            publicationsHolder.put("city", books.getCity());
            publicationsHolder.put("pincode",books.getPostcode());

            JSONArray orderArray= new JSONArray();
            for(BookDetails details: books.getBookDetailsArrayList())
            {
                JSONObject pilgrimObj = new JSONObject();
                pilgrimObj.put("categoryId", details.getPcmId());
                pilgrimObj.put("subcategoryId", details.getPscmId());
                pilgrimObj.put("bookingQuantity", details.getBookingQuantity());
                pilgrimObj.put("unitPrice",details.getUnitPrice());
                pilgrimObj.put("bookingAmount",details.getBookingAmount());
                pilgrimObj.put("publicationsBookingDtlId",details.getPublicationsBookingDtlId());
                pilgrimObj.put("postalCharges",details.getPostalCharges());
                orderArray.put(pilgrimObj);
            }
            // The lines go under editPublicationsBookingDtls, and the whole body is wrapped as
            // updatedBooksDetails.
            publicationsHolder.put("editPublicationsBookingDtls", orderArray);
            jobj.put("updatedBooksDetails", publicationsHolder);

        }

        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds an add body for several accommodations at once, producing one array element per
     * Accommodation in list order. A null list throws in the for-each, and an empty list gives an
     * empty accomBookingList.
     */
    public static String getAccommAddWishList(final ArrayList<Accommodation> accomList)
    {
        JSONObject jobj = new JSONObject();
        JSONObject accomHolder = new JSONObject();

        try {

            JSONArray accomArray= new JSONArray();
            for(Accommodation accommodation: accomList)
            {
                JSONObject accommObj = new JSONObject();
                // The from-date is sent under accomDate here, while the edit builders send it as
                // accomFromDate.
                accommObj.put("accomDate", accommodation.getAccomFromDate());
                accommObj.put("accomTypeId", accommodation.getAccomTypeId());
                accommObj.put("accomId", accommodation.getAccomId());
                accommObj.put("accomCode", accommodation.getAccomCode());
                accommObj.put("noOfDays", accommodation.getNoOfDays());
                accommObj.put("checkInTimeSlot", accommodation.getCheckInTimeSlot());
                accommObj.put("checkoutTimeslot", accommodation.getCheckoutTimeSlot());
                accommObj.put("ticketPriceTotal", accommodation.getTicketTotalPrice());
                accommObj.put("noOfPersons", accommodation.getNoOfPersons());
                accommObj.put("noOfMale", accommodation.getNoOfMale());
                accommObj.put("noOfFemale", accommodation.getNoOfFemale());
                accommObj.put("noOfChildren", accommodation.getNoOfChilderns());
                accommObj.put("channelTypeId", accommodation.getChannelTypeId());
                accommObj.put("acStatus", accommodation.getAcStatus());
                accommObj.put("extraMattressCount", accommodation.getExtraMattressCount());
                accommObj.put("cotCount", accommodation.getRoomCotCount());
                accommObj.put("accomToDate", accommodation.getAccomToDate());
                accommObj.put("slotId", accommodation.getSlotId());

                JSONArray pilgrimArray = new JSONArray();
                // Pilgrims are attached only when the list is non-null and non-empty; otherwise
                // accomPilgrimsList is an empty array, never missing.
                if(accommodation.getAccomPilgrimsList() != null && accommodation.getAccomPilgrimsList().size()>0)
                {
                    for(DarshanBookingPilgrim pilgrim: accommodation.getAccomPilgrimsList())
                    {
                        JSONObject pilgrimObj = new JSONObject();
                        // userFirstName is filled from getUserName, and userImage further down
                        // from getMasterImage, so the key names do not match the getters.
                        pilgrimObj.put("userFirstName",pilgrim.getUserName());
                        pilgrimObj.put("userLastName",pilgrim.getUserLastName());
                        pilgrimObj.put("pilgrimAge", pilgrim.getPiligrimAge());
                        pilgrimObj.put("pilgrimGender",pilgrim.getPiligrimGender() );
                        pilgrimObj.put(pilgrim.getIdProofParam(), pilgrim.getIdProofNumber());
                        pilgrimObj.put("relation", pilgrim.getRelation());
                        pilgrimObj.put("userImage", pilgrim.getMasterImage());
                        pilgrimObj.put("userAddressLine1", pilgrim.getUserAddr());
                        pilgrimObj.put("userAddressLine2", pilgrim.getUserAddr2());
                        pilgrimObj.put("userEmail", pilgrim.getUserEmail());
                        pilgrimObj.put("userMobile", pilgrim.getUserMobile());
                        pilgrimArray.put(pilgrimObj);
                    }

                }

                accommObj.put("accomPilgrimsList", pilgrimArray);

                accomArray.put(accommObj);
            }
            // The nesting is {"accomBookingModelList":{"accomBookingList":[...]}}, an object that
            // wraps the array.
            accomHolder.put("accomBookingList", accomArray);
            jobj.put("accomBookingModelList", accomHolder);

        }

        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds an edit body for several accommodations. No pilgrims are sent, and the count keys are
     * renamed (totalNoOfPersons, noOfMalePersons, noOfFemalePersons, noOfChildrens).
     */
    public static String getAccommEditWishList(final ArrayList<Accommodation> accomList)
    {
        JSONObject jobj = new JSONObject();
        JSONObject accomHolder = new JSONObject();

        try {

            JSONArray accomArray= new JSONArray();
            for(Accommodation accommodation: accomList)
            {
                JSONObject accommObj = new JSONObject();
                accommObj.put("accomBookingId",accommodation.getAccomBookingId());
                accommObj.put("accomFromDate", accommodation.getAccomFromDate());
                accommObj.put("accomTypeId", accommodation.getAccomTypeId());
                accommObj.put("accomId", accommodation.getAccomId());
                accommObj.put("accomCode", accommodation.getAccomCode());
                accommObj.put("noOfDays", accommodation.getNoOfDays());
                // The key spelling is checkinTimeSlot with a lowercase "i", while the add builders
                // use checkInTimeSlot and checkoutTimeslot.
                accommObj.put("checkinTimeSlot", accommodation.getCheckInTimeSlot());
                accommObj.put("checkoutTimeSlot", accommodation.getCheckoutTimeSlot());
                accommObj.put("ticketPriceTotal", accommodation.getTicketTotalPrice());
                accommObj.put("totalNoOfPersons", accommodation.getNoOfPersons());
                accommObj.put("noOfMalePersons", accommodation.getNoOfMale());
                accommObj.put("noOfFemalePersons", accommodation.getNoOfFemale());
                accommObj.put("noOfChildrens", accommodation.getNoOfChilderns());

                accommObj.put("channelTypeId", accommodation.getChannelTypeId());
                accommObj.put("acStatus", accommodation.getAcStatus());
                accommObj.put("extraMattressCount", accommodation.getExtraMattressCount());
                // The room cot count is sent under "count" here, but under "cotCount" in the add
                // builders.
                accommObj.put("count", accommodation.getRoomCotCount());
                accommObj.put("accomToDate", accommodation.getAccomToDate());
                accommObj.put("serviceTypeId", accommodation.getServiceTypeId());

                accomArray.put(accommObj);
            }
            accomHolder.put("editAccomList", accomArray);

            // The outer and inner keys share the name, which gives
            // {"editAccomList":{"editAccomList":[...]}}.
            jobj.put("editAccomList", accomHolder);

        }

        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Overload for a single accommodation, chosen by the compiler when an Accommodation rather
     * than an ArrayList is passed. It writes the same entry as the list version but puts it
     * directly under accommodationBookingModel, without an array.
     */
    public static String getAccommAddWishList(Accommodation accommodation)
    {
        JSONObject jobj = new JSONObject();

        try {

                JSONObject accommObj = new JSONObject();
                accommObj.put("accomDate", accommodation.getAccomFromDate());
                accommObj.put("accomTypeId", accommodation.getAccomTypeId());
                accommObj.put("accomId", accommodation.getAccomId());
                accommObj.put("accomCode", accommodation.getAccomCode());
                accommObj.put("noOfDays", accommodation.getNoOfDays());
                accommObj.put("checkInTimeSlot", accommodation.getCheckInTimeSlot());
                accommObj.put("checkoutTimeslot", accommodation.getCheckoutTimeSlot());
                accommObj.put("ticketPriceTotal", accommodation.getTicketTotalPrice());
                accommObj.put("noOfPersons", accommodation.getNoOfPersons());
                accommObj.put("noOfMale", accommodation.getNoOfMale());
                accommObj.put("noOfFemale", accommodation.getNoOfFemale());
                accommObj.put("noOfChildren", accommodation.getNoOfChilderns());
                accommObj.put("channelTypeId", accommodation.getChannelTypeId());
                accommObj.put("acStatus", accommodation.getAcStatus());
                accommObj.put("extraMattressCount", accommodation.getExtraMattressCount());
                accommObj.put("cotCount", accommodation.getRoomCotCount());
                accommObj.put("accomToDate", accommodation.getAccomToDate());
                accommObj.put("slotId", accommodation.getSlotId());

                JSONArray pilgrimArray = new JSONArray();
                // As in the list version, a null or empty pilgrim list gives an empty
                // accomPilgrimsList array.
                if(accommodation.getAccomPilgrimsList() != null && accommodation.getAccomPilgrimsList().size()>0)
                {
                    for(DarshanBookingPilgrim pilgrim: accommodation.getAccomPilgrimsList())
                    {
                        JSONObject pilgrimObj = new JSONObject();
                        pilgrimObj.put("userFirstName",pilgrim.getUserName());
                        pilgrimObj.put("userLastName",pilgrim.getUserLastName());
                        pilgrimObj.put("pilgrimAge", pilgrim.getPiligrimAge());
                        pilgrimObj.put("pilgrimGender",pilgrim.getPiligrimGender() );
                        pilgrimObj.put(pilgrim.getIdProofParam(), pilgrim.getIdProofNumber());
                        pilgrimObj.put("relation", pilgrim.getRelation());
                        pilgrimObj.put("userImage", pilgrim.getMasterImage());
                        pilgrimObj.put("userAddressLine1", pilgrim.getUserAddr());
                        pilgrimObj.put("userAddressLine2", pilgrim.getUserAddr2());
                        pilgrimObj.put("userEmail", pilgrim.getUserEmail());
                        pilgrimObj.put("userMobile", pilgrim.getUserMobile());

                        pilgrimArray.put(pilgrimObj);
                    }

                }

                accommObj.put("accomPilgrimsList", pilgrimArray);
                jobj.put("accommodationBookingModel", accommObj);


        }

        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Single-accommodation edit. It matches one element of the list edit, adds userId, and is
     * wrapped as updatedAccomDetails.
     */
    public static String getAccommEditWishList(Accommodation accommodation)
    {
        JSONObject jobj = new JSONObject();

        try {

            JSONObject accommObj = new JSONObject();
            accommObj.put("accomBookingId",accommodation.getAccomBookingId());
            accommObj.put("accomFromDate", accommodation.getAccomFromDate());
            accommObj.put("accomTypeId", accommodation.getAccomTypeId());
            accommObj.put("accomId", accommodation.getAccomId());
            accommObj.put("accomCode", accommodation.getAccomCode());
            accommObj.put("noOfDays", accommodation.getNoOfDays());
            accommObj.put("checkinTimeSlot", accommodation.getCheckInTimeSlot());
            accommObj.put("checkoutTimeSlot", accommodation.getCheckoutTimeSlot());
            accommObj.put("ticketPriceTotal", accommodation.getTicketTotalPrice());
            accommObj.put("totalNoOfPersons", accommodation.getNoOfPersons());
            accommObj.put("noOfMalePersons", accommodation.getNoOfMale());
            accommObj.put("noOfFemalePersons", accommodation.getNoOfFemale());
            accommObj.put("noOfChildrens", accommodation.getNoOfChilderns());
            accommObj.put("channelTypeId", accommodation.getChannelTypeId());
            accommObj.put("acStatus", accommodation.getAcStatus());
            accommObj.put("extraMattressCount", accommodation.getExtraMattressCount());
            accommObj.put("count", accommodation.getRoomCotCount());
            accommObj.put("accomToDate", accommodation.getAccomToDate());
            accommObj.put("userId", accommodation.getUserId());
            accommObj.put("serviceTypeId", accommodation.getServiceTypeId());

            jobj.put("updatedAccomDetails", accommObj);


        }

        catch (JSONException ex)
        {

        }
        String request = jobj.toString();
        return request;
    }

    /**
     * Builds the body for removing a cart item by booking id and service type.
     */
    public static String getDeleteDarshanCart(String bookingId, String accomBookingID, String serviceTypeID)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("bookingId", bookingId);
            // accomBookingId is added only when it is non-null. bookingId and serviceTypeId are
            // put unconditionally, so a null value for either simply leaves that key out.
            if(accomBookingID != null)
            {
                jObj.put("accomBookingId", accomBookingID);
            }
            jObj.put("serviceTypeId", serviceTypeID);

        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * pgRequestBody is put as a String, so any JSON text inside it is sent as an escaped string
     * value rather than as a nested object.
     */
    public static String getCreateCartTransaction(String cartId, String pgId, String pgType, String pgRequestBody)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("cartId", cartId);
            jObj.put("pgId", pgId);
            jObj.put("pgType", pgType);
            jObj.put("pgRequestBody", pgRequestBody);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * All eight parameters are Strings and are copied under same-named keys, so their position at
     * a call site is the only thing linking a value to its key.
     */
    public static String getSaveCartTransaction(String cartId, String pgId, String pgStatus, String pgResponseBody, String pgReference, String inputUpdatedTime, String responseFlag, String payUMode)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("cartId", cartId);
            jObj.put("pgId", pgId);
            jObj.put("pgStatus", pgStatus);
            jObj.put("pgResponseBody", pgResponseBody);
            jObj.put("pgReference", pgReference);
            jObj.put("inputUpdatedTime", inputUpdatedTime);
            jObj.put("responseFlag", responseFlag);
            jObj.put("payUMode", payUMode);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * Builds a body whose only key, serviceTypeId, filters the history request.
     */
    public static String getDonationHistory(String serviceTypeID)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("serviceTypeId", serviceTypeID);

        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * The pooja date goes under "date" and the booking id under poojaBookingId.
     */
    public static String getRecentPooja(String poojaDate, String batchName, String bookingId)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("date", poojaDate);
            jObj.put("batchName", batchName);
            jObj.put("poojaBookingId", bookingId);

        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * Builds a body with one key: the membership id, sent as membershipBookingId.
     */
    public static String deactivateMS(String membershipId)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("membershipBookingId", membershipId);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * Sends the new address for a membership. Unlike the membership builders, it has no district
     * key.
     */
    public static String updateMSAddress(String membershipId, String address1, String address2, String country, String state, String city, String zipCode)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("membershipBookingId", membershipId);
            jObj.put("userAddressLine1", address1);
            jObj.put("userAddressLine2", address2);
            jObj.put("userCountry", country);
            jObj.put("userState", state);
            jObj.put("userCity", city);
            jObj.put("userZipCode", zipCode);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * The int arguments are written as JSON numbers, while noOfDays stays a string. accommId is
     * sent under accomTypeId.
     */
    public static String getAccommAvailability(String accomStartDate, String accommId, String checkInTimeslot,
                                               String noOfDays, int personCount, int countPerRoomOne, int countPerRoomTwo, String userId, String slotId)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("accomStartDate", accomStartDate);
            jObj.put("accomTypeId", accommId);
            jObj.put("checkInTimeslot", checkInTimeslot);
            jObj.put("noOfDays", noOfDays);
            jObj.put("noOfPersons", personCount);
            jObj.put("personsPerRoomOne", countPerRoomOne);
            jObj.put("personsPerRoomTwo", countPerRoomTwo);
            jObj.put("userId", userId);
            jObj.put("slotId", slotId);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * Builds the body for one payment gateway. txnid is sent as orderId, and userId comes before
     * pgId in the parameter list.
     */
    public static String getSBIpaymentDetails(String first_name, String last_name, String txnid, String userId, String pgId, String country, String currency, String amount, String modName)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("firstName", first_name);
            jObj.put("lastName", last_name);
            jObj.put("orderId", txnid);
            jObj.put("userId", userId);
            jObj.put("pgId", pgId);
            jObj.put("country", country);
            jObj.put("currency", currency);
            jObj.put("amount", amount);
            jObj.put("modName", modName);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * Builds the free-darshan booking body. The pilgrim list must be non-empty, because get(0)
     * reads the contact details, and bookingSelfOther must be non-null.
     */
    public static String getBookFreeDarshan(DarshanBooking booking)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("userId", booking.getUserId());
            jObj.put("slot", booking.getSlotId());
            jObj.put("slotName", booking.getSlotName());
            // locality is always "Non-Local"; no argument can change it.
            jObj.put("locality", "Non-Local");
            jObj.put("date", booking.getDarshanDate());
            jObj.put("darshanTypeId", booking.getDarshanTypeId());
            // The first pilgrim's e-mail and mobile are copied onto every pilgrim in
            // freeDarshanList.
            String usermail = booking.getDarshanBookingPilgrims().get(0).getUserEmail();
            String mobile = booking.getDarshanBookingPilgrims().get(0).getUserMobile();

            JSONArray pilgrimArray = new JSONArray();
            for(DarshanBookingPilgrim pilgrim: booking.getDarshanBookingPilgrims())
            {
                JSONObject pilgrimObj = new JSONObject();
                pilgrimObj.put("name", pilgrim.getUserName());
                pilgrimObj.put("age", pilgrim.getPiligrimAge());
                pilgrimObj.put("gender", pilgrim.getPiligrimGender());
                pilgrimObj.put("userEmail", usermail);
                pilgrimObj.put("usermobile", mobile);
                // The first pilgrim of a "Self" booking gets image1 and the idproof1 keys, and
                // every other pilgrim gets the idproof2 keys. With two pilgrims on an "Other"
                // booking, both use idproof2type and idproofnum2.
                if(booking.getDarshanBookingPilgrims().indexOf(pilgrim) == 0 && booking.getBookingSelfOther().equalsIgnoreCase("Self")) {
                    if(pilgrim.getUserImage() != null && !pilgrim.getUserImage().equalsIgnoreCase("null")) {
                        pilgrimObj.put("image1", pilgrim.getUserImage());
                        pilgrimObj.put("userImage", null);
                    }
                    pilgrimObj.put("idproof1type", pilgrim.getPiligrimIdProofTypeId());
                    pilgrimObj.put("idproofnum1", pilgrim.getIdProofNumber());
                }
                else
                {
                    if(pilgrim.getUserImage() != null && !pilgrim.getUserImage().equalsIgnoreCase("null")) {
                        pilgrimObj.put("image1", null);
                        pilgrimObj.put("userImage", pilgrim.getUserImage());
                    }
                    pilgrimObj.put("idproof2type",pilgrim.getPiligrimIdProofTypeId());
                    pilgrimObj.put("idproofnum2",pilgrim.getIdProofNumber());
                }
                pilgrimArray.put(pilgrimObj);
            }
            jObj.put("freeDarshanList", pilgrimArray);

        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * Builds the device registration body: device id, channel type and token, each as a string.
     */
    public static String saveDeviceInfo(String deviceId, String channelType, String token)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("deviceId", deviceId);
            jObj.put("channelType", channelType);
            jObj.put("token", token);

        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * Builds a body with one key: the mobile number for which an OTP is requested.
     */
    public static String getMobileOtp(String mobileNumber)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("mobileNumber", mobileNumber);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * versionCode is an int and is written as a JSON number next to the OS type string.
     */
    public static String versionCheck(int versionCode, String osType )
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("versionCode", versionCode);
            jObj.put("osType", osType);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }

    /**
     * Builds the body for the other payment gateway. txnid is sent as txnId, and pgId comes before
     * userId here, the reverse of getSBIpaymentDetails, so arguments cannot be passed in the same
     * order to both.
     */
    public static String getHdfcpaymentDetails(String first_name, String last_name, String txnid, String pgId, String userId, String amount, String modName, String email, String mobileNumber)
    {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("firstName", first_name);
            jObj.put("lastName", last_name);
            jObj.put("txnId", txnid);
            jObj.put("pgId", pgId);
            jObj.put("userId", userId);
            jObj.put("amount", amount);
            jObj.put("modName", modName);
            jObj.put("email", email);
            jObj.put("mobileNumber", mobileNumber);
        }
        catch (JSONException ex)
        {

        }

        String request = jObj.toString();
        return request;
    }
}
