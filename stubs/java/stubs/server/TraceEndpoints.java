package stubs.server;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * The trace log servers: /logreport/batup takes a gzip of the trace log file (trace.example for the app's trace,
 * logs.sampleapp.example for the trace logger's) and keeps its lines; the answer gives the interval (seconds) until the
 * next upload.
 */
class TraceEndpoints {

    private final Backend backend;

    TraceEndpoints(Backend backend) {
        this.backend = backend;
    }

    void register(BackendServer server) {
        server.on("trace.example", "/logreport/batup", receiver(backend.traceLines));
        server.on("logs.sampleapp.example", "/logreport/batup", receiver(backend.traceLoggerLines));
    }

    private BackendServer.Endpoint receiver(final List<String> into) {
        return new BackendServer.Endpoint() {
            @Override
            public BackendServer.Answer answer(BackendServer.Request r) throws Exception {
                ClientLogEndpoints.addLines(new GZIPInputStream(new ByteArrayInputStream(r.body)), into);
                return BackendServer.Answer.json("{\"intertime\":\"" + backend.traceIntervalSeconds + "\"}");
            }
        };
    }
}
