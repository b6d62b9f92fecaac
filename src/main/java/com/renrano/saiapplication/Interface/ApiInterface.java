/*
 * Declares the Retrofit endpoint contract that the app's network code turns into HTTP requests,
 * where each method returns a Call that sends nothing until it is executed or enqueued. Relative
 * paths resolve against the base URL set on the Retrofit builder, while methods annotated with a
 * full https URL bypass that base and go to the online_services host. Listing GETs take a page
 * query and, for image screens, an image_style header chosen by the caller. POSTs send JSON either
 * as typed request objects or as prebuilt String payloads, so the converters registered on that
 * Retrofit instance decide how those bodies and replies are serialised.
 */
package com.renrano.saiapplication.Interface;

import com.renrano.saiapplication.APIRequest.CityStateRequest;
import com.renrano.saiapplication.APIRequest.DonationRequest;
import com.renrano.saiapplication.APIRequest.MedicalAidRequest;
import com.renrano.saiapplication.APIRequest.NotificationRequest;
import com.renrano.saiapplication.APIRequest.PalkhiRegistrationRequest;
import com.renrano.saiapplication.APIRequest.SatisfactionFormRequest;
import com.renrano.saiapplication.APIRequest.TempleRegRequest;
import com.renrano.saiapplication.APIRequest.VendorRegRequest;
import com.renrano.saiapplication.APIResponse.AartiDetailResponse;
import com.renrano.saiapplication.APIResponse.AartiResponse;
import com.renrano.saiapplication.APIResponse.AppealResponse;
import com.renrano.saiapplication.APIResponse.AudioResponse;
import com.renrano.saiapplication.APIResponse.BORResponse;
import com.renrano.saiapplication.APIResponse.BannerResponse;
import com.renrano.saiapplication.APIResponse.CityStateResponse;
import com.renrano.saiapplication.APIResponse.CountryResponse;
import com.renrano.saiapplication.APIResponse.DonationResponse;
import com.renrano.saiapplication.APIResponse.DownloadDetailsResponse;
import com.renrano.saiapplication.APIResponse.DownloadResponse;
import com.renrano.saiapplication.APIResponse.EventDetailResponse;
import com.renrano.saiapplication.APIResponse.EventsResponse;
import com.renrano.saiapplication.APIResponse.FAQResponse;
import com.renrano.saiapplication.APIResponse.FestivalResponse;
import com.renrano.saiapplication.APIResponse.InvitationResponse;
import com.renrano.saiapplication.APIResponse.LiveDarshanResponse;
import com.renrano.saiapplication.APIResponse.MainMenuResponse;
import com.renrano.saiapplication.APIResponse.MediaAudioResponse;
import com.renrano.saiapplication.APIResponse.MedicalAidListResponse;
import com.renrano.saiapplication.APIResponse.NewsFestivalResponse;
import com.renrano.saiapplication.APIResponse.NotificationResponse;
import com.renrano.saiapplication.APIResponse.PalkhiListResponse;
import com.renrano.saiapplication.APIResponse.PalkhiRegistrationResponse;
import com.renrano.saiapplication.APIResponse.PhotoDetailResponse;
import com.renrano.saiapplication.APIResponse.PhotoGallaryListingResponse;
import com.renrano.saiapplication.APIResponse.RecuitmentsResponse;
import com.renrano.saiapplication.APIResponse.ReportsResponse;
import com.renrano.saiapplication.APIResponse.RtiResponse;
import com.renrano.saiapplication.APIResponse.SaiLeelaResponse;
import com.renrano.saiapplication.APIResponse.SaiSatcharitraResponse;
import com.renrano.saiapplication.APIResponse.SaiSatcharitra_LeelaDetailResponse;
import com.renrano.saiapplication.APIResponse.SansthanRegulationResponse;
import com.renrano.saiapplication.APIResponse.SubmitDonationResponse;
import com.renrano.saiapplication.APIResponse.TempleRegFileUploadResponse;
import com.renrano.saiapplication.APIResponse.TempleRegListResponse;
import com.renrano.saiapplication.APIResponse.TempleRegResponse;
import com.renrano.saiapplication.APIResponse.TenderResponse;
import com.renrano.saiapplication.APIResponse.VendorRegListResponse;
import com.renrano.saiapplication.APIResponse.VideoResponse;
import com.renrano.saiapplication.APIResponse.WorkTenureResponse;
import com.renrano.saiapplication.Model.NewsDetailResponse;
import com.renrano.saiapplication.Model.NewsResponse;
import com.renrano.saiapplication.Model.SatisfactionFormResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit.create builds the implementation at runtime from these annotations, so adding an
 * endpoint means only declaring a method here with its HTTP verb, path and parameter annotations.
 */
public interface ApiInterface {
    /**
     * The static service_version header is attached on every call to this menu, unlike getMedia
     * below, which sends none.
     */
    @GET("main-menu")
    @Headers("service_version: v1")
    Call<List<MainMenuResponse>> getMainMenu();

    @GET("media-menu")
    Call<List<MainMenuResponse>> getMedia();

    @GET("online-services-menu")
    @Headers("service_version: v1")
    Call<List<MainMenuResponse>> getOnlineServices();

    /**
     * A full URL replaces the base URL for this call only; every other absolute URL in this
     * interface points at the same services host.
     */
    @GET("https://api.example/online_services/services/country_list")
    Call<List<CountryResponse>> getCountryList();

    @GET("banner")
    Call<BannerResponse> getHomeBanner();

    /**
     * pageNo is sent as the page query value, and imageStyle goes out as a request header rather
     * than in the URL, so callers pass both on each page request.
     */
    @GET("webservice-news-listing")
    Call<NewsResponse> getNewsList(@Query("page") int pageNo,
                                   @Header("image_style") String imageStyle);

    /**
     * nodeId is sent as the id query parameter; the press details endpoint below reuses the same
     * NewsDetailResponse shape.
     */
    @GET("webservice-news-details")
    Call<NewsDetailResponse> getNewsDetails(@Query("id") String nodeId);

    @GET("webservice-press-listing")
    Call<NewsResponse> getPressMediaList(@Query("page") int pageNo, @Header("image_style") String imageStyle);

    @GET("webservice-press-details")
    Call<NewsDetailResponse> getPressDetials(@Query("id") String nodeId);

    @GET("webservice-events-listing")
    Call<EventsResponse> getEvents(@Query("page") int pageNo);

    @GET("webservice-event-details")
    Call<EventDetailResponse> getEventDetails(@Query("date[value][date]") String date,
                                              @Query("page") int pageNo);

    @GET("webservice-invitation-year-festival")
    Call<InvitationResponse> getInvitation(@Header("image_style") String imageStyle);

    /**
     * Three query values plus the image_style header select one page of photos; year and id are
     * ints, so Retrofit sends their decimal text.
     */
    @GET("wheservice-gallery-by-year-festival")
    Call<PhotoDetailResponse> getPhotoDetails(@Header("image_style") String imageStyle, @Query("year") int year,
                                              @Query("id") int id, @Query("page") int pageNo);

    @GET("festivals")
    Call<FestivalResponse> getFestival();

    @GET("festival-news")
    Call<NewsFestivalResponse> getNewsFestival();

    /**
     * Although named as a getter, this POSTs a NotificationRequest as the JSON body to the
     * register_device endpoint and parses the reply as NotificationResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/register_device")
    Call<NotificationResponse> getNotification(@Body NotificationRequest body);

    @GET("webservice-photo-by-year")
    Call<PhotoGallaryListingResponse> getPhotos(@Header("image_style") String imageStyle);

    @GET("webservice-audio-listing")
    Call<AudioResponse> getAudio(@Query("page") int pageNo);

    /**
     * Returns the same AartiDetailResponse type as getAartiDetail but from a different path, keyed
     * by tid_raw instead of id.
     */
    @GET("webservice-aarti-media")
    Call<AartiDetailResponse> getCategoryAartiDetail(@Query("tid_raw") int id, @Query("page") int pageNo);

    @GET("GetVideosListing")
    Call<VideoResponse> getVideo(@Query("page") int pageNo);

    @GET("GetSansthanRegulations")
    Call<SansthanRegulationResponse> getSansthanRegulations(@Query("page") int pageNo);

    @GET("webservice-aarti")
    Call<AartiResponse> getAarti(@Query("page") int pageNo);

    /**
     * Shares its path with getMediaAudio; this variant adds paging and maps the reply to
     * AartiDetailResponse, while getMediaAudio maps the same endpoint to MediaAudioResponse.
     */
    @GET("webservice-audio-details")
    Call<AartiDetailResponse> getAartiDetail(@Query("id") int id, @Query("page") int pageNo);

    @GET("webservice-audio-details")
    Call<MediaAudioResponse> getMediaAudio(@Query("id") int id);

    @GET("webservice-download-day")
    Call<DownloadResponse> getDownloads(@Query("page") int pageNo);

    @GET("webservice-download-by-id")
    Call<DownloadDetailsResponse> getDownloadDetail(@Query("id") int id);

    @GET("webservice-recuitments-listing")
    Call<RecuitmentsResponse> getRecuirtmentListing();

    @GET("webservice-board-of-resolutions")
    Call<BORResponse> getBoardofResolutions(@Query("page") int pageNo);

    /**
     * Returns the raw ResponseBody with no converter applied, so the caller must read and close
     * the body itself.
     */
    @GET("webservice-board-of-resolutions-details")
    Call<ResponseBody> getBORDetail(@Query("nid") int id, @Query("page") int pageNo);

    @GET("webservice-sai-satcharitra")
    Call<SaiSatcharitraResponse> getSaiSatcharitra(@Query("page") int pageNo);

    /**
     * Uses the same response type as the satcharitra details call below; only the path differs,
     * with nid selecting the item.
     */
    @GET("saileela-details")
    Call<SaiSatcharitra_LeelaDetailResponse> getSaiLeelaDetail(@Query("nid") int id, @Query("page") int pageNo);

    @GET("satcharitra-details")
    Call<SaiSatcharitra_LeelaDetailResponse> getSaiSatchartiryaDetail(@Query("nid") int id, @Query("page") int pageNo);

    @GET("webservice-saileela")
    Call<SaiLeelaResponse> getSaiLeela(@Query("page") int pageNo);

    /**
     * The body is a String the caller has already serialised, and the reply is also taken as a
     * String, so the caller parses the result; the following account calls share this pattern.
     */
    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/sign_up")
    Call<String> signup(@Body String object);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/update_profile")
    Call<String> updateProfile(@Body String object);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/change_password")
    Call<String> changePassword(@Body String object);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/forget_password")
    Call<String> forgetPassword(@Body String object);

    @GET("webservice-tenders")
    Call<TenderResponse> getTender(@Query("page") int pageNo);

    @GET("https://api.example/online_services/services/get_video_url")
    Call<LiveDarshanResponse> getLiveDarshanUrl();

    @GET("webservice-reports")
    Call<ReportsResponse> getReports(@Query("page") int pageNo);

    @GET("webservice-rti-listing")
    Call<RtiResponse> getRtiListing(@Query("page") int pageNo);

    @GET("GetFaqListing")
    Call<FAQResponse> getFaqListing(@Query("page") int pageNo);

    @GET("webservice-appeal")
    Call<AppealResponse> getAppeal(@Query("page") int pageNo);

    @GET("webservice-work-tenure")
    Call<WorkTenureResponse> getWorkTenure();

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/devotee_satisfaction_form")
    Call<SatisfactionFormResponse> getSatisfactionForm(@Body SatisfactionFormRequest body);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/medical_aid")
    Call<String> submitMedical(@Body MedicalAidRequest body);

    /**
     * The list request body is a caller-built String, while the reply is mapped to a typed
     * MedicalAidListResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/medical_aid_list")
    Call<MedicalAidListResponse> getMedicalAidList(@Body String value);

    /**
     * Relative path, so unlike its neighbours the feedback POST resolves against the configured
     * base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("feedback")
    Call<String> submitFeedback(@Body String body);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/state_city_list")
    Call<CityStateResponse> getCityStateList(@Body CityStateRequest object);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/temple_reg_submit")
    Call<TempleRegResponse> registerTemple(@Body TempleRegRequest object);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/temple_reg_list")
    Call<TempleRegListResponse> getTempleList(@Body String value);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/vendor_reg")
    Call<TempleRegResponse> registerVendor(@Body VendorRegRequest object);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/vendor_reg_list")
    Call<VendorRegListResponse> getVendorRegList(@Body String value);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/donation_list")
    Call<DonationResponse> getDonationList(@Body String object);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/make_donation")
    Call<SubmitDonationResponse> submitDonation(@Body DonationRequest object);

    /**
     * Despite the getter-like name, this submits a PalkhiRegistrationRequest and receives a
     * PalkhiRegistrationResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/palkhi_reg")
    Call<PalkhiRegistrationResponse> getMemberList(@Body PalkhiRegistrationRequest object);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/palkhi_reg_list")
    Call<PalkhiListResponse> getPalkhiList(@Body String object);

    /**
     * Multipart upload: the first part is a prebuilt MultipartBody.Part carrying its own name and
     * file, and each following RequestBody becomes a form field under the annotated name.
     */
    @Multipart
    @POST("https://api.example/online_services/services/upload_attachment")
    Call<TempleRegFileUploadResponse> uploadTempleFiles(@Part MultipartBody.Part image,
                                                        @Part("UserId") RequestBody name,
                                                        @Part("RequestId") RequestBody number,
                                                        @Part("file_name") RequestBody fileName,
                                                        @Part("method_type") RequestBody methodType,
                                                        @Part("reference_number") RequestBody referenceType);

    @Headers("Content-Type: application/json")
    @POST("https://api.example/online_services/services/login")
    Call<String> login(@Body String object);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
