package host;

import android.app.Activity;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host side (Robolectric): Robolectric's Activity shadow answers getParent() only with what a test
 * set, so an activity that a TabHost's LocalActivityManager started would have no parent. This
 * answers the parent the activity was really attached to, as a device does, and hands a child's
 * finish() on to that parent.
 */
@Implements(Activity.class)
public class TabParent extends ShadowActivity {

	@RealObject
	private Activity real;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity set = super.getParent();
		if (set != null) {
			return set;
		}
		try {
			Field parent = Activity.class.getDeclaredField("mParent");
			parent.setAccessible(true);
			return (Activity) parent.get(real);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tab activity's finish() goes to its parent's finishFromChild, as on a device. */
	@Implementation
	@Override
	protected void finish() {
		Activity parent = getParent();
		if (parent != null) {
			parent.finishFromChild(real);
		} else {
			super.finish();
		}
	}
}
