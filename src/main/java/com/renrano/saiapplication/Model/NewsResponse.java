package com.renrano.saiapplication.Model;

import java.util.List;

/**
 * A page of news or press items: the Retrofit reply of the news/press listing calls
 * ({"data":[...]}), also filled by the legacy Newshandler.
 */
public class NewsResponse {

    public List<NewsItem> data;

    public List<NewsItem> getData() {
        return data;
    }

    public void setData(List<NewsItem> data) {
        this.data = data;
    }
}
