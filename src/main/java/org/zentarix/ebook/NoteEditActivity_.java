/*
 * Adds the AndroidAnnotations wiring for NoteEditActivity. It copies the four string extras into
 * the parent's fields, removes the title bar, binds each view field by id once content is set,
 * attaches the three click handlers and then calls init(). Control runs from onCreate to init_
 * (which registers the listener, requests no title and injects extras), then to super.onCreate,
 * then to setContentView, onViewChanged and finally init(). That order puts the extras and views
 * in place before init reads them. The nested builder creates the launching intent with quote,
 * info and id extras and starts the activity from a context or a fragment.
 */
package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoteEditActivity_
    extends NoteEditActivity
    implements HasViews, OnViewChangedListener
{

    public final static String QUOTE_EXTRA = "quote";
    public final static String INFO_EXTRA = "info";
    public final static String NOTE_ID_EXTRA = "id";
    public final static String IS_PUBLIC_EXTRA = "public";
    /**
     * Each instance has its own notifier, which onViewChanged listens on.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made the current one while init_ and super.onCreate run, so
        // the registration in init_ lands on it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set only after super.onCreate, and this call triggers view binding and
        // init().
        setContentView(R.layout.activity_note_edit);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The window feature has to be requested before any content is set, which holds because
        // setContentView comes last in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A null bundle or an absent key leaves the matching field as it was, which is null on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey(QUOTE_EXTRA)) {
                quote = extras_.getString(QUOTE_EXTRA);
            }
            if (extras_.containsKey(INFO_EXTRA)) {
                info = extras_.getString(INFO_EXTRA);
            }
            if (extras_.containsKey(NOTE_ID_EXTRA)) {
                noteId = extras_.getString(NOTE_ID_EXTRA);
            }
            if (extras_.containsKey(IS_PUBLIC_EXTRA)) {
                isPublic = extras_.getString(IS_PUBLIC_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload rebinds all views and runs init() again, which sets the
        // public flag again from the note's extra.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for ids that are missing from the layout, so each listener
        // below is attached only when its view was found.
        isPublicTxt = ((TextView) hasViews.findViewById(R.id.isPublicTxt));
        noteIsPublicBtn = ((LinearLayout) hasViews.findViewById(R.id.noteIsPublicBtn));
        editCompleteBtn = ((Button) hasViews.findViewById(R.id.editCompleteBtn));
        isPublicImg = ((ImageView) hasViews.findViewById(R.id.isPublicImg));
        editNoteTxt = ((EditText) hasViews.findViewById(R.id.editNoteTxt));
        editQuoteTxt = ((TextView) hasViews.findViewById(R.id.editQuoteTxt));
        editBackBtn = ((RelativeLayout) hasViews.findViewById(R.id.editBackBtn));
        if (noteIsPublicBtn != null) {
            noteIsPublicBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NoteEditActivity_.this.noteIsPublicBtn();
                }

            }
            );
        }
        if (editCompleteBtn!= null) {
            editCompleteBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NoteEditActivity_.this.editCompleteBtn();
                }

            }
            );
        }
        if (editBackBtn!= null) {
            editBackBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NoteEditActivity_.this.editBackBtn();
                }

            }
            );
        }
        // init() runs last, once every field above is bound.
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent, but the views are not refilled until init()
        // runs again.
        injectExtras_();
    }

    public static NoteEditActivity_.IntentBuilder_ intent(Context context) {
        return new NoteEditActivity_.IntentBuilder_(context);
    }

    public static NoteEditActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new NoteEditActivity_.IntentBuilder_(supportFragment);
    }

    public static NoteEditActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NoteEditActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NoteEditActivity_.IntentBuilder_>
    {
        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NoteEditActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), NoteEditActivity_.class);
            fragmentSupport_ = supportFragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NoteEditActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        /**
         * These setters use the same keys as the constants that injectExtras_ reads.
         */
        public NoteEditActivity_.IntentBuilder_ quote(String quote) {
            return super.extra("quote", quote);
        }

        public NoteEditActivity_.IntentBuilder_ info(String info) {
            return super.extra("info", info);
        }

        public NoteEditActivity_.IntentBuilder_ noteId(String noteId) {
            return super.extra("id", noteId);
        }

    }

}
