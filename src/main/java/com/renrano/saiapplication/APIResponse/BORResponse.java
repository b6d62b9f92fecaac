/*
 * Holds one page of board-resolution entries as read from JSON: total_rows and a list of DataBean
 * years, each of which may carry its documents as BORModel entries in subList.
 */
package com.renrano.saiapplication.APIResponse;

import com.renrano.saiapplication.Model.BORModel;

import java.io.Serializable;
import java.util.List;

public class BORResponse {

    /**
     * The row count arrives as text, so callers must parse it before comparing it with
     * data.size(); a missing key leaves it null.
     */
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
     * One board-resolution entry (a year). subList holds the documents of the year when the
     * legacy parser (BoardResolutionshandler) built it; BORDetailFragment loads them by id.
     */
    public static class DataBean implements Serializable {

        /**
         * The constructor does not set id, so it stays null unless the parser or setId fills it,
         * and loading documents by id needs an entry that came from a parsed reply.
         */
        private String id;
        private String title;
        private List<BORModel> subList;

        public DataBean(String title, List<BORModel> subList) {
            this.title = title;
            this.subList = subList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<BORModel> getSubList() {
            return subList;
        }

        public void setSubList(List<BORModel> subList) {
            this.subList = subList;
        }
    }
}
