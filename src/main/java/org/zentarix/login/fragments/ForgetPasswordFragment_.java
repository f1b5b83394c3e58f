/*
 * Hosts the forgot-password screen by wiring its layout, views and click handling onto
 * ForgetPasswordFragment. During onCreate, a private notifier is installed so that init_ registers
 * this fragment as its listener. The previous notifier is then restored. onCreateView keeps the
 * superclass view or inflates forget_password_layout. onViewCreated fires the notifier, which runs
 * onViewChanged: views are looked up by id through this fragment's findViewById, each present
 * button gets a listener that calls the superclass method of the same name, and init() runs last.
 * FragmentBuilder_ creates instances carrying an arguments Bundle.
 */
package org.zentarix.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.views.MyEditText;
import org.zentarix.ebook.R;

/**
 * HasViews lets onViewChanged look views up through this fragment's findViewById, and
 * OnViewChangedListener is the callback the notifier invokes.
 */
public final class ForgetPasswordFragment_
  extends ForgetPasswordFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Root of the inflated hierarchy; it is null before onCreateView and after onDestroyView, and
   * during those times findViewById returns null.
   */
  private View contentView_;
  /**
   * Notifier owned by this instance; listeners reach it only while onCreate has installed it as
   * the current notifier.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Creates a fragment with arguments: set values on the builder, then call build().
   */
  public static ForgetPasswordFragment_.FragmentBuilder_ builder()
  {
    return new ForgetPasswordFragment_.FragmentBuilder_();
  }

  private void init_(Bundle savedInstanceState)
  {
    // Registers with whichever notifier is current, which during onCreate is
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public View findViewById(int id)
  {
    if (this.contentView_ == null)
      return null;
    return this.contentView_.findViewById(id);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // Swapping notifiers around init_ and super.onCreate keeps registrations on this fragment's
    // own notifier, and restoring the previous one leaves the caller's notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates the layout only when the superclass supplies no view; attachToRoot is false because
    // the fragment manager adds the view to the container itself.
    if (this.contentView_ == null)
      this.contentView_ = inflater.inflate(R.layout.forget_password_layout, container, false);
    return this.contentView_;
  }

  public void onDestroyView()
  {
    // The reference is cleared before super.onDestroyView, so later lookups return null instead of
    // views from the discarded hierarchy.
    this.contentView_ = null;
    super.onDestroyView();
  }

  /**
   * Runs on each view creation and reassigns every field, so the fields always point at the
   * current hierarchy.
   */
  public void onViewChanged(HasViews hasViews)
  {
    this.phoneFoundCommitBtn = ((Button)hasViews.findViewById(R.id.phoneFoundCommitBtn));
    this.emailFoundEmailTxt = ((MyEditText)hasViews.findViewById(R.id.emailFoundEmailTxt));
    this.phoneFoundNewPasswordAgaintTxt = ((MyEditText)hasViews.findViewById(R.id.phoneFoundNewPasswordAgaintTxt));
    this.emailFoundBackLayout = ((LinearLayout)hasViews.findViewById(R.id.emailFoundBackLayout));
    this.foundPasswordPhoneBtnUnderline = hasViews.findViewById(R.id.foundPasswordPhoneBtnUnderline);
    this.foundPasswordPhoneBtn = ((Button)hasViews.findViewById(R.id.foundPasswordPhoneBtn));
    this.foundPasswordEmailBtn = ((Button)hasViews.findViewById(R.id.foundPasswordEmailBtn));
    this.phoneFoundVerifyBtn = ((Button)hasViews.findViewById(R.id.phoneFoundVerifyBtn));
    this.phoneFoundNewPasswordTxt = ((MyEditText)hasViews.findViewById(R.id.phoneFoundNewPasswordTxt));
    this.foundPasswordEmailBtnUnderline = hasViews.findViewById(R.id.foundPasswordEmailBtnUnderline);
    this.phoneFoundTelTxt = ((MyEditText)hasViews.findViewById(R.id.phoneFoundTelTxt));
    this.foundPasswordBackBtn = ((RelativeLayout)hasViews.findViewById(R.id.foundPasswordBackBtn));
    this.phoneFoundVerifyTxt = ((MyEditText)hasViews.findViewById(R.id.phoneFoundVerifyTxt));
    this.phoneFoundBackLayout = ((LinearLayout)hasViews.findViewById(R.id.phoneFoundBackLayout));
    // A listener is attached only when its view exists, so an id missing from the layout leaves
    // the field null instead of crashing.
    if (this.foundPasswordEmailBtn != null)
      this.foundPasswordEmailBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ForgetPasswordFragment_.this.foundPasswordEmailBtn();
        }
      });
    if (this.foundPasswordPhoneBtn != null)
      this.foundPasswordPhoneBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ForgetPasswordFragment_.this.foundPasswordPhoneBtn();
        }
      });
    if (this.phoneFoundVerifyBtn != null)
      this.phoneFoundVerifyBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ForgetPasswordFragment_.this.phoneFoundVerifyBtn();
        }
      });
    if (this.phoneFoundCommitBtn != null)
      this.phoneFoundCommitBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ForgetPasswordFragment_.this.phoneFoundCommitBtn();
        }
      });
    if (this.foundPasswordBackBtn != null)
      this.foundPasswordBackBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          ForgetPasswordFragment_.this.foundPasswordBackBtn();
        }
      });
    // Called after all fields and listeners are set, so init() sees the bound views.
    init();
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after the superclass handled onViewCreated, when contentView_
    // already holds the new hierarchy.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<ForgetPasswordFragment_.FragmentBuilder_, ForgetPasswordFragment>
  {

    @Override
    public ForgetPasswordFragment build() {
      ForgetPasswordFragment_ fragment_ = new ForgetPasswordFragment_();
      // args is the Bundle filled through the builder's setters; the subclass is returned typed as
      // ForgetPasswordFragment.
      fragment_.setArguments(args);
      return fragment_;
    }

  }
}
