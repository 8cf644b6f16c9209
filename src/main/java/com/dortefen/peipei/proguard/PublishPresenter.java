/*
 * Builds requests with BaseProxy's get and post. Each request has an Answer that turns the JSON
 * reply into a ProxyEntity action, and results go out through callback. Both list loaders share
 * loadList and differ only in URL and id parameter. Image publishing is a chain: uploadNext
 * uploads one path at a time and recurses from each upload callback until the queue is empty. It
 * then chooses between failure, a partial result and publishUploaded. Video publishing goes
 * straight to add with URLs that are already uploaded.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.config.Config;
import com.dortefen.peipei.common.model.vo.CircleData;
import com.dortefen.peipei.common.model.vo.DynamicPrePublishData;
import com.dortefen.peipei.common.model.vo.FriendCirclePublishVo;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;
import com.dortefen.peipei.common.utils.ImageUploader;
import com.dortefen.peipei.common.utils.StringUtils;
import com.dortefen.peipei.job.model.Topic;
import com.dortefen.peipei.job.proxy.AllDynamicListProxy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的发布与话题、商圈动态页的业务层：话题或商圈的最新动态（AllDynamicListProxy 的同一组接口 topic/dynmicnewlist、
 * dynamic/getnewlistbydistrict，每页 20 条）与话题详情（AllDynamicListProxy.getTopicDetail）；发布图片动态（图片逐张经
 * ImageUploader 上传，再同 MyDynamicProxy 发到 dynamic/add：pic 为首图，pics 为全部图片）或视频动态（video 与封面）。
 */
public class PublishPresenter extends BaseProxy {

    /**
     * Both list URLs get the same paging parameters from loadList.
     */
    private static final String TOPIC_LIST_URL = "http://web.appserver.example/peipei/topic/dynmicnewlist";
    private static final String DISTRICT_LIST_URL = "http://web.appserver.example/peipei/dynamic/getnewlistbydistrict";
    private static final String ADD_URL = "http://web.service.example/peipei/dynamic/add";

    public PublishPresenter(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * The topic id is sent as topicid, and page is passed through as pagenum.
     */
    public void loadTopicDynamicList(int page, String topicId) {
        RequestParams params = new RequestParams();
        params.put("topicid", topicId);
        loadList(TOPIC_LIST_URL, page, params);
    }

    public void loadDistrictDynamicList(int page, String districtId) {
        RequestParams params = new RequestParams();
        params.put("districtid", districtId);
        loadList(DISTRICT_LIST_URL, page, params);
    }

    /** 话题详情，结果为 AllDynamicListProxy 的 GET_TOPIC_DETAIL_* */
    public void loadTopicDetail(String topicId) {
        // Builds a new AllDynamicListProxy on this presenter's mHandler, so its results arrive as
        // that proxy's actions.
        new AllDynamicListProxy(mHandler).getTopicDetail(topicId);
    }

    /** 发布图片动态：图片都传上去才发布；有的没传上去报 SOME_PIC_UPLOAD_FAIL（带已传的），都没传上去报发布失败 */
    public void publish(final String text, final List<String> pictures, final String districtId, final String topicId) {
        // left is a copy, because remove(0) consumes it and the caller's list stays intact; total
        // keeps the original count for the partial check.
        uploadNext(new ArrayList<String>(pictures), pictures.size(), new ArrayList<String>(), text, districtId, topicId);
    }

    /**
     * Sequential upload: the next picture starts from the previous one's callback, and a failed
     * upload is skipped, not retried. All state travels in the arguments: left shrinks and
     * uploaded grows.
     */
    private void uploadNext(final List<String> left, final int total, final ArrayList<String> uploaded, final String text,
            final String districtId, final String topicId) {
        // Queue empty, so decide. With 3 pictures and 1 failed, 2 < 3 gives SOME_PIC_UPLOAD_FAIL
        // carrying the data for those 2. With 0 uploaded, including an empty input, the result is
        // PUBLISH_DYNAMIC_FAIL. All 3 publish at once.
        if (left.isEmpty()) {
            // Built before the checks so the partial case can carry it.
            DynamicPrePublishData data = new DynamicPrePublishData(text, uploaded, districtId, topicId);
            if (uploaded.isEmpty()) {
                callback(new ProxyEntity("PUBLISH_DYNAMIC_FAIL"));
            } else if (uploaded.size() < total) {
                callback(new ProxyEntity("SOME_PIC_UPLOAD_FAIL", data));
            } else {
                publishUploaded(data);
            }
            return;
        }
        // remove(0) takes the oldest path, so uploads follow the given order.
        ImageUploader.uploadImage(left.remove(0), new ImageUploader.ImageUploaderStateChangeHandler() {
            @Override
            public void OnStartUpload() {
            }

            @Override
            public void OnUploadComplete(String path) {
                uploaded.add(path.startsWith("http://") ? path : Config.DOWNLOAD_SERVER_URL() + path);
                uploadNext(left, total, uploaded, text, districtId, topicId);
            }

            @Override
            public void OnUploadError() {
                // A failure only moves on; the path is dropped and counts against total.
                uploadNext(left, total, uploaded, text, districtId, topicId);
            }
        });
    }

    /** 用已传上去的图片发布 */
    public void publishUploaded(DynamicPrePublishData data) {
        // At least one URL is required, since get(0) throws on an empty list; uploadNext calls
        // this only with one or more.
        ArrayList<String> pictures = data.getPictureUrls();
        RequestParams params = new RequestParams();
        params.put("pic", pictures.get(0));
        // All URLs go into pics, joined with ",", and the first URL also goes into pic.
        params.put("pics", StringUtils.join(pictures, ","));
        // The first URL is also passed on as firstImgUrl for the success result.
        add(params, data.getText(), data.getDistrictId(), data.getTopicId(), pictures.get(0));
    }

    /** 发布视频动态（视频和封面都已传上去；时长为毫秒） */
    public void publishVideo(String text, String videoUrl, String coverUrl, String topicId, int duration) {
        // The cover URL stands in for the first image in both pic and firstImgUrl.
        RequestParams params = new RequestParams();
        params.put("pic", coverUrl);
        params.put("video", videoUrl);
        params.put("duration", duration);
        // Videos carry no district, so districtid is sent as an empty string.
        add(params, text, "", topicId, coverUrl);
    }

    /**
     * The common tail of both publishes: it adds text, district and topic to the params and posts
     * them, with PUBLISH_DYNAMIC_FAIL as the failure action.
     */
    private void add(RequestParams params, String text, String districtId, String topicId, final String firstImgUrl) {
        params.put("text", text);
        params.put("districtid", districtId);
        params.put("topicid", topicId);
        post(ADD_URL, params, "PUBLISH_DYNAMIC_FAIL", new Answer() {
            @Override
            public ProxyEntity read(JSONObject json) throws Exception {
                // A missing respCode reads as -1 and so counts as failure.
                if (json.optInt("respCode", -1) != 0) {
                    return new ProxyEntity("PUBLISH_DYNAMIC_FAIL");
                }
                // getJSONObject throws if respData or topic is missing.
                JSONObject t = json.getJSONObject("respData").getJSONObject("topic");
                Topic topic = new Topic();
                topic.setmTopicId(t.optString("topicid"));
                topic.setmName(t.optString("topicname"));
                topic.setmTopicNum(t.optString("topicnum"));
                // The image URL and the topic are assembled as a JSON tree, and Gson maps it by
                // field name into FriendCirclePublishVo.
                Gson gson = new Gson();
                JsonObject vo = new JsonObject();
                vo.addProperty("firstImgUrl", firstImgUrl);
                vo.add("topic", gson.toJsonTree(topic));
                return new ProxyEntity("PUBLISH_DYNAMIC_SUCCESS", gson.fromJson(vo, FriendCirclePublishVo.class));
            }
        });
    }

    private void loadList(String url, int page, RequestParams params) {
        // pagenum is the caller's page, and pagesize is fixed at 20.
        params.put("pagenum", page);
        params.put("pagesize", 20);
        get(url, params, "GET_HOT_DYNAMIC_LIST_FIAL", new Answer() {
            @Override
            public ProxyEntity read(JSONObject json) throws Exception {
                // Here respCode is compared as the string "0", unlike the integer check in add.
                if (!"0".equals(json.optString("respCode"))) {
                    return new ProxyEntity("GET_HOT_DYNAMIC_LIST_FIAL");
                }
                JSONArray items = json.getJSONObject("respData").getJSONArray("dynamiclist");
                ArrayList<CircleData> list = new ArrayList<CircleData>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String icon = item.optString("usericon");
                    // Each item is renamed field by field into CircleData's names and then parsed
                    // by Gson. dynamicid is required, because getLong throws without it, while the
                    // other fields take defaults when missing, and type is always "1".
                    JSONObject circle = new JSONObject().put("dynamicId", item.getLong("dynamicid")).put("type", "1")
                            .put("uid", item.optLong("userid")).put("userName", item.optString("username"))
                            .put("userImgUrl", icon.contains(",") ? icon.substring(0, icon.indexOf(',')) : icon)
                            .put("isLike", item.optString("islike")).put("likeCount", item.optInt("likecount"))
                            .put("commentCount", item.optInt("commentcount")).put("pictureUrl", item.optString("dynamicurl"))
                            .put("text", item.optString("text"));
                    list.add(new Gson().fromJson(circle.toString(), CircleData.class));
                }
                return new ProxyEntity("GET_HOT_DYNAMIC_LIST_SUCCESS", list);
            }
        });
    }
}
