/*
 * Subclass of AboutUsFragment that binds its views and click handlers. onCreate registers it with
 * a private notifier, and onCreateView inflates the about layout when the parent returns no view.
 * onViewCreated then fires the notifier, whose callback onViewChanged looks up each field by id,
 * attaches listeners that forward to the parent's handlers and finally runs init. The nested
 * builder creates instances with arguments.
 */
package org.zentarix.mycenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

public final class AboutUsFragment_
    extends AboutUsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept between onCreateView and onDestroyView; findViewById depends on it.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static AboutUsFragment_.FragmentBuilder_ builder() {
        return new AboutUsFragment_.FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Searches only inside this fragment's root, returning null before the view exists or after it
     * is destroyed. onViewChanged receives this object and uses this lookup to bind every field.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous notifier after the parent's onCreate so the swap does not outlive
        // this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.about_us, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent call so lookups after destruction return null instead of
        // reaching a detached view.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        aboutAdressTxt = ((TextView) hasViews.findViewById(R.id.aboutAdressTxt));
        aboutTelTxt = ((TextView) hasViews.findViewById(R.id.aboutTelTxt));
        aboutQQTxt = ((TextView) hasViews.findViewById(R.id.aboutQQTxt));
        aboutBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.aboutBackBtn));
        aboutVersionTxt = ((TextView) hasViews.findViewById(R.id.aboutVersionTxt));
        // Listeners are attached only to views the layout contains; a missing id leaves the field
        // null and that click unhandled.
        if (aboutTelTxt != null) {
            aboutTelTxt.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AboutUsFragment_.this.aboutTelTxt();
                }

            }
            );
        }
        if (aboutAdressTxt != null) {
            aboutAdressTxt.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AboutUsFragment_.this.aboutAdressTxt();
                }

            }
            );
        }
        if (aboutBackBtn!= null) {
            aboutBackBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AboutUsFragment_.this.aboutBackBtn();
                }

            }
            );
        }
        if (aboutQQTxt != null) {
            aboutQQTxt.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AboutUsFragment_.this.aboutQQTxt();
                }

            }
            );
        }
        // Runs last because init reads aboutVersionTxt, which must already be bound here.
        init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment once the view hierarchy exists, which is what
        // binds the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AboutUsFragment_.FragmentBuilder_, AboutUsFragment>
    {


        @Override
        public AboutUsFragment build() {
            // Creates the subclass rather than AboutUsFragment itself, so the view wiring is
            // present, and attaches any arguments collected by the builder.
            AboutUsFragment_ fragment_ = new AboutUsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
