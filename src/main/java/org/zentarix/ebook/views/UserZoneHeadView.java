/*
 * Profile header of the personal center. It shows the logged-in user's avatar, nickname, sex icon
 * and note, follow and fan counts, or a login button with "--" placeholders when nobody is logged
 * in. init fills the views from the Utils login data and, when a user is present, asks the server
 * for fresh counters. userZoneHeadMessageHandler writes those counters into the DataCache login
 * entry and calls headViewUpdate to redraw without sending another request. Taps on the avatar,
 * login button, count panels and the two radio buttons go through clickEvent, which hands
 * navigation to CenterActivity or to the OnUserZoneHeadListener.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.OtherEntity;
import org.zentarix.ebook.entity.UserData;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

@EViewGroup(R.layout.personal_center_head_item)
public class UserZoneHeadView extends LinearLayout {

    @ViewById
    Button toLoginLayout;
    @ViewById
    RoundAngleImageView personalCenterUserHead;
    @ViewById
    ImageView personalCenterUserSex;
    @ViewById
    TextView personalCenterUserName;

    @ViewById
    TextView personalCenterUserNoteCount;

    @ViewById
    TextView personalCenterUserFollowCount;

    @ViewById
    TextView personalCenterUserFanCount;
    @ViewById
    TextView personalCenterFollowCountTxt;

    @ViewById
    LinearLayout loginAfterLayout;
    @ViewById
    LinearLayout personalNotesLinearlayoutBtn;
    @ViewById
    LinearLayout personalAttentionLinearlayoutBtn;
    @ViewById
    LinearLayout personalFanLinearlayoutBtn;
    @ViewById
    RadioButton personalBookFriendsBtn;
    @ViewById
    RadioButton personalReadSquareBtn;

    /**
     * Receives panel and tab changes from clickEvent. It must be set through
     * setOnUserZoneHeadListener before the count panels or radio buttons are tapped.
     */
    OnUserZoneHeadListener onUserZoneHeadListener;
    /**
     * Login user read from Utils in init or headViewUpdate. A null value means the header shows
     * the logged-out state.
     */
    UserData userData;
    /**
     * Returned by the getHandler override in place of the view's own handler. It stays null until
     * setHandler is called.
     */
    Handler handler;
    /**
     * Host context used for image loading, toasts and the casts to CenterActivity in clickEvent.
     */
    Context myContext;

    public UserZoneHeadView(Context context) {
        super(context);
        myContext = context;
    }

    /**
     * Chooses one of three states: logged in with user data, logged in without data, or logged
     * out. Only the first branch starts a network request, and only the second selects the
     * read-square tab. The logged-out branch leaves both radio buttons as they were.
     */
    @AfterViews
    public void init() {
        if (Utils.isLogin()) {
            userData = Utils.getLoginUserData();
            if (userData != null) {
                personalBookFriendsBtn.setChecked(true);
                // Builds the avatar address by appending the user's avatar name to a fixed base
                // path, with the default avatar as placeholder.
                Utils.loadImageToView(myContext, R.drawable.avatar_large_default, "http://ebook-server.example/avatar/w360/"
                        + userData.getInfo().getAvatar(), personalCenterUserHead);

                toLoginLayout.setVisibility(View.GONE);
                loginAfterLayout.setVisibility(View.VISIBLE);
                personalCenterUserName.setText(userData.getInfo().getNickname());
                // Only an exact match with the compared literal gets the male icon. Any other sex
                // value shows the female icon.
                if (userData.getInfo().getSex().equals("男")) {
                    personalCenterUserSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_male));
                } else {
                    personalCenterUserSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_female));
                }

                // Appending an empty string hands each count to setText as text rather than as a
                // number.
                personalCenterUserNoteCount.setText(userData.getNotes() + "");
                personalCenterUserFanCount.setText(userData.getFollowers() + "");
                personalCenterUserFollowCount.setText(userData.getFriends() + "");
                // A zero count leaves this label's existing text untouched, so an earlier nonzero
                // value stays visible until it is replaced.
                if (userData.getNewFollowers() != 0) {
                    personalCenterFollowCountTxt.setText(userData.getNewFollowers() + "");
                }
                // Asks the server for this uid's current counters. The reply lands in
                // userZoneHeadMessageHandler, which redraws through headViewUpdate rather than
                // init, so no second request follows.
                RequestParams requestParams = new RequestParams();
                requestParams.put("uid", Utils.getLoginUid());
                Utils.getRequest("user/other-user-info", requestParams, userZoneHeadMessageHandler);
            } else {
                personalReadSquareBtn.setChecked(true);
                personalCenterUserHead.setImageResource(R.drawable.avatar_large_default);
                toLoginLayout.setVisibility(View.VISIBLE);
                loginAfterLayout.setVisibility(View.GONE);
                personalCenterUserNoteCount.setText("--");
                personalCenterUserFollowCount.setText("--");
                personalCenterUserFanCount.setText("--");
            }

        } else {
            personalCenterUserHead.setImageResource(R.drawable.avatar_large_default);
            toLoginLayout.setVisibility(View.VISIBLE);
            loginAfterLayout.setVisibility(View.GONE);
            personalCenterUserNoteCount.setText("--");
            personalCenterUserFollowCount.setText("--");
            personalCenterUserFanCount.setText("--");
        }
    }

    /**
     * Public way to rerun init after the login state changes. Unlike headViewUpdate, it rechecks
     * Utils.isLogin and may send a request.
     */
    public void userZoneHeadViewUpdate() {
        init();
    }

    @Click({R.id.personal_center_user_head, R.id.login_btn, R.id.personal_notes_linearlayout_btn,
            R.id.personal_attention_linearlayout_btn, R.id.personal_fan_linearlayout_btn,
            R.id.personal_book_friends_btn, R.id.personal_read_square_btn})
    void clickEvent(View view) {
        // Dispatches on the view id. The avatar and login-button cases cast myContext to
        // CenterActivity, so the view must be hosted by that activity. The three count panels need
        // a login and otherwise show a toast, while the radio buttons work without login.
        switch (view.getId()) {
            case R.id.personal_center_user_head:
                if (Utils.isLogin()) {
                    ((CenterActivity) myContext).addZoneDynamicFragment(Utils.getLoginUid());
                }
                break;
            case R.id.login_btn:
                // The login screen is started from the parent activity with request code 1, so the
                // parent, not CenterActivity, receives the login result.
                Intent intent1 = new Intent(myContext, LoginActivity_.class);
                ((CenterActivity) myContext).getParent().startActivityForResult(
                        intent1, 1);
                ((CenterActivity) myContext).getParent().overridePendingTransition(R.anim.enter_right_to_left,
                        R.anim.exit_right_to_left);
                break;
            case R.id.personal_notes_linearlayout_btn:
                if (Utils.isLogin()) {
                    onUserZoneHeadListener.onFragmentChange("userZoneNotes");
                } else {
                    // Checking isShowing keeps repeated taps from stacking several toasts.
                    if (!MyToast.isShowing) {
                        MyToast.makeText(myContext, "请先登录！", 200).show();
                    }
                }
                break;
            case R.id.personal_attention_linearlayout_btn:
                if (Utils.isLogin()) {
                    onUserZoneHeadListener.onFragmentChange("userZoneAttention");
                } else {
                    if (!MyToast.isShowing) {
                        MyToast.makeText(myContext, "请先登录！", 200).show();
                    }
                }
                break;
            case R.id.personal_fan_linearlayout_btn:
                if (Utils.isLogin()) {
                    onUserZoneHeadListener.onFragmentChange("userZoneFans");
                } else {
                    if (!MyToast.isShowing) {
                        MyToast.makeText(myContext, "请先登录！", 200).show();
                    }
                }
                break;
            // Book friends reports false and read square reports true to onContentChange.
            case R.id.personal_book_friends_btn:
                onUserZoneHeadListener.onContentChange(false);
                break;
            case R.id.personal_read_square_btn:
                onUserZoneHeadListener.onContentChange(true);
                break;
        }
    }

    /**
     * Redraws from the current login data without checking Utils.isLogin and without sending a
     * request, which is why the response handler calls it. A null result falls back to the
     * logged-out look and selects the read-square tab.
     */
    public void headViewUpdate() {
        userData = Utils.getLoginUserData();
        if (userData != null) {
            personalBookFriendsBtn.setChecked(true);
            Utils.loadImageToView(myContext, R.drawable.avatar_large_default, "http://ebook-server.example/avatar/w360/"
                    + userData.getInfo().getAvatar(), personalCenterUserHead);

            toLoginLayout.setVisibility(View.GONE);
            loginAfterLayout.setVisibility(View.VISIBLE);
            personalCenterUserName.setText(userData.getInfo().getNickname());
            if (userData.getInfo().getSex().equals("男")) {
                personalCenterUserSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_male));
            } else {
                personalCenterUserSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.sex_female));
            }
            personalCenterUserNoteCount.setText(userData.getNotes() + "");
            personalCenterUserFanCount.setText(userData.getFollowers() + "");
            personalCenterUserFollowCount.setText(userData.getFriends() + "");

            if (userData.getNewFollowers() != 0) {
                personalCenterFollowCountTxt.setText(userData.getNewFollowers() + "");
            }
        } else {
            personalReadSquareBtn.setChecked(true);
            personalCenterUserHead.setImageResource(R.drawable.avatar_large_default);
            toLoginLayout.setVisibility(View.VISIBLE);
            loginAfterLayout.setVisibility(View.GONE);
            personalCenterUserNoteCount.setText("--");
            personalCenterUserFollowCount.setText("--");
            personalCenterUserFanCount.setText("--");
        }
    }

    public OnUserZoneHeadListener getOnUserZoneHeadListener() {
        return onUserZoneHeadListener;
    }

    public void setOnUserZoneHeadListener(OnUserZoneHeadListener onUserZoneHeadListener1) {
        this.onUserZoneHeadListener = onUserZoneHeadListener1;
    }

    public RadioButton getBookFriendsBtn() {
        return personalBookFriendsBtn;
    }

    /**
     * These setters replace only the field. Click listeners attached during binding stay on the
     * original buttons, while init and headViewUpdate check whichever button the field now holds.
     */
    public void setBookFriendsBtn(RadioButton personalBookFriendsBtn) {
        this.personalBookFriendsBtn = personalBookFriendsBtn;
    }

    public RadioButton getReadSquareBtn() {
        return personalReadSquareBtn;
    }

    public void setReadSquareBtn(RadioButton personalReadSquareBtn) {
        this.personalReadSquareBtn = personalReadSquareBtn;
    }

    /**
     * Overrides View.getHandler to return the stored field rather than the handler of the attached
     * window.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Callback for the counter request sent from init. A failed request changes nothing, so the
     * header keeps the counts drawn from the cached data.
     */
    public AsyncHttpResponseHandler userZoneHeadMessageHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            OtherEntity checkOtherEntity = JSON.parseObject(responseBody, OtherEntity.class);
            // The check is on the statusCode field parsed from the JSON body, not on the HTTP
            // status. Any other value leaves both the cache and the header unchanged.
            if (checkOtherEntity.getStatusCode() == 200) {
                // Copy the fresh counters into the cached login user and redraw the header
                UserEntity userEntity = DataCache.get("", "login", "userinfo", UserEntity.class);
                userEntity.getDatas().setFollowers(checkOtherEntity.getDatas().getFollowers());
                userEntity.getDatas().setFriends(checkOtherEntity.getDatas().getFriends());
                userEntity.getDatas().setNotes(checkOtherEntity.getDatas().getNotes());
                userEntity.getDatas().setNewFollowers(checkOtherEntity.getDatas().getNewFollowers());
                // The cache is written before headViewUpdate runs, so the stored login entry
                // already holds the new counters when the header is redrawn.
                DataCache.update("", "login", "userinfo", userEntity);

                headViewUpdate();
            }
        }
    };

    /**
     * Implemented by the host to switch content. onFragmentChange gets one of userZoneNotes,
     * userZoneAttention or userZoneFans, and onContentChange gets true for read square and false
     * for book friends.
     */
    public interface OnUserZoneHeadListener {

        public void onFragmentChange(String fragmentName);

        public void onContentChange(boolean isShow);

    }

}
