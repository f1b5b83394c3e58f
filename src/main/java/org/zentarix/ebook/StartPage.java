/*
 * Splash screen that prepares shared utilities, then opens MainActivity_ after one second and
 * finishes itself.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EActivity(R.layout.activity_start_page)
@NoTitle
public class StartPage extends Activity {

    @ViewById(R.id.tip)
    TextView tip;

    private Handler handler;

    /**
     * Runs once the layout's views are bound; Utils and DataCache are initialised before the
     * delayed launch is posted.
     */
    @AfterViews
    void init(){
        Utils.setParamContext(this);
        DataCache.init(this);
        handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(StartPage.this,MainActivity_.class);
                startActivity(intent);
                StartPage.this.finish();
            }
        }, 1000);
    }

    /**
     * Removing all pending callbacks stops the delayed launch if the splash is destroyed within
     * the second; the null check covers destruction before init ran.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
