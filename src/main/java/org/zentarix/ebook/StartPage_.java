/*
 * Subclass of StartPage that binds its views and builds launch intents. onCreate installs its own
 * notifier, registers the activity on it and hides the title bar before the parent onCreate. It
 * then restores the previous notifier and sets activity_start_page. That setContentView fires
 * onViewChanged, which binds tip and calls init to schedule the one-second handoff. IntentBuilder_
 * starts the screen from a Context or routes results through a fragment.
 */
package org.zentarix.ebook;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StartPage_ extends StartPage implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in this notifier makes the static registration in init_ attach to it rather
		// than to an outer one.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_start_page);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Must precede any setContentView call, which is why init_ runs before the parent
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Every overload triggers onViewChanged, so each content change rebinds tip and calls init
	 * again, posting another delayed launch.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static StartPage_.IntentBuilder_ intent(Context context) {
		return new StartPage_.IntentBuilder_(context);
	}

	public static StartPage_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
		return new StartPage_.IntentBuilder_(supportFragment);
	}

	public static StartPage_.IntentBuilder_ intent(Fragment fragment) {
		return new StartPage_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tip = ((TextView) hasViews.findViewById(R.id.tip));
		init();
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<StartPage_.IntentBuilder_> {

		private android.support.v4.app.Fragment fragmentSupport_;

		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, StartPage_.class);
		}

		public IntentBuilder_(android.support.v4.app.Fragment fragment) {
			super(fragment.getActivity(), StartPage_.class);
			fragmentSupport_ = fragment;
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), StartPage_.class);
			fragment_ = fragment;
		}

		/**
		 * Prefers the support fragment, then the platform fragment, so the result returns to
		 * whichever built the intent; with neither, the base builder starts it from its Context.
		 */
		@Override
		public void startForResult(int requestCode) {
			if (fragmentSupport_!= null) {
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
