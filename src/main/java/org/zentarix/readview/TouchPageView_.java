/*
 * Subclass of TouchPageView for AndroidAnnotations. Each build method constructs an instance and
 * calls onFinishInflate itself, because the view is made in code rather than inflated.
 * onFinishInflate tells the instance's own notifier once, guarded by alreadyInflated_, and then
 * always runs the superclass version.
 */
package org.zentarix.readview;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TouchPageView_
    extends TouchPageView
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TouchPageView_(Context context) {
        super(context);
        init_();
    }

    public TouchPageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TouchPageView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TouchPageView build(Context context) {
        TouchPageView_ instance = new TouchPageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static TouchPageView build(Context context, AttributeSet attrs) {
        TouchPageView_ instance = new TouchPageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TouchPageView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TouchPageView_ instance = new TouchPageView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Nothing registers between swapping this instance's notifier in and swapping the previous
        // one back, so the global notifier is left unchanged.
        OnViewChangedNotifier originalNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(originalNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Later calls skip the notice but still reach the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
