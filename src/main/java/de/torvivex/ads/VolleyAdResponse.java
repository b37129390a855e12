package de.torvivex.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ad server's answer: which network and unit to load, and how long to wait for it.
 */
public class VolleyAdResponse {

    @Expose
    @SerializedName("network")
    private String network;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("loadTime")
    private long loadTime;

    public String network() {
        return network;
    }

    public String id() {
        return id;
    }

    public long loadTime() {
        return loadTime;
    }
}
