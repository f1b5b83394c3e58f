/*
 * Adds view binding and state saving to ArticleFragment. onCreate puts this instance's own
 * notifier in place around init_, which registers the fragment as a view-change listener and
 * restores the saved title and href. onCreateView keeps the view the superclass returns, or
 * inflates article_layout itself. onViewCreated then fires the notifier, so onViewChanged looks up
 * the web view and the back bar, binds the back click and runs init(). The builder returns
 * instances of this subclass, with its arguments set.
 */
package org.zentarix.bookstore.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.MyWebView;

/**
 * Binds the article_layout views to the inherited fields, wires the back click, then calls
 * init().
 */
public final class ArticleFragment_
    extends ArticleFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Each instance has its own notifier, so the listener registered in onCreate is called only
     * for this fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ArticleFragment_.FragmentBuilder_ builder() {
        return new ArticleFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, and onCreate has made that this instance's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        bundle_.putString("articleTitle", articleTitle);
        bundle_.putString("articleHref", articleHref);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // A first creation has no bundle, so fields set through setData stay; a saved bundle
        // overwrites them with the stored values.
        if (savedInstanceState == null) {
            return;
        }
        articleTitle = savedInstanceState.getString("articleTitle");
        articleHref = savedInstanceState.getString("articleHref");
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init_ runs; the previous one is put back
        // afterwards for other classes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass gives no view, article_layout is inflated here; contentView_ is the
        // view that findViewById searches.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.article_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass runs, so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both lookups go through this class's findViewById, that is, through contentView_.
        articleWebView = ((MyWebView) hasViews.findViewById(R.id.articleWebView));
        back = ((RelativeLayout) hasViews.findViewById(R.id.back));
        // A layout without the back bar gets no click listener, but init still runs.
        if (back!= null) {
            back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ArticleFragment_.this.back();
                }

            }
            );
        }
        // Runs after the fields are bound, so articleWebView is set when init loads the page.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the superclass, so contentView_ holds the views before onViewChanged looks
        // them up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ArticleFragment_.FragmentBuilder_, ArticleFragment>
    {


        @Override
        public ArticleFragment build() {
            ArticleFragment_ fragment_ = new ArticleFragment_();
            // The builder's arguments are attached, but the title and href still come from
            // setData.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
