/*
 * Subclass whose build factories construct the update view and then call onFinishInflate
 * themselves, since the framework calls it only for views inflated from XML. The alreadyInflated_
 * flag lets the view-changed notification fire once even if both paths run it.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BookStoreUpdateView_
    extends BookStoreUpdateView
    implements HasViews
{

    /**
     * Set on the first onFinishInflate so repeated calls skip the notification.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BookStoreUpdateView_(Context context) {
        super(context);
        init_();
    }

    public BookStoreUpdateView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BookStoreUpdateView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BookStoreUpdateView build(Context context, AttributeSet attrs) {
        BookStoreUpdateView_ instance = new BookStoreUpdateView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BookStoreUpdateView build(Context context, AttributeSet attrs, int defStyle) {
        BookStoreUpdateView_ instance = new BookStoreUpdateView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static BookStoreUpdateView build(Context context) {
        BookStoreUpdateView_ instance = new BookStoreUpdateView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Swaps this instance's notifier in as the current one and puts the previous one straight
        // back, registering nothing between the two calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Always forwarded to the superclass, whether or not the notification fired.
        super.onFinishInflate();
    }

}
