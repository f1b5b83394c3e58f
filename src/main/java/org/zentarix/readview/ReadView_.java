/*
 * Subclass of ReadView for AndroidAnnotations (@EView). Each build method constructs an instance
 * and calls onFinishInflate itself, because the view is made in code rather than inflated.
 * onFinishInflate tells the instance's notifier once, guarded by alreadyInflated_, and then runs
 * the superclass version every time.
 */
package org.zentarix.readview;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReadView_
    extends ReadView
    implements HasViews
{

    /**
     * Keeps the view-changed notice to one per instance, even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReadView_(Context context, int currentPage) {
        super(context, currentPage);
        init_();
    }

    public ReadView_(Context context, AttributeSet attrs, int currentPage) {
        super(context, attrs, currentPage);
        init_();
    }

    public ReadView_(Context context, AttributeSet attrs, int defStyle, int currentPage) {
        super(context, attrs, defStyle, currentPage);
        init_();
    }

    public static ReadView build(Context context, int currentPage) {
        ReadView_ instance = new ReadView_(context, currentPage);
        instance.onFinishInflate();
        return instance;
    }

    public static ReadView build(Context context, AttributeSet attrs, int currentPage) {
        ReadView_ instance = new ReadView_(context, attrs, currentPage);
        instance.onFinishInflate();
        return instance;
    }

    public static ReadView build(Context context, AttributeSet attrs, int defStyleAttr, int currentPage) {
        ReadView_ instance = new ReadView_(context, attrs, defStyleAttr, currentPage);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // No listener is registered between the two swaps, so the global notifier ends up as it
        // was.
        OnViewChangedNotifier originalNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(originalNotifier);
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
