package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.zentarix.ebook.R;

/**
 * 表情适配器
 */
public class ExpressionGridAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * The grid shows one cell per entry, and position indexes this array directly, so the array
	 * order decides which image appears in each cell.
	 */
	public static int[] expressionId = {2130837763, 2130837680,
		2130837681, 2130837697, 2130837860,
		2130837513, 2130837765, 2130838176,
		2130838073, 2130838061, 2130837737,
		2130838055, 2130838056, 2130838057,
		2130838060, 2130837751, 2130838072,
		2130837824, 2130837762, 2130838175,
		2130837753, 2130837678, 2130838088,
		2130837647 };
	//表情对应汉字组
	public static String [] mSmileyTexts;
	private ImageView expressionImg;
	/**
	 * The texts go into a static field, so each new adapter replaces the array that every instance
	 * and getmSmileyTexts() returns.
	 */
	public ExpressionGridAdapter(Context context){
		this.mContext=context;
		mSmileyTexts = mContext.getResources().getStringArray(2131034112);
	}

	@Override
	public int getCount() {
		return expressionId.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		convertview= LayoutInflater.from(mContext).inflate(2130903209, null);
		expressionImg =(ImageView) convertview.findViewById(R.id.expression_img);
		// position is always below expressionId.length because getCount() returns that length.
		expressionImg.setBackgroundResource(expressionId[position]);
		int controllerHeight=convertview.getHeight();
		return convertview;
	}

	public String[] getmSmileyTexts() {
		return mSmileyTexts;
	}
	
	


}
