/*
 * Shows a review header inside a FrameLayout, filled from a Bundle supplied at construction. The
 * constructor only stores the Bundle and context. Once the annotated child views are bound, init()
 * passes that Bundle to initWidgeData, which sets the user, time, smiley content, book cover,
 * name, author, reply count and source. It also keeps the comment id, user id, book vid and
 * collect flag in fields for later clicks. The collect button's tag carries its state between
 * isCollectBook, the click handler and the two response handlers. Reply clicks open the reply
 * activity, while book-detail and avatar clicks pick the host activity from
 * MainActivity.subActivityStr.
 */
package org.zentarix.ebook.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;
import org.zentarix.ebook.R;

@EViewGroup(R.layout.dynamic_detail_review)
public class DynamicReviewHeadView extends FrameLayout {

    @ViewById
    TextView dynamicReviewUserName;
    @ViewById
    TextView dynamicReviewTime;
    @ViewById
    ImageView dynamicReviewBookCollectImg;
    @ViewById
    LinearLayout dynamicReviewBookCollectBtn;
    @ViewById
    TextView dynamicReviewReplyCountTxt;
    @ViewById
    TextView dynamicReviewFromTxt;
    @ViewById
    TextView dynamicReviewBookCollectTxt;
    @ViewById
    Button dynamicReviewBookDetailBtn;
    @ViewById
    ImageButton dynamicReviewReplyBtn;
    @ViewById
    TextView dynamicReviewBookAuthor;
    @ViewById
    ImageView dynamicReviewBookCover;
    @ViewById
    TextView dynamicReviewContent;
    @ViewById
    RoundAngleImageView dynamicReviewUserHead;
    @ViewById
    TextView dynamicReviewBookName;
    @ViewById
    RelativeLayout reviewBookInfoLayout;
    @ViewById
    RatingBar dynamicReviewScoreRatingbar;

    /**
     * Filled by initWidgeData from the Bundle; these stay null until then, and remain null when
     * the Bundle is null.
     */
    String commentId;
    String toUid;
    String bookVid;
    /**
     * "1" means the book is already collected; any other non-null value is shown as not collected.
     */
    String hasCollect;
    Bundle bundle;
    Context context;

    private SmileyParser mSmileyParser;

    /**
     * Child views are not bound yet at this point, so no data is applied here; that waits for
     * init().
     */
    public DynamicReviewHeadView(Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
        this.context = context;
        mSmileyParser = SmileyParser.getInstance();
    }

    @AfterViews
    void init() {
        initWidgeData(bundle);
    }

    /**
     * Public so the header can be refilled with another Bundle; a null Bundle leaves every view
     * and field untouched.
     */
    public void initWidgeData(Bundle bundle) {

        if (bundle != null) {

            Utils.loadImageToView(context, R.drawable.avatar_default, "http://books.example/avatar/w150/" + bundle.getCharSequence("avatar"), dynamicReviewUserHead);

            // The time line that follows needs atime to be a String of at least three characters;
            // a 19-character value keeps its first 16.
            dynamicReviewUserName.setText(bundle.getCharSequence("nickname"));
            // Drop the trailing seconds part of the time string
            dynamicReviewTime.setText(((String) bundle.getCharSequence("atime")).substring(0, bundle.getCharSequence("atime").length() - 3));
            dynamicReviewContent.setText(mSmileyParser.addSmileySpans(bundle.getCharSequence("info"), 1));

            // The cover URL is the fixed prefix plus the Bundle's cover value; a missing value is
            // appended as the text null.
            Utils.loadImageToView("http://books.example/cover/w150/" + bundle.getCharSequence("cover"), dynamicReviewBookCover);
            dynamicReviewBookName.setText(bundle.getCharSequence("bname"));
            dynamicReviewBookAuthor.setText(bundle.getCharSequence("author"));

            // These casts require the Bundle to hold plain String values; any other CharSequence
            // type throws ClassCastException.
            commentId = (String) bundle.getCharSequence("id");
            toUid = (String) bundle.getCharSequence("uid");
            bookVid = (String) bundle.getCharSequence("vid");
            hasCollect = (String) bundle.getCharSequence("hasCollect");

            // With reply_cnt "5" this shows 评论(5); setReplyCountTxt writes the same format later.
            dynamicReviewReplyCountTxt.setText("评论(" + bundle.getCharSequence("reply_cnt") + ")");

            dynamicReviewFromTxt.setText("来自" + bundle.getCharSequence("from_") + "版");

            // Runs after hasCollect is assigned, because it reads that field.
            isCollectBook();
        }
    }

    // Shows the collect button state; its tag holds "1" when collected and "0" otherwise
    private void isCollectBook() {
        // Logged out, the button always shows the uncollected state with tag "0". Logged in with a
        // null hasCollect, nothing changes, so the button keeps its current state and tag, and a
        // missing tag is treated like "0" on click.
        if (Utils.isLogin()) {
            if (hasCollect != null) {
                if (hasCollect.equals("1")) {
                    dynamicReviewBookCollectBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dynamic_collected_btn_bg));
                    dynamicReviewBookCollectBtn.setTag(hasCollect);
                    dynamicReviewBookCollectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dynamic_collected_icon));
                    dynamicReviewBookCollectTxt.setText("已收藏");
                    dynamicReviewBookCollectTxt.setTextColor(context.getResources().getColor(R.color.catalog_select));
                    dynamicReviewBookCollectBtn.setTag("1");
                } else {
                    dynamicReviewBookCollectBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dynamic_collect_btn_bg));
                    dynamicReviewBookCollectBtn.setTag(hasCollect);
                    dynamicReviewBookCollectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dynamic_collect_icon));
                    dynamicReviewBookCollectTxt.setTextColor(context.getResources().getColor(R.color.unfouce_font));
                    dynamicReviewBookCollectTxt.setText("收藏");
                    // This final setTag overrides the one above, so any hasCollect other than "1",
                    // such as "2", still leaves the tag "0" for the click handler.
                    dynamicReviewBookCollectBtn.setTag("0");
                }
            }
        } else {
            dynamicReviewBookCollectBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dynamic_collect_btn_bg));
            dynamicReviewBookCollectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dynamic_collect_icon));
            dynamicReviewBookCollectTxt.setTextColor(context.getResources().getColor(R.color.unfouce_font));
            dynamicReviewBookCollectTxt.setText("收藏");
            dynamicReviewBookCollectBtn.setTag("0");
        }
    }

    @Click
    void dynamicReviewBookCollectBtn() {
        if (!Utils.isLogin()) {
            MyToast.makeText(context, "请先登录", 200).show();
        } else {
            RequestParams params = new RequestParams();
            // bookVid comes from the Bundle's vid value and is null if initWidgeData never ran
            // with a Bundle.
            params.put("vid", bookVid);
            // The tag decides which request is sent: "0" or no tag collects, any other value
            // cancels. Only a successful response changes the tag, so a second tap before the reply
            // arrives sends the same request again.
            if (dynamicReviewBookCollectBtn.getTag() == null
                    || "0".equals(dynamicReviewBookCollectBtn.getTag())) {
                Utils.postRequest("user/collect-book", params, collectHandler);
            } else {
                Utils.postRequest("user/cancel-collect-book", params, cancelColletHandler);
            }
        }
    }

    /**
     * One handler instance per view, reused for every collect or cancel request.
     *
     * Handles the response to user/collect-book. On statusCode 200 it switches the button to the
     * collected state with tag "1", so the next tap cancels. Any other code shows the server's message
     * and leaves the tag unchanged.
     */
    AsyncHttpResponseHandler collectHandler = new AsyncHttpResponseHandler() {
        // A transport or HTTP failure only shows a toast; the tag stays as it was, so the next tap
        // sends the collect request again.
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            MyToast.makeText(context, "收藏失败！", 200).show();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {

            // The body is decoded with the platform default charset and must be a JSON object with
            // an integer statusCode; a missing statusCode makes the unboxing comparison throw a
            // NullPointerException.
            final JSONObject jsonObj = JSON.parseObject(new String(bytes));
            if (jsonObj.getInteger("statusCode") == 200) {
                dynamicReviewBookCollectBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dynamic_collected_btn_bg));
                dynamicReviewBookCollectBtn.setTag("1");
                dynamicReviewBookCollectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dynamic_collected_icon));
                dynamicReviewBookCollectTxt.setText("已收藏");
                dynamicReviewBookCollectTxt.setTextColor(context.getResources().getColor(R.color.catalog_select));
                MyToast.makeText(context, "收藏成功！", 200).show();

            } else {
                MyToast.makeText(context, jsonObj.getString("message"), 200).show();
            }
        }
    };

    /**
     * Mirror of collectHandler for user/cancel-collect-book. On statusCode 200 it returns the
     * button to the uncollected look with tag "0", so the next tap collects again; otherwise it
     * shows the server's message.
     */
    AsyncHttpResponseHandler cancelColletHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            // Failure leaves the tag unchanged, so the next tap retries the cancel request.
            MyToast.makeText(context, "取消收藏失败！", 200).show();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {

            final JSONObject jsonObj = JSON.parseObject(new String(bytes));

            if (jsonObj.getInteger("statusCode") == 200) {

                dynamicReviewBookCollectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.dynamic_collect_icon));
                dynamicReviewBookCollectTxt.setText("收藏");
                dynamicReviewBookCollectTxt.setTextColor(context.getResources().getColor(R.color.unfouce_font));
                dynamicReviewBookCollectBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dynamic_collect_btn_bg));
                dynamicReviewBookCollectBtn.setTag("0");
                MyToast.makeText(context, "取消收藏成功！", 200).show();

            } else {
                MyToast.makeText(context, jsonObj.getString("message"), 200).show();
            }
        }
    };

    /**
     * Opens the book detail in whichever host activity MainActivity.subActivityStr names. The
     * context must be that activity type or the cast throws, and any other value does nothing. It
     * reads vid from the Bundle again rather than from bookVid.
     */
    @Click
    void dynamicReviewBookDetailBtn() {

        if (MainActivity.subActivityStr.equals("bookshelf")) {
            ((BookShelfActivity) (context)).addBookdetailFragment(bundle.getCharSequence("vid").toString());

        } else if (MainActivity.subActivityStr.equals("bookstore")) {
            ((StoreActivity) (context)).addBookdetailFragment(bundle.getCharSequence("vid").toString());

        } else if ((MainActivity.subActivityStr.equals("myCenter"))) {
            ((CenterActivity) (context)).addBookdetailFragment(bundle.getCharSequence("vid").toString());

        }

    }

    /**
     * Opens the reply activity rooted at this review's commentId, with an empty reply-to name and
     * with touid and replyto both "0"; logged-out users only get a toast.
     */
    @Click
    void dynamicReviewReplyBtn() {

        if (Utils.isLogin()) {

            Intent intent = new Intent(context, DynamiacDetailReplyActivity_.class);
            intent.putExtra("root", commentId);
            intent.putExtra("replyToName", "");
            intent.putExtra("touid", "0");
            intent.putExtra("replyto", "0");
            // The slide-up transition is applied through getParent(), so the context must be an
            // Activity hosted inside a parent activity.
            context.startActivity(intent);

            ((Activity) context).getParent().overridePendingTransition(R.anim.enter_bottom_to_top, R.anim.exit_no_change);
        } else {
            MyToast.makeText(context, "请先登录", 200).show();
        }
    }

    /**
     * Same reply launch as dynamicReviewReplyBtn, so tapping the reply count is a second way into
     * the reply screen.
     */
    @Click
    void dynamicReviewReplyCountTxt() {
        if (Utils.isLogin()) {

            Intent intent = new Intent(context, DynamiacDetailReplyActivity_.class);
            intent.putExtra("root", commentId);
            intent.putExtra("replyToName", "");
            intent.putExtra("touid", "0");
            intent.putExtra("replyto", "0");
            context.startActivity(intent);

            ((Activity) context).getParent().overridePendingTransition(R.anim.enter_bottom_to_top, R.anim.exit_no_change);
        } else {
            MyToast.makeText(context, "请先登录", 200).show();
        }
    }

    /**
     * Opens the user's zone in the host activity, chosen the same way as in
     * dynamicReviewBookDetailBtn, passing the Bundle's uid.
     */
    @Click
    void dynamicReviewUserHead() {
        if (MainActivity.subActivityStr.equals("bookshelf")) {
            ((BookShelfActivity) (context)).addZoneDynamicFragment(bundle.getCharSequence("uid").toString());
        } else if (MainActivity.subActivityStr.equals("bookstore")) {
            ((StoreActivity) (context)).addZoneDynamicFragment(bundle.getCharSequence("uid").toString());
        } else if ((MainActivity.subActivityStr.equals("myCenter"))) {
            ((CenterActivity) (context)).addZoneDynamicFragment(bundle.getCharSequence("uid").toString());
        }
    }

    public RelativeLayout getReviewBookInfoLayout() {
        return reviewBookInfoLayout;
    }

    /**
     * Only swaps the field's reference; the view tree keeps the layout that was bound from the
     * layout file.
     */
    public void setReviewBookInfoLayout(RelativeLayout reviewBookInfoLayout) {
        this.reviewBookInfoLayout = reviewBookInfoLayout;
    }

    /**
     * Rewrites the count in the same 评论(n) form as initWidgeData, so 3 gives 评论(3); it needs the
     * views bound first.
     */
    public void setReplyCountTxt(String replyCount) {
        dynamicReviewReplyCountTxt.setText("评论(" + replyCount + ")");

    }
}
