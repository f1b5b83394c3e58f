/*
 * Provides a panel, shown inside ReadInterfaceActivity, where a logged-in user sends an error
 * correction for a quoted passage. init inflates the note layout and repurposes it with its own
 * hint, button label and title text, and hides the pen icon. initEvent then wires the back and
 * send buttons. Send posts the book id, the segment cid, the start and end offsets from
 * TouchPageView's reader model, the quote and the correction to "comment/correct-error".
 * errorCorrectionHandler shows the server's message and calls backToRead only on success;
 * backToRead hides the keyboard and the panel and restores the reading layout.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.Utils;
import org.zentarix.ebook.R;

public class ErrorCorrectionView extends FrameLayout
{
  private ImageView addNoteBackBtn;
  private Button addNoteCompleteBtn;
  private View contentView;
  private TextView addnotechange;
  private ImageView addnoteeditpenimg;
  Context mContext;
  EditText noteContext;
  /**
   * Static, so the last submitted correction is shared by every instance and outlives the view.
   */
  public static String noteContent;
  TextView quoteContextTxt;
  ReadInterfaceActivity readInterfaceActivity;
  AsyncHttpResponseHandler errorCorrectionHandler = new AsyncHttpResponseHandler()
  {
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
    {
      error.printStackTrace();
      // Covers connection errors and, as the HTTP library does for non-2xx replies, server errors;
      // the panel stays open.
      MyToast.makeText(ErrorCorrectionView.this.mContext, "您的网络不给力", 200).show();
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
    {
      // The JSON statusCode field, read as a string, decides success independently of the HTTP
      // status.
      JSONObject json = JSONObject.parseObject(new String(responseBody));
      new String(responseBody);
      // Only "200" closes the panel; any other code just shows the message, leaving the text in
      // place for editing and resending.
      if (json.getString("statusCode").equals("200"))
      {
        MyToast.makeText(ErrorCorrectionView.this.mContext, json.getString("message"), 200).show();
        ErrorCorrectionView.this.backToRead();
      }
      else
      {
        MyToast.makeText(ErrorCorrectionView.this.mContext, json.getString("message"), 200).show();
      }
    }
  };

  public ErrorCorrectionView(Context context)
  {
    super(context);
    init(context);
  }

  public ErrorCorrectionView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }

  public ErrorCorrectionView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Every constructor funnels here, so each way of creating the view gets the same setup.
   */
  private void init(Context context)
  {
    this.mContext = context;
    // The cast requires the host context to be a ReadInterfaceActivity; any other context throws
    // ClassCastException.
    this.readInterfaceActivity = ((ReadInterfaceActivity)this.mContext);
    // With this as the root, inflate returns this view itself, so contentView is the whole panel
    // and hiding it in backToRead hides everything.
    this.contentView = LayoutInflater.from(this.mContext).inflate(R.layout.read_interface_add_note, this);
    this.quoteContextTxt = ((TextView)this.contentView.findViewById(R.id.quoteContextTxt));
    this.noteContext = ((EditText)this.contentView.findViewById(R.id.noteContext));
    this.noteContext.setHint("请输入纠错内容(记得要写哦！)");
    // The editor starts empty each time the view is created.
    this.noteContext.setText(null);
    this.noteContext.requestFocus();
    this.noteContext.requestFocusFromTouch();
    this.addNoteBackBtn = ((ImageView)this.contentView.findViewById(R.id.addNoteBackBtn));
    this.addNoteCompleteBtn = ((Button)this.contentView.findViewById(R.id.addNoteCompleteBtn));
    this.addNoteCompleteBtn.setText("发送");
    this.addnoteeditpenimg = ((ImageView)findViewById(R.id.addnoteeditpenimg));
    this.addnoteeditpenimg.setVisibility(View.GONE);
    this.addnotechange = ((TextView)findViewById(R.id.addnotechange));
    this.addnotechange.setText("纠错");
    initEvent();
  }

  private void initEvent()
  {
    this.addNoteBackBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        ErrorCorrectionView.this.backToRead();
      }
    });
    this.addNoteCompleteBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Checks run in order: login, then network, then non-empty text; each failure shows a
        // toast and sends nothing.
        if (!Utils.isLogin())
        {
          MyToast.makeText(ErrorCorrectionView.this.mContext, "请先登录！", 0).show();
          return;
        }
        if (Utils.isNetworkAvailable(ErrorCorrectionView.this.mContext))
        {
          if (ErrorCorrectionView.this.noteContext.getText().length() == 0)
          {
            MyToast.makeText(ErrorCorrectionView.this.mContext, "亲，您啥也没写！", 200).show();
            return;
          }
          ErrorCorrectionView.noteContent = ErrorCorrectionView.this.noteContext.getText().toString();
          String bookId = ErrorCorrectionView.this.readInterfaceActivity.getMyBookid();
          ErrorCorrectionView.this.readInterfaceActivity.getTouchPageView();
          // The cid and both offsets come from the reader model reached statically through
          // TouchPageView, describing the segment currently selected in the reader.
          String cid = String.valueOf(TouchPageView.getReaderModel().getSegmentsCid());
          String quote = ErrorCorrectionView.this.quoteContextTxt.getText().toString();
          String correction = ErrorCorrectionView.noteContent;
          ErrorCorrectionView.this.readInterfaceActivity.getTouchPageView();
          int leftDist = TouchPageView.getReaderModel().getSegmentStringStart();
          ErrorCorrectionView.this.readInterfaceActivity.getTouchPageView();
          int rightDist = TouchPageView.getReaderModel().getSegmentStringEnd();
          RequestParams params = new RequestParams();
          params.put("book", bookId);
          params.put("correction", correction);
          params.put("from_", "android");
          params.put("quote", quote);
          // Offsets are sent as decimal strings, e.g. a start of 12 and an end of 30 become "12"
          // and "30".
          params.put("ref_start", String.valueOf(leftDist));
          params.put("ref_end", String.valueOf(rightDist));
          params.put("cid", cid);
          Utils.postRequest("comment/correct-error", params, ErrorCorrectionView.this.errorCorrectionHandler);
          return;
        }
        MyToast.makeText(ErrorCorrectionView.this.mContext, "请检查您的网络！", 200).show();
      }
    });
  }

  public void backToRead()
  {
    // "input_method" is the system service name for the keyboard manager; hiding uses the back
    // button's window token because it belongs to the same window as the editor.
    InputMethodManager inputMethodManager = (InputMethodManager)this.readInterfaceActivity.getSystemService("input_method");
    if (inputMethodManager.isActive())
      inputMethodManager.hideSoftInputFromWindow(this.addNoteBackBtn.getWindowToken(), 0);
    this.contentView.setAnimation(AnimationUtils.loadAnimation(this.mContext, R.anim.enter_top_to_bottom));
    this.contentView.setVisibility(View.GONE);
    // Hands control back to the activity, which makes the reading layout visible again.
    this.readInterfaceActivity.setReadLayoutVisible();
  }

  public EditText getNoteEditText()
  {
    return this.noteContext;
  }

  /**
   * Called when the panel is opened, to focus the editor and toggle the soft keyboard so the user
   * can type at once.
   */
  public void setNoteEditText()
  {
    this.noteContext.setFocusable(true);
    this.noteContext.requestFocus();
    this.noteContext.requestFocusFromTouch();
    ((InputMethodManager)this.readInterfaceActivity.getSystemService("input_method")).toggleSoftInput(0, 1);
  }

  /**
   * The text set here is what later goes out as the "quote" parameter, so callers set it before
   * the user presses send.
   */
  public void setQuoteContext(String text)
  {
    this.quoteContextTxt.setText(text);
  }
}
