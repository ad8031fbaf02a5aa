package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's web-link content (com.umeng.socialize.media.UMWeb): a link
 * with its title and description.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
