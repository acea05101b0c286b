/*
 * Handles the back tap on the ad-wall app manager screen. It resets the owner's firstLoad flag and
 * empties its data set if there is one, then ends the activity.
 */
package unnamed;

import android.view.View;

/**
 * Back button: releases the data set, then finishes the activity.
 */
final class AdWallAppManagerBackClickListener implements View.OnClickListener {

	final AdWallAppManagerView owner;

	AdWallAppManagerBackClickListener(AdWallAppManagerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.firstLoad = false;
		if (owner.dataSet != null) {
			owner.dataSet.clear();
		}
		owner.getActivity().finish();
	}

}
