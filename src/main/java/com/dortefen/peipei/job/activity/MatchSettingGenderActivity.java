/*
 * Lets the user pick one of three gender filters and hands the choice back to the caller when the
 * screen closes. onCreate reads the incoming "gender" extra and checks the matching box. Each
 * box's check listener unchecks the other two and records the pick in the gender field. Tapping a
 * row only checks its box, so the listener is the one place the field changes. finish() is
 * overridden so that any call to it puts the field into "chose_gender" with result code 103.
 */
package com.dortefen.peipei.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.view.activity.BaseActivity;

public class MatchSettingGenderActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    /**
     * These values travel both in the incoming "gender" extra and in the returned "chose_gender"
     * extra.
     */
    public static final int GENDER_ALL=2;
    public static final int GENDER_BOY=1;
    public static final int GENDER_GIRL=0;

    private IMCheckBox all;
    private IMCheckBox boy;
    private IMCheckBox girl;

    /**
     * Starts as the incoming extra and afterwards changes only when a box becomes checked.
     */
    private int gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.match_setting_gender_activity);

        IMHeadBar headBar = (IMHeadBar)findViewById(R.id.headbar);
        headBar.enableDefaultBackEvent(this);

        all=(IMCheckBox) this.findViewById(R.id.all_gender);
        all.setOnCheckedChangeListener(this);

        girl=(IMCheckBox) this.findViewById(R.id.girl_gender);
        girl.setOnCheckedChangeListener(this);

        boy=(IMCheckBox) this.findViewById(R.id.boy_gender);
        boy.setOnCheckedChangeListener(this);

        this.findViewById(R.id.all_gender_layout).setOnClickListener(this);
        this.findViewById(R.id.boy_gender_layout).setOnClickListener(this);
        this.findViewById(R.id.girl_gender_layout).setOnClickListener(this);

        // A value outside 0–2 falls to default: no box is checked, and that value is returned
        // unchanged unless the user picks one.
        gender=this.getIntent().getIntExtra("gender", GENDER_ALL);
        switch (gender) {
            case GENDER_ALL:
                all.setChecked(true);
                break;
            case GENDER_BOY:
                boy.setChecked(true);
                break;
            case GENDER_GIRL:
                girl.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking a box fires this listener again with isChecked false, and that call is
        // ignored here. The setChecked(true) in onCreate also lands here and re-sets gender to the
        // value it already has.
        if(isChecked){
            if(buttonView==all){
                gender=GENDER_ALL;
                girl.setChecked(false);
                boy.setChecked(false);
            }else if(buttonView==boy){
                gender=GENDER_BOY;
                girl.setChecked(false);
                all.setChecked(false);
            }else if(buttonView==girl){
                gender=GENDER_GIRL;
                all.setChecked(false);
                boy.setChecked(false);
            }
        }

    }

    @Override
    public void finish() {
        Intent intent=new Intent();
        intent.putExtra("chose_gender", gender);
        // The caller has to match result code 103 to read "chose_gender".
        setResult(103, intent);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Each row just checks its box, which routes through onCheckedChanged to update gender and
        // clear the other boxes.
        switch (v.getId()) {
            case R.id.all_gender_layout:
                all.setChecked(true);
                break;
            case R.id.girl_gender_layout:
                girl.setChecked(true);
                break;
            case R.id.boy_gender_layout:
                boy.setChecked(true);
                break;

            default:
                break;
        }
    }

}
