/*
 * Subclass of SettingFragment that finds its views and routes clicks to SettingFragment's methods.
 * onCreate makes this instance's notifier current, registers the fragment as its listener and runs
 * initInject, all before super.onCreate. onCreateView inflates setting_fragment_layout when super
 * returns no view, and onViewCreated then triggers onViewChanged. onViewChanged looks up every
 * view field by id, attaches a click listener to each clickable view it finds and calls init last.
 * The static builder produces instances with their arguments.
 */
package org.zentarix.mycenter.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.ebook.views.SlideSwitch;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableScrollView;
import org.zentarix.ebook.R;

public final class SettingFragment_
    extends SettingFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ until onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept between onCreateView and onDestroyView; findViewById searches only inside it.
     */
    private View contentView_;

    /**
     * The builder yields this subclass, the only class shown that assigns SettingFragment's view
     * fields and click handlers.
     */
    public static SettingFragment_.FragmentBuilder_ builder() {
        return new SettingFragment_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Before the view exists, or after it is destroyed, every lookup in onViewChanged would
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the swap covers only this
        // fragment's setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // initInject runs during onCreate, before any view exists, so whatever it prepares is
        // ready by the time init runs.
        initInject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container; the fragment manager adds the view
            // itself.
            contentView_ = inflater.inflate(R.layout.setting_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the ids can be found in the completed view tree.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups stop once the view is torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast needs the layout view under that id to be of the declared type. The text, sex
        // and head-image views, the layouts, the scroll view, the pull view and both SlideSwitch
        // views are only assigned here, not given listeners.
        settingLoginBtn = ((TextView) hasViews.findViewById(R.id.setting_login_btn));
        settingDownloadSwitch = ((SlideSwitch) hasViews.findViewById(R.id.settting_on_off_switch));
        settingDownLoadImgSwitchBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_on_off_switch_btn));
        settingCacheSizeTxt = ((TextView) hasViews.findViewById(R.id.setting_cachesize_txt));
        settingLoginAfterLayout = ((LinearLayout) hasViews.findViewById(R.id.setting_login_info_after_layout));
        settingScoreBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_score_btn));
        settingClearCacheBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_clear_cache_btn));
        settingNoteSwitch = ((SlideSwitch) hasViews.findViewById(R.id.setting_note_open));
        settingVersionsUpdateBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_version_update_btn));
        settingLoginUserSex = ((ImageView) hasViews.findViewById(R.id.setting_login_info_after_user_sex));
        settingVersionsTxt = ((TextView) hasViews.findViewById(R.id.setting_version_code_txt));
        settingShareBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_share_btn));
        settingEditUserInfoBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_edit_user_info_btn));
        settingFeedbackBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_feedback_btn));
        settingLoginUserNameTxt = ((TextView) hasViews.findViewById(R.id.setting_login_info_after_user_name_txt));
        settingScrollView = ((PullableScrollView) hasViews.findViewById(R.id.setting_scrollview));
        settingBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.setting_back_btn));
        settingUserHeadImg = ((RoundAngleImageView) hasViews.findViewById(R.id.setting_user_head_img));
        settingAboutUsBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_about_us_btn));
        settingLogoutBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_logout_btn));
        settingNoteSwitheBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_note_open_btn));
        setingPullView = ((PullToRefreshLayout) hasViews.findViewById(R.id.setting_pull_refresh_view));
        settingRegisterBtn = ((LinearLayout) hasViews.findViewById(R.id.setting_register_btn));
        settingNoteLayout = ((LinearLayout) hasViews.findViewById(R.id.setting_note_layout));
        // Every listener below is attached only when its view was found; a missing id silently
        // leaves that row without a click handler. Each click calls the SettingFragment method
        // that has the view's field name.
        if (settingVersionsUpdateBtn!= null) {
            settingVersionsUpdateBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingVersionsUpdateBtn();
                }
            });
        }
        if (settingBackBtn!= null) {
            settingBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingBackBtn();
                }
            });
        }
        if (settingFeedbackBtn!= null) {
            settingFeedbackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingFeedbackBtn();
                }
            });
        }
        if (settingRegisterBtn!= null) {
            settingRegisterBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingRegisterBtn();
                }
            });
        }
        // The click goes to the surrounding row, not to the SlideSwitch settingDownloadSwitch,
        // which gets no listener here.
        if (settingDownLoadImgSwitchBtn!= null) {
            settingDownLoadImgSwitchBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingDownLoadImgSwitchBtn();
                }
            });
        }
        if (settingLogoutBtn!= null) {
            settingLogoutBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingLogoutBtn();
                }
            });
        }
        if (settingEditUserInfoBtn!= null) {
            settingEditUserInfoBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingEditUserInfoBtn();
                }
            });
        }
        if (settingAboutUsBtn!= null) {
            settingAboutUsBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingAboutUsBtn();
                }
            });
        }
        // settingLoginBtn is a TextView, yet it is made clickable in the same way as the
        // LinearLayout rows.
        if (settingLoginBtn!= null) {
            settingLoginBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingLoginBtn();
                }
            });
        }
        // As with the download row, the note row gets the click and settingNoteSwitch itself does
        // not.
        if (settingNoteSwitheBtn!= null) {
            settingNoteSwitheBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingNoteSwitheBtn();
                }
            });
        }
        if (settingShareBtn!= null) {
            settingShareBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingShareBtn();
                }
            });
        }
        if (settingClearCacheBtn!= null) {
            settingClearCacheBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingClearCacheBtn();
                }
            });
        }
        if (settingScoreBtn!= null) {
            settingScoreBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingScoreBtn();
                }
            });
        }
        // The round head image is also clickable and calls settingUserHeadImg.
        if (settingUserHeadImg!= null) {
            settingUserHeadImg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    settingUserHeadImg();
                }
            });
        }
        // init is called only after all fields and listeners are set, so it can use any of them.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingFragment_.FragmentBuilder_, SettingFragment>
    {


        @Override
        public SettingFragment build() {
            // Arguments set on the builder are attached before the fragment is returned.
            SettingFragment_ fragment_ = new SettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
