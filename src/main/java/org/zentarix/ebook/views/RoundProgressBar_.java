/*
 * Subclass of RoundProgressBar with static build() factories and a view-changed notification that
 * fires only once. It has only the one- and two-argument constructors, so there are only two
 * build() forms. Each build() calls onFinishInflate() itself, because an instance made in code
 * would otherwise never receive it.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoundProgressBar_
    extends RoundProgressBar
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RoundProgressBar_(Context context) {
        super(context);
        init_();
    }

    public RoundProgressBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static RoundProgressBar build(Context context) {
        RoundProgressBar_ instance = new RoundProgressBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static RoundProgressBar build(Context context, AttributeSet attrs) {
        RoundProgressBar_ instance = new RoundProgressBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This instance's notifier is installed and the previous global one restored straight
        // away, leaving the global notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate() from notifying again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
