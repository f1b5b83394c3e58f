/*
 * Shows the registration statement by reading an HTML asset into a string and loading it into a
 * WebView once the views are bound, and offers a back button that pops the fragment back stack and
 * then calls showInput.
 */
package org.zentarix.login.fragments;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.R;

@EFragment(R.layout.registration_statement_layout)
public class RegisterStatementFragment extends BaseFragment{
	@ViewById WebView registerStatementWebView;
	@ViewById RelativeLayout registerStatementBackBtn;
	
	/**
	 * Returns the asset decoded as UTF-8, or an empty string if opening or reading throws, with
	 * the exception printed.
	 */
	public String getFromAssets(String fileName){
		 String result = "";
		    InputStream in = null;
		    try {
		        in = getResources().getAssets().open(fileName);
		        int length = in.available();
		        byte [] buffer = new byte[length];
		        in.read(buffer);
		        result = EncodingUtils.getString(buffer, HTTP.UTF_8);
		    } catch (Exception e) {
		        e.printStackTrace();
		    } finally {
		        // in stays null when open itself threw, so close is attempted only on a stream
		        // that was opened.
		        if (in != null) {
		            try {
		                in.close();
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		    }
		    return result;
	}
	@AfterViews void init(){
		registerStatementWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Uses a null base URL and null history URL, with the same charset the asset was decoded
		// with; if reading failed, the page loads empty.
		registerStatementWebView.loadDataWithBaseURL(null,getFromAssets("registerStatement.html"), "text/html", "utf-8",null);
	}
	@Click void registerStatementBackBtn(){
		// Removes the top entry of the activity's support fragment back stack, then passes the
		// back button view to showInput.
		mActivity.getSupportFragmentManager().popBackStack();
		
		showInput(registerStatementBackBtn);
		
	}
}
