/*
 * Extends RegisterFragment so that it inflates register_layout, copies each view it finds by id
 * into the inherited fields, attaches click listeners that call the inherited handler methods, and
 * then calls init(). In onCreate it makes its own OnViewChangedNotifier the current one, so init_
 * registers this fragment as a listener, and then it restores the previous notifier. onCreateView
 * stores the root view in contentView_. onViewCreated then fires the notifier, which calls
 * onViewChanged with this fragment as the HasViews, and its findViewById searches that stored
 * root. The nested builder creates this subclass and hands it the arguments it has gathered.
 */
package org.zentarix.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.views.MyEditText;
import org.zentarix.ebook.views.MyTextView;
import org.zentarix.ebook.R;

public final class RegisterFragment_
    extends RegisterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; listeners registered while it is the current notifier are called
     * back from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and again after onDestroyView, and during those times findViewById
     * returns null.
     */
    private View contentView_;

    public static RegisterFragment_.FragmentBuilder_ builder() {
        return new RegisterFragment_.FragmentBuilder_();
    }

    /**
     * Registers with whichever notifier is current at the time, so it reaches
     * onViewChangedNotifier_ only because onCreate swaps that notifier in first.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Searches only this fragment's root view, not the whole activity, so lookups made before the
     * view exists return null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced; putting it back afterwards stops
        // later registrations from landing on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates register_layout only when the superclass returns no view; attachToRoot is false
        // because the fragment manager adds the view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.register_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before super so lookups after the view is destroyed return null instead of
        // finding views in a detached tree.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the layout leaves its field null, and a view of a different
        // class makes the cast throw ClassCastException.
        resgiterEmailPasswordTxt = ((MyEditText) hasViews.findViewById(R.id.resgiterEmailPasswordTxt));
        resgiterEmailTxt = ((MyEditText) hasViews.findViewById(R.id.resgiterEmailTxt));
        resgiterEmailNameTxt = ((MyEditText) hasViews.findViewById(R.id.resgiterEmailNameTxt));
        resgiterEmailMaleRBtn = ((RadioButton) hasViews.findViewById(R.id.resgiterEmailMaleRBtn));
        resgiterEmailBtn = ((Button) hasViews.findViewById(R.id.resgiterEmailBtn));
        resgiterCommitBtn = ((Button) hasViews.findViewById(R.id.resgiterCommitBtn));
        resgiterPhoneMaleRBtn = ((RadioButton) hasViews.findViewById(R.id.resgiterPhoneMaleRBtn));
        resgiterEmailBtnUnderline = hasViews.findViewById(R.id.resgiterEmailBtnUnderline);
        resgiterPhoneFemaleRBtn = ((RadioButton) hasViews.findViewById(R.id.resgiterPhoneFemaleRBtn));
        resgiterPhoneNameTxt = ((MyEditText) hasViews.findViewById(R.id.resgiterPhoneNameTxt));
        resigterPhoneVerifyTxt = ((MyEditText) hasViews.findViewById(R.id.resigterPhoneVerifyTxt));
        resgiterPhoneTxt = ((MyEditText) hasViews.findViewById(R.id.resgiterPhoneTxt));
        resgiterBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.resgiterBackBtn));
        emailResgiterLayout = ((LinearLayout) hasViews.findViewById(R.id.emailResgiterLayout));
        resgiterPhoneBtn = ((Button) hasViews.findViewById(R.id.resgiterPhoneBtn));
        phoneResgiterLayout = ((LinearLayout) hasViews.findViewById(R.id.phoneResgiterLayout));
        resgiterAgreeBtn = ((MyTextView) hasViews.findViewById(R.id.resgiterAgreeBtn));
        resgiterEmailFemaleRBtn = ((RadioButton) hasViews.findViewById(R.id.resgiterEmailFemaleRBtn));
        resgiterPhonePasswordTxt = ((MyEditText) hasViews.findViewById(R.id.resgiterPhonePasswordTxt));
        resgiterPhoneBtnUnderline = hasViews.findViewById(R.id.resgiterPhoneBtnUnderline);
        resigterPhoneGetVerifyBtn = ((Button) hasViews.findViewById(R.id.resigterPhoneGetVerifyBtn));
        resgiterAgreeCbx = ((CheckBox) hasViews.findViewById(R.id.resgiterAgreeCbx));
        resgiterEmailPasswordAgaintTxt = ((MyEditText) hasViews.findViewById(R.id.resgiterEmailPasswordAgaintTxt));
        resgiterPhonePasswordAgaintTxt = ((MyEditText) hasViews.findViewById(R.id.resgiterPhonePasswordAgaintTxt));
        // The null checks skip listeners for views the layout lacks, so only buttons that were
        // found get wired.
        if (resgiterCommitBtn!= null){
            resgiterCommitBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    resgiterCommitBtn();
                }

            });
        }
        if (resigterPhoneGetVerifyBtn!= null) {
            resigterPhoneGetVerifyBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    resigterPhoneGetVerifyBtn();
                }
            });
        }
        if (resgiterEmailBtn!= null) {
            resgiterEmailBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    resgiterEmailBtn();
                }
            });
        }
        if (resgiterAgreeBtn!= null) {
            resgiterAgreeBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    resgiterAgreeBtn();
                }
            });
        }
        if (resgiterBackBtn!= null) {
            resgiterBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    resgiterBackBtn();
                }
            });
        }
        if (resgiterPhoneBtn!= null) {
            resgiterPhoneBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    resgiterPhoneBtn();
                }
            });
        }
        // Called last, after every field is assigned and every listener is set, so init() sees the
        // bound views.
        init();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView at this point, so lookups succeed; this runs
        // each time the view is recreated, which rebinds the fields and listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegisterFragment_.FragmentBuilder_, RegisterFragment>
    {


        /**
         * Returns the subclass typed as RegisterFragment, with args holding whatever the
         * FragmentBuilder setters collected.
         */
        public RegisterFragment build() {
            RegisterFragment_ fragment_ = new RegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
