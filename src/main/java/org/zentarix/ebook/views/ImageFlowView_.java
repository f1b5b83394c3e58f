/*
 * Subclass of ImageFlowView that hooks into AndroidAnnotations' view-change notification. Both
 * constructors and both build() factories lead to onFinishInflate, which notifies this view's own
 * notifier once before the parent's finish-inflate work.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageFlowView_ extends ImageFlowView implements HasViews {
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ImageFlowView_(Context context) {
    super(context);
    init_();
  }

  public ImageFlowView_(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init_();
  }

  public static ImageFlowView build(Context context) {
    ImageFlowView_ view = new ImageFlowView_(context);
    view.onFinishInflate();
    return view;
  }

  public static ImageFlowView build(Context context, AttributeSet attrs) {
    ImageFlowView_ view = new ImageFlowView_(context, attrs);
    view.onFinishInflate();
    return view;
  }
  
  private void init_() {
    // Swaps in this view's notifier and puts the previous one straight back, so nothing registers
    // on it in between.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a second onFinishInflate, from build() and then an inflater, from notifying
    // twice.
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
