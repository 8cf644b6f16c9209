/*
 * Sorts City objects by getLetter() as strings, always placing the "#" group after every other
 * letter; two "#" entries compare as equal.
 */
package com.dortefen.peipei.common.model.vo;

import java.util.Comparator;

public class CityComparator implements Comparator<City> {
    @Override
    public int compare(City left, City right) {

        if (right.getLetter().equals("#")) {
            return left.getLetter().equals("#") ? 0 : -1;
        } else if (left.getLetter().equals("#")) {
            return 1;
        } else {
            return left.getLetter().compareTo(right.getLetter());
        }
    }
}
