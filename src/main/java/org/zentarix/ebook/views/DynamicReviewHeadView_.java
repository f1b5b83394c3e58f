/*
 * Extends DynamicReviewHeadView by inflating the dynamic_detail_review layout into itself, binding
 * its child views to the parent's fields and routing their clicks to the parent's methods of the
 * same names. The constructor registers this object as a listener on its own
 * OnViewChangedNotifier. onFinishInflate then inflates once and notifies, which runs
 * onViewChanged. onViewChanged binds the views and ends by calling the parent's init(). build is
 * the entry point for creating the view in code, because it calls onFinishInflate itself.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.zentarix.ebook.R;

public final class DynamicReviewHeadView_
  extends DynamicReviewHeadView
  implements HasViews, OnViewChangedListener
{
  /**
   * Keeps the layout from being inflated twice when onFinishInflate runs both from build and from
   * the framework.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public DynamicReviewHeadView_(Context context, Bundle bundle)
  {
    super(context, bundle);
    init_();
  }

  /**
   * Without the onFinishInflate call here, a view built in code would never inflate its layout,
   * and every bound field would stay null.
   */
  public static DynamicReviewHeadView build(Context context, Bundle bundle)
  {
    DynamicReviewHeadView_ view_ = new DynamicReviewHeadView_(context, bundle);
    view_.onFinishInflate();
    return view_;
  }

  private void init_()
  {
    // registerOnViewChangedListener adds to whichever notifier is current, so this view's own
    // notifier is swapped in for the call and the previous one is put back, keeping the
    // registration scoped to this view.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      // Passing this as the root attaches the layout's children directly under this view, so the
      // lookups in onViewChanged can find them.
      inflate(getContext(), R.layout.dynamic_detail_review, this);
      // Must follow inflation, since onViewChanged binds fields by id and would get null for each
      // one before the children exist.
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  public void onViewChanged(HasViews views)
  {
    // A lookup returns null when the id is absent from the layout; the listener wiring below skips
    // such views.
    this.dynamicReviewBookName = ((TextView)views.findViewById(R.id.dynamicReviewBookName));
    this.reviewBookInfoLayout = ((RelativeLayout)views.findViewById(R.id.reviewBookInfoLayout));
    this.dynamicReviewBookDetailBtn = ((Button)views.findViewById(R.id.dynamicReviewBookDetailBtn));
    this.dynamicReviewFromTxt = ((TextView)views.findViewById(R.id.dynamicReviewFromTxt));
    this.dynamicReviewBookCollectTxt = ((TextView)views.findViewById(R.id.dynamicReviewBookCollectTxt));
    this.dynamicReviewReplyCountTxt = ((TextView)views.findViewById(R.id.dynamicReviewReplyCountTxt));
    this.dynamicReviewUserName = ((TextView)views.findViewById(R.id.dynamicReviewUserName));
    this.dynamicReviewReplyBtn = ((ImageButton)views.findViewById(R.id.dynamicReviewReplyBtn));
    this.dynamicReviewTime = ((TextView)views.findViewById(R.id.dynamicReviewTime));
    this.dynamicReviewBookAuthor = ((TextView)views.findViewById(R.id.dynamicReviewBookAuthor));
    this.dynamicReviewUserHead = ((RoundAngleImageView)views.findViewById(R.id.dynamicReviewUserHead));
    this.dynamicReviewScoreRatingbar = ((RatingBar)views.findViewById(R.id.dynamicReviewScoreRatingbar));
    this.dynamicReviewBookCover = ((ImageView)views.findViewById(R.id.dynamicReviewBookCover));
    this.dynamicReviewBookCollectBtn = ((LinearLayout)views.findViewById(R.id.dynamicReviewBookCollectBtn));
    this.dynamicReviewBookCollectImg = ((ImageView)views.findViewById(R.id.dynamicReviewBookCollectImg));
    this.dynamicReviewContent = ((TextView)views.findViewById(R.id.dynamicReviewContent));
    if (this.dynamicReviewBookCollectBtn != null)
      this.dynamicReviewBookCollectBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          DynamicReviewHeadView_.this.dynamicReviewBookCollectBtn();
        }
      });
    if (this.dynamicReviewReplyCountTxt != null)
      this.dynamicReviewReplyCountTxt.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          DynamicReviewHeadView_.this.dynamicReviewReplyCountTxt();
        }
      });
    if (this.dynamicReviewReplyBtn != null)
      this.dynamicReviewReplyBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          DynamicReviewHeadView_.this.dynamicReviewReplyBtn();
        }
      });
    if (this.dynamicReviewUserHead != null)
      this.dynamicReviewUserHead.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          DynamicReviewHeadView_.this.dynamicReviewUserHead();
        }
      });
    if (this.dynamicReviewBookDetailBtn != null)
      this.dynamicReviewBookDetailBtn.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          DynamicReviewHeadView_.this.dynamicReviewBookDetailBtn();
        }
      });
    // Runs last, so the parent's init sees every field bound and every click handler attached.
    init();
  }
}
