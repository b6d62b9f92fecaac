package com.renrano.saiapplication.APIResponse;

import java.io.Serializable;
import java.util.List;

public class EventDetailResponse implements Serializable {

    private String total_rows;
    private List<DataBean> data;

    public String getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String eventDay;
        /**
         * Under field-name binding, as Gson does by default, this reads the capitalised key
         * Events, not events.
         */
        private List<EventsBean> Events;

        public DataBean(String eventDay, List<EventsBean> events) {
            this.eventDay = eventDay;
            // No this. prefix is needed here because the field Events and the parameter events
            // differ in case.
            Events = events;
        }

        public String getEventDay() {
            return eventDay;
        }

        public void setEventDay(String eventDay) {
            this.eventDay = eventDay;
        }

        public List<EventsBean> getEvents() {
            return Events;
        }

        public void setEvents(List<EventsBean> Events) {
            this.Events = Events;
        }

        public static class EventsBean implements Serializable {

            private String venue;
            private String time;
            private String program_details;
            private String event_full_date;
            private String title;
            /**
             * Starts false and is untouched by the constructor; only setDataAdded changes it.
             */
            private boolean isDataAdded;

            /**
             * All five parameters are Strings, so swapping two of them, such as venue and title,
             * still compiles and silently stores values in the wrong fields.
             */
            public EventsBean(String venue, String time, String program_details, String event_full_date, String title) {
                this.venue = venue;
                this.time = time;
                this.program_details = program_details;
                this.event_full_date = event_full_date;
                this.title = title;
            }

            public String getVenue() {
                return venue;
            }

            public void setVenue(String venue) {
                this.venue = venue;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getProgram_details() {
                return program_details;
            }

            public void setProgram_details(String program_details) {
                this.program_details = program_details;
            }

            public String getEvent_full_date() {
                return event_full_date;
            }

            public void setEvent_full_date(String event_full_date) {
                this.event_full_date = event_full_date;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isDataAdded() {
                return isDataAdded;
            }

            public void setDataAdded(boolean dataAdded) {
                isDataAdded = dataAdded;
            }
        }
    }
}
