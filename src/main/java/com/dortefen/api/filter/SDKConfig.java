/*
 * Model that Gson fills from the library's configuration JSON: a list under "plugins", each plugin
 * with a "name" and a "groups" list, each group with a "name" and a list of integer "effectIds".
 * The lists start empty, so a key absent from the JSON leaves an empty list rather than null.
 */
package com.dortefen.api.filter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The library's configuration (raw sdkconfig): its plugins, each with groups of effect ids.
 */
public class SDKConfig {
    @SerializedName("plugins")
    private ArrayList<Plugin> pluginArray = new ArrayList<Plugin>();

    public ArrayList<Plugin> getPluginArray() {
        return pluginArray;
    }

    public static class Plugin {
        @SerializedName("name")
        private String pluginName;
        @SerializedName("groups")
        private ArrayList<GroupInfo> groupInfoArray = new ArrayList<GroupInfo>();

        public String getPluginName() {
            return pluginName;
        }

        public ArrayList<GroupInfo> getGroupInfoArray() {
            return groupInfoArray;
        }
    }

    public static class GroupInfo {
        @SerializedName("name")
        private String groupName;
        @SerializedName("effectIds")
        private ArrayList<Integer> effectIdArray = new ArrayList<Integer>();

        public String getGroupName() {
            return groupName;
        }

        public ArrayList<Integer> getEffectIdArray() {
            return effectIdArray;
        }
    }

    @Override
    public String toString() {
        // Gives the plugin count right after the class name, e.g. "SDKConfig2 plugins" for two
        // plugins.
        return "SDKConfig" + pluginArray.size() + " plugins";
    }
}
