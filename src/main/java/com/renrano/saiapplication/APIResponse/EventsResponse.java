package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class EventsResponse {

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

    /**
     * This class is not Serializable, although the EventDetailResponse it holds is, so only the
     * detail part can be passed through Java serialization.
     */
    public static class DataBean {
        private EventDetailResponse eventDetailResponse;

        private String name;

        public DataBean(String name, EventDetailResponse eventDetailResponse) {
            this.name = name;
            this.eventDetailResponse = eventDetailResponse;
        }

        public EventDetailResponse getEventDetailResponse() {
            return eventDetailResponse;
        }

        public void setEventDetailResponse(EventDetailResponse eventDetailResponse) {
            this.eventDetailResponse = eventDetailResponse;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


    }
}
