/*
 * Subclass of MyWebView that ties it to the AndroidAnnotations view-change notifier. The
 * constructors run the parent's init first and then init_. The build factories also call
 * onFinishInflate themselves, so views made in code get the same one-time notification as views
 * inflated from XML. Repeated onFinishInflate calls still reach the superclass, but only the first
 * one notifies.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyWebView_
    extends MyWebView
    implements HasViews
{

    /**
     * Becomes true on the first onFinishInflate; later calls skip the notification.
     */
    private boolean alreadyInflated_ = false;
    private final    OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyWebView_(Context context) {
        super(context);
        init_();
    }

    public MyWebView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyWebView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MyWebView build(Context context) {
        MyWebView_ view = new MyWebView_(context);
        view.onFinishInflate();
        return view;
    }

    public static MyWebView build(Context context, AttributeSet attrs) {
        MyWebView_ view = new MyWebView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static MyWebView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MyWebView_ view = new MyWebView_(context, attrs, defStyleAttr);
        view.onFinishInflate();
        return view;
    }

    private void init_() {
        // Putting the previous notifier straight back leaves the global notifier as it was when
        // construction began.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
