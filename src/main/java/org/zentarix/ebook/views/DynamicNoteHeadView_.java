/*
 * Builds a note header view whose child views are bound once its layout is inflated. The
 * constructor registers the instance as a listener on its own notifier. onFinishInflate inflates
 * dynamic_detail_note into the view once and fires that notifier, which calls onViewChanged.
 * onViewChanged copies the child views into the inherited fields, attaches click listeners that
 * forward to the inherited handler methods, and then calls init(). The alreadyInflated_ flag keeps
 * inflation and binding to one run per instance.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

/**
 * Subclass that supplies the inflation and view binding the parent class relies on; when creating
 * the view in code, use build().
 */
public final class DynamicNoteHeadView_
        extends DynamicNoteHeadView
        implements HasViews, OnViewChangedListener {

    /**
     * Set before inflating, so any later onFinishInflate call skips inflation and binding and only
     * reaches the super call.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Owned by this instance and only this view is registered on it, so notifying it binds only
     * this view's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DynamicNoteHeadView_(Context context, Bundle bundle) {
        super(context, bundle);
        init_();
    }

    /**
     * A view made with its constructor is not inflated from XML, so the platform never calls
     * onFinishInflate for it. Calling it here inflates the layout and binds the fields before the
     * view is returned.
     */
    public static DynamicNoteHeadView build(Context context, Bundle bundle) {
        DynamicNoteHeadView_ instance = new DynamicNoteHeadView_(context, bundle);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // Register this view with its own notifier, then restore whatever notifier was active before
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Putting the earlier notifier back keeps registrations made later by other views from
        // landing on this view's private notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dynamic_detail_note, this);
            // Runs onViewChanged on this view with itself as the view source, so the lookups there
            // search the freshly inflated children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup whose id is not in the layout yields null, and the cast leaves the field null.
        // The null checks below then skip attaching a listener to that view.
        dynamicNoteUserName = ((TextView) hasViews.findViewById(R.id.dynamicNoteUserName));
        dynamicNoteTime = ((TextView) hasViews.findViewById(R.id.dynamicNoteTime));
        dynamicNoteBookCollectImg = ((ImageView) hasViews.findViewById(R.id.dynamicNoteBookCollectImg));
        dynamicNoteBookCollectBtn = ((LinearLayout) hasViews.findViewById(R.id.dynamicNoteBookCollectBtn));
        dynamicNoteQuoteContent = ((TextView) hasViews.findViewById(R.id.dynamicNoteQuoteContent));
        dynamicNoteReplyCountTxt = ((TextView) hasViews.findViewById(R.id.dynamicNoteReplyCountTxt));
        dynamicNoteFromTxt = ((TextView) hasViews.findViewById(R.id.dynamicNoteFromTxt));
        dynamicNoteBookCollectTxt = ((TextView) hasViews.findViewById(R.id.dynamicNoteBookCollectTxt));
        dynamicNoteBookName = ((TextView) hasViews.findViewById(R.id.dynamicNoteBookName));
        dynamicNoteBookDetailBtn = ((Button) hasViews.findViewById(R.id.dynamicNoteBookDetailBtn));
        dynamicNoteReplyBtn = ((ImageButton) hasViews.findViewById(R.id.dynamicNoteReplyBtn));
        dynamicNoteBookAuthor = ((TextView) hasViews.findViewById(R.id.dynamicNoteBookAuthor));
        dynamicNoteBookCover = ((ImageView) hasViews.findViewById(R.id.dynamicNoteBookCover));
        dynamicNoteContentLayout = ((RelativeLayout) hasViews.findViewById(R.id.dynamicNoteContentLayout));
        dynamicNoteContent = ((TextView) hasViews.findViewById(R.id.dynamicNoteContent));
        dynamicNoteUserHead = ((RoundAngleImageView) hasViews.findViewById(R.id.dynamicNoteUserHead));
        noteBookInfoLayout = ((LinearLayout) hasViews.findViewById(R.id.noteBookInfoLayout));
        if (dynamicNoteContentLayout != null) {
            dynamicNoteContentLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicNoteHeadView_.this.dynamicNoteContentLayout();
                }

            }
            );
        }
        if (dynamicNoteReplyCountTxt != null) {
            dynamicNoteReplyCountTxt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicNoteHeadView_.this.dynamicNoteReplyCountTxt();
                }

            }
            );
        }
        if (dynamicNoteUserHead != null) {
            dynamicNoteUserHead.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicNoteHeadView_.this.dynamicNoteUserHead();
                }

            }
            );
        }
        if (dynamicNoteBookCollectBtn != null) {
            dynamicNoteBookCollectBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicNoteHeadView_.this.dynamicNoteBookCollectBtn();
                }

            }
            );
        }
        if (dynamicNoteBookDetailBtn != null) {
            dynamicNoteBookDetailBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicNoteHeadView_.this.dynamicNoteBookDetailBtn();
                }

            }
            );
        }
        if (dynamicNoteReplyBtn != null) {
            dynamicNoteReplyBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DynamicNoteHeadView_.this.dynamicNoteReplyBtn();
                }

            }
            );
        }
        // Called last, so the parent's setup code finds every field bound and every click listener
        // in place.
        init();
    }

}
