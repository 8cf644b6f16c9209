/*
 * Loads the pickable labels from the label list endpoint. It turns the respData array into
 * FirstLevelLabel groups, each with its PersonalLabel children, in the order of the response
 * arrays. The parsed list goes back through BaseProxy as GET_LABEL_LIST_SUCCESS, and BaseProxy.get
 * is given GET_LABEL_LIST_FAIL as its failure action.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.os.Handler;

import com.dortefen.peipei.common.model.vo.FirstLevelLabel;
import com.dortefen.peipei.common.model.vo.PersonalLabel;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The labels a user may pick, in groups, those picked before checked (web.service.example peipei/user/labellist,
 * beside the profile's peipei/user/get and user/add): GET_LABEL_LIST_SUCCESS with the FirstLevelLabel list, or
 * GET_LABEL_LIST_FAIL.
 */
public class LabelListProxy extends BaseProxy {

    private static final String LABEL_LIST_URL = "http://web.service.example/peipei/user/labellist";

    public LabelListProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
    }

    /**
     * Only the parameters from userParams are sent.
     */
    public void loadLabelList() {
        get(LABEL_LIST_URL, userParams(), "GET_LABEL_LIST_FAIL", new Answer() {
            public ProxyEntity read(JSONObject json) throws Exception {
                // getJSONArray and getString throw when a key is missing. A group without name or
                // labels, or a label without id or name, therefore aborts the whole parse through
                // the throws clause of read.
                JSONArray groups = json.getJSONArray("respData");
                ArrayList<FirstLevelLabel> list = new ArrayList<FirstLevelLabel>();
                for (int i = 0; i < groups.length(); i++) {
                    FirstLevelLabel group = new FirstLevelLabel();
                    group.name = groups.getJSONObject(i).getString("name");
                    group.secondLevelLabels = new ArrayList<PersonalLabel>();
                    JSONArray labels = groups.getJSONObject(i).getJSONArray("labels");
                    for (int j = 0; j < labels.length(); j++) {
                        PersonalLabel label = new PersonalLabel();
                        label.id = labels.getJSONObject(j).getString("id");
                        label.name = labels.getJSONObject(j).getString("name");
                        // optBoolean makes checked optional: a missing value means not checked.
                        label.isChecked = labels.getJSONObject(j).optBoolean("checked");
                        group.secondLevelLabels.add(label);
                    }
                    list.add(group);
                }
                return new ProxyEntity("GET_LABEL_LIST_SUCCESS", list);
            }
        });
    }
}
