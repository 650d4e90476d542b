/*
 * Stand-in for the job-portal server that the app talks to through ApiService, which can't be had
 * here. A small HTTP server on 127.0.0.1 (the JDK's own) that keeps accounts in memory and answers
 * job searches from jobs.json beside this file, with replies in the shape of JobsResponse.
 */
package jobportal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class JobPortalServer {
    private static final String[] ADVANCED_FILTERS = {"city", "salary", "jobType", "experience", "careerLevel", "functionalArea", "gender"};

    private final HttpServer server;
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final JsonArray jobs;

    /** Starts the server on the given port of 127.0.0.1; 0 takes a free one. */
    public JobPortalServer(int port) throws IOException {
        jobs = new Gson().fromJson(new InputStreamReader(JobPortalServer.class.getResourceAsStream("jobs.json"),
                StandardCharsets.UTF_8), JsonArray.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/signup.php", exchange -> reply(exchange, signUp(form(exchange))));
        server.createContext("/login.php", exchange -> reply(exchange, login(form(exchange))));
        server.createContext("/forgotPassword.php", exchange -> reply(exchange, forgotPassword(form(exchange))));
        server.createContext("/getJobs.php", exchange -> reply(exchange, getJobs(parse(exchange.getRequestURI().getRawQuery()))));
        server.start();
    }

    /** The base URL to hand to ApiClient through the jobportal.baseUrl system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return fields;
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        return parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject status(String success) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        return body;
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private synchronized JsonObject signUp(Map<String, String> form) {
        String email = key(form.get("email"));
        if (email.isEmpty() || accounts.containsKey(email)) return status("0");
        JsonObject account = new JsonObject();
        account.addProperty("id", String.valueOf(accounts.size() + 1));
        account.addProperty("firstName", form.get("firstName"));
        account.addProperty("email", form.get("email").trim());
        account.addProperty("status", "1");
        account.addProperty("state", form.get("appCountry"));
        account.addProperty("password", form.get("password"));
        accounts.put(email, account);
        return status("1");
    }

    private synchronized JsonObject login(Map<String, String> form) {
        JsonObject account = accounts.get(key(form.get("email")));
        if (account == null || !account.get("password").getAsString().equals(form.get("password"))) return status("0");
        JsonObject user = account.deepCopy();
        user.remove("password");
        JsonArray login = new JsonArray();
        login.add(user);
        JsonObject body = status("1");
        body.add("login", login);
        return body;
    }

    private synchronized JsonObject forgotPassword(Map<String, String> form) {
        return status(accounts.containsKey(key(form.get("email"))) ? "1" : "0");
    }

    private static String field(JsonObject job, String name) {
        JsonElement value = job.get(name);
        return value == null ? "" : value.getAsString();
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !value.equals("Select City");
    }

    private static boolean keywordMatches(JsonObject job, String keyword) {
        String wanted = keyword.toLowerCase(Locale.ROOT);
        return field(job, "jobTitle").toLowerCase(Locale.ROOT).contains(wanted)
                || field(job, "companyName").toLowerCase(Locale.ROOT).contains(wanted);
    }

    private static boolean matches(JsonObject job, Map<String, String> query) {
        if (!field(job, "state").equals(query.get("state"))) return false;
        String type = query.getOrDefault("type", "");
        String keyword = query.get("keyword");
        switch (type) {
            case "keyword":
                return given(keyword) && keywordMatches(job, keyword)
                        && (!given(query.get("city")) || field(job, "jobCity").equals(query.get("city")));
            case "city":
                return field(job, "jobCity").equals(query.get("city"));
            case "company":
                return field(job, "companyName").equals(keyword);
            case "functionalArea":
                return field(job, "functionalArea").equals(query.get("functionalArea"));
            case "advanced":
                if (given(keyword) && !keywordMatches(job, keyword)) return false;
                for (String filter : ADVANCED_FILTERS) {
                    String wanted = query.get(filter);
                    if (given(wanted) && !wanted.equals(field(job, filter.equals("city") ? "jobCity" : filter))) return false;
                }
                return true;
            default:
                return false;
        }
    }

    private JsonObject getJobs(Map<String, String> query) {
        JsonArray found = new JsonArray();
        for (JsonElement job : jobs) {
            if (matches(job.getAsJsonObject(), query)) found.add(job);
        }
        JsonObject body = status("1");
        // 101 tells the app that nothing matched.
        body.addProperty("totalJobs", found.size() == 0 ? 101 : found.size());
        body.add("jobsList", found);
        return body;
    }
}
