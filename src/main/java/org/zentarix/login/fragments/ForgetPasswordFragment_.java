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

public final class ForgetPasswordFragment_
  extends ForgetPasswordFragment
  implements HasViews, OnViewChangedListener
{
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public static ForgetPasswordFragment_.FragmentBuilder_ builder()
  {
    return new ForgetPasswordFragment_.FragmentBuilder_();
  }

  private void init_(Bundle paramBundle)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public View findViewById(int paramInt)
  {
    if (this.contentView_ == null)
      return null;
    return this.contentView_.findViewById(paramInt);
  }

  public void onCreate(Bundle paramBundle)
  {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.contentView_ = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.contentView_ == null)
      this.contentView_ = paramLayoutInflater.inflate(R.layout.forget_password_layout, paramViewGroup, false);
    return this.contentView_;
  }

  public void onDestroyView()
  {
    this.contentView_ = null;
    super.onDestroyView();
  }

  public void onViewChanged(HasViews paramHasViews)
  {
    this.phoneFoundCommitBtn = ((Button)paramHasViews.findViewById(R.id.phoneFoundCommitBtn));
    this.emailFoundEmailTxt = ((MyEditText)paramHasViews.findViewById(R.id.emailFoundEmailTxt));
    this.phoneFoundNewPasswordAgaintTxt = ((MyEditText)paramHasViews.findViewById(R.id.phoneFoundNewPasswordAgaintTxt));
    this.emailFoundBackLayout = ((LinearLayout)paramHasViews.findViewById(R.id.emailFoundBackLayout));
    this.foundPasswordPhoneBtnUnderline = paramHasViews.findViewById(R.id.foundPasswordPhoneBtnUnderline);
    this.foundPasswordPhoneBtn = ((Button)paramHasViews.findViewById(R.id.foundPasswordPhoneBtn));
    this.foundPasswordEmailBtn = ((Button)paramHasViews.findViewById(R.id.foundPasswordEmailBtn));
    this.phoneFoundVerifyBtn = ((Button)paramHasViews.findViewById(R.id.phoneFoundVerifyBtn));
    this.phoneFoundNewPasswordTxt = ((MyEditText)paramHasViews.findViewById(R.id.phoneFoundNewPasswordTxt));
    this.foundPasswordEmailBtnUnderline = paramHasViews.findViewById(R.id.foundPasswordEmailBtnUnderline);
    this.phoneFoundTelTxt = ((MyEditText)paramHasViews.findViewById(R.id.phoneFoundTelTxt));
    this.foundPasswordBackBtn = ((RelativeLayout)paramHasViews.findViewById(R.id.foundPasswordBackBtn));
    this.phoneFoundVerifyTxt = ((MyEditText)paramHasViews.findViewById(R.id.phoneFoundVerifyTxt));
    this.phoneFoundBackLayout = ((LinearLayout)paramHasViews.findViewById(R.id.phoneFoundBackLayout));
    if (this.foundPasswordEmailBtn != null)
      this.foundPasswordEmailBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          ForgetPasswordFragment_.this.foundPasswordEmailBtn();
        }
      });
    if (this.foundPasswordPhoneBtn != null)
      this.foundPasswordPhoneBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          ForgetPasswordFragment_.this.foundPasswordPhoneBtn();
        }
      });
    if (this.phoneFoundVerifyBtn != null)
      this.phoneFoundVerifyBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          ForgetPasswordFragment_.this.phoneFoundVerifyBtn();
        }
      });
    if (this.phoneFoundCommitBtn != null)
      this.phoneFoundCommitBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          ForgetPasswordFragment_.this.phoneFoundCommitBtn();
        }
      });
    if (this.foundPasswordBackBtn != null)
      this.foundPasswordBackBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramView)
        {
          ForgetPasswordFragment_.this.foundPasswordBackBtn();
        }
      });
    init();
  }

  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<ForgetPasswordFragment_.FragmentBuilder_, ForgetPasswordFragment>
  {

    @Override
    public ForgetPasswordFragment build() {
      ForgetPasswordFragment_ fragment_ = new ForgetPasswordFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }
}
