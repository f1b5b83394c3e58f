package org.zentarix.ebook.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that loops: past the last page comes the first again, and before the first the
 * last. The adapter given to setAdapter is wrapped with one extra page at each end, asked for
 * position -1 and getCount() (it must wrap those itself, as ImageFlowView.MyAdapter does). Once a
 * scroll settles on an extra page, the pager jumps without animation to the page it copies.
 * setCurrentItem(int, boolean), getCurrentItem and the page change listener all speak in the
 * adapter's own positions; the one-argument setCurrentItem keeps pager positions, as ViewPager's
 * accessibility actions pass them.
 */
public class LoopViewPager extends ViewPager {

	private PagerAdapter mAdapter;
	private OnPageChangeListener mOuterListener;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (mOuterListener != null) {
					mOuterListener.onPageSelected(toRealPosition(position));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (mOuterListener != null) {
					mOuterListener.onPageScrolled(toRealPosition(position), positionOffset,
							positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_IDLE) {
					int count = mAdapter.getCount();
					int current = LoopViewPager.super.getCurrentItem();
					if (current == 0) {
						LoopViewPager.super.setCurrentItem(count, false);
					} else if (current == count + 1) {
						LoopViewPager.super.setCurrentItem(1, false);
					}
				}
				if (mOuterListener != null) {
					mOuterListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	/**
	 * Page 0 and page count + 1 are the extra ones: 0 shows the last page, count + 1 the first.
	 */
	private int toRealPosition(int position) {
		int count = mAdapter.getCount();
		if (count == 0) {
			return 0;
		}
		return ((position - 1) % count + count) % count;
	}

	@Override
	public void setAdapter(final PagerAdapter adapter) {
		mAdapter = adapter;
		final PagerAdapter wrapper = new PagerAdapter() {

			@Override
			public int getCount() {
				return adapter.getCount() + 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return adapter.isViewFromObject(view, object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				return adapter.instantiateItem(container, position - 1);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				adapter.destroyItem(container, position - 1, object);
			}
		};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				wrapper.notifyDataSetChanged();
			}
		});
		super.setAdapter(wrapper);
		super.setCurrentItem(1, false);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOuterListener = listener;
	}

	@Override
	public int getCurrentItem() {
		return toRealPosition(super.getCurrentItem());
	}

	/**
	 * Going from the last page to the first moves on to the extra page after the last, so the
	 * scroll runs forward like every other step.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		int count = mAdapter.getCount();
		if (smoothScroll && item == 0 && super.getCurrentItem() == count) {
			super.setCurrentItem(count + 1, true);
		} else {
			super.setCurrentItem(item + 1, smoothScroll);
		}
	}
}
