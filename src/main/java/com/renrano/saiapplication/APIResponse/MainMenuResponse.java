/*
 * Models a two-level menu: each entry has a title, an id, a link and an optional list of
 * SubMenuBean children with the same three fields. Every source of menu data fills the same
 * fields, so every source must use the same keys.
 */
package com.renrano.saiapplication.APIResponse;

import java.util.List;

/**
 * One entry of the main, media or online-services menu (also read from the drawer's asset
 * files by MainActivity). expanded is view state of the drawer and is not part of the JSON.
 */
public class MainMenuResponse {

    private String title;
    private String id;
    private String link;
    /**
     * sub_menu is null when the key is absent, so check it before expanding an entry.
     */
    private List<SubMenuBean> sub_menu;
    /**
     * Because it is transient, Gson skips expanded in both directions, so every freshly parsed
     * list starts with all entries collapsed (false), and the state is lost whenever the list is
     * parsed again.
     */
    private transient boolean expanded;

    public MainMenuResponse(String title, String id, String link, List<SubMenuBean> sub_menu) {
        this.title = title;
        this.id = id;
        this.link = link;
        this.sub_menu = sub_menu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<SubMenuBean> getSub_menu() {
        return sub_menu;
    }

    public void setSub_menu(List<SubMenuBean> sub_menu) {
        this.sub_menu = sub_menu;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public static class SubMenuBean {

        private String title;
        private String id;
        private String link;

        public SubMenuBean(String title, String id, String link) {
            this.title = title;
            this.id = id;
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
