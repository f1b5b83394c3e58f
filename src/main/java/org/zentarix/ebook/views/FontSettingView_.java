/*
 * Subclass that the AndroidAnnotations library uses for @EView views. It runs the library's
 * view-changed notification once, before the normal finish-inflate handling. The static build
 * methods construct an instance and call onFinishInflate themselves, which is the way to create
 * one in code. The notification then fires just as it does when the view comes from a layout file.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FontSettingView_ extends FontSettingView
    implements HasViews
{

    /**
     * Makes the notification in onFinishInflate fire at most once, even if onFinishInflate is
     * called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FontSettingView_(Context context) {
        super(context);
        init_();
    }

    public FontSettingView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FontSettingView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view constructed in code never gets the inflater's finish callback, so build() calls
     * onFinishInflate itself before returning.
     */
    public static FontSettingView build(Context context) {
        FontSettingView_ instance_ = new FontSettingView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static FontSettingView build(Context context, AttributeSet attrs) {
        FontSettingView_ instance_ = new FontSettingView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static FontSettingView build(Context context, AttributeSet attrs, int defStyle) {
        FontSettingView_ instance_ = new FontSettingView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Swaps in this instance's notifier and at once restores the previous one, so nothing is
     * registered on it in between.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The first call notifies onViewChangedNotifier_'s listeners with this view, then every call
     * runs the superclass handling.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

}
