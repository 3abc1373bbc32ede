package android.support.v4.app;

/**
 * Seen by annotation processing only (kapt's sources, never compiled into the app): arouter-compiler
 * 1.5.2 looks this support-library type up unconditionally; on a Gradle build Jetifier renames it.
 */
public class Fragment {
}
