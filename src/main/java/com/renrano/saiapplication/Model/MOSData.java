package com.renrano.saiapplication.Model;

/**
 * One tile of the Online Services and Media grids: the menu entry's title, link and id from the
 * server, with the drawable shown for it.
 */
public class MOSData {

    private String title;
    private int image;
    private String link;
    private String id;

    public MOSData(String title, int image, String link, String id) {
        this.title = title;
        this.image = image;
        this.link = link;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getId() {
        return id;
    }
}
