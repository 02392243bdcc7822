/*
 * Background task, posted to the server thread pool in onLoaded, that calls checkForUpdates(true)
 * on the app's package manager.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class AppStatsRefresher implements Runnable {
	
	final HomeRecommendFragment owner;

		AppStatsRefresher(HomeRecommendFragment homeRecommendFragment) {
			owner = homeRecommendFragment;
		}

		public final void run() {
			ElrariaMarketApp.getInstance().getPackagesManager()
					.checkForUpdates(true);
		}
	}
