/*
 * Binds BookDetailFragment's views and click handlers from the book_detail layout. onCreate makes
 * this instance's OnViewChangedNotifier the current one while the fragment registers itself as a
 * listener. onCreateView keeps the root view. onViewCreated fires the notifier, whose call to
 * onViewChanged fills every view field, routes all clickable views to the single buttonClick(view)
 * handler, and then calls init(). View lookups read only the kept root view, so they succeed only
 * between onCreateView and onDestroyView. Callers create instances through builder(), which hands
 * its argument Bundle to the new fragment.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.BookDetailCommentView;
import org.zentarix.ebook.views.BookDetailRemarkView;
import org.zentarix.ebook.views.BookdetailLookedView;
import org.zentarix.ebook.views.RoundProgressBar;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableScrollView;

public final class BookDetailFragment_
    extends BookDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view of the fragment. It is null until onCreateView and again after onDestroyView, and
     * findViewById depends on it being set.
     */
    private View contentView_;
    /**
     * This fragment's own notifier. onCreate makes it current while listeners register, and
     * onViewCreated triggers it so that onViewChanged binds the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static BookDetailFragment_.FragmentBuilder_ builder() {
        return new BookDetailFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Searches only the stored root view. Before onCreateView or after onDestroyView every id
     * yields null, so any lookup made outside that window leaves fields null.
     */
    public View findViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. It is put back after
        // super.onCreate, so the registration in init_ and any made by the superclass go to this
        // fragment's notifier and do not leak into the outer one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is used when it returns one; book_detail is inflated only on null.
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.book_detail, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before super.onDestroyView so the destroyed view tree is not held and
        // findViewById stops returning its views.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Runs once each time the view is created, rebinding all fields to the current view tree. Each
     * cast throws ClassCastException if the id names a view of a different type. An id absent from
     * the layout leaves the field null, and the null checks below then leave that view without a
     * listener.
     */
    public void onViewChanged(HasViews hasViews) {
        bookdetailShoppingcarBtn = ((RelativeLayout) hasViews.findViewById(R.id.bookdetailShoppingcarBtn));
        downloadBtn = ((Button) hasViews.findViewById(R.id.downloadBtn));
        bookdetailAbstractExpandBtnTxt = ((TextView) hasViews.findViewById(R.id.bookdetailAbstractExpandBtnTxt));
        bookdetailBookCoverImg = ((ImageView) hasViews.findViewById(R.id.bookdetailBookCoverImg));
        bookdetailBookNameTxt = ((TextView) hasViews.findViewById(R.id.bookdetailBookNameTxt));
        bookdetailShareBtn = ((ImageView) hasViews.findViewById(R.id.bookdetailShareBtn));
        bookdetailPullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.bookdetailPullToRefreshView));
        bookdetailUserCommentBtn = ((TextView) hasViews.findViewById(R.id.bookdetailUserCommentBtn));
        bookdetailCatalogBtn = ((RelativeLayout) hasViews.findViewById(R.id.bookdetailCatalogBtn));
        // The two underline views and bookPurchaseLine are kept as plain View with no cast, so any
        // view type under those ids is accepted.
        bookdetailUserCommentBtnUnderline = hasViews.findViewById(R.id.bookdetailUserCommentBtnUnderline);
        bookdetailBookIsCollectBtn = ((ImageView) hasViews.findViewById(R.id.bookdetailBookIsCollectBtn));
        bookdetailBookAuthorTxt = ((TextView) hasViews.findViewById(R.id.bookdetailBookAuthorTxt));
        bookdetailCatalogLayout = ((LinearLayout) hasViews.findViewById(R.id.bookdetailCatalogLayout));
        loadDataFaileLayout = ((LinearLayout) hasViews.findViewById(R.id.loadDataFaileLayout));
        catalogBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.catalogBackBtn));
        downloadTxt = ((TextView) hasViews.findViewById(R.id.downloadTxt));
        bookDetailCommentView = ((BookDetailCommentView) hasViews.findViewById(R.id.bookDetailCommentView));
        bookdetailBookAbstractTxt = ((TextView) hasViews.findViewById(R.id.bookdetailBookAbstractTxt));
        messageDetailTxt = ((TextView) hasViews.findViewById(R.id.messageDetailTxt));
        bookdetailLayout = ((LinearLayout) hasViews.findViewById(R.id.bookdetailLayout));
        bookdetailLookedBook = ((BookdetailLookedView) hasViews.findViewById(R.id.bookdetailLookedBook));
        bookdetailBookReviewBtn = ((Button) hasViews.findViewById(R.id.bookdetailBookReviewBtn));
        myScrollView = ((PullableScrollView) hasViews.findViewById(R.id.myScrollView));
        bookdetailRelatedRemarkBtnUnderline = hasViews.findViewById(R.id.bookdetailRelatedRemarkBtnUnderline);
        bookdetailBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.bookdetailBackBtn));
        bookdetailAbstractExpandBtn = ((LinearLayout) hasViews.findViewById(R.id.bookdetailAbstractExpandBtn));
        bookCatalogSpecialList = ((ListView) hasViews.findViewById(R.id.bookCatalogSpecialList));
        bookDetailRemarkView = ((BookDetailRemarkView) hasViews.findViewById(R.id.bookDetailRemarkView));
        bookdetailBookScoreRB = ((RatingBar) hasViews.findViewById(R.id.bookdetailBookScoreRB));
        bookdetailAbstractExpandBtnImg = ((ImageView) hasViews.findViewById(R.id.bookdetailAbstractExpandBtnImg));
        bookdetailRelatedRemarkBtn = ((TextView) hasViews.findViewById(R.id.bookdetailRelatedRemarkBtn));
        bookdetailBackTopBtn = ((ImageView) hasViews.findViewById(R.id.bookdetailBackTopBtn));
        bookCatalogListView = ((ExpandableListView) hasViews.findViewById(R.id.bookCatalogListView));
        bookPurchaseLine = hasViews.findViewById(R.id.bookPurchaseLine);
        bookdetailBookPurchaseBtn = ((ImageView) hasViews.findViewById(R.id.bookdetailBookPurchaseBtn));
        transparentLayout = ((LinearLayout) hasViews.findViewById(R.id.transparentLayout));
        loadAgainBtn = ((Button) hasViews.findViewById(R.id.loadAgainBtn));
        downloadLayout = ((RelativeLayout) hasViews.findViewById(R.id.downloadLayout));
        downloadBar = ((RoundProgressBar) hasViews.findViewById(R.id.downloadBar));
        // Every clickable view below forwards to the same buttonClick(view). The clicked view
        // passed in is the only thing that tells the buttons apart, so a new button must be both
        // bound here and recognised inside buttonClick.
        if (bookdetailBackBtn!= null) {
            bookdetailBackBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    // Passes the clicked view itself rather than an id or index, so buttonClick
                    // sees exactly the view that was tapped.
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailShoppingcarBtn!= null) {
            bookdetailShoppingcarBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailBookIsCollectBtn!= null) {
            bookdetailBookIsCollectBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailShareBtn!= null) {
            bookdetailShareBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailBookPurchaseBtn!= null) {
            bookdetailBookPurchaseBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (downloadBtn!= null) {
            downloadBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailBookReviewBtn!= null) {
            bookdetailBookReviewBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailAbstractExpandBtn!= null) {
            bookdetailAbstractExpandBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailCatalogBtn!= null) {
            bookdetailCatalogBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (catalogBackBtn!= null) {
            catalogBackBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailUserCommentBtn!= null) {
            bookdetailUserCommentBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailRelatedRemarkBtn!= null) {
            bookdetailRelatedRemarkBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (bookdetailBackTopBtn!= null) {
            bookdetailBackTopBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        if (loadAgainBtn!= null) {
            // The reload button lives inside loadDataFaileLayout, but it is wired the same way as
            // the other buttons, through the shared handler.
            loadAgainBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    buttonClick(view);
                }

            }
            );
        }
        // init() runs only after all views are bound and all listeners are attached, so it may use
        // any field set above.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super.onViewCreated runs first so the superclass finishes its own view setup before the
        // notifier binds fields and calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BookDetailFragment_.FragmentBuilder_, BookDetailFragment>
    {


        @Override
        public BookDetailFragment build() {
            // Returns the subclass instance typed as BookDetailFragment, with the arguments
            // collected in args through the builder.
            BookDetailFragment_ fragment_ = new BookDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
