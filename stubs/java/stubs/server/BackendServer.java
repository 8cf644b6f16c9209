package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend servers, which cannot be had here. One server on the JDK's com.sun.net.httpserver
 * answers every host that the code names (stubs/hosts maps them to 127.0.0.1): plain HTTP on port 80 and HTTPS on
 * port 443 with the self-signed certificate in stubs/backend.p12. Its data is held in memory by {@link Backend}; each
 * endpoint computes its answer from that data and from what it is sent.
 */
public class BackendServer {

    /** One endpoint: answers a request. */
    public interface Endpoint {
        Answer answer(Request request) throws Exception;
    }

    /** What came in: host, path, method, query and form parameters, cookies. */
    public static class Request {
        public String host;
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> cookies = new LinkedHashMap<String, String>();
        /** Request headers by lower-case name. */
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body;
        /** Whether it came in over TLS (the https listener). */
        public boolean secure;

        public String param(String name) {
            return params.get(name);
        }
    }

    /** What goes back. */
    public static class Answer {
        public int status = 200;
        public String contentType;
        public byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public static Answer text(String contentType, String text) {
            Answer a = new Answer();
            a.contentType = contentType + "; charset=utf-8";
            try {
                a.body = text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return a;
        }

        public static Answer json(String json) {
            return text("application/json", json);
        }

        public static Answer xml(String xml) {
            return text("text/xml", xml);
        }

        public static Answer bytes(String contentType, byte[] data) {
            Answer a = new Answer();
            a.contentType = contentType;
            a.body = data;
            return a;
        }

        /** 403 for what a server takes over TLS only. */
        public static Answer tlsOnly() {
            Answer a = text("text/plain", "https only");
            a.status = 403;
            return a;
        }

        public static Answer notFound() {
            Answer a = text("text/plain", "not found");
            a.status = 404;
            return a;
        }
    }

    private static BackendServer running;

    private final Backend backend;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    private HttpServer http;
    private HttpsServer https;

    public BackendServer(Backend backend) {
        this.backend = backend;
        new LaunchEndpoints(backend).register(this);
        new PassportEndpoints(backend).register(this);
        new ClientLogEndpoints(backend).register(this);
        new PayEndpoints(backend).register(this);
        new PictureEndpoints(backend).register(this);
        new RegisterEndpoints(backend).register(this);
        new PasswordEndpoints(backend).register(this);
        new MediaUploadEndpoints(backend).register(this);
        new DynamicCommentEndpoints(backend).register(this);
        new GiftEndpoints(backend).register(this);
        new ThirdLoginEndpoints(backend).register(this);
        new ProfileEndpoints(backend).register(this);
        new MatchEndpoints(backend).register(this);
        new DynamicEndpoints(backend).register(this);
        new BossCircleEndpoints(backend).register(this);
        new ReportEndpoints(backend).register(this);
        new FeedbackEndpoints(backend).register(this);
        new JobEndpoints(backend).register(this);
        new RoseEndpoints(backend).register(this);
        new ChatEndpoints(backend).register(this);
        new WebPageEndpoints(backend).register(this);
        new TraceEndpoints(backend).register(this);
        new PhoneVerifyEndpoints(backend).register(this);
        new VillageEndpoints(backend).register(this);
    }

    /** Starts a server with fresh data, stopping the one started before, and returns it. */
    public static synchronized BackendServer start() throws Exception {
        stopRunning();
        BackendServer server = new BackendServer(new Backend());
        server.listen(Integer.getInteger("stubs.http.port", 80), Integer.getInteger("stubs.https.port", 443));
        running = server;
        return server;
    }

    public static synchronized void stopRunning() {
        if (running != null) {
            running.stop();
            running = null;
        }
    }

    public Backend backend() {
        return backend;
    }

    /**
     * Registers an endpoint for a host ("*" for any host) and a path (ending in "/*" for the files of a folder, in
     * "/**" for everything below a folder).
     */
    public void on(String host, String path, Endpoint endpoint) {
        endpoints.put(host + path, endpoint);
    }

    public void listen(int httpPort, int httpsPort) throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore", "stubs/backend.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            store.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = read(exchange);
            Endpoint endpoint = endpoints.get(request.host + request.path);
            if (endpoint == null) {
                endpoint = endpoints.get("*" + request.path);
            }
            if (endpoint == null) {
                // an endpoint for every file of a folder: "<host>/folder/*"
                endpoint = endpoints.get(request.host + request.path.substring(0, request.path.lastIndexOf('/') + 1) + "*");
            }
            for (String folder = request.path; endpoint == null && folder.lastIndexOf('/') >= 0; ) {
                // an endpoint for a folder and everything below it: "<host>/folder/**" (the host's root: "<host>/**")
                folder = folder.substring(0, folder.lastIndexOf('/'));
                endpoint = endpoints.get(request.host + folder + "/**");
            }
            answer = endpoint == null ? Answer.notFound() : endpoint.answer(request);
        } catch (Exception e) {
            answer = Answer.text("text/plain", String.valueOf(e));
            answer.status = 500;
        }
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        if (answer.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        }
        byte[] body = answer.body == null ? new byte[0] : answer.body;
        exchange.sendResponseHeaders(answer.status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        r.method = exchange.getRequestMethod();
        r.secure = exchange instanceof HttpsExchange;
        r.path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        r.body = buffer.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, "UTF-8"), r.params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    r.cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // as a servlet's getParameter: the first value of a parameter sent twice
            if (!into.containsKey(URLDecoder.decode(name, "UTF-8"))) {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }
}
