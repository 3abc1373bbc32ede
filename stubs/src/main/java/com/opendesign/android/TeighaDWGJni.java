// Stand-in for the Teigha DWG native library (CAD native code, not served): loads no native
// code. No DWG engine is present, so init and createBlock answer false, getAllMarkText answers
// "" (no mark text read) and finit does nothing.
package com.opendesign.android;

public class TeighaDWGJni {

    public static boolean init(String fontPath) {
        return false;
    }

    public static boolean createBlock(String dwgFile, double[] markData, double[] markPoints) {
        return false;
    }

    public static String getAllMarkText(String dwgFile, String markUser) {
        return "";
    }

    public static void finit() {
    }
}
