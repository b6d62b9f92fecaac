/*
 * Holds a text row count and a list of question/answer pairs, kept in the order the server sends
 * them.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

public class FAQResponse {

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

    public static class DataBean {

        /**
         * Both parts are plain text as sent; any markup in an answer is left for the view to
         * render or strip.
         */
        private String question;
        private String answer;

        public DataBean(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
