/*
 * Full-screen pager that shows the current patch's update-note pictures, one per page, with a dot
 * indicator kept in step with the selected page. onCreate binds the views and then pulls the notes
 * from HotfixManager. It closes at once when there are no pictures, and otherwise wipes the
 * hotfix_cache preferences so the notes appear only once. Back, Enter, Escape and center keys
 * close the screen only from the last page, and each finish with pictures present hands the
 * picture files to HotfixManager for deletion.
 */
package com.cyvenor.tv.hotfix.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.nunai.hotfix.model.UpdateNotes;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.hotfix.HotfixManager;
import com.cyvenor.tv.hotfix.R;
import com.cyvenor.tv.hotfix.ui.CircleIndicatorView;
import com.cyvenor.tv.hotfix.ui.GenericPagerAdapter;
import com.cyvenor.tv.hotfix.ui.ItemView;
import com.cyvenor.tv.hotfix.ui.ViewHolderFactory;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 热修复介绍页，显示补丁说明图片
 */
public class HotfixIntroActivity extends TVBaseActivity {

	private UpdateNotes updateNotes;
	private ViewPager viewPager;
	private CircleIndicatorView indicatorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotfix_intro);

		// initViews must run first because initPictures uses viewPager and indicatorView once it
		// has pictures to show.
		initViews();
		initPictures();

	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.patch_intro_viewpager);
		indicatorView = (CircleIndicatorView) findViewById(R.id.patch_intro_indicator);
	}

	private void initPictures() {
		updateNotes = HotfixManager.getInstance().getUpdateNotes();
		if (updateNotes == null || updateNotes.picPaths == null
				|| updateNotes.picPaths.size() <= 0) {
			//没有图片时直接关闭
			finish();
			return;
		}
		// Each page gets a new holder whose ImageView is inflated once and then loaded from the
		// picture path at that index.
		GenericPagerAdapter<String> adapter = new GenericPagerAdapter<String> (
				updateNotes.picPaths, new ViewHolderFactory<ItemView<String>>() {
			@Override
			public ItemView<String> createViewHolder() {
				return new ItemView<String>() {
					private ImageView imageView;
					@Override
					public View createView(Context context) {
						imageView = (ImageView)LayoutInflater.from(context).inflate(R.layout.imageview_hotfix_intro, null);

						return imageView;
					}
					@Override
					public void bindView(Context context, int index,
										 String item) {
						ImageLoader2.getInstance().loadImage(context, item, imageView);
					}
				};
			}

		});

		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				indicatorView.setSelectedIndex(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		indicatorView.setIndicatorCount(adapter.getCount());
		// With a single picture the dots add nothing, so the indicator is hidden.
		if (indicatorView.getIndicatorCount() <= 1) {
			indicatorView.setVisibility(View.GONE);
		}
		// The indicator starts at index 0, so this call returns early and no animation runs.
		indicatorView.setSelectedIndex(0);

		//清除补丁说明缓存
		SharedPreferenceUtils2.clear2("hotfix_cache");
	}

	/**
	 * 重写KeyDown事件
	 */
	@Override
	protected boolean handleKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();

			// These keys are always consumed: on earlier pages they do nothing, and on the last
			// page they close the screen.
			if (keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_ESCAPE) {
				return finishIfLastPage();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// click key right
				// while at last page, just finish the activity
				if (finishIfLastPageOnRight()) {
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				return finishIfLastPage();
			}
		}

		return super.handleKeyEvent(event);
	}

	private boolean finishIfLastPage() {
		if (viewPager.getAdapter() != null
				&& viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
			finish();
		}
		// Returns true even when not on the last page, so the caller consumes the key either way.
		return true;
	}

	private boolean finishIfLastPageOnRight() {
		if (viewPager.getAdapter() != null
				&& viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void finish() {
		// The early finish in initPictures skips this, since it happens only when there are no
		// picture paths.
		if (updateNotes != null && updateNotes.picPaths != null
				&& updateNotes.picPaths.size() > 0) {
			HotfixManager.getInstance().deleteCachedImages(new WeakReference<List<String>> (updateNotes.picPaths));
		}
		super.finish();
	}
}
