package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host side (Robolectric): lets the real TabHost.TabSpec run, as RealTabHost does for TabHost. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
