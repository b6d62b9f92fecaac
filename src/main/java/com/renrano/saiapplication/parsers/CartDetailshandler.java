/*
 * Turns a cart response from the server into one CartDetails object with its nested booking lists.
 * parse reads the stream into text through the inherited is2str helper and hands it to parseData.
 * parseData builds the model, and the cartDetails field keeps it until getData returns it, so
 * getData has a value only after parse has run. parseData first checks for an HTML page and
 * records the result in the static Constants.isSessionExpired flag, which other code shares. It
 * then copies the top-level fields, walks the optional items object one section at a time
 * (Darshan, Donation, Pooja, Accommodation, Books, Membership) and stores per-type counters on the
 * model at the end, while any exception is logged and gives null.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.Accommodation;
import com.renrano.saiapplication.Model.Book;
import com.renrano.saiapplication.Model.BookDetails;
import com.renrano.saiapplication.Model.CartDetails;
import com.renrano.saiapplication.Model.DarshanBooking;
import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.Donation;
import com.renrano.saiapplication.Model.DonationFreePrasad;
import com.renrano.saiapplication.Model.Membership;
import com.renrano.saiapplication.Model.Pooja;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance holds the result of its latest parse call only; parsing again replaces it, with
 * null when the new response is empty, is an HTML page or cannot be parsed.
 */
public class CartDetailshandler extends BaseHandler {
    /**
     * Assigned only by parse; null before the first call and after any call whose input was empty,
     * HTML or failed partway through.
     */
    private CartDetails cartDetails;
    /**
     * Returns the model from the last parse call as a plain Object, so callers cast it to
     * CartDetails; it is null in the same cases as the field.
     */
    @Override
    public  Object getData() {
        return cartDetails != null ? cartDetails : null;
    }

    /**
     * Converts the whole stream to text with the BaseHandler helper and stores the parsed model,
     * overwriting whatever an earlier call left in the field.
     */
    @Override
    public void parse(InputStream response) {
        cartDetails = parseData(is2str(response));
    }

    /**
     * Builds a CartDetails from the response text, or returns null for null or empty text, for an
     * HTML page, or when any step throws. Every scalar is read with optString or optInt, so a
     * missing key never throws: optString yields an empty string and optInt yields 0.
     */
    private CartDetails parseData(String data) {
        // Null or empty text skips both the session check and the parsing, so
        // Constants.isSessionExpired keeps the value set by an earlier response.
        if (data != null && data.length()>0) {

            // an HTML page instead of JSON means the session has expired
            if(data.contains("<!DOCTYPE html>")){
                // The match is a case-sensitive substring search, so only this exact declaration
                // text marks the session as expired; any other non-JSON text goes on to the JSON
                // parse, which throws and ends in the catch below.
                Constants.isSessionExpired = true;
                return null;
            }else{
                // Cleared for every non-empty, non-HTML response, even one that later fails JSON
                // parsing, so a working session resets an earlier expiry.
                Constants.isSessionExpired=false;
            }

            try {
                // Throws when the text is not a JSON object, for example a top-level array or
                // plain error text; the catch below then makes the method return null.
                JSONObject cartJobject=new JSONObject(data);

                // This local shadows the field of the same name; the field is set only when parse
                // assigns this method's return value.
                CartDetails cartDetails=new CartDetails();

                // Top-level cart and owner fields are copied as text, so a missing key gives an
                // empty string here.
                cartDetails.setCartId(cartJobject.optString("cartId"));
                // Money totals go through optInt and then String.valueOf, so a fraction is cut off
                // and a missing value becomes "0": a cartTotalAmount of 1250.75 is stored as
                // "1250", and an absent key gives "0" rather than an empty string.
                cartDetails.setCartTotalAmount(String.valueOf(cartJobject.optInt("cartTotalAmount")));
                cartDetails.setTotalInternetCharges(String.valueOf(cartJobject.optInt("totalInternetCharges")));
                cartDetails.setChannelTypeId(cartJobject.optString("channelTypeId"));
                // Quantities are kept as text with optString, unlike the amounts above, so a
                // missing key gives an empty string instead of "0".
                cartDetails.setDarshanQuantity(cartJobject.optString("darshanQuantity"));
                cartDetails.setAccommodationQuantity(cartJobject.optString("accommodationQuantity"));
                cartDetails.setUserId(cartJobject.optString("userId"));
                cartDetails.setUserName(cartJobject.optString("userName"));
                cartDetails.setUserEmail(cartJobject.optString("userEmail"));
                cartDetails.setUserMobile(cartJobject.optString("userMobile"));
                cartDetails.setCartEndDate(cartJobject.optString("cartEndDate"));
                // errorMessage is copied like any other field and does not stop parsing; an error
                // response still yields a CartDetails, without item lists and with zero counters
                // if it has no items.
                cartDetails.setErrorMessage(cartJobject.optString("errorMessage"));

                // Null when the key is missing or is not an object; all section parsing is then
                // skipped and the cart carries only its top-level fields and zero counters.
                JSONObject itemsObject=cartJobject.optJSONObject("items");

                // Running tallies filled while the Darshan, Pooja and Accommodation sections are
                // walked; they start at 0 and are written to the model after the items block
                // whether or not any of these sections was present.
                int darshanCount=0,aartiCount=0,roomCount=0,dormitoryCount=0,satyanaranaCount=0,abhishekCount=0;

                if(itemsObject!=null){
                    // Every section follows the same pattern: a missing or empty array leaves that
                    // section's setter on the cart uncalled; otherwise each element becomes one
                    // model object, added in array order, and the finished list is passed to the
                    // cart after the loop.
                    JSONArray darshanBookingArrray=itemsObject.optJSONArray("Darshan");
                    if(darshanBookingArrray!=null && darshanBookingArrray.length()>0){
                        ArrayList<DarshanBooking> darshanBookingArrayList=new ArrayList<>();
                        for(int j=0;j<darshanBookingArrray.length();j++){
                            // optJSONObject returns null for an element that is not an object; the
                            // first optString call on it then throws a NullPointerException, which
                            // is caught at the end and makes the whole cart null rather than
                            // skipping one entry.
                            JSONObject darshanBookingObject=darshanBookingArrray.optJSONObject(j);
                            DarshanBooking darshanBooking=new DarshanBooking();
                            darshanBooking.setDarshanDate(darshanBookingObject.optString("darshanDate"));
                            // The key read here is ticketTotalPrice, and the value is cut to whole
                            // units in the same way as the cart total.
                            darshanBooking.setTicketPriceTotal(String.valueOf(darshanBookingObject.optInt("ticketTotalPrice")));
                            darshanBooking.setNoOfPersons(darshanBookingObject.optString("noOfPersons"));
                            darshanBooking.setNoOfMale(darshanBookingObject.optString("noOfMale"));
                            darshanBooking.setNoOfFemale(darshanBookingObject.optString("noOfFemale"));
                            // The response key is spelled noOfChilderns and must stay so to match;
                            // the accommodation section reads the same key.
                            darshanBooking.setNoOfChildren(darshanBookingObject.optString("noOfChilderns"));
                            darshanBooking.setSlotName(darshanBookingObject.optString("slotName"));
                            darshanBooking.setBookingSelfOther(darshanBookingObject.optString("bookingSelfOther"));
                            darshanBooking.setDarshanBookingId(darshanBookingObject.optString("darshanBookingId"));
                            darshanBooking.setDarshanTypeId(darshanBookingObject.optString("darshanTypeId"));
                            darshanBooking.setSlotId(darshanBookingObject.optString("slotId"));
                            darshanBooking.setChannelTypeId(darshanBookingObject.optString("channelTypeId"));
                            darshanBooking.setCartToDate(darshanBookingObject.optString("cartToDate"));
                            darshanBooking.setServiceTypeId(darshanBookingObject.optString("serviceTypeId"));
                            darshanBooking.setReportingTime(darshanBookingObject.optString("reportingTime"));
                            darshanBooking.setReportingPlace(darshanBookingObject.optString("reportingPlace"));
                            darshanBooking.setBookingStatus(darshanBookingObject.optString("bookingStatus"));
                            darshanBooking.setNoOfDarshans(darshanBookingObject.optString("noOfDarshans"));

                            // Classifies each entry by its stored type id: an id equal to "100001"
                            // (compared ignoring case) adds one to darshanCount, and any other id,
                            // including the empty string from a missing key, adds one to
                            // aartiCount. Two entries, one with that id and one without, give one
                            // of each.
                            if(darshanBooking.getDarshanTypeId().equalsIgnoreCase("100001")){
                                darshanCount=darshanCount+1;
                            }else{
                                aartiCount=aartiCount+1;
                            }

                            // Pilgrims are nested in each darshan entry; when the array is missing
                            // or empty, setDarshanBookingPilgrims is not called for that booking.
                            JSONArray pilgrimArray=darshanBookingObject.optJSONArray("darshanBookingPilgrims");
                            if(pilgrimArray!=null && pilgrimArray.length()>0){
                                ArrayList<DarshanBookingPilgrim> darshanBookingPilgrimArrayList=new ArrayList<>();
                                for(int k=0;k<pilgrimArray.length();k++){
                                    JSONObject pilgrimObject=pilgrimArray.optJSONObject(k);
                                    DarshanBookingPilgrim darshanBookingPilgrim=new DarshanBookingPilgrim();
                                    darshanBookingPilgrim.setPilgrimId(pilgrimObject.optString("pilgrimId"));
                                    darshanBookingPilgrim.setPiligrimAge(pilgrimObject.optString("pilgrimAge"));
                                    darshanBookingPilgrim.setPiligrimGender(pilgrimObject.optString("pilgrimGender"));
                                    darshanBookingPilgrim.setIdProofNumber(pilgrimObject.optString("piligrimIdProofNumber"));
                                    darshanBookingPilgrim.setUserImage(pilgrimObject.optString("userImage"));
                                    // The stored image ends up coming from userImagePath, not from
                                    // the userImage key read just above, because both branches
                                    // below write the field again.
                                    String imageURL=pilgrimObject.optString("userImagePath");
                                    // optString does not return null, so only the substring test
                                    // picks the branch; a missing key gives an empty string, which
                                    // fails the test and is stored unchanged.
                                    if(imageURL!=null && imageURL.contains("images")){
                                        // Keeps the path from the first occurrence of images
                                        // onward and drops any prefix:
                                        // "/srv/app/images/pilgrims/p7.jpg" becomes
                                        // "images/pilgrims/p7.jpg", and a path that already starts
                                        // with images is unchanged.
                                        imageURL=imageURL.substring(imageURL.indexOf("images"),imageURL.length());
                                        darshanBookingPilgrim.setUserImage(imageURL);
                                    }else{
                                        darshanBookingPilgrim.setUserImage(imageURL);
                                    }
                                    darshanBookingPilgrim.setUserName(pilgrimObject.optString("userName"));
                                    darshanBookingPilgrim.setPiligrimIdProofTypeId(pilgrimObject.optString("pilgrimIdProofType"));
                                    darshanBookingPilgrim.setUserEmail(pilgrimObject.optString("pilgrimEmail"));
                                    darshanBookingPilgrim.setUserMobile(pilgrimObject.optString("pilgrimMobile"));
                                    // Darshan pilgrims get both the proof type id
                                    // (pilgrimIdProofType) and its display text (idProofType); the
                                    // pooja pilgrims below get only the id.
                                    darshanBookingPilgrim.setIdProofTypeName(pilgrimObject.optString("idProofType"));
                                    darshanBookingPilgrimArrayList.add(darshanBookingPilgrim);
                                }
                                darshanBooking.setDarshanBookingPilgrims(darshanBookingPilgrimArrayList);
                            }

                            // Added after its pilgrim list is attached, so the cart list follows
                            // the order of the JSON array.
                            darshanBookingArrayList.add(darshanBooking);
                        }
                        cartDetails.setDarshanBookings(darshanBookingArrayList);
                    }

                    // Donations add to no counter; each one may hold a nested list of prasad
                    // detail rows.
                    JSONArray donationBookingArrray=itemsObject.optJSONArray("Donation");
                    if(donationBookingArrray!=null && donationBookingArrray.length()>0){
                        ArrayList<Donation> donationArrayList=new ArrayList<>();
                        for(int j=0;j<donationBookingArrray.length();j++){
                            JSONObject donationObject=donationBookingArrray.optJSONObject(j);
                            Donation donation=new Donation();
                            donation.setOfferingId(donationObject.optString("offeringId"));
                            donation.setDonationCategoryId(donationObject.optString("donationCategoryId"));
                            donation.setDonationCategoryName(donationObject.optString("donationCategoryName"));
                            donation.setFundtypeId(donationObject.optString("fundtypeId"));
                            donation.setFundtypeName(donationObject.optString("fundtypeName"));
                            // offeringAmount is cut to an integer like the other amounts, while
                            // the address and contact fields stay as raw strings.
                            donation.setOfferingAmount(String.valueOf(donationObject.optInt("offeringAmount")));
                            donation.setCurrencyId(donationObject.optString("currencyId"));
                            donation.setPanNumber(donationObject.optString("panNumber"));
                            donation.setOnBehalfOf(donationObject.optString("onBehalfOf"));
                            donation.setServiceTypeId(donationObject.optString("serviceTypeId"));
                            donation.setChannelTypeId(donationObject.optString("channelTypeId"));
                            donation.setValidFlag(donationObject.optString("validFlag"));
                            donation.setUserAddressLine1(donationObject.optString("userAddressLine1"));
                            donation.setUserAddressLine2(donationObject.optString("userAddressLine2"));
                            donation.setUserCity(donationObject.optString("userCity"));
                            donation.setUserCountry(donationObject.optString("userCountry"));
                            donation.setUserMobile(donationObject.optString("userMobile"));
                            donation.setUserState(donationObject.optString("userState"));
                            donation.setUserZipCode(donationObject.optString("userZipCode"));
                            donation.setDonationType(donationObject.optString("donationType"));
                            donation.setCompanyEmail(donationObject.optString("companyEmail"));
                            donation.setInstitutionTypeId(donationObject.optString("institutionTypeId"));
                            donation.setUserName(donationObject.optString("userName"));
                            donation.setUserDistrict(donationObject.optString("userDistrict"));
                            donation.setUserTal(donationObject.optString("userTal"));
                            // The key read is insTypeName even though the setter is
                            // setInstTypeName; the key must match the response.
                            donation.setInstTypeName(donationObject.optString("insTypeName"));


                            // Each detail row becomes a DonationFreePrasad; a missing or empty
                            // array leaves setDonationOfferingPrasadDTLS uncalled for that
                            // donation.
                            JSONArray donationOfferingPrasadDTLSArray=donationObject.optJSONArray("donationOfferingPrasadDTLS");
                            if(donationOfferingPrasadDTLSArray!=null && donationOfferingPrasadDTLSArray.length()>0){
                                ArrayList<DonationFreePrasad> donationFreePrasadArrayList=new ArrayList<>();
                                for(int k=0;k<donationOfferingPrasadDTLSArray.length();k++){
                                    JSONObject donationOfferingPrasadDTLSObject=donationOfferingPrasadDTLSArray.optJSONObject(k);
                                    DonationFreePrasad donationFreePrasad=new DonationFreePrasad();
                                    donationFreePrasad.setDonationOfferingPrasadDtlId(donationOfferingPrasadDTLSObject.optString("donationOfferingPrasadDtlId"));
                                    donationFreePrasad.setDonationOptedDate(donationOfferingPrasadDTLSObject.optString("donationOptedDate"));
                                    // donationOptedAmount is cut in the same way, so 501.5 is
                                    // stored as "501".
                                    donationFreePrasad.setDonationOptedAmount(String.valueOf(donationOfferingPrasadDTLSObject.optInt("donationOptedAmount")));
                                    donationFreePrasad.setOfferingOnBehalf(donationOfferingPrasadDTLSObject.optString("offeringOnBehalf"));
                                    donationFreePrasad.setValidFlag(donationOfferingPrasadDTLSObject.optString("validFlag"));
                                    donationFreePrasadArrayList.add(donationFreePrasad);
                                }
                                donation.setDonationOfferingPrasadDTLS(donationFreePrasadArrayList);
                            }
                            donationArrayList.add(donation);
                        }
                        cartDetails.setDonations(donationArrayList);
                    }

                    // Pooja entries follow the darshan layout, with their own pair of counters and
                    // a pilgrim list.
                    JSONArray pujaBookingArrray=itemsObject.optJSONArray("Pooja");
                    if(pujaBookingArrray!=null && pujaBookingArrray.length()>0){
                        ArrayList<Pooja> pujaArrayList=new ArrayList<>();
                        for(int j=0;j<pujaBookingArrray.length();j++){
                            JSONObject pujaBookingObject=pujaBookingArrray.optJSONObject(j);
                            Pooja pooja=new Pooja();
                            pooja.setPoojaBookingId(pujaBookingObject.optString("poojaBookingId"));
                            // Unlike the darshan and accommodation sections, the price key here is
                            // ticketPriceTotal.
                            pooja.setTicketPriceTotal(String.valueOf(pujaBookingObject.optInt("ticketPriceTotal")));
                            pooja.setPoojaTypeId(pujaBookingObject.optString("poojaTypeId"));
                            pooja.setBatchId(pujaBookingObject.optString("batchId"));
                            pooja.setChannelTypeId(pujaBookingObject.optString("channelTypeId"));
                            pooja.setBatchName(pujaBookingObject.optString("batchName"));
                            pooja.setPoojaDate(pujaBookingObject.optString("poojaDate"));
                            pooja.setNoOfFemale(pujaBookingObject.optString("noOfFemale"));
                            pooja.setNoOfMale(pujaBookingObject.optString("noOfMale"));
                            pooja.setNoOfPersons(pujaBookingObject.optString("noOfPersons"));
                            pooja.setNoOfPoojas(pujaBookingObject.optString("noOfPoojas"));
                            pooja.setBookingSelfOther(pujaBookingObject.optString("bookingSelfOther"));
                            pooja.setBookingStatus(pujaBookingObject.optString("bookingStatus"));
                            pooja.setServiceTypeId(pujaBookingObject.optString("serviceTypeId"));
                            pooja.setReportingPlace(pujaBookingObject.optString("reportingPlace"));
                            pooja.setReportingTime(pujaBookingObject.optString("reportingTime"));

                            // An id equal to "1000002" counts toward satyanaranaCount; any other
                            // id, empty included, counts toward abhishekCount.
                            if(pooja.getPoojaTypeId().equalsIgnoreCase("1000002")){
                                satyanaranaCount=satyanaranaCount+1;
                            }else{
                                abhishekCount=abhishekCount+1;
                            }

                            // Pooja pilgrims reuse the DarshanBookingPilgrim model and are
                            // attached through setDarshanBookingPilgrims on the Pooja.
                            JSONArray pilgrimArray=pujaBookingObject.optJSONArray("poojaBookingPilgrims");
                            if(pilgrimArray!=null && pilgrimArray.length()>0){
                                ArrayList<DarshanBookingPilgrim> pujaBookingPilgrimArrayList=new ArrayList<>();
                                for(int k=0;k<pilgrimArray.length();k++){
                                    JSONObject pilgrimObject=pilgrimArray.optJSONObject(k);
                                    DarshanBookingPilgrim darshanBookingPilgrim=new DarshanBookingPilgrim();
                                    // Here the pilgrim id comes from poojaBookingPilgrimId, not
                                    // from pilgrimId as in the darshan section.
                                    darshanBookingPilgrim.setPilgrimId(pilgrimObject.optString("poojaBookingPilgrimId"));
                                    darshanBookingPilgrim.setPiligrimAge(pilgrimObject.optString("pilgrimAge"));
                                    darshanBookingPilgrim.setPiligrimGender(pilgrimObject.optString("pilgrimGender"));
                                    darshanBookingPilgrim.setIdProofNumber(pilgrimObject.optString("piligrimIdProofNumber"));
                                    darshanBookingPilgrim.setUserImage(pilgrimObject.optString("userImage"));
                                    // Unlike the darshan loop, the image path is read from the
                                    // userImage key itself, then cut to start at images when that
                                    // text occurs.
                                    String imageURL=pilgrimObject.optString("userImage");
                                    if(imageURL!=null && imageURL.contains("images")){
                                        imageURL=imageURL.substring(imageURL.indexOf("images"),imageURL.length());
                                        darshanBookingPilgrim.setUserImage(imageURL);
                                    }else{
                                        darshanBookingPilgrim.setUserImage(imageURL);
                                    }
                                    darshanBookingPilgrim.setUserName(pilgrimObject.optString("userName"));
                                    darshanBookingPilgrim.setPiligrimIdProofTypeId(pilgrimObject.optString("pilgrimIdProofType"));
                                    darshanBookingPilgrim.setUserEmail(pilgrimObject.optString("pilgrimEmail"));
                                    darshanBookingPilgrim.setUserMobile(pilgrimObject.optString("pilgrimMobile"));
                                    pujaBookingPilgrimArrayList.add(darshanBookingPilgrim);
                                }
                                pooja.setDarshanBookingPilgrims(pujaBookingPilgrimArrayList);
                            }
                            pujaArrayList.add(pooja);
                        }
                        cartDetails.setPoojas(pujaArrayList);
                    }

                    // Accommodation entries add to the room and dormitory counts but carry no
                    // nested list.
                    JSONArray accommodationBookingArrray=itemsObject.optJSONArray("Accommodation");
                    if(accommodationBookingArrray!=null && accommodationBookingArrray.length()>0){
                        ArrayList<Accommodation> accommodationArrayList=new ArrayList<>();
                        for(int j=0;j<accommodationBookingArrray.length();j++){
                            JSONObject accommodationObject=accommodationBookingArrray.optJSONObject(j);
                            Accommodation accommodation=new Accommodation();
                            accommodation.setAccomFromDate(accommodationObject.optString("accomFromDate"));
                            accommodation.setTicketTotalPrice(String.valueOf(accommodationObject.optInt("ticketTotalPrice")));
                            accommodation.setAccomToDate(accommodationObject.optString("accomToDate"));
                            accommodation.setAccomFromDateMigrated(accommodationObject.optString("accomFromDateMigrated"));
                            accommodation.setAccomToDateMigrated(accommodationObject.optString("accomToDateMigrated"));
                            accommodation.setNoOfPersons(accommodationObject.optString("noOfPersons"));
                            accommodation.setNoOfMale(accommodationObject.optString("noOfMale"));
                            accommodation.setNoOfFemale(accommodationObject.optString("noOfFemale"));
                            accommodation.setNoOfChilderns(accommodationObject.optString("noOfChilderns"));
                            accommodation.setNoOfDays(accommodationObject.optString("noOfDays"));
                            accommodation.setBookingSelfOther(accommodationObject.optString("bookingSelfOther"));
                            accommodation.setCheckInTimeSlot(accommodationObject.optString("checkInTimeSlot"));
                            accommodation.setCheckoutTimeSlot(accommodationObject.optString("checkoutTimeSlot"));
                            accommodation.setRoomCotCount(accommodationObject.optString("roomCotCount"));
                            accommodation.setExtraMattressCount(accommodationObject.optString("extraMattressCount"));

                            accommodation.setAccomBookingId(accommodationObject.optString("accomBookingId"));
                            accommodation.setAccomTypeId(accommodationObject.optString("accomTypeId"));
                            accommodation.setAccomId(accommodationObject.optString("accomId"));
                            accommodation.setAccomCode(accommodationObject.optString("accomCode"));
                            accommodation.setChannelTypeId(accommodationObject.optString("channelTypeId"));
                            accommodation.setCartToDate(accommodationObject.optString("cartToDate"));
                            accommodation.setServiceTypeId(accommodationObject.optString("serviceTypeId"));
                            // Tax fields are copied as raw strings, not through optInt, so a
                            // decimal value keeps its fraction.
                            accommodation.setFwdCgst(accommodationObject.optString("fwdCgst"));
                            accommodation.setFwdSgst(accommodationObject.optString("fwdSgst"));
                            accommodation.setFwdIgst(accommodationObject.optString("fwdIgst"));
                            accommodation.setFwdUtgst(accommodationObject.optString("fwdUtgst"));
                            accommodation.setAcStatus(accommodationObject.optString("acStatus"));
                            accommodation.setLocation(accommodationObject.optString("location"));
                            accommodation.setAccommodationType(accommodationObject.optString("accommodationType"));
                            accommodation.setBookingStatus(accommodationObject.optString("bookingStatus"));
                            accommodation.setEmail(accommodationObject.optString("email"));
                            accommodation.setMobileNumber(accommodationObject.optString("mobileNumber"));
                            accommodation.setUserName(accommodationObject.optString("userName"));
                            accommodation.setIdProofNumber(accommodationObject.optString("idProofNumber"));
                            accommodation.setIdProofType(accommodationObject.optString("idProofType"));
                            accommodation.setRoomRent(accommodationObject.optString("roomRent"));
                            accommodation.setAccomAmenitiesDescr(accommodationObject.optString("accomAmenitiesDescr"));
                            accommodation.setMinPersons(accommodationObject.optString("minPersons"));

                            // An accomTypeId equal to "10001" adds to roomCount and any other
                            // value to dormitoryCount; three entries with that id on only one of
                            // them end with roomCount 1 and dormitoryCount 2.
                            if(accommodation.getAccomTypeId().equalsIgnoreCase("10001")){
                                roomCount=roomCount+1;
                            }else{
                                dormitoryCount=dormitoryCount+1;
                            }

                            accommodationArrayList.add(accommodation);
                        }
                        cartDetails.setAccommodations(accommodationArrayList);
                    }

                    // The Books section fills Book objects, each with a nested list of BookDetails
                    // line items.
                    JSONArray putlicationsArray=itemsObject.optJSONArray("Books");
                    if(putlicationsArray!=null && putlicationsArray.length()>0){
                        ArrayList<Book> publicationsArrayList=new ArrayList<>();
                        for(int j=0;j<putlicationsArray.length();j++){
                            JSONObject publicationObject=putlicationsArray.optJSONObject(j);
                            Book book=new Book();
                            book.setPublicationsBookingId(publicationObject.optString("publicationsBookingId"));
                            // totalBookingAmount, and postalChargesTotal below, are cut to
                            // integers and turned into text; the quantities stay as strings.
                            book.setTotalBookingAmount(String.valueOf(publicationObject.optInt("totalBookingAmount")));
                            book.setBookingForSelf(publicationObject.optString("bookingForSelf"));
                            book.setBookingFromDate(publicationObject.optString("bookingFromDate"));
                            book.setBookingStatus(publicationObject.optString("bookingStatus"));
                            book.setBookingToDate(publicationObject.optString("bookingToDate"));
                            book.setCancellationdate(publicationObject.optString("cancellationdate"));
                            book.setChannelTypeId(publicationObject.optString("channelTypeId"));
                            book.setDamagedItemStatus(publicationObject.optString("damagedItemStatus"));
                            book.setDispatchDate(publicationObject.optString("dispatchDate"));
                            book.setPostalChargesTotal(String.valueOf(publicationObject.optInt("postalChargesTotal")));
                            book.setServiceTypeId(publicationObject.optString("serviceTypeId"));
                            book.setTotalBookingQuantity(publicationObject.optString("totalBookingQuantity"));

                            book.setTotalQuantity(publicationObject.optString("totalQuantity"));
                            book.setMsPublicBookingDtlsId(publicationObject.optString("msPublicBookingDtlsId"));
                            book.setAge(publicationObject.optString("age"));
                            book.setCity(publicationObject.optString("city"));
                            book.setCountry(publicationObject.optString("country"));
                            book.setDob(publicationObject.optString("dob"));
                            book.setFirstName(publicationObject.optString("firstName"));
                            book.setGender(publicationObject.optString("gender"));
                            book.setLastName(publicationObject.optString("lastName"));
                            book.setMembershipPublicationType(publicationObject.optString("membershipPublicationType"));
                            book.setMobileNo(publicationObject.optString("mobileNo"));
                            book.setPostcode(publicationObject.optString("postcode"));
                            book.setShippingAddress1(publicationObject.optString("shippingAddress1"));
                            book.setShippingAddress2(publicationObject.optString("shippingAddress2"));
                            book.setState(publicationObject.optString("state"));
                            book.setUserIdentityNo(publicationObject.optString("userIdentityNo"));
                            book.setUserIdentityType(publicationObject.optString("userIdentityType"));
                            book.setCountryName(publicationObject.optString("countryName"));
                            book.setStateName(publicationObject.optString("stateName"));
                            book.setDialCode(publicationObject.optString("dialCode"));
                            book.setDistrict(publicationObject.optString("district"));

                            // Each line item has its own quantity, amount, unit price and postal
                            // charge; the three money values are cut to integers like the totals.
                            JSONArray publicationsBookingDTLSOutputModelArray=publicationObject.optJSONArray("publicationsBookingDTLSOutputModel");
                            if(publicationsBookingDTLSOutputModelArray!=null && publicationsBookingDTLSOutputModelArray.length()>0){
                                ArrayList<BookDetails> publicationsBookingDTLSList=new ArrayList<>();
                                for(int k=0;k<publicationsBookingDTLSOutputModelArray.length();k++){
                                    JSONObject publicationsBookingDTLSJsonObject=publicationsBookingDTLSOutputModelArray.optJSONObject(k);
                                    BookDetails publicationsBookingDTLSOutputModel=new BookDetails();
                                    publicationsBookingDTLSOutputModel.setPublicationsBookingDtlId(publicationsBookingDTLSJsonObject.optString("publicationsBookingDtlId"));
                                    publicationsBookingDTLSOutputModel.setBookingId(publicationsBookingDTLSJsonObject.optString("bookingId"));
                                    publicationsBookingDTLSOutputModel.setBookingQuantity(publicationsBookingDTLSJsonObject.optString("bookingQuantity"));
                                    publicationsBookingDTLSOutputModel.setBookingAmount(String.valueOf(publicationsBookingDTLSJsonObject.optInt("bookingAmount")));
                                    publicationsBookingDTLSOutputModel.setPcmId(publicationsBookingDTLSJsonObject.optString("pcmId"));
                                    publicationsBookingDTLSOutputModel.setPcmName(publicationsBookingDTLSJsonObject.optString("pcmName"));
                                    publicationsBookingDTLSOutputModel.setPscmId(publicationsBookingDTLSJsonObject.optString("pscmId"));
                                    publicationsBookingDTLSOutputModel.setPscmName(publicationsBookingDTLSJsonObject.optString("pscmName"));
                                    publicationsBookingDTLSOutputModel.setPricePerUnit(String.valueOf(publicationsBookingDTLSJsonObject.optInt("pricePerUnit")));
                                    publicationsBookingDTLSOutputModel.setPostalCharges(String.valueOf(publicationsBookingDTLSJsonObject.optInt("postalCharges")));
                                    publicationsBookingDTLSOutputModel.setLanguageId(publicationsBookingDTLSJsonObject.optString("languageId"));
                                    
                                    publicationsBookingDTLSList.add(publicationsBookingDTLSOutputModel);
                                }
                                // A book with a missing or empty line-item array leaves
                                // setBookDetailsArrayList uncalled.
                                book.setBookDetailsArrayList(publicationsBookingDTLSList);
                            }
                            publicationsArrayList.add(book);
                        }
                        cartDetails.setBooks(publicationsArrayList);
                    }


                    // Membership is the last section and has no counter and no nested list.
                    JSONArray membershipBookingArrray=itemsObject.optJSONArray("Membership");
                    if(membershipBookingArrray!=null && membershipBookingArrray.length()>0){
                        ArrayList<Membership> membershipArrayList=new ArrayList<>();
                        for(int j=0;j<membershipBookingArrray.length();j++){
                            JSONObject membershipObject=membershipBookingArrray.optJSONObject(j);
                            Membership membership=new Membership();
                            membership.setMsBookingId(membershipObject.optString("msBookingId"));
                            membership.setMsTypeId(membershipObject.optString("msTypeId"));
                            membership.setMsName(membershipObject.optString("msName"));
                            membership.setMsSubTypeId(membershipObject.optString("msSubTypeId"));
                            membership.setMsSubTypeName(membershipObject.optString("msSubTypeName"));
                            membership.setChannelTypeId(membershipObject.optString("channelTypeId"));
                            membership.setServiceTypeId(membershipObject.optString("serviceTypeId"));
                            membership.setStartDate(membershipObject.optString("startDate"));
                            membership.setEndDate(membershipObject.optString("endDate"));
                            // totalAmount is the only numeric conversion in this section, so
                            // 1000.0 is stored as "1000".
                            membership.setTotalAmount(String.valueOf(membershipObject.optInt("totalAmount")));
                            membership.setBookingStatus(membershipObject.optString("bookingStatus"));
                            membership.setValidityLifeYears(membershipObject.optString("validityLifeYears"));
                            membership.setMagazineId(membershipObject.optString("magazineId"));
                            membership.setLanguageId(membershipObject.optString("languageId"));
                            membership.setGiftedToFriendRenew(membershipObject.optString("giftedToFriendRenew"));
                            membership.setFriendDevoteeNumber(membershipObject.optString("friendDevoteeNumber"));
                            membership.setGiftedToFriend(membershipObject.optString("giftedToFriend"));
                            membership.setUserAddressessId(membershipObject.optString("userAddressessId"));
                            membership.setGiftedToFriendId(membershipObject.optString("giftedToFriendId"));
                            membership.setBookingSelfOther(membershipObject.optString("bookingSelfOther"));
                            membership.setMsPublicBookingDtlsId(membershipObject.optString("msPublicBookingDtlsId"));
                            membership.setAge(membershipObject.optString("age"));
                            membership.setCity(membershipObject.optString("city"));
                            membership.setCountry(membershipObject.optString("country"));
                            membership.setDob(membershipObject.optString("dob"));
                            membership.setFirstName(membershipObject.optString("firstName"));
                            membership.setGender(membershipObject.optString("gender"));
                            membership.setLastName(membershipObject.optString("lastName"));
                            membership.setMembershipPublicationType(membershipObject.optString("membershipPublicationType"));
                            membership.setMobileNo(membershipObject.optString("mobileNo"));
                            membership.setPostcode(membershipObject.optString("postcode"));
                            membership.setShippingAddress1(membershipObject.optString("shippingAddress1"));
                            membership.setShippingAddress2(membershipObject.optString("shippingAddress2"));
                            membership.setState(membershipObject.optString("state"));
                            membership.setUserIdentityNo(membershipObject.optString("userIdentityNo"));
                            membership.setUserIdentityType(membershipObject.optString("userIdentityType"));
                            membership.setCountryName(membershipObject.optString("countryName"));
                            membership.setStateName(membershipObject.optString("stateName"));
                            membership.setDialCode(membershipObject.optString("dialCode"));
                            membership.setMagazineName(membershipObject.optString("magazineName"));


                            membership.setMagazineLanguage(membershipObject.optString("magazineLanguage"));
                            membership.setEmailId(membershipObject.optString("emailId"));
                            membership.setUserImage(membershipObject.optString("userImage"));
                            membership.setDistrict(membershipObject.optString("district"));

                            membershipArrayList.add(membership);
                        }
                        cartDetails.setMemberships(membershipArrayList);
                    }

                }

                // Written even when the items object was missing, in which case all six counters
                // stay 0.
                cartDetails.setDasrhanCount(darshanCount);
                cartDetails.setAartiCount(aartiCount);
                cartDetails.setRoomCount(roomCount);
                cartDetails.setDormitoryCount(dormitoryCount);
                cartDetails.setSatyanaranaCount(satyanaranaCount);
                cartDetails.setAbhishekCount(abhishekCount);

                 // Returned only when every section parsed without throwing; there is no partial
                 // result.
                 return cartDetails;

            } catch (Exception e){
                // Malformed JSON or a non-object element in any array lands here; the exception is
                // logged under the tag error and the method falls through to the null return,
                // discarding everything built so far.
                Log.e("error", e.getMessage());
            }
        }
        // Reached for null or empty input and after any caught exception; the HTML case returns
        // earlier.
        return null;
    }
}
