/*
 * Base fragment that keeps the hosting activity from onAttach. In onCreate it uses that activity
 * to build a loading dialog and three animations. It also offers helpers that hide or show the
 * soft keyboard. In onStart it passes its root view to Utils.fragmentThroughEvent.
 */
package org.zentarix.common.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

public class ZentaRixFragment extends Fragment {
    public final static String TAG = "Fragment";
    public Dialog progressDialog;
    public Animation noChange;
    public Animation enterRightToLeft;
    public Animation exitLeftToRight;
    /**
     * The cast in onAttach requires the host to be a FragmentActivity.
     */
    public FragmentActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on onAttach having already set mActivity, which Android always does before
        // onCreate.
        progressDialog = Utils.createLoadingDialog(mActivity, "努力加载中...");
        noChange = AnimationUtils.loadAnimation(mActivity, R.anim.no_change);
        enterRightToLeft = AnimationUtils.loadAnimation(mActivity, R.anim.enter_from_right);
        exitLeftToRight = AnimationUtils.loadAnimation(mActivity, R.anim.exit_to_right);

    }

    public void hideInput() {
        // getActivity returns null once the fragment is detached, and both keyboard helpers then
        // do nothing.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = mActivity.getCurrentFocus();
            // nothing focused means no soft keyboard to hide
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public void showInput(View view) {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 requests the keyboard for the given view without forcing it.
            imm.showSoftInput(view, 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.fragmentThroughEvent(getView());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
    }

}
