/*
 * Mutable holder for one suggestion entry: all six fields are filled through setters, while k is
 * the only value this class exposes through a getter.
 */
package com.dortefen.peipei.common.model.vo;

/**
 * 小区联想结果(k名称、s地址、id、r、m、a)
 */
public class HouseXiaoQuVo {
    private String k;
    private String s;
    private int id;
    private int r;
    private int m;
    private String a;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setR(int r) {
        this.r = r;
    }

    public void setM(int m) {
        this.m = m;
    }

    public void setA(String a) {
        this.a = a;
    }
}
