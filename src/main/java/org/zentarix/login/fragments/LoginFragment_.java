/*
 * Extends LoginFragment so that its view fields and click methods are wired up at runtime.
 * onCreate makes this instance's notifier current while init_ registers the fragment as a
 * listener. onCreateView accepts or inflates the content view, and onViewCreated fires the
 * notifier, which calls onViewChanged to look up each view by id and attach click listeners.
 * findViewById reads the stored content view, so lookups only succeed between onCreateView and
 * onDestroyView. The nested builder creates instances that carry an argument bundle.
 */
package org.zentarix.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;
import org.zentarix.ebook.views.MyEditText;

public final class LoginFragment_
    extends LoginFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onCreate makes it the current one so the static registration in init_
     * lands here rather than on some other notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // The static call registers on whatever notifier is current, which is
        // onViewChangedNotifier_ only while onCreate has it swapped in; calling init_ anywhere
        // else would register on the wrong notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        initInject();
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored once super.onCreate returns, so the swap
        // stays confined to this fragment's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is used as is; otherwise login_fragment is inflated
        // with attachToRoot false, leaving the attaching to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.login_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so findViewById returns null once the view is torn down, instead of
        // handing out views from the old hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, by which point contentView_ is set, so the lookups in
        // onViewChanged find real views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout gives null, and the null checks below then skip attaching
        // a listener for that view.
        weiboLoginBtn = ((Button) hasViews.findViewById(R.id.weiboLoginBtn));
        loginUserPasswordTxt = ((MyEditText) hasViews.findViewById(R.id.loginUserPasswordTxt));
        qqLoginBtn = ((Button) hasViews.findViewById(R.id.qqLoginBtn));
        weixinLoginBtn = ((Button) hasViews.findViewById(R.id.weixinLoginBtn));
        loginBtn = ((Button) hasViews.findViewById(R.id.loginBtn));
        registerBtn = ((Button) hasViews.findViewById(R.id.registerBtn));
        loginBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.loginBackBtn));
        loginUserNameTxt = ((MyEditText) hasViews.findViewById(R.id.loginUserNameTxt));
        forgetPasswordBtn = ((Button) hasViews.findViewById(R.id.forgetPasswordBtn));
        if (weiboLoginBtn!= null) {
            // Each listener ignores the clicked view and forwards to the superclass method with
            // the same name as the field.
            weiboLoginBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.weiboLoginBtn();
                }

            }
            );
        }
        if (registerBtn!= null) {
            registerBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.registerBtn();
                }

            }
            );
        }
        if (weixinLoginBtn!= null) {
            weixinLoginBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.weixinLoginBtn();
                }

            }
            );
        }
        if (loginBackBtn!= null) {
            loginBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.loginBackBtn();
                }

            }
            );
        }
        if (forgetPasswordBtn!= null) {
            forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.forgetPasswordBtn();
                }

            }
            );
        }
        if (qqLoginBtn!= null) {
            qqLoginBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.qqLoginBtn();
                }

            }
            );
        }
        if (loginBtn!= null) {
            loginBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginFragment_.this.loginBtn();
                }

            }
            );
        }
        // Called last, so it sees every bound field and every attached listener.
        init();
    }

    /**
     * Typical use is builder(), then argument setters, then build().
     */
    public static LoginFragment_ .FragmentBuilder_ builder() {
        return new LoginFragment_ .FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<LoginFragment_ .FragmentBuilder_, LoginFragment>
    {


        @Override
        public LoginFragment build() {
            // The builder's accumulated argument bundle is set on a fresh instance, which is
            // returned typed as LoginFragment.
            LoginFragment_ fragment_ = new LoginFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
