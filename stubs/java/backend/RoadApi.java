// Stands in for the project's backend: areas, road grades, lines, sections, nearest section and stake numbers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RoadApi {
    /** Farthest a point may lie from a section for that section to count as "nearest". */
    static final double NEAREST_MAX_METRES = 5000;

    private RoadApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("district/getP2VList", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("areas")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject t = new JsonObject();
                t.add("id", a.get("areaid"));
                t.add("areaid", a.get("areaid"));
                t.addProperty("areaidStr", a.get("areaid").getAsString());
                t.add("name", a.get("name"));
                t.add("level", a.get("level"));
                t.add("pAreaid", a.get("pAreaid"));
                t.addProperty("pName", st.areaName(a.get("pAreaid").getAsInt()));
                out.add(t);
            }
            return out;
        });
        s.on("section/type/getSectionType", true, c -> st.seed.get("sectionTypes"));
        s.on("road/inspect/getUserLineMode", true, c -> c.user.get("lineMode"));
        s.on("road-inspect/road/path/getPathsAndSections", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject line : st.userLines(c.user)) {
                if (ofGrades(line, c.list("typeList"))) {
                    out.add(st.lineView(line, true));
                }
            }
            return out;
        });
        s.on("road/path/getPathByPathCode", true, c -> {
            JsonObject line = st.lineByCode(c.required("rdPathCode", "缺少路线编码"));
            if (line == null) {
                throw new BackendServer.ApiError(500, "路线不存在");
            }
            return st.lineView(line, true);
        });
        s.on("road/section/getRoadSectionByPathCode", true, c -> {
            JsonObject line = st.lineByCode(c.required("roadPathCode", "缺少路线编码"));
            return line == null ? new ArrayList<>() : st.sectionsOf(line);
        });
        s.on("road/section/getRoadSectionByPathCodeList", true, c -> {
            JsonObject map = new JsonObject();
            if (c.body.isJsonArray()) {
                for (JsonElement code : c.body.getAsJsonArray()) {
                    JsonObject line = st.lineByCode(code.getAsString());
                    JsonArray list = new JsonArray();
                    if (line != null) {
                        st.sectionsOf(line).forEach(list::add);
                    }
                    map.add(code.getAsString(), list);
                }
            }
            return map;
        });
        s.on("road/path/getRoadPathList", true, c -> lines(st, c));
        s.on("road/path/getRoadPathPage", true, c -> new BackendServer.Page(lines(st, c), c.integer("pageNo", 1), c.integer("pageSize", 10)));
        s.on("road/path/fileRoad", true, c -> new BackendServer.Page(lines(st, c), c.integer("pageNo", 1), c.integer("pageSize", 10)));
        s.on("road/section/getNearestSmall", false, c -> nearest(st, c, null));
        s.on("road/section/getNearestSection", true, c -> nearest(st, c, c.integer("userId")));
        s.on("road-pool/sectionPile/getSectionPileByCode", true, c -> {
            String code = c.required("sectionCode", "缺少路段编码");
            for (JsonObject sec : st.sections.values()) {
                if (sec.get("code").getAsString().equals(code)) {
                    String lng = c.str("lngVal"), lat = c.str("latVal");
                    double start = Geo.pileMetres(sec.get("startPile").getAsString());
                    if (lng == null || lat == null) {
                        return sec.get("startPile").getAsString();
                    }
                    double[] p = {Double.parseDouble(lng), Double.parseDouble(lat)};
                    return Geo.pile(start + Geo.project(p, Geo.parse(sec.get("mapAxis").getAsString()))[1]);
                }
            }
            throw new BackendServer.ApiError(500, "路段不存在：" + code);
        });
    }

    /** True when the line's grade id is in the list, or the list is empty. */
    static boolean ofGrades(JsonObject line, List<String> gradeIds) {
        if (gradeIds.isEmpty()) {
            return true;
        }
        String id = String.valueOf(Store.gradeId(line.get("adminGrade").getAsString()));
        return gradeIds.contains(id) || gradeIds.contains(line.get("adminGrade").getAsString());
    }

    /** The line, or one of its sections, lies in the area. */
    static boolean inArea(Store st, JsonObject line, Integer areaid) {
        if (st.within(line.get("areaid").getAsInt(), areaid)) {
            return true;
        }
        for (JsonElement id : line.getAsJsonArray("sectionIds")) {
            if (st.within(st.sections.get(id.getAsInt()).get("areaid").getAsInt(), areaid)) {
                return true;
            }
        }
        return false;
    }

    static boolean matches(JsonObject line, String keyWord) {
        return keyWord == null || keyWord.trim().isEmpty()
                || line.get("name").getAsString().contains(keyWord.trim())
                || line.get("rdPathCode").getAsString().toUpperCase().contains(keyWord.trim().toUpperCase());
    }

    /** All lines in the asked area (else the user's), by key word and grade ids (typeList). */
    static List<JsonObject> lines(Store st, BackendServer.Call c) {
        Integer areaid = c.integer("areaid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : st.lines) {
            if (inArea(st, line, areaid == null ? c.user.get("areaid").getAsInt() : areaid)
                    && matches(line, c.str("keyWord")) && ofGrades(line, c.list("typeList"))) {
                out.add(st.lineView(line, true));
            }
        }
        return out;
    }

    /** The section nearest to {@code point} (lng,lat) in the area, or among the user's lines. */
    private static JsonObject nearest(Store st, BackendServer.Call c, Integer userId) {
        double[] p = Geo.point(c.required("point", "缺少坐标"));
        if (p == null) {
            throw new BackendServer.ApiError(400, "坐标格式错误");
        }
        Integer areaid = c.integer("areaid");
        if (areaid != null && st.area(areaid) == null) {
            areaid = null;
        }
        List<JsonObject> candidates = new ArrayList<>();
        if (userId != null) {
            JsonObject user = st.userById(userId);
            for (JsonObject line : user == null ? new ArrayList<JsonObject>() : st.userLines(user)) {
                candidates.addAll(st.sectionsOf(line));
            }
        } else {
            for (JsonObject sec : st.sections.values()) {
                if (st.within(sec.get("areaid").getAsInt(), areaid) || st.within(st.lineByCode(sec.get("rdPathCode").getAsString()).get("areaid").getAsInt(), areaid)) {
                    candidates.add(sec);
                }
            }
        }
        JsonObject best = null;
        double bestDistance = NEAREST_MAX_METRES;
        for (JsonObject sec : candidates) {
            double d = Geo.project(p, Geo.parse(sec.get("mapAxis").getAsString()))[0];
            if (d <= bestDistance) {
                bestDistance = d;
                best = sec;
            }
        }
        return best == null ? null : best.deepCopy();
    }
}
