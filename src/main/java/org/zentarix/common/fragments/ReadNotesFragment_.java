/*
 * A subclass of ReadNotesFragment that connects it to the Android fragment lifecycle. During
 * onCreate it puts its own notifier in place, registers itself and calls initInject, then puts the
 * previous notifier back. onCreateView keeps the root view, and onViewCreated sends
 * notifyViewChanged, which calls onViewChanged. onViewChanged binds the four view fields by id,
 * attaches the back-button and list-item listeners, and calls init last. FragmentBuilder_ creates
 * the subclass with the builder's arguments.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;

public final class ReadNotesFragment_
    extends ReadNotesFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view, held from onCreateView until onDestroyView; findViewById returns null outside
     * that span.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ReadNotesFragment_.FragmentBuilder_ builder() {
        return new ReadNotesFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // initInject registers the update receiver here, before any view exists.
        initInject();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registration inside init_ go to this fragment's notifier, and the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_read_list if the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_read_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so lookups made after the view is destroyed return null.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // The fields are bound before init runs, because init uses readNotesListView and
        // readNotesPullToRefreshView.
        readNotesListView = ((PullableListView) hasViews.findViewById(R.id.readNotesListView));
        readNotesLayout = ((LinearLayout) hasViews.findViewById(R.id.readNotesLayout));
        readNotesPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.readNotesPullToRefreshView));
        readNotesLayoutBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.readNotesLayoutBackBtn));
        if (readNotesLayoutBackBtn!= null) {
            readNotesLayoutBackBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    readNotesLayoutBackBtn();
                }

            }
            );
        }
        if (readNotesListView!= null) {
            readNotesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    readNotesListView(position);
                }

            }
            );
        }
        // Runs last, after the views and listeners are in place.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends notifyViewChanged, which calls onViewChanged and through it init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReadNotesFragment_.FragmentBuilder_ ,ReadNotesFragment>
    {


        @Override
        public ReadNotesFragment build() {
            // Returns the subclass, not ReadNotesFragment, so the lifecycle wiring above applies
            // to the built fragment.
            ReadNotesFragment_ fragment_ = new ReadNotesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
