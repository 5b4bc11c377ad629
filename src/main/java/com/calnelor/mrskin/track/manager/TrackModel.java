/*
 * Plain holder pairing a URL with a long time value.
 */
package com.calnelor.mrskin.track.manager;

public class TrackModel {

    public String url;
    public long time;

    public TrackModel(String url, long time){

        this.url = url;
        this.time = time;
    }
}
