/*
 * Lets the user pick one of five report reasons for a target given by the "type" and "id" extras,
 * and sends the choice through ReportProxy. startReport and startReportForResult put those extras.
 * onCreate reads them, wires the five rows to onClick, and each row sends its own reason code.
 * onResponse shows a Crouton with the result. Success sets ACTIVITY_FINISH_REPORT_SUCCESS and
 * finishes, while failure keeps the screen open for another choice.
 */
package com.dortefen.peipei.job.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.common.view.activity.BaseActivity;
import com.dortefen.peipei.job.proxy.ReportProxy;

public class ReportActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener, View.OnClickListener {

    
    /**1:用户 2:动态*/
    public static final int REPORT_USER = 1;
    /**
     * Values for the "type" extra, passed unchanged to report as its first argument.
     */
    public static final int REPORT_DYNAMIC = 2;
  
    private IMHeadBar mHeadBar;
    private IMTextView mReport1;
    private IMTextView mReport2;
    private IMTextView mReport3;
    private IMTextView mReport4;
    private IMTextView mReport5;
    
    private int type;
    private long id;    
    private ReportProxy mReportProxy;

    
    /**
     * Result codes for the caller; only the success code is set by this class.
     */
    public static final int ACTIVITY_FINISH_REPORT_SUCCESS = 101;
    public static final int ACTIVITY_FINISH_REPORT_FAILED = 102;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        
        // Missing extras default to -1 and are still sent as they are.
        id = getIntent().getLongExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
        
        mHeadBar = (IMHeadBar) findViewById(R.id.report_head_bar);
        mHeadBar.setTitle("举报");
        mHeadBar.setOnBackClickListener(this);
        
        mReport1 = (IMTextView) findViewById(R.id.report_type1);
        mReport1.setOnClickListener(this);
        
        mReport2 = (IMTextView) findViewById(R.id.report_type2);
        mReport2.setOnClickListener(this);

        mReport3 = (IMTextView) findViewById(R.id.report_type3);
        mReport3.setOnClickListener(this);

        mReport4 = (IMTextView) findViewById(R.id.report_type4);
        mReport4.setOnClickListener(this);

        mReport5 = (IMTextView) findViewById(R.id.report_type5);
        mReport5.setOnClickListener(this);
        
        mReportProxy = new ReportProxy(getProxyCallbackHandler());
        
        
    }
    
    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each row sends the reason number matching its position, from 1 to 5.
        switch (view.getId()) {
            case R.id.report_type1:
                mReportProxy.report(type, id, 1);
              //举报曝光暴露点           
                Logger.trace("report_icon",null,"type","1");
                break;
            case R.id.report_type2:
                mReportProxy.report(type, id, 2);
              //举报曝光暴露点           
                Logger.trace("report_icon",null,"type","2");
                break;
            case R.id.report_type3:
                mReportProxy.report(type, id, 3);
              //举报曝光暴露点           
                Logger.trace("report_icon",null,"type","3");
                break;
            case R.id.report_type4:
                mReportProxy.report(type, id, 4);
              //举报曝光暴露点           
                Logger.trace("report_icon",null,"type","4");
                break;
            case R.id.report_type5:
                mReportProxy.report(type, id, 5);
              //举报曝光暴露点           
                Logger.trace("report_icon",null,"type","0");
                break;
                
            default:
                break;
        }               
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
      if ("USER_REPORT_SUCCESS".equals(action)) {
          Crouton.makeText(this, "举报成功", Style.INFO).show();
          // The result is set before finish so that a caller using startReportForResult receives
          // the success code. Started through startReport, no result is delivered.
          setResult(ACTIVITY_FINISH_REPORT_SUCCESS);
          finish();
      }else if ("USER_REPORT_FAIL".equals(action)) {
          Crouton.makeText(this, "举报失败", Style.ALERT).show();
      }
    }

    
    
    public static void startReport(int type, long id, Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    
    
    /**
     * requestCode comes back to the given activity's onActivityResult together with the result
     * code set in onResponse.
     */
    public static void startReportForResult(int type, long id,
            Activity activity, int requestCode) {

        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, requestCode);
       
    }
}
