/*
 * Runs a keep-flag form of Douglas-Peucker over the given list. compress() marks the two ends, the
 * recursive helper marks the farthest point of each span that exceeds dMax, and the kept points
 * come back in their original order in a new list.
 */
package net.galbemex.syy.utils;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 用 Douglas-Peucker 算法压缩坐标点：离首尾连线不超过 dMax 米的中间点去掉，首尾点保留。
 */
public class LatlngUtils {

    /** 地球平均半径，米 */
    private static final double EARTH_RADIUS = 6371000;

    private final List<LatLng> points;
    private final double dMax;

    public LatlngUtils(List<LatLng> points, double dMax) {
        this.points = points;
        this.dMax = dMax;
    }

    public List<LatLng> compress() {
        // Fewer than 3 points have nothing between the ends. A copy is returned, so the input list
        // is never the result.
        if (points.size() < 3) {
            return new ArrayList<>(points);
        }
        boolean[] keep = new boolean[points.size()];
        keep[0] = true;
        keep[points.size() - 1] = true;
        compress(0, points.size() - 1, keep);
        List<LatLng> result = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (keep[i]) {
                result.add(points.get(i));
            }
        }
        return result;
    }

    private void compress(int from, int to, boolean[] keep) {
        if (to - from < 2) {
            return;
        }
        double maxDistance = 0;
        int maxIndex = from;
        for (int i = from + 1; i < to; i++) {
            double d = distanceToLine(points.get(i), points.get(from), points.get(to));
            if (d > maxDistance) {
                maxDistance = d;
                maxIndex = i;
            }
        }
        // A span whose points all lie within dMax drops all its inner points. Otherwise the
        // farthest point is kept and both halves are searched again.
        if (maxDistance > dMax) {
            keep[maxIndex] = true;
            compress(from, maxIndex, keep);
            compress(maxIndex, to, keep);
        }
    }

    /** p 到线段 a-b 的距离（米），在 a 附近按平面近似 */
    private static double distanceToLine(LatLng p, LatLng a, LatLng b) {
        double cos = Math.cos(Math.toRadians(a.latitude));
        double bx = Math.toRadians(b.longitude - a.longitude) * cos * EARTH_RADIUS;
        double by = Math.toRadians(b.latitude - a.latitude) * EARTH_RADIUS;
        double px = Math.toRadians(p.longitude - a.longitude) * cos * EARTH_RADIUS;
        double py = Math.toRadians(p.latitude - a.latitude) * EARTH_RADIUS;
        double len2 = bx * bx + by * by;
        // Projects p onto the segment and clamps t to [0,1], so beyond an end the distance is
        // measured to that end, and a equal to b gives t = 0. Example: a at the origin, b 0.001°
        // east, p 0.0005° north and east gives t = 0.5 and a result of about 55.6 m.
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
        double dx = px - t * bx;
        double dy = py - t * by;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
