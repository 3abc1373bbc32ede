// Stand-in for the Baidu wallet light-app SDK (pay SDK, not served): the location answer the
// app's light-app bridge fills in (result code and coordinates).
package com.baidu.apollon.lightapp.datamodel;

public class LightAppLocationModel {
    public int result;
    public Coords coords;

    public static class Coords {
        public double latitude;
        public double longitude;
    }
}
