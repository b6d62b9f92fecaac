/*
 * Base for the response parsers. getParser maps each web-service method to a handler, and callers
 * then call parse with the response stream and getData for the built object. The handlers shown
 * here read the whole stream as text with is2str and parse it as JSON, even though the class
 * extends the SAX DefaultHandler. The sb2* helpers turn collected text into typed values and fall
 * back to a default on null or unparsable input, logging the exception.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.utilities.LogUtils;
import com.renrano.saiapplication.utilities.StringUtils;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseHandler extends DefaultHandler {
    /**
     * Returns a new handler on each call, so no parsed state is shared between requests. Several
     * service methods share one handler, so their responses must fit that handler's format. A null
     * serviceMethod makes the switch throw NullPointerException.
     */
    public static BaseHandler getParser(ServiceMethods serviceMethod) {
        switch (serviceMethod) {
            // These twenty service methods are all read by RegisterUserhandler.
            case WS_GetPostalTimer:
            case Ws_HdfcpaymentDetails:
            case Ws_SBIpaymentDetails:
            case Ws_UpdateIc:
            case Ws_UpdateMSAddress:
            case WS_SaveDeviceInfo:
            case Ws_DeactivateMS:
            case WS_ChangePassword:
            case WS_DeleteDarshanCart:
            case WS_ClearCart:
            case WS_CreateCartTransaction:
            case WS_SaveCartTransaction:
            case WS_RecentPooja:
            case WS_RegisterUser:
            case WS_RegResendOtp:
            case WS_ForgotResendOtp:
            case WS_RegResendEmail:
            case WS_MobileOtp:
            case WS_UpdateProfile:
            case WS_VersionCheck:
                return new RegisterUserhandler();
            // The OTP checks and the password reset share VerifyOtphandler.
            case WS_RegVerifyOtp:
            case WS_ForgotVerifyOtp:
            case WS_ResetPassword:
                return new VerifyOtphandler();
            case WS_Login:
            case WS_MobileLogin:
                return new Loginhandler();
            case WS_UserContext:
                return new UserContexthandler();
            case WS_UserDetails:
                return new UserDetailshandler();
            // Darshan, pooja and accommodation availability are all parsed by one handler.
            case WS_DarshaAvail:
            case WS_PoojaAvail:
            case Ws_AccommAvail:
                return new DarshanAvailhandler();
            case WS_DarshanAvailSlots:
                return new DarshanAvailSlothandler();
            case WS_DarshanAddToWishList:
            case Ws_BookFreeDarshan:
            case WS_EditDarshanWishList:
                return new DarshanAddToWishListhandler();
            case WS_CartDetails:
                return new CartDetailshandler();
            case WS_ValidateItems:
                return new ValidateItemshandler();
            case WS_DonationCategories:
                return new DonationCategoryhandler();
            case WS_DonationCategoryFundTypes:
                return new DonationFundTypehandler();
            case WS_GetPanNumber:
                return new GetPanNumberhandler();
            case WS_RecentTransDetails:
                return new GetRecentTransDetailshandler();
            // All five history requests share TransHistoryhandler, so their responses are read by
            // the same code.
            case WS_GetTransactionHistory:
            case WS_GetPoojaHistory:
            case WS_GetDarshanAartiHistory:
            case WS_GetFreeDarshanHistory:
            case WS_GetAccommHistory:
                return new TransHistoryhandler();
            case WS_GetDonationTransactions:
                return new DonationTranshandler();
            case WS_GetMemberTransactions:
                return new MembershipTranshandler();
            case WS_GetBooksTransactions:
                return new BooksTranshandler();
            case WS_CancelService:
                return new CancelServicehandler();
            case Ws_GetPoojaTypes:
                return new PoojaTypeshandler();
            case WS_PoojaAvailSlots:
                return new PoojaSlotshandler();
            case WS_MembershipTypes:
                return new MembershipTypeshandler();
            case WS_MagazineList:
                return new MagazineListhandler();
            case WS_LifeMsList:
                return new LifeMsListhandler();
            case WS_PublicationsList:
                return new PublicationListhandler();
            case Ws_AccommTypes:
                return new AccommTypeshandler();
            case Ws_GuesthouseList:
                return new GuesthouseListhandler();
            case Ws_MembershipReceipt:
                return new MembershipReceipthandler();
            case Ws_AccommAvailability:
                return new AccommAvailabilityhandler();
            case Ws_ActivePgList:
                return new ActivePgListhandler();
            case WS_DarshanPDF:
                return new DarshanPDFhandler();
            case WS_CentenaryEvents:
                return new CentenaryEventshandler();
            // Press media and news responses are parsed the same way.
            case WS_PressMedia:
            case WS_News:
                return new Newshandler();
            case WS_Downloads:
                return new Downloadshandler();
            case WS_PhotoGallery:
                return new PhotoGalleryhandler();
            case WS_Invitations:
                return new Invitationshandler();
            case WS_Video:
                return new Videohandler();
            case WS_Audio:
                return new Audiohandler();
            case WS_GetAarti:
                return new Aartihandler();
            case WS_SaiLeela:
                return new SaiLeelahandler();
            case WS_Satcharita:
                return new SaiSatcharitrahandler();
            case WS_Faq:
                return new Faqhandler();
            case WS_RTI:
                return new RTIhandler();
            case WS_TendersNdQuotatons:
                return new TendersNdQuotatonshandler();
            case WS_Appeal:
                return new Appealhandler();
            case WS_SanstanRegulations:
                return new SanstanRegulationshandler();
            case WS_Reports:
                return new Reportshandler();
            case WS_Festivals:
                return new Festivalshandler();
            case WS_WorkTenure:
                return new WorkTenurehandler();
            case WS_BoardResolutions:
                return new BoardResolutionshandler();
            case WS_GetZipCodeDetails:
                return new ZipCodeDetailshandler();
            case WS_GetDonationInstTypes:
                return new InstitutionCategorieshandler();
            case WS_GetDonationReceipt:
                return new DonationReceipthandler();
            case Ws_RelationTypes:
                return new RelationTypeshandler();
            case WS_GetIdProofTypes:
                return new IdProofsTypeshandler();
            case WS_GetAllCountryDetails:
                return new AllCountryDetailshandler();
        }
        // Any service method not listed above has no parser, so callers must check for null before
        // calling parse.
        return null;
    }

    /**
     * Returns what the last parse built. For the handlers shown here it is null before parse runs
     * or when parsing failed, so callers cast the result and check it for null.
     */
    public abstract Object getData();

    /**
     * Converts a StringBuffer to a String, returning an empty
     * string for a null buffer.
     */
    public String sb2String(StringBuffer sb) {
        String s = "";
        if (sb == null) {
            return s;
        }
        try {
            s = sb.toString();
        } catch (Exception e) {
            s = null;
            LogUtils.error(this.getClass().getName(), "sb2String exception:" + e.getMessage());
        }
        return s;
    }

    /**
     * The text is handed to StringUtils.getInt. A null buffer or an exception from that call gives
     * 0, and the exception is logged.
     */
    public int sb2Int(StringBuffer sb) {
        int iVal = 0;
        if (sb == null) {
            return iVal;
        }
        try {
            iVal = StringUtils.getInt(sb.toString());
        } catch (Exception e) {
            LogUtils.error(this.getClass().getName(), "sb2Int exception:" + e.getMessage());
        }
        return iVal;
    }

    /**
     * Long.parseLong accepts only an optional sign and digits. So "42" gives 42, while "", " 42"
     * or "4.2" throw NumberFormatException, which is logged, and 0 is returned.
     */
    public long sb2Long(StringBuffer sb) {
        long lVal = 0;
        if (sb == null) {
            return lVal;
        }
        try {
            lVal = Long.parseLong(sb.toString());
        } catch (Exception e) {
            LogUtils.error(this.getClass().getName(), "sb2Long exception:" + e.getMessage());
        }
        return lVal;
    }

    /**
     * Float.parseFloat trims surrounding whitespace, so " 2.5 " gives 2.5. Empty or non-numeric
     * text is logged and 0 is returned.
     */
    public float sb2Float(StringBuffer sb) {
        float fVal = 0;
        if (sb == null) {
            return fVal;
        }
        try {
            fVal = Float.parseFloat(sb.toString());
        } catch (Exception e) {
            LogUtils.error(this.getClass().getName(), "sb2Float exception:" + e.getMessage());
        }
        return fVal;
    }

    /**
     * Same fallback as sb2Float but with double precision: "1e3" gives 1000.0 and "abc" gives 0.0.
     */
    public double sb2Double(StringBuffer sb) {
        double dVal = 0;
        if (sb == null) {
            return dVal;
        }
        try {
            dVal = Double.parseDouble(sb.toString());
        } catch (Exception e) {
            LogUtils.error(this.getClass().getName(), "sb2Long exception:" + e.getMessage());
        }
        return dVal;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE" gives true
     * and "yes" or "1" give false. Empty text skips parsing and stays false.
     */
    public boolean sb2Boolean(StringBuffer sb) {
        boolean iVal = false;
        if (sb == null) {
            return iVal;
        }
        try {
            if (sb.length() > 0)
                iVal = Boolean.parseBoolean(sb.toString());
        } catch (Exception e) {
            LogUtils.error(this.getClass().getName(), "sb2Boolean exception:" + e.getMessage());
        }
        return iVal;
    }

    /**
     * Reads the whole response stream into a single string.
     */
    public String is2str(InputStream is) {
        String responseString = "";
        try {
            // Decodes with InputStreamReader's default charset and reads line by line. A null
            // stream makes the reader constructor throw, which is caught, so the method returns an
            // empty string.
            BufferedReader r = new BufferedReader(new InputStreamReader(
                    is));
            StringBuffer buf = new StringBuffer();
            String line = "";
            while ((line = r.readLine()) != null) {
                // readLine strips line terminators and nothing is added between lines, so a
                // multi-line body becomes one line: "[1,\n2]" becomes "[1,2]".
                buf.append(line);
            }
            responseString = buf.toString();

        } catch (Exception e) {
            LogUtils.error(this.getClass().getName(), "is2str exception:" + e.getMessage());
        }
        LogUtils.info("Res", responseString);
        return responseString;
    }


    /**
     * Implementations read the stream and store the result for getData. The ones shown here read
     * the stream to its end.
     */
    public abstract void parse(InputStream is);

}
