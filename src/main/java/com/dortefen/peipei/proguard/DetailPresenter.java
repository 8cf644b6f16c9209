/*
 * Each request builds its parameters and sends them through the base proxy's get or post, passing
 * a failure tag and an Answer that parses the reply. Every Answer ends in respond, which picks the
 * success or failure tag from respCode and wraps the parsed object in a ProxyEntity for the
 * handler given at construction. The detail reply is reshaped into a new JSON object whose keys
 * match FriendCircleDetailData and is then read with Gson; comments in both the detail and comment
 * replies share one reshaping in comment. release destroys the proxy.
 */
package com.dortefen.peipei.proguard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.dortefen.peipei.common.model.vo.FriendCircleCommentData;
import com.dortefen.peipei.common.model.vo.FriendCircleDetailData;
import com.dortefen.peipei.common.proxy.BaseProxy;
import com.dortefen.peipei.common.proxy.ProxyEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 朋友圈动态详情的业务层：详情（连同媒体、评论）、评论或回复、点赞、删除。详情用 DynamicDetailProxy 的接口
 * （getdyndetail），点赞和删除用 FriendDynamicProxy、MyDynamicProxy 的接口（addlike、del），评论按同一组接口的
 * 命名为 /peipei/dynamic/addcomment。
 */
public class DetailPresenter extends BaseProxy {

    private static final String DETAIL_URL = "http://web.app-server.example/peipei/dynamic/getdyndetail";
    private static final String COMMENT_URL = "http://web.service.example/peipei/dynamic/addcomment";
    private static final String LIKE_URL = "http://web.service.example/peipei/dynamic/addlike";
    private static final String DELETE_URL = "http://web.service.example/peipei/dynamic/del";

    public DetailPresenter(Handler handler, Context context) {
        super(handler, context);
    }

    public void loadDetail(String dynamicId) {
        RequestParams params = new RequestParams();
        params.put("dynid", dynamicId);
        get(DETAIL_URL, params, "GET_FRIEND_CIRCLE_DETAIL_FAIL", new Answer() {
            @Override
            public ProxyEntity read(JSONObject json) throws Exception {
                // getJSONObject throws when respData, dynamicinfo or userinfo is absent, and so
                // does getLong on dynid; the other fields fall back to 0 or empty strings.
                JSONObject data = json.getJSONObject("respData");
                JSONObject info = data.getJSONObject("dynamicinfo");
                JSONObject user = data.getJSONObject("userinfo");
                JSONObject detail = new JSONObject().put("dynamicId", info.getLong("dynid")).put("uid", user.optLong("userid"))
                        .put("userName", user.optString("username")).put("userImgUrl", user.optString("usericon"))
                        .put("text", info.optString("text")).put("firstDynamicUrl", info.optString("imageurl"))
                        .put("isLike", info.optString("islike")).put("praiseNum", info.optInt("count"))
                        .put("commentNum", info.optInt("commentcount"));
                JSONArray medias = info.optJSONArray("medias");
                JSONArray mediaList = new JSONArray();
                // The null check in the loop condition lets a reply with no medias array skip the
                // loop, and a media without type counts as type 1.
                for (int i = 0; medias != null && i < medias.length(); i++) {
                    JSONObject m = medias.getJSONObject(i);
                    mediaList.put(new JSONObject().put("type", m.optInt("type", 1)).put("photoPath", m.optString("photo"))
                            .put("videoPath", m.optString("video")));
                }
                // With no medias, the single imageurl becomes a one-item photo list, so
                // mediaList.get(0) below always has an element.
                if (mediaList.length() == 0) {
                    mediaList.put(new JSONObject().put("type", 1).put("photoPath", info.optString("imageurl")));
                }
                detail.put("mediaList", mediaList).put("mediaModel", mediaList.get(0));
                // A topic or district is added only when its id string is non-empty; otherwise its
                // key stays absent from the reshaped object.
                if (info.optString("topicid").length() > 0) {
                    detail.put("topic", new JSONObject().put("topicId", info.optLong("topicid")).put("topicName", info.optString("topicname")));
                }
                if (info.optString("districtid").length() > 0) {
                    detail.put("district", new JSONObject().put("districtId", info.optLong("districtid"))
                            .put("districtName", info.optString("districtname")));
                }
                JSONArray comments = info.optJSONArray("comments");
                JSONArray list = new JSONArray();
                for (int i = 0; comments != null && i < comments.length(); i++) {
                    list.put(comment(comments.getJSONObject(i)));
                }
                detail.put("comments", list);
                // Gson maps the reshaped keys onto FriendCircleDetailData fields.
                return respond(json, "GET_FRIEND_CIRCLE_DETAIL_SUCCESS", "GET_FRIEND_CIRCLE_DETAIL_FAIL", new Gson().fromJson(detail.toString(), FriendCircleDetailData.class));
            }
        });
    }

    /** 评论动态（回复评论时 targetUid 为被回复者） */
    public void makeComment(String dynamicId, String targetUid, String text, String ownerUid) {
        RequestParams params = new RequestParams();
        params.put("dynid", dynamicId);
        params.put("uidB", targetUid);
        params.put("text", text);
        post(COMMENT_URL, params, "MAKE_COMMENT_FAIL", new Answer() {
            @Override
            public ProxyEntity read(JSONObject json) throws Exception {
                // The new comment's respData goes through the same key mapping as detail comments,
                // so it parses into the same FriendCircleCommentData shape.
                return respond(json, "MAKE_COMMENT_SUCCESS", "MAKE_COMMENT_FAIL",
                        new Gson().fromJson(comment(json.getJSONObject("respData")).toString(), FriendCircleCommentData.class));
            }
        });
    }

    public void addLike(final String dynamicId, String uid) {
        RequestParams params = new RequestParams();
        params.put("dynid", dynamicId);
        params.put("uidB", uid);
        post(LIKE_URL, params, "FRIEND_CIRCLE_LIKE_ADD_FAIL", new Answer() {
            @Override
            public ProxyEntity read(JSONObject json) {
                // The reply body is not read beyond respCode; the success entity carries only the
                // id that was sent, so the handler knows which dynamic was liked.
                Bundle liked = new Bundle();
                liked.putString("dynamicId", dynamicId);
                return respond(json, "FRIEND_CIRCLE_LIKE_ADD_SUCCESS", "FRIEND_CIRCLE_LIKE_ADD_FAIL", liked);
            }
        });
    }

    public void deleteDynamic(String dynamicId) {
        RequestParams params = new RequestParams();
        params.put("dynid", dynamicId);
        get(DELETE_URL, params, "DELETE_FRIEND_CIRCLE_FAIL", new Answer() {
            @Override
            public ProxyEntity read(JSONObject json) {
                // Deletion carries no data, only the tag.
                return respond(json, "DELETE_FRIEND_CIRCLE_SUCCESS", "DELETE_FRIEND_CIRCLE_FAIL", null);
            }
        });
    }

    public void release() {
        destroy();
    }

    /**
     * Missing fields become 0 or empty strings, so an absent replyname gives an empty
     * replyUserName, which CommentAdapter treats as not a reply.
     */
    private static JSONObject comment(JSONObject c) throws Exception {
        return new JSONObject().put("uid", c.optLong("uid")).put("userName", c.optString("username"))
                .put("userImgUrl", c.optString("icon")).put("content", c.optString("text"))
                .put("replyUserName", c.optString("replyname")).put("time", c.optLong("time"));
    }

    /** respCode 0 is the success with its data, anything else the failure of that request */
    private static ProxyEntity respond(JSONObject json, String ok, String fail, Object data) {
        // A reply without respCode defaults to -1 and counts as a failure; the failure entity
        // carries no data.
        return json.optInt("respCode", -1) == 0 ? new ProxyEntity(ok, data) : new ProxyEntity(fail);
    }
}
