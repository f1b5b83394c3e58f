/*
 * Pages through a fixed list of ready-made views, where page i is dataView.get(i). instantiateItem
 * adds that view to the pager and returns the view itself as the page key. destroyItem removes it,
 * and isViewFromObject matches pages by identity.
 */
package org.zentarix.ebook.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ImageFlowPageAdapter extends PagerAdapter   {  
	private List<View> dataView ;  
	public ImageFlowPageAdapter(List<View>dataview){  
		this.dataView=dataview;  
	}  
	@Override  
	public void destroyItem(View container, int position, Object object) {  
		((ViewPager) container).removeView(dataView.get( position));  
	}  

	@Override  
	public void finishUpdate(View container) {  

	}  

	@Override  
	public int getCount() {  

		return dataView.size();
	}  

	@Override  
	public Object instantiateItem(View container, int position) {  
		((ViewPager) container).addView(dataView.get( position), 0);  
		return dataView.get( position);  
	}  

	@Override  
	public boolean isViewFromObject(View view, Object object) {  
		// Works because instantiateItem returns the page view itself as its key.
		return view == object;  
	}  

	@Override  
	public void restoreState(Parcelable state, ClassLoader loader) {  

	}  

	@Override  
	public Parcelable saveState() {  
		// Returns no saved state, so the pager keeps nothing across a restore.
		return null;  
	}  

	@Override  
	public void startUpdate(View container) {  

	}  

}
