// Stands in for the project's backend: patrol upload, records, completion and status, assignments.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

final class PatrolApi {
    /** A track point within this many metres of a section counts as on it. */
    static final double TRACK_TOLERANCE = 50;

    private PatrolApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("road/inspect/save", true, c -> {
            JsonObject req = c.obj();
            JsonArray vos = new JsonArray();
            if (req.has("childInspectParam") && req.get("childInspectParam").isJsonArray()) {
                for (JsonElement line : req.getAsJsonArray("childInspectParam")) {
                    JsonElement vo = line.getAsJsonObject().get("inspectVO");
                    if (vo != null && vo.isJsonArray()) {
                        vos.addAll(vo.getAsJsonArray());
                    }
                }
            }
            return save(st, c.user, req, vos);
        });
        s.on("road-inspect/patrol/submit", true, c -> {
            JsonObject req = c.obj().deepCopy();
            req.addProperty("startTime", Store.time(c.required("startTime", "缺少开始时间"), false));
            req.addProperty("endTime", Store.time(c.str("endTime"), false));
            return save(st, c.user, req, new JsonArray());
        });
        s.on("inspector/axis/uploadAxis", true, c -> {
            JsonObject o = c.obj().deepCopy();
            o.addProperty("time", System.currentTimeMillis());
            synchronized (st) {
                st.lastAxis.put(c.user.get("id").getAsInt(), o);
            }
            return new BackendServer.Reply("上传成功", null);
        });
        s.on("road/inspect/canInspectStart", true, c -> {
            Long phone = Store.time(c.query("currentPhoneTime"), false);
            boolean ok = phone == null || Math.abs(phone - System.currentTimeMillis()) <= 5 * 60 * 1000L;
            return new BackendServer.Reply(ok ? "可以开始巡查" : "手机时间与服务器时间相差超过5分钟，请校准时间", ok);
        });
        s.on("road-inspect/road/user/line/getDetailTypeByTime", true, c -> {
            Integer asked = c.integer("detailType"), type = code(asked);
            // only the day and the night patrol go by the hour; other types are answered as asked
            if (type == null || type != 101 && type != 102) {
                return asked;
            }
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            boolean day = hour >= 6 && hour < 18;
            return asked > 1000 ? (day ? 108811 : 108812) : (day ? 101 : 102);
        });
        s.on("road/inspect/getRoadInspectPage", true, c -> records(st, c, false));
        s.on("road/inspect/getUserRoadInspectPage", true, c -> records(st, c, true));
        s.on("road/inspect/getChildInspectRecord", true, c -> {
            synchronized (st) {
                List<JsonObject> children = st.patrolChildren.get((long) c.integer("inspectMainId", 0));
                if (children == null) {
                    throw new BackendServer.ApiError(500, "巡查记录不存在");
                }
                return copies(children);
            }
        });
        s.on("road/inspect/getSectionInspectRecord", true, c -> {
            Long from = Store.time(c.str("startTime"), false), to = Store.time(c.str("endTime"), true);
            return children(st, c.integer("userId"), c.integer("sectionId"), from == null ? 0 : from,
                    to == null ? Long.MAX_VALUE : to, code(c.integer("detailType")));
        });
        // Events are reported by the H5 pages to their own service; a patrol lists those it carries.
        s.on("statistics/event/newInspectVariableRecord", true, c -> events(st, c));
        s.on("statistics/event/newInspectVariableRecordGs", true, c -> events(st, c));
        s.on("road/inspect/getLastInspectTime", true, c -> {
            JsonArray out = new JsonArray();
            long monthStart = periods(1)[0][0], now = System.currentTimeMillis();
            for (String id : c.list("rdSectionIdList")) {
                JsonObject sec = st.sections.get(Integer.valueOf(id));
                if (sec == null) {
                    continue;
                }
                List<JsonObject> done = children(st, c.user.get("id").getAsInt(), sec.get("id").getAsInt(), monthStart, now, null);
                long last = done.isEmpty() ? 0 : done.get(done.size() - 1).get("startTime").getAsLong();
                JsonObject o = new JsonObject();
                o.add("sectionCode", sec.get("code"));
                o.addProperty("currentMonthLastInspectTime", last == 0 ? "" : Store.format(last, "yyyy-MM-dd HH:mm:ss"));
                o.addProperty("recommendedInspectTime", last == 0 ? Store.format(now, "yyyy-MM-dd") : Store.format(last + 4 * 86400000L, "yyyy-MM-dd"));
                o.addProperty("isRecommendedInspect", last == 0 || now - last >= 4 * 86400000L);
                out.add(o);
            }
            return out;
        });
        s.on("road/inspect/times/getAppInspectDoc", true, c -> completion(st, c.user));
        s.on("road-inspect/road/user/line/getStatus", true, c -> {
            Integer detailType = code(c.integer("detailType")), hadInspect = c.integer("hadInspect");
            JsonArray out = new JsonArray();
            for (JsonElement t : st.seed.getAsJsonArray("sectionTypes")) {
                String grade = t.getAsJsonObject().get("roadType").getAsString();
                JsonArray list = new JsonArray();
                int complete = 0, need = 0;
                for (JsonObject line : st.userLines(c.user)) {
                    if (!grade.equals(line.get("adminGrade").getAsString()) || !RoadApi.ofGrades(line, c.list("typeList"))) {
                        continue;
                    }
                    JsonObject v = lineStatus(st, c.user, line, detailType);
                    need++;
                    complete += v.get("hadInspect").getAsInt() == 1 ? 1 : 0;
                    if (hadInspect == null || hadInspect == v.get("hadInspect").getAsInt()) {
                        list.add(v);
                    }
                }
                if (need > 0) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("roadType", grade);
                    bean.add("roadTypeName", t.getAsJsonObject().get("name"));
                    bean.addProperty("needStandardCount", need);
                    bean.addProperty("compleStandardCount", complete);
                    bean.addProperty("completeRate", Math.round(complete * 100.0 / need) + "%");
                    bean.add("list", list);
                    out.add(bean);
                }
            }
            return out;
        });
        s.on("road-inspect/road/user/line/getAll", true, c -> {
            Integer detailType = code(c.integer("detailType")), hadInspect = c.integer("hadInspect");
            String roadType = c.str("roadType");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject line : st.userLines(c.user)) {
                JsonObject v = lineStatus(st, c.user, line, detailType);
                if (RoadApi.matches(line, c.str("keyWord")) && RoadApi.inArea(st, line, c.integer("areaid"))
                        && (roadType == null || roadType.isEmpty() || RoadApi.ofGrades(line, java.util.Arrays.asList(roadType.split(","))))
                        && (hadInspect == null || hadInspect == v.get("hadInspect").getAsInt())) {
                    rows.add(v);
                }
            }
            return new BackendServer.Page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        s.on("road-inspect/assign/getSectionAssignDetailPage", true, c -> sectionAssignments(st, c));
        s.on("road-inspect/assign/getBridgeAssignDetailPage", true, c -> bridgeAssignments(st, c));
    }

    /** Menu codes to the codes patrols are saved under (PatrolConstant.getPatrolCode); others give null. */
    static Integer code(Integer detailType) {
        if (detailType == null) {
            return null;
        }
        int[][] map = {{108811, 101}, {108812, 102}, {108813, 201}, {109311, 301}, {109312, 302}, {109313, 303}};
        for (int[] m : map) {
            if (m[0] == detailType || m[1] == detailType) {
                return m[1];
            }
        }
        return null;
    }

    /** Stores one patrol with a child record per section it covered; answers its id. */
    static Object save(Store st, JsonObject user, JsonObject req, JsonArray vos) {
        long startTime = req.has("startTime") && !req.get("startTime").isJsonNull() ? req.get("startTime").getAsLong() : 0;
        if (startTime <= 0) {
            throw new BackendServer.ApiError(500, "巡查开始时间不能为空");
        }
        synchronized (st) {
            for (JsonObject p : st.patrols) {
                if (p.get("adminUserId").getAsInt() == user.get("id").getAsInt() && p.get("startTime").getAsLong() == startTime) {
                    return new BackendServer.Reply("该巡查已上报", p.get("id").getAsLong());
                }
            }
            long id = st.nextPatrolId++;
            String mapAxis = str(req, "mapAxis");
            List<double[]> track = Geo.parse(mapAxis);
            Integer detailType = code(req.has("detailType") && !req.get("detailType").isJsonNull() ? req.get("detailType").getAsInt() : null);
            List<JsonObject> children = new ArrayList<>();
            JsonArray eventIds = req.has("reportEventIds") && req.get("reportEventIds").isJsonArray() ? req.getAsJsonArray("reportEventIds").deepCopy()
                    : req.has("eventIdList") && req.get("eventIdList").isJsonArray() ? req.getAsJsonArray("eventIdList").deepCopy() : new JsonArray();
            for (JsonElement e : vos) {
                JsonObject vo = e.getAsJsonObject();
                if (vo.has("reportEventIds") && vo.get("reportEventIds").isJsonArray()) {
                    eventIds.addAll(vo.getAsJsonArray("reportEventIds"));
                }
                List<Integer> ids = new ArrayList<>();
                if (vo.has("rdSectionList") && vo.get("rdSectionList").isJsonArray() && vo.getAsJsonArray("rdSectionList").size() > 0) {
                    for (JsonElement r : vo.getAsJsonArray("rdSectionList")) {
                        ids.add(r.getAsJsonObject().get("id").getAsInt());
                    }
                } else if (vo.has("rdSectionId")) {
                    ids.add(vo.get("rdSectionId").getAsInt());
                }
                for (int sectionId : ids) {
                    JsonObject sec = st.sections.get(sectionId);
                    if (sec != null) {
                        children.add(child(st, user, id, sec, vo, track, detailType, startTime));
                    }
                }
            }
            int duration = req.has("duration") ? req.get("duration").getAsInt() : 0;
            if (children.isEmpty()) {
                // no section named (free patrol, newer patrol flow): the sections the track ran along,
                // each with the metres run on it and its share of the patrol's time
                for (JsonObject sec : st.sections.values()) {
                    double on = Geo.coveredLength(track, Geo.parse(sec.get("mapAxis").getAsString()), TRACK_TOLERANCE);
                    if (on >= TRACK_TOLERANCE) {
                        JsonObject share = new JsonObject();
                        share.addProperty("distance", (int) Math.round(on));
                        share.addProperty("duration", (int) Math.round(duration * on / Geo.length(track)));
                        children.add(child(st, user, id, sec, share, track, detailType, startTime));
                    }
                }
            }
            List<String> codes = new ArrayList<>(), names = new ArrayList<>();
            JsonArray sectionList = new JsonArray();
            for (JsonObject ch : children) {
                JsonObject sec = ch.getAsJsonArray("rdSectionList").get(0).getAsJsonObject();
                sectionList.add(sec);
                if (!codes.contains(sec.get("rdPathCode").getAsString())) {
                    codes.add(sec.get("rdPathCode").getAsString());
                    names.add(sec.get("rdPathName").getAsString());
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("rdInspectId", id);
            p.add("adminUserId", user.get("id"));
            p.add("account", user.get("account"));
            p.add("displayName", user.get("displayName"));
            p.add("areaid", user.get("areaid"));
            p.addProperty("mapAxis", mapAxis);
            p.addProperty("distance", req.has("distance") ? req.get("distance").getAsInt() : (int) Geo.length(track));
            p.addProperty("effeDistance", children.stream().mapToInt(ch -> ch.get("effeDistance").getAsInt()).sum());
            p.addProperty("duration", duration);
            p.addProperty("startTime", startTime);
            p.addProperty("endTime", req.has("endTime") && !req.get("endTime").isJsonNull() ? req.get("endTime").getAsLong() : System.currentTimeMillis());
            p.addProperty("createTime", System.currentTimeMillis());
            int inspectMode = req.has("inspectMode") && !req.get("inspectMode").isJsonNull() ? req.get("inspectMode").getAsInt() : 1;
            p.addProperty("remark", String.valueOf(inspectMode));
            p.addProperty("weather", str(req, "weather"));
            p.addProperty("channel", req.has("channel") ? str(req, "channel") : "Android");
            String codeStr = str(req, "rdPathCodeStr"), nameStr = str(req, "rdPathNameStr");
            p.addProperty("rdPathCode", codeStr.isEmpty() ? String.join("、", codes) : codeStr.replace("&", "、"));
            p.addProperty("rdPathName", nameStr.isEmpty() ? String.join("、", names) : nameStr.replace("&", "、"));
            p.addProperty("detailType", detailType);
            p.add("mainType", req.get("mainType"));
            p.addProperty("inspectMode", inspectMode);
            p.add("ncglId102", req.get("ncglId102"));
            p.add("reportEventIds", eventIds);
            p.addProperty("startPosition", track.isEmpty() ? "" : Geo.axis(track.subList(0, 1)));
            p.addProperty("endPosition", track.isEmpty() ? "" : Geo.axis(track.subList(track.size() - 1, track.size())));
            p.add("rdSectionList", sectionList);
            st.patrols.add(p);
            st.patrolChildren.put(id, children);
            return new BackendServer.Reply("上报成功", id);
        }
    }

    private static JsonObject child(Store st, JsonObject user, long patrolId, JsonObject sec, JsonObject vo, List<double[]> patrolTrack,
                                    Integer detailType, long patrolStart) {
        String own = str(vo, "mapAxis");
        List<double[]> track = own.isEmpty() ? patrolTrack : Geo.parse(own);
        List<double[]> road = Geo.parse(sec.get("mapAxis").getAsString());
        int sectionLength = Math.max(1, sec.get("distance").getAsInt());
        int effe;
        double hit;
        // the track's points on this section: what is stored as its track when the app sent none
        List<double[]> on = new ArrayList<>();
        if (track.size() > 1) {
            effe = (int) Math.round(Math.min(sectionLength, Geo.coveredLength(track, road, TRACK_TOLERANCE)));
            for (double[] p : track) {
                if (Geo.project(p, road)[0] <= TRACK_TOLERANCE) {
                    on.add(p);
                }
            }
            hit = on.size() * 100.0 / track.size();
        } else {
            // a patrol without a track (free patrol) is taken as the app measured it
            effe = vo.has("effeDistance") ? vo.get("effeDistance").getAsInt() : 0;
            hit = 0;
        }
        int duration = vo.has("duration") ? vo.get("duration").getAsInt() : 0;
        int distance = vo.has("distance") ? vo.get("distance").getAsInt() : (int) Geo.length(track);
        double rate = Math.min(1.0, effe / (double) sectionLength);
        JsonObject ch = new JsonObject();
        ch.addProperty("id", st.nextChildId++);
        ch.addProperty("inspectMainId", patrolId);
        ch.add("adminUserId", user.get("id"));
        ch.addProperty("detailType", detailType);
        ch.add("rdSectionId", sec.get("id"));
        ch.add("rdSectionCode", sec.get("code"));
        ch.add("rdPathCode", sec.get("rdPathCode"));
        ch.addProperty("mapAxis", own.isEmpty() ? Geo.axis(on) : own);
        ch.addProperty("effeMapAxis", str(vo, "effeMapAxis"));
        ch.addProperty("distance", distance);
        ch.addProperty("effeDistance", effe);
        ch.addProperty("duration", duration);
        ch.addProperty("distanceRate", Math.round(rate * 10000) / 100.0);
        ch.addProperty("inspectSpeeding", duration > 0 ? Math.round(distance * 36.0 / duration) / 10.0 : 0);
        ch.addProperty("standard", rate >= st.seed.get("standardRate").getAsDouble() ? 1 : 0);
        ch.addProperty("provStatu", 1);
        ch.addProperty("latlnghitpercent", Math.round(hit) + "%");
        ch.addProperty("startTime", vo.has("startTime") && vo.get("startTime").getAsLong() > 0 ? vo.get("startTime").getAsLong() : patrolStart);
        ch.addProperty("createTime", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        list.add(sec.deepCopy());
        ch.add("rdSectionList", list);
        return ch;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    /** The record list: the user's own patrols, or all patrols of the area (ZGY and managers). */
    private static BackendServer.Page records(Store st, BackendServer.Call c, boolean own) {
        Long from = Store.time(c.str("startTime"), false), to = Store.time(c.str("endTime"), true);
        Integer detailType = code(c.integer("detailType")), areaid = c.integer("areaid");
        String keyWord = c.str("keyWord");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (st) {
            for (JsonObject p : st.patrols) {
                long t = p.get("startTime").getAsLong();
                boolean mine = p.get("adminUserId").getAsInt() == c.user.get("id").getAsInt();
                if ((own ? mine : st.within(p.get("areaid").getAsInt(), areaid == null ? c.user.get("areaid").getAsInt() : areaid) || mine)
                        && (from == null || t >= from) && (to == null || t <= to)
                        && (detailType == null || p.get("detailType").isJsonPrimitive() && p.get("detailType").getAsInt() == detailType)
                        && (keyWord == null || keyWord.trim().isEmpty() || p.get("rdPathName").getAsString().contains(keyWord.trim())
                        || p.get("displayName").getAsString().contains(keyWord.trim()))) {
                    rows.add(p.deepCopy());
                }
            }
        }
        Collections.reverse(rows);
        return new BackendServer.Page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    /** Child records of one user (or all) on one section (or all) in a time range, oldest first. */
    static List<JsonObject> children(Store st, Integer userId, Integer sectionId, long from, long to, Integer detailType) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (st) {
            for (JsonObject p : st.patrols) {
                for (JsonObject ch : st.patrolChildren.get(p.get("id").getAsLong())) {
                    long t = ch.get("startTime").getAsLong();
                    if ((userId == null || ch.get("adminUserId").getAsInt() == userId)
                            && (sectionId == null || ch.get("rdSectionId").getAsInt() == sectionId)
                            && t >= from && t <= to
                            && (detailType == null || ch.get("detailType").isJsonPrimitive() && ch.get("detailType").getAsInt() == detailType)) {
                        out.add(ch.deepCopy());
                    }
                }
            }
        }
        out.sort((a, b) -> Long.compare(a.get("startTime").getAsLong(), b.get("startTime").getAsLong()));
        return out;
    }

    private static JsonArray events(Store st, BackendServer.Call c) {
        long id = c.integer("inspectMainId", 0);
        JsonArray out = new JsonArray();
        synchronized (st) {
            for (JsonObject p : st.patrols) {
                if (p.get("id").getAsLong() == id) {
                    for (JsonElement eventId : p.getAsJsonArray("reportEventIds")) {
                        for (JsonElement ev : st.seed.getAsJsonArray("events")) {
                            if (ev.getAsJsonObject().get("id").getAsLong() == eventId.getAsLong()) {
                                out.add(ev.deepCopy());
                            }
                        }
                    }
                    return out;
                }
            }
        }
        throw new BackendServer.ApiError(500, "巡查记录不存在");
    }

    /** The line (with sections) and what the user has done on it today for the patrol type (hadInspect 1 done, 2 not: the app's 巡查情况 ids). */
    static JsonObject lineStatus(Store st, JsonObject user, JsonObject line, Integer detailType) {
        long[] today = {Store.time(Store.format(System.currentTimeMillis(), "yyyy-MM-dd"), false),
                Store.time(Store.format(System.currentTimeMillis(), "yyyy-MM-dd"), true)};
        JsonObject v = st.lineView(line, true);
        int had = 0;
        long last = 0;
        for (JsonElement e : v.getAsJsonArray("childSection")) {
            JsonObject sec = e.getAsJsonObject();
            List<JsonObject> done = children(st, user.get("id").getAsInt(), sec.get("id").getAsInt(), 0, today[1], detailType);
            boolean standardToday = false;
            for (JsonObject ch : done) {
                last = Math.max(last, ch.get("startTime").getAsLong());
                standardToday |= ch.get("startTime").getAsLong() >= today[0] && ch.get("standard").getAsInt() == 1;
            }
            sec.addProperty("standard", standardToday ? 1 : 0);
            had += standardToday ? 1 : 0;
        }
        int need = v.getAsJsonArray("childSection").size();
        v.addProperty("needCount", need);
        v.addProperty("hadCount", had);
        v.addProperty("hadInspect", had >= need ? 1 : 2);
        if (last > 0) {
            v.addProperty("lastTime", last);
        }
        return v;
    }

    /** {start, end} millis of the n periods this month is split into (1 month, halves, thirds, weeks). */
    static long[][] periods(int n) {
        Calendar cal = Calendar.getInstance();
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[][] bounds = n >= 4 ? new int[][]{{1, 7}, {8, 14}, {15, 21}, {22, days}}
                : n == 3 ? new int[][]{{1, 10}, {11, 20}, {21, days}}
                : n == 2 ? new int[][]{{1, 15}, {16, days}} : new int[][]{{1, days}};
        long[][] out = new long[bounds.length][];
        String month = Store.format(cal.getTimeInMillis(), "yyyy-MM-");
        for (int i = 0; i < bounds.length; i++) {
            out[i] = new long[]{Store.time(month + String.format("%02d", bounds[i][0]), false),
                    Store.time(month + String.format("%02d", bounds[i][1]), true)};
        }
        return out;
    }

    /** PerformanceGroup: the user's lines by grade, each section's periods of this month, the line's so far, newest first. */
    static JsonObject completion(Store st, JsonObject user) {
        JsonObject group = new JsonObject();
        double speedLimit = st.seed.get("speedLimit").getAsDouble();
        for (JsonObject line : st.userLines(user)) {
            String grade = line.get("adminGrade").getAsString();
            long[][] periods = periods(st.seed.getAsJsonObject("inspectFrequency").get(grade).getAsInt());
            // the line's periods begun so far, the current one first: the completion tab shows the first as the current period
            int begun = 0;
            while (begun < periods.length && periods[begun][0] <= System.currentTimeMillis()) {
                begun++;
            }
            JsonArray sections = new JsonArray();
            int[] lineDone = new int[periods.length];
            java.util.Arrays.fill(lineDone, Integer.MAX_VALUE);
            java.util.Set<Long> patrolIds = new java.util.HashSet<>();
            for (JsonObject sec : st.sectionsOf(line)) {
                JsonArray docs = new JsonArray();
                int times = 0;
                for (int i = 0; i < periods.length; i++) {
                    int done = 0, speeding = 0;
                    for (JsonObject ch : children(st, user.get("id").getAsInt(), sec.get("id").getAsInt(), periods[i][0], periods[i][1], null)) {
                        patrolIds.add(ch.get("inspectMainId").getAsLong());
                        times++;
                        done += ch.get("standard").getAsInt();
                        speeding += ch.get("inspectSpeeding").getAsDouble() > speedLimit ? 1 : 0;
                    }
                    docs.add(doc(periods[i], done, speeding));
                    lineDone[i] = Math.min(lineDone[i], done);
                }
                JsonObject info = new JsonObject();
                info.add("rdPathCode", line.get("rdPathCode"));
                info.add("rdPathName", line.get("name"));
                info.add("rdSectionCode", sec.get("code"));
                info.add("rdSectionId", sec.get("id"));
                info.addProperty("roadStartEndName", sec.get("startPile").getAsString() + "-" + sec.get("endPile").getAsString());
                info.add("roadDistance", sec.get("distance"));
                info.addProperty("inspectTimes", times);
                info.add("docVoList", docs);
                sections.add(info);
            }
            JsonArray docs = new JsonArray();
            for (int i = begun - 1; i >= 0; i--) {
                docs.add(doc(periods[i], lineDone[i], 0));
            }
            JsonObject info = new JsonObject();
            info.add("rdPathCode", line.get("rdPathCode"));
            info.add("rdPathName", line.get("name"));
            info.addProperty("roadStartEndName", line.get("startPosition").getAsString() + "-" + line.get("endPosition").getAsString());
            info.add("roadDistance", line.get("distance"));
            info.addProperty("inspectTimes", patrolIds.size());
            info.addProperty("pathStatu", lineDone[begun - 1] > 0 ? 1 : 0);
            info.add("docVoList", docs);
            info.add("childSectionDocVOList", sections);
            if (!group.has(grade)) {
                group.add(grade, new JsonArray());
            }
            group.getAsJsonArray(grade).add(info);
        }
        return group;
    }

    private static JsonObject doc(long[] period, int done, int speeding) {
        JsonObject d = new JsonObject();
        d.addProperty("dateShort", Store.format(period[0], "MM.dd") + "-" + Store.format(period[1], "MM.dd"));
        d.addProperty("dateSec", Store.format(period[0], "yyyy-MM-dd HH:mm:ss") + "//" + Store.format(period[1], "yyyy-MM-dd HH:mm:ss"));
        d.addProperty("inspectCount", 1);
        d.addProperty("inspectedCount", done);
        d.addProperty("statu", done >= 1 ? 1 : 0);
        d.addProperty("provStatu", done >= 1 ? 1 : 0);
        d.addProperty("speedingCount", speeding);
        return d;
    }

    /** Last patrol time on a section for the day, night and routine types, "" when none. */
    private static String lastTime(Store st, int sectionId, int detailType) {
        List<JsonObject> done = children(st, null, sectionId, 0, Long.MAX_VALUE, detailType);
        return done.isEmpty() ? "" : Store.format(done.get(done.size() - 1).get("startTime").getAsLong(), "yyyy-MM-dd HH:mm");
    }

    private static BackendServer.Page sectionAssignments(Store st, BackendServer.Call c) {
        Integer assignState = c.integer("assignState"), isNomaint = c.integer("isNomaint"), areaid = c.integer("paramAreaid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject line : st.lines) {
            if (!RoadApi.matches(line, c.str("keyWord")) || !RoadApi.ofGrades(line, c.list("roadTypeList"))) {
                continue;
            }
            List<String> assigned = assignees(st, line.get("rdPathCode").getAsString());
            for (JsonObject sec : st.sectionsOf(line)) {
                int isAssign = assigned.isEmpty() ? 0 : 1;
                // the app's filter codes: 1 yes, 2 no
                if ((assignState != null && assignState != 2 - isAssign) || (isNomaint != null && isNomaint != 2 - sec.get("isNomaint").getAsInt())
                        || !st.within(sec.get("areaid").getAsInt(), areaid == null ? c.user.get("areaid").getAsInt() : areaid)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.add("id", sec.get("id"));
                o.add("sectionCode", sec.get("code"));
                o.add("rdPathCode", line.get("rdPathCode"));
                o.add("rdPathName", line.get("name"));
                o.add("startPosition", sec.get("startPosition"));
                o.add("endPosition", sec.get("endPosition"));
                o.add("startPile", sec.get("startPile"));
                o.add("startPileStr", sec.get("startPile"));
                o.add("endPile", sec.get("endPile"));
                o.add("endPileStr", sec.get("endPile"));
                o.add("roadTypeName", line.get("roadTypeName"));
                o.add("areaid", sec.get("areaid"));
                o.addProperty("assignUserName", String.join("、", assigned));
                o.addProperty("isAssign", isAssign);
                o.addProperty("isAssignStr", isAssign == 1 ? "已分配" : "未分配");
                o.add("isNomaint", sec.get("isNomaint"));
                o.addProperty("isNomaintStr", sec.get("isNomaint").getAsInt() == 1 ? "是" : "否");
                o.addProperty("dayTime", lastTime(st, sec.get("id").getAsInt(), 101));
                o.addProperty("nightTime", lastTime(st, sec.get("id").getAsInt(), 102));
                o.addProperty("oftenTime", lastTime(st, sec.get("id").getAsInt(), 201));
                rows.add(o);
            }
        }
        return new BackendServer.Page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    private static BackendServer.Page bridgeAssignments(Store st, BackendServer.Call c) {
        Integer assignState = c.integer("assignState"), isDanger = c.integer("isDanger"), areaid = c.integer("paramAreaid");
        String techStatus = c.str("techStatus"), keyWord = c.str("keyWord");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : st.seed.getAsJsonArray("structures")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject sec = st.sections.get(b.get("sectionId").getAsInt());
            JsonObject line = st.lineByCode(sec.get("rdPathCode").getAsString());
            List<String> assigned = assignees(st, line.get("rdPathCode").getAsString());
            int isAssign = assigned.isEmpty() ? 0 : 1;
            // the app's filter codes: assigned 1 / unassigned 2, dangerous 2 / not 1
            if (!"bridge".equals(b.get("kind").getAsString()) || (assignState != null && assignState != 2 - isAssign)
                    || (isDanger != null && isDanger != b.get("isDanger").getAsInt())
                    || (techStatus != null && !techStatus.isEmpty() && !techStatus.equals(b.get("techStatus").getAsString()))
                    || (keyWord != null && !keyWord.isEmpty() && !b.get("name").getAsString().contains(keyWord))
                    || !RoadApi.ofGrades(line, c.list("roadTypeList"))
                    || !st.within(b.get("areaid").getAsInt(), areaid == null ? c.user.get("areaid").getAsInt() : areaid)) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "code", "centerPile", "techStatus", "isDanger", "areaid"}) {
                o.add(k, b.get(k));
            }
            o.addProperty("townName", st.areaName(b.get("areaid").getAsInt()));
            o.addProperty("assignUserName", String.join("、", assigned));
            o.addProperty("isAssign", isAssign);
            o.addProperty("isAssignStr", isAssign == 1 ? "已分配" : "未分配");
            o.addProperty("isDangerStr", b.get("isDanger").getAsInt() == 2 ? "危桥" : "否");
            o.addProperty("dayTime", lastTime(st, sec.get("id").getAsInt(), 101));
            o.addProperty("nightTime", lastTime(st, sec.get("id").getAsInt(), 102));
            o.addProperty("oftenTime", lastTime(st, sec.get("id").getAsInt(), 201));
            rows.add(o);
        }
        return new BackendServer.Page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    private static List<String> assignees(Store st, String rdPathCode) {
        List<String> names = new ArrayList<>();
        for (JsonObject u : st.users) {
            for (JsonObject line : st.userLines(u)) {
                if (rdPathCode.equals(line.get("rdPathCode").getAsString())) {
                    names.add(u.get("displayName").getAsString());
                }
            }
        }
        return names;
    }
}
