/*
 * Opens the ad wall by routing to the AShowWall view with no extra intent data.
 */
package unnamed;

import android.content.Context;

/**
 * Entry to the ad walls: every wall the app offers is the server's web wall (ShowAdWall).
 */
public final class AdWallManager {
	public static void show(Context context) {
		ActivityRouter.start(ViewType.AShowWall, context, null);
	}
}
