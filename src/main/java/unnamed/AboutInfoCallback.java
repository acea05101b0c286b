/*
 * Loads the about info for AboutPresenter in two passes of one task. The background pass posts any
 * cached JSON to infoHandler, asks the server, replaces the cache file on success, then sets a
 * result and completes the task. The result carries a Boolean flag with either the data or an
 * error text. The UI pass reads that result.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The background pass (onUiThread false) does the file and network work and posts a result. The
 * result pass updates the views.
 */
final class AboutInfoCallback implements ResultCallback {
	final AboutPresenter owner;

	AboutInfoCallback(AboutPresenter presenter) {
		this.owner = presenter;
	}

	@Override
	public final void onResult(ActivityResult result) {
		if(!result.onUiThread) {
			// show the cached info first, then ask the server
			if(FileVerifier.exists(this.owner.aboutFilePath, true)) {
				JSONObject cached = JsonUtil.parseObject(FileVerifier.read(this.owner.aboutFilePath));
				if(cached != null) {
					this.owner.infoHandler.sendMessage(this.owner.infoHandler.obtainMessage(1, cached));
				}
			}

			AuthResult response = ServerApi.aboutRequest();
			// Two checks in turn: a failed request yields errorMessage, a refused one yields
			// getMessage(), and either becomes the toast text.
			if(response.success) {
				if(response.isSuccess()) {
					// The old file is deleted and the user dir created before the new body is
					// written.
					if(FileVerifier.exists(this.owner.aboutFilePath, true)) {
						FileUtil.deleteFile(this.owner.aboutFilePath);
					}

					FileVerifier.createDir(this.owner.userDir);
					FileVerifier.write(this.owner.aboutFilePath, response.body);
					result.getTask().setResult(new ActivityResult(Boolean.valueOf(true), response.getData()));
				} else {
					result.getTask().setResult(new ActivityResult(Boolean.valueOf(false), response.getMessage()));
				}
			} else {
				result.getTask().setResult(new ActivityResult(Boolean.valueOf(false), response.errorMessage));
			}

			// Completion follows whichever of the three results was set.
			result.getTask().complete();
		} else {
			// If cached info existed when the screen was built, it is already shown, so no dialog
			// is hidden and failures stay silent.
			if(!this.owner.hasAboutData) {
				this.owner.property.getProgressDialog(false).hide();
			}

			// data is true only on the server-success branch. Passing fromCache false lets
			// showAboutInfo store the service QQ.
			if(result.data.equals(true)) {
				AboutPresenter.showAboutInfo(this.owner, (JSONObject)result.extra, false);
			} else if(!this.owner.hasAboutData) {
				AppUtils.showToast(this.owner.property, result.extra.toString());
			}
		}
	}
}
