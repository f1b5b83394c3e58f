/*
 * Subclass that lets instances made in code run the same finish-inflate step as ones inflated from
 * XML. The build factories construct the view and then call onFinishInflate by hand, because the
 * framework calls it only during XML inflation. The alreadyInflated_ flag keeps the view-changed
 * notification to at most one per instance.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookStoreSpiritualityView_
    extends BookStoreSpiritualityView
    implements HasViews
{

    /**
     * Stops a second notification when build() and a later inflation both reach onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BookStoreSpiritualityView_(Context context) {
        super(context);
        init_();
    }

    public BookStoreSpiritualityView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BookStoreSpiritualityView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BookStoreSpiritualityView build(Context context, AttributeSet attrs) {
        BookStoreSpiritualityView_ instance = new BookStoreSpiritualityView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BookStoreSpiritualityView build(Context context, AttributeSet attrs, int defStyle) {
        BookStoreSpiritualityView_ instance = new BookStoreSpiritualityView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static BookStoreSpiritualityView build(Context context) {
        BookStoreSpiritualityView_ instance = new BookStoreSpiritualityView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Installs this instance's notifier as the current one and restores the previous one at
        // once, with nothing registered in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, unlike the one-time notification above.
        super.onFinishInflate();
    }

}
