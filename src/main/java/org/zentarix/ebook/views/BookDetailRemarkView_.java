/*
 * Subclass that AndroidAnnotations pairs with the @EView remark view, adding static build
 * factories and a one-time view-changed notification. The parent's init runs first in each
 * constructor, so the layout already exists when init_ runs. The build methods call
 * onFinishInflate themselves, because a view created in code is never inflated from XML and
 * Android would not call it.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookDetailRemarkView_ extends BookDetailRemarkView
        implements HasViews
{

    /**
     * Limits the notification in onFinishInflate to a single run across repeated calls.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BookDetailRemarkView_(Context context) {
        super(context);
        init_();
    }

    public BookDetailRemarkView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BookDetailRemarkView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BookDetailRemarkView build(Context context) {
        BookDetailRemarkView_ instance = new BookDetailRemarkView_(context);
        // Calls onFinishInflate explicitly so a view built in code gets the one-time setup an
        // inflated view would.
        instance.onFinishInflate();
        return instance;
    }

    public static BookDetailRemarkView build(Context context, AttributeSet attrs) {
        BookDetailRemarkView_ instance = new BookDetailRemarkView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BookDetailRemarkView build(Context context, AttributeSet attrs, int defStyle) {
        BookDetailRemarkView_ instance = new BookDetailRemarkView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Makes this instance's notifier current and restores the previous one straight away; no
        // listeners are registered on it in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // Only the first call notifies; super.onFinishInflate runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
