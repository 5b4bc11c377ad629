/*
 * Message-center entry that objectFromData builds from a JSON string with Gson. No field carries a
 * SerializedName annotation, so each JSON key maps to the private field of the same name. The
 * getters and setters only read and write those fields.
 */
package com.calnelor.mrskin.model.data;

import com.google.gson.Gson;

/**
 * 消息中心
 */
public class SystemMessage {

    /**
     * Creates a new Gson on each call; a key missing from str leaves its field at 0 or null, and
     * malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static SystemMessage objectFromData(String str) {
        return new Gson().fromJson(str, SystemMessage.class);
    }

    private int state;
    private int m_type;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getM_type() {
        return m_type;
    }

    public void setM_type(int m_type) {
        this.m_type = m_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRedirect_type() {
        return redirect_type;
    }

    public void setRedirect_type(int redirect_type) {
        this.redirect_type = redirect_type;
    }

    public int getApp_link() {
        return app_link;
    }

    public void setApp_link(int app_link) {
        this.app_link = app_link;
    }

    public String getUrl_link() {
        return url_link;
    }

    public void setUrl_link(String url_link) {
        this.url_link = url_link;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    /**
     * Gson fills these fields by reflection, so renaming one changes the JSON key it reads.
     */
    private String id;
    private String content;
    private int redirect_type;
    private int app_link;
    private String url_link;
    private String user_id;
    private long send_time;

}
