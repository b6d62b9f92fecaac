/*
 * Holds two independent parts of one reply: a NewsBean with only a headline title, and a
 * FestivalBean with title, date, description and image URL. Neither part is created by this class,
 * so each stays null until its setter runs, and callers must check both before reading through
 * them.
 */
package com.renrano.saiapplication.APIResponse;

/**
 * Reply of "festival-news": the latest news headline and the current or next festival,
 * shown on the home screen.
 */
public class NewsFestivalResponse {

    /**
     * Null until setNews is called, so getNews().getTitle() throws NullPointerException when no
     * news was set; check the bean first.
     */
    private NewsBean news;
    private FestivalBean festival;

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }

    public FestivalBean getFestival() {
        return festival;
    }

    public void setFestival(FestivalBean festival) {
        this.festival = festival;
    }

    public static class NewsBean {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class FestivalBean {

        private String title;
        /**
         * Kept as the received text; nothing here parses the date or checks its format.
         */
        private String date;
        private String description;
        private String image_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
