/*
 * Subclass that binds the layout and wires the views into EditUserInfoFragment's annotated fields
 * and click methods. onCreate makes this instance's notifier current for init_ and super.onCreate,
 * so init_ registers the fragment with it, and then restores the previous notifier. onCreateView
 * inflates fragment_user_info_edit unless the base class already returned a view, and keeps the
 * result in contentView_. onViewCreated then notifies the listener, so onViewChanged looks up
 * every view, attaches the click listeners and finally calls init. The static builder creates
 * instances with their arguments set.
 */
package org.zentarix.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.RoundAngleImageView;

public final class EditUserInfoFragment_ extends EditUserInfoFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a new builder, whose build() yields an EditUserInfoFragment_ carrying the builder's
     * args.
     */
    public static EditUserInfoFragment_.FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
	@SuppressWarnings("all")
    public View findViewById(int id) {
        // contentView_ is set in onCreateView and cleared in onDestroyView, so lookups outside
        // that span return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // Restoring the previous notifier afterwards keeps this fragment's registration from
        // leaking into other components created later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is used if there is one; otherwise the annotated layout is inflated
        // without attaching it to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_info_edit, container, false);
        }
        return contentView_;
    }

    @Override
	public void onDestroyView() {
        // Cleared before super so that lookups after the view is destroyed return null rather than
        // stale views.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
	public void onViewChanged(HasViews hasViews) {
        // The fields must be assigned before init, which reads them. An id missing from the layout
        // leaves its field null.
        userInfoEditHeadImg = ((RoundAngleImageView) hasViews.findViewById(R.id.user_info_edit_head_img));
        userInfoSexImg = ((ImageView) hasViews.findViewById(R.id.user_info_sex_img));
        userInfoEditBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.user_info_edit_back_btn));
        userInfoEditSubmitBtn = ((RelativeLayout) hasViews.findViewById(R.id.user_info_edit_submit_btn));
        userInfoEditFemaleRb = ((RadioButton) hasViews.findViewById(R.id.user_info_edit_female_rb));
        userInfoEditMaleRb = ((RadioButton) hasViews.findViewById(R.id.user_info_edit_male_rb));
        userInfoNameTxt = ((TextView) hasViews.findViewById(R.id.user_info_name_txt));
        userInfoEditPhoneTxt = ((TextView) hasViews.findViewById(R.id.user_info_edit_phone_txt));
        userInfoEditPasswordBtn = ((LinearLayout) hasViews.findViewById(R.id.user_info_edit_password_btn));
        userInfoEditNameTxt = ((EditText) hasViews.findViewById(R.id.user_info_edit_name_txt));
        {
            // Click wiring skips any view absent from the layout, so a missing button gets no
            // listener.
            View view = hasViews.findViewById(R.id.user_info_edit_submit_btn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    userInfoEditSubmitBtn();
                }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.user_info_edit_back_btn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    userInfoEditBackBtn();
                }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.user_info_edit_head_img);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    userInfoEditHeadImg();
                }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.user_info_edit_password_btn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    userInfoEditPasswordBtn();
                }

                }
                );
            }
        }
        // init runs last, after every field and listener is in place, which fills the @AfterViews
        // role.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for this fragment once the view exists, which binds the fields and
        // runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, EditUserInfoFragment>
    {


        @Override
        public EditUserInfoFragment build() {
            // The generated subclass is what gets instantiated, so the view binding above applies.
            EditUserInfoFragment_ fragment_ = new EditUserInfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
