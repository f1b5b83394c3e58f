/*
 * Shows a popup bubble beside a text range on the reading page, with an arrow that points at the
 * range. A caller inflates the layout with setRootViewId (the two-argument constructor does this
 * only for HORIZONTAL), fills in the text with addPopupStr, and then calls show with the range's
 * screen rectangle. show measures the content, picks the side above or below the range, places the
 * arrow, chooses an animation and opens the window. A tap on the bubble either dismisses it or,
 * after setNoteVibile(true), opens the add-note view for the stored note and sets isEditing, which
 * AddNoteView later reads and resets.
 */
package org.zentarix.ebook.popupbible;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;

/**
 * Popup window that also listens for its own dismissal so it can pass that event on to a
 * QuickAction.OnDismissListener.
 */
public class QuickAction extends PopupWindows implements PopupWindow.OnDismissListener {
	private View mRootView;
	private ImageView mArrowUp;
	private ImageView mArrowDown;
	private LayoutInflater mInflater;
	private ViewGroup mTrack;
	private OnDismissListener mDismissListener;

	/**
	 * Reset to false on every show; onDismiss forwards to the listener only while it is false.
	 */
	private boolean mDidAction;

	private int mOrientation;
	/**
	 * Measured content width from the last show call; 0 until show has run.
	 */
	private int rootWidth = 0;

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public static final int ANIM_GROW_FROM_LEFT = 1;
	public static final int ANIM_GROW_FROM_RIGHT = 2;
	public static final int ANIM_GROW_FROM_CENTER = 3;
	public static final int ANIM_REFLECT = 4;
	public static final int ANIM_AUTO = 5;

	private int mAnimStyle;
	private TextView popupText;
	Context mContext;
	/**
	 * When true, a tap on the bubble opens the note editor for title and noteId, which addPopupStr
	 * sets, instead of only dismissing the popup.
	 */
	boolean isNote = false;
	String title;
	int noteId;
	/**
	 * Set when the bubble opens the note editor; AddNoteView clears the reading selection and
	 * resets this flag when the editor closes through back or after a successful save.
	 */
	public boolean isEditing = false;

	public TextView getPopupText() {
		return popupText;
	}

	public void setPopupText(TextView popupText) {
		this.popupText = popupText;
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context
	 */
	public QuickAction(Context context) {
		this(context, VERTICAL);

	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context
	 * @param orientation
	 *            Layout orientation, can be eith {@link #HORIZONTAL} or
	 *            {@link #VERTICAL}
	 */
	public QuickAction(Context context, int orientation) {
		super(context);
		mContext = context;
		mOrientation = orientation;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (mOrientation == HORIZONTAL) {
			setRootViewId(R.layout.popup_horizontal);
		}
		mAnimStyle = ANIM_AUTO;

		// A touch outside the popup dismisses it and is consumed; every other touch returns false
		// and reaches the content.
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mWindow.dismiss();

					return true;
				}

				return false;
			}
		});
	}

	/**
	 * Set animation style
	 * 
	 * @param mAnimStyle
	 *            animation style, default is set to ANIM_AUTO
	 */
	public void setAnimStyle(int mAnimStyle) {
		this.mAnimStyle = mAnimStyle;
	}

	/**
	 * Set listener for action popup dismiss event
	 * 
	 * @param listener
	 *            Listener
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		// Passing this selects the PopupWindow.OnDismissListener overload rather than calling this
		// method again, so window dismissal reaches onDismiss below, which forwards to the
		// listener stored here.
		setOnDismissListener(this);

		mDismissListener = listener;
	}

	@Override
	public void onDismiss() {
		if (!mDidAction && mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}

	/**
	 * Listener for item click
	 * 
	 */
	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickAction source, int pos,
				int actionId);
	}

	/**
	 * Listener for window dismiss
	 * 
	 */
	public interface OnDismissListener {
		public abstract void onDismiss();
	}

	/**
	 * Set root view.
	 * 
	 * @param id
	 *            Layout resource id
	 */
	public void setRootViewId(int id) {
		// Must run before show or addPopupStr, because both use the views looked up here; the
		// layout must contain tracks, arrow_up and arrow_down.
		mRootView = (ViewGroup) mInflater.inflate(id, null);
		mTrack = (ViewGroup) mRootView.findViewById(R.id.tracks);
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
		mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isNote) {
					dismiss();
				} else {
					// The add-note view receives the current selection's text as the quote, plus
					// this popup's title and noteId, so the existing note opens for editing.
					isEditing = true;
					((ReadInterfaceActivity)mContext).setAddNoteViewVisible(TouchPageView.getReaderModel()
							.getSelectedSegmentText(), false, title, noteId);
					dismiss();
				}
			}
		});
		setContentView(mRootView);

	}

	/**
	 * Show quickaction popup. Popup is automatically positioned, on top or
	 * bottom of anchor view.
	 * 
	 */
	public void show(View anchor, int[] location) {
		// location holds the anchor range as x, y, width and height, and these four values become
		// anchorRect.
		preShow();

		int xPos, yPos;

		int[] location1 = new int[2];
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		mDidAction = false;

		anchor.getLocationOnScreen(location1);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ location[2], location[1] + location[3]);

		// automatically get X coord of popup (top left)
		mRootView.measure(0, 0);
		mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The measured size becomes the window size, so the content has to be measured before the
		// window is sized.
		int rootHeight = mRootView.getMeasuredHeight();
		rootWidth = mRootView.getMeasuredWidth();

		mWindow.setWidth(rootWidth);
		mWindow.setHeight(rootHeight);

		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;

		// The popup goes on the side with more room. With screenHeight 1920 and an anchor from
		// 1200 to 1260, dyTop is 1200 and dyBottom is 660, so it opens above.
		boolean onTop = (dyTop > dyBottom) ? true : false;

		int centerX;

		centerX = anchorRect.centerX();
		int leftXPos = anchorRect.centerX();
		anchorRect.centerX();

		// The popup is centred on the anchor unless that would cross the right edge. With
		// screenWidth 1080, rootWidth 400 and centerX 900, 200 + 900 exceeds 1080, so xPos becomes
		// 680. A centre near the left edge can give a negative xPos.
		if (rootWidth / 2 + centerX > screenWidth) {
			xPos = screenWidth - rootWidth;
		} else {
			xPos = centerX - rootWidth / 2;
		}

		mRootView.getViewTreeObserver();
		// leftXPos becomes the arrow's x inside the popup: the anchor centre, less the
		// Utils.dipTopx(mContext, 10) offset, and less xPos when the popup starts right of the
		// screen's left edge. With the numbers above and an offset of 30, it is 900 - 30 - 680 =
		// 190.
		if (xPos > 0) {
			leftXPos -= (int) (Utils.dipTopx(mContext, 10));
			leftXPos -= xPos;
		} else {
			leftXPos -= (int) (Utils.dipTopx(mContext, 10));
		}
		// Above the anchor, the Utils.dipTopx(mContext, 25) offset pulls the popup's bottom down
		// over the range; below the anchor, the same offset pushes the popup further down.
		if (onTop) {
			yPos = anchorRect.top - rootHeight
					+ (int) (Utils.dipTopx(mContext, 25));
		} else {
			yPos = anchorRect.bottom + (int) Utils.dipTopx(mContext, 25);
		}

		// Above the anchor the downward arrow points at the range; below it, the upward arrow
		// does.
		showArrow(((onTop) ? R.id.arrow_down : R.id.arrow_up), leftXPos);

		setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);

		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	public void setNoteVibile(boolean visible) {
		this.isNote = visible;
	}

	/**
	 * Set animation style
	 * 
	 * @param screenWidth
	 *            screen width
	 * @param requestedX
	 *            distance from left edge
	 * @param onTop
	 *            flag to indicate where the popup should be displayed. Set TRUE
	 *            if displayed on top of anchor view and vice versa
	 */
	private void setAnimationStyle(int screenWidth, int requestedX,
			boolean onTop) {
		// arrowPos uses the anchor's screen centre, not the arrow's position inside the popup, and
		// it always uses the up arrow's measured width.
		int arrowPos = requestedX - mArrowUp.getMeasuredWidth() / 2;

		// A value other than the five ANIM constants sets no style, so the window keeps whatever
		// style it already had.
		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);
			break;

		case ANIM_GROW_FROM_RIGHT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);
			break;

		case ANIM_GROW_FROM_CENTER:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);
			break;

		case ANIM_REFLECT:
			mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect
					: R.style.Animations_PopDownMenu_Reflect);
			break;

		case ANIM_AUTO:
			// The screen is split into quarters. With screenWidth 1080, an arrowPos up to 270
			// grows from the left, 271 to 809 grows from the centre, and 810 or more grows from
			// the right.
			if (arrowPos <= screenWidth / 4) {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);
			} else if (arrowPos > screenWidth / 4
					&& arrowPos < 3 * (screenWidth / 4)) {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);
			} else {
				mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);
			}

			break;
		}
	}

	/**
	 * Show arrow
	 * 
	 * @param whichArrow
	 *            arrow type resource id
	 * @param requestedX
	 *            distance from left screen
	 */
	private void showArrow(int whichArrow, int requestedX) {
		final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp
				: mArrowDown;
		final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown
				: mArrowUp;

		// The up arrow's width is used whichever arrow is shown.
		final int arrowWidth = mArrowUp.getMeasuredWidth();

		showArrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
				.getLayoutParams();

		// Centres the shown arrow on requestedX.
		param.leftMargin = requestedX - arrowWidth / 2;

		// INVISIBLE, unlike GONE, keeps the hidden arrow's space in the layout.
		hideArrow.setVisibility(View.INVISIBLE);
	}

	public boolean isNote() {
		return isNote;
	}

	/**
	 * Text size is the reader's font size plus 19, in raw pixels. Max width is the screen width
	 * less the Utils.dipTopx(mContext, 40) margin. A null str keeps the old text but still
	 * replaces title and noteId.
	 */
	public void addPopupStr(String str, int noteId) {
		int fontSize = TouchPageView.getReaderModel().getFontSize() + 19;
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		title = str;
		this.noteId = noteId;

		((TextView) mTrack.findViewById(R.id.popup_text))
				.setMaxWidth(screenWidth - (int) Utils.dipTopx(mContext, 40));

		popupText = (TextView) mTrack.findViewById(R.id.popup_text);
		popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		if (title != null) {
			popupText.setText(title);
		}

	}
}
