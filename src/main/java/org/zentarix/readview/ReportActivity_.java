/*
 * Launches WriteRemarkless wiring for ReportActivity in a fixed order. onCreate installs this
 * instance's own view notifier, reads the intent extras into the parent's fields, then restores
 * the earlier notifier and sets the layout. Each setContentView overload then calls onViewChanged,
 * which looks up the views, attaches the two click handlers and finally runs init(). Because
 * extras are read before the layout is set, init() already sees bookName and resourceTitle when it
 * builds the title.
 */
package org.zentarix.readview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

/**
 * This is the class to launch. It reads the extras, binds views and attaches click handlers for
 * ReportActivity, then calls init().
 */
public final class ReportActivity_
    extends ReportActivity
    implements HasViews, OnViewChangedListener
{

    public final static String BOOK_ID_EXTRA = "bookid";
    public final static String BOOK_NAME_EXTRA = "bookname";
    public final static String RESOURCE_TITLE_EXTRA = "resourcetitle";
    public final static String CID_EXTRA = "cid";
    public final static String START_POSITION_EXTRA = "startPosition";
    public final static String END_POSITION_EXTRA = "endPosition";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be put back after
        // super.onCreate; registering inside init_ while onViewChangedNotifier_ is current ties
        // this activity to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_report);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Android requires window features before any content is set, which is why this runs from
        // init_ ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing extra leaves its field unchanged: 0 for the ints, null for the strings, so a
        // null bookName would appear in the title as 《null》 through string concatenation.
        if (extras_!= null) {
            if (extras_.containsKey(BOOK_ID_EXTRA)) {
                bookId = extras_.getInt(BOOK_ID_EXTRA);
            }
            if (extras_.containsKey(BOOK_NAME_EXTRA)) {
                bookName = extras_.getString(BOOK_NAME_EXTRA);
            }
            if (extras_.containsKey(RESOURCE_TITLE_EXTRA)) {
                resourceTitle = extras_.getString(RESOURCE_TITLE_EXTRA);
            }
            if (extras_.containsKey(CID_EXTRA)) {
                cid = extras_.getInt(CID_EXTRA);
            }
            if (extras_.containsKey(START_POSITION_EXTRA)) {
                startPosition = extras_.getInt(START_POSITION_EXTRA);
            }
            if (extras_.containsKey(END_POSITION_EXTRA)) {
                endPosition = extras_.getInt(END_POSITION_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are bound only after the layout is inflated, so anything touching the @ViewById
        // fields before this point sees null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        reportBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.reportBackBtn));
        reportSendBtn = ((Button) hasViews.findViewById(R.id.reportSendBtn));
        reportTitleTxt = ((TextView) hasViews.findViewById(R.id.reportTitleTxt));
        reportQuoteTxt = ((TextView) hasViews.findViewById(R.id.reportQuoteTxt));
        reportContentTxt = ((EditText) hasViews.findViewById(R.id.reportContentTxt));
        // A layout without this id yields null here, and then no listener is attached.
        if (reportBackBtn!= null) {
            reportBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReportActivity_.this.reportBackBtn();
                }

            }
            );
        }
        if (reportSendBtn!= null) {
            reportSendBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ReportActivity_.this.reportSendBtn();
                }

            }
            );
        }
        // Called last, after all five fields are assigned, since init() writes into reportTitleTxt
        // and reportQuoteTxt.
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent is read again, but only keys present in it overwrite fields; for example an
        // intent with only "cid" keeps the old bookId.
        injectExtras_();
    }

}
