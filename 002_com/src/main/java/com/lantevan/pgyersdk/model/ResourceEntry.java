/*
 * Plain holder for a resource's URL, path, duration and optional title. It does not extend
 * BaseJsonModel, so putting one into a model's map leaves it out of the JSON.
 */
package com.lantevan.pgyersdk.model;

public class ResourceEntry {

    public String url;

    public String path;
    public long duration;

    public String title;

    /**
     * Leaves the title null. The second constructor sets the title as well.
     */
    public ResourceEntry(String url, long duration, String path) {
        this.url = url;
        this.duration = duration;
        this.path = path;
    }



    public ResourceEntry(String url, String title, long duration, String path) {
        this.url = url;
        this.title = title;
        this.duration = duration;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

}
