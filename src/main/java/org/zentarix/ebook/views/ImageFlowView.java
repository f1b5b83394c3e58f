/*
 * Shows an auto-scrolling image carousel with a row of indicator dots. setFlowImage hands a list
 * to initData, which pads it to at least three entries and builds one dot and one clickable image
 * per entry. It gives the images to a LoopViewPager through MyAdapter and starts a Timer. Every 3
 * seconds the Timer posts to mHandler, which moves the pager one page on. The page-change listener
 * then lights the matching dot. Touching the pager stops the Timer and releasing it restarts it. A
 * click opens the entry's subject through the hosting context, which must be a StoreActivity.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EView;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.entity.FlowImageData;
import org.zentarix.util.Utils;

@EView
public class ImageFlowView extends FrameLayout {
	private static final int START_TIME=0;
	
	private View flowView;
	private LinearLayout tipsLayout;
	/** 轮播区域控件 */
	LoopViewPager mImageFlow;
	/** 轮播的图片信息列表 */
	ArrayList<FlowImageData> imgIds;
	/** 轮播的图片视图列表 */
	ArrayList<View> imgs;
	/** 轮播的点点 */
	ImageView[] tips;

	/** 定时器，用来实现轮播 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	Context mContext;
	
	public Handler handler;

	// 定时器处理
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_TIME:
				// Advances one page and wraps at the dot count, e.g. with 3 dots, current item 2
				// gives (2+1)%3 = 0. tips is only set by initData.
				mImageFlow.setCurrentItem(Math.abs((mImageFlow.getCurrentItem() + 1) % tips.length), true);
				break;

			default:
				break;
			}
		}
	};

	//初始化画面
	public ImageFlowView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public ImageFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initView();
	}

	/** 设置点点 */
	final void setImageBackground(int selectItems) {
		// Exactly one dot gets point_on; an index outside 0..tips.length-1 leaves every dot off.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.point_on);
			} else {
				tips[i].setBackgroundResource(R.drawable.point_off);
			}
		}
	}

	/** 启动定时器 */
	public void StartLockWindowTimer() {
		// A Timer cancelled by StopLockWindowTimer cannot schedule again, so a new daemon Timer is
		// made after each stop.
		if (mTimer == null) {
			mTimer = new Timer(true);
		}
		if (mTimer != null) {
			// Cancelling the old task first keeps a single repeating task, so repeated starts do
			// not speed up the scrolling.
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(START_TIME);
				}
			};
			// First tick after 3000 ms, then every 3000 ms.
			mTimer.schedule(mTimerTask, 3000, 3000);
		}
	}

	/** 停止定时器 */
	public void StopLockWindowTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/** 当轮播的图片少于3个的时候,重复填充 */
	public void initData() {
		// Repeats entries from the front of the list until it has three, e.g. [A] becomes [A,A,A]
		// and [A,B] becomes [A,B,A]. This changes the caller's own list, because imgIds is the
		// same object.
		if (imgIds.size() < 3) {
			int i = 0;
			while (imgIds.size() < 3) {
				imgIds.add(imgIds.get(i));
				i++;
			}
		}
		// Clears the dots from any earlier call so repeated setFlowImage calls do not stack them.
		tipsLayout.removeAllViews();
		// 加载装载图片视图与装载点点的所有视图
		imgs = new ArrayList<View>();
		tips = new ImageView[imgIds.size()];
		for (int i = 0; i < imgIds.size(); i++) {
			ImageView tipImage = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 3;
			params.leftMargin = 3;
			if (i == 0) {
				tipImage.setBackgroundResource(R.drawable.point_on);
			} else {
				tipImage.setBackgroundResource(R.drawable.point_off);
			}
			tips[i] = tipImage;
			tipsLayout.addView(tipImage, params);
		}
		for (int i = 0; i < imgIds.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			// Loads the remote image when Utils.isDownLoadImgAble() allows it, otherwise shows the
			// notload drawable.
			if(Utils.isDownLoadImgAble()){
				Utils.loadImageToView("http://ebook.example/subject/w480/"+imgIds.get(i).getImage(), imageView, true);
			}else{
				imageView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.notload));
			}
			// 设置图片点击监听
			imageView.setOnClickListener(new ItemClickListener(i));
			imgs.add(imageView);
		}
		// 填充ImageFlow 适配器
		MyAdapter adapter = new MyAdapter(imgs);
		mImageFlow.setAdapter(adapter);
		// 图片轮播监听
		mImageFlow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// Maps the pager index onto a dot index with modulo over the image count.
				setImageBackground(index % imgs.size());
			}
		});
		// 开启轮播
		StartLockWindowTimer();
	}

	// 初始化视图
	void initView() {
		// Inflates with this view as root, so the layout's views become children of this
		// FrameLayout.
		flowView = LayoutInflater.from(mContext).inflate(R.layout.imageflow, this);
		tipsLayout = (LinearLayout) flowView.findViewById(R.id.image_control);
		mImageFlow = (LoopViewPager) flowView
				.findViewById(R.id.image_flow);
		//获取viewpager的父类并设置不拦截onTouch事件
		mImageFlow.getParent().requestDisallowInterceptTouchEvent(true);
		//根据屏幕宽度确定viewpager的高度
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth(); 
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mImageFlow.getLayoutParams();
		// Keeps a 16:9 frame, e.g. a 1080 px wide screen gives 1080*9/16 = 607 px, truncated by
		// integer division. The cast needs the pager's parent in the layout to be a
		// RelativeLayout.
		param.height= screenWidth*9/16;
		param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mImageFlow.setLayoutParams(param);
		//设置onTouch事件监听，如果手触摸图片左右滑动，则停止轮播，当手放开图片后，继续轮播。
		mImageFlow.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					StopLockWindowTimer();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					StartLockWindowTimer();
					break;
				default:
					break;
				}
				// Returning false leaves the event to the pager, so swiping still works while the
				// timer is paused.
				return false;
			}
		});
	}

	/** 填充数据接口 */
	public void setFlowImage(ArrayList<FlowImageData> imgId) {
		this.imgIds = imgId;
		//如果图片为空，则不会运行初始化数据。
		if(imgIds != null && imgIds.size() != 0) {
			initData();
		}
	}

	/** 轮播图片点击监听 */
	private  class ItemClickListener implements OnClickListener {
		private final int clickItem;

		ItemClickListener(int clickItem) {
			this.clickItem = clickItem ;
		}
		
		@Override
		public void onClick(View v) {
			((StoreActivity)mContext).addSubjectFragment(imgIds.get(clickItem));
		}
	}

	/** 填充ViewPager页面的适配器 */
	public class MyAdapter extends PagerAdapter {
		private ArrayList<View> viewlist;

		public MyAdapter(ArrayList viewlist) {
			this.viewlist = viewlist;
		}

		@Override
		public int getCount() {
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
        // Folds any position into range and fixes negative remainders, e.g. size 3 and position -1
        // gives -1 % 3 = -1, then 3 + (-1) = 2.
        position %= viewlist.size();
        if (position<0){
            position = viewlist.size()+position;
        } 
        ImageView iv = (ImageView) viewlist.get(position);
        ViewParent vp =iv.getParent();
        // A view can have only one parent, so it is detached from any earlier container before
        // addView.
        if (vp!=null){
            ViewGroup parent = (ViewGroup)vp;
            parent.removeView(iv);
     }
        container.addView(iv,0);
        // Returns the view itself as the page key, which matches the identity check in
        // isViewFromObject.
        return iv;
}
	}

}
