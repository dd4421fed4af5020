// Stands in for the project's backend: versions and downloads, dictionaries, app settings, logs, online time, calls and running meetings.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class OtherApi {
    private OtherApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("road-pool/appVersion/getAppLoginVersion", false, c -> {
            String platform = c.required("platform", "缺少平台");
            JsonObject v = "H5".equalsIgnoreCase(platform) ? st.seed.getAsJsonObject("h5Version")
                    : "Android".equalsIgnoreCase(platform) ? st.seed.getAsJsonObject("appVersion") : null;
            if (v == null) {
                return null;
            }
            String name = "H5".equalsIgnoreCase(platform) ? "h5-" + v.get("versionNum").getAsString() + ".zip"
                    : "app-" + v.get("versionNum").getAsString() + ".apk";
            byte[] data = st.file(name).data;
            JsonObject o = v.deepCopy();
            o.addProperty("platform", platform);
            o.addProperty("completeFilePath", st.fileUrl(name));
            o.addProperty("ossApkFile", st.fileUrl(name));
            o.addProperty("ossApkName", name);
            o.addProperty("ossApkSize", String.valueOf(data.length));
            o.addProperty("checksumCode", Store.md5(data));
            return o;
        });
        s.on("dictionary/getCommonDictList", true, c -> {
            String type = c.str("type");
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement d : st.seed.getAsJsonArray("dicts")) {
                if (type == null || type.equals(d.getAsJsonObject().get("dictionaryTypeCode").getAsString())) {
                    rows.add(d.deepCopy());
                }
            }
            return new BackendServer.Page(asObjects(rows), c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        s.on("getAppConfig", true, c -> st.seed.get("appConfigs"));
        s.on("daily/hours/addDailyHours", true, c -> {
            int saved = 0;
            JsonElement list = c.obj().get("dailyConditions");
            synchronized (st) {
                Map<String, String> days = st.onlineMinutes.computeIfAbsent(c.user.get("id").getAsInt(), k -> new TreeMap<>());
                if (list != null && list.isJsonArray()) {
                    for (JsonElement e : list.getAsJsonArray()) {
                        JsonObject day = e.getAsJsonObject();
                        if (day.has("reportDailyTime") && day.has("dailyOnlineHours")) {
                            days.put(day.get("reportDailyTime").getAsString(), day.get("dailyOnlineHours").getAsString());
                            saved++;
                        }
                    }
                }
            }
            return new BackendServer.Reply("已记录" + saved + "天在线时长", saved);
        });
        s.on("appLogFile/addLogFile", true, c -> log(st, c, "log"));
        s.on("appLogFile/errorLog", true, c -> log(st, c, "error"));
        s.on("appPermissions/getFirmImg", true, c -> {
            String firm = c.str("firmName");
            JsonArray out = new JsonArray(), fallback = new JsonArray();
            int n = 1, id = 1;
            for (JsonElement e : st.seed.getAsJsonArray("firmImgs")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.addProperty("id", id++);
                bean.add("firmName", f.get("firmName"));
                bean.add("resName", f.get("resName"));
                JsonArray urls = new JsonArray();
                for (int i = 0; i < f.getAsJsonArray("colors").size(); i++) {
                    urls.add(st.fileUrl("guide-" + n++ + ".png"));
                }
                bean.add("imgsUrls", urls);
                String name = f.get("firmName").getAsString();
                if (name.equalsIgnoreCase(firm == null ? "" : firm)) {
                    out.add(bean);
                } else if ("default".equals(name)) {
                    fallback.add(bean);
                }
            }
            return out.size() > 0 ? out : fallback;
        });
        s.on("RTCommunication/pushTRTCWEBCall", true, c -> {
            JsonObject call = new JsonObject();
            call.add("initiatorAccount", c.user.get("account"));
            call.addProperty("roomNumber", c.required("roomNumber", "缺少房间号"));
            call.addProperty("type", c.str("type"));
            call.add("accounts", c.obj().get("accounts"));
            call.addProperty("hangUp", false);
            call.addProperty("time", System.currentTimeMillis());
            synchronized (st) {
                st.calls.add(call);
            }
            return new BackendServer.Reply("呼叫已发送", call.get("roomNumber").getAsString());
        });
        s.on("RTCommunication/pushRTCWEBHangUp", true, c -> {
            String room = c.required("roomNumber", "缺少房间号");
            synchronized (st) {
                for (JsonObject call : st.calls) {
                    if (room.equals(call.get("roomNumber").getAsString())) {
                        call.addProperty("hangUp", true);
                    }
                }
            }
            return new BackendServer.Reply("已挂断", room);
        });
        s.on("RTCommunication/getIsHangUp", true, c -> {
            String room = c.str("roomNumber"), initiator = c.str("initiatorAccount");
            synchronized (st) {
                for (JsonObject call : st.calls) {
                    if (call.get("roomNumber").getAsString().equals(room)
                            && (initiator == null || call.get("initiatorAccount").getAsString().equals(initiator))) {
                        return call.get("hangUp").getAsBoolean();
                    }
                }
            }
            return true;
        });
        s.on("RTCommunication/getIsKeepUp", true, c -> {
            String me = c.user.get("account").getAsString();
            JsonArray running = new JsonArray();
            synchronized (st) {
                for (JsonObject call : st.calls) {
                    JsonArray invited = call.has("accounts") && call.get("accounts").isJsonArray() ? call.getAsJsonArray("accounts") : new JsonArray();
                    if (call.get("hangUp").getAsBoolean() || !invited.toString().contains("\"" + me + "\"")) {
                        continue;
                    }
                    JsonObject from = st.user(call.get("initiatorAccount").getAsString());
                    JsonObject meet = new JsonObject();
                    meet.add("account", from.get("account"));
                    meet.addProperty("userId", from.get("id").getAsString());
                    meet.add("userName", from.get("displayName"));
                    meet.add("roleName", from.get("roleName"));
                    meet.addProperty("userAuthType", from.get("userAuthType").getAsString());
                    meet.add("roomNumber", call.get("roomNumber"));
                    meet.add("type", call.get("type"));
                    meet.addProperty("date", call.get("time").getAsString());
                    meet.add("invitedAccounts", invited);
                    running.add(meet);
                }
            }
            return running;
        });
    }

    private static List<JsonObject> asObjects(List<JsonElement> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Keeps the uploaded log's name and size (multipart part "file", or a JSON body). */
    private static Object log(Store st, BackendServer.Call c, String kind) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", kind);
        o.add("account", c.user.get("account"));
        o.addProperty("time", System.currentTimeMillis());
        if (!c.fileNames.isEmpty()) {
            String part = c.fileNames.keySet().iterator().next();
            o.addProperty("fileName", c.fileNames.get(part));
            o.addProperty("size", c.fileSizes.get(part));
        } else {
            o.addProperty("fileName", c.str("fileName"));
            o.addProperty("size", c.body.toString().length());
        }
        synchronized (st) {
            st.logFiles.add(o);
        }
        return new BackendServer.Reply("日志已上传", o);
    }
}
