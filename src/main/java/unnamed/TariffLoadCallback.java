/*
 * Loads the call rate table in the task's background pass. A non-empty cached table is posted
 * first. The server is then asked, and a parsed reply is written to the cache and posted. Messages
 * to the handler: 1 shows the list, 2 carries rates, 3 marks that nothing loaded, and 4 ends every
 * run, after which loading is reset.
 */
package unnamed;

import java.util.ArrayList;

final class TariffLoadCallback implements ResultCallback {
	final TariffQueryView owner;

	TariffLoadCallback(TariffQueryView view) {
		this.owner = view;
	}

	@Override
	public final void onResult(ActivityResult result) {
		// Only the background pass (onUiThread false) does any work.
		if(!result.onUiThread) {
			try {
				String cachePath = FileUtil.getFilePath(StorageType.USER, CacheType.Text, "tarifftable.data");
				ArrayList cached;
				boolean loaded;
				if(FileVerifier.exists(cachePath, true) && (cached = ProductDataParser.parseRateList(JsonUtil.readFile(cachePath))) != null && cached.size() > 0) {
					this.owner.handler.sendEmptyMessage(1);
					this.owner.handler.obtainMessage(2, cached).sendToTarget();
					loaded = true;
				} else {
					loaded = false;
				}

				ActivityResult response = new ActivityResult(Boolean.FALSE);
				// Passes along whether cached rates were already posted.
				AuthResult rateResult = ServerApi.getCallRate(loaded);
				if(rateResult.success) {
					if(rateResult.isSuccess()) {
						ArrayList rates = ProductDataParser.parseRateList(rateResult.getData());
						// A failed parse or cache write marks the result invalid, but non-null
						// rates still reach the list.
						if(rates == null || !FileVerifier.write(cachePath, rateResult.body)) {
							rateResult.setInvalid(true);
						}

						response.content = rates;
						response.data = true;
					} else {
						response.content = rateResult.getMessage();
					}
				} else {
					response.content = rateResult.errorMessage;
				}

				this.owner.handler.sendEmptyMessage(1);
				// data becomes true only on the success branch. Null rates there count as not
				// loaded.
				if(((Boolean)response.data).booleanValue()) {
					ArrayList rates = (ArrayList)response.content;
					if(rates != null) {
						this.owner.handler.obtainMessage(2, rates).sendToTarget();
						this.owner.loading = false;
						loaded = true;
					}
				}

				// Message 3 goes out only when neither the cache nor the server gave rates.
				if(!loaded) {
					this.owner.handler.sendEmptyMessage(3);
				}
			} catch(Exception e) {
				ErrorLogger.logError(e);
			}

			// Runs after the try even when an exception was logged, so the small bar hides and
			// loading resets.
			this.owner.handler.sendEmptyMessage(4);
			this.owner.loading = false;
		}
	}
}
