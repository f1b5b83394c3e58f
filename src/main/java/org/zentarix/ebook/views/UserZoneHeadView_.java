/*
 * Concrete subclass that builds the header. The constructor registers the view with its own
 * OnViewChangedNotifier, and build constructs the view and triggers onFinishInflate, which
 * inflates personal_center_head_item once and notifies the view. onViewChanged then looks up every
 * view by id, attaches click listeners that forward to clickEvent, and finally calls init, so the
 * header is filled only after all fields are bound. Instances should come from build, because the
 * constructor alone neither inflates the layout nor binds views.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

public final class UserZoneHeadView_
    extends UserZoneHeadView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the views bound at most once per
     * instance, even if both build and the framework call it.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public UserZoneHeadView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Returns the base type, but as an instance that is already inflated, bound and initialised.
     */
    public static UserZoneHeadView build(Context context) {
        UserZoneHeadView_ instance = new UserZoneHeadView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // The current notifier is static and shared. This swaps in the instance's own notifier,
        // registers this view on it, then restores the previous one so other views being built
        // keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as root attaches the layout's children directly to this
            // LinearLayout before they are looked up.
            inflate(getContext(), R.layout.personal_center_head_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The login button is found under login_btn, the same id clickEvent switches on. The
        // layout must supply each id with the cast type, or the cast throws.
        toLoginLayout = ((Button) hasViews.findViewById(R.id.login_btn));
        personalCenterUserSex = ((ImageView) hasViews.findViewById(R.id.personal_center_user_sex));
        personalAttentionLinearlayoutBtn = ((LinearLayout) hasViews.findViewById(R.id.personal_attention_linearlayout_btn));
        personalBookFriendsBtn = ((RadioButton) hasViews.findViewById(R.id.personal_book_friends_btn));
        personalReadSquareBtn = ((RadioButton) hasViews.findViewById(R.id.personal_read_square_btn));
        personalCenterFollowCountTxt = ((TextView) hasViews.findViewById(R.id.personal_center_follow_count_txt));
        personalCenterUserNoteCount = ((TextView) hasViews.findViewById(R.id.personal_user_notes_count));
        personalNotesLinearlayoutBtn = ((LinearLayout) hasViews.findViewById(R.id.personal_notes_linearlayout_btn));
        loginAfterLayout = ((LinearLayout) hasViews.findViewById(R.id.login_layout_after));
        personalCenterUserFollowCount = ((TextView) hasViews.findViewById(R.id.personal_user_follow_count));
        personalCenterUserName = ((TextView) hasViews.findViewById(R.id.personal_center_user_name));
        personalCenterUserHead = ((RoundAngleImageView) hasViews.findViewById(R.id.personal_center_user_head));
        personalCenterUserFanCount = ((TextView) hasViews.findViewById(R.id.personal_user_fan_count));
        personalFanLinearlayoutBtn = ((LinearLayout) hasViews.findViewById(R.id.personal_fan_linearlayout_btn));
        // Each listener is attached only when its view was found, and it simply passes the tapped
        // view to clickEvent, which switches on the view's id.
        if (toLoginLayout!= null) {
            toLoginLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            });
        }
        if (personalCenterUserHead!= null) {
            personalCenterUserHead.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            });
        }
        if (personalNotesLinearlayoutBtn!= null) {
            personalNotesLinearlayoutBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            });
        }
        if (personalAttentionLinearlayoutBtn!= null) {
            personalAttentionLinearlayoutBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            });
        }
        if (personalFanLinearlayoutBtn!= null) {
            personalFanLinearlayoutBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            });
        }
        if (personalBookFriendsBtn!= null) {
            personalBookFriendsBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            });
        }
        if (personalReadSquareBtn!= null) {
            personalReadSquareBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            });
        }
        // Runs last so that init sees every bound field.
        init();
    }

}
