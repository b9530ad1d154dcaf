/*
 * Launch path: onCreate calls registerAll, then gives the intent's extras to UiManager to open
 * page_splash, and finishes itself. The activity shows no screen of its own. The static registered
 * flag, guarded by the class lock, is the only state. It stops a second launch in the same process
 * from registering everything again. On that second launch, onCreate goes straight to opening the
 * page.
 */
package com.dalnorix.hunan;

import android.app.Activity;
import android.os.Bundle;

import com.dalnorix.behavior.DetailPlayerBehavior;
import com.dalnorix.behavior.ExtWebBehavior;
import com.dalnorix.behavior.AboutPageBehavior;
import com.dalnorix.behavior.FilmLibraryBehavior;
import com.dalnorix.behavior.ListPageBehavior;
import com.dalnorix.behavior.LoginBehavior;
import com.dalnorix.behavior.MainPageBehavior;
import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.behavior.MediaVodInfoBehavior;
import com.dalnorix.behavior.PlayHistoryBehavior;
import com.dalnorix.behavior.NewCashierDeskBehavior;
import com.dalnorix.behavior.QrCodePayBehavior;
import com.dalnorix.behavior.SplashBehavior;
import com.dalnorix.behavior.StartUpFailBehavior;
import com.dalnorix.behavior.SingleChannelBehavior;
import com.dalnorix.behavior.SubjectBehavior;
import com.dalnorix.behavior.SystemSettingBehavior;
import com.dalnorix.behavior.ThirdPurchaseBehavior;
import com.dalnorix.provider.AssetsChannelProvider;
import com.dalnorix.provider.CashierDeskProvider;
import com.dalnorix.provider.CatalogsProvider;
import com.dalnorix.provider.CompatibleProvider;
import com.dalnorix.provider.FilmLibraryProvider;
import com.dalnorix.provider.MangoAppLoginProvider;
import com.dalnorix.provider.MediaDetailProvider;
import com.dalnorix.provider.MediaPlayAuthProvider;
import com.dalnorix.provider.StartUpProvider;
import com.dalnorix.provider.ThirdPayProvider;
import com.dalnorix.provider.UserCenterProvider;
import com.dalnorix.provider.UserPrivateDataProvider;
import com.dalnorix.render.MGTVPlayerBkgRender;
import com.dalnorix.render.PlayerSeekBarRender;

/**
 * The legacy client's launch activity (also where outside jumps land): on the first start it
 * registers the pages' behaviors and data providers and starts the page manager, then opens the
 * start page with the extras it was given.
 */
public class SplashActivity extends Activity {
	/**
	 * Set on the first registerAll call and never cleared, so it holds for the life of the
	 * process.
	 */
	private static boolean registered;

	/**
	 * synchronized together with the flag test, so two callers cannot both pass it. The flag is
	 * set before any of the registrations below run.
	 */
	static synchronized void registerAll() {
		if (registered) {
			return;
		}
		registered = true;
		// UiManager is initialized first, ahead of every provider, render and behavior registered
		// after it.
		UiManager.initUiManager();
		StartUpProvider.register();
		CatalogsProvider.register();
		AssetsChannelProvider.register();
		MediaDetailProvider.register();
		CompatibleProvider.register();
		MangoAppLoginProvider.register();
		MediaPlayAuthProvider.register();
		CashierDeskProvider.register();
		ThirdPayProvider.register();
		FilmLibraryProvider.register();
		UserCenterProvider.register();
		UserPrivateDataProvider.register();
		MGTVPlayerBkgRender.register();
		PlayerSeekBarRender.register();
		SplashBehavior.register();
		StartUpFailBehavior.register();
		MainPageBehavior.register();
		DetailPlayerBehavior.register();
		MediaVodInfoBehavior.register();
		MediaPlayerBehavior.register();
		FilmLibraryBehavior.register();
		AboutPageBehavior.register();
		PlayHistoryBehavior.register();
		ListPageBehavior.register();
		SubjectBehavior.register();
		SingleChannelBehavior.register();
		ExtWebBehavior.register();
		SystemSettingBehavior.register();
		NewCashierDeskBehavior.register();
		ThirdPurchaseBehavior.register();
		QrCodePayBehavior.register();
		LoginBehavior.register();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerAll();
		// The launch extras are passed along unchanged. An intent without extras gives a null
		// Bundle here.
		UiManager.openPage(this, "page_splash", getIntent().getExtras());
		// Finished at once: the activity only routes to the start page and keeps nothing of its
		// own open.
		finish();
	}
}
