/*
 * Wraps each remote service operation in one method that builds its inputs, creates a new BaseWA
 * from the inherited mContext and this object, and returns the boolean that startDataDownload
 * reports. After the service constant, startDataDownload takes three more values, and any that a
 * method does not use is left null. The second value carries ids or slash-joined strings, and the
 * third is usually the auth key. The fourth is a body string that a static BuildRequest builder
 * makes from plain strings or model objects. CommonBL declares no fields and each call builds a
 * fresh BaseWA, so no BaseWA instance is shared between calls.
 */
package com.renrano.saiapplication.busynesslayer;

import android.content.Context;

import com.renrano.saiapplication.Model.Accommodation;
import com.renrano.saiapplication.Model.Book;
import com.renrano.saiapplication.Model.DarshanBooking;
import com.renrano.saiapplication.Model.Donation;
import com.renrano.saiapplication.Model.Membership;
import com.renrano.saiapplication.Model.Pooja;
import com.renrano.saiapplication.Model.User;
import com.renrano.saiapplication.webaccess.BaseWA;
import com.renrano.saiapplication.webaccess.BuildRequest;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.util.ArrayList;

/**
 * mContext is not declared in this class and comes from BaseBL. Every method hands this object to
 * BaseWA as the second constructor argument.
 */
public class CommonBL extends BaseBL {


    /**
     * Passes the context and listener unchanged to BaseBL. Nothing else is stored here, so a
     * CommonBL is usable as soon as the super constructor returns.
     */
    public CommonBL(Context context, DataListener listener) {
        super(context, listener);
    }


    /**
     * A content fetch with no parameters: only the service constant is sent, and the other three
     * arguments are null. The boolean is startDataDownload's own result; the content itself is
     * never returned from this method. The fetches down to getTendersNdQuotatons follow the same
     * shape.
     */
    public boolean getAarti() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetAarti,null,null,null);
    }

    public boolean getSatcharita() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Satcharita,null,null,null);
    }

    public boolean getSaiLeela() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_SaiLeela,null,null,null);
    }

    public boolean getAudio() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Audio,null,null,null);
    }

    public boolean getCentenaryEvents() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_CentenaryEvents,null,null,null);
    }


    /**
     * Same all-null call shape as getAarti. The method differs from its neighbours only in the
     * ServiceMethods constant it passes.
     */
    public boolean getDownloads() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Downloads,null,null,null);
    }

    public boolean getInvitations() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Invitations,null,null,null);
    }

    public boolean getNewsData() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_News,null,null,null);
    }

    public boolean getPhotoGallery() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_PhotoGallery,null,null,null);
    }

    public boolean getPressMedia() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_PressMedia,null,null,null);
    }

    public boolean getVideo() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Video,null,null,null);
    }

    public boolean getFaq() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Faq,null,null,null);
    }

    public boolean getRTI() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_RTI,null,null,null);
    }
    public boolean getWorkTenure() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_WorkTenure,null,null,null);
    }
    public boolean getBoardResolutions() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_BoardResolutions,null,null,null);
    }
    public boolean getSanstanRegulations() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_SanstanRegulations,null,null,null);
    }
    public boolean getReports() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Reports,null,null,null);
    }
    public boolean getAppeal() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Appeal,null,null,null);
    }
    public boolean getFestivals() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Festivals,null,null,null);
    }

    public boolean getTendersNdQuotatons() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_TendersNdQuotatons,null,null,null);
    }

    /**
     * A reference-data lookup sent without an auth key. The same goes for getAllCountryDetails
     * below.
     */
    public boolean getIdProofTypes() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetIdProofTypes,null,null,null);
    }
    public boolean getAllCountryDetails() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetAllCountryDetails,null,null,null);
    }

    /**
     * Serializes the whole User through getRegisterUser and sends the result in the body slot. No
     * auth key is passed.
     */
    public boolean registerUser(User userRequest) {
        String request = BuildRequest.getRegisterUser(userRequest);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_RegisterUser,null,null,request);
    }

    /**
     * The appKey goes inside the body built by getRegResendOtp, not into the third argument where
     * other methods put an auth key.
     */
    public boolean regResendOTP(String appKey) {
        String request = BuildRequest.getRegResendOtp(appKey);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_RegResendOtp,null,null,request);
    }

    public boolean regResendEmail(String appKey) {
        String request = BuildRequest.getRegResendEmail(appKey);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_RegResendEmail,null,null,request);
    }

    /**
     * Both the verification request string and the OTP code go into the body. The two
     * forgot-password methods below have the same shape but use their own builders and service
     * constants.
     */
    public boolean regVerifyOTP(String verifyRequest, String otpCode) {
        String request = BuildRequest.getRegVerifyOtp(verifyRequest, otpCode);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_RegVerifyOtp,null,null,request);
    }

    public boolean forgotResendOTP(String appKey) {
        String request = BuildRequest.getForgotResendOtp(appKey);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_ForgotResendOtp,null,null,request);
    }

    public boolean forgotVerifyOTP(String verifyRequest, String otpCode) {
        String request = BuildRequest.getForgotVerifyOtp(verifyRequest, otpCode);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_ForgotVerifyOtp,null,null,request);
    }

    /**
     * Only the appKey reaches the body; no new password value is taken by this method.
     */
    public boolean resetPassword(String appKey) {
        String request = BuildRequest.getResetPassword(appKey);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_ResetPassword,null,null,request);
    }

    /**
     * All three password strings go into the body unchanged. This method does not compare
     * newPassword with confirmPassword.
     */
    public boolean changePassword(String oldPassword, String newPassword, String confirmPassword) {
        String request = BuildRequest.getChangePassword(oldPassword, newPassword, confirmPassword);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_ChangePassword,null,null,request);

    }

    /**
     * The email and password go into the body with no auth key, so this call needs no existing
     * token.
     */
    public boolean getLogin(String email, String passowrd) {
        String request = BuildRequest.getLogin(email, passowrd);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_Login,null,null,request);
    }

    /**
     * Takes the same inputs as getLogin, but the body comes from getMobileLogin and is sent to
     * WS_MobileLogin. The first parameter is still named email.
     */
    public boolean getMobileLogin(String email, String passowrd) {
        String request = BuildRequest.getMobileLogin(email, passowrd);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_MobileLogin,null,null,request);
    }

    /**
     * The auth key goes in the third argument and no body is sent, whereas the login calls put
     * credentials in the body.
     */
    public boolean getUserContext(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_UserContext, null,authKey,null);

    }

    /**
     * The user's unique id goes in the second argument and the auth key in the third.
     */
    public boolean getUserDetails(String uniqueId, String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_UserDetails,uniqueId,authKey,null);
    }

    /**
     * The date string is passed exactly as given; its format is not checked here.
     */
    public boolean getDarshanAvail(String date) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshaAvail,date,null,null);
    }

    /**
     * Joins the date and the slot with a slash into one second argument: date "D" and slot "T"
     * give "D/T". A null slot yields "D/null" through Java string concatenation.
     */
    public boolean getDarshanAvailSlot(String date, String timeSlot) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanAvailSlots,date + "/"+ timeSlot,null,null);
    }

    /**
     * Every wish-list add or edit call sends the auth key in the third argument and a body built
     * from the model object.
     */
    public boolean addToWishListDarshan(String authKey, DarshanBooking wishList){
        String request = BuildRequest.getDarshanAddWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanAddToWishList,null,authKey,request);
    }

    public boolean EditWishListDarshan(String authKey, DarshanBooking wishList){
        String request = BuildRequest.getDarshanEditWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_EditDarshanWishList,null,authKey,request);
    }

    /**
     * Uses the same add constant, WS_DarshanAddToWishList, as the darshan variant. Only the body
     * built by getDonationAddWishList tells the service that the item is a donation.
     */
    public boolean addToWishListDonation(String authKey, Donation wishList){
        String request = BuildRequest.getDonationAddWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanAddToWishList,null,authKey,request);
    }

    /**
     * The edit variants likewise share WS_EditDarshanWishList across all item kinds and differ
     * only in the builder they call.
     */
    public boolean EditWishListDonation(String authKey, Donation wishList){
        String request = BuildRequest.getDonationEditWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_EditDarshanWishList,null,authKey,request);
    }

    /**
     * The pooja add follows the donation pattern: shared add constant, body from
     * getPoojaAddWishList.
     */
    public boolean addToWishListPooja(String authKey, Pooja wishList){
        String request = BuildRequest.getPoojaAddWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanAddToWishList,null,authKey,request);
    }

    public boolean EditWishListPooja(String authKey, Pooja wishList){
        String request = BuildRequest.getPoojaEditWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_EditDarshanWishList,null,authKey,request);
    }

    /**
     * The membership add sends a body from getMSAddWishList through the shared add constant.
     */
    public boolean addToWishListMembership(String authKey, Membership wishList){
        String request = BuildRequest.getMSAddWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanAddToWishList,null,authKey,request);
    }

    public boolean EditWishListMembership(String authKey, Membership wishList){
        String request = BuildRequest.getMSEditWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_EditDarshanWishList,null,authKey,request);
    }

    /**
     * The publication add takes a Book and uses getPUBAddWishList for the body.
     */
    public boolean addToWishListPublication(String authKey, Book wishList){
        String request = BuildRequest.getPUBAddWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanAddToWishList,null,authKey,request);
    }

    public boolean EditWishListPublication(String authKey, Book wishList){
        String request = BuildRequest.getPUBEditWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_EditDarshanWishList,null,authKey,request);
    }

    /**
     * List overload: every Accommodation in the list is passed in one call to the list form of
     * getAccommAddWishList, giving a single request.
     */
    public boolean addToWishListAccomm(String authKey, ArrayList<Accommodation> wishList){
        String request = BuildRequest.getAccommAddWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanAddToWishList,null,authKey,request);
    }

    public boolean EditWishListAccomm(String authKey, ArrayList<Accommodation> wishList){
        String request = BuildRequest.getAccommEditWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_EditDarshanWishList,null,authKey,request);
    }

    /**
     * Single-item overload. Java picks between this and the list form by the argument's
     * compile-time type.
     */
    public boolean addToWishListAccomm(String authKey, Accommodation wishList){
        String request = BuildRequest.getAccommAddWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanAddToWishList,null,authKey,request);
    }

    /**
     * Single-item edit, paired with the list edit above in the same way as the add overloads.
     */
    public boolean EditWishListAccomm(String authKey, Accommodation wishList){
        String request = BuildRequest.getAccommEditWishList(wishList);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_EditDarshanWishList,null,authKey,request);
    }


    /**
     * The cart entry is identified by item id, item name and resource id, and all three go into
     * the body.
     */
    public boolean deleteDarshanCart(String authKey, String cartItemid, String cartItemName, String resourceId){
        String request = BuildRequest.getDeleteDarshanCart(cartItemid, cartItemName, resourceId);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DeleteDarshanCart,null,authKey,request);
    }

    /**
     * Sends only the auth key; no item list is passed, so what gets validated depends entirely on
     * the key.
     */
    public boolean validateItems(String authKey){

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_ValidateItems,null,authKey,null);
    }

    public boolean getDonationCategories() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DonationCategories,null,null,null);
    }

    /**
     * The category id goes in the second argument, so fund types are requested for one category
     * per call.
     */
    public boolean getDonationCategoryFundTypes(String donCategoryId) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DonationCategoryFundTypes,donCategoryId,null,null);
    }

    /**
     * Sends only the auth key and no body.
     */
    public boolean getPanNumber(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetPanNumber,null,authKey,null);
    }

    /**
     * Only the auth key is sent; no parameter identifies individual items.
     */
    public boolean clearCart(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_ClearCart,null,authKey,null);
    }

    public boolean getCartDetails(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_CartDetails,null,authKey,null);
    }

    public boolean getRecentTransactionDetails(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_RecentTransDetails,null,authKey,null);
    }

    /**
     * The count and totals arrive as strings and are passed through unconverted. This method does
     * not check that cartTotal plus gstTotal equals cartGrandTotal.
     */
    public boolean createCartTransaction(String authKey, String cartCount, String cartTotal, String gstTotal, String cartGrandTotal) {
        String request = BuildRequest.getCreateCartTransaction(cartCount, cartTotal, gstTotal, cartGrandTotal);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_CreateCartTransaction,null,authKey,request);
    }

    /**
     * The eight gateway fields go to getSaveCartTransaction in the order they are declared. The
     * auth key is kept out of the body and sent in the third argument.
     */
    public boolean saveCartTransaction(String authKey, String gatewayUri, String merchantId, String orderNumber, String customerIdentifier
    , String billingCurrency, String totalAmount, String transactionType, String status) {
        String request = BuildRequest.getSaveCartTransaction(gatewayUri, merchantId, orderNumber, customerIdentifier, billingCurrency,
                totalAmount, transactionType, status);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_SaveCartTransaction,null,authKey,request);
    }

    /**
     * This history call and the pooja history below send only the auth key.
     */
    public boolean getTransactionHistory(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetTransactionHistory,null,authKey,null);
    }
    public boolean getPoojaHistory(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetPoojaHistory,null,authKey,null);
    }
    /**
     * Unlike the other history calls in this class, this one also sends a body, built from the
     * donation category id.
     */
    public boolean getDonationTransactions(String authKey, String donCategoryId) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetDonationTransactions,null,authKey,
        BuildRequest.getDonationHistory(donCategoryId));
    }

    public boolean getMembershipTransactions(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetMemberTransactions,null,authKey,null);
    }

    public boolean getBooksTransactions(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetBooksTransactions,null,authKey,null);
    }

    /**
     * Builds the second argument as travel date, cart type and service id, in the reverse of the
     * parameter order. travDate "D", cartType "C" and serviceId "S" give "D/C/S".
     */
    public boolean cancelService(String authKey, String serviceId, String cartType, String travDate) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_CancelService,travDate + "/"+cartType + "/"+serviceId,
                authKey,null);
    }

    /**
     * Fetches the pooja type list with no arguments.
     */
    public boolean getPoojaTypes() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_GetPoojaTypes,null,null,null);
    }

    /**
     * Availability is requested for a year-month string, whereas getDarshanAvail takes a single
     * date.
     */
    public boolean getPoojaAvail(String yearMonth) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_PoojaAvail,yearMonth,null,null);
    }

    /**
     * Slash-joins the date and slot as getDarshanAvailSlot does: "D" and "T" give "D/T".
     */
    public boolean getPoojaAvailSlots(String date, String timeSlot) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_PoojaAvailSlots,date + "/"+ timeSlot,null,null);
    }

    /**
     * The pooja type id and the two date bounds go in the body. The token is named authToken here
     * but fills the same third slot as authKey elsewhere.
     */
    public boolean getRecentPooja(String authToken, String POTypeId, String date1, String date2) {
        String request = BuildRequest.getRecentPooja(POTypeId, date1, date2);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_RecentPooja,null,authToken,request);
    }

    public boolean getMembershipTypes() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_MembershipTypes,null,null,null);
    }

    public boolean getMagazineList() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_MagazineList,null,null,null);
    }

    public boolean getLifeMsList() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_LifeMsList,null,null,null);
    }

    /**
     * Here the third argument is userId rather than an auth key, and uniqID is the second.
     */
    public boolean getPublicationsList(String uniqID, String userId) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_PublicationsList,uniqID,userId,null);
    }

    /**
     * Uses the same uniqID and userId slots as getPublicationsList.
     */
    public boolean getMembershipReceipt(String uniqID, String userId) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_MembershipReceipt,uniqID,userId,null);
    }

    /**
     * The seven address fields go to updateMSAddress in declared order. The auth key, the last
     * parameter, goes in the third argument.
     */
    public boolean updateMSAddress(String address1, String address2, String address3, String countryId, String stateId, String cityId, String pinCoe, String authKey) {
        String request = BuildRequest.updateMSAddress(address1, address2, address3, countryId, stateId, cityId, pinCoe);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_UpdateMSAddress,null,authKey,request);
    }
    /**
     * The reqlist string is wrapped into the body by deactivateMS, with the auth key in the third
     * slot.
     */
    public boolean deactvateMS(String reqlist, String authKey) {
        String request = BuildRequest.deactivateMS(reqlist);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_DeactivateMS,null,authKey,request);
    }

    public boolean getAccommTypes() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_AccommTypes,null,null,null);

    }

    public boolean getGuesthouseList() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_GuesthouseList,null,null,null);

    }

    /**
     * The month goes in the second argument and the bhawan id in the third, the slot that other
     * methods use for an auth key.
     */
    public boolean getAccommAvail(String month, String bhawanId) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_AccommAvail,month,bhawanId,null);

    }

    /**
     * The room, adult and cos counts are ints passed straight to the builder. authKey goes in the
     * third argument, while cartToken, appKey and UserId travel inside the body.
     */
    public boolean getAccommAvailability(String cartToken, String appKey, String bhawanId, String travelDate, int roomCount,
                                         int adultCount, int cosCount, String serviceIds, String authKey, String UserId) {

        String request = BuildRequest.getAccommAvailability(cartToken, appKey, bhawanId, travelDate, roomCount, adultCount,
                cosCount, serviceIds, UserId);

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_AccommAvailability,null,authKey,
                request);

    }


    /**
     * Only the auth key is sent.
     */
    public boolean getActivePgList(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_ActivePgList,null,authKey,null);

    }


    /**
     * Nine string values, from cartTransactionId through gST, go to the builder in declared order.
     * None of them is converted or checked here.
     */
    public boolean getSBIpaymentDetails(String authKey, String cartTransactionId, String status, String cartCount, String cartToatal,
                                        String grossAmount, String orderId, String accBhawanID, String bookingDetals, String gST) {

        String request = BuildRequest.getSBIpaymentDetails(cartTransactionId, status, cartCount, cartToatal, grossAmount,
                orderId, accBhawanID, bookingDetals, gST);

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_SBIpaymentDetails,null,authKey,
                request);

    }

    /**
     * userId goes in the second argument and the token in the third; no body is sent.
     */
    public boolean updateIc(String authToken, String userId) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_UpdateIc,userId,authToken,null);

    }

    /**
     * Unlike the wish-list methods, the DarshanBooking is sent to Ws_BookFreeDarshan.
     */
    public boolean bookFreeDarshan(String authKey, DarshanBooking bookFDarshan) {
        String request = BuildRequest.getBookFreeDarshan(bookFDarshan);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_BookFreeDarshan,null,authKey,
                request);

    }

    /**
     * The darshan id goes in the second argument and the key in the third; no body is sent.
     */
    public boolean getDarshanPdfSummary(String authKey , String darshanId) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_DarshanPDF,darshanId,authKey,null);

    }

    /**
     * Sends the device description, push id and user account id in the body to WS_SaveDeviceInfo
     * without an auth key.
     */
    public boolean getDeviceInfo(String devDesc, String pushId, String userAcId) {
        String request = BuildRequest.saveDeviceInfo(devDesc, pushId, userAcId);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_SaveDeviceInfo,null,null,request);

    }

    /**
     * The three history calls from here on send only the auth key.
     */
    public boolean getDarshanAartiHistory(String authKey) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetDarshanAartiHistory,
                null,authKey,null);

    }


    public boolean getFreeDarshanHistory(String authKey) {

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetFreeDarshanHistory,
                null,authKey,null);


    }
    public boolean getAccommHistory(String authKey) {

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetAccommHistory,
                null,authKey,null);

    }


    /**
     * The raw zip code goes in the fourth argument, the slot that other methods fill with a
     * BuildRequest body.
     */
    public boolean getZipCodeDetails(String zipCode) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetZipCodeDetails,null,null,zipCode);
    }

    /**
     * The body is built from the mobile number alone, with no auth key.
     */
    public boolean getMobileOtp(String mobile) {
        String request = BuildRequest.getMobileOtp(mobile);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_MobileOtp,null,null,request);
    }

    /**
     * Sends the whole User as the update body, with authToken in the third argument.
     */
    public boolean updateProfile(User userRequest, String authToken) {
        String request = BuildRequest.updateProfile(userRequest);
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_UpdateProfile,null,authToken,request);
    }

    /**
     * The int version code and the package name are built into the body; no auth key is sent.
     */
    public boolean versionCheck(int versionCode, String packageName) {
        String request = BuildRequest.versionCheck(versionCode, packageName);

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_VersionCheck,null,null,request);
    }

    /**
     * A parameterless fetch using the all-null call shape.
     */
    public boolean getPostalTimer() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetPostalTimer,null,null,null);

    }

    /**
     * Nine payment-response strings go to getHdfcpaymentDetails in declared order, while the auth
     * key stays in the third argument.
     */
    public boolean getHdfcpaymentDetails(String authKey, String cartTransId, String transDate, String amount, String amountClrCode,
                                        String transCode, String oRDERID, String merchantID, String accBookingId, String receiptId) {

        String request = BuildRequest.getHdfcpaymentDetails(cartTransId, transDate, amount, amountClrCode, transCode, oRDERID,
                merchantID, accBookingId, receiptId);

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_HdfcpaymentDetails,null,authKey,
                request);

    }

    /**
     * Reference data fetched with all three arguments null.
     */
    public boolean getInstitutionCategories() {

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_InstitutionCategories,
                null,null,null);

    }

    public boolean getDonationInstTypes() {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetDonationInstTypes,
                null,null,null);
    }

    /**
     * userId is placed in the fourth argument, the body slot, rather than the second as in
     * getUserDetails.
     */
    public boolean getDonationReceipt(String authToken, String userId) {
        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.WS_GetDonationReceipt,
                null,authToken, userId);
    }

    /**
     * Another parameterless reference-data lookup, with all three arguments null.
     */
    public boolean getRelationTypes() {

        return new BaseWA(mContext, this).startDataDownload(ServiceMethods.Ws_RelationTypes,
                null,null,null);
    }
}
