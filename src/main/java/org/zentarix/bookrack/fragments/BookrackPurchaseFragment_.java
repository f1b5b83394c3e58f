/*
 * Binds this fragment's views and click listeners and fixes the call order the parent class
 * depends on. onCreate swaps in this instance's notifier so init_ registers it as the view
 * listener and runs initInject, then puts the previous notifier back. onCreateView keeps the root
 * view, inflating bookrack_purchased when the parent returns none. onViewCreated then fires
 * onViewChanged, which looks up the five views, wires the login, find-book and item clicks, and
 * finally calls init. FragmentBuilder_ creates instances with their arguments attached.
 */
package org.zentarix.bookrack.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableListView;

public final class BookrackPurchaseFragment_
    extends BookrackPurchaseFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static BookrackPurchaseFragment_ .FragmentBuilder_ builder() {
        return new BookrackPurchaseFragment_ .FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initInject();
    }

    /**
     * Searches only under the kept root, so it returns null before onCreateView and after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside init_ goes to whichever notifier is current, so this instance's
        // notifier is installed just for that call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.bookrack_purchased, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root stops findViewById from handing out views of a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        bookrackPurchaseEmpty = ((LinearLayout) hasViews.findViewById(R.id.purchase_empty));
        purchaseNullTologin = ((Button) hasViews.findViewById(R.id.purchase_linkto_login));
        goBookstoreFindBookBtn = ((LinearLayout) hasViews.findViewById(R.id.to_find_book));
        bookrackPurchaseListView = ((PullableListView) hasViews.findViewById(R.id.purchased_book_listview));
        mPurchasePullToRefreshView = ((PullToRefreshLayout) hasViews.findViewById(R.id.mPurchasePullToRefreshView));
        // Each listener is attached only when its view exists in the inflated layout.
        if (purchaseNullTologin!= null) {
            purchaseNullTologin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    login();
                }

            }
            );
        }
        if (goBookstoreFindBookBtn!= null) {
            goBookstoreFindBookBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    goBookstoreFindBookBtn();
                }

            }
            );
        }
        if (bookrackPurchaseListView!= null) {
            bookrackPurchaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bookracCollectListView(position);
                }

            }
            );
        }
        // init runs last because it uses the list and refresh views directly, and they must
        // already be assigned.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BookrackPurchaseFragment_ .FragmentBuilder_, BookrackPurchaseFragment>
    {


        @Override
        public BookrackPurchaseFragment build() {
            BookrackPurchaseFragment_ fragment_ = new BookrackPurchaseFragment_();
            // Arguments gathered by the builder are attached before the fragment is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
