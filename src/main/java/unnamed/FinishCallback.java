/*
 * Key handler set by bindListeners: clears the list data, then finishes the activity.
 */
package unnamed;

final class FinishCallback implements ResultCallback {

	final AdWallAppManagerView owner;

	FinishCallback(AdWallAppManagerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(ActivityResult result) {
		owner.firstLoad = false;
		if (owner.dataSet != null) {
			owner.dataSet.clear();
		}
		owner.getActivity().finish();
	}

}
