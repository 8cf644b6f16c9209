package stubs.server;

/**
 * The feedback service (feedback.example): keeps each feedback that a user sends from the settings, with its text,
 * the phone given for a reply and the user of the request's session.
 */
class FeedbackEndpoints {

    private final Backend backend;

    FeedbackEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("feedback.example", "/leavewordsubmit/", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                String text = r.param("txtContent");
                if (text == null || text.trim().isEmpty()) {
                    return BackendServer.Answer.json("{\"code\":1,\"msg\":\"内容不能为空\"}");
                }
                backend.feedbacks.add(new Backend.Feedback(text, r.param("txtPhone"), backend.userOf(r)));
                return BackendServer.Answer.json("{\"code\":0,\"msg\":\"提交成功\"}");
            }
        });
    }
}
