/*
 * Subclass that AndroidAnnotations pairs with the @EView comment view, adding static build
 * factories and a one-time view-changed notification. Its constructors run the parent's init
 * first, so the layout is already inflated before init_ runs. The build methods call
 * onFinishInflate themselves, because a view constructed in code is never inflated from XML and
 * Android would not call it.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookDetailCommentView_ extends BookDetailCommentView
        implements HasViews
{

    /**
     * Keeps the notification in onFinishInflate to a single run even if both the inflater and a
     * build method call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BookDetailCommentView_(Context context) {
        super(context);
        init_();
    }

    public BookDetailCommentView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BookDetailCommentView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BookDetailCommentView build(Context context) {
        BookDetailCommentView_ instance = new BookDetailCommentView_(context);
        // Calls onFinishInflate explicitly so an instance built in code gets the same one-time
        // setup as one inflated from XML.
        instance.onFinishInflate();
        return instance;
    }

    public static BookDetailCommentView build(Context context, AttributeSet attrs) {
        BookDetailCommentView_ instance = new BookDetailCommentView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BookDetailCommentView build(Context context, AttributeSet attrs, int defStyle) {
        BookDetailCommentView_ instance = new BookDetailCommentView_(context, attrs, defStyle);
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
        // The flag limits notifyViewChanged to the first call, while super.onFinishInflate still
        // runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
