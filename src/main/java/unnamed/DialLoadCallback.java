/*
 * Two-phase result callback. Off the UI thread it removes records marked removed from the dial
 * screen's list while holding a lock on that list, resets DataHolder, zeroes the timestamp and
 * completes the task. On the UI thread it refreshes the adapter and cancels and drops the dialog.
 */
package unnamed;

import com.evsafen.voip.appUi.activity.MainDial;

public final class DialLoadCallback implements ResultCallback
{
	final MainDial dial;
	public DialLoadCallback(MainDial dial)
	{ this.dial = dial; }
	@Override
	public final void onResult(ActivityResult result)
	{
		if (!result.onUiThread)
		{
			if (MainDial.getRecords(this.dial) != null
					&& MainDial.getRecords(this.dial).size() > 0)
			{
				try
				{ // 移除已标记的通话记录
					synchronized (MainDial.getRecords(this.dial))
					{
						int size = MainDial.getRecords(this.dial).size();
						for (int i = 0; i < size; i++)
						{
							CallRecord callRecord = MainDial
									.getRecords(this.dial).get(i);
							if (callRecord.removed)
							{
								MainDial.getRecords(this.dial).remove(i);
								// Removing index i shifts the next record into i, so i and size
								// both step back. With removed records at 1 and 2, both are
								// caught.
								i--;
								size--;
							}
						}
					}
				}
				catch (Exception exception)
				{}
				DataHolder.reset();
			}
			MainDial.setTimestamp(this.dial, 0L);
			result.getTask().complete();
		}
		else
		{
			MainDial.getListAdapter(this.dial).notifyDataSetChanged();
			this.dial.dialog.cancel();
			this.dial.dialog = null;
		}
	}
}
