/*
 * Shows, in one TextView, the toString text of the JobCategoryItem that arrives as the parcelable
 * extra "job_category".
 */
package com.dortefen.peipei.job.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dortefen.peipei.R;
import com.dortefen.peipei.job.model.JobCategoryItem;

public class JobCategoryDetailAcitivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_category_detail_acitivity);

        TextView textView = (TextView) findViewById(R.id.text);

        Intent intent = getIntent();

        // 获取传递过来的对象，强转一下
        JobCategoryItem jobCategory = (JobCategoryItem) intent.getParcelableExtra("job_category");
        // The launching intent must carry "job_category". Without it, jobCategory is null at this
        // point.
        textView.setText(jobCategory.toString());
    }
}
