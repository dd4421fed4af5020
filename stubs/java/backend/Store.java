// Stands in for the project's backend: its in-memory data, seeded from backend/seed.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Store {
    static final long SESSION_MILLIS = 2 * 60 * 60 * 1000L;
    static final long SMS_MILLIS = 5 * 60 * 1000L;
    private static final String[] GRADES = {"G", "S", "X", "Y", "C", "D", "W"};

    final JsonObject seed;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> lines = new ArrayList<>();
    final Map<Integer, JsonObject> sections = new LinkedHashMap<>();
    final List<JsonObject> patrols = new ArrayList<>();
    final Map<Long, List<JsonObject>> patrolChildren = new HashMap<>();
    final List<JsonObject> logFiles = new ArrayList<>();
    final Map<Integer, JsonObject> lastAxis = new HashMap<>();
    final Map<Integer, Map<String, String>> onlineMinutes = new HashMap<>();
    final List<JsonObject> calls = new ArrayList<>();
    final Map<String, BackendServer.Bytes> files = new HashMap<>();
    String baseRoot;
    long nextPatrolId = 1, nextChildId = 1;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> authCodes = new HashMap<>();      // codeId -> {authKey, authCode}
    private final Map<String, Object[]> smsCodes = new HashMap<>();        // account -> {code, expiry}
    private final Map<String, Object[]> sessions = new HashMap<>();        // sessionId -> {userId, authKey, expiry}

    Store() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("backend/seed.json is not on the class path", e);
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.add(u.getAsJsonObject().deepCopy());
        }
        int sectionId = 1, lineId = 1;
        for (JsonElement l : seed.getAsJsonArray("lines")) {
            JsonObject src = l.getAsJsonObject();
            JsonObject line = new JsonObject();
            String rdPathCode = src.get("code").getAsString() + src.get("areaid").getAsString();
            line.addProperty("id", lineId++);
            // one code per line: the app files sections under the line whose code is their rdPathCode
            line.addProperty("code", rdPathCode);
            line.addProperty("rdPathCode", rdPathCode);
            line.addProperty("name", src.get("name").getAsString());
            line.addProperty("rdPathName", src.get("name").getAsString());
            line.addProperty("adminGrade", src.get("adminGrade").getAsString());
            line.addProperty("roadType", src.get("adminGrade").getAsString());
            line.addProperty("roadTypeName", gradeName(src.get("adminGrade").getAsString()));
            line.add("areaid", src.get("areaid"));
            line.addProperty("areaName", areaName(src.get("areaid").getAsInt()));
            line.add("masterName", src.get("masterName"));
            line.add("masterMobile", src.get("masterMobile"));
            line.add("townMobile", src.get("townMobile"));
            line.add("patrolName", src.get("patrolName"));
            double pile = Geo.pileMetres(src.get("startPile").getAsString()), total = 0;
            List<Integer> ids = new ArrayList<>();
            for (JsonElement s : src.getAsJsonArray("sections")) {
                JsonObject sec = s.getAsJsonObject();
                double len = Geo.length(Geo.parse(sec.get("mapAxis").getAsString()));
                JsonObject road = new JsonObject();
                road.addProperty("id", sectionId);
                road.addProperty("sectionId", sectionId);
                road.addProperty("code", rdPathCode + String.format("%03d", ids.size() + 1));
                road.addProperty("rdPathCode", rdPathCode);
                road.addProperty("rdPathName", src.get("name").getAsString());
                road.addProperty("displayName", src.get("name").getAsString());
                road.add("startPosition", sec.get("startPosition"));
                road.add("endPosition", sec.get("endPosition"));
                road.addProperty("startPile", Geo.pile(pile));
                road.addProperty("endPile", Geo.pile(pile + len));
                road.addProperty("distance", (int) Math.round(len));
                road.add("mapAxis", sec.get("mapAxis"));
                road.addProperty("adminGrade", src.get("adminGrade").getAsString());
                road.addProperty("gradeType", gradeId(src.get("adminGrade").getAsString()));
                road.addProperty("gradeTypeName", gradeName(src.get("adminGrade").getAsString()));
                road.addProperty("type", gradeId(src.get("adminGrade").getAsString()));
                road.add("areaid", sec.has("areaid") ? sec.get("areaid") : src.get("areaid"));
                road.addProperty("areaName", areaName(road.get("areaid").getAsInt()));
                road.add("townUserName", sec.get("townUserName"));
                road.add("villUserName", sec.get("villUserName"));
                road.addProperty("isNomaint", sec.has("isNomaint") ? sec.get("isNomaint").getAsInt() : 0);
                sections.put(sectionId, road);
                ids.add(sectionId++);
                pile += len;
                total += len;
            }
            line.addProperty("distance", (int) Math.round(total));
            line.addProperty("startPile", sections.get(ids.get(0)).get("startPile").getAsString());
            line.addProperty("endPile", sections.get(ids.get(ids.size() - 1)).get("endPile").getAsString());
            line.add("startPosition", sections.get(ids.get(0)).get("startPosition"));
            line.add("endPosition", sections.get(ids.get(ids.size() - 1)).get("endPosition"));
            line.add("sectionIds", BackendServer.GSON.toJsonTree(ids));
            lines.add(line);
        }
    }

    // ---- users, codes and sessions ----

    synchronized JsonObject userById(int id) {
        for (JsonObject u : users) {
            if (u.get("id").getAsInt() == id) {
                return u;
            }
        }
        return null;
    }

    /** By account name or mobile number. */
    synchronized JsonObject user(String accountOrMobile) {
        for (JsonObject u : users) {
            if (u.get("account").getAsString().equals(accountOrMobile) || u.get("mobile").getAsString().equals(accountOrMobile)) {
                return u;
            }
        }
        return null;
    }

    /** A new captcha: a 16-character key for the password's AES encryption, an id, and the code. */
    synchronized String[] newAuthCode() {
        String authKey = randomText(16);
        String codeId = UUID.randomUUID().toString();
        String code = String.format("%04d", random.nextInt(10000));
        authCodes.put(codeId, new String[]{authKey, code});
        return new String[]{authKey, codeId, code};
    }

    /** The captcha's key if the id and code match; the captcha is used up either way. */
    synchronized String takeAuthCode(String codeId, String code) {
        String[] entry = codeId == null ? null : authCodes.remove(codeId);
        return entry != null && entry[1].equals(code) ? entry[0] : null;
    }

    synchronized String newSmsCode(JsonObject user) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(user.get("account").getAsString(), new Object[]{code, System.currentTimeMillis() + SMS_MILLIS});
        return code;
    }

    synchronized String smsCodeFor(String accountOrMobile) {
        JsonObject user = user(accountOrMobile);
        Object[] entry = user == null ? null : smsCodes.get(user.get("account").getAsString());
        return entry == null || (long) entry[1] < System.currentTimeMillis() ? null : (String) entry[0];
    }

    /** True once when the code is the user's current one; a matched code cannot be used again. */
    synchronized boolean takeSmsCode(JsonObject user, String code) {
        String current = smsCodeFor(user.get("account").getAsString());
        if (current != null && current.equals(code)) {
            smsCodes.remove(user.get("account").getAsString());
            return true;
        }
        return false;
    }

    synchronized String[] newSession(JsonObject user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        String authKey = randomText(16);
        sessions.put(sessionId, new Object[]{user.get("id").getAsInt(), authKey, System.currentTimeMillis() + SESSION_MILLIS});
        return new String[]{authKey, sessionId};
    }

    synchronized JsonObject sessionUser(String authKey, String sessionId) {
        Object[] s = sessionId == null ? null : sessions.get(sessionId);
        if (s == null || !s[1].equals(authKey)) {
            throw new BackendServer.ApiError(401, "未登录或登录已失效，请重新登录");
        }
        if ((long) s[2] < System.currentTimeMillis()) {
            sessions.remove(sessionId);
            throw new BackendServer.ApiError(401, "登录已过期，请重新登录");
        }
        s[2] = System.currentTimeMillis() + SESSION_MILLIS;
        return userById((int) s[0]);
    }

    synchronized void expireSessions() {
        for (Object[] s : sessions.values()) {
            s[2] = 0L;
        }
    }

    private String randomText(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // ---- areas, grades, roads ----

    String areaName(int areaid) {
        for (JsonElement a : seed.getAsJsonArray("areas")) {
            if (a.getAsJsonObject().get("areaid").getAsInt() == areaid) {
                return a.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    JsonObject area(int areaid) {
        for (JsonElement a : seed.getAsJsonArray("areas")) {
            if (a.getAsJsonObject().get("areaid").getAsInt() == areaid) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when {@code areaid} is {@code scope} or lies below it in the area tree. */
    boolean within(int areaid, Integer scope) {
        if (scope == null || scope == 0) {
            return true;
        }
        for (JsonObject a = area(areaid); a != null; a = area(a.get("pAreaid").getAsInt())) {
            if (a.get("areaid").getAsInt() == scope) {
                return true;
            }
        }
        return false;
    }

    static int gradeId(String grade) {
        for (int i = 0; i < GRADES.length; i++) {
            if (GRADES[i].equals(grade)) {
                return i + 1;
            }
        }
        return 0;
    }

    String gradeName(String grade) {
        for (JsonElement t : seed.getAsJsonArray("sectionTypes")) {
            if (t.getAsJsonObject().get("roadType").getAsString().equals(grade)) {
                return t.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    JsonObject lineByCode(String rdPathCode) {
        for (JsonObject l : lines) {
            if (l.get("rdPathCode").getAsString().equals(rdPathCode)) {
                return l;
            }
        }
        return null;
    }

    List<JsonObject> sectionsOf(JsonObject line) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : line.getAsJsonArray("sectionIds")) {
            out.add(sections.get(id.getAsInt()).deepCopy());
        }
        return out;
    }

    /** The line as PatrolRoadLine, without or with its sections (childSection). */
    JsonObject lineView(JsonObject line, boolean withSections) {
        JsonObject v = line.deepCopy();
        v.remove("sectionIds");
        if (withSections) {
            JsonArray child = new JsonArray();
            for (JsonObject s : sectionsOf(line)) {
                child.add(s);
            }
            v.add("childSection", child);
        }
        return v;
    }

    /** The lines assigned to the user (seed field "lines"). */
    List<JsonObject> userLines(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement code : user.getAsJsonArray("lines")) {
            JsonObject line = lineByCode(code.getAsString());
            if (line != null) {
                out.add(line);
            }
        }
        return out;
    }

    // ---- served files: the app package, the H5 bundle, guide pictures ----

    BackendServer.Bytes file(String name) {
        return files.get(name);
    }

    String fileUrl(String name) {
        return baseRoot + "files/" + name;
    }

    void buildFiles() {
        try {
            JsonObject app = seed.getAsJsonObject("appVersion");
            Map<String, byte[]> apk = new LinkedHashMap<>();
            // The app package built here is a zip that holds only release.txt with the version and
            // update text. Android installs only packages that carry a manifest and compiled code,
            // so this file can be downloaded and its size or hash checked, but installing it
            // fails.
            apk.put("release.txt", (app.get("versionApk").getAsString() + "\n" + app.get("updateContent").getAsString()).getBytes(StandardCharsets.UTF_8));
            files.put("app-" + app.get("versionNum").getAsString() + ".apk", new BackendServer.Bytes(zip(apk), "application/vnd.android.package-archive"));

            Map<String, byte[]> h5 = new LinkedHashMap<>();
            int version = 1;
            File dir = new File(System.getProperty("backend.h5.dir", "src/main/assets/h5"));
            if (dir.isDirectory()) {
                collect(dir, "", h5);
                byte[] info = h5.remove("version_info.json");
                if (info != null) {
                    version = JsonParser.parseString(new String(info, StandardCharsets.UTF_8)).getAsJsonObject().get("version").getAsInt();
                }
            } else {
                h5.put("index.html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><div id=\"app\"></div></body></html>"
                        .getBytes(StandardCharsets.UTF_8));
            }
            JsonObject info = new JsonObject();
            info.addProperty("version", version + 1);
            info.addProperty("versionName", "1.0." + (version + 1));
            info.addProperty("checksum", "");
            h5.put("version_info.json", info.toString().getBytes(StandardCharsets.UTF_8));
            seed.getAsJsonObject("h5Version").addProperty("versionNum", String.valueOf(version + 1));
            files.put("h5-" + (version + 1) + ".zip", new BackendServer.Bytes(zip(h5), "application/zip"));

            int n = 1;
            for (JsonElement firm : seed.getAsJsonArray("firmImgs")) {
                for (JsonElement color : firm.getAsJsonObject().getAsJsonArray("colors")) {
                    files.put("guide-" + n++ + ".png", new BackendServer.Bytes(png(Color.decode(color.getAsString())), "image/png"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(File dir, String prefix, Map<String, byte[]> out) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + "/", out);
            } else {
                out.put(prefix + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zos.putNextEntry(new ZipEntry(e.getKey()));
                zos.write(e.getValue());
                zos.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage img = new BufferedImage(160, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 160, 96);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- time ----

    /** Millis from "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" (start or end of that day) or a number. */
    static Long time(String s, boolean endOfDay) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        try {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s + (endOfDay ? " 23:59:59" : " 00:00:00")).getTime() + (endOfDay ? 999 : 0);
            }
            if (s.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
            }
            return (long) Double.parseDouble(s);
        } catch (ParseException | NumberFormatException e) {
            throw new BackendServer.ApiError(400, "时间格式错误：" + s);
        }
    }

    static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new java.util.Date(millis));
    }
}
