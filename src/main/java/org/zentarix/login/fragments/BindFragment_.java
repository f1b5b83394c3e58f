/*
 * A concrete subclass of BindFragment that supplies the layout and binds the views. onCreate
 * registers the fragment with its own view-change notifier. onCreateView inflates fragment_bind
 * when the parent returns no view. onViewCreated then fires the notifier, so onViewChanged looks
 * up the four views by id, attaches click listeners that call bindConfirmBtn and skipBindBtn, and
 * finally runs init. Instances come from builder(), whose build() hands its arguments bundle to a
 * new BindFragment_.
 */
package org.zentarix.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.MyEditText;

public final class BindFragment_
    extends BindFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view to search, so lookups
        // return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only around init_ and super.onCreate, so the
        // registration lands on it. The previous notifier is then restored so that enclosing
        // registrations are not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BindFragment_.FragmentBuilder_ builder() {
        return new BindFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_bind, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference releases the old view hierarchy while the fragment instance lives
        // on, and findViewById returns null until the next onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        skipBindBtn = ((Button) hasViews.findViewById(R.id.skip_bind_btn));
        bindAccountPasswordTxt = ((MyEditText) hasViews.findViewById(R.id.bind_account_password_txt));
        bindAccountNameTxt = ((MyEditText) hasViews.findViewById(R.id.bind_account_name_txt));
        bindConfirmBtn = ((Button) hasViews.findViewById(R.id.bind_confirm_btn));
        // A listener is attached only when the view was found, so an id missing from the layout
        // leaves the field null instead of failing here.
        if (bindConfirmBtn!= null) {
            bindConfirmBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bindConfirmBtn();
                }

            });
        }
        if (skipBindBtn!= null) {
            skipBindBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    skipBindBtn();
                }

            });
        }
        // init runs last, so the annotated method sees every field already bound.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BindFragment_.FragmentBuilder_, BindFragment>
    {


        @Override
        public BindFragment build() {
            BindFragment_ fragment_ = new BindFragment_();
            // args is filled by the FragmentBuilder calls. Setting it before returning means
            // getArguments returns it once the fragment is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
