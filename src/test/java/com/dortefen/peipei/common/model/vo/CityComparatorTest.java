/*
 * Sorts four City objects given in mixed order with CityComparator and checks that the order
 * follows the letter passed as the third constructor argument: A, B, C, and the "#" city last.
 */
package com.dortefen.peipei.common.model.vo;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The city picker groups cities by their pinyin letter: A to Z, and the "#" group last.
 */
@RunWith(RobolectricTestRunner.class)
public class CityComparatorTest {

    @Test
    public void citiesSortByLetterWithTheHashGroupLast() {
        List<City> cities = new ArrayList<City>();
        // '#' comes before 'A' in character order, so a plain string comparison would put this
        // city first; the test expects it last.
        cities.add(new City("2", "香港", "#"));
        cities.add(new City("1", "北京", "B"));
        cities.add(new City("3", "鞍山", "A"));
        cities.add(new City("4", "重庆", "C"));

        Collections.sort(cities, new CityComparator());

        assertEquals("鞍山", cities.get(0).getName());
        assertEquals("北京", cities.get(1).getName());
        assertEquals("重庆", cities.get(2).getName());
        assertEquals("香港", cities.get(3).getName());
    }
}
