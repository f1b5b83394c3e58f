/*
 * Subclass of RoundAngleImageView that adds a static build() for each of the three constructor
 * forms, plus a view-changed notification that fires only once. The constructors run the parent's
 * setup first and then init_(). build() calls onFinishInflate() itself, because an image view
 * created in code never gets that callback from an inflater.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RoundAngleImageView_
    extends RoundAngleImageView
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RoundAngleImageView_(Context context) {
        super(context);
        init_();
    }

    public RoundAngleImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RoundAngleImageView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RoundAngleImageView build(Context context) {
        RoundAngleImageView_ instance = new RoundAngleImageView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static RoundAngleImageView build(Context context, AttributeSet attrs) {
        RoundAngleImageView_ instance = new RoundAngleImageView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RoundAngleImageView build(Context context, AttributeSet attrs, int defStyle) {
        RoundAngleImageView_ instance = new RoundAngleImageView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The global notifier is replaced by this view's and restored at once, so no listener is
        // added to onViewChangedNotifier_ and outside code sees the same notifier as before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The alreadyInflated_ guard means notifyViewChanged runs only the first time, however
        // often onFinishInflate() is reached.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
