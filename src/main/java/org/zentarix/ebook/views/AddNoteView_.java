/*
 * Subclass of AddNoteView that adds the AndroidAnnotations view-change notification step. Each
 * constructor installs this view's notifier and restores the previous one straight away.
 * onFinishInflate then notifies listeners once. The build factories create the view in code rather
 * than from XML, so they call onFinishInflate themselves.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddNoteView_
    extends AddNoteView
    implements HasViews
{

    /**
     * Stops listeners from being notified twice when onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddNoteView_(Context context) {
        super(context);
        init_();
    }

    public AddNoteView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public AddNoteView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Returns an instance whose onFinishInflate has already run.
     */
    public static AddNoteView build(Context context) {
        AddNoteView_ instance = new AddNoteView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static AddNoteView build(Context context, AttributeSet attrs) {
        AddNoteView_ instance = new AddNoteView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static AddNoteView build(Context context, AttributeSet attrs, int defStyle) {
        AddNoteView_ instance = new AddNoteView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
