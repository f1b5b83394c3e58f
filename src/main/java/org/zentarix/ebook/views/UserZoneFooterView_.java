/*
 * Subclass of UserZoneFooterView that inflates its layout and binds its fields. init_ installs
 * this instance's notifier for a moment so that registering itself as a listener lands on that
 * notifier, then restores the previous one. On the first onFinishInflate the layout is inflated
 * into this view, and the notifier calls onViewChanged. onViewChanged finds the three panels and
 * the retry button by id and attaches the click handler. build runs onFinishInflate at once, so a
 * footer made in code has its fields bound.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

public final class UserZoneFooterView_
    extends UserZoneFooterView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserZoneFooterView_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration goes to whichever notifier is current, so it must sit between the two
        // replace calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static UserZoneFooterView build(Context context) {
        UserZoneFooterView_ instance = new UserZoneFooterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Keeps a second onFinishInflate from inflating the layout again and adding duplicate
        // children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.user_zone_footer_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        personalNotLoginLayout = ((LinearLayout) hasViews.findViewById(R.id.personal_not_login_layout));
        loadAgainBtn = ((Button) hasViews.findViewById(R.id.load_again_btn));
        personalLoadDataFaileLayout = ((LinearLayout) hasViews.findViewById(R.id.personal_load_data_faile_layout));
        personalNotBookFriendsLayout = ((LinearLayout) hasViews.findViewById(R.id.personal_not_book_friends_layout));
        // If the layout has no load_again_btn, the field stays null and no click handler is
        // attached.
        if (loadAgainBtn != null) {
            loadAgainBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserZoneFooterView_.this.loadAgainBtn();
                }

            });
        }
    }

}
