/*
 * A subclass of MoreFragment that inflates the bookstore_more layout, binds each view field by
 * resource id, attaches click and item-click listeners that call the matching MoreFragment
 * methods, and then runs init. onCreate registers this fragment with its own
 * OnViewChangedNotifier, which is swapped in only while init_ and super.onCreate run. onCreateView
 * keeps the inflated root in contentView_, and onViewCreated fires the notifier, which calls
 * onViewChanged. Because init is called at the end of onViewChanged, every field it touches is
 * already bound by then. Instances come from builder(), whose build passes the builder's argument
 * bundle to the new fragment.
 */
package org.zentarix.bookstore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.MyLinearLayout;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;

public final class MoreFragment_
    extends MoreFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout. findViewById searches only inside it, and onDestroyView clears
     * it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static MoreFragment_.FragmentBuilder_ builder() {
        return new MoreFragment_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only for the span of init_ and super.onCreate. This way
        // the registration in init_ goes to this fragment's own notifier, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply a view. Only when it returns null is the layout inflated here,
        // with attachToRoot false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.bookstore_more, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass call, so the view exists; this calls onViewChanged on the
        // registered listener, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is filled by its id. A view missing from the layout leaves its field null,
        // which is why each listener block below checks for null first.
        loadAgainBtn = ((Button) hasViews.findViewById(R.id.book_store_book_store_load_again_btn));
        moreSearchTxt = ((EditText) hasViews.findViewById(R.id.book_store_book_more_search_txt));
        morePullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.book_store_book_more_pull_to_refresh_view));
        moreLayout = ((MyLinearLayout) hasViews.findViewById(R.id.book_store_book_more_head_layout));
        moreSearchBtn = ((LinearLayout) hasViews.findViewById(R.id.book_store_book_more_search_btn));
        loadDataFaileLayout = ((LinearLayout) hasViews.findViewById(R.id.book_store_book_store_load_data_faile_layout));
        moreDarkTransparentLayoutayout = ((LinearLayout) hasViews.findViewById(R.id.book_store_book_more_dark_transparent_layout));
        moreSearchPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.book_store_book_search_pull_to_refresh_view));
        moreSearchCancelBtn = ((Button) hasViews.findViewById(R.id.book_store_book_more_search_cancel_btn));
        moreSearchNoResultLayout = ((LinearLayout) hasViews.findViewById(R.id.book_store_book_more_search_no_result_layout));
        moreSearchListView = ((PullableListView) hasViews.findViewById(R.id.book_store_book_search_listview));
        moreHeadTxt = ((TextView) hasViews.findViewById(R.id.book_store_book_more_head_txt));
        moreBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.book_store_book_more_back_btn));
        moreListView = ((PullableListView) hasViews.findViewById(R.id.book_store_book_more_listview));
        moreSearchLayout = ((LinearLayout) hasViews.findViewById(R.id.book_store_book_more_search_layout));
        {
            if (moreSearchBtn!= null) {
                // Each click listener only forwards to the MoreFragment method of the same name,
                // so behaviour changes belong in that method.
                moreSearchBtn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        moreSearchBtn();
                    }

                }
                );
            }
        }
        {
            if (moreSearchCancelBtn!= null) {
                moreSearchCancelBtn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        moreSearchCancelBtn();
                    }

                }
                );
            }
        }
        {
            if (moreBackBtn!= null) {
                moreBackBtn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        moreBackBtn();
                    }

                }
                );
            }
        }
        {
            if (loadAgainBtn!= null) {
                loadAgainBtn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        loadAgainBtn();
                    }

                }
                );
            }
        }
        {
            if (moreSearchListView!= null) {
                // Item clicks pass only the row position; MoreFragment maps it to a book through
                // the list's adapter.
                moreSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        moreSearchListView(position);
                    }

                }
                );
            }
        }
        {
            if (moreListView!= null) {
                moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        moreListView(position);
                    }

                }
                );
            }
        }
        // init is the @AfterViews method and uses all the fields above, so it must stay after the
        // binding and listener setup.
        init();
    }

    /**
     * build returns a new MoreFragment_ that carries the builder's arguments; setCategory still
     * has to be called on it before its views are created.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MoreFragment_.FragmentBuilder_, MoreFragment>
    {


        @Override
        public MoreFragment build() {
            MoreFragment_ fragment_ = new MoreFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
