/*
 * Hooks HorizontalListView into AndroidAnnotations' view-change notification. Whether it comes
 * from build() or from a layout inflater, onFinishInflate notifies this view's own notifier once
 * and then runs the parent's normal finish-inflate work.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HorizontalListView_ extends HorizontalListView implements HasViews {
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public HorizontalListView_(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init_();
  }

  public static HorizontalListView build(Context context, AttributeSet attrs) {
    HorizontalListView_ view = new HorizontalListView_(context, attrs);
    // Views made in code get no onFinishInflate call from an inflater, so build() makes that call
    // itself to run the one-time notification.
    view.onFinishInflate();
    return view;
  }
  
  private void init_() {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
