package stubs.server;

/**
 * The picture upload (pic.example/upload) and the picture hosts pic1..pic8.imgcdn.example of the backend stand-in.
 * An upload's body is the picture's raw bytes; it is stored in the folder that its Pic-Path header names under a new
 * name, and the bare name is the answer. The hosts serve what was stored, under /p1/, /userauth/pp/ and /bidding/,
 * in any of the size folders big, small and tiny (all the same bytes).
 */
class PictureEndpoints {

    private static final String[] FOLDERS = {"/p1/", "/userauth/pp/", "/bidding/"};
    private static final String[] SIZES = {"", "big/", "small/", "tiny/"};

    private final Backend backend;

    PictureEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("pic.example", "/upload", new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                String folder = r.headers.get("pic-path");
                if (folder == null || r.body.length == 0) {
                    BackendServer.Answer refused = BackendServer.Answer.text("text/plain", "no picture");
                    refused.status = 400;
                    return refused;
                }
                String path = backend.storePicture(folder, r.body);
                return BackendServer.Answer.text("text/plain", path.substring(path.lastIndexOf('/') + 1));
            }
        });
        BackendServer.Endpoint serve = new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) {
                byte[] data = backend.picture(r.path);
                return data == null ? BackendServer.Answer.notFound() : BackendServer.Answer.bytes("image/jpeg", data);
            }
        };
        for (int host = 1; host <= 8; host++) {
            for (String folder : FOLDERS) {
                for (String size : SIZES) {
                    server.on("pic" + host + ".imgcdn.example", folder + size + "*", serve);
                }
            }
        }
    }
}
