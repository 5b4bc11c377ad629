/*
 * Parses a JSON string into two private int counters via Gson; keys missing from the JSON leave a
 * counter at 0.
 */
package com.calnelor.mrskin.model.data;

import com.google.gson.Gson;

/**
 * 推送消息未读数
 */
public class MessageCount {

    /**
     * Builds a fresh Gson on every call; malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static MessageCount objectFromData(String str) {

        return new Gson().fromJson(str, MessageCount.class);
    }

    private int m_count;
    private int i_count;
    public int getM_count() {
        return m_count;
    }

    public void setM_count(int m_count) {
        this.m_count = m_count;
    }

    public int getI_count() {
        return i_count;
    }

    public void setI_count(int i_count) {
        this.i_count = i_count;
    }

}
