/*
 * Subclass of EditUserPasswordFragment that inflates the layout, finds the four views by id,
 * attaches click listeners that call the annotated methods, and then runs init. onCreate installs
 * this instance's notifier, registers the fragment as its listener and restores the previous
 * notifier. onViewCreated fires that notifier, which calls onViewChanged to bind the views. The
 * nested builder creates instances that carry the builder's arguments.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

public final class EditUserPasswordFragment_ extends EditUserPasswordFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public EditUserPasswordFragment_() {
    }

    public static EditUserPasswordFragment_.FragmentBuilder_ builder() {
        return new EditUserPasswordFragment_.FragmentBuilder_();
    }

    /**
     * Registers with whichever notifier is current, which onCreate has just set to this instance's
     * own.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Lookups search only the content view, so this returns null before onCreateView and after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(id);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swap, register, then restore, so the listener lands on this fragment's notifier rather
        // than on one left in place by another component.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the layout below is inflated only
        // when that is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.edit_password_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared first so findViewById returns null once the view hierarchy is torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned from the current view; a missing id leaves that field null.
        passwordEditSubmitBtn = ((RelativeLayout) hasViews.findViewById(R.id.passwordEditSubmitBtn));
        passwordEditOldPWTxt = ((EditText) hasViews.findViewById(R.id.passwordEditOldPWTxt));
        passwordEditNewPWTxt = ((EditText) hasViews.findViewById(R.id.passwordEditNewPWTxt));
        passwordEditBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.passwordEditBackBtn));
        // Listeners are attached only for views the layout actually contains.
        if (passwordEditSubmitBtn != null) {
            passwordEditSubmitBtn.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    passwordEditSubmitBtn();
                }

            }
            );
        }
        if (passwordEditBackBtn != null) {
            passwordEditBackBtn.setOnClickListener(new android.view.View.OnClickListener() {


                public void onClick(View view) {
                    passwordEditBackBtn();
                }

            }
            );
        }
        // init runs last, after every field has been assigned and every listener set.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the view source, so onViewChanged looks up ids through
        // findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EditUserPasswordFragment_.FragmentBuilder_, EditUserPasswordFragment>
    {
        @Override
        public EditUserPasswordFragment build() {
            // Builds the subclass, not the annotated parent, so the view bindings above take
            // effect.
            EditUserPasswordFragment_ fragment_ = new EditUserPasswordFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
