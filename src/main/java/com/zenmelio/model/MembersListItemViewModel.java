package com.zenmelio.model;

import com.zenmelio.view.IListItem;

/**
 * Wraps one member as a grid row; both flags are always false.
 */
public class MembersListItemViewModel implements IListItem {

	public Profile.Small Profile() {
		return Profile;
	}
	public void setProfile(Profile.Small profile) {
		Profile = profile;
	}
	private Profile.Small Profile;

	@Override
	public boolean IsHeader() {
		return false;
	}
	@Override
	public boolean IsButton() {
		return false;
	}
}
