/*
 * Holder for one long time value; the no-argument constructor leaves it 0, and nothing can change
 * it afterwards.
 */
package com.calnelor.mrskin.model.data;

import java.io.Serializable;

/**
 * 时间：秒
 */
public class YKDate implements Serializable {
    private static final long serialVersionUID = 1L;

    private long mTime;

    public YKDate() {
    }

    public YKDate(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }
}
