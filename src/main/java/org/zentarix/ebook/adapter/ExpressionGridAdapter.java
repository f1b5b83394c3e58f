/*
 * Supplies a grid of smiley cells, one per drawable in expressionId. The constructor also loads
 * the string array default_smiley_texts into a static field, which getmSmileyTexts returns.
 */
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
	 * getCount returns this array's length, and getView uses the position directly as an index
	 * into it, so the order here is the display order.
	 */
	public static int[] expressionId = {R.drawable.smiley_angry, R.drawable.smiley_call,
		R.drawable.smiley_cooperation, R.drawable.smiley_cry, R.drawable.smiley_curse,
		R.drawable.smiley_dizzy, R.drawable.smiley_frightened, R.drawable.smiley_helpless,
		R.drawable.smiley_hug, R.drawable.smiley_kiss, R.drawable.smiley_large_laugh,
		R.drawable.smiley_laugh, R.drawable.smiley_naughty, R.drawable.smiley_panic,
		R.drawable.smiley_shutup, R.drawable.smiley_shy, R.drawable.smiley_sleep,
		R.drawable.smiley_smile, R.drawable.smiley_sorry, R.drawable.smiley_steal_smile,
		R.drawable.smiley_struggle, R.drawable.smiley_time, R.drawable.smiley_victory,
		R.drawable.smiley_warm_smile };
	//表情对应汉字组
	public static String [] mSmileyTexts;
	private ImageView expressionImg;
	public ExpressionGridAdapter(Context context){
		this.mContext=context;
		// mSmileyTexts is static, so each new adapter replaces the array that every instance's
		// getmSmileyTexts returns.
		mSmileyTexts = mContext.getResources().getStringArray(R.array.default_smiley_texts);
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
		// A new item layout is inflated on every call and the incoming convertview is ignored. The
		// drawable is set as the ImageView's background, not as its image source.
		convertview= LayoutInflater.from(mContext).inflate(R.layout.reply_expression_grid_item, null);
		expressionImg =(ImageView) convertview.findViewById(R.id.expression_img);
		expressionImg.setBackgroundResource(expressionId[position]);
		int controllerHeight=convertview.getHeight();
		return convertview;
	}

	public String[] getmSmileyTexts() {
		return mSmileyTexts;
	}
	
	


}
