/*
 * Extends RegisterStatementFragment so that it inflates registration_statement_layout, binds the
 * WebView and the back button by id, attaches the back button's click listener and then calls
 * init(). As in the register fragment, onCreate installs this instance's notifier while
 * registering, and onViewCreated fires it so that onViewChanged runs once the root view is stored.
 */
package org.zentarix.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

public final class RegisterStatementFragment_
    extends RegisterStatementFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives this fragment's registration in onCreate and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static RegisterStatementFragment_.FragmentBuilder_ builder() {
        return new RegisterStatementFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is restored afterwards so that other components do not register
        // on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.registration_statement_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * The fields are filled before init() runs, so the WebView it uses is already bound; a missing
     * id leaves that field null.
     */
    public void onViewChanged(HasViews hasViews) {
        registerStatementBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.registerStatementBackBtn));
        registerStatementWebView = ((WebView) hasViews.findViewById(R.id.registerStatementWebView));
        if (registerStatementBackBtn!= null) {
            registerStatementBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    registerStatementBackBtn();
                }
            });
        }
        // init() loads the statement asset into registerStatementWebView, so it must come after
        // that field is assigned.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, which reloads the page and rebinds the listener.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegisterStatementFragment_.FragmentBuilder_, RegisterStatementFragment>
    {


        public RegisterStatementFragment build() {
            // args holds the values collected through the FragmentBuilder setters.
            RegisterStatementFragment_ fragment_ = new RegisterStatementFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
