// Stand-in for the tracking server: listens on 127.0.0.1:80 and :443 (the test JVM's hosts file points the
// app's fixed hosts here) and answers the pre-login proxy, the tenant servlet, the fuel REST service and the
// store page from the data file.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    static final String PRE_LOGIN = "/MobileProxy/ivmobile";
    static final String TENANT = "/IVMS/IVMSServlet";
    static final String FUEL_AUTH = "/IVMS_Beta/rest/services/auth";
    static final String FUEL_DATA = "/IVMS_Beta/rest/services/getData";
    static final String STORE = "/store/apps/details";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static Data data;
    private static final Map<String, Workflow> preLogin = new HashMap<>();
    private static final Map<String, Workflow> tenant = new HashMap<>();
    private static final Map<String, Workflow> fuel = new HashMap<>();
    /** Fuel login tokens issued by auth, with the user each belongs to. */
    private static final Map<String, String> tokens = new HashMap<>();

    /**
     * Starts the server once per JVM; later calls return at once. Each Robolectric sandbox loads its own copy
     * of this class: the first copy to start keeps serving, and data() is null in the others.
     */
    public static synchronized void start() {
        if (data != null || System.getProperty("standin.started") != null) {
            return;
        }
        try {
            data = Data.load(System.getProperty("standin.data", "stubs/server-data.json"));
            PreLoginWorkflows.register(preLogin);
            TrackingWorkflows.register(tenant);
            ChartReportWorkflows.register(tenant);
            FuelWorkflows.register(fuel);

            ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", new Router());
            http.setExecutor(pool);

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", new Router());
            https.setExecutor(pool);

            http.start();
            https.start();
            System.setProperty("standin.started", "true");
        } catch (Exception e) {
            data = null;
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The server's data, for tests that look at or arrange it (hold its lock while doing so). */
    public static Data data() {
        return data;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static class Router implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            int code = 200;
            String type = "application/json; charset=utf-8";
            String answer;
            try {
                String body = readBody(exchange);
                if (path.equals(PRE_LOGIN)) {
                    answer = workflow(preLogin, body);
                } else if (path.equals(TENANT)) {
                    answer = workflow(tenant, body);
                } else if (path.equals(FUEL_AUTH)) {
                    answer = fuelAuth(body);
                } else if (path.equals(FUEL_DATA)) {
                    answer = fuelData(body, exchange.getRequestHeaders().getFirst("loginToken"));
                } else if (path.equals(STORE)) {
                    type = "text/html; charset=utf-8";
                    answer = storePage(exchange.getRequestURI().getQuery());
                } else {
                    // nothing lives here: an empty page
                    answer = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                JsonObject error = new JsonObject();
                error.addProperty("strStatusMsg", "server error: " + e);
                answer = error.toString();
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** "workFlowName=<name>&workFlowParams=<json>": the JSON is taken as it is (not URL-encoded). */
    static String workflow(Map<String, Workflow> workflows, String body) throws Exception {
        String marker = "&workFlowParams=";
        int split = body.indexOf(marker);
        String name = split < 0 ? body : body.substring(0, split);
        if (name.startsWith("workFlowName=")) {
            name = name.substring("workFlowName=".length());
        }
        JsonObject params = split < 0 ? new JsonObject() : parseObject(body.substring(split + marker.length()));
        Workflow workflow = workflows.get(name);
        if (workflow == null) {
            return unknown(name).toString();
        }
        synchronized (data) {
            return GSON.toJson(workflow.answer(params, data));
        }
    }

    static String fuelAuth(String body) {
        JsonObject request = parseObject(body);
        String username = Data.str(request, "username");
        String password = Data.str(request, "password");
        JsonObject answer = new JsonObject();
        synchronized (data) {
            JsonObject user = username == null ? null : data.user(username);
            if (user == null || !user.get("password").getAsString().equals(password)) {
                answer.addProperty("isError", true);
                answer.addProperty("strStatusMsg", "invalid username or password");
                return answer.toString();
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, user.get("userId").getAsString());
            JsonObject tokenData = new JsonObject();
            tokenData.addProperty("loginToken", token);
            answer.addProperty("isError", false);
            answer.add("data", tokenData);
        }
        return answer.toString();
    }

    /** {"workFlowName", "workFlowParams": {...}} with a token from auth; answers {"isError", "data"}. */
    static String fuelData(String body, String token) throws Exception {
        JsonObject request = parseObject(body);
        String name = Data.str(request, "workFlowName");
        JsonObject params = request.has("workFlowParams") ? request.getAsJsonObject("workFlowParams") : new JsonObject();
        JsonObject answer = new JsonObject();
        synchronized (data) {
            String userId = token == null ? null : tokens.get(token);
            if (userId == null) {
                answer.addProperty("isError", true);
                answer.addProperty("strStatusMsg", "login token missing or not valid");
                return answer.toString();
            }
            Workflow workflow = fuel.get(name);
            if (workflow == null) {
                answer = unknown(name);
                answer.addProperty("isError", true);
                return answer.toString();
            }
            params.addProperty("username", userId);
            answer.addProperty("isError", false);
            answer.add("data", GSON.toJsonTree(workflow.answer(params, data)));
        }
        return GSON.toJson(answer);
    }

    /** The store page: the sibling of the "Current Version" element holds the newest ANDROID release. */
    static String storePage(String query) {
        String id = "";
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("id=")) {
                    id = part.substring(3);
                }
            }
        }
        String version = null;
        synchronized (data) {
            for (JsonObject release : Data.objects(data.list("releases"))) {
                if ("ANDROID".equalsIgnoreCase(Data.str(release, "os"))) {
                    version = Data.str(release, "version");
                }
            }
        }
        StringBuilder page = new StringBuilder("<html><head><title>").append(id).append("</title></head><body>");
        page.append("<h1>").append(id).append("</h1>");
        if (version != null) {
            page.append("<div><div>Current Version</div><span>").append(version).append("</span></div>");
        }
        return page.append("</body></html>").toString();
    }

    static JsonObject unknown(String name) {
        JsonObject answer = new JsonObject();
        answer.addProperty("strStatusMsg", "unknown workflow " + name);
        return answer;
    }

    private static JsonObject parseObject(String text) {
        JsonElement e = text.trim().isEmpty() ? null : JsonParser.parseString(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
