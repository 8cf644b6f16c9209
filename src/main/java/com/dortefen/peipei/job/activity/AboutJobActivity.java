/*
 * Shows a JobTabFragment whose "type" argument is copied from the launching intent's "type" extra.
 * The fragment is built in onCreate but is only added to the layout container in onStart, and only
 * when the fragment manager holds no fragment tagged "JOB_TAB" yet.
 */
package com.dortefen.peipei.job.activity;

import android.os.Bundle;

import com.dortefen.peipei.R;
import com.dortefen.peipei.job.fragment.JobTabFragment;
import com.dortefen.peipei.common.view.activity.BaseActivity;

/**
 * Hosts one JobTabFragment, added in onStart under the tag "JOB_TAB".
 */
public class AboutJobActivity extends BaseActivity {
    private final String fragmentTag = "JOB_TAB";
    JobTabFragment fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_job_layout);
        fragment = new JobTabFragment();
        Bundle b = new Bundle();
        b.putString("type", getIntent().getStringExtra("type"));
        fragment.setArguments(b);
        fragment.onAttach(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times per instance, so the tag lookup keeps a restart from adding a
        // second copy; commitAllowingStateLoss lets the add go through even after state has been
        // saved.
        if (getSupportFragmentManager().findFragmentByTag(fragmentTag) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.about_job_layout, fragment, fragmentTag).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
