/*
 * Subclass of ReadInterfaceAddReview that adds static build() factories and a view-changed
 * notification that fires only once. Each constructor runs the parent's init() first and then
 * init_(). build() calls onFinishInflate() by hand, because a view created in code never gets that
 * callback from the layout inflater.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReadInterfaceAddReview_
    extends ReadInterfaceAddReview
    implements HasViews
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ReadInterfaceAddReview_(Context context) {
        super(context);
        init_();
    }

    public ReadInterfaceAddReview_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ReadInterfaceAddReview_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ReadInterfaceAddReview build(Context context) {
        ReadInterfaceAddReview_ instance = new ReadInterfaceAddReview_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ReadInterfaceAddReview build(Context context, AttributeSet attrs) {
        ReadInterfaceAddReview_ instance = new ReadInterfaceAddReview_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ReadInterfaceAddReview build(Context context, AttributeSet attrs, int defStyle) {
        ReadInterfaceAddReview_ instance = new ReadInterfaceAddReview_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This view's notifier is swapped in as the global one and the previous one is put
        // straight back, so nothing registers on onViewChangedNotifier_ here and the global
        // notifier ends as it began.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag limits the notification to the first call, even if onFinishInflate() is called
        // more than once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
