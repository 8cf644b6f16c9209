package com.dortefen.peipei.proguard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** An entry of the effect groups: its id, its name and the entries under it (a group's effects). */
public class EffectNode {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("effects")
    public ArrayList<EffectNode> effects = new ArrayList<EffectNode>();
}
