/*
 * Subclass of SlideSwitch wired into the AndroidAnnotations view-change notification. Both
 * constructors run init_, which briefly installs this instance's notifier and then restores the
 * previous one. The build factories call onFinishInflate right after construction, so an instance
 * made in code goes through the same step as an inflated one. onFinishInflate notifies only on its
 * first call, tracked by alreadyInflated_, and then calls the superclass.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SlideSwitch_
    extends SlideSwitch
    implements HasViews
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SlideSwitch_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SlideSwitch build(Context context, AttributeSet attrs) {
        SlideSwitch_ instance = new SlideSwitch_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public SlideSwitch_(Context context) {
        super(context);
        init_();
    }

    public static SlideSwitch build(Context context) {
        SlideSwitch_ instance = new SlideSwitch_(context);
        instance.onFinishInflate();
        return instance;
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
