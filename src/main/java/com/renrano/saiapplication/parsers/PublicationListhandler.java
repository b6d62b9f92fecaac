/*
 * Parses the publication catalogue reply into a PublicationResponse that holds two ordered maps:
 * availed counts by subcategory id, and categories by category id, each category carrying its
 * books by pscmId. The availed counts are read first because every book looks up its own count in
 * them. parseData also sets the shared Constants.isSessionExpired flag from the raw text before
 * any JSON work. parse stores the result and getData returns it, with null for an empty reply, an
 * HTML reply or a parse error.
 */
package com.renrano.saiapplication.parsers;

import android.util.Log;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.BookDetails;
import com.renrano.saiapplication.Model.PublicationAvailed;
import com.renrano.saiapplication.Model.PublicationCategory;
import com.renrano.saiapplication.Model.PublicationResponse;

import java.io.InputStream;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicationListhandler extends BaseHandler {
    /**
     * Replaced on every parse call; null after an HTML reply or a failure.
     */
    private PublicationResponse publicationResponse;

    @Override
    public Object getData() {
        if (this.publicationResponse != null) {
            return publicationResponse;
        }
        return null;
    }

    @Override
    public void parse(InputStream requestStream) {
        String inputString = is2str(requestStream);

        this.publicationResponse = parseData(inputString);
    }


    private PublicationResponse parseData(String inputString) {
        if (inputString != null && inputString.length() > 0) {
            // Any reply containing an HTML doctype marker is taken as an expired session: the
            // global flag is raised and null is returned without trying JSON.
            if(inputString.contains("<!DOCTYPE html>")){
                Constants.isSessionExpired = true;
            }else{
                // Cleared for every non-HTML reply, even one that later fails to parse, so the
                // flag only reports the HTML case.
                Constants.isSessionExpired = false;
                try {
                    JSONObject jsonObject = new JSONObject(inputString);
                    // Created before either array is read, so a reply lacking both arrays still
                    // yields an empty response object rather than null.
                    PublicationResponse publicationResponse= new PublicationResponse();

                    // Has to be read before the category loop, which reads these counts through
                    // publicationResponse while building each book.
                    JSONArray jsonArrayAvailed = jsonObject.optJSONArray("availedPublicationsCount");
                    if(jsonArrayAvailed!=null && jsonArrayAvailed.length()>0){
                        LinkedHashMap<String, PublicationAvailed> linkedHashMapAvailedCount = new LinkedHashMap<>();
                        for (int i = 0; i < jsonArrayAvailed.length(); i++) {

                            JSONObject jSubObject = jsonArrayAvailed.getJSONObject(i);
                            if(jSubObject!=null){
                                PublicationAvailed mpublicationAvailed=new PublicationAvailed();
                                mpublicationAvailed.setSubCategoryId(jSubObject.optString("subCategoryId"));
                                mpublicationAvailed.setCount(jSubObject.optString("count"));
                                // Keyed by subCategoryId; a repeated id keeps the later count but
                                // stays in the place where it was first inserted.
                                linkedHashMapAvailedCount.put(mpublicationAvailed.getSubCategoryId(), mpublicationAvailed);
                            }
                        }

                        publicationResponse.setPublicationAvaileds(linkedHashMapAvailedCount);
                    }

                    JSONArray jsonArrayCategory = jsonObject.optJSONArray("publicationCategoryModel");
                    if(jsonArrayCategory!=null && jsonArrayCategory.length()>0){
                        LinkedHashMap<String, PublicationCategory> linkedHashMapCat = new LinkedHashMap<>();

                        for (int i = 0; i < jsonArrayCategory.length(); i++) {

                            JSONObject jCatObject = jsonArrayCategory.getJSONObject(i);
                            if(jCatObject!=null){

                                // When a category has no book list, its book map stays null rather
                                // than empty, so consumers must check for null.
                                JSONArray jsonArraySubCat = jCatObject.optJSONArray("publicationsSubCategoryList");
                                LinkedHashMap<String, BookDetails> linkedHashMapBook=null;
                                if(jsonArraySubCat!=null && jsonArraySubCat.length()>0){
                                    linkedHashMapBook = new LinkedHashMap<>();

                                    for (int j= 0; j <jsonArraySubCat.length(); j++) {
                                        JSONObject mbookObject = jsonArraySubCat.getJSONObject(j);
                                        if(mbookObject!=null) {
                                            BookDetails bookDetails = new BookDetails();
                                            bookDetails.setMaxQtyAllowedPerOrder(mbookObject.optString("maxQtyAllowedPerOrder"));
                                            bookDetails.setOrganizationId(mbookObject.optString("organizationId"));
                                            bookDetails.setPcmId(mbookObject.optString("pcmId"));
                                            bookDetails.setPcmName(mbookObject.optString("pcmName"));
                                            bookDetails.setPostalChargesAbroad(mbookObject.optString("postalChargesAbroad"));
                                            bookDetails.setPostalChargesIndia(mbookObject.optString("postalChargesIndia"));
                                            bookDetails.setPscmDescription(mbookObject.optString("pscmDescription"));
                                            bookDetails.setPscmId(mbookObject.optString("pscmId"));
                                            bookDetails.setPscmName(mbookObject.optString("pscmName"));
                                            bookDetails.setPublicationImage(mbookObject.optString("publicationImage"));
                                            bookDetails.setTotalWeight(mbookObject.optString("totalWeight"));
                                            // optInt turns a missing price into 0 and cuts a
                                            // fractional one, so 99.9 is stored as "99".
                                            bookDetails.setUnitPrice(mbookObject.optInt("unitPrice")+"");
                                            bookDetails.setMaxPerorderQty(mbookObject.optString("maxPerorderQty"));
                                            bookDetails.setAvailabilityQty(mbookObject.optString("availabilityQty"));
                                            bookDetails.setNoOfDays(mbookObject.optString("noOfDays"));
                                            // The book's pscmId is matched against the
                                            // subCategoryId keys of the availed map; for example,
                                            // with availed entry {subCategoryId "7", count "2"}, a
                                            // book with pscmId "7" gets "2" and one with pscmId
                                            // "8" gets "0".
                                            if (publicationResponse.getPublicationAvaileds() != null
                                                    && publicationResponse.getPublicationAvaileds().size() > 0
                                                    && publicationResponse.getPublicationAvaileds().get(bookDetails.getPscmId()) != null) {
                                                bookDetails.setAvailedCount(publicationResponse.getPublicationAvaileds()
                                                        .get(bookDetails.getPscmId()).getCount());
                                            } else {
                                                bookDetails.setAvailedCount("0");
                                            }
                                            // Books with the same pscmId overwrite each other, the
                                            // last one winning at the first one's position.
                                            linkedHashMapBook.put(bookDetails.getPscmId(),bookDetails);
                                        }
                                    }
                                }

                                PublicationCategory mPublicationCategory= new PublicationCategory();
                                mPublicationCategory.setPcmId(jCatObject.optString("pcmId"));
                                mPublicationCategory.setPcmDescription(jCatObject.optString("pcmDescription"));
                                mPublicationCategory.setPcmName(jCatObject.optString("pcmName"));
                                mPublicationCategory.setAvailedBooksCount(jCatObject.optString("availedBooksCount"));
                                // The category takes the possibly null book map built above.
                                mPublicationCategory.setBookDetails(linkedHashMapBook);

                                // Categories are keyed by pcmId, so a repeated id replaces the
                                // earlier category and its books.
                                linkedHashMapCat.put(mPublicationCategory.getPcmId(),mPublicationCategory);
                            }
                        }

                        publicationResponse.setPublicationCategories(linkedHashMapCat);
                    }

                    return publicationResponse;
                } catch (Exception e) {
                    // An error anywhere throws away the partly built response, and the method
                    // returns null.
                    Log.e("error", e.getMessage());
                }
            }
        }
        return null;
    }
}
