/*
 * Provides a template activity whose whole screen is one action sheet dialog. onCreate resolves
 * the title from the intent or the subclass default, builds a sheet of the type the subclass
 * reports, and passes it to onCreateActionSheet before showing it. Dismissing the sheet finishes
 * the activity, so the activity lasts as long as the sheet. Each lifecycle callback is forwarded
 * to an empty, overridable hook, but only once a sheet exists.
 */
package com.dortefen.peipei.common.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.doublelist.DoubleListActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.multiplechoice.MultipleChoiceActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;
import com.dortefen.peipei.R;

/**
 * 描述：自定义actionsheet显示的activity模版
 */
public abstract class BaseActionSheetActivity extends BaseActivity
{
    /**
     * 标题
     */
    public static final String TITLE_NAME = "title_name";

    /**
     * view
     */
    private ViewActionSheet mActionSheet;
    /**
     * Set once in onCreate, before the sheet is built, because every create method passes it to
     * setTitle.
     */
    private String mTitleName;

    /**
     * 内容
     */
    protected View mContentView;

    /**
     * 关闭事件监听
     */
    protected DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener()
    {
        // This listener ties the activity to the sheet: closing the sheet, including by touching
        // outside it, ends the activity.
        @Override
        public void onDismiss(DialogInterface dialog)
        {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_actionsheet_activity);
        String titleName = getIntent().getStringExtra(TITLE_NAME);
        // A missing TITLE_NAME extra falls back to the subclass title; an empty string is still
        // used as given.
        mTitleName = titleName == null ? getDefaultTitleName() : titleName;
        initActionSheet();
        // If getActionSheetType returns a type none of the branches handle, no sheet is built,
        // onCreateActionSheet is never called and the activity shows only its layout.
        if (mActionSheet != null)
        {
            // Subclasses fill the sheet here, while it is built but not yet visible.
            onCreateActionSheet(mActionSheet);
            mActionSheet.show();
        }
    }

    private void initActionSheet()
    {
        ActionSheetType actionSheetType = getActionSheetType();
        // Exactly one create method runs, and each one assigns mActionSheet.
        if (actionSheetType == ActionSheetType.Custom)
        {
            createCustom();
        }
        else if (actionSheetType == ActionSheetType.TwoList)
        {
            createTowList();
        }
        else if (actionSheetType == ActionSheetType.SingleList)
        {
            createSingleList();
        }
        else if (actionSheetType == ActionSheetType.MultipleChoice)
        {
            createMultipleChoice();
        }
    }

    /**
     * 创建自定义actionsheeet
     */
    private void createCustom()
    {
        mActionSheet = new ViewActionSheet(this, R.style.ActionSheetDialogWhiteStyle);
        // The layout comes from getContentResources, so Custom subclasses must override it to
        // return their layout resource.
        mContentView = getLayoutInflater().inflate(getContentResources(), null);
        // The Custom and TwoList sheets use the taller ui_action_sheet_height; SingleList and
        // MultipleChoice use ui_action_sheet_short_height.
        mActionSheet.builder()
            .addView(mContentView)
            .setTitle(mTitleName)
            .showCancelButton(false)
            .setOnDismissListener(mOnDismissListener)
            .setCanceledOnTouchOutside(true).setDialogHeight((int) getResources().getDimension(R.dimen.ui_action_sheet_height));
    }

    /**
     * 创建2级联动actionsheeet
     */
    private void createTowList()
    {
        mActionSheet = new DoubleListActionSheet<>(this, R.style.ActionSheetDialogWhiteStyle);
        mActionSheet.builder()
            .setTitle(mTitleName)
            .addView(mContentView)
            .showCancelButton(false)
            .setOnDismissListener(mOnDismissListener)
            .setCanceledOnTouchOutside(true)
            .setDialogHeight((int) getResources().getDimension(R.dimen.ui_action_sheet_height));
    }

    /**
     * 创建最简单的actionsheet
     */
    private void createSingleList()
    {
        mActionSheet = new SingleListActionSheet<>(this, R.style.ActionSheetDialogWhiteStyle);
        mActionSheet.builder()
            .setTitle(mTitleName)
            .addView(mContentView)
            .showCancelButton(false)
            .setOnDismissListener(mOnDismissListener)
            .setCanceledOnTouchOutside(true)
            .setDialogHeight((int) getResources().getDimension(R.dimen.ui_action_sheet_short_height));
    }

    /**
     * 创建多选actionsheet
     */
    private void createMultipleChoice()
    {
        mActionSheet = new MultipleChoiceActionSheet<>(this, R.style.ActionSheetDialogWhiteStyle);
        mActionSheet.builder()
            .setTitle(mTitleName)
            .addView(mContentView)
            .showCancelButton(false)
            .setOnDismissListener(mOnDismissListener)
            .setCanceledOnTouchOutside(true)
            .setDialogHeight((int) getResources().getDimension(R.dimen.ui_action_sheet_short_height));
    }

    @Override
    public void finish()
    {
        super.finish();
        // The slide animation that BaseActivity.finish sets is replaced here with -1, -1, so
        // closing the sheet activity does not use the slide transition.
        overridePendingTransition(-1, -1);
    }

    /**
     * 创建自定义的actionsheet布局文件
     * 
     * @return res
     */
    protected int getContentResources()
    {
        // The default 0 is only read by createCustom, so subclasses of the other types can ignore
        // it.
        return 0;
    }

    /**
     * 返回类型
     * 
     * @return type
     */
    protected abstract ActionSheetType getActionSheetType();

    /**
     * 生成actionsheet后调用的方法
     */
    protected abstract void onCreateActionSheet(ViewActionSheet actionSheet);

    /**
     * Used only when the launching intent has no TITLE_NAME extra.
     */
    protected abstract String getDefaultTitleName();
    
    /**
     * onStart
     */
    protected void onStartActionSheet(ViewActionSheet actionSheet)
    {
        
    }
    
    /**
     * onResume
     */
    protected void onResumeActionSheet(ViewActionSheet actionSheet)
    {
        
    }
    
    /**
     * onDestroy
     */
    protected void onDestroyActionSheet(ViewActionSheet actionSheet)
    {
        
    }
    
    /**
     * onStop
     */
    protected void onStopActionSheet(ViewActionSheet actionSheet)
    {
        
    }
    
    /**
     * onPause
     */
    protected void onPauseActionSheet(ViewActionSheet actionSheet)
    {
        
    }

    @Override
    protected void onDestroy()
    {
        // The dismiss is wrapped in try/catch so that a failing dismiss is only printed and the
        // hook and super.onDestroy below still run.
        try
        {
            mActionSheet.dismiss();
        }
        catch (Exception e)
        {
            System.out.println("myDialog取消，失败！");
        }
        if (mActionSheet != null)
        {
            // The destroy hook runs after the sheet is dismissed but before the framework teardown
            // in super.onDestroy.
            onDestroyActionSheet(mActionSheet);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The null check matches onCreate: if no sheet was built, no lifecycle hook is ever
        // called.
        if (mActionSheet != null)
        {
            onStartActionSheet(mActionSheet);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mActionSheet != null)
        {
            onStopActionSheet(mActionSheet);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mActionSheet != null)
        {
            onResumeActionSheet(mActionSheet);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mActionSheet != null)
        {
            onPauseActionSheet(mActionSheet);
        }
    }
}
