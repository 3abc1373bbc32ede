// Stand-in for the old support library's ActivityCompat (support-v4, which ARouter 1.5.2 was built
// against; on a device the build's Jetifier maps it to AndroidX): ARouter starts every activity
// route through its static startActivity / startActivityForResult, which AndroidX's ActivityCompat
// has under the same names.
package android.support.v4.app;

public class ActivityCompat extends androidx.core.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
