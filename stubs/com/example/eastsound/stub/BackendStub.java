// Backend stand-in (the app's real server is not served): a small HTTP server on 127.0.0.1 that
// answers every api/ path of ApiService from backend-data.json and keeps learned marks, reports,
// uploads, teacher examples and homework submits in memory. Membership is unpaid; only a test's own
// call to setMemberPaid changes that.
package com.example.eastsound.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Start: {@code new BackendStub(port)} (0 = any free port), then point ApiEngine at getUrl()
 * through the system property "eastsound.api.url". The data file is read from the repository
 * root (the working folder of the tests and of the start command).
 */
public class BackendStub {
    public static final String DATA_FILE = "stubs/com/example/eastsound/stub/backend-data.json";
    private static volatile boolean memberPaid;

    private final HttpServer server;
    private final JSONObject data;
    /** learned syllables and classifies, e.g. "syllable3", "classify1" */
    private final Set<String> learned = new HashSet<>();
    /** report_train_id -> the uploads and voice results joined to it */
    private final Map<String, JSONArray> reports = new HashMap<>();
    /** vocabulary_id -> last record_url uploaded for it */
    private final Map<String, String> records = new HashMap<>();
    /** vocabulary_id -> teacher example */
    private final Map<String, JSONObject> examples = new HashMap<>();
    /** work_task_id -> submits recorded against the task */
    private final Map<String, JSONArray> workSubmits = new HashMap<>();
    private int lastId;

    public BackendStub(int port) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL for ApiEngine, e.g. "http://127.0.0.1:8080/". */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests only: makes every row and pay answer say paid (true) or unpaid (false). */
    public static void setMemberPaid(boolean paid) {
        memberPaid = paid;
    }

    /** For tests: the uploads and voice results joined to a report. */
    public JSONArray getReport(String id) {
        return report(id);
    }

    /** For tests: the submits recorded against a homework task. */
    public JSONArray getWorkSubmits(String workTaskId) {
        return workSubmits.get(workTaskId);
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening at " + stub.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), p);
        try (InputStream in = exchange.getRequestBody()) {
            readParams(new String(readAll(in), StandardCharsets.UTF_8), p);
        }
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), p);
        } catch (RuntimeException e) {
            // an unknown id or a missing parameter: the app's failure answer
            answer = fail(String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/api/":
                return ok(null);
            case "/api/syllable/querySyllablePage":
                return ok(page("syllables", "syllable", p));
            case "/api/classify/queryClassifyPage":
                return ok(page("classifies", "classify", p));
            case "/api/syllable/getSyllableDetail":
                return ok(detail("syllables", "syllable", p.get("syllableId")));
            case "/api/classify/getClassifyDetail":
                return ok(detail("classifies", "classify", p.get("classifyId")));
            case "/api/syllable/submitLearnedMark":
                learned.add("syllable" + find("syllables", "id", p.get("syllableId")).getString("id"));
                return ok(null);
            case "/api/classify/submitLearnedMark":
                learned.add("classify" + find("classifies", "id", p.get("classifyId")).getString("id"));
                return ok(null);
            case "/api/syllable/submitVo":
            case "/api/classify/submitVo":
                return ok(new JSONObject().fluentPut("report_train_id", joinReport(p)).fluentPut("record_url", record(p)));
            case "/api/syllable/submitTrain":
                return ok(new JSONObject().fluentPut("report_train_id", p.get("report_train_id"))
                        .fluentPut("next_syllable", next("syllables", p.get("syllableId"))));
            case "/api/classify/submitTrain":
                return ok(new JSONObject().fluentPut("report_train_id", p.get("report_train_id"))
                        .fluentPut("next_classify", next("classifies", p.get("classifyId"))));
            case "/api/voice/createVoiceBigReport":
                return ok(new JSONObject().fluentPut("report_train_id", newReport()));
            case "/api/voice/submitOneVoiceBig":
                report(p.get("report_train_id")).add(p);
                return ok(null);
            case "/api/voice/submitAllVoiceBig":
                return ok(report(p.get("report_train_id")).size());
            case "/api/voice/submitAllTrain": {
                String id = newReport();
                report(id).addAll(JSON.parseArray(p.get("list")));
                return ok(new JSONObject().fluentPut("report_train_id", id));
            }
            case "/api/voice/getUserVoiceStandard":
                return ok(data.getJSONObject("voice_standard"));
            case "/api/work/getSyllableVoList":
                return ok(workList(p.get("work_task_id"), true));
            case "/api/work/getClassifyVoList":
                return ok(workList(p.get("work_task_id"), false));
            case "/api/work/submitVo":
            case "/api/work/submitOneVoice":
            case "/api/work/submitTrain":
                find("tasks", "work_task_id", p.get("work_task_id"));
                workSubmits.computeIfAbsent(p.get("work_task_id"), k -> new JSONArray()).add(p);
                return ok(null);
            case "/api/work/getVoiceWork":
                return ok(new JSONObject().fluentPut("work_setting_id",
                        find("tasks", "work_task_id", p.get("work_task_id")).getString("work_setting_id")));
            case "/api/train/submitExample": {
                JSONObject example = new JSONObject(new HashMap<>(p));
                example.put("id", ++lastId);
                examples.put(p.get("vocabulary_id"), example);
                return ok(null);
            }
            case "/api/order/alipayPay":
            case "/api/order/wxpay":
                // billing is not rebuilt: an order only answers the membership state
                return memberPaid ? ok("paid") : fail("未开通会员：支付未接入");
            default:
                throw new IllegalArgumentException("unknown path " + path);
        }
    }

    private static JSONObject ok(Object value) {
        return new JSONObject().fluentPut("errCode", "0").fluentPut("msg", "操作成功").fluentPut("data", value);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject().fluentPut("errCode", "1").fluentPut("msg", msg);
    }

    /** The entry of data[list] whose key equals value; an unknown one is a failed request. */
    private JSONObject find(String list, String key, String value) {
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        throw new IllegalArgumentException(list + ": " + key + " " + value + " 不存在");
    }

    /** A road row: the item with its level name, lit when learned, and the membership. */
    private JSONObject row(JSONObject item, String kind) {
        JSONObject row = new JSONObject(new HashMap<>(item));
        row.remove("words");
        row.put("level_name", find("levels", "level_id", item.getString("level_id")).getString("level_name"));
        row.put("is_light", learned.contains(kind + item.getString("id")) ? "1" : "0");
        row.put("member_type", memberPaid ? "2" : "1");
        return row;
    }

    /** Page "start" (1-based) of "limit" rows. */
    private JSONObject page(String list, String kind, Map<String, String> p) {
        int limit = Integer.parseInt(p.get("limit"));
        int from = (Integer.parseInt(p.get("start")) - 1) * limit;
        List<Object> all = data.getJSONArray(list);
        JSONArray result = new JSONArray();
        for (int i = Math.max(from, 0); i < Math.min(from + limit, all.size()); i++) {
            result.add(row((JSONObject) all.get(i), kind));
        }
        return new JSONObject().fluentPut("result", result);
    }

    private JSONObject detail(String list, String kind, String id) {
        JSONObject item = find(list, "id", id);
        JSONObject detail = row(item, kind);
        detail.put("is_learn", detail.remove("is_light"));
        JSONArray words = new JSONArray();
        for (Object wordId : item.getJSONArray("words")) {
            words.add(word(wordId.toString(), records));
        }
        detail.put("list_vo", words);
        return detail;
    }

    /** A word with its characters (ids filled in), its last recording and its teacher example. */
    private JSONObject word(String id, Map<String, String> recordUrls) {
        JSONObject word = new JSONObject(new HashMap<>(data.getJSONObject("words").getJSONObject(id)));
        word.put("id", Integer.parseInt(id));
        word.put("record_url", recordUrls.get(id));
        word.put("example", examples.get(id));
        JSONArray chars = new JSONArray();
        for (int i = 0; i < word.getJSONArray("list").size(); i++) {
            JSONObject c = new JSONObject(new HashMap<>(word.getJSONArray("list").getJSONObject(i)));
            int charId = Integer.parseInt(id) * 10 + i + 1;
            c.fluentPut("voca_id", word.get("id")).fluentPut("seq_no", i + 1).fluentPut("single_id", charId).put("id", charId);
            chars.add(c);
        }
        word.put("list", chars);
        return word;
    }

    /** The id and name of the item after id in data[list], or null after the last. */
    private JSONObject next(String list, String id) {
        JSONArray all = data.getJSONArray(list);
        int i = all.indexOf(find(list, "id", id));
        return i + 1 < all.size() ? new JSONObject().fluentPut("id", all.getJSONObject(i + 1).get("id")) : null;
    }

    private String newReport() {
        String id = String.valueOf(++lastId);
        reports.put(id, new JSONArray());
        return id;
    }

    private JSONArray report(String id) {
        JSONArray report = reports.get(id);
        if (report == null) {
            throw new IllegalArgumentException("report_train_id " + id + " 不存在");
        }
        return report;
    }

    /** The first upload opens a report; later uploads name it and join it. */
    private String joinReport(Map<String, String> p) {
        String id = p.containsKey("report_train_id") ? p.get("report_train_id") : newReport();
        report(id).add(p);
        return id;
    }

    private String record(Map<String, String> p) {
        records.put(p.get("vocabulary_id"), p.get("record_url"));
        return p.get("record_url");
    }

    /** The words of a homework task of the asked kind ("音节" or not), with their recordings. */
    private JSONArray workList(String taskId, boolean syllable) {
        JSONObject task = find("tasks", "work_task_id", taskId);
        if (syllable != "音节".equals(task.getString("type"))) {
            throw new IllegalArgumentException("作业 " + taskId + " 不是" + (syllable ? "音节" : "词汇") + "作业");
        }
        Map<String, String> recordUrls = new HashMap<>();
        for (Object o : workSubmits.getOrDefault(taskId, new JSONArray())) {
            Map<?, ?> submit = (Map<?, ?>) o;
            if (submit.get("record_url") != null) {
                recordUrls.put((String) submit.get("vocabulary_id"), (String) submit.get("record_url"));
            }
        }
        JSONArray words = new JSONArray();
        for (Object wordId : task.getJSONArray("words")) {
            words.add(word(wordId.toString(), recordUrls).fluentPut("work_setting_id", task.getString("work_setting_id")));
        }
        return words;
    }

    private static void readParams(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
