/*
 * Footer view with three status panels: not logged in, load failed with a retry button, and
 * personalNotBookFriendsLayout. Each set...Visible method shows or hides its own panel and always
 * hides the other two, so calling one with false hides all three. The panels and button are bound
 * from the user_zone_footer_view layout, so the visibility methods need that binding done first or
 * they throw NullPointerException. The retry click asks the activity's user-zone fragment to fetch
 * friend data again.
 */
package org.zentarix.ebook.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.R;

@EViewGroup(R.layout.user_zone_footer_view)
public class UserZoneFooterView extends LinearLayout{

	@ViewById
	LinearLayout personalNotLoginLayout;
	@ViewById
	Button loadAgainBtn;
	@ViewById
	LinearLayout personalLoadDataFaileLayout;
	@ViewById
	LinearLayout personalNotBookFriendsLayout;
	/**
	 * Kept from construction only for the retry click's cast to CenterActivity.
	 */
	Context  mContext;
	public UserZoneFooterView(Context context) {
		super(context);
		mContext = context;
	}
	
	public LinearLayout getPersonalLoadDataFaileLayout() {
		return personalLoadDataFaileLayout;
	}

	public LinearLayout getPersonalNotBookFriendsLayout() {
		return personalNotBookFriendsLayout;
	}

	public LinearLayout getPersonalNotLoginLayout() {
		return personalNotLoginLayout;
	}
	
	/**
	 * The cast throws ClassCastException unless the view was built with a CenterActivity context.
	 */
	@Click
	void loadAgainBtn() {
		((CenterActivity) mContext).getUserZoneFragment().getAgaintFriendData();
	}
	/**
	 * Replaces only the reference and leaves the view hierarchy alone; later visibility calls act
	 * on the new object.
	 */
	public void setPersonalLoadDataFaileLayout(
			LinearLayout personalLoadDataFaileLayout) {
		this.personalLoadDataFaileLayout = personalLoadDataFaileLayout;
	}

	public void setPersonalLoadDataFaileLayoutVisible(boolean vise) {
		if (vise)
			personalLoadDataFaileLayout.setVisibility(View.VISIBLE);
		else
			personalLoadDataFaileLayout.setVisibility(View.GONE);

		personalNotBookFriendsLayout.setVisibility(View.GONE);
		personalNotLoginLayout.setVisibility(View.GONE);

	}

	public void setPersonalNotBookFriendsLayout(
			LinearLayout personalNotBookFriendsLayout) {
		this.personalNotBookFriendsLayout = personalNotBookFriendsLayout;
	}

	public void setPersonalNotBookFriendsLayoutVisible(boolean visible) {

		if (visible)
			personalNotBookFriendsLayout.setVisibility(View.VISIBLE);
		else
			personalNotBookFriendsLayout.setVisibility(View.GONE);

		personalNotLoginLayout.setVisibility(View.GONE);
		personalLoadDataFaileLayout.setVisibility(View.GONE);

	}

	public void setPersonalNotLoginLayout(LinearLayout personalNotLoginLayout) {
		this.personalNotLoginLayout = personalNotLoginLayout;
	}

	public void setPersonalNotLoginLayoutVisible(boolean visible) {
		if (visible)
			personalNotLoginLayout.setVisibility(View.VISIBLE);
		else
			personalNotLoginLayout.setVisibility(View.GONE);

		personalNotBookFriendsLayout.setVisibility(View.GONE);
		personalLoadDataFaileLayout.setVisibility(View.GONE);

	}

	
}
