package com.dalnorix.behavior;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;

/**
 * The start page (page_splash): it runs the app's start-up (BaseBehavior's start-up query) and,
 * once the app is up, opens the main page with the start's parameters and closes itself. A
 * failed start-up stays with BaseBehavior (the start-up failure page).
 */
public class SplashBehavior extends BaseBehavior {
	public static final String NAME = "SplashBehavior";
	private static final String TAG = SplashBehavior.class.getSimpleName();

	public static void register() {
		XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
			@Override
			public XulUiBehavior createBehavior(XulPresenter presenter) {
				return new SplashBehavior(presenter);
			}

			@Override
			public Class getBehaviorClass() {
				return SplashBehavior.class;
			}
		});
	}

	public SplashBehavior(XulPresenter presenter) {
		super(presenter);
	}

	@Override
	protected void appOnStartUp(boolean isBootStartSuccess) {
		Logger.i(TAG, "appOnStartUp " + isBootStartSuccess);
		if (isBootStartSuccess) {
			UiManager.openPage(getContext(), "page_main", _presenter.xulGetBehaviorParams());
			xulFinishActivity();
		}
	}
}
