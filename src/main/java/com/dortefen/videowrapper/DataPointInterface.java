/*
 * Callback contract the video screens use to report events, keyed by string ids.
 */
package com.dortefen.videowrapper;

public interface DataPointInterface {
    void onPostEventID(String key);

    void onPostEventID(String key, String expression);

    void onEvent(String key, String value, String isOn);
}
