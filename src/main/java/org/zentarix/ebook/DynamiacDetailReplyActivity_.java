/*
 * Subclass of DynamiacDetailReplyActivity that supplies the view wiring its superclass relies on.
 * onCreate drops the title bar and inflates activity_dynamiacdetail_reply. The resulting
 * view-change notification runs onViewChanged, which looks up fourteen views into the superclass
 * fields, routes clicks from six of them to clickEvent and finally calls init. The notifier field
 * is the link from setContentView to onViewChanged, so binding happens once per setContentView
 * call. The static intent methods return an IntentBuilder_ that starts this class from a Context,
 * a platform Fragment or a support Fragment.
 */
package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DynamiacDetailReplyActivity_ extends DynamiacDetailReplyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: onCreate makes it the current one while init_ registers this
     * activity, and every setContentView override below fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * requestWindowFeature is only accepted before content is added, which is why onCreate calls
     * this before setContentView.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static DynamiacDetailReplyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DynamiacDetailReplyActivity_.IntentBuilder_(fragment);
    }

    public static DynamiacDetailReplyActivity_.IntentBuilder_ intent(Context context) {
        return new DynamiacDetailReplyActivity_.IntentBuilder_(context);
    }

    public static DynamiacDetailReplyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new DynamiacDetailReplyActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Order matters: this instance's notifier is made current so that init_ registers the activity
     * with it. super.onCreate then runs, and the previous notifier is restored so the shared
     * current one is left as it was. Only after that is the layout set.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below and fires onViewChanged, so views are bound and init has
        // run before onCreate returns.
        setContentView(R.layout.activity_dynamiacdetail_reply);
    }

    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, and the null checks below
        // then leave that view without a listener; expressionWrite is kept as a plain View with no
        // cast.
        expressionWrite = hasViews.findViewById(R.id.write_layout);
        replyBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.reply_btn));
        scoreRatingbar = ((RatingBar) hasViews.findViewById(R.id.score_rating));
        dynamicReplyContent = ((EditText) hasViews.findViewById(R.id.dynamic_reply_content));
        contentLayout = ((LinearLayout) hasViews.findViewById(R.id.content_layout));
        replyKeybordBtn = ((Button) hasViews.findViewById(R.id.reply_keybord_btn));
        dynamicReplySendBtn = ((Button) hasViews.findViewById(R.id.dynamic_reply_send_btn));
        deleteBtn = ((RelativeLayout) hasViews.findViewById(R.id.delete_btn));
        title = ((TextView) hasViews.findViewById(R.id.textview));
        replyExpressionBtn = ((Button) hasViews.findViewById(R.id.reply_expression_btn));
        bottomLayout = ((RelativeLayout) hasViews.findViewById(R.id.bottom_layout));
        expressionGrid = ((GridView) hasViews.findViewById(R.id.expression_grid));
        barLayout = ((RelativeLayout) hasViews.findViewById(R.id.bar_layout));
        chatSendLayout = ((RelativeLayout) hasViews.findViewById(R.id.chat_send_layout));
        // Each of the six clickable views gets its own listener that forwards the tapped View to
        // clickEvent, which can tell them apart by id.
        if (replyBackBtn!= null) {
            replyBackBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (replyExpressionBtn!= null) {
            replyExpressionBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (replyKeybordBtn!= null) {
            replyKeybordBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (deleteBtn!= null) {
            deleteBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (dynamicReplyContent!= null) {
            dynamicReplyContent.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        if (dynamicReplySendBtn!= null) {
            dynamicReplySendBtn.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    clickEvent(view);
                }

            }
            );
        }
        // Called last so init sees every field already assigned and listeners attached.
        init();
    }

    /**
     * All three overloads notify after the content is in place, so calling any of them again
     * re-binds the fields, attaches fresh listeners and runs init once more.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builds the Intent for this class; the fragment fields only change where startForResult
     * delivers the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DynamiacDetailReplyActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, by the matching constructor; both stay null when the
         * builder is made from a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * The fragment's host activity becomes the Intent's context, while the fragment itself is
         * kept so it can launch for a result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DynamiacDetailReplyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, DynamiacDetailReplyActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), DynamiacDetailReplyActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher in order: support fragment, then platform fragment, then the
         * builder's context via super. With either fragment, the result comes back to that
         * fragment's onActivityResult.
         */
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
