/*
 * Subclass of BookdetailLookedView that adds static build factories for creating it in code. Each
 * factory constructs the view and then calls onFinishInflate directly, because the framework only
 * does so during XML inflation. A flag limits the view-changed notification to the first of those
 * calls.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookdetailLookedView_
    extends BookdetailLookedView
    implements HasViews
{

    /**
     * Prevents a second notification when build() and a later inflation both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BookdetailLookedView_(Context context) {
        super(context);
        init_();
    }

    public BookdetailLookedView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BookdetailLookedView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BookdetailLookedView build(Context context, AttributeSet attrs) {
        BookdetailLookedView_ instance = new BookdetailLookedView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BookdetailLookedView build(Context context, AttributeSet attrs, int defStyle) {
        BookdetailLookedView_ instance = new BookdetailLookedView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static BookdetailLookedView build(Context context) {
        BookdetailLookedView_ instance = new BookdetailLookedView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The instance's notifier is made current and the previous one is restored immediately,
        // with nothing registered in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs every time, while the notification above runs only once.
        super.onFinishInflate();
    }

}
