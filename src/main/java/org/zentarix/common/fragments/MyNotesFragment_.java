/*
 * Subclass of MyNotesFragment that supplies the view lookup and click wiring that its annotations
 * declare. onCreate installs this fragment's OnViewChangedNotifier while registering itself, then
 * restores the previous notifier. onCreateView inflates R.layout.mynotes when the parent returns
 * no view. onViewCreated triggers onViewChanged, which finds each view by id, attaches the
 * back-button and item-click listeners, and finally calls init. Instances come from builder(),
 * which passes the builder's arguments on to the fragment.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;

public final class MyNotesFragment_
    extends MyNotesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MyNotesFragment_.FragmentBuilder_ builder() {
        return new MyNotesFragment_.FragmentBuilder_();
    }

    /**
     * Registration goes to whichever notifier is current, which is why onCreate swaps its own in
     * first.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so lookups only work while the
     * content view exists.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mynotes, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared so that findViewById stops returning views from a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        myNoteListView = ((PullableListView) hasViews.findViewById(R.id.myNoteListView));
        myNotePullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.myNotePullToRefreshView));
        myNoteTitleTxt = ((TextView) hasViews.findViewById(R.id.myNoteTitleTxt));
        myNoteLayout = ((LinearLayout) hasViews.findViewById(R.id.myNoteLayout));
        myNoteNullLayout = ((RelativeLayout) hasViews.findViewById(R.id.myNoteNullLayout));
        myNoteBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.myNoteBackBtn));
        // A listener is attached only if the layout contains that id, which avoids a null
        // dereference.
        if (myNoteBackBtn!= null) {
            myNoteBackBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    myNoteBackBtn();
                }

            }
            );
        }
        if (myNoteListView!= null) {
            myNoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    myNoteListView(position);
                }

            }
            );
        }
        // init runs after every field above is assigned, because it dereferences the list and
        // refresh views.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyNotesFragment_ .FragmentBuilder_, MyNotesFragment>
    {


        @Override
        public MyNotesFragment build() {
            MyNotesFragment_ fragment_ = new MyNotesFragment_();
            // The builder's accumulated argument bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
