// Stand-in for the UMeng share SDK's UMWeb; a replacement written for this project.
package com.umeng.socialize.media;

/**
 * A link to share with its title, description and thumbnail.
 */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "UMWeb(" + url + ", title=" + title + ", description=" + description
                + ", thumb=" + thumb + ")";
    }
}
