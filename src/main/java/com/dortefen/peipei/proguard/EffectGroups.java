package com.dortefen.peipei.proguard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The filter library's effect groups (raw groupinfos). */
public class EffectGroups {
    @SerializedName("groups")
    public ArrayList<EffectNode> groups = new ArrayList<EffectNode>();
}
