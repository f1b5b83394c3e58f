/*
 * Shows a book as three side-by-side page views (previous, current, next) that follow horizontal
 * drags and rotate when a page is turned, all backed by one static ReaderModel. Touches pass from
 * onTouchEvent into downEvent, moveEvent and the GestureDetector; on finger up, upEvent picks a
 * direction from velocity, drag distance or a tap zone, and moveToFitView hands it to swapView and
 * swapViewIndex, which reorder the list and re-number the pages from the model. A long press
 * starts a text selection with a magnifier, and MyTimer or a direct message drives updateHandler,
 * which places the copy/delete/remark/share/error popup near the touch point. setFilePath has to
 * run before the first onSizeChanged, because that is where the model loads the file. The context
 * must be a ReadInterfaceActivity and the parent a PullToRefreshLayout, since both are cast
 * without checks.
 */
package org.zentarix.readview;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EView;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.ebook.entity.ContentSearchResult;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.ebook.popupbible.QuickAction;
import org.zentarix.ebook.views.FontSettingView;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

/**
 * A ViewGroup whose init adds three SingleReadView children and lays them out itself, one screen
 * width apart. It also draws them itself in onDraw and implements Pullable for the parent
 * pull-to-refresh layout.
 */
@EView
public class TouchPageView extends ViewGroup implements Pullable{

	/**
	 * Working references: init creates the pages here, and swapViewIndex reuses the same fields
	 * while rotating the list. After a turn they no longer name fixed positions, so use views for
	 * positions.
	 */
	private SingleReadView view1;
	private SingleReadView view2;
	private SingleReadView view3;
	/**
	 * Shared by all instances and rebuilt on each onSizeChanged, bound to whichever view was the
	 * current page at that moment.
	 */
	public static MagnifierView magnifierView;
	/**
	 * Set by onLongPress and cleared on ACTION_UP or by a tap. While true, ACTION_MOVE extends the
	 * selection instead of dragging pages.
	 */
	public static boolean isMagnifierShow = false;
	/**
	 * Left, top, right and bottom page padding in px, filled by onSizeChanged and passed to the
	 * model when it loads the file.
	 */
	public static float[] padingLTRB;
	
	/**
	 * Written by onSingleTapUp: 1 for a left-third tap (previous page), 3 for a right-third tap
	 * (next page), 4 for a tap handled in some other way. onTouchEvent reads it once on ACTION_UP
	 * and then resets it to 0.
	 */
	static int onSingleTapTag = 0;
	
	private Button popupwindowCopyBtn;
	private Button popupwindowDeleteBtn;
	private Button popupwindowRemarkBtn;
	private Button popupwindowShareBtn;
	private Button popupwindowErrorBtn;
	
	QuickAction quickAction;
	/**
	 * onDraw draws the children only while this is false, then sets it. addBitmap(true), the
	 * left-zone tap and the long press clear it to allow another drawing pass.
	 */
	private boolean isOnDraw=false;
	
	/**
	 * Order is position: index 0 is the previous page, 1 the current and 2 the next. Turning a
	 * page rotates this list instead of moving page content between views.
	 */
	List<SingleReadView> views;
	/**
	 * Not reassigned in this class; it is passed as the page argument of every selection call to
	 * the model.
	 */
	int currentVisiblePage=0;
	/**
	 * Static, so every instance shares it. init sets it to null and onSizeChanged creates and
	 * loads it, so getReaderModel returns null in between.
	 */
	static ReaderModel readerModel;
	/**
	 * Measured in px per 100 ms, because upEvent computes velocity with a 100 ms unit.
	 */
	private static final int SNAP_VELOCITY = 50;
	//点击屏幕的状态
	private static final int TOUCH_STATE_MOVING = 1;
	/**
	 * Set by upEvent once a finger-up has been handled, and by a left-zone tap. onLayout
	 * repositions the pages only in REST.
	 */
	private static final int TOUCH_STATE_SLOWING = 2;
	
	private static final int TOUCH_STATE_REST = 0;
	private int mMaximumVelocity;
	private VelocityTracker mVelocityTracker;
	/**
	 * The measured natural size of the popup layout, with the width capped at the screen width
	 * minus 40dp. The handler uses these to centre the popup and keep it on screen.
	 */
	int popupWidth;
	int popupHeight;
	PopupWindow popupWindow;
	private GestureDetector mGestureDetector;

	Context context;
	public int screenHeight;
	public int screenWidth;
	private float downX;
	protected WindowManager mWindowManager;
	private float lastMotionX;
	/**
	 * Goes from REST to MOVING on a down, to SLOWING in upEvent, and back to REST at the end of
	 * every ACTION_UP in onTouchEvent.
	 */
	int touchState = TOUCH_STATE_REST;
	/**
	 * Reset by downEvent. moveEvent and upEvent act only while it is false.
	 */
	private boolean isMoved;
	int isDown=0;
	public int width;
	public int height;
	/**
	 * How far the current view's left edge moved in the last moveToFitView. 0 means no page was
	 * turned.
	 */
	public int offset=0;
	int step=0;
	ReadInterfaceActivity readInterfaceActivity;
	
	/**
	 * Set once selectSegmentNextPage has turned a page during a selection drag. It blocks a second
	 * turn until ACTION_UP clears it.
	 */
	public static boolean isMoveing = false;
	/**
	 * Delivers the delayed message that makes updateHandler show the selection popup.
	 */
	MyTimer timer;
	PopupWindow magnifierPopup;
	/**
	 * These four statics are written by setFilePath and read only when onSizeChanged loads a new
	 * model.
	 */
	public static String filePath;
	public static int bookid;
	public static int cid;
	public static int refStart;
	
	/**
	 * Each constructor stores the context before calling init, because init casts it and reads
	 * system services from it.
	 */
	public TouchPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		init();
	}

	public TouchPageView(Context context,AttributeSet as){
		super(context,as);
		this.context=context;
		init();
	}
	
	public TouchPageView(Context context){
		super(context);
		this.context=context;
		init();
	}
	
	/**
	 * Starts a gesture. Only from REST does it record the down x (for upEvent's distance test) and
	 * the last x (for moveEvent's deltas) and enter MOVING. A down in any other state only feeds
	 * the velocity tracker.
	 */
	final void downEvent(MotionEvent ev) {
		// 获取 velocityTracker实例
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (touchState == TOUCH_STATE_REST) {
				lastMotionX = x;
				downX=x;
				touchState=TOUCH_STATE_MOVING;
				isMoved=false;
			}
			break;
		}
	}
	
	/**
	 * 获取阅读模型
	 */
	public static ReaderModel getReaderModel() {
		return readerModel;
	}
	/**
	 * 初始化三个页面视图、弹出菜单和手势监听
	 */
	private void init(){
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		step=(int)Utils.dipTopx(context, 10);
		// Throws ClassCastException if the view is hosted by any other context.
		readInterfaceActivity = (ReadInterfaceActivity) context;
		WindowManager wm = (WindowManager) readInterfaceActivity
				.getSystemService(Context.WINDOW_SERVICE);
		// Taken from the default display, not from this view's own size, and used for drag limits,
		// swipe distance, tap zones and popup clamping.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		views=new ArrayList<SingleReadView>();
		view1=new SingleReadView(context, currentVisiblePage-1);
		addView(view1);
		views.add(view1);
		view2=new SingleReadView(context, currentVisiblePage);
		addView(view2);
		views.add(view2);
		view3=new SingleReadView(context, currentVisiblePage + 1);
		addView(view3);
		views.add(view3);
		timer=new MyTimer(updateHandler);
		mMaximumVelocity = ViewConfiguration.get(getContext())
				.getScaledMaximumFlingVelocity();
		
		
		//弹出窗口的初始化，包含拷贝，删除，批注，分享，纠错等按钮
		initPopupWindow();
		// 批注框：点它进入批注编辑
		quickAction = new QuickAction(context, QuickAction.HORIZONTAL);
		quickAction.setNoteVibile(true);
		setLongClickable(true);
		mGestureDetector = new GestureDetector(context,
				new MyGestureListener(context));
		// Dropping the shared model makes the next onSizeChanged load the file again, using this
		// view's size and the current setFilePath values.
		if(readerModel!=null){
			readerModel=null;
		}
		
	}
	
	/**
	 * 获取菜单
	 */
	private void initPopupWindow(){
		View popupWindowView = LayoutInflater.from(context).inflate(R.layout.popupview, null);  
		
		// A spec of 0 is UNSPECIFIED with size 0, so the layout reports its natural size.
		popupWindowView.measure(0, 0);  
		popupWidth=popupWindowView.getMeasuredWidth();
		popupHeight=popupWindowView.getMeasuredHeight();

		// For example, on a 720px screen at density 2, 40dp is 80px, so a wider popup is cut to
		// 640px. The height is left as measured.
		if(popupWidth>screenWidth-(int)Utils.dipTopx(context, 40)){
			popupWidth = screenWidth-(int)Utils.dipTopx(context, 40);
		}
		
		popupWindow = new PopupWindow(popupWindowView,popupWidth,popupWindowView.getMeasuredHeight()); 
		
		popupwindowCopyBtn = (Button) popupWindowView.findViewById(R.id.popupwindow_copy_btn);
		popupwindowDeleteBtn = (Button) popupWindowView.findViewById(R.id.popupwindow_delete_btn);
		popupwindowRemarkBtn = (Button) popupWindowView.findViewById(R.id.popupwindow_remark_btn);
		popupwindowShareBtn = (Button) popupWindowView.findViewById(R.id.popupwindow_share_btn);
		popupwindowErrorBtn = (Button) popupWindowView.findViewById(R.id.popupwindow_error_btn);
		
		
		popupwindowCopyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text reaches the clipboard only when it is non-empty, but the focus is
				// cleared and the page redrawn either way.
				String copyText=getViews().get(1).getReadView().getCopyText();
				if(copyText!=null&&!copyText.isEmpty()){
					((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(copyText);
					popupWindow.dismiss();
					Toast.makeText(context, "已复制到粘贴板！", Toast.LENGTH_SHORT).show();
				}
				
				getReaderModel().setFoucs(false);
				getReaderModel().targetFocusPos = 0;
				getViews().get(1).getReadView().invalidate();
				popupWindow.dismiss();
			}
		});
		
		popupwindowDeleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the delete and the remark actions clear the focus segment address and reset
				// the selection through selStart(0, 0, -1, -1) before redrawing.
				getReaderModel().targetFocusSegAddr=-1;
				getReaderModel().selStart(0, 0, -1, -1);
				getViews().get(1).getReadView().invalidate();
				popupWindow.dismiss();
			}
		});
		
		popupwindowRemarkBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context,WriteRemarkByFingerActivity_.class);
				intent.putExtra("id",getReaderModel().bookId);
				intent.putExtra("cid",getReaderModel().catelogId);
				// The >>16 keeps the bits above the low 16 of each cursor coordinate, taken at the
				// start and end of the selection. The report button sends the same values.
				int tuStart=getReaderModel().getCursorHexCoordinate(getViews().get(1).getReadView().getSelStart())>>16;
				int tuEnd=getReaderModel().getCursorHexCoordinate(getViews().get(1).getReadView().getSelEnd())>>16;
				intent.putExtra("startPosition",tuStart);
				intent.putExtra("endPosition", tuEnd);
				context.startActivity(intent);
				
				getReaderModel().targetFocusSegAddr = -1;
				getReaderModel().selStart(0, 0, -1, -1);
				getViews().get(1).getReadView().invalidate();
				popupWindow.dismiss();
			}
		});
		
		popupwindowShareBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the same text as copy through a system chooser, then clears the focus just
				// as copy does.
				Intent intent=new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "share");
				intent.putExtra(Intent.EXTRA_TEXT, getViews().get(1).getReadView().getCopyText());
				context.startActivity(Intent.createChooser(intent, "share to"));
				
				getReaderModel().setFoucs(false);
				getReaderModel().targetFocusPos = 0;
				getViews().get(1).getReadView().invalidate();
				popupWindow.dismiss();
			}
			
		});
		
		popupwindowErrorBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title and chapter id both come from the page number of the current view, so
				// they follow the page that is on screen.
				Intent intent=new Intent(context,ReportActivity_.class);
				intent.putExtra("bookid", getReaderModel().bookId);
				intent.putExtra("bookname", getReaderModel().getBookFileTitle());
				intent.putExtra("resourcetitle", getReaderModel().getBookTitleWithString(readInterfaceActivity.titleMap,getViews().get(1).getReadView().currentPage));
				int tuStart=getReaderModel().getCursorHexCoordinate(getViews().get(1).getReadView().getSelStart())>>16;
				int tuEnd=getReaderModel().getCursorHexCoordinate(getViews().get(1).getReadView().getSelEnd())>>16;
				intent.putExtra("cid", getReaderModel().getCurrentChapterIdWithPageIndex(getViews().get(1).getReadView().currentPage));
				intent.putExtra("startPosition",tuStart);
				intent.putExtra("endPosition", tuEnd);
				context.startActivity(intent);
				popupWindow.dismiss();
			}
			
		});
	}
	
	/**
	 * 测量宽度
	 * @param widthMeasureSpec
	 * @return
	 */
	private int measureWidth(int widthMeasureSpec) {

		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		return specSize;
	}

	/**
	 * 测量高度
	 * @param heightMeasureSpec
	 * @return
	 */
	private int measureHeight(int heightMeasureSpec) {

		int specMode = MeasureSpec.getMode(heightMeasureSpec);
		int specSize = MeasureSpec.getSize(heightMeasureSpec);

		return specSize;
	}

	/**
	 * 当滑动时的操作，即一个事件一个事件拖动页面的时候
	 * @param ev
	 */
	final void moveEvent(MotionEvent ev) {
		// 隐藏弹出菜单
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		if (action == MotionEvent.ACTION_MOVE) {  
             
            if (touchState == TOUCH_STATE_MOVING) {  
                // Scroll to follow the motion event  
                final float deltaX = x - lastMotionX;  
                // lastMotionX is updated before the boundary check, so each event moves the pages
                // only by its own delta, and a delta dropped at a boundary is not made up later.
                if(!isMoved){
	                lastMotionX = x;
	                // Stops following the finger at either end of the book. For example, on a
	                // 1080px screen, a drag on the first page (previous page -1) freezes once the
	                // current view's left edge passes 360, and at the end once it passes -360.
	                if(( this.views.get(0).getReadView().getCurrentPage()==-1&&(views.get(1).getLeft()>screenWidth/3))
	                		||(views.get(2).getReadView().getCurrentPage()>getReaderModel().getPageNumber()-1&&views.get(1).getLeft()<-(screenWidth/3))){
	                	return;
	                }
	                
	                // Every visible child shifts by the same delta, so the three pages keep their
	                // one-width spacing while dragged.
	                int count = views.size();  
	    			for (int i = 0; i < count; i++) {  
	    				final View child = views.get(i);  
	    				if (child.getVisibility() != View.GONE) {  
	    					final int childWidth = child.getMeasuredWidth();  
	    					int childLeft = child.getLeft() + (int) deltaX;  
	    					child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());  
	    					childLeft += childWidth;  
	                    }  
	                }
				}
			}
		}
	}
	
	/**
	 * 手指离开屏幕时，按参数移动视图
	 * @param move 正数为向右，负数为向左
	 */
	private void moveToFitView(int move){
		//以一个view的偏移为基础，进行计算偏移
		//首先判断越界了么
		//这里要先处理边界问题
		int eternalOffset=views.get(1).getLeft();
		swapView(move);
		//移动到合适位置的
		// The centre view's left changes only when a page was turned: 0 at either end of the book.
		offset=views.get(1).getLeft()-eternalOffset;
		if(offset==0){
			if(move==1||onSingleTapTag==1){
				Toast.makeText(context, "已经是第一页了！", Toast.LENGTH_SHORT).show();
			}else if(move==-1||onSingleTapTag==3){
				Toast.makeText(context, "已经是最后一页了！", Toast.LENGTH_SHORT).show();
			}
		}
		// Cancelling first leaves only one pending message. The handler shows the popup 10 ms
		// later, and only if popupWindowTimerTag is not 2.
		timer.cancel();
		timer.schedule(10);
	}
	
	/**
	 * 选择文本时手指移到屏幕右下角则翻到下一页
	 * @param event
	 */
	private void selectSegmentNextPage(MotionEvent event) {
		int winX = mWindowManager.getDefaultDisplay().getWidth();
		int winY = mWindowManager.getDefaultDisplay().getHeight();
		if (event.getY() > winY- (int)Utils.dipTopx(context, 50)
				&& event.getX() > winX-(int)Utils.dipTopx(context, 50)) {
			magnifierView.setPoint((int) event.getX(), (int) event.getY(),views.get(1).getReadView());
			this.views.get(1).getReadView().hasMagnifier=false;
			this.views.get(1).getReadView().invalidate();
			isMoveing = true;
			TouchPageView.this.moveToFitView(-1);
		}
	}

	/**
	 * 设置要阅读的文件信息
	 * @param filePath 文件存放路径
	 * @param bookid 书籍id
	 * @param cid 章节id
	 * @param refStart 该章节索引
	 */
	public static void setFilePath(String filePath,int bookid,int cid,int refStart){
		TouchPageView.filePath=filePath;
		TouchPageView.bookid=bookid;
		TouchPageView.cid=cid;
		TouchPageView.refStart=refStart;
		
	}
	
	/**
	 * 页面切换：判断用户手指的滑动距离是否已经超过一个视图，
	 * 是就先调用swapViewIndex()交换视图顺序，再重新摆放相邻的视图
	 * @param move
	 */
	private void swapView(int move){
		//先判断是否已经越界，如果越界了，那么就直接强制改变位置。
		View firstView;
		View centerView;
		if(move==-1){
			firstView=views.get(0);
			
			// Example at 1080px width after a 300px left drag: the old next view becomes the
			// current view at left 780, so the wrapped view is placed at 1860. The REST layout
			// after ACTION_UP then snaps all three back.
			if(firstView.getLeft()<=-1*(firstView.getMeasuredWidth())){
				swapViewIndex(move);
				centerView=views.get(1);
				firstView=views.get(2);
				int currentPageRight=centerView.getLeft()+centerView.getMeasuredWidth();
				firstView.layout(currentPageRight, 0, currentPageRight+firstView.getMeasuredWidth(), firstView.getMeasuredHeight());
			}
		}else if(move==1){
			firstView=views.get(2);
			if(firstView.getLeft()>=firstView.getMeasuredWidth()){
				//向右移一个view，交换后把左边的视图放到当前页左侧
				swapViewIndex(move);
				firstView=views.get(0);
				centerView=views.get(1);
				int currentPageRight=centerView.getLeft();
				int currentPageLeft=currentPageRight-firstView.getMeasuredWidth();
				firstView.layout(currentPageLeft, 0, currentPageRight, firstView.getMeasuredHeight());
			}
		}
	}
	/**
	 * 如果用户是从左到右滑，查找前一页和当前页
	 * 如果用户从右到左滑，查找当前页和下一页
	 * 
	 * @param move 正数表示右滑（上一页）、负数表示左滑（下一页）
	 */
	private boolean swapViewIndex(int move){
		if(move==-1){
			// A next view whose page is past pageNumber - 1 means the current page is the last
			// one.
			if(views.get(2).getReadView().getCurrentPage()>getReaderModel().getPageNumber()-1){
				//到尾啦
				return false;
			}
			// [a, b, c] becomes [b, c, a]. The old previous view is recycled as the new next page.
			view1=views.get(1);
			view2=views.get(2);
			view3=views.get(0);
			views.clear();
			views.add(view1);
			views.add(view2);
			views.add(view3);
			// The model is advanced before renumbering, so all three numbers come from the new
			// current index.
			getReaderModel().getNextPage();
			int CurrentPageNum=getReaderModel().getCurrentPageIndex();
			views.get(0).getReadView().currentPage=CurrentPageNum-1;
			views.get(0).getReadView().invalidate();
			
			// A SingleReadView holds its read view as child 0, and its bookmark view as child 1
			// only while the page has a bookmark. The child-count checks stop the view being added
			// twice or the read view being removed.
			if(getReaderModel().hasBookMark(views.get(0).getReadView().currentPage)){
				if(views.get(0).getChildCount()==1){
					views.get(0).getBookmarkView().setVisibility(View.VISIBLE);
					views.get(0).addView(views.get(0).getBookmarkView());
				}
			}else{
				if(views.get(0).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(0).getChildCount()==2){
					views.get(0).getBookmarkView().setVisibility(View.GONE);
					views.get(0).removeViewAt(1);
				}
			}
			

			views.get(1).getReadView().currentPage=CurrentPageNum;
			views.get(1).getReadView().invalidate();
			if(getReaderModel().hasBookMark(views.get(1).getReadView().currentPage)){
				if(views.get(1).getChildCount()==1){
					views.get(1).getBookmarkView().setVisibility(View.VISIBLE);
					views.get(1).addView(views.get(1).getBookmarkView());
				}
				
			}else{
				if(views.get(1).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(1).getChildCount()==2){
					views.get(1).getBookmarkView().setVisibility(View.GONE);
					views.get(1).removeViewAt(1);
				}
				
			}
			
			views.get(2).getReadView().currentPage=getReaderModel().getCurrentPageIndex()+1;
			views.get(2).getReadView().invalidate();
			if(getReaderModel().hasBookMark(views.get(2).getReadView().currentPage)){
				if(views.get(2).getChildCount()==1){
					views.get(2).getBookmarkView().setVisibility(View.VISIBLE);
					views.get(2).addView(views.get(2).getBookmarkView());
				}
			}else{
				
				if(views.get(2).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(2).getChildCount()==2){
					views.get(2).removeViewAt(1);
					views.get(2).getBookmarkView().setVisibility(View.GONE);
				}
				
			}
			
		}else if(move==1){
			// getPrevPage runs first, so the model steps back if it can. The turn is refused only
			// when that fails and the previous view already shows page -1.
			if(!getReaderModel().getPrevPage()&&views.get(0).getReadView().getCurrentPage()==-1){
				//到头了
				return false;
			}
			// [a, b, c] becomes [c, a, b]. The old next view is recycled as the new previous page.
			view1=views.get(2);
			view2=views.get(0);
			view3=views.get(1);
			views.clear();
			views.add(view1);
			views.add(view2);
			views.add(view3);
			
			views.get(0).getReadView().currentPage=getReaderModel().getCurrentPageIndex()-1;
			views.get(0).getReadView().invalidate();
			if(getReaderModel().hasBookMark(views.get(0).getReadView().currentPage)){
				if(views.get(0).getChildCount()==1){
					views.get(0).getBookmarkView().setVisibility(View.VISIBLE);
					views.get(0).addView(views.get(0).getBookmarkView());
				}
			}else{
				if(views.get(0).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(0).getChildCount()==2){
					views.get(0).getBookmarkView().setVisibility(View.GONE);
					views.get(0).removeViewAt(1);
				}
			}


			int CurrentPageNum=getReaderModel().getCurrentPageIndex();
			views.get(1).getReadView().currentPage=CurrentPageNum;
			views.get(1).getReadView().invalidate();
			if(getReaderModel().hasBookMark(views.get(1).getReadView().currentPage)){
				if(views.get(1).getChildCount()==1){
					views.get(1).getBookmarkView().setVisibility(View.VISIBLE);
					views.get(1).addView(views.get(1).getBookmarkView());
				}
			}else{
				
				if(views.get(1).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(1).getChildCount()==2){
					views.get(1).getBookmarkView().setVisibility(View.GONE);
					views.get(1).removeViewAt(1);
				}
				
			}
			
			views.get(2).getReadView().currentPage=CurrentPageNum+1;
			views.get(2).getReadView().invalidate();
			if(getReaderModel().hasBookMark(views.get(2).getReadView().currentPage)){
				if(views.get(2).getChildCount()==1){
					views.get(2).getBookmarkView().setVisibility(View.VISIBLE);
					views.get(2).addView(views.get(2).getBookmarkView());
				}
			}else{
				
				if(views.get(2).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(2).getChildCount()==2){
					views.get(2).getBookmarkView().setVisibility(View.GONE);
					views.get(2).removeViewAt(1);
				}
				
			}
		}
		// The fraction is scaled and truncated, so 0.375 becomes 37.
		float percent = getReaderModel().getPercent();
		int progress = (int)(percent*100);
		readInterfaceActivity.getReadProgressBar().setProgress(progress);
		
		// The header bookmark icon always follows the page now in the middle position.
		if(getReaderModel().hasBookMark(getViews().get(1).getReadView().currentPage)){
			readInterfaceActivity.getReadInterfaceHeadBookmarkBtn().setBackgroundResource(R.drawable.bookmark_yes);
		}else{
			readInterfaceActivity.getReadInterfaceHeadBookmarkBtn().setBackgroundResource(R.drawable.bookmark_no);
		}
		
		return true;
	}

	
	/**
	 * 当手指从屏幕离开时，根据用户的滑动距离和滑动速度作出不同的动作
	 * @param ev
	 */
	private void upEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			
			
			if(!isMoved&&touchState == TOUCH_STATE_MOVING){//在点击屏幕的状态
				touchState=TOUCH_STATE_SLOWING;//变成滑动状态了
				final VelocityTracker velocityTracker = mVelocityTracker;//追踪滑动的速度等信息
				// With a 100 ms unit, the velocity is px per 100 ms, capped at the system's
				// maximum fling velocity.
				velocityTracker.computeCurrentVelocity(100, mMaximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();//当前滑动速度
				float offset=ev.getX()-downX;
				int moveWay=0;
				// Either speed or distance is enough. On a 1080px screen, a slow 600px drag to the
				// right is over 540 and gives 1 (previous page), and a flick faster than 50 px per
				// 100 ms to the left gives -1.
				if(velocityX>SNAP_VELOCITY||(offset>screenWidth/2)){//向右滑动
					moveWay=1;
				}else if(velocityX<-SNAP_VELOCITY||(offset<-screenWidth/2)){//滑过左边
					moveWay=-1;
				}
				
				//判断单击事件处理方式
				if(readInterfaceActivity.getReadInterfaceHead().getVisibility()==View.VISIBLE){
					readInterfaceActivity.getReadInterfaceBottomFrameLayout().setVisibility(View.GONE);
					readInterfaceActivity.getReadInterfaceHead().setVisibility(View.GONE);
				}
				// A tap zone overrides the swipe result, so a left or right tap turns the page
				// even with no movement.
				if(onSingleTapTag==1){
					//要进到上一页
					moveToFitView(1);
				}else if(onSingleTapTag==3){
					//进入下一页
					moveToFitView(-1);
				}else{
					moveToFitView(moveWay);
				}
				// 释放VelocityTracker
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}
			break;
		}
	}

	/**
	 * 按阅读模型的当前页刷新三个视图的页码和书签
	 */
	private void updateView(){
		int CurrentPageNum=getReaderModel().getCurrentPageIndex();
		views.get(0).getReadView().currentPage=CurrentPageNum-1;
		views.get(0).getReadView().invalidate();
		if(getReaderModel().hasBookMark(views.get(0).getReadView().currentPage)){
			if(views.get(0).getChildCount()==1){
				views.get(0).getBookmarkView().setVisibility(View.VISIBLE);
				views.get(0).addView(views.get(0).getBookmarkView());
			}
		}else{
			if(views.get(0).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(0).getChildCount()==2){
				views.get(0).getBookmarkView().setVisibility(View.GONE);
				views.get(0).removeViewAt(1);
			}
		}

		views.get(1).getReadView().currentPage=CurrentPageNum;
		views.get(1).getReadView().invalidate();
		if(getReaderModel().hasBookMark(views.get(1).getReadView().currentPage)){
			if(views.get(1).getChildCount()==1){
				views.get(1).getBookmarkView().setVisibility(View.VISIBLE);
				views.get(1).addView(views.get(1).getBookmarkView());
			}
		}else{
			if(views.get(1).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(1).getChildCount()==2){
				views.get(1).getBookmarkView().setVisibility(View.GONE);
				views.get(1).removeViewAt(1);
			}
		}

		views.get(2).getReadView().currentPage=CurrentPageNum+1;
		views.get(2).getReadView().invalidate();
		if(getReaderModel().hasBookMark(views.get(2).getReadView().currentPage)){
			if(views.get(2).getChildCount()==1){
				views.get(2).getBookmarkView().setVisibility(View.VISIBLE);
				views.get(2).addView(views.get(2).getBookmarkView());
			}
		}else{
			if(views.get(2).getBookmarkView().getVisibility()==View.VISIBLE&&views.get(2).getChildCount()==2){
				views.get(2).removeViewAt(1);
				views.get(2).getBookmarkView().setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 静止状态下，从屏幕左侧外开始依次排列三个页面视图
	 * 
	 * @see android.view.View#layout(int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = views.size();
			int left=-1;
			if(touchState==TOUCH_STATE_REST){
				for (int i = 0; i < count; i++) {  
					final View child = views.get(i);  
					if (child.getVisibility() != View.GONE) {  
						final int childWidth = child.getMeasuredWidth();
						if(left==-1){
							left=-childWidth;
						}
						child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
						left += childWidth;  
					}  
				}
			}
	}

	/**
	 * 
	 * 
	 * @see android.view.View#measure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = views.size();
		for (int i = 0; i < count; i++) {
			// 测量每个页面的大小
			views.get(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		int measureWidth = measureWidth(widthMeasureSpec);
		int measureHeight = measureHeight(heightMeasureSpec);
		// 设置自身的大小，其实这里的width和height是从父元素中传来的。
		this.width = measureWidth;
		this.height = measureHeight;
	}

	/**
	 * 尺寸确定后加载文件并初始化阅读模型、背景、书签和放大镜
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The font size is the setting converted from dp to px, minus 19 px.
		float fontSize = Utils.dipTopx(context, FontSettingView.getFontSize()) - 19.0f;
		padingLTRB = new float[4];
		padingLTRB[0] = Utils.dipTopx(context, 21);
		padingLTRB[1] = Utils.dipTopx(context, 50);
		padingLTRB[2] = Utils.dipTopx(context, 21);
		padingLTRB[3] = Utils.dipTopx(context, 21);
		int uid = 0;
		// A logged-in user's cached uid is parsed to int. Otherwise uid stays 0.
		if (Utils.isLogin()) {
			uid = Integer.parseInt(DataCache.get("", "login", "userinfo", UserEntity.class).getDatas().getUid());
		}
		String deviceId = Utils.getDeviceId();
		if (readerModel == null) {
			readerModel = new ReaderModel();
			readerModel.loadFile(uid, deviceId, filePath, bookid, cid, refStart, w, h, fontSize, padingLTRB);
			readerModel.setLineSpace(readerModel.getCurrentPageIndex(), FontSettingView.getLineSpaceSize());
		}
		requestLayout();
		// The night background colour also switches the model's font colour. Other backgrounds
		// leave the colour as it was.
		if (FontSettingView.getReadBackgroud() == R.color.read_view_night_bg) {
			readerModel.setFontColor(true);
		}
		setBackgroundResource(FontSettingView.getReadBackgroud());
		updateView();
		if(getReaderModel().hasBookMark(getViews().get(1).getReadView().currentPage)){
			readInterfaceActivity.getReadInterfaceHeadBookmarkBtn().setBackgroundResource(R.drawable.bookmark_yes);
		}else{
			readInterfaceActivity.getReadInterfaceHeadBookmarkBtn().setBackgroundResource(R.drawable.bookmark_no);
		}
		//放大镜初始化
		magnifierView = new MagnifierView(context, views.get(1).getReadView());
		magnifierPopup = new PopupWindow(magnifierView, magnifierView.RADIUS * 2, magnifierView.RADIUS * 2);
	}

	public int getTouchState() {
		return touchState;
	}

	public void setTouchState(int touchState) {
		this.touchState = touchState;
	}

	public List<SingleReadView> getViews() {
		return views;
	}

	public void setViews(List<SingleReadView> views) {
		this.views = views;
	}

	public QuickAction getQuickAction() {
		return quickAction;
	}

	public void setQuickAction(QuickAction quickAction) {
		this.quickAction = quickAction;
	}

	public void setReaderModel(ReaderModel readerModel) {
		TouchPageView.readerModel = readerModel;
	}

	/**
	 * 获取上次搜索的结果
	 */
	public static ArrayList<ContentSearchResult> getResultList() {
		return readerModel.resultList;
	}

	/**
	 * 设置窗口亮度
	 * @param brightness 0..1
	 */
	public void changBrightness(float brightness) {
		WindowManager.LayoutParams lay = readInterfaceActivity.getWindow().getAttributes();
		lay.screenBrightness = brightness;
		readInterfaceActivity.getWindow().setAttributes(lay);
	}

	/**
	 * 按阅读模型的当前页刷新下一页视图
	 */
	public void nextBitmap() {
		views.get(2).getReadView().currentPage = getReaderModel().getCurrentPageIndex() + 1;
		views.get(2).getReadView().invalidate();
	}

	/**
	 * 跳页后按阅读模型的当前页重画三个页面视图
	 */
	public void setPage() {
		addBitmap(true);
	}

	/**
	 * 按阅读模型的当前页刷新三个页面视图
	 * @param redraw 是否立即重画
	 */
	public void addBitmap(boolean redraw) {
		updateView();
		if (redraw) {
			isOnDraw = false;
			invalidate();
		}
	}
	
	/**
	 * Created without a Looper, so it runs on the thread that built this view. The TimerTask
	 * thread only sends it messages.
	 */
	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int[] location = { 0, 0 };
			// The popup is centred over the last touch x. After clamping to a 10px margin on a
			// 1080px screen with a 400px popup, x=100 gives 10 and x=1000 gives 670.
			location[0] = (int) lastMotionX - popupWidth / 2;
			location[1] = (int) lastMotionY - popupHeight - 10;

			// Tag 2 means the popup has already been shown for this selection, so later messages
			// do nothing until the tag is changed elsewhere.
			if (ReaderModel.popupWindowTimerTag != 2) {
				// 选中文本位置矫正
				int[] correctLocation = new int[2];
				getLocationInWindow(correctLocation);
				// The y value is shifted from view to window terms by adding this view's
				// window y. It is then raised a further 20dp. If that leaves it under 3px, the
				// popup goes below the touch point instead.
				location[1] = location[1] + correctLocation[1];
				location[1] = (int) (location[1] - Utils.dipTopx(context, 20));
				if (location[1] < 3) {
					location[1] = (int) TouchPageView.this.lastMotionY
							+ popupHeight + 10;
				}

				// 当前弹出框的位置不能超过屏幕两侧
				if (location[0] < 10) {
					location[0] = 10;
				}

				if (popupWidth + location[0] > screenWidth - 10) {
					location[0] = screenWidth - 10 - popupWidth;
				}
				
				// When a copy action is flagged, the activity's coin estimate popup is shown
				// instead and the flag is used up.
				if(getReaderModel().isCopyRuningActiond){
					getReaderModel().isCopyRuningActiond=false;
					readInterfaceActivity.ShowEstimateGoldCoinsPopUpWindow();
				}else{
					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
					popupWindow.showAtLocation(view2, Gravity.LEFT | Gravity.TOP,
							location[0], location[1]);
				}

				// Marks the popup as shown, so repeated timer firings do not show it again.
				ReaderModel.popupWindowTimerTag = 2;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//手指滑向了  顶部操作栏
		if (event.getY() < readInterfaceActivity.getReadInterfaceHead().getMeasuredHeight()&&readInterfaceActivity.getReadInterfaceHead().getVisibility() == View.VISIBLE) {
			return true;
		}
		
		
		// 翻页拖动：按下记下起点，移动时拖动页面（选择文字时不拖）
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !isMagnifierShow) {
			moveEvent(event);
		}
		
		// 监听起始点
		if (event.getAction() == MotionEvent.ACTION_UP && isMagnifierShow) {
			// The selection point is taken 20dp above the finger, so it is not hidden under the
			// fingertip.
			getReaderModel().selEnd(event.getX(), event.getY()-Utils.dipTopx(context, 20),currentVisiblePage);
			isMagnifierShow = false;
			magnifierView.setPoint((int)event.getX(), (int)event.getY(),views.get(1).getReadView());
			views.get(1).getReadView().invalidate();
			isMoveing = false;
		} //触屏移动
		else if(event.getAction() == MotionEvent.ACTION_MOVE && isMagnifierShow){			
			
			// Only one page turn is allowed per selection drag. After it, the selection keeps
			// moving on the new page.
			if(!isMoveing){
				selectSegmentNextPage(event);
			}
			
			getReaderModel().selMove(event.getX(),
					event.getY()-Utils.dipTopx(context, 20),currentVisiblePage);
			//放大镜移动
			magnifierView.setPoint((int)event.getX(), (int)event.getY(),views.get(1).getReadView());
			isMagnifierShow = true;
			views.get(1).getReadView().invalidate();			
			
		}
		
		// 交给手势监听处理
		mGestureDetector.onTouchEvent(event);

		// The gesture detector has already run for this ACTION_UP, so onSingleTapUp has set
		// onSingleTapTag before it is read here. Tags 2 and 4 are reset and skip the page-turn
		// logic; any other tag is used once by upEvent, then reset.
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Only reset here.
			isDown = 0;
			// 单击事件处理
			if(onSingleTapTag==2|onSingleTapTag==4){
				onSingleTapTag=0;
			}else{
				upEvent(event);
				onSingleTapTag=0;
			}
			// 手势结束，三个页面视图回到静止位置
			touchState=TOUCH_STATE_REST;
			requestLayout();
			((PullToRefreshLayout) this.getParent()).upEvent(event);
		}
		return true;
	}
	/**
	 * Set by the long press to 20dp above the finger. The popup handler reads it to place the
	 * popup above the text.
	 */
	private float lastMotionY;
	@Override
	protected void onDraw(Canvas canvas) {
		if(!isOnDraw){
			isOnDraw=true;
			int count = views.size();
			for (int i = 0; i < count; i++) {
				drawChild(canvas, views.get(i),getDrawingTime());
			}
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		timer.release();
	}
	@Override
	public boolean canPullDown() {
		return true;
	}
	@Override
	public boolean canPullUp() {
		return false;
	}
	
	/**
	* 时间类
	*/
	public class MyTimer {

		/**
		* 处理消息句柄
		*/
		private Handler handler;

		/**
		* 计时器
		*/
		private Timer timer;

		/**
		* 定时器任务
		*/
		private MyTask mTask;

		/**
		* 构造函数
		*
		* @param handler
		*/
		public MyTimer(Handler handler) {
		// One Timer thread per MyTimer, with at most one pending MyTask, because schedule cancels
		// the previous one.
		this.handler = handler;
		timer = new Timer();
		}

		/**
		* 定时任务
		*
		*/
		class MyTask extends TimerTask {
			public void run() {
				// Runs on the timer thread. The empty message is handled on the handler's own
				// thread.
				handler.sendEmptyMessage(0);
			}
		}

		/**
		* 启动一次
		*
		* @param milliseconds
		*/
		public void schedule(long milliseconds) {
			// Cancelling the old task first merges quick repeated calls into one message.
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
			mTask = new MyTask();
			if (timer == null) {
				timer = new Timer();
			}
			if (timer != null && mTask != null){
				timer.schedule(mTask, milliseconds);
			}
		}

		/**
		* 停止
		*/
		public void cancel() {
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
		}

		/**
		 * Cancels the Timer thread as well as the task. schedule can still build a new one.
		 */
		private void release() {
			cancel();
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}
	/**
	 * Classifies taps and long presses. onTouchEvent feeds it before its own ACTION_UP handling,
	 * so the tags set here are seen there.
	 */
	public class MyGestureListener extends SimpleOnGestureListener {
		Context context;
		public MyGestureListener(Context context) {
			super();
			this.context = context;
		}
		
		//单击
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			
			// A tap that ends a selection gesture only clears the flag.
			if(isMagnifierShow){
				isMagnifierShow = false;
				return false;
			}
			
			// 点在选中文字或批注上：弹出批注框（取手指上方20dp处，同选择文字）
			if(getReaderModel().checkInSegments(e.getX(), e.getY()-Utils.dipTopx(context, 20), currentVisiblePage)){
				onSingleTapTag=4;
				quickAction.addPopupStr(getReaderModel().getSelectedSegmentInfo(), getReaderModel().getSelectedSegmentId());
				quickAction.show(TouchPageView.this, getReaderModel().getRectLeftTopWidthHeight(e.getX(), e.getY()-Utils.dipTopx(context, 20)));
				return false;
			}
			
			
			// With the header and font settings both hidden, a tap shows the bars. Turn zones work
			// only while the header is visible, and upEvent then hides it again as it turns.
			if(readInterfaceActivity.getReadInterfaceHead().getVisibility()==View.GONE&&readInterfaceActivity.getFontSettingLayout().getVisibility()==View.GONE){
				readInterfaceActivity.getReadInterfaceBottomFrameLayout().setVisibility(View.VISIBLE);
				readInterfaceActivity.getReadInterfaceHead().setVisibility(View.VISIBLE);
				onSingleTapTag=4;
			}else if(readInterfaceActivity.getReadInterfaceHead().getVisibility()==View.VISIBLE){
				// Tap zones split the width into thirds. On a 1080px screen, x < 360 gives tag 1,
				// x < 720 gives tag 4, and anything else gives tag 3.
				if(e.getX()<screenWidth/3){
					//点击往右移
					onSingleTapTag=1;
					// Only from REST: the pages are set to -w, 0 and w and redrawn, and SLOWING
					// marks the state.
					if(touchState==TOUCH_STATE_REST){
						touchState=TOUCH_STATE_SLOWING;
						if(views.size()>0){
							View mView = views.get(0);
							mView.layout(-(mView.getMeasuredWidth()), 0,0, mView.getMeasuredHeight());
						}
						if(views.size()>1){
							View mView = views.get(1);
							mView.layout(0, 0,(mView.getMeasuredWidth()), mView.getMeasuredHeight());
						}
						if(views.size()>2){
							View mView = views.get(2);
							mView.layout((mView.getMeasuredWidth()), 0,2*(mView.getMeasuredWidth()), mView.getMeasuredHeight());
						}
						updateView();
						isOnDraw=false;
						invalidate();
					}
					return false;
				}else  if(e.getX()<(screenWidth*2)/3){
					onSingleTapTag=4;
				}else{
					//点击往左移
					onSingleTapTag=3;
				}
			}else{
				readInterfaceActivity.getReadInterfaceBottomFrameLayout().setVisibility(View.GONE);
				readInterfaceActivity.getReadInterfaceHead().setVisibility(View.GONE);
				readInterfaceActivity.getFontSettingLayout().setVisibility(View.GONE);
			}
			return false;
		}

		//长按
		@Override
		public void onLongPress(MotionEvent e) {
			// Long presses are ignored while the header is visible. Otherwise any old selection is
			// cleared before a new one starts.
			if(readInterfaceActivity.getReadInterfaceHead().getVisibility()==View.VISIBLE){
				return ;
			}
			
			if (getReaderModel().getSelStart() != ReaderModel.INVALID_POS) {
				getReaderModel().clearSelection();
			}
			
			magnifierView.setPoint((int)e.getX(), (int)e.getY(),views.get(1).getReadView());
			isMagnifierShow = true;
			
			getReaderModel().setFoucs(true);
			// The element under the point 20dp above the finger is found on page element 0. Only
			// text starts a selection.
			Element elment = getReaderModel().getPageElement(0).getElement(
					e.getX(),
					e.getY()-Utils.dipTopx(context, 20));
			if (elment instanceof TextElement) {
				magnifierView.setPoint((int)e.getX(), (int)e.getY(),views.get(1).getReadView());
				//放大镜移动
				isMagnifierShow = true;
				
				long start = getReaderModel().getPosition(e.getX(),
						e.getY()-Utils.dipTopx(context, 20),
						currentVisiblePage);
				// The selection starts as one position, from start to start + 1, using the model's
				// own coordinates for those positions. It then grows as the finger moves.
				long end = start + 1;
				float sX = getReaderModel().getXPosition(start);
				float sY = getReaderModel().getYPosition(start);
				float eX = getReaderModel().getXPosition(end);
				float eY = getReaderModel().getYPosition(end);
				getReaderModel().selStart(sX, sY,
						currentVisiblePage,0);
				getReaderModel().selMove(eX, eY,
						currentVisiblePage);
				lastMotionX = e.getX();
				lastMotionY = e.getY()-Utils.dipTopx(context, 20);
				// The popup is requested at once, not through the 10 ms timer, at 20dp above the
				// finger.
				updateHandler.sendEmptyMessage(0);
				getReaderModel().hasLongPressCommand=true;
				((PullToRefreshLayout) TouchPageView.this.getParent())
						.setCanPullDown(true);
			}
			
			// Whatever was pressed, the pages snap to -w, 0 and w and are redrawn so the selection
			// stays aligned with the screen.
			if(views.size()>1){
				View mView = views.get(0);
				mView.layout(-(mView.getMeasuredWidth()), 0,0, mView.getMeasuredHeight());
			}
			if(views.size()>1){
				View mView = views.get(1);
				mView.layout(0, 0,(mView.getMeasuredWidth()), mView.getMeasuredHeight());
			}
			if(views.size()>2){
				View mView = views.get(2);
				mView.layout((mView.getMeasuredWidth()), 0,2*(mView.getMeasuredWidth()), mView.getMeasuredHeight());
			}
			isOnDraw=false;
			views.get(1).getReadView().invalidate();
			invalidate();
			
		}
		
	}
}
