/*
 * Hosts the bookstore screen by extending BookstoreFragment with view creation, view-field binding
 * and click wiring. During onCreate it temporarily installs its own notifier so that init_
 * registers the fragment as a listener on that notifier. onCreateView stores the root view.
 * onViewCreated fires the notifier, which runs onViewChanged: every field is looked up by id,
 * listeners are attached to the parent's handler methods, and then init() runs. findViewById
 * always reads the stored root, which onDestroyView clears.
 */
package org.zentarix.bookstore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.BookStoreRecommendView;
import org.zentarix.ebook.views.BookStoreSpiritualityView;
import org.zentarix.ebook.views.BookStoreUpdateView;
import org.zentarix.ebook.views.ImageFlowView;
import org.zentarix.ebook.views.ListViewForScrollView;
import org.zentarix.ebook.views.MyLinearLayout;
import org.zentarix.ebook.views.OverScrollView;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;
import org.zentarix.pullableview.PullableScrollView;

public final class BookstoreFragment_
    extends BookstoreFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view held from onCreateView until onDestroyView; outside that window findViewById
     * returns null.
     */
    private View contentView_;
    /**
     * Per-instance notifier, so only listeners registered while it was installed (this fragment,
     * via init_) receive its view-changed callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for creating the fragment: arguments collected on the builder are set on a new
     * instance by build().
     */
    public static BookstoreFragment_ .FragmentBuilder_ builder() {
        return new BookstoreFragment_ .FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // The static call registers with whichever notifier is current, which is this fragment's
        // own only because onCreate installed it just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View findViewById(int id) {
        // Returns null rather than throwing when no view exists yet or it has been destroyed.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is swap, register, super.onCreate, restore. Restoring the previous notifier
        // afterwards keeps registrations made elsewhere from landing on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes precedence; the layout is inflated only when the parent returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView_ = inflater.inflate(R.layout.fragment_bookstore, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the old hierarchy is not held and later lookups return null
        // instead of stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through the overridden findViewById against contentView_, so an id
        // missing from the layout leaves its field null.
        transparentLayout = ((LinearLayout) hasViews.findViewById(R.id.transparentLayout));
        loadAgainBtn = ((Button) hasViews.findViewById(R.id.btn_reload));
        storeRecommendView = ((BookStoreRecommendView) hasViews.findViewById(R.id.storeRecommendView));
        bookClassifyListview = ((ListViewForScrollView) hasViews.findViewById(R.id.bookClassifyListview));
        bookstoreSearchLayout = ((LinearLayout) hasViews.findViewById(R.id.bookstoreSearchLayout));
        storeSearchListView = ((PullableListView) hasViews.findViewById(R.id.storeSearchListView));
        storeSearchNoResultLayout = ((LinearLayout) hasViews.findViewById(R.id.storeSearchNoResultLayout));
        storeFlowView = ((ImageFlowView) hasViews.findViewById(R.id.storeFlowView));
        recommendBtn = ((Button) hasViews.findViewById(R.id.recommendBtn));
        storeSearchPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.storeSearchPullToRefreshView));
        storeBookClassifyLayout = ((LinearLayout) hasViews.findViewById(R.id.storeBookClassifyLayout));
        storeClassifyOverScrollView = ((OverScrollView) hasViews.findViewById(R.id.storeClassifyOverScrollView));
        classifyBtn = ((Button) hasViews.findViewById(R.id.classifyBtn));
        article1 = ((ImageView) hasViews.findViewById(R.id.article1));
        storeDarkTransparentLayoutayout = ((LinearLayout) hasViews.findViewById(R.id.storeDarkTransparentLayout));
        storeSearchTxt = ((EditText) hasViews.findViewById(R.id.storeSearchTxt));
        // The underline views are kept as plain View, so no cast is needed.
        classifyUnderline = hasViews.findViewById(R.id.classifyUnderline);
        storeSearchBtn = ((LinearLayout) hasViews.findViewById(R.id.storeSearchBtn));
        article2 = ((ImageView) hasViews.findViewById(R.id.article2));
        storeScrollView = ((PullableScrollView) hasViews.findViewById(R.id.storeScrollView));
        storeLayout = ((MyLinearLayout) hasViews.findViewById(R.id.storeLayout));
        storeSpiritualityView = ((BookStoreSpiritualityView) hasViews.findViewById(R.id.storeSpiritualityView));
        storeSearchCancelBtn = ((Button) hasViews.findViewById(R.id.storeSearchCancelBtn));
        loadDataFaileLayout = ((LinearLayout) hasViews.findViewById(R.id.loadDataFaileLayout));
        recommendUnderline = hasViews.findViewById(R.id.recommendUnderline);
        storeUpdateView = ((BookStoreUpdateView) hasViews.findViewById(R.id.storeUpdateView));
        storePullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.storePullToRefreshView));
        // The null checks let a layout without a given view skip its listener instead of failing.
        if (article1 != null) {
            // Both article images share articleEvent, which receives the clicked view so it can
            // tell them apart.
            article1.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookstoreFragment_.this.articleEvent(view);
                }

            });
        }
        if (article2 != null) {
            article2.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookstoreFragment_.this.articleEvent(view);
                }

            });
        }
        if (loadAgainBtn!= null) {
            loadAgainBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Each button click forwards to the parent method of the same name, with no
                    // arguments.
                    BookstoreFragment_.this.loadAgainBtn();
                }

            });
        }
        if (storeSearchCancelBtn!= null) {
            storeSearchCancelBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookstoreFragment_.this.storeSearchCancelBtn();
                }

            });
        }
        if (storeSearchBtn!= null) {
            storeSearchBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookstoreFragment_.this.storeSearchBtn();
                }

            });
        }
        if (recommendBtn!= null) {
            recommendBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookstoreFragment_.this.recommendBtn();
                }

            });
        }
        if (classifyBtn!= null) {
            classifyBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    BookstoreFragment_.this.classifyBtn();
                }

            });
        }
        if (bookClassifyListview!= null) {
            // Only the clicked position is passed on; the parent view, item view and row id are
            // dropped.
            bookClassifyListview.setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BookstoreFragment_.this.bookClassifyListview(position);
                }

            });
        }
        if (storeSearchListView!= null) {
            storeSearchListView.setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BookstoreFragment_.this.storeSearchListView(position);
                }

            });
        }
        // init runs last so it sees every field bound and every listener attached.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated so contentView_ is already set when onViewChanged
        // resolves ids through this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BookstoreFragment_.FragmentBuilder_, BookstoreFragment>
    {


        @Override
        public BookstoreFragment build() {
            BookstoreFragment_ fragment_ = new BookstoreFragment_();
            // Arguments are set on the new instance before it is returned, so they are in place
            // before it is added anywhere.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
