/*
 * Orders city entries by their first-letter field, A to Z. Anything that is not one uppercase
 * letter is normalized to "#" and sorted after all letters.
 */
package com.ixvoro.weiyang.utils;

import com.ixvoro.weiyang.ui.bean.CitySortModel;

import java.util.Comparator;

/**
 * 城市按首字母排序: A-Z, 首字母不是字母的 (没设 first, 或 "#") 排在最后
 */
public class PinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        String f1 = letter(o1.getFirst());
        String f2 = letter(o2.getFirst());
        // Two non-letter entries compare equal, so a stable sort such as Collections.sort keeps
        // their input order.
        if (f1.equals(f2)) {
            return 0;
        }
        if ("#".equals(f1)) {
            return 1;
        }
        if ("#".equals(f2)) {
            return -1;
        }
        return f1.compareTo(f2);
    }

    private static String letter(String first) {
        // Only a single uppercase letter passes, so "a", "AB" and "" all become "#".
        if (first == null || !first.matches("[A-Z]")) {
            return "#";
        }
        return first;
    }
}
