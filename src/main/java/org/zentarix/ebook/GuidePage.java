/*
 * First-launch tutorial. On the first run it shows three full-screen image pages in a ViewPager,
 * the last with a button that opens StartPage_, and records in the book preferences that the tour
 * was shown. On later runs it goes straight to StartPage_ and closes itself.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.zentarix.ebook.adapter.ImageFlowPageAdapter;

@NoTitle
@EActivity(R.layout.activity_guidepage)
public class GuidePage extends Activity{
	@ViewById(R.id.guidepage)
	ViewPager mGuidepage;
	private ImageFlowPageAdapter adapter;
	
	@AfterViews
	void init(){
		SharedPreferences prefer = this.getSharedPreferences("book",
				MODE_PRIVATE);
		// A missing key reads as "0", so a fresh install takes the guide branch; after the write
		// below, the next launch reads "1" and skips it.
		String fstart=prefer.getString("fstart", "0");
		if(fstart.equals("0")){
			List<View> views=new ArrayList<View>();
			int[] ims=new int[]{
					R.drawable.dz_ljks01,
					R.drawable.dz_ljks02,
					R.drawable.dz_ljks03,
			};
			// The bound of 3 matches the three entries of ims; i==2 is the last page and the only
			// one given the button.
			for(int i=0;i<3;i++){
				RelativeLayout rv=new RelativeLayout(this);
				rv.setLayoutParams(new RelativeLayout.LayoutParams(
		            	  RelativeLayout.LayoutParams.MATCH_PARENT, 
		            	  RelativeLayout.LayoutParams.MATCH_PARENT));
				rv.setBackgroundResource(ims[i]);
				if(i==2){
					TextView tv=new TextView(this);
					tv.setTextColor(Color.parseColor("#ffffff"));
					tv.setTextSize(18);
					tv.setText("立即体验");
					tv.setGravity(Gravity.CENTER);
					tv.setBackgroundResource(R.drawable.dz_ljt_03);
					// Size and margin are raw pixels (250 by 80, with 150 below), so the button's
					// physical size varies with screen density.
					RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(250,80);
					rp.bottomMargin=150;
					rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
					rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					tv.setLayoutParams(rp);
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(GuidePage.this, StartPage_.class));
							// finish removes the guide from the back stack, so Back from
							// StartPage_ does not return here.
							finish();
						}
					});
					rv.addView(tv);
				}
				views.add(rv);
			}
			adapter=new ImageFlowPageAdapter(views);
			mGuidepage.setAdapter(adapter);
			// The flag is set as soon as the pages are shown, not when the button is tapped, so
			// leaving the guide any other way still skips it next time; commit writes
			// synchronously.
			prefer.edit().putString("fstart", "1").commit();
		}else{
			startActivity(new Intent(this, StartPage_.class));
			finish();
		}
		
	}
}
