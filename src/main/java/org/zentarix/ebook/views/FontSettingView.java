/*
 * Panel that controls the reading screen's display: background theme, font size, line spacing and
 * screen brightness. Any constructor runs init(), which loads the saved font size, line spacing
 * and background from the "user_info" preferences into static fields, inflates the font_setting
 * layout into this frame, sets up the brightness seek bar and registers this view as click
 * listener on every button. Each click updates one static field, passes the new value to the
 * reader model of the hosting ReadInterfaceActivity, and moves or repaints the three read views of
 * its touch page view. The static fields are shared by all instances and read by other code
 * through the static getters.
 */
package org.zentarix.ebook.views;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.androidannotations.annotations.EView;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.util.Utils;
import org.zentarix.ebook.R;

@EView
public class FontSettingView extends FrameLayout implements
		View.OnClickListener {
	private View view;
	private Context mContext;

	private Button defaultBtn;
	private Button protectEyeBtn;
	private Button lightGreyBtn;
	private Button lightBlueBtn;
	private Button nightBtn;
	private Button fontsizeReducedBtn;
	private Button fontsizeIncreaseBtn;
	private Button sixLineSpacesBtn;
	private Button fourLineSpacesBtn;
	private Button threeLineSpacesBtn;
	private TextView defaultLineSpaceBtn;
	/**
	 * Font size in steps of 3. The buttons keep it between 12 and 36, so from 21 there are five
	 * steps up and three steps down. It is static, so every instance and every caller of
	 * getFontSize sees the same value.
	 */
	private static int fontSize = 21;
	/**
	 * Line spacing code passed to the reader model. The click cases store 0, 1, 2 or 3, and the
	 * stored preference defaults to 1.
	 */
	private static int lineSpaceSize;
	/**
	 * Colour resource of the current reading background, which the background clicks replace with
	 * an R.color value.
	 */
	private static int readBackgroud;

	SeekBar screenLightSeekBar;

	private ContentResolver cResolver; // ContentResolver
	Window window; // Window
	/**
	 * Brightness from 0 to 255. It is read from the system setting at start and floored at 20
	 * while dragging. If the setting is missing it keeps its field default of 0.
	 */
	int brightness;
	/**
	 * Page index returned by the reader model after a relayout. It is used to point the three read
	 * views at the pages around it.
	 */
	private int currentPage;
	private ReadInterfaceActivity readInterfaceActivity;

	public FontSettingView(Context context) {
		super(context);
		mContext = context;
		this.init();
	}

	public FontSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.init();
	}

	public FontSettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		this.init();
	}

	public static int getFontSize() {
		return fontSize;
	}

	public static int getLineSpaceSize() {
		return lineSpaceSize;
	}

	public static int getReadBackgroud() {
		return readBackgroud;
	}

	private void init() {
		// The context must be a ReadInterfaceActivity, or this cast throws ClassCastException.
		// Every later step depends on it.
		readInterfaceActivity = ((ReadInterfaceActivity) mContext);
		SharedPreferences sharedPreferences = (readInterfaceActivity
				.getSharedPreferences("user_info", Context.MODE_PRIVATE));
		// The values are stored as strings, so a non-numeric stored value makes parseInt throw
		// NumberFormatException. The defaults apply only when a key is absent.
		fontSize = Integer.parseInt(sharedPreferences.getString("fontSize",
				"21"));
		lineSpaceSize = Integer.parseInt(sharedPreferences.getString(
				"lineSpaceSize", "1"));
		readBackgroud = Integer.parseInt(sharedPreferences.getString(
				"readBackgroud", "2131099687"));

		// Passing this as the parent attaches the inflated layout to this FrameLayout, so view and
		// this hold the same children.
		view = LayoutInflater.from(mContext).inflate(
				R.layout.font_setting, this);
		defaultBtn = (Button) view.findViewById(R.id.defaultBtn);
		protectEyeBtn = (Button) view.findViewById(R.id.protectEyeBtn);
		lightGreyBtn = (Button) view.findViewById(R.id.lightGreyBtn);
		lightBlueBtn = (Button) view.findViewById(R.id.lightBlueBtn);
		nightBtn = (Button) view.findViewById(R.id.nightBtn);
		screenLightSeekBar = (SeekBar) view.findViewById(R.id.screenLightSeekBar);
		fontsizeReducedBtn = (Button) view.findViewById(R.id.fontsizeReducedBtn);
		fontsizeIncreaseBtn = (Button) view
				.findViewById(R.id.fontsizeIncreaseBtn);
		sixLineSpacesBtn = (Button) view.findViewById(R.id.sixLineSpacesBtn);
		fourLineSpacesBtn = (Button) view.findViewById(R.id.fourLineSpacesBtn);
		threeLineSpacesBtn = (Button) view
				.findViewById(R.id.threeLineSpacesBtn);
		defaultLineSpaceBtn = (TextView) view
				.findViewById(R.id.defaultLineSpaceBtn);
		// Disable the button at either end of the 12 to 36 range so the loaded size cannot be
		// pushed past it. For example, a saved 36 starts with increase disabled.
		if (fontSize == 36) {
			fontsizeIncreaseBtn.setEnabled(false);
		}
		if (fontSize == 12) {
			fontsizeReducedBtn.setEnabled(false);
		}
		// Order matters here: the buttons and the seek bar must be looked up above before the
		// brightness setup and the listener registration use them.
		setFontSetViewInit();
		setScreenLightInit();
		registerListener();
	}

	private void registerListener() {
		defaultBtn.setOnClickListener(this);
		protectEyeBtn.setOnClickListener(this);
		lightGreyBtn.setOnClickListener(this);
		lightBlueBtn.setOnClickListener(this);
		nightBtn.setOnClickListener(this);
		fontsizeReducedBtn.setOnClickListener(this);
		fontsizeIncreaseBtn.setOnClickListener(this);
		sixLineSpacesBtn.setOnClickListener(this);
		fourLineSpacesBtn.setOnClickListener(this);
		threeLineSpacesBtn.setOnClickListener(this);
		defaultLineSpaceBtn.setOnClickListener(this);
	}

	/**
	 * Changes the shared size without updating the buttons' enabled state or the reader model.
	 */
	public static void setFontSize(int textSize) {
		FontSettingView.fontSize = textSize;
	}

	public static void setReadBackgroud(int readBgId) {
		FontSettingView.readBackgroud = readBgId;
	}

	/**
	 * Sets up the seek bar to adjust the brightness of this activity's window only. The bar spans
	 * 0 to 255 to match the system brightness setting, and each key press moves it by 1.
	 */
	private void setScreenLightInit() {
		cResolver = ((Activity) mContext).getContentResolver();
		window = ((Activity) mContext).getWindow();

		screenLightSeekBar.setMax(255);
		screenLightSeekBar.setKeyProgressIncrement(1);

		// Reading the system setting throws SettingNotFoundException if it does not exist. The
		// error is only logged, and brightness keeps its earlier value.
		try {
			brightness = android.provider.Settings.System.getInt(cResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		// Progress is set before the listener is attached, so this initial value does not go
		// through the 20 floor.
		screenLightSeekBar.setProgress(brightness);

		screenLightSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// Applies the value only when the drag ends. Dividing by 255 maps it to the
					// window's 0 to 1 range; for example, 20 becomes about 0.078 and 255 becomes
					// 1.0.
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						WindowManager.LayoutParams lay = window.getAttributes();
						lay.screenBrightness = brightness / 255.0F;
						window.setAttributes(lay);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						// Floor of 20 so the window is never set fully dark. For example, progress
						// 5 stores 20, while progress 100 stores 100.
						if (progress <= 20) {
							brightness = 20;
						} else {
							brightness = progress;
						}
					}
				});
	}

	/**
	 * Repaints the read views at indices 0, 1 and 2 without changing their pages. It assumes the
	 * touch page view holds at least three views.
	 */
	private void updateViews() {
		readInterfaceActivity.getTouchPageView().getViews()
				.get(0).getReadView().invalidate();
		readInterfaceActivity.getTouchPageView().getViews()
				.get(1).getReadView().invalidate();
		readInterfaceActivity.getTouchPageView().getViews()
				.get(2).getReadView().invalidate();
	}

	/**
	 * Dispatches on the clicked view's id. Font size and line spacing cases relayout the book and
	 * re-point the three read views. Background cases swap colours and call updateViews().
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fontsizeReducedBtn: // fontsizeReducedBtn
			// Leaving the top of the range, so re-enable the increase button that was disabled at
			// 36.
			if (fontSize == 36 && !fontsizeIncreaseBtn.isEnabled()) {
				fontsizeIncreaseBtn.setEnabled(true);
			}
			// This case has no bound check of its own. The lower limit of 12 is kept only because
			// the button is disabled when the size reaches 12.
			fontSize = fontSize - 3;
			// Converts the dp size to pixels with Utils.dipTopx, truncates to int and subtracts
			// 19. This pixel value, not fontSize itself, is what the reader model receives.
			int textSize = (int) (Utils.dipTopx(mContext, fontSize)) - 19;
			// Change font size
			currentPage = readInterfaceActivity
					.getTouchPageView()
					.getReaderModel()
					.setFontSize(
							readInterfaceActivity.getTouchPageView()
									.getReaderModel().getCurrentPageIndex(),
							textSize);
			// setFontSize relayouts from the current page and returns the page now holding it.
			// Views 0, 1 and 2 get that page minus 1, the page itself and plus 1, and each is then
			// repainted.
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().setCurrentPage(
					currentPage - 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().setCurrentPage(
					currentPage);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().setCurrentPage(
					currentPage + 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().invalidate();

			// Reaching 12 disables the reduce button so the next click cannot go below it.
			if (fontSize == 12 && fontsizeReducedBtn.isEnabled()) {
				fontsizeReducedBtn.setEnabled(false);
			}
			break;
		case R.id.fontsizeIncreaseBtn: // fontsizeIncreaseBtn
			// Checked here as well as by disabling the button, so the size cannot go past 36 even
			// if this case is reached while the button is enabled.
			if (fontSize < 36) {
				if (fontSize == 12 && !fontsizeReducedBtn.isEnabled()) {
					fontsizeReducedBtn.setEnabled(true);
				}
				fontSize = fontSize + 3;
				int textSize2 = (int) (Utils.dipTopx(mContext, fontSize)) - 19;
				// increase font size
				currentPage = readInterfaceActivity
						.getTouchPageView()
						.getReaderModel()
						.setFontSize(
								readInterfaceActivity.getTouchPageView()
										.getReaderModel().getCurrentPageIndex(),
								textSize2);
				readInterfaceActivity.getTouchPageView()
						.getViews().get(0).getReadView().setCurrentPage(
						currentPage - 1);
				readInterfaceActivity.getTouchPageView()
						.getViews().get(0).getReadView().invalidate();
				readInterfaceActivity.getTouchPageView()
						.getViews().get(1).getReadView().setCurrentPage(
						currentPage);
				readInterfaceActivity.getTouchPageView()
						.getViews().get(1).getReadView().invalidate();
				readInterfaceActivity.getTouchPageView()
						.getViews().get(2).getReadView().setCurrentPage(
						currentPage + 1);
				readInterfaceActivity.getTouchPageView()
						.getViews().get(2).getReadView().invalidate();

				// Reaching 36 disables the increase button. Together with the guard above, 36 is
				// the upper limit.
				if (fontSize == 36 && fontsizeIncreaseBtn.isEnabled()) {
					fontsizeIncreaseBtn.setEnabled(false);
				}
			}
			break;
		// The four spacing cases differ only in the code stored (six → 0, four → 3, three → 2,
		// default → 1) and in which control is shown as selected. Each one relayouts through
		// setLineSpace and re-points the views as the font size cases do.
		case R.id.sixLineSpacesBtn: // sixLineSpacesBtn
			lineSpaceSize = 0;
			// Set line space
			currentPage = readInterfaceActivity
					.getTouchPageView()
					.getReaderModel()
					.setLineSpace(
							readInterfaceActivity.getTouchPageView()
									.getReaderModel().getCurrentPageIndex(),
							lineSpaceSize);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().setCurrentPage(
					currentPage - 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().setCurrentPage(
					currentPage);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().setCurrentPage(
					currentPage + 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().invalidate();
			// Also repaints the touch page view itself, which the font size cases do not do.
			readInterfaceActivity.getTouchPageView().invalidate();
			// Only one spacing control looks selected at a time: the clicked one gets its selected
			// drawable and the others get their plain ones. The default control is a TextView, so
			// it is marked by text colour instead.
			sixLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_six_selected));
			fourLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_four));
			threeLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_three));
			defaultLineSpaceBtn.setTextColor(mContext.getResources().getColor(
					R.color.font_unselect));

			break;
		case R.id.fourLineSpacesBtn: // fourLineSpacesBtn
			lineSpaceSize = 3;
			// Set line space
			currentPage = readInterfaceActivity
					.getTouchPageView()
					.getReaderModel()
					.setLineSpace(
							readInterfaceActivity.getTouchPageView()
									.getReaderModel().getCurrentPageIndex(),
							lineSpaceSize);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().setCurrentPage(
					currentPage - 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().setCurrentPage(
					currentPage);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().setCurrentPage(
					currentPage + 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView().invalidate();

			fourLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_four_selected));
			threeLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_three));
			sixLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_six));
			defaultLineSpaceBtn.setTextColor(mContext.getResources().getColor(
					R.color.font_unselect));

			break;
		case R.id.threeLineSpacesBtn: // threeLineSpacesBtn
			lineSpaceSize = 2;
			// Set line space
			currentPage = readInterfaceActivity
					.getTouchPageView()
					.getReaderModel()
					.setLineSpace(
							readInterfaceActivity.getTouchPageView()
									.getReaderModel().getCurrentPageIndex(),
							lineSpaceSize);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().setCurrentPage(
					currentPage - 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().setCurrentPage(
					currentPage);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().setCurrentPage(
					currentPage + 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView().invalidate();

			threeLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_three_selected));
			sixLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_six));
			defaultLineSpaceBtn.setTextColor(mContext.getResources().getColor(
					R.color.font_unselect));
			fourLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_four));

			break;
		case R.id.defaultLineSpaceBtn: // defaultLineSpaceBtn
			lineSpaceSize = 1;
			// Set line space
			currentPage = readInterfaceActivity
					.getTouchPageView()
					.getReaderModel()
					.setLineSpace(
							readInterfaceActivity.getTouchPageView()
									.getReaderModel().getCurrentPageIndex(),
							lineSpaceSize);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().setCurrentPage(
					currentPage - 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(0).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().setCurrentPage(
					currentPage);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(1).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().setCurrentPage(
					currentPage + 1);
			readInterfaceActivity.getTouchPageView()
					.getViews().get(2).getReadView().invalidate();
			readInterfaceActivity.getTouchPageView().invalidate();

			// The default control shows it is selected through its text colour; the three image
			// buttons return to their plain drawables.
			defaultLineSpaceBtn.setTextColor(mContext.getResources().getColor(
					R.color.read_view_title_font_color));
			threeLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_three));
			sixLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_six));
			fourLineSpacesBtn.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.line_space_four));

			break;
		// The five background cases share one pattern: store the colour in readBackgroud, show
		// only the clicked button as selected, colour the book content layout and the touch page
		// view, set the reader model's font colour flag, then repaint through updateViews().
		case R.id.defaultBtn: // defaultBtn
			readBackgroud = R.color.read_view_default_bg;
			defaultBtn.setBackgroundResource(R.drawable.read_bg_default_selected);
			protectEyeBtn.setBackgroundResource(R.drawable.read_bg_protecteye);
			lightGreyBtn.setBackgroundResource(R.drawable.read_bg_lightgrey);
			lightBlueBtn.setBackgroundResource(R.drawable.read_bg_lightblue);
			nightBtn.setBackgroundResource(R.drawable.read_bg_night);
			// Set Read background
			readInterfaceActivity.getBookContentLayout()
					.setBackgroundResource(R.color.read_view_default_bg);
			// false keeps the normal font colour; only the night case passes true.
			readInterfaceActivity.getTouchPageView().getReaderModel()
					.setFontColor(false);
			readInterfaceActivity.getTouchPageView().setBackgroundResource(
					readBackgroud);
			updateViews();

			break;
		case R.id.protectEyeBtn: // protectEyeBtn
			readBackgroud = R.color.read_view_protecteye_bg;
			defaultBtn.setBackgroundResource(R.drawable.read_bg_default);
			protectEyeBtn.setBackgroundResource(R.drawable.read_bg_protecteye_selected);
			lightGreyBtn.setBackgroundResource(R.drawable.read_bg_lightgrey);
			lightBlueBtn.setBackgroundResource(R.drawable.read_bg_lightblue);
			nightBtn.setBackgroundResource(R.drawable.read_bg_night);
			// Set Read background
			readInterfaceActivity.getBookContentLayout()
					.setBackgroundResource(R.color.read_view_protecteye_bg);
			readInterfaceActivity.getTouchPageView().getReaderModel()
					.setFontColor(false);
			readInterfaceActivity.getTouchPageView().setBackgroundResource(
					readBackgroud);
			updateViews();

			break;
		case R.id.lightGreyBtn: // lightGreyBtn
			readBackgroud = R.color.read_view_lightgrey_bg;
			defaultBtn.setBackgroundResource(R.drawable.read_bg_default);
			protectEyeBtn.setBackgroundResource(R.drawable.read_bg_protecteye);
			lightGreyBtn.setBackgroundResource(R.drawable.read_bg_lightgrey_selected);
			lightBlueBtn.setBackgroundResource(R.drawable.read_bg_lightblue);
			nightBtn.setBackgroundResource(R.drawable.read_bg_night);
			// Set Read background
			readInterfaceActivity.getBookContentLayout()
					.setBackgroundResource(R.color.read_view_lightgrey_bg);
			readInterfaceActivity.getTouchPageView().getReaderModel()
					.setFontColor(false);
			readInterfaceActivity.getTouchPageView().setBackgroundResource(
					readBackgroud);
			updateViews();

			break;
		case R.id.lightBlueBtn: // lightBlueBtn
			readBackgroud = R.color.read_view_lightBlue_bg;
			defaultBtn.setBackgroundResource(R.drawable.read_bg_default);
			protectEyeBtn.setBackgroundResource(R.drawable.read_bg_protecteye);
			lightGreyBtn.setBackgroundResource(R.drawable.read_bg_lightgrey);
			lightBlueBtn.setBackgroundResource(R.drawable.read_bg_lightblue_selected);
			nightBtn.setBackgroundResource(R.drawable.read_bg_night);
			// Set Read background
			readInterfaceActivity.getBookContentLayout()
					.setBackgroundResource(R.color.read_view_lightBlue_bg);
			readInterfaceActivity.getTouchPageView().getReaderModel()
					.setFontColor(false);
			readInterfaceActivity.getTouchPageView().setBackgroundResource(
					readBackgroud);
			updateViews();

			break;
		case R.id.nightBtn: // nightBtn
			readBackgroud = R.color.read_view_night_bg;
			defaultBtn.setBackgroundResource(R.drawable.read_bg_default);
			protectEyeBtn
					.setBackgroundResource(R.drawable.read_bg_protecteye);
			lightGreyBtn
					.setBackgroundResource(R.drawable.read_bg_lightgrey);
			lightBlueBtn
					.setBackgroundResource(R.drawable.read_bg_lightblue);
			nightBtn.setBackgroundResource(R.drawable.read_bg_night_selected);
			// Set Read background
			readInterfaceActivity.getBookContentLayout()
					.setBackgroundResource(R.color.read_view_night_bg);
			// Night is the only background that passes true to setFontColor, changing the text
			// colour for the dark background.
			readInterfaceActivity.getTouchPageView().getReaderModel()
					.setFontColor(true);
			readInterfaceActivity.getTouchPageView().setBackgroundResource(
					readBackgroud);
			updateViews();

			break;
		default:
			break;
		}
	}

	/**
	 * Called from init() after the views are looked up. Its body is empty.
	 */
	public void setFontSetViewInit() {
	}
}
