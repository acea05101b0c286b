/*
 * Loads call records for the dial screen in two phases. Off the UI thread, result.extra chooses
 * the path. A clean load with cached manager records takes timing values from DataHolder and then
 * fetches only newer records. A clean load without cached records loads everything, replaces the
 * manager's list and posts handler messages 2 and 3. A non-clean call goes straight to the
 * incremental fetch. The task then gets a result holding true and the clean flag and is completed.
 * On the UI thread, the adapter is created or refreshed and the list and empty tip are updated.
 */
package unnamed;

import android.view.View;

import com.evsafen.voip.appUi.activity.MainDial;

import java.util.ArrayList;

public final class DialRefreshCallback implements ResultCallback
{
	final MainDial dial;
	public DialRefreshCallback(MainDial dial)
	{ this.dial = dial; }
	@Override
	public final void onResult(ActivityResult result)
	{
		boolean refresh = false;
		if (!result.onUiThread)
		{
			// result.extra must be a non-null Boolean. A value of false means a clean load.
			Boolean clean = !(Boolean) result.extra;
			if (clean)
			{ 
				ArrayList<CallRecord> records = CallRecordManager
						.getInstance().callRecords;
				// With cached records, the first two values from getLoadTimes become the timestamp
				// and load time, and only newer records are fetched.
				if (records != null && records.size() > 0)
				{
					long[] data = DataHolder.getLoadTimes(MainDial.getRecords(this.dial));
					if (data != null)
					{
						MainDial.setTimestamp(this.dial, data[0]);
						MainDial.setLoadTime(this.dial, data[1]);
						refresh = true;
					}
				}
				else
				{
					ArrayList<CallRecord> list = MainDial.getDialState(
							this.dial).loadRecords(this.dial.handler);
					// The loaded list is locked first and then the manager's list while the
					// manager's records are replaced. Message 2 is sent while the list lock is
					// still held.
					synchronized (list)
					{
						CallRecordManager.getInstance();
						synchronized (CallRecordManager.getInstance()
								.callRecords)
						{
							if (CallRecordManager.getInstance().callRecords.size() > 0)
								CallRecordManager.getInstance()
										.callRecords.clear();
							CallRecordManager.getInstance().callRecords
									.addAll(list);
						}
						this.dial.handler.sendEmptyMessage(2);
					}
					// After the copy, fillLocations runs on the dial screen's records, and message
					// 3 is sent only if those records are non-empty. The temporary list is cleared
					// after addAll has copied its elements into the manager's list.
					MainDial.fillLocations(MainDial.getRecords(this.dial), true);
					if (MainDial.getRecords(this.dial) != null
							&& MainDial.getRecords(this.dial).size() > 0)
					{
						this.dial.handler.sendEmptyMessage(3);
					}
					list.clear();
					MainDial.setTimestamp(this.dial,
							MainDial.getDialState(this.dial).timestamp);
					MainDial.setLoadTime(this.dial, MainDial.getDialState(
							this.dial).loadTime);
				}
			}
			else
				refresh = true;// end if (clean)
			// refresh is true for a non-clean call or when DataHolder returned load times. If
			// getLoadTimes returns null while records are cached, neither load runs.
			if (refresh)
			{
				ArrayList<CallRecord> list = MainDial.getDialState(
						this.dial).loadRecordsSince(
						MainDial.getTimestamp(this.dial));
				// Timestamp and load time advance only when newer records were found; an empty
				// fetch leaves them unchanged.
				if (list.size() > 0)
				{
					synchronized (list)
					{
						// The size is checked again inside the lock, and message 2 is sent only
						// when prependRecords reports true.
						if (list.size() > 0
								&& this.dial.prependRecords(list))
						{
							this.dial.handler.sendEmptyMessage(2);
						}
					}
					if (MainDial.getRecords(this.dial) != null
							&& MainDial.getRecords(this.dial).size() > 0)
					{
						this.dial.handler.sendEmptyMessage(3);
					}
					MainDial.setTimestamp(this.dial, MainDial.getDialState(
							this.dial).timestamp);
					MainDial.setLoadTime(this.dial, MainDial.getDialState(
							this.dial).loadTime);
				}
			}
			result.getTask().setResult(new ActivityResult(Boolean.valueOf(true), clean));
			result.getTask().complete();
		}
		else
		{
			// UI phase: result.data is cast to Boolean and unboxed, so it must be non-null here.
			Boolean res = (Boolean) result.data;
			MainDial.getLoadingBar(this.dial).setVisibility(View.GONE);
			if (res)
			{
				// The adapter is created on the first true result, bound to the old-call list with
				// the dial screen's data listener, and the match list is hidden. Later results
				// only notify the adapter.
				if (MainDial.getListAdapter(this.dial) == null)
				{
					MainDial.setListAdapter(this.dial,
							new CallLogAdapter(this.dial,
									MainDial.getRecords(this.dial)));
					MainDial.getOldCallList(this.dial).setAdapter(
							MainDial.getListAdapter(this.dial));
					if (MainDial.getMatchList(this.dial) != null)
						MainDial.getMatchList(this.dial).setVisibility(
								View.GONE);
					MainDial.getListAdapter(this.dial).listener =
							this.dial.dataListener;
				}
				else
					MainDial.getListAdapter(this.dial)
							.notifyDataSetChanged();
				// The old-call list is shown when the input is empty, or when the match list
				// exists and is hidden.
				if (MainDial.getInputView(this.dial).getText().length() <= 0
						|| (MainDial.getMatchList(this.dial) != null
						&& MainDial.getMatchList(
						this.dial).getVisibility() == View.GONE))
					MainDial.getOldCallList(this.dial).setVisibility(
							View.VISIBLE);
				this.dial.loading = false;
			}
			else
				MainDial.getListAdapter(this.dial)
						.notifyDataSetChanged();
			this.dial.loading = false;
			// The empty tip is hidden only while exhausted is false and the tip is currently
			// showing.
			if (!MainDial.getDialState(this.dial).exhausted
					&& this.dial.showEmptyTip)
				this.dial.hideEmptyTip();
			this.dial.updateListVisibility();
		}
	}
}
