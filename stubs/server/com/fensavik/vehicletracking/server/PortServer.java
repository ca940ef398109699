package com.fensavik.vehicletracking.server;

import com.fensavik.vehicletracking.config.NetConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which can't be had here: the JDK's HTTP server on the
 * host and port of NetConfig.BASE_URL (system property vehicletracking.base_url), answering
 * each endpoint from the data in data.json beside it, which it loads at start and changes as
 * the requests ask. Text messages are not sent: each code is printed instead.
 */
public class PortServer {

    public static final String TOKEN_REFUSED = "token失效或过期！";
    private static final File HOME = new File("stubs/server");

    /** The data file's content, as the requests have changed it. */
    public JsonObject data;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> validated = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final String baseUrl;

    public PortServer(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        URI uri = URI.create(baseUrl);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(uri.getPath(), this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        reload();
    }

    public static void main(String[] args) throws IOException {
        new PortServer(NetConfig.BASE_URL).start();
        System.out.println("PortServer listening at " + NetConfig.BASE_URL);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Loads the data file again and forgets the codes sent. */
    public synchronized void reload() throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(HOME, "data.json").toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        codes.clear();
        validated.clear();
    }

    /** The code last sent to that phone number. */
    public synchronized String codeFor(String tel) {
        return codes.get(tel);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        byte[] body;
        String type = "application/json;charset=UTF-8";
        if (name.startsWith("files/")) {
            File file = new File(HOME, name);
            if (!file.isFile() || !file.getParentFile().getName().equals("files")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
        } else {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject info = new JsonObject();
            for (String pair : form.split("&")) {
                if (pair.startsWith("info=")) {
                    info = JsonParser.parseString(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8)).getAsJsonObject();
                }
            }
            JsonObject reply;
            try {
                reply = answer(name, info);
            } catch (RuntimeException e) {
                // data that lacks what the endpoint reads: a server error, as a real server gives
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized JsonObject answer(String endpoint, JsonObject info) {
        switch (endpoint) {
            case "user/sendSms.do":
                return sendSms(info);
            case "user/validateRegis.do":
                return validateRegis(info);
            case "user/regisAndLogin.do":
                return register(info);
            case "user/login.do":
                return login(info);
            case "user/findBackPwd.do":
                return findBackPwd(info);
            case "version/lastVersion.do":
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                version.addProperty("url", fileUrl(version.get("url").getAsString()));
                return ok("", version);
        }
        JsonObject user = liveUser(info);
        if (user == null) {
            return fail(TOKEN_REFUSED);
        }
        String carno = user.get("carno").getAsString();
        switch (endpoint) {
            case "user/editPassword.do":
                if (!checkCode(user.get("tel").getAsString(), info)) {
                    return fail("验证码错误");
                }
                if (!user.get("password").getAsString().equals(text(info, "oldPwd"))) {
                    return fail("原密码错误");
                }
                user.addProperty("password", text(info, "newPwd"));
                return ok("密码修改成功", null);
            case "user/editTel.do":
                if (text(info, "tel").isEmpty() || !checkCode(text(info, "tel"), info)) {
                    return fail("验证码错误");
                }
                user.addProperty("tel", text(info, "tel"));
                return ok("手机号修改成功", null);
            case "user/logout.do":
                user.remove("token");
                return ok("退出成功", null);
            case "announce/tempAnn.do":
                JsonArray current = new JsonArray();
                long now = System.currentTimeMillis();
                for (JsonElement element : data.getAsJsonArray("tempAnnouncements")) {
                    JsonObject ann = element.getAsJsonObject();
                    if (ann.get("start_time").getAsLong() <= now && now <= ann.get("end_time").getAsLong()) {
                        current.add(pick(ann, "title", "content"));
                    }
                }
                return ok("", current);
            case "announce/annList.do":
                List<JsonObject> anns = new ArrayList<>();
                for (JsonElement element : data.getAsJsonArray("announcements")) {
                    anns.add(pick(element.getAsJsonObject(), "title", "content", "start_time"));
                }
                return page(anns, "start_time", info);
            case "carWeight/history.do":
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement element : data.getAsJsonArray("weighings")) {
                    JsonObject row = element.getAsJsonObject();
                    String date = day.format(new Date(row.get("grossdatetime").getAsLong()));
                    if (row.get("truckno").getAsString().equals(carno)
                            && row.get("transporter").getAsString().contains(text(info, "transport"))
                            && row.get("sparestr8").getAsString().contains(text(info, "sparestr8"))
                            && (text(info, "startTime").isEmpty() || date.compareTo(text(info, "startTime")) >= 0)
                            && (text(info, "endTime").isEmpty() || date.compareTo(text(info, "endTime")) <= 0)) {
                        rows.add(row.deepCopy());
                    }
                }
                return page(rows, "grossdatetime", info);
            case "carFlow/carFlowInfo.do":
                JsonObject flow = new JsonObject();
                for (String[] part : new String[][]{{"car_task", "tasks"}, {"ab_blacklist", "abBlacklist"},
                        {"hy_blacklist", "hyBlacklist"}, {"car_in", "carIn"}}) {
                    JsonElement record = data.getAsJsonObject(part[1]).get(carno);
                    flow.add(part[0], record == null ? new JsonPrimitive("no") : record.deepCopy());
                }
                return ok("", flow);
            case "msg/msglist.do":
                JsonArray messages = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("messages")) {
                    if (element.getAsJsonObject().get("carno").getAsString().equals(carno)) {
                        messages.add(pick(element.getAsJsonObject(), "title", "content"));
                    }
                }
                return ok("", messages);
        }
        return null;
    }

    private JsonObject sendSms(JsonObject info) {
        String tel = text(info, "tel");
        if (tel.isEmpty()) {
            return fail("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(tel, code);
        System.out.println("SMS to " + tel + ": 您的验证码是" + code);
        return ok("验证码已发送", null);
    }

    private JsonObject validateRegis(JsonObject info) {
        String carno = text(info, "carno");
        if (!checkCode(text(info, "tel"), info)) {
            return fail("验证码错误");
        }
        if (byCarno("cards", carno) == null) {
            return fail("该车牌号不在港口车卡列表中");
        }
        if (byCarno("users", carno) != null) {
            return fail("该车牌号已注册");
        }
        validated.put(carno, text(info, "tel"));
        return ok("验证成功", null);
    }

    private JsonObject register(JsonObject info) {
        String carno = text(info, "carno");
        JsonObject card = byCarno("cards", carno);
        if (card == null || byCarno("users", carno) != null || !text(info, "tel").equals(validated.get(carno))) {
            return fail("请先验证车牌号和手机号");
        }
        if (text(info, "password").isEmpty()) {
            return fail("请设置密码");
        }
        int id = 0;
        for (JsonElement element : data.getAsJsonArray("users")) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("carno", carno);
        user.addProperty("password", text(info, "password"));
        user.addProperty("tel", text(info, "tel"));
        user.addProperty("regis_time", System.currentTimeMillis());
        user.addProperty("useImg", "head.png");
        user.add("fk_t_cardinfo_id", card.get("id"));
        data.getAsJsonArray("users").add(user);
        validated.remove(carno);
        return loggedIn(user, "注册成功");
    }

    private JsonObject login(JsonObject info) {
        JsonObject user = byCarno("users", text(info, "carno"));
        if (user == null) {
            return fail("该车牌号未注册");
        }
        if (!user.get("password").getAsString().equals(text(info, "password"))) {
            return fail("密码错误");
        }
        return loggedIn(user, "登录成功");
    }

    private JsonObject findBackPwd(JsonObject info) {
        JsonObject user = byCarno("users", text(info, "carno"));
        if (user == null || !user.get("tel").getAsString().equals(text(info, "tel"))) {
            return fail("车牌号与手机号不匹配");
        }
        if (!checkCode(text(info, "tel"), info)) {
            return fail("验证码错误");
        }
        if (text(info, "newPwd").isEmpty()) {
            return fail("请设置密码");
        }
        user.addProperty("password", text(info, "newPwd"));
        return ok("密码已重置，请重新登录", null);
    }

    private JsonObject loggedIn(JsonObject user, String msg) {
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject shown = user.deepCopy();
        shown.addProperty("useImg", fileUrl(user.get("useImg").getAsString()));
        JsonArray pictures = new JsonArray();
        for (JsonElement picture : data.getAsJsonArray("pictures")) {
            JsonObject url = new JsonObject();
            url.addProperty("url", fileUrl(picture.getAsString()));
            pictures.add(url);
        }
        JsonObject result = new JsonObject();
        result.add("user", shown);
        result.add("phones", data.getAsJsonArray("phones").deepCopy());
        result.add("picUrl", pictures);
        return ok(msg, result);
    }

    /** The page pageNum of numPerPage rows, newest first by the given time; no data past the last page. */
    private JsonObject page(List<JsonObject> rows, final String time, JsonObject info) {
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get(time).getAsLong()).reversed());
        int perPage = Integer.parseInt(text(info, "numPerPage"));
        int from = (Integer.parseInt(text(info, "pageNum")) - 1) * perPage;
        if (from < 0 || from >= rows.size()) {
            return ok("没有更多了", null);
        }
        JsonArray page = new JsonArray();
        rows.subList(from, Math.min(from + perPage, rows.size())).forEach(page::add);
        return ok("", page);
    }

    private JsonObject liveUser(JsonObject info) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(text(info, "uid")) && user.has("token")
                    && user.get("token").getAsString().equals(text(info, "token"))) {
                return user;
            }
        }
        return null;
    }

    /** The entry of that car in the data's list of that name ("users" or "cards"). */
    private JsonObject byCarno(String list, String carno) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("carno").getAsString().equals(carno)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the code is the one last sent to that tel. */
    private boolean checkCode(String tel, JsonObject info) {
        return text(info, "code").equals(codes.get(tel));
    }

    private String fileUrl(String name) {
        return baseUrl + "files/" + name;
    }

    private static String text(JsonObject info, String key) {
        JsonElement value = info.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.get(key));
        }
        return picked;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject reply = fail(msg);
        reply.addProperty("errCode", "1");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errCode", "0");
        reply.addProperty("msg", msg);
        return reply;
    }
}
