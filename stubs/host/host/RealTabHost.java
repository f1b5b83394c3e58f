package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host side (Robolectric): replaces Robolectric's own TabHost shadow, which records tabs but starts
 * no tab activity. Implementing no method lets the real TabHost and its LocalActivityManager run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
