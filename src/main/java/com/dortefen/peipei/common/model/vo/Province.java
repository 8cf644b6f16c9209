/*
 * Province with a mutable list of its cities: the list is created empty in the constructor and
 * grows through addCity, and getCityNum reports its current size.
 */
package com.dortefen.peipei.common.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其下属城市
 */
public class Province {
    private String id;
    private String name;
    private String letter;
    private List<City> cities;

    public Province(String id, String name, String letter) {
        this.id = id;
        this.name = name;
        this.letter = letter;
        // The list starts empty here, so getCities and getCityNum never see null; a new province
        // reports 0 cities.
        this.cities = new ArrayList<City>();
    }

    public String getName() {
        return name;
    }

    public List<City> getCities() {
        // Returns the live list, so changes made by callers change this province directly.
        return cities;
    }

    public void addCity(City city) {
        cities.add(city);
    }

    public void addCity(int index, City city) {
        // Inserts at index and shifts later cities right; an index below 0 or above the current
        // size throws IndexOutOfBoundsException.
        cities.add(index, city);
    }

    public int getCityNum() {
        return cities.size();
    }
}
