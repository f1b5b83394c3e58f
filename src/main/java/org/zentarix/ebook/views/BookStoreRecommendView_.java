/*
 * Subclass that AndroidAnnotations pairs with the @EView recommendation view, adding static build
 * factories and a one-time view-changed notification. Each constructor runs the parent's init
 * first, so the layout and button listener exist before init_ runs. The build methods call
 * onFinishInflate themselves, because a view created in code is never inflated from XML and
 * Android would not call it.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookStoreRecommendView_ extends BookStoreRecommendView
        implements HasViews
{

    /**
     * Keeps the notification in onFinishInflate to a single run even if it is called more than
     * once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BookStoreRecommendView_(Context context) {
        super(context);
        init_();
    }

    public BookStoreRecommendView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BookStoreRecommendView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BookStoreRecommendView build(Context context) {
        BookStoreRecommendView_ instance = new BookStoreRecommendView_(context);
        // Calls onFinishInflate explicitly so an instance built in code gets the same one-time
        // setup as an inflated one.
        instance.onFinishInflate();
        return instance;
    }

    public static BookStoreRecommendView build(Context context, AttributeSet attrs) {
        BookStoreRecommendView_ instance = new BookStoreRecommendView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BookStoreRecommendView build(Context context, AttributeSet attrs, int defStyle) {
        BookStoreRecommendView_ instance = new BookStoreRecommendView_(context, attrs, defStyle);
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
        // Only the first call notifies; super.onFinishInflate still runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
