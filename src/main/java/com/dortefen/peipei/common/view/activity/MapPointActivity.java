/*
 * Shows one place as text, with no map. The title comes from the from_type extra, the optional
 * text extra fills the address line, and the longitude and latitude extras are formatted into a
 * coordinate line. Any extra that is missing falls back to a default, so the screen opens even
 * with an empty intent.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.utils.StringUtils;

import java.util.Locale;

/**
 * 显示一个地点：调用方给经纬度（longitude、latitude），可选的地址文字（text）和来源（from_type，决定标题）。
 * 地图 SDK 不在这里，地点以地址和坐标文字显示。
 */
public class MapPointActivity extends BaseActivity {

    /**
     * Values of the from_type extra. Only FROM_TYPE_CIRCLE and 0 (no from_type at all) get their
     * own titles; every other value, these included, shows the company title.
     */
    public static final int FROM_TYPE_BOSS = 1;
    public static final int FROM_TYPE_BOSS_INFO = 2;
    public static final int FROM_TYPE_CIRCLE = 3;
    public static final int FROM_TYPE_JOB = 4;
    public static final int FROM_TYPE_MATCH_JOB = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_point_activity);
        IMHeadBar headBar = (IMHeadBar) findViewById(R.id.map_point_headbar);
        headBar.enableDefaultBackEvent(this);
        IMTextView address = (IMTextView) findViewById(R.id.map_point_address);
        IMTextView coordinates = (IMTextView) findViewById(R.id.map_point_coordinates);

        // When the intent has no extras they are read as empty: the default title shows, the
        // address line is hidden and both coordinates read 0.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        int fromType = extras.getInt("from_type", 0);
        if (fromType == FROM_TYPE_CIRCLE) {
            headBar.setTitle(getString(R.string.map_point_title_circle));
        } else if (fromType == 0) {
            headBar.setTitle(getString(R.string.map_point_title));
        } else {
            headBar.setTitle(getString(R.string.map_point_title_company));
        }

        String text = extras.getString("text");
        if (StringUtils.isNotEmpty(text)) {
            address.setText(text);
        } else {
            address.setVisibility(View.GONE);
        }
        // Longitude comes first, then latitude. Locale.CHINA keeps '.' as the decimal point
        // whatever the device locale is.
        coordinates.setText(String.format(Locale.CHINA, getString(R.string.map_point_coordinates),
                degrees(extras.get("longitude")), degrees(extras.get("latitude"))));
    }

    /**
     * Callers put the coordinates as double or as Double (which a Bundle keeps as Serializable),
     * so both are read here.
     */
    private static double degrees(Object value) {
        // A missing or non-numeric value gives 0, so a bad extra shows 0 instead of throwing.
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
