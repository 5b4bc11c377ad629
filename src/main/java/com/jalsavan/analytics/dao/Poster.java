/*
 * Fills in context-derived fields on a new copy of an event.
 */
package com.jalsavan.analytics.dao;

import android.content.Context;

import com.jalsavan.analytics.common.CommonUtil;
import com.jalsavan.analytics.objects.PostObjAction;

public class Poster {
    /**
     * 接受一个事件，生成补全属性的新事件返回
     */
    public static PostObjAction GenerateEventObj(Context ctx, PostObjAction n2) {
        // Fields below are set on n1, not on n2; ua is filled with the app key and ts with
        // CommonUtil.getTime().
        PostObjAction n1 = new PostObjAction(n2);

        n1.setActivity(CommonUtil.getActivityName(ctx, 1));
        n1.setUa(CommonUtil.getAppKey(ctx));
        n1.setTs(CommonUtil.getTime());
        n1.setAppVersion(CommonUtil.getAppVersion(ctx));


        return n1;
    }
}
