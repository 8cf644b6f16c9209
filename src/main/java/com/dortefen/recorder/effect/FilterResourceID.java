/*
 * Holds filter icon, selection and name-color resource IDs; icon and selection stay -1 until
 * assigned.
 */
package com.dortefen.recorder.effect;

import com.dortefen.video.R;

public class FilterResourceID {
    public int iconID = -1;
    public int selectID = -1;
    public int filterNameColor = -1;

    public FilterResourceID(){
        filterNameColor = R.color.wbvs_video_next_pressed;
    }
}
