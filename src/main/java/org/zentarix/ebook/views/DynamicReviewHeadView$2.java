package org.zentarix.ebook.views;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles the response to user/cancel-collect-book. On statusCode 200 it restores the uncollected
 * state with tag "0", so the next tap collects again. Any other code shows the server's message
 * and changes nothing.
 */
class DynamicReviewHeadView$2 extends AsyncHttpResponseHandler {

    final DynamicReviewHeadView headView;

    DynamicReviewHeadView$2(final DynamicReviewHeadView dynamicReviewHeadView) {
        headView = dynamicReviewHeadView;
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // After a failed request the button stays in the collected state and keeps its tag.
        MyToast.makeText(headView.context, "取消收藏失败！", 200).show();
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {

        // A missing statusCode unboxes null in the comparison below and throws.
        final JSONObject jsonObj = JSON.parseObject(new String(bytes));

        if (jsonObj.getInteger("statusCode") == 200) {

            headView.dynamicReviewBookCollectImg.setImageDrawable(headView.context.getResources().getDrawable(2130837884));
            headView.dynamicReviewBookCollectTxt.setText("收藏");
            headView.dynamicReviewBookCollectTxt.setTextColor(headView.context.getResources().getColor(2131099685));
            headView.dynamicReviewBookCollectBtn.setBackgroundDrawable(headView.context.getResources().getDrawable(2130837545));
            headView.dynamicReviewBookCollectBtn.setTag("0");
            MyToast.makeText(headView.context, "取消收藏成功！", 200).show();

        } else {
            MyToast.makeText(headView.context, jsonObj.getString("message"), 200).show();
        }
    }
}
