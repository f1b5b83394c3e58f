package org.zentarix.ebook.views;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles the response to user/collect-book. On statusCode 200 it switches the button to the
 * collected state with tag "1", so the next tap cancels. Any other code shows the server's message
 * and leaves the tag unchanged.
 */
class DynamicReviewHeadView$1 extends AsyncHttpResponseHandler {

    final DynamicReviewHeadView headView;

    DynamicReviewHeadView$1(final DynamicReviewHeadView dynamicReviewHeadView) {
        headView = dynamicReviewHeadView;
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // After a failed request the button keeps its current state and tag.
        MyToast.makeText(headView.context, "收藏失败！", 200).show();
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {

        // A body without statusCode gives null, and comparing it with 200 unboxes null and throws.
        final JSONObject jsonObj = JSON.parseObject(new String(bytes));
        if (jsonObj.getInteger("statusCode") == 200) {
            headView.dynamicReviewBookCollectBtn.setBackgroundDrawable(headView.context.getResources().getDrawable(2130837880));
            headView.dynamicReviewBookCollectBtn.setTag("1");
            headView.dynamicReviewBookCollectImg.setImageDrawable(headView.context.getResources().getDrawable(2130837883));
            headView.dynamicReviewBookCollectTxt.setText("已收藏");
            headView.dynamicReviewBookCollectTxt.setTextColor(headView.context.getResources().getColor(2131099684));
            MyToast.makeText(headView.context, "收藏成功！", 200).show();

        } else {
            MyToast.makeText(headView.context, jsonObj.getString("message"), 200).show();
        }
    }
}
