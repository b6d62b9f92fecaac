/*
 * Turns a centenary events JSON response into an EventsResponse tree of months, days and events.
 * parse reads the stream to text through is2str and hands it to parseData, which walks three
 * nested arrays and builds one bean per month, per day and per event. getData then returns what
 * the last parse stored. Each parse replaces the stored result, so getData must follow parse, and
 * it yields null before any parse or after a failed one.
 */
package com.renrano.saiapplication.parsers;

import com.renrano.saiapplication.APIResponse.EventDetailResponse;
import com.renrano.saiapplication.APIResponse.EventsResponse;
import com.renrano.saiapplication.utilities.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process response for centenary events api response.
 */

public class CentenaryEventshandler extends BaseHandler {

    /**
     * Holds the result of the latest parse. It is null until parse runs, and is set back to null
     * when a response is empty, is an empty array, or fails to parse.
     */
    EventsResponse eventsResponse = null;

    @Override
    public Object getData() {
        if (eventsResponse != null)
            return eventsResponse;
        else
            return null;
    }

    @Override
    public void parse(InputStream responseInput) {
        String response = is2str(responseInput);
        eventsResponse = parseData(response);
    }

    /**
     * Expects a top-level JSON array of month objects. For example,
     * [{"eventMonth":"M","eventDetails":[{"eventDay":"D","events":[]}]}] gives one month bean
     * whose detail holds one day bean with a null event list. Any exception, such as malformed
     * JSON or a non-object array element, is logged and turns the whole result into null rather
     * than a partial tree.
     */
    private EventsResponse parseData(String response) {

        if (response != null && response.length() > 0) {
            try {
                JSONArray respJSONArray = new JSONArray(response);
                if (respJSONArray != null && respJSONArray.length() > 0) {

                    EventsResponse eventsResponse = new EventsResponse();
                    ArrayList<EventsResponse.DataBean> dataBeans = new ArrayList<>();
                    EventDetailResponse eventDetailResponse = null;
                    for (int i = 0; i < respJSONArray.length(); i++) {
                        JSONObject respJSONObject = respJSONArray.getJSONObject(i);
                        // Reset for each month because the variable lives outside the loop.
                        // Without it, a month lacking eventDetails would carry the previous
                        // month's detail object instead of null.
                        eventDetailResponse = null;
                        String eventMonth = respJSONObject.optString("eventMonth");
                        JSONArray eventsDetailArray = respJSONObject.optJSONArray("eventDetails");
                        if (eventsDetailArray != null && eventsDetailArray.length() > 0) {
                            eventDetailResponse = new EventDetailResponse();
                            ArrayList<EventDetailResponse.DataBean> detailResponseDetais = new ArrayList<>();
                            for (int j = 0; j < eventsDetailArray.length(); j++) {
                                JSONObject eventArrayJSONObject = eventsDetailArray.getJSONObject(j);
                                String eventDetailsDay = eventArrayJSONObject.optString("eventDay");
                                JSONArray eventsObjects = eventArrayJSONObject.optJSONArray("events");
                                // Stays null, not empty, when a day has no events array or an
                                // empty one, so consumers see null for an eventless day.
                                ArrayList<EventDetailResponse.DataBean.EventsBean> eventList = null;
                                if (eventsObjects != null && eventsObjects.length() > 0) {
                                    eventList = new ArrayList<>();
                                    for (int k = 0; k < eventsObjects.length(); k++) {
                                        JSONObject eventJSONObject = eventsObjects.optJSONObject(k);
                                        String event_venue = eventJSONObject.optString("venue");
                                        String event_time = eventJSONObject.optString("time");
                                        String event_program_details = eventJSONObject.optString("program_details");
                                        String event_full_date = eventJSONObject.optString("event_full_date");
                                        String event_title = eventJSONObject.optString("event_title");
                                        String event_next_title = eventJSONObject.optString("title");

                                        eventList.add(new EventDetailResponse.DataBean.EventsBean(event_venue, event_time, event_program_details, event_full_date, event_title));

                                    }
                                }
                                detailResponseDetais.add(new EventDetailResponse.DataBean(eventDetailsDay, eventList));


                            }
                            eventDetailResponse.setTotal_rows("1");
                            eventDetailResponse.setData(detailResponseDetais);
                        }
                        dataBeans.add(new EventsResponse.DataBean(eventMonth, eventDetailResponse));

                    }

                    // Both the month level and the day level store total_rows as the fixed string
                    // "1", whatever the number of months or days.
                    eventsResponse.setTotal_rows("1");
                    eventsResponse.setData(dataBeans);
                    return eventsResponse;
                }
            } catch (Exception ex) {
                LogUtils.error("error", ex.getMessage());
            }
        }

        return null;
    }
}
