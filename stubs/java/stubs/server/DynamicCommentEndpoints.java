package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Comments on dynamics (the friend-circle detail's DetailPresenter and DynamicReplyPresenter, paths named after their
 * sibling dynamic endpoints): a comment or a reply to a commenter (uidB, the author for a plain comment) is stored on
 * the dynamic; the replies to the requesting user are the others' comments on the user's dynamics and the replies to
 * the user's comments, newest first.
 */
class DynamicCommentEndpoints {

    private static final String SERVICE = "web.service.example";

    private final Backend backend;
    private final DynamicEndpoints users;

    DynamicCommentEndpoints(Backend backend) {
        this.backend = backend;
        this.users = new DynamicEndpoints(backend);
    }

    void register(BackendServer server) {
        server.on(SERVICE, "/peipei/dynamic/addcomment", new BackendServer.Endpoint() {
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                Backend.Dynamic d = users.dynamic(r);
                String text = DynamicEndpoints.value(r, "text").trim();
                JSONObject answer;
                if (me == null || d == null || text.isEmpty()) {
                    answer = DynamicEndpoints.refused(me == null ? "请先登录" : "评论失败");
                } else {
                    long to = DynamicEndpoints.value(r, "uidB").matches("\\d+") ? Long.parseLong(r.param("uidB")) : d.uid;
                    Backend.Comment c = new Backend.Comment(me, to == d.uid ? 0 : to, text, System.currentTimeMillis());
                    d.comments.add(c);
                    answer = DynamicEndpoints.ok(comment(users, c));
                }
                return BackendServer.Answer.json(answer.toString());
            }
        });
        server.on(SERVICE, "/peipei/dynamic/getreplylist", new BackendServer.Endpoint() {
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                Long me = backend.userOf(r);
                if (me == null) {
                    return BackendServer.Answer.json(DynamicEndpoints.refused("请先登录").toString());
                }
                List<JSONObject> replies = new ArrayList<JSONObject>();
                List<Long> times = new ArrayList<Long>();
                for (Backend.Dynamic d : backend.dynamicList()) {
                    for (Backend.Comment c : d.comments) {
                        if (c.uid != me && (c.replyUid == me || c.replyUid == 0 && d.uid == me)) {
                            int at = 0;
                            while (at < times.size() && times.get(at) >= c.time) {
                                at++;
                            }
                            times.add(at, c.time);
                            replies.add(at, comment(users, c).put("dynid", d.id).put("imageurl", d.picture));
                        }
                    }
                }
                return BackendServer.Answer.json(DynamicEndpoints.ok(new JSONArray(replies)).toString());
            }
        });
    }

    /** A dynamic's comments, newest first. */
    static JSONArray comments(DynamicEndpoints users, Backend.Dynamic d) throws Exception {
        List<Backend.Comment> list = new ArrayList<Backend.Comment>(d.comments);
        Collections.reverse(list);
        JSONArray comments = new JSONArray();
        for (Backend.Comment c : list) {
            comments.put(comment(users, c));
        }
        return comments;
    }

    private static JSONObject comment(DynamicEndpoints users, Backend.Comment c) throws Exception {
        return new JSONObject().put("uid", c.uid).put("username", users.name(c.uid)).put("icon", users.head(c.uid))
                .put("text", c.text).put("replyname", c.replyUid == 0 ? "" : users.name(c.replyUid)).put("time", c.time);
    }
}
