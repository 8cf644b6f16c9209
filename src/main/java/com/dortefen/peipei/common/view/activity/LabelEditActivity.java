/*
 * Lets the user pick personal labels from grouped lists and saves them when leaving. onCreate
 * shows the count already stored on the current user, then LabelListProxy loads the label groups
 * into LabelAdapter, which tracks the selection. Both the hardware back key and the head bar back
 * button build a JSON array from the adapter's selected labels and send it through
 * PersonalInfoProxy. The page closes only when the save response arrives: success sets result
 * 10000 before finishing, and failure finishes without a result.
 */
package com.dortefen.peipei.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;
import com.dortefen.peipei.R;
import com.dortefen.peipei.common.model.bean.user.User;
import com.dortefen.peipei.common.model.bean.user.UserInfo;
import com.dortefen.peipei.common.model.vo.FirstLevelLabel;
import com.dortefen.peipei.common.model.vo.PersonalLabel;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.peipei.common.proxy.PersonalInfoProxy;
import com.dortefen.peipei.common.utils.log.Logger;
import com.dortefen.peipei.proguard.LabelListProxy;
import com.dortefen.peipei.proguard.DefaultLabelSelectListener;
import com.dortefen.peipei.proguard.LabelAdapter;
import com.dortefen.peipei.proguard.LabelSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC：标签编辑页面
 */
public class LabelEditActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {
    /** 标题栏 */
    private IMHeadBar headBar;
    /**
     * Pull-to-refresh is switched off in initViews, so this acts as a plain list.
     */
    private PullToRefreshListView labelList;
    /** 当前选中的标签数量 */
    private TextView selectedCountText;

    /** 保存标签的 proxy*/
    private PersonalInfoProxy saveLabelsProxy;

    /** 标签列表 adapter */
    private LabelAdapter labelAdapter;

    /** 标签列表数据代理类 */
    private LabelListProxy labelListProxy;

    /** 标签分组数据 */
    private ArrayList<FirstLevelLabel> labelGroups;

    /** 标签选择监听 */
    private LabelSelectListener labelSelectListener = new DefaultLabelSelectListener(this);

    /**
     * Static accessor that exposes the private count view to code outside this class.
     */
    public static TextView getSelectedCountText(LabelEditActivity activity) {
        return activity.selectedCountText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_label);

        labelListProxy = new LabelListProxy(getProxyCallbackHandler(), this);
        saveLabelsProxy = new PersonalInfoProxy(getProxyCallbackHandler(), this);

        initViews();
        refreshSelectedCount();
        labelListProxy.loadLabelList();
    }

    /** 刷新已选标签的数量 */
    private void refreshSelectedCount(){
        UserInfo userInfo = User.getInstance().getUserInfo();
        // Shows zero first so the text is set even without user info or labels; 10 is passed as
        // the second format argument. For example, 3 stored labels give the arguments (3, 10).
        selectedCountText.setText(getResources().getString(R.string.label_selected_count, 0, 10));
        if (userInfo != null) {
            ArrayList<PersonalLabel> labels = userInfo.labels;
            if (labels != null){
                selectedCountText.setText(getResources().getString(R.string.label_selected_count, labels.size(), 10));
            }
        }
    }

    /**
     * 初始化页面控件
     */
    private void initViews(){
        headBar = (IMHeadBar) findViewById(R.id.label_headBar);
        headBar.setOnBackClickListener(this);

        selectedCountText = (TextView) findViewById(R.id.current_checked_label);

        labelList = (PullToRefreshListView) findViewById(R.id.label_list);
        IMListView listView = labelList.getRefreshableView();
        listView.setSelector(R.drawable.list_no_background);
        labelList.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter starts with an empty list and receives the real groups in onResponse.
        labelGroups = new ArrayList<FirstLevelLabel>();
        labelAdapter = new LabelAdapter(this, labelGroups);
        labelAdapter.setLabelSelectListener(labelSelectListener);
        labelList.setAdapter(labelAdapter);
    }

    @Override
    protected void onResponse(ProxyEntity proxyEntity) {
        String action = proxyEntity.getAction();
        Object object = proxyEntity.getData();
        if("GET_LABEL_LIST_SUCCESS".equals(action)){
            if (object instanceof ArrayList){
                // The loaded list replaces labelGroups, so later failures can tell that data was
                // already shown.
                labelGroups = (ArrayList<FirstLevelLabel>) object;
                labelAdapter.setLabelGroups(labelGroups);
                labelAdapter.notifyDataSetChanged();
            }
        } else if("GET_LABEL_LIST_FAIL".equals(action)){
            // A load failure is shown only when no groups have been loaded yet.
            if(labelGroups==null||labelGroups.size()<=0){
                Crouton.fromText(this, "获取标签列表失败，请稍候重试!", Style.ERROR).display();
            }
        } else if("SET_PERSONAL_INFO_SUCCESS".equals(action)){
            // Both save outcomes close the page; only success reports a result code to the caller.
            setResult(10000);
            finish();
        } else if("SET_PERSONAL_INFO_FAIL".equals(action)){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both proxies are released here, whichever save or load outcome came first.
        if(saveLabelsProxy!=null){
            saveLabelsProxy.release();
        }
        if(labelListProxy!=null){
            labelListProxy.destroy();
        }
    }

    /** 保存标签并返回 */
    private void saveAndReturn(){
        Logger.onEvent("pp_set_personal_label_return_button");
        // The page stays open until the save response reaches onResponse.
        saveLabelsProxy.saveLabels(buildLabelJson());
    }

    /**
     * 构建标签的json
     * @return 如下：[{"id":3,"name":"标签3"},{"id":6,"name":"标签6"}]
     */
    private JSONArray buildLabelJson(){
        JSONArray lableArray = new JSONArray();
        // 标签都直接从 Hash表中读就好了
        if(labelAdapter!=null){
            HashMap<?, PersonalLabel> lableMap = labelAdapter.getSelectedLabels();
            if(lableMap!=null&&lableMap.size()>0){
                try {
                    // Labels are taken from the adapter's map values, so their order follows the
                    // map's iteration, not the order they were picked. With nothing selected, an
                    // empty array is sent.
                    ArrayList<PersonalLabel> labelList = new ArrayList<PersonalLabel>(lableMap.values());
                    for(PersonalLabel labelItem: labelList){
                        JSONObject labelObj = new JSONObject();
                        labelObj.put("id", labelItem.id);
                        labelObj.put("name", labelItem.name);
                        lableArray.put(labelObj);
                    }
                } catch (JSONException e) {
                    // A JSONException ends the loop; the array keeps the objects added before the
                    // failure and is still returned.
                    e.printStackTrace();
                }
            }
        }
        return lableArray;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the page directly; closing waits for the
        // save response.
        saveAndReturn();
    }

    @Override
    public void onBackClick(View v) {
        saveAndReturn();
    }

}
