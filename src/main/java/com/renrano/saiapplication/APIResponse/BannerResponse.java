package com.renrano.saiapplication.APIResponse;

import java.util.List;

/**
 * Reply of "banner": the image URLs of the home slider.
 */
public class BannerResponse {

    private List<String> banner;

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }
}
