/*
 * Subclass of PullToRefreshLayout that, once inflation finishes, notifies its own
 * OnViewChangedNotifier before passing on to the superclass. Every constructor runs init_, which
 * swaps this notifier in and straight back out, registering nothing in between.
 */
package org.zentarix.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PullToRefreshRelativeLayout_
    extends PullToRefreshLayout
    implements HasViews
{

    /**
     * Guards the one-time notification; it is separate from the superclass's private flag of the
     * same name, which tracks the first layout.
     */
    private boolean initialized = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public PullToRefreshRelativeLayout_(Context context) {
        super(context);
        init_();
    }

    public PullToRefreshRelativeLayout_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PullToRefreshRelativeLayout_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // Runs before super.onFinishInflate, and only on the first call.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
