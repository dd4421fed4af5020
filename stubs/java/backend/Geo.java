// Stands in for the project's backend: track and road geometry (lengths, nearest section, stake numbers).
package backend;

import java.util.ArrayList;
import java.util.List;

/** Points are {lng, lat}; axis strings are "lng,lat;lng,lat;..." as the app writes them. */
final class Geo {
    private Geo() {
    }

    static List<double[]> parse(String axis) {
        List<double[]> points = new ArrayList<>();
        if (axis == null) {
            return points;
        }
        for (String part : axis.split(";")) {
            String[] xy = part.trim().split(",");
            if (xy.length < 2) {
                continue;
            }
            try {
                points.add(new double[]{Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim())});
            } catch (NumberFormatException ignored) {
                // a point that does not parse is left out
            }
        }
        return points;
    }

    static double[] point(String lngLat) {
        List<double[]> p = parse(lngLat);
        return p.isEmpty() ? null : p.get(0);
    }

    /** Great-circle distance in metres. */
    static double distance(double[] a, double[] b) {
        double r = 6371008.8;
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double length(List<double[]> line) {
        double sum = 0;
        for (int i = 1; i < line.size(); i++) {
            sum += distance(line.get(i - 1), line.get(i));
        }
        return sum;
    }

    /** {distance from p to the line, metres along the line to the foot point}; null for an empty line. */
    static double[] project(double[] p, List<double[]> line) {
        if (line.isEmpty()) {
            return null;
        }
        double best = distance(p, line.get(0)), bestAlong = 0, along = 0;
        double kx = Math.cos(Math.toRadians(p[1]));
        for (int i = 1; i < line.size(); i++) {
            double[] a = line.get(i - 1), b = line.get(i);
            double dx = (b[0] - a[0]) * kx, dy = b[1] - a[1];
            double t = dx == 0 && dy == 0 ? 0 : ((p[0] - a[0]) * kx * dx + (p[1] - a[1]) * dy) / (dx * dx + dy * dy);
            t = Math.max(0, Math.min(1, t));
            double[] foot = {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t};
            double d = distance(p, foot);
            double seg = distance(a, b);
            if (d < best) {
                best = d;
                bestAlong = along + seg * t;
            }
            along += seg;
        }
        return new double[]{best, bestAlong};
    }

    /** Metres of the track that run within {@code tolerance} metres of the line. */
    static double coveredLength(List<double[]> track, List<double[]> line, double tolerance) {
        double sum = 0;
        for (int i = 1; i < track.size(); i++) {
            double[] a = track.get(i - 1), b = track.get(i);
            if (project(a, line)[0] <= tolerance && project(b, line)[0] <= tolerance) {
                sum += distance(a, b);
            }
        }
        return sum;
    }

    /** "K1+234" from metres. */
    static String pile(double metres) {
        int m = (int) Math.round(metres);
        return String.format("K%d+%03d", m / 1000, m % 1000);
    }

    /** Metres from "K1+234", "k1+234", "1.234" (km) or "1" (km). */
    static double pileMetres(String pile) {
        String s = pile.trim().toUpperCase().replace("K", "");
        if (s.contains("+")) {
            String[] p = s.split("\\+");
            return Integer.parseInt(p[0]) * 1000.0 + (p.length > 1 && !p[1].isEmpty() ? Double.parseDouble(p[1]) : 0);
        }
        return Double.parseDouble(s) * 1000;
    }

    static String axis(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        for (double[] p : points) {
            sb.append(sb.length() == 0 ? "" : ";").append(p[0]).append(',').append(p[1]);
        }
        return sb.toString();
    }
}
