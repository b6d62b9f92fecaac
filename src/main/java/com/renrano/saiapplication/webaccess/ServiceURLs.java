/*
 * Maps each ServiceMethods value to its HTTP verb and to the full URL it is sent to. The base
 * addresses are built once as static fields from two host roots, each passed through
 * ServerSetting.rewrite, and every lookup appends a fixed path to one of them. The two-argument
 * lookup covers the content pages and the endpoints that end in a caller value. For any other
 * method it falls back to the one-argument table, so callers can always try it first. A method
 * missing from a switch gets null from that lookup.
 */
package com.renrano.saiapplication.webaccess;

import android.util.Log;

public class ServiceURLs {
	/**
	 * This is the root for most calls. Java runs static initializers in textual order, so this
	 * field must stay above HOST_URL and HOST_URL1. Those fields copy its value once when the
	 * class loads and do not follow any later change to this public field.
	 */
	public static String HOST_URL_IP=ServerSetting.rewrite("https://app.devotee-portal.example/");
	/**
	 * This second root is used only by the donation instrument types, version check and donation
	 * receipt lookups.
	 */
	public static String HOST_URL_IP_Web=ServerSetting.rewrite("https://web.devotee-portal.example/");
	/**
	 * This prefix is used by the twenty content lookups at the top of the two-argument table; for
	 * example, WS_News becomes this prefix plus media/News.
	 */
	public static String HOST_URL=HOST_URL_IP+"shirdiContent/shirdiContent/";
	/**
	 * This is the versioned prefix most account, cart, booking and donation endpoints append to;
	 * for example, WS_ClearCart becomes the root plus mob/v1/cart/clearCart.
	 */
	public static String HOST_URL1=HOST_URL_IP+"mob/v1/";

	/**
	 * Returns GET for the first group of methods and POST for the second. A method in neither
	 * group keeps the initial null, and RestClient calls equals on the result, so each method it
	 * sends must appear here.
	 */
	public static String getRequestType(ServiceMethods method) {
		String requestType = null;
		// Grouped case labels fall through to one assignment per verb, and a null method makes
		// this switch throw NullPointerException.
		switch (method) {
			case WS_GetAarti:
			case WS_Satcharita:
			case WS_SaiLeela:
			case WS_Audio:
			case WS_CentenaryEvents:
			case WS_Downloads:
			case WS_Invitations:
			case WS_News:
			case WS_PhotoGallery:
			case WS_PressMedia:
			case WS_Video:
			case WS_Faq:
			case WS_RTI:
			case WS_WorkTenure:
			case WS_BoardResolutions:
			case WS_SanstanRegulations:
			case WS_Reports:
			case WS_Appeal:
			case WS_Festivals:
			case WS_TendersNdQuotatons:
			case WS_GetAllCountryDetails:
			case Ws_GetPoojaTypes:
			case Ws_AccommTypes:
			case Ws_GuesthouseList:
			case WS_GetZipCodeDetails:
			case WS_GetDonationInstTypes:
			case WS_GetDonationReceipt:
			case Ws_RelationTypes:
			{
				requestType = "GET";
				break;
			}
			case WS_GetIdProofTypes:
			case WS_RegisterUser:
			case WS_RegResendOtp:
			case WS_RegResendEmail:
			case WS_RegVerifyOtp:
			case WS_ForgotResendOtp:
			case WS_ForgotVerifyOtp:
			case WS_ResetPassword:
			case WS_ChangePassword:	
			case WS_Login:	
			case WS_MobileLogin:
			case WS_UserContext:
			case WS_UserDetails:
			case WS_DarshaAvail:
			case WS_DarshanAvailSlots:
			case WS_DarshanAddToWishList:
			case WS_CartDetails:	
			case WS_EditDarshanWishList:		
			case WS_DeleteDarshanCart:
			case WS_ValidateItems:
			case WS_ClearCart:
			case WS_DonationCategories:
			case WS_DonationCategoryFundTypes:
			case WS_GetPanNumber:
			case WS_RecentTransDetails:
			case WS_CreateCartTransaction:
			case WS_SaveCartTransaction:
			case WS_GetTransactionHistory:
			case WS_GetDonationTransactions:
			case WS_GetMemberTransactions:
			case WS_GetBooksTransactions:
			case WS_CancelService:	
			case WS_PoojaAvail:
			case WS_PoojaAvailSlots:
			case WS_RecentPooja:
			case WS_MembershipTypes:
			case WS_MagazineList:
			case WS_LifeMsList:
			case WS_PublicationsList:
			case Ws_AccommAvail:
			case Ws_MembershipReceipt:
			case Ws_DeactivateMS:
			case Ws_UpdateMSAddress:
			case WS_GetPoojaHistory:
			case Ws_AccommAvailability:
			case Ws_ActivePgList:
			case Ws_SBIpaymentDetails:
			case Ws_UpdateIc:			
			case Ws_BookFreeDarshan:
			case WS_DarshanPDF:
			case WS_SaveDeviceInfo:
			case WS_GetDarshanAartiHistory:
			case WS_GetFreeDarshanHistory:
			case WS_GetAccommHistory:
			case WS_MobileOtp:
			case WS_UpdateProfile:
			case WS_VersionCheck:
			case WS_GetPostalTimer:
			case Ws_HdfcpaymentDetails:
			case WS_InstitutionCategories:
			{
				requestType = "POST";
				break;
			}
		}
		return requestType;
	}
	/**
	 * Builds the URLs that take no trailing value. Returns null for any method not listed, and
	 * that includes every suffixed endpoint handled only by the two-argument form.
	 */
	public static String getRequestedURL(ServiceMethods method) {
		switch (method) {
			case WS_GetIdProofTypes:
				return HOST_URL1 + "common/idprooftypes";
			case WS_RegisterUser:
				return HOST_URL1 + "registration";
			case WS_RegResendOtp:
				return HOST_URL1 + "registration/resendOtp";
			case WS_RegResendEmail:
				return HOST_URL1 + "registration/resendEmail";
			case WS_RegVerifyOtp:
				return HOST_URL1 + "registration/verifyOtp";
			// The forgot-password OTP calls reuse the registration OTP endpoints, so the server
			// sees the same path for both flows.
			case WS_ForgotResendOtp:
				return HOST_URL1 + "registration/resendOtp";
			case WS_ForgotVerifyOtp:
				return HOST_URL1 + "registration/verifyOtp";
			case WS_ResetPassword:
				return HOST_URL1 + "registration/forgotpassword";
			case WS_ChangePassword:
				return HOST_URL1 + "common/passwordChange";
			case WS_Login:
				return  HOST_URL_IP + "v1/authenticate";
			case WS_MobileLogin:
				return  HOST_URL_IP + "ssst/mobileLogin";
			case WS_UserContext:
				return  HOST_URL1 + "user/context";
			case WS_DarshanAddToWishList:
				return  HOST_URL1 + "cart/addToWishlist";
			case WS_CartDetails:
				return  HOST_URL1 + "cart/getCartDetails";
			case WS_EditDarshanWishList:
				return  HOST_URL1 + "cart/editCartItem";
			case WS_DeleteDarshanCart:
				return  HOST_URL1 + "cart/deleteCartItems";
			case WS_ValidateItems:
				return  HOST_URL1 + "sed/validateItems";
			case WS_ClearCart:
				return  HOST_URL1 + "cart/clearCart";
			case WS_DonationCategories:
				return  HOST_URL1 + "eDonation/donationCategories";
			case WS_GetPanNumber:
				return  HOST_URL1 + "eDonation/getPANnumber";
			case WS_RecentTransDetails:
				return  HOST_URL1 + "cart/getRecentTransactionDetails";
			case WS_CreateCartTransaction:
				return  HOST_URL1 + "cart/cartTransaction";
			case WS_SaveCartTransaction:
				return  HOST_URL1 + "cart/saveCartTransDetails";
			case WS_GetTransactionHistory:
				return  HOST_URL1 + "sed/transactionHistory";
			case WS_GetDonationTransactions:
				return  HOST_URL1 + "eDonation/getTransactions";
			case WS_GetMemberTransactions:
				return  HOST_URL1 + "membership/membershipTransactions";
			case WS_GetBooksTransactions:
				return  HOST_URL1 + "books/booksTransactions";
			case WS_RecentPooja:
				return  HOST_URL1 + "pooja/getRecentPoojaDetails";
			case WS_MembershipTypes:
				return  HOST_URL1 + "membership/membershipTypes";
			case WS_MagazineList:
				// The magazine and life membership lists carry a fixed identifier in the path
				// rather than a caller value.
				return  HOST_URL1 + "membership/magazineList/100001";	
			case WS_LifeMsList:
				return  HOST_URL1 + "membership/membershipSubTypes/100002";
			case Ws_DeactivateMS:
				return  HOST_URL1 + "membership/deactivateMembership";
			case Ws_UpdateMSAddress:
				return  HOST_URL1 + "membership/updateAddress";
			case WS_GetPoojaHistory:
				return HOST_URL1 + "pooja/poojaTransactionHistory";	
			case Ws_AccommAvailability:
				return HOST_URL1 + "eAccommodation/availability";
			case Ws_GuesthouseList:
				return HOST_URL1 + "eAccommodation/getGuesthouseList";
			case Ws_ActivePgList:
				return HOST_URL1 + "cart/activePgList";
			case Ws_SBIpaymentDetails:
				// Some endpoints, such as this payment one and the eDarshan and ssst ones below,
				// sit directly under the root without the mob/v1 prefix.
				return HOST_URL_IP + "sbiPayment/SBIpaymentDetails";
			case Ws_BookFreeDarshan:
				return HOST_URL_IP + "eDarshan/freeaddToWishlist";
			case WS_SaveDeviceInfo:
				return HOST_URL1 + "tofcommon/saveDeviceInfo";
			case WS_GetDarshanAartiHistory:
				 return HOST_URL_IP + "eDarshan/darshanTransactionHistory";
			case WS_GetFreeDarshanHistory:
				 return HOST_URL_IP + "eDarshan/freeDarshanTransactionHistory";
			case WS_GetAccommHistory:
				 return HOST_URL_IP + "eDarshan/accomTransactionHistory";
			case Ws_AccommTypes:
				 return HOST_URL1 + "eAccommodation/getAccomType";
			case WS_GetDonationInstTypes:
				return HOST_URL_IP_Web + "eDonation/donationInstTypes";
			case Ws_RelationTypes:
				return HOST_URL1 + "eAccommodation/relationMaster";
			case WS_MobileOtp:
				return HOST_URL_IP + "ssst/mobileLoginOtp";
			case Ws_GetPoojaTypes:
				 return HOST_URL1 + "pooja/getPoojaType";
			case WS_UpdateProfile:
				 return HOST_URL_IP + "ssst/userProfileUpdate";
			case WS_VersionCheck:
				return HOST_URL_IP_Web + "mob/v1/versionCheck";
			case WS_GetPostalTimer:
				return  HOST_URL_IP + "ssst/postaltimer";
			case Ws_HdfcpaymentDetails:
				return HOST_URL_IP + "payUPayment/denaPaymentDetails";
			// This resolves to the same path as WS_DonationCategories.
			case WS_InstitutionCategories:
				return HOST_URL1 + "eDonation/donationCategories";
		}
		return null;
	}
	
	/**
	 * The second argument is appended as is, with no encoding, as the last path segment.
	 * RestClient passes the GET parameters or the POST urlpart here. Example: WS_DarshaAvail with
	 * 20 gives HOST_URL1 plus sed/darshansummary/20.
	 */
	public static String getRequestedURL(ServiceMethods method, String parameters) {
		switch (method) {
			case WS_GetAarti:
				return HOST_URL + "sanstanLiterature/Aarti";
			case WS_Satcharita:
				return HOST_URL + "sanstanLiterature/Satcharita";
			case WS_SaiLeela:
				return  HOST_URL + "sanstanLiterature/SaiLeela";
			case WS_Audio:
				return  HOST_URL + "media/Audio";
			case WS_CentenaryEvents:
				return  HOST_URL + "media/CentenaryEvents";
			case WS_Downloads:
				return  HOST_URL + "media/Downloads";
			case WS_Invitations:
				return  HOST_URL + "media/Invitation";
			case WS_News:
				return  HOST_URL + "media/News";
			case WS_PhotoGallery:
				return  HOST_URL + "media/PhotoGallery";
			case WS_PressMedia:
				return HOST_URL + "media/PressMedia";
			case WS_Video:
				return HOST_URL + "media/Video";
			case WS_Faq:
				return HOST_URL + "conatactUs/Faq";
			case WS_RTI:
				return HOST_URL + "RTI";
			case WS_WorkTenure:
				return HOST_URL + "aboutSanstan/WorkTenure";
			case WS_BoardResolutions:
				return HOST_URL + "aboutSanstan/BoardResolutions";
			case WS_SanstanRegulations:
				return HOST_URL + "aboutSanstan/SanstanRegulations";
			case WS_Reports:
				return HOST_URL + "aboutSanstan/Reports";
			case WS_Appeal:
				return HOST_URL + "aboutSanstan/Appeal";
			case WS_Festivals:
				return HOST_URL + "aboutSanstan/Festivals";
			case WS_TendersNdQuotatons:
				return HOST_URL + "TendersNdQuotatons";
			// The country list sits in this table but ignores the parameter.
			case WS_GetAllCountryDetails:
				return HOST_URL1 + "common/getAllCountryDetails";
			case WS_UserDetails:
				// From here on each path ends in a slash, so the caller's value becomes the final
				// segment; a null value is joined as the text null.
				return HOST_URL1 + "common/user/detail/" + parameters;
			case WS_DarshaAvail:
				return HOST_URL1 + "sed/darshansummary/" + parameters;
			case WS_DarshanAvailSlots:
				return HOST_URL1 + "sed/darshanAvailability/" + parameters;
			case Ws_AccommAvail:
				return HOST_URL1 + "eAccommodation/accommodationsummary/" + parameters;
			case WS_CancelService:
				return HOST_URL1 + "cart/cancellationOfservices/" + parameters;
			case WS_PoojaAvail:
				return HOST_URL1 + "pooja/poojasummary/" + parameters;
			case WS_PoojaAvailSlots:
				return  HOST_URL1 + "pooja/poojaAvailability/"+ parameters;
			case WS_DonationCategoryFundTypes:
				return HOST_URL1 + "eDonation/donationCategoryFundTypes/" +parameters;
			case WS_PublicationsList:
				return HOST_URL1 + "books/getPublicationsList/" +parameters;
			case Ws_MembershipReceipt:
				return HOST_URL1+"membership/membershipReceipt/"+parameters;
			case Ws_UpdateIc:
				return HOST_URL1+"cart/updateIc/"+parameters;
			case WS_DarshanPDF:
				// The free darshan PDF path hangs off the root directly, not off mob/v1.
				return HOST_URL_IP + "eDarshan/FreeDarshanPdfSummary/" + parameters;
			case WS_GetZipCodeDetails:
				// The PIN code lookup goes to a public postal API rather than the app's hosts, and
				// the whole URL, with the parameter, passes through ServerSetting.rewrite.
				return  ServerSetting.rewrite("https://api.postalpincode.in/pincode/" + parameters);
			case WS_GetDonationReceipt:
				// Writes the receipt parameter to the debug log on every receipt request.
				Log.d("API Debug", "getRequestedURL() called for WS_GetDonationReceipt - Parameters: " + parameters);
				return  HOST_URL_IP_Web + "cart/getPdfFromS3/" + parameters; // Donation Receipt Download

		}
		// Any method not matched above is resolved by the fixed-path table, and the parameter is
		// dropped; for example, a GET for Ws_GetPoojaTypes ignores whatever parameters it was
		// given.
		return getRequestedURL(method);
	}
}
