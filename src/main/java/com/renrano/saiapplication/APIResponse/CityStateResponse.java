/*
 * Carries a status code, a message and a list of id/name pairs; states and cities use the same
 * ResultBean shape, and nothing in the reply tells them apart.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

/**
 * Reply of state_city_list: the states of a country or the cities of a state.
 */
public class CityStateResponse {

    private int status;
    private String message;
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * id is an int, so a JSON value that is not a number fails the parse, and a missing key
         * reads as 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
