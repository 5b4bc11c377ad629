/*
 * Orders brands by their sort letter, putting "@" before everything and "#" after everything.
 * Other letters follow plain string order, and equal letters compare as 0.
 */
package com.calnelor.mrskin.util;

import com.calnelor.mrskin.model.data.YKBrand;

import java.util.Comparator;

/**
 * 排序规则
 *
 */
public class PinyinComparator implements Comparator<YKBrand> {

    @Override
    public int compare(YKBrand o1, YKBrand o2) {
        if (o1.getmSortLetters().equals(o2.getmSortLetters())) {
            return 0;
        } else if (o1.getmSortLetters().equals("@")
                || o2.getmSortLetters().equals("#")) {
            return -1;
        } else if (o1.getmSortLetters().equals("#")
                || o2.getmSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getmSortLetters().compareTo(o2.getmSortLetters());
        }
    }

}
