/*
 * Serializable banner entry holding an image string and a link url; the two-argument constructor
 * takes url first, then img.
 */
package com.dortefen.peipei.common.utils.operations;

import java.io.Serializable;

public class BannerModel implements Serializable{

    private static final long serialVersionUID = 8809727741130659122L;
    public String img;
    public String url;

    public BannerModel(){}

    public BannerModel(String url, String img) {
        this.url = url;
        this.img = img;
    }
}
