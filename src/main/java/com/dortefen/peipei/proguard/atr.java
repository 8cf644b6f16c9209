package com.dortefen.peipei.proguard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The filter library's effect groups (raw groupinfos). */
public class atr {
    @SerializedName("groups")
    public ArrayList<att> a = new ArrayList<att>();
}
