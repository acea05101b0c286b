/*
 * Polls both stored task states forever on a daemon thread, so the loop never keeps the process
 * alive; an interrupt during the sleep ends it.
 */
package unnamed;

/**
 * The notifier's loop: every 20 s it runs each pending task (state 0: 1 balance, 2 login refresh)
 * and stores 2 when it succeeded, 3 when it failed.
 */
final class NotifyThread extends Thread {
	NotifyThread(String name) {
		super(name);
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			// Only state 0 runs, so a task already marked 2 or 3 is skipped on every later round.
			for (int task = 1; task <= 2; task++)
				if (AppInfoPrefs.getAppInfoInt("task_" + task, -1) == 0)
					Notifier.saveTaskState(task, Notifier.runTask(task) ? 2 : 3);
			try {
				Thread.sleep(20000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
