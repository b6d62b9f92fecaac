/*
 * Each public call builds a fresh Retrofit service and sends one asynchronous request. Countries
 * come from their own endpoint, while states and cities share one request whose type string picks
 * the list and whose reference id names the parent. Every reply is narrowed to either a body or
 * null, and the type given to load decides which listener method receives it.
 */
package com.renrano.saiapplication.Utils;

import android.content.Context;

import com.renrano.saiapplication.APIRequest.CityStateRequest;
import com.renrano.saiapplication.APIResponse.CityStateResponse;
import com.renrano.saiapplication.APIResponse.CountryResponse;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;

import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the country list, the states of a country and the cities of a state from the online
 * services API for the address forms. Results arrive through {@link LocationDetailsListener};
 * a failed or empty reply is reported as null.
 */
public class GetLocationDetails {

    /** reference_type values of the state_city_list request. */
    private static final String TYPE_STATE = "state";
    /**
     * Besides naming the request type, this value is the one that deliver does not check: any
     * reply whose type is not the state value goes to the city callback.
     */
    private static final String TYPE_CITY = "city";

    public interface LocationDetailsListener {
        void onCountryListReceived(List<CountryResponse> response);

        void onStateListReceived(CityStateResponse response);

        void onCityListReceived(CityStateResponse response);
    }

    /**
     * May be null; each delivery path checks it and then drops the result.
     */
    private final LocationDetailsListener listener;
    private final Context context;

    public GetLocationDetails(LocationDetailsListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void getCountry() {
        // Offline, the method returns without calling the listener at all, so a caller waiting for
        // a callback gets none.
        if (!Util.isConnected(context)) {
            return;
        }
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.getCountryList().enqueue(new Callback<List<CountryResponse>>() {
            @Override
            public void onResponse(Call<List<CountryResponse>> call, Response<List<CountryResponse>> response) {
                if (listener != null) {
                    // An unsuccessful HTTP status is reported as null, the same as a network
                    // failure.
                    listener.onCountryListReceived(response.isSuccessful() ? response.body() : null);
                }
            }

            @Override
            public void onFailure(Call<List<CountryResponse>> call, Throwable t) {
                if (listener != null) {
                    listener.onCountryListReceived(null);
                }
            }
        });
    }

    /**
     * Loads the states of the country with the given id.
     */
    public void getState(int countryId) {
        load(TYPE_STATE, countryId);
    }

    /**
     * Loads the cities of the state with the given id.
     */
    public void getCity(int stateId) {
        load(TYPE_CITY, stateId);
    }

    /**
     * The type is final so that the anonymous callback can read it and route the reply.
     */
    private void load(final String type, int referenceId) {
        if (!Util.isConnected(context)) {
            return;
        }
        // Each request carries a new random UUID string and the parent id in decimal; for example,
        // country 101 is sent as "101".
        CityStateRequest request = new CityStateRequest(UUID.randomUUID().toString(), type, String.valueOf(referenceId));
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.getCityStateList(request).enqueue(new Callback<CityStateResponse>() {
            @Override
            public void onResponse(Call<CityStateResponse> call, Response<CityStateResponse> response) {
                CityStateResponse body = response.isSuccessful() ? response.body() : null;
                // A reply with no result is turned into null, so listeners need only a null check
                // rather than also inspecting the result.
                if (body != null && body.getResult() == null) {
                    body = null;
                }
                deliver(type, body);
            }

            @Override
            public void onFailure(Call<CityStateResponse> call, Throwable t) {
                deliver(type, null);
            }
        });
    }

    private void deliver(String type, CityStateResponse response) {
        if (listener == null) {
            return;
        }
        if (TYPE_STATE.equals(type)) {
            listener.onStateListReceived(response);
        } else {
            listener.onCityListReceived(response);
        }
    }
}
