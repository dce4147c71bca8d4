/*
 * Sorts city models with PinyinComparator and checks the order of their first letters. It also
 * checks the two-letter initials PinyinUtils gives for four city names.
 */
package com.ixvoro.weiyang.utils;

import static org.junit.Assert.assertEquals;

import com.ixvoro.weiyang.ui.bean.CitySortModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** City list: sorted A-Z by first letter, cities without a letter ('#' or none) last. */
public class PinyinComparatorTest {

    /**
     * first may be null, as it is for the city 1号城 below.
     */
    private static CitySortModel city(String name, String first) {
        CitySortModel m = new CitySortModel();
        m.setHtml(name);
        m.setFirst(first);
        return m;
    }

    @Test
    public void lettersThenHash() {
        List<CitySortModel> list = new ArrayList<>(Arrays.asList(
                city("1号城", null), city("上海", "S"), city("#城", "#"), city("北京", "B"), city("重庆", "C")));
        Collections.sort(list, new PinyinComparator());
        List<String> firsts = new ArrayList<>();
        for (CitySortModel m : list) {
            firsts.add(m.getFirst());
        }
        // The null letter sorts after all the real letters but before #.
        assertEquals(Arrays.asList("B", "C", "S", null, "#"), firsts);
    }

    @Test
    public void firstLettersOfCityNames() {
        assertEquals("BJ", PinyinUtils.getPingYin("北京"));
        assertEquals("CQ", PinyinUtils.getPingYin("重庆"));
        assertEquals("XM", PinyinUtils.getPingYin("厦门"));
        assertEquals("BZ", PinyinUtils.getPingYin("亳州"));
    }
}
