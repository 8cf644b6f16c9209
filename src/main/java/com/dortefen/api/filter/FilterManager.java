package com.dortefen.api.filter;

import android.content.Context;

/** The context the filter library reads its raw resources with. */
public class FilterManager {
    public static Context main_Context;
}
