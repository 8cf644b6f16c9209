package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * The client action log's server (library com.alnolin): /v1/coke takes the normal log, /v1/blood the open-client log,
 * each as a zip of text files with one JSON entry a line. The entries are kept in the backend in the order received.
 */
class ClientLogEndpoints {

    private final Backend backend;

    ClientLogEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("api.clientlog.example", "/v1/coke", receiver(backend.clientLogs));
        server.on("api.clientlog.example", "/v1/blood", receiver(backend.openClientLogs));
    }

    private static BackendServer.Endpoint receiver(final List<String> into) {
        return new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(r.body));
                while (zip.getNextEntry() != null) {
                    addLines(zip, into);
                }
                return BackendServer.Answer.json("{\"respCode\":\"0\"}");
            }
        };
    }

    /** Adds the lines of a UTF-8 text that are not blank. */
    static void addLines(InputStream in, List<String> into) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            text.write(chunk, 0, n);
        }
        for (String line : text.toString("UTF-8").split("\n")) {
            if (!line.trim().isEmpty()) {
                into.add(line);
            }
        }
    }
}
