/*
 * Lays out a header, a content view and a footer as one column shifted by a pull offset, and turns
 * vertical drags into pull-to-refresh and pull-to-load gestures. While the content reports through
 * Pullable that it is at an edge, dispatchTouchEvent grows pullDownDistance (positive) or
 * pullUpDistance (negative) and moves the state between INIT and the release states at the
 * thresholds. On finger-up it starts REFRESHING or LOADING and calls the OnRefreshListener.
 * onLayout places the children at the summed offset, and PullTimer with PullAnimHandler steps that
 * offset back to zero. Callers end the work with finishRefresh or finishLoadMore.
 */
package org.zentarix.pullableview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EView;
import org.zentarix.readview.Pullable;
import org.zentarix.ebook.R;

@EView
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * Shares the value 0 with INIT; finishLoadMore treats 0 as success and any other result as
	 * failure.
	 */
	public static final int SUCCEED = 0;
	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int REFRESH_DONE = 5;

	public int currentTab = 0;

	/**
	 * Resource ids applied to the header and footer backgrounds on every layout; they stay 0 until
	 * set, and 0 clears the background.
	 */
	int refreshBackground;
	int loadMoreBackground;

	// 0 while a drag is tracked; -1 after a second pointer went down or up,
	// so that the next move only resets it
	private int touchState;
	/**
	 * Finger y at the down event and at the previous pulled move; each move adds the difference,
	 * scaled by dragFactor, to the pull offset.
	 */
	private float downY;
	private float lastDragY;
	
	/**
	 * Absolute x and y travel since the down event, summed move by move, used to tell horizontal
	 * gestures from vertical ones.
	 */
	private float totalDeltaY;
	private float totalDeltaX;
	
	private float lastMoveY;
	private float lastMoveX;

	protected WindowManager windowManager;

	/**
	 * The pull-down offset is never negative and the pull-up offset never positive; their sum is
	 * the vertical shift onLayout applies to all three children.
	 */
	public float pullDownDistance = 0;
	float pullUpDistance = 0;
	/**
	 * Finger travel is divided by this value. It starts at 2 and is recomputed on each move, so
	 * resistance rises as the offset grows.
	 */
	private float dragFactor = 2.0f;

	/**
	 * Offsets that arm the release states. At first layout they are replaced by the measured
	 * height of the first child of the header and of the footer.
	 */
	private float refreshThreshold = 200;
	private float loadMoreThreshold = 200;

	/**
	 * Spring-back distance per timer tick, recomputed by PullAnimHandler.
	 */
	public float returnStep = 8;

	private RotateAnimation rotateUpAnim;
	private RotateAnimation rotateDownAnim;

	/**
	 * Current state among the constants above; changed through setState.
	 */
	int state = INIT;
	private OnRefreshListener refreshListener;
	private boolean initialized = false;

	private View headerLayout;
	private View footerLayout;
	View footerArrow;
	private View headerArrow;
	private View headerProgress;
	private View footerProgress;
	private TextView headerTipText;
	private TextView footerTipText;
	private View footerIcon;

	View pullView;
	private View contentView;

	protected int screenHeight = 0;

	PullTimer timer;

	/**
	 * Created along with the layout, so its messages run on the looper of the constructing thread.
	 */
	Handler animHandler = new PullAnimHandler(this);

	/**
	 * Move events are not tracked as pulls until setPullOrDownAble(true).
	 */
	boolean pullEnabled = false;

	public int pullMode = 0;

	/**
	 * The footer is laid out only when this is set; it also selects the delayed reset in
	 * finishLoadMore.
	 */
	boolean loadMoreEnabled = false;

	boolean refreshEnabled = true;

	/**
	 * Per-gesture gates. Both are reset on each finger-down, and they flip when a pull is pushed
	 * back past zero, so the drag can switch to the opposite side.
	 */
	private boolean canPullDownFlag = true;
	private boolean canPullUpFlag = true;

	public PullToRefreshLayout(Context context) {
		super(context);
		initialize(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	void startTimer() {
		// Ticks every 5 ms, each tick moving the offset one returnStep toward zero.
		timer.startTask(5);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer thread; a later startTimer creates a new one.
		timer.release();
	}

	private void initialize(Context context) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// Used by onLayout to cap the shift at a quarter of this height.
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		timer = new PullTimer(animHandler);

		// Both resources must be rotate animations, or these casts fail.
		rotateUpAnim = (RotateAnimation) AnimationUtils.loadAnimation(context,
				R.anim.reverse_anim);
		rotateDownAnim = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.rotating);

		LinearInterpolator lir = new LinearInterpolator();
		rotateUpAnim.setInterpolator(lir);
		rotateDownAnim.setInterpolator(lir);
	}


	private void resetFlags(){
		canPullDownFlag = true;
		canPullUpFlag = true;
	}
	
	/**
	 * Needs headerLayout and footerLayout, so it runs only from the first onLayout; any pullView
	 * set earlier through setPullView is overwritten here.
	 */
	private void findViews() {
		pullView = headerLayout.findViewById(R.id.pullView);
		headerTipText = ((TextView) headerLayout
				.findViewById(R.id.headerTipText));
		headerProgress = headerLayout.findViewById(R.id.headerProgress);// 刷新进度圈
		headerArrow = headerLayout.findViewById(R.id.headerArrow);
		footerArrow = footerLayout.findViewById(R.id.footerArrow);// 加载更多前的箭头
		footerTipText = ((TextView) footerLayout
				.findViewById(R.id.footerTipText));
		footerProgress = footerLayout.findViewById(R.id.footerProgress);// 加载更多时的进度条

		footerIcon = footerLayout.findViewById(R.id.footerIcon);
	}

	/**
	 * Switches to the given state and updates the header and footer views.
	 */
	final void setState(int state) {
		// Uses the views found by findViews, so it must not run before the first layout.
		// REFRESHING and REFRESH_DONE fall to default and only store the state.
		this.state = state;
		switch (this.state) {

		// Also reached for SUCCEED, which has the same value.
		case INIT:
			headerArrow.setVisibility(View.GONE);
			headerTipText.setText(R.string.pull_to_refresh);
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);

			footerIcon.setVisibility(View.GONE);
			footerTipText.setText(R.string.pullup_to_load);
			footerArrow.clearAnimation();
			footerArrow.setVisibility(View.VISIBLE);
			break;

		case RELEASE_TO_REFRESH:
			headerTipText.setText(R.string.release_to_refresh);
			pullView.startAnimation(rotateUpAnim);
			break;
		case RELEASE_TO_LOAD:
			footerTipText.setText(R.string.release_to_load);
			footerArrow.startAnimation(rotateUpAnim);
			break;
		case LOADING:
			// Replaces the footer arrow with a spinning progress view.
			footerArrow.clearAnimation();

			footerProgress.setVisibility(View.VISIBLE);
			footerArrow.setVisibility(View.INVISIBLE);

			footerProgress.startAnimation(rotateDownAnim);

			footerTipText.setText(R.string.loading);
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新完成
	 */
	public void finishRefresh(int refreshResult) {
		// The result argument is not read; the header goes to the done state and springs back.
		headerProgress.clearAnimation();
		headerProgress.setVisibility(View.GONE);

		setState(REFRESH_DONE);
		startTimer();
	}

	/**
	 * The reader's page view hands on its finger-up, so a pull it started springs back.
	 */
	public void upEvent(MotionEvent ev) {
		// The event is not read; only the spring-back is started.
		startTimer();
	}

	public void setCanPullDown(boolean canPullDown) {
		// Overwritten by resetFlags on the next finger-down.
		canPullDownFlag = canPullDown;
	}

	/**
	 * 加载完成
	 */
	public void finishLoadMore(int refreshResult) {
		footerProgress.clearAnimation();
		footerProgress.setVisibility(View.GONE);
		switch (refreshResult) {
		case SUCCEED:
			footerIcon.setVisibility(View.VISIBLE);

			footerTipText.setText(R.string.load_succeed);
			footerIcon.setBackgroundResource(R.drawable.load_succeed_icon);

			break;

		default:
			footerIcon.setVisibility(View.VISIBLE);
			footerTipText.setText(R.string.load_fail);
			footerIcon.setBackgroundResource(R.drawable.load_failed_icon);
			break;
		}
		// With the footer enabled, the result icon and text stay up for one second before the
		// reset; otherwise the reset starts at once. PullResetHandler binds to the calling
		// thread's looper, so this must be called on a thread that has one.
		if (loadMoreEnabled) {
			new PullResetHandler(this).sendEmptyMessageDelayed(0, 1000);
		} else {
			setState(REFRESH_DONE);
			startTimer();
		}
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//在Touch的最初先简单判断
		
		switch (ev.getAction()){
			// Starts fresh travel totals for the new gesture.
			case MotionEvent.ACTION_DOWN:{
				totalDeltaY = 0;
				totalDeltaX = 0;
				
				lastMoveX = ev.getX();
				lastMoveY = ev.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				float moveX = ev.getX();
				float moveY = ev.getY();
				float deltaX = moveX - lastMoveX;
				float deltaY = moveY - lastMoveY;
				totalDeltaX += Math.abs(deltaX);
				totalDeltaY += Math.abs(deltaY);
				
				lastMoveX = moveX;
				lastMoveY = moveY;
				
				// Mostly horizontal so far: moves of (+5,+2) then (+4,-1) give 9 against 3.
				// Children get the event, and no pull or state logic runs for this move.
				if(totalDeltaX > totalDeltaY){
					super.dispatchTouchEvent(ev);
					return false;
				}
				
				break;
			}
			default:{
				
			}
		}
		
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastDragY = downY;
			// A new touch halts any running spring-back and leaves the offset where it is.
			timer.cancelTask();

			touchState = 0;
			resetFlags();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// After a pointer change, the next move only updates lastDragY instead of adding a
			// jump to the offset.
			touchState = -1;
			break;

		case MotionEvent.ACTION_MOVE:
			if (pullEnabled) {
				if (touchState == 0) {
					// 下拉：加载更多进行中时不允许
					if ((((Pullable) contentView).canPullDown()
							&& canPullDownFlag) && state != LOADING) {

						// Pull-down wins when both edges are reachable, and it is barred while
						// LOADING. Dividing by dragFactor makes the offset trail the finger: at
						// rest, 20 px of travel adds 10.
						pullDownDistance += (ev.getY() - lastDragY) / dragFactor;
						if (pullDownDistance < 0) {

							// Pushed back above the start point: the offset clamps at zero and the
							// rest of the drag is handed to the pull-up side.
							pullDownDistance = 0;
							canPullDownFlag = false;
							canPullUpFlag = true;
						}
						if (pullDownDistance > getMeasuredHeight()) {
							pullDownDistance = getMeasuredHeight();
						}
					} else if (((Pullable) contentView).canPullUp()
							&& canPullUpFlag && state != REFRESHING) {
						// 上拉：刷新进行中时不允许
						pullUpDistance += (ev.getY() - lastDragY) / dragFactor;
						// Same as the pull-down side: a push back below the start point clamps at
						// zero and hands the drag back to pull-down.
						if (pullUpDistance > 0) {
							pullUpDistance = 0;
							canPullDownFlag = true;
							canPullUpFlag = false;
						}
						if (pullUpDistance < -getMeasuredHeight()) {
							pullUpDistance = -getMeasuredHeight();
						}
					} else {
						// Neither edge is reachable, so both sides are re-armed for later moves.
						resetFlags();
					}
				} else {
					touchState = 0;
				}

				// Updated on every pulled move, including the resync move after a pointer change.
				lastDragY = ev.getY();
				// 根据下拉距离改变比例
				dragFactor = (float) (2 + (2 * Math.tan(Math.PI
						/ getMeasuredHeight()
						* (pullDownDistance + Math.abs(pullUpDistance)) / 2)));
				// With the dragFactor just computed, a measured height of 1000 and 250 px pulled
				// give tan(pi * 0.125), about 0.414, so the factor is about 2.83 and 10 px of
				// travel adds about 3.5 px. The layout is redone so onLayout applies the new
				// offset.
				requestLayout();
				// At most one transition per move, each from its matching state only: INIT to a
				// release state and back again.
				if (pullDownDistance <= refreshThreshold && state == RELEASE_TO_REFRESH) {
					// 如果下拉距离没达到刷新的距离且当前状态是释放刷新，改变状态为初始状态
					setState(INIT);
				} else if (pullDownDistance >= refreshThreshold && state == INIT) {// 如果下拉距离达到刷新的距离且当前状态是初始状态，改变状态为释放刷新
					setState(RELEASE_TO_REFRESH);
				} else if (-pullUpDistance <= loadMoreThreshold && state == RELEASE_TO_LOAD) {
					// 上拉状态的改变，同上
					setState(INIT);
				} else if (-pullUpDistance>=loadMoreThreshold&&state==INIT){
					setState(RELEASE_TO_LOAD);
				}

				// Once the pull exceeds 8 px, the event is rewritten to a cancel before the
				// children see it, so they drop presses and clicks for this gesture.
				if (pullDownDistance + Math.abs(pullUpDistance) > 8) {
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}

			break;


		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture never starts a refresh or load.
			if (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
				setState(INIT);
			}
			startTimer();
			break;

		case MotionEvent.ACTION_UP:
			// Requires the offset to be strictly past the threshold and the state to be a release
			// state. The state changes before the listener runs, so the listener sees REFRESHING
			// or LOADING.
			if (pullDownDistance > refreshThreshold
					|| -pullUpDistance > loadMoreThreshold) {
				if (state == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					if (refreshListener != null) {
						refreshListener.onHeaderRefresh(this);
					}

				} else if (state == RELEASE_TO_LOAD) {
					setState(LOADING);

					if (refreshListener != null) {
						refreshListener.onFooterRefresh(this);
					}
				}
			}
			// Springs back in every case, including while a refresh or load runs.
			startTimer();
			break;
		default:
			break;
		}

		// Children always get the event, possibly rewritten to a cancel, and the layout reports it
		// as consumed.
		super.dispatchTouchEvent(ev);
		return true;
	}

	public int getCurrentTabTag() {
		return currentTab;
	}

	public View getPullView() {
		return pullView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {

		if (e.getAction()==MotionEvent.ACTION_UP) {
			Log.v("item-onInterceptTouchEvent","onInterceptTouchEvent-up");
		}
				
		super.onInterceptTouchEvent(e);
		// Always false, so the children keep receiving events; pulls are handled in
		// dispatchTouchEvent before the children see them.
		return false;
	}

	@Override
	protected void onLayout(boolean changes, int l, int t, int r, int b) {
		if (!initialized) {
			// Expects the children in the order header, content, footer. The header and footer
			// must be ViewGroups, and the content must implement Pullable.
			headerLayout = getChildAt(0);
			contentView = getChildAt(1);
			footerLayout = getChildAt(2);
			initialized = true;
			findViews();

			refreshThreshold = ((ViewGroup) headerLayout).getChildAt(0)
					.getMeasuredHeight();
			loadMoreThreshold = ((ViewGroup) footerLayout).getChildAt(0)
					.getMeasuredHeight();

		}
		// Caps the shift at a quarter of the screen height, for example 480 on a 1920 px screen,
		// by setting the pull-down or pull-up offset to the cap.
		if ((int) (pullDownDistance + pullUpDistance) > (screenHeight / 4)) {
			pullDownDistance = (screenHeight / 4);
		} else if ((int) (pullDownDistance + pullUpDistance) < -(screenHeight / 4)) {
			pullUpDistance = -(screenHeight / 4);
		}
		if (refreshEnabled) {
			// The header sits directly above the shifted content, with its bottom edge at the
			// offset.
			headerLayout.layout(
					0,
					(int) (pullDownDistance + pullUpDistance)
							- headerLayout.getMeasuredHeight(),
					headerLayout.getMeasuredWidth(),
					(int) (pullDownDistance + pullUpDistance));
		}

		contentView.layout(
				0,
				(int) (pullDownDistance + pullUpDistance),
				contentView.getMeasuredWidth(),
				(int) (pullDownDistance + pullUpDistance)
						+ contentView.getMeasuredHeight());
		if (loadMoreEnabled) {
			// The footer hangs directly below the shifted bottom edge of the content.
			footerLayout.layout(0,
					(int) (pullDownDistance + pullUpDistance)
							+ contentView.getMeasuredHeight(),
					footerLayout.getMeasuredWidth(),
					(int) (pullDownDistance + pullUpDistance)
							+ contentView.getMeasuredHeight()
							+ footerLayout.getMeasuredHeight());
		}

		// Applied on every layout pass, so a new id takes effect on the next layout.
		headerLayout.setBackgroundResource(refreshBackground);
		footerLayout.setBackgroundResource(loadMoreBackground);

	}

	public void setLoadMoreVibile(boolean bool) {
		loadMoreEnabled = bool;
	}

	public void setLoadmoreViewBackgroud(int resId) {
		loadMoreBackground = resId;
	}

	/**
	 * 设置下拉刷新和上拉加载的回调
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}


	/**
	 * Gates pull tracking on moves only; down, up and cancel events are handled either way.
	 */
	public void setPullOrDownAble(boolean bool) {
		pullEnabled = bool;
	}


	public void setPullView(View pullView) {
		this.pullView = pullView;
	}

	public void setRefreshVibile(boolean bool) {
		refreshEnabled = bool;
	}

	public void setRefreshViewBackgroud(int resId) {
		refreshBackground = resId;
	}

}
