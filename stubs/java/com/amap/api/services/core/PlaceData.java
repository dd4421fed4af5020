// Part of the AMap stand-in (search/location SDK): the local place data (stubs/resources/amap/places.json) and the lookups the searches compute from it.
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.StreetNumber;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers here come only from the bundled amap/places.json, whereas AMap's search services ask
 * AMap's servers, so a point outside every town outline and more than 30 km from every town centre
 * gets from regeocode an address with only the country filled in, no street and no POIs.
 */
public final class PlaceData {
    /** A point farther than this from every town lies outside the data: its address stays empty. */
    private static final float COVERED_METRES = 30000f;
    private static PlaceData instance;

    public final JSONObject root;
    public final JSONObject province;
    public final JSONObject city;
    public final List<JSONObject> districts = new ArrayList<>();
    public final List<JSONObject> towns = new ArrayList<>();
    public final List<JSONObject> roads = new ArrayList<>();
    public final List<JSONObject> pois = new ArrayList<>();
    public final List<JSONObject> weather = new ArrayList<>();

    public static synchronized PlaceData get() {
        if (instance == null) instance = new PlaceData();
        return instance;
    }

    private PlaceData() {
        try (InputStream in = PlaceData.class.getClassLoader().getResourceAsStream("amap/places.json")) {
            if (in == null) throw new IllegalStateException("amap/places.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            province = root.getJSONObject("province");
            city = root.getJSONObject("city");
            addAll(root.getJSONArray("districts"), districts);
            addAll(root.getJSONArray("towns"), towns);
            addAll(root.getJSONArray("roads"), roads);
            addAll(root.getJSONArray("pois"), pois);
            addAll(root.getJSONArray("weather"), weather);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read amap/places.json", e);
        }
    }

    private static void addAll(JSONArray array, List<JSONObject> into) throws Exception {
        for (int i = 0; i < array.length(); i++) into.add(array.getJSONObject(i));
    }

    // ---- geometry ----

    /** "lng,lat" to a LatLng. */
    public static LatLng point(String lngLat) {
        String[] s = lngLat.trim().split(",");
        return new LatLng(Double.parseDouble(s[1]), Double.parseDouble(s[0]));
    }

    /** "lng,lat;lng,lat;..." to a list. */
    public static List<LatLng> points(String lngLats) {
        List<LatLng> list = new ArrayList<>();
        for (String p : lngLats.split(";")) if (!p.trim().isEmpty()) list.add(point(p));
        return list;
    }

    public static LatLonPoint latLonPoint(String lngLat) {
        LatLng p = point(lngLat);
        return new LatLonPoint(p.latitude, p.longitude);
    }

    static boolean inside(LatLng p, List<LatLng> polygon) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i), b = polygon.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                in = !in;
            }
        }
        return in;
    }

    /** The point of the polyline nearest to p (segments taken as straight in degrees). */
    static LatLng nearestOn(LatLng p, List<LatLng> line) {
        LatLng best = line.get(0);
        double bestD = AMapUtils.calculateLineDistance(p, best);
        double k = Math.cos(Math.toRadians(p.latitude));
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i), b = line.get(i + 1);
            double dx = (b.longitude - a.longitude) * k, dy = b.latitude - a.latitude;
            double len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : (((p.longitude - a.longitude) * k) * dx + (p.latitude - a.latitude) * dy) / len;
            t = Math.max(0, Math.min(1, t));
            LatLng c = new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            double d = AMapUtils.calculateLineDistance(p, c);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        return best;
    }

    // ---- lookups ----

    public JSONObject districtOf(String adcode) {
        for (JSONObject d : districts) if (d.optString("adcode").equals(adcode)) return d;
        return null;
    }

    /** The town whose outline holds p, else the one with the nearest centre, if within the covered area. */
    public JSONObject townAt(LatLng p) {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject t : towns) {
            if (inside(p, points(t.optString("outline")))) return t;
            double d = AMapUtils.calculateLineDistance(p, point(t.optString("center")));
            if (d < best) {
                best = d;
                nearest = t;
            }
        }
        return best <= COVERED_METRES ? nearest : null;
    }

    /** Reverse geocode: town, district, city and province holding the point, the nearest road and the POIs within the radius. */
    public RegeocodeAddress regeocode(LatLonPoint at, float radius) {
        RegeocodeAddress a = new RegeocodeAddress();
        a.setCountry(root.optString("country"));
        LatLng p = new LatLng(at.getLatitude(), at.getLongitude());
        JSONObject town = townAt(p);
        if (town == null) return a;
        JSONObject district = districtOf(town.optString("district"));
        a.setProvince(province.optString("name"));
        a.setCity(city.optString("name"));
        a.setCityCode(city.optString("citycode"));
        a.setDistrict(district == null ? "" : district.optString("name"));
        a.setAdCode(district == null ? "" : district.optString("adcode"));
        a.setTownship(town.optString("name"));
        a.setTowncode(town.optString("code"));
        float r = radius > 0 ? radius : 1000;
        StreetNumber street = new StreetNumber();
        double bestRoad = Double.MAX_VALUE;
        for (JSONObject road : roads) {
            LatLng on = nearestOn(p, points(road.optString("points")));
            double d = AMapUtils.calculateLineDistance(p, on);
            if (d <= r && d < bestRoad) {
                bestRoad = d;
                street.setStreet(road.optString("name"));
            }
        }
        a.setStreetNumber(street);
        a.setPois(poisNear(p, r));
        a.setFormatAddress(a.getProvince() + a.getCity() + a.getDistrict() + a.getTownship() + street.getStreet());
        return a;
    }

    /** POIs within the radius of p, nearest first, with their distance from p. */
    public List<PoiItem> poisNear(LatLng p, float radius) {
        List<PoiItem> list = new ArrayList<>();
        for (JSONObject o : pois) {
            PoiItem item = poi(o);
            LatLng at = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            double d = AMapUtils.calculateLineDistance(p, at);
            if (d <= radius) {
                item.setDistance((int) Math.round(d));
                list.add(item);
            }
        }
        Collections.sort(list, (x, y) -> Integer.compare(x.getDistance(), y.getDistance()));
        return list;
    }

    public PoiItem poi(JSONObject o) {
        LatLonPoint at = latLonPoint(o.optString("location"));
        PoiItem item = new PoiItem(o.optString("id"), at, o.optString("name"), o.optString("address"));
        item.setTypeDes(o.optString("type"));
        item.setTypeCode(o.optString("typeCode"));
        item.setProvinceName(province.optString("name"));
        item.setCityName(city.optString("name"));
        JSONObject town = townAt(new LatLng(at.getLatitude(), at.getLongitude()));
        JSONObject district = town == null ? null : districtOf(town.optString("district"));
        item.setAdName(district == null ? "" : district.optString("name"));
        item.setAdCode(district == null ? "" : district.optString("adcode"));
        return item;
    }

    /** Whether a place name matches a keyword: either contains the other, ignoring spaces. */
    public static boolean nameMatches(String name, String keyword) {
        if (keyword == null) return false;
        String k = keyword.replace(" ", "");
        return !k.isEmpty() && (name.contains(k) || k.contains(name));
    }

    /** The weather line of the city that the name or adcode denotes (a district or town of it names it too). */
    public JSONObject weatherFor(String cityOrAdcode) {
        if (cityOrAdcode == null || cityOrAdcode.trim().isEmpty()) return null;
        String q = cityOrAdcode.trim();
        for (JSONObject w : weather) {
            if (q.equals(w.optString("adcode")) || nameMatches(w.optString("city"), q)) return w;
        }
        boolean inCity = false;
        for (JSONObject d : districts) inCity |= q.equals(d.optString("adcode")) || nameMatches(d.optString("name"), q);
        for (JSONObject t : towns) inCity |= q.equals(t.optString("code")) || nameMatches(t.optString("name"), q);
        if (inCity) {
            for (JSONObject w : weather) if (w.optString("adcode").equals(city.optString("adcode"))) return w;
        }
        return null;
    }
}
