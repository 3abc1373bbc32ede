// Stand-in for the Baidu LBS coordinate utility (map SDK, not served): gcjToBaidu converts
// GCJ-02 coordinates to BD-09 with the standard published formula.
package com.baidu.lbsyun;

public class LBSCoordTransUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Returns {latitude, longitude} in BD-09. */
    public static double[] gcjToBaidu(double lat, double lng) {
        double x = lng;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLng};
    }
}
