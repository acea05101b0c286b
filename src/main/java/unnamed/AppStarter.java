/*
 * Starts the system installer on an APK file path through an ACTION_VIEW intent carrying the
 * package-archive MIME type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a downloaded update package to the system installer.
 */
public final class AppStarter {
	public static void launch(Context context, String apkPath) {
		try {
			// NEW_TASK lets a non-activity context start it; if no installer answers or anything
			// else fails, the error is logged instead of thrown.
			context.startActivity(new Intent(Intent.ACTION_VIEW)
					.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
}
