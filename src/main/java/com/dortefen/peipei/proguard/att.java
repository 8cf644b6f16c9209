package com.dortefen.peipei.proguard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** An entry of the effect groups: its id, its name and the entries under it (a group's effects). */
public class att {
    @SerializedName("id")
    public int a;
    @SerializedName("name")
    public String b;
    @SerializedName("effects")
    public ArrayList<att> c = new ArrayList<att>();
}
