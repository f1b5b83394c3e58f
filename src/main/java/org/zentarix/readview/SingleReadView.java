/*
 * FrameLayout that holds a full-size ReadView for one page and a bookmark image. The image is
 * created hidden and right-aligned with a 15dp right margin, but init adds only the ReadView as a
 * child. getBookmarkView removes the second child when there are exactly two, and then returns the
 * bookmark field. The setters replace only the fields; the child views stay as they were.
 */
package org.zentarix.readview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

public class SingleReadView extends FrameLayout {

    private ReadView readView;

    private ImageView bookmarkView;

    private Context mContext;


    FrameLayout.LayoutParams readViewLayoutParams, bookmarkLayoutParams;

    public SingleReadView(Context context, int currentPage) {
        super(context);

        init(context, currentPage);
    }

    public SingleReadView(Context context, AttributeSet attrs, int currentPage) {
        super(context, attrs);

        init(context, currentPage);
    }

    public SingleReadView(Context context, AttributeSet attrs, int defStyle, int currentPage) {
        super(context, attrs, defStyle);
        init(context, currentPage);
    }

    private void init(Context context, int currentPage) {

        mContext = context;

        // A plain ReadView is created here, not ReadView_, so no annotation notifier runs for it.
        readView = new ReadView(mContext, currentPage);
        bookmarkView = new ImageView(mContext);
        bookmarkView.setVisibility(View.GONE);
        bookmarkView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bookmark));

        // Fills the parent on both axes. A parent may replace these params when it adds this view.
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        readViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        bookmarkLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bookmarkLayoutParams.gravity = Gravity.RIGHT;
        bookmarkLayoutParams.setMargins(0, 0, (int) Utils.dipTopx(mContext, 15), 0);

        bookmarkView.setLayoutParams(bookmarkLayoutParams);

        addView(readView, readViewLayoutParams);
    }

    public ImageView getBookmarkView() {
        // Index 1 is whatever was added after the ReadView, which stays at index 0.
        if (getChildCount() == 2) {
            removeViewAt(1);
        }

        return bookmarkView;
    }

    public ReadView getReadView() {
        return readView;
    }

    public void setBookmarkView(ImageView bookmarkView) {
        this.bookmarkView = bookmarkView;
    }

    /**
     * Changes only what getReadView returns. The ReadView added in init stays the displayed child.
     */
    public void setReadView(ReadView readView) {
        this.readView = readView;
    }
}
