/*
 * Subclass of ScrollExpandListvew that hooks the AndroidAnnotations view-change notification into
 * construction and inflation. Each constructor runs init_, which swaps in this instance's notifier
 * and then restores the previous one. The static build factories construct an instance and call
 * onFinishInflate at once, so an instance made in code goes through the same step as one inflated
 * from XML. onFinishInflate notifies once and then defers to the superclass.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScrollExpandListvew_
    extends ScrollExpandListvew
    implements HasViews
{

    /**
     * Set on the first onFinishInflate so a repeated call does not notify again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ScrollExpandListvew_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ScrollExpandListvew_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        // Nothing registers between the two replace calls, so this instance's notifier holds no
        // listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ScrollExpandListvew build(Context context, AttributeSet attrs) {
        ScrollExpandListvew_ instance = new ScrollExpandListvew_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ScrollExpandListvew build(Context context, AttributeSet attrs, int defStyle) {
        ScrollExpandListvew_ instance = new ScrollExpandListvew_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public ScrollExpandListvew_(Context context) {
        super(context);
        init_();
    }

    public static ScrollExpandListvew build(Context context) {
        ScrollExpandListvew_ instance = new ScrollExpandListvew_(context);
        instance.onFinishInflate();
        return instance;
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
