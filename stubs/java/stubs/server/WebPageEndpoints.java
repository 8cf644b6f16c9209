package stubs.server;

/**
 * The web pages that the app opens in its web views (home.example, recruit.example, resume.example, the pages of
 * app.example that no other endpoint answers; the links of the advertisements point there too): a plain HTML page
 * that says which page it is (the title the backend holds for the address, or the text of the advertisement that
 * links to it) and, when the request carries a PPU session, for which user.
 */
class WebPageEndpoints {

    private final Backend backend;

    WebPageEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        BackendServer.Endpoint page = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                String title = backend.webPages.get(r.host + r.path);
                for (Backend.Advertisement a : backend.advertisements) {
                    if (title == null && a.url.replaceFirst("^https?://", "").replaceFirst("\\?.*", "").equals(r.host + r.path)) {
                        title = a.textTip;
                    }
                }
                if (title == null) {
                    return BackendServer.Answer.notFound();
                }
                Long user = backend.userOf(r);
                Backend.Account account = user == null ? null : backend.accountOf(user);
                String who = account == null ? "" : "<p>用户：" + LaunchEndpoints.escape(account.userName) + "（" + user + "）</p>";
                return BackendServer.Answer.text("text/html", "<html><head><meta charset=\"utf-8\"><title>"
                        + LaunchEndpoints.escape(title) + "</title></head><body><h1>" + LaunchEndpoints.escape(title)
                        + "</h1>" + who + "</body></html>");
            }
        };
        for (String host : new String[] {"home.example", "recruit.example", "resume.example", "app.example"}) {
            server.on(host, "/**", page);
        }
    }
}
