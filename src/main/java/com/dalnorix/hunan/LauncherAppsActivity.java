/*
 * Shows the device's launchable apps in a 7-column, 3-row paged grid, with page indicators beside
 * it. onCreate starts the XUL page and sets its title. The real setup waits for
 * xulOnRenderIsReady, which builds the package filter, sets the layout, loads and sorts the app
 * list, and then wires the grid in init. The grid and the page indicators share the AppAdapter's
 * current page. Each key or animation handler that turns a page also moves the selection and calls
 * refreshPageIcon, so the indicators follow the page.
 */
package com.dalnorix.hunan;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.adapter.PageAdapter;
import com.dalnorix.hunan.domain.LauncherAppInfo;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.widget.ImgViewAndTextView;
import com.dalnorix.hunan.widget.ShortcutIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LauncherAppsActivity extends BaseActivity {
    public final static String TAG = "AppsActivity";
    /**
     * A page holds 21 items, which is 3 rows of COLUMNS_NUM columns. The row arithmetic in the key
     * listener and startAnimation (COLUMNS_NUM * 2 = 14, the first index of the last row) depends
     * on this.
     */
    private final static int PAGE_SISE = 21;
    private final static int COLUMNS_NUM = 7;
    private final static int DIRECT_UP = 1;
    private final static int DIRECT_DOWN = 2;

    /**
     * The last grid cell that was clicked, kept after grdItemClickListener casts it.
     */
    private ShortcutIcon selectedIcon = null;

    /**
     * This list is filled by loadApplications and handed to the adapter in init, so it must be
     * loaded before init runs.
     */
    private List<LauncherAppInfo> appInfos = new ArrayList<LauncherAppInfo>();
    private GridView gv_page;
    private AppAdapter mAppAdapter;
    private ImageView iv_snapshot;
    private LinearLayout pageIconContainer;
    private RelativeLayout ll_apps;
    private TextView tvTitle;
    private LinearLayout layout_current_page;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Needs setContentView and loadApplications to have run first. It looks up the layout's views
     * and builds the adapter from appInfos, which is already filled. Only then are the indicators
     * created, because they read the adapter's page count.
     */
    private final void init() {
        // The root background is a bitmap taken from the shared BitmapCache by file name.
        findViewById(R.id.ll_apps_root).setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapCache.getInstance(this).getBitmapFromCache("movelist_bg.jpg")));
        ll_apps = (RelativeLayout) findViewById(R.id.ll_apps);
        ((LinearLayout.LayoutParams) ll_apps.getLayoutParams()).topMargin = App.OperationHeight(10);

        // The grid size and margin are design values passed through App's Operation helpers.
        gv_page = (GridView) findViewById(R.id.gv_page);
        gv_page.setOnItemClickListener(grdItemClickListener);
        (gv_page.getLayoutParams()).height = App.OperationHeight(552);
        ((gv_page.getLayoutParams())).width = App.OperationWidth(1120);

        ((RelativeLayout.LayoutParams) gv_page.getLayoutParams()).topMargin = App.OperationHeight(40);

        gv_page.setNumColumns(COLUMNS_NUM);
        // The grid takes the initial focus so the DPAD key listener receives keys at once.
        gv_page.requestFocus();
        gv_page.setOnKeyListener(gvKeyListener);

        iv_snapshot = (ImageView) findViewById(R.id.iv_snapshot);
        Log.i(TAG, "Appinfos.size--=" + appInfos.size());
        mAppAdapter = new AppAdapter(PAGE_SISE);
        mAppAdapter.setItems(appInfos);
        gv_page.setAdapter(mAppAdapter);
        // Pointing the down-focus at the grid itself keeps a DOWN press from moving focus out of
        // the grid.
        gv_page.setNextFocusDownId(gv_page.getId());

        pageIconContainer = (LinearLayout) findViewById(R.id.rl_bottom);
        pageIconContainer.getLayoutParams().width = App.Operation(80.0F);
        pageIconContainer.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) pageIconContainer.getLayoutParams()).rightMargin = App.Operation(20.0F);

        // initPageIcon creates the indicator views once. refreshPageIcon then marks the current
        // page, and it assumes those children already exist.
        initPageIcon();
        refreshPageIcon();
    }

    /**
     * Turns pages on DPAD_DOWN and DPAD_UP when the selection sits on the edge row. Only
     * ACTION_DOWN is handled, and any other key returns false so the grid's default handling runs.
     */
    private View.OnKeyListener gvKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean result = false;
            int lastSelected = -1;
            int currentItem = -1;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

                Logger.d(TAG, "onkey keycode:" + keyCode);

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:

                        // leaving the last row turns to the next page
                        if (gv_page.getSelectedItemPosition() > COLUMNS_NUM * 2 - 1 ) {
                            // toNextPage reports whether a page followed. If none did, the key is
                            // still consumed below, so the selection stays on the last page.
                            boolean haveNextPage = mAppAdapter.toNextPage();
                            // Moves to the same column on the first row. For example, position 16
                            // (third row, third column) gives 16 - 14 = 2.
                            lastSelected = gv_page.getSelectedItemPosition() - COLUMNS_NUM * 2;
                            Log.i(TAG, "lastSelected   ==" + lastSelected);
                            if (haveNextPage) {
                                // The new page may be short. If the next page holds only 2 items,
                                // position 2 is clamped to count - 1 = 1.
                                if (lastSelected >= mAppAdapter.getCount())
                                    lastSelected = (mAppAdapter.getCount() - 1);

                                currentItem = lastSelected;

                                refreshPageIcon();
                                gv_page.setSelection(currentItem);
                            }
                            // Returning true here consumes the key, so the grid does not also move
                            // focus.
                            result = true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:

                        // leaving the first row turns to the previous page
                        if (gv_page.getSelectedItemPosition() < COLUMNS_NUM ) {
                            boolean haveFrontPage = mAppAdapter.toPreviousPage();
                            // Moves to the same column on the last row. For example, position 3
                            // gives 3 + 14 = 17. The previous page is always full, so no upper
                            // clamp is applied.
                            lastSelected = gv_page.getSelectedItemPosition() + COLUMNS_NUM * 2;
                            if (haveFrontPage) {
                                if (lastSelected < 0) {
                                    lastSelected = 0;
                                }
                                currentItem = lastSelected;

                                refreshPageIcon();
                                gv_page.setSelection(currentItem);
                            }
                            result = true;
                        }

                        break;
                }
            }
            return result;
        }
    };


    /**
     * Each grid item is expected to be a ShortcutIcon, since AppAdapter builds them that way. The
     * click is passed on to the icon's own onClick.
     */
    private AdapterView.OnItemClickListener grdItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


            selectedIcon = (ShortcutIcon) v;

            Log.i(TAG, "ENTER selectedIcon:" + selectedIcon);
            selectedIcon.onClick(v);
        }
    };


    /**
     * Builds the indicator views from the adapter's page count. More than 10 pages get a single
     * "current/total" label, for example "3/12". Otherwise there is one 15-unit square per page.
     * refreshPageIcon later updates these same children.
     */
    private void initPageIcon() {
        int pageCount = mAppAdapter.getPageCount();
        int currentPage = mAppAdapter.getCurrentPage();
        if (pageCount > 10) {                                // many pages: show "current/total" text
            TextView v = new TextView(this);
            String txt = currentPage + "/" + pageCount;
            v.setText(txt);
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationFolat(18.0F));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            pageIconContainer.addView(v, lp);

        } else {                                                // few pages: one indicator per page

            // Each square starts unselected with empty text. refreshPageIcon relies on that empty
            // text to tell unselected squares from the marked one.
            for (int i = 0; i < pageCount; i++) {
                TextView v = new TextView(this);
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationFolat(14.0F));
                v.setTextColor(0xff000000);
                v.setGravity(Gravity.CENTER);
                v.setBackgroundResource(R.drawable.img_current_page);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(App.Operation(15.0F), App.Operation(15.0F));
                lp.setMargins(0, App.Operation(7.0F), 0, 0);
                pageIconContainer.addView(v, lp);
            }
        }
    }

    /**
     * Package names that loadApplications leaves out of the grid. Matching is by exact name only.
     */
    private List<String> filterList = new ArrayList<String>();

    /**
     * Runs on every render-ready callback. A repeated call only adds duplicate names, and
     * contains() is unaffected by them.
     */
    private void initFilterList() {
        filterList.add("com.dalnorix.cn");
        filterList.add("mstar.tvsetting.ui");
        filterList.add("com.dalnorix.setting.service");
        filterList.add("com.dalnorix.audio");
        filterList.add("pic.view");
        filterList.add("com.android.development");
    }

    private boolean isFilter(String packageName) {

        return filterList.contains(packageName);

    }

    /**
     * Rebuilds appInfos from all activities that answer ACTION_MAIN with CATEGORY_LAUNCHER, sorted
     * by display label. It skips home activities, filtered packages and this app's own package.
     */
    private void loadApplications() {
        appInfos.clear();
        PackageManager packageManager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        final List<ResolveInfo> appinfo = packageManager.queryIntentActivities(mainIntent, 0);
        // The list is sorted once here, so grid order follows label order except for the entry
        // moved to the front below.
        Collections.sort(appinfo, new ResolveInfo.DisplayNameComparator(packageManager));

        if (appinfo != null) {
            final int count = appinfo.size();
            for (int i = 0; i < count; i++) {
                LauncherAppInfo application = new LauncherAppInfo();
                ResolveInfo info = appinfo.get(i);

                application.title = info.loadLabel(packageManager).toString();
                Log.i(TAG, "application.title =" + application.title);
                // Each entry is launched as its own component. The new-task and reset-task flags
                // start the app in its own task.
                application.setActivity(
                        new ComponentName(
                                info.activityInfo.applicationInfo.packageName,
                                info.activityInfo.name),
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                application.flags = info.activityInfo.applicationInfo.flags;
                application.icon = info.activityInfo.loadIcon(packageManager);
                application.packageName = info.activityInfo.applicationInfo.packageName;
                // An activity passes when it has no intent filter or its filter lacks the HOME
                // category, its package is not in filterList, and it is not this app.
                if ((info.filter == null
                        || !info.filter.hasCategory("android.intent.category.HOME"))
                        && !isFilter(application.packageName)
                        && !application.packageName.equals(getPackageName())) {
                    // This one package gets a fixed title and the local_player icon. It is
                    // inserted at index 0, so it comes first whatever its sorted position.
                    if ("com.dalnorix.jiushi.fileexplorer".equals(application.packageName)) {
                        application.setTitle("本地播放");
                        application.setIcon(getResources().getDrawable(R.drawable.local_player));
                        appInfos.add(0, application);
                    } else {
                        appInfos.add(application);
                    }
                }
            }
            Log.i("", "Appinfos.size=" + appInfos.size() + ",count :" + count);
        }
    }

    /**
     * Must use the same mode as initPageIcon, chosen by pageCount > 10, because it casts and
     * rewrites the children that method created. The current page is taken as 1-based, so page 1
     * marks child 0.
     */
    private void refreshPageIcon() {
        int pageCount = mAppAdapter.getPageCount();
        int currentPage = mAppAdapter.getCurrentPage();
        if (pageCount > 10) {
            // In label mode there is exactly one child, and only its text changes.
            TextView tv = (TextView) pageIconContainer.getChildAt(0);
            String txt = currentPage + "/" + pageCount;
            tv.setText(txt);
        } else {
            for (int i = 0; i < pageIconContainer.getChildCount(); i++) {
                TextView tv = (TextView) pageIconContainer.getChildAt(i);
                // Resets whichever square was marked before. It is found by its non-empty text,
                // and it gets its 15-unit size, normal background and empty text back.
                if (!TextUtils.isEmpty(tv.getText())) {
                    tv.getLayoutParams().width = App.Operation(15.0F);
                    tv.getLayoutParams().height = App.Operation(15.0F);
                    tv.setBackgroundResource(R.drawable.img_current_page);
                    tv.setText("");
                }
                // Marks the current page's square by enlarging it to 20 units, switching its
                // background and showing the page number.
                if (currentPage - 1 == i) {
                    tv.setBackgroundResource(R.drawable.img_current_page_selected);
                    tv.getLayoutParams().width = App.Operation(20.0F);
                    tv.getLayoutParams().height = App.Operation(20.0F);
                    tv.setText(String.valueOf(currentPage));
                }
            }
        }

    }

    /**
     * @param direction DIRECT_UP or DIRECT_DOWN
     */
    private void startAnimation(final int direction) {
        // Slides pages with a snapshot. The grid's drawing cache is copied into iv_snapshot, the
        // real grid is hidden, and the snapshot and grid are then animated in opposite directions.
        gv_page.setDrawingCacheEnabled(true);
        final Bitmap snapshotBitmap = gv_page.getDrawingCache();
        iv_snapshot.setImageBitmap(snapshotBitmap);
        iv_snapshot.setVisibility(View.VISIBLE);
        gv_page.setVisibility(View.INVISIBLE);
        // Despite its name, targetPage holds an item position. UP from position 16 gives 2, and
        // DOWN from 3 gives 17.
        int targetPage = 0;
        if (direction == DIRECT_UP) {
            targetPage = gv_page.getSelectedItemPosition() - COLUMNS_NUM * 2;

            if (targetPage > mAppAdapter.getCount())
                targetPage = (mAppAdapter.getCount() - 1);
        } else if (direction == DIRECT_DOWN) {
            int last = gv_page.getSelectedItemPosition();
            Log.i(TAG," lastSelected  ==  " + last);
            targetPage = last + COLUMNS_NUM * 2;
            if (targetPage < 0) {
                targetPage = 0;
            }
        }
        gv_page.setTag(targetPage);
        final int fTargetPage = targetPage;
        // Posted so the animation starts after layout, when iv_snapshot has its real height. That
        // height is the slide distance.
        iv_snapshot.post(new Runnable() {
            public void run() {
                int dis = iv_snapshot.getHeight();

                // Moves the snapshot a full height out: up for DIRECT_UP, down for DIRECT_DOWN.
                TranslateAnimation translateOut = new TranslateAnimation(0, 0, 0, direction == DIRECT_UP ? -dis : dis);
                translateOut.setDuration(150);
                translateOut
                        .setAnimationListener(new Animation.AnimationListener() {
                            // The snapshot bitmap is detached from the view before it is recycled.
                            // The drawing cache is then turned off, so a fresh cache is built the
                            // next time.
                            public void onAnimationEnd(Animation animation) {
                                iv_snapshot.setImageBitmap(null);
                                snapshotBitmap.recycle();
                                gv_page.setDrawingCacheEnabled(false);
                                iv_snapshot.setVisibility(View.INVISIBLE);

                            }

                            public void onAnimationRepeat(Animation animation) {

                            }

                            // The page changes as the outgoing slide starts. DIRECT_DOWN calls
                            // toPreviousPage and DIRECT_UP calls toNextPage. The selection is then
                            // set to the stored position and the indicators are refreshed.
                            public void onAnimationStart(Animation animation) {
                                if (direction == DIRECT_DOWN) {
                                    mAppAdapter.toPreviousPage();

                                } else {
                                    mAppAdapter.toNextPage();
                                }
                                gv_page.setSelection(fTargetPage);
                                refreshPageIcon();
                            }
                        });
                translateOut.setInterpolator(new DecelerateInterpolator());

                // The grid enters from the opposite side, over the same distance and 150 ms
                // duration, so both motions line up.
                TranslateAnimation translateIn = new TranslateAnimation(0, 0, direction == DIRECT_UP ? dis
                        : -dis, 0);
                translateIn.setDuration(150);
                translateIn.setInterpolator(new DecelerateInterpolator());
                translateIn
                        .setAnimationListener(new Animation.AnimationListener() {
                            // The grid was made INVISIBLE before the slide and becomes visible
                            // again only when its entry animation ends.
                            public void onAnimationEnd(Animation animation) {
                                gv_page.setVisibility(View.VISIBLE);

                            }

                            public void onAnimationRepeat(Animation animation) {

                            }

                            public void onAnimationStart(Animation animation) {


                            }
                        });

                iv_snapshot.startAnimation(translateOut);
                gv_page.startAnimation(translateIn);
            }
        });
    }

    /**
     * Only starts the XUL page and sets its title here. The layout and app list wait for
     * xulOnRenderIsReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initXul("CommonPage");
        xulUpdateTitle(ActivityAdapter.STR_APP_CENTER_TITLE, ActivityAdapter.STR_APP_CENTER_EXT_TITLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Paged adapter for the grid. Page size and the current page are handled by PageAdapter, and
     * this class only makes the cell views.
     */
    class AppAdapter extends PageAdapter<LauncherAppInfo> {

        public AppAdapter(int pageSize) {
            super(pageSize);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is a fixed-size ImgViewAndTextView. A recycled cell is rebound through
            // reSetIcon and not rebuilt. Both paths also pass the value returned by
            // pagePosition2Position.
            if (convertView == null) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        App.OperationWidth(149), App.OperationHeight(174));

                convertView = new ImgViewAndTextView(LauncherAppsActivity.this, (LauncherAppInfo) getItem(position), pagePosition2Position(position));
                convertView.setLayoutParams(lp);

            } else {
                ((ShortcutIcon) convertView).reSetIcon((LauncherAppInfo) getItem(position), pagePosition2Position(position));
            }

            return convertView;
        }

    }

    /**
     * The order matters. The filter must exist before loadApplications reads it, and the layout
     * must be set before init looks up views. init also needs the loaded list for its adapter and
     * indicators.
     */
    @Override
    protected void xulOnRenderIsReady() {
        initFilterList();
        setContentView(R.layout.launcheractivity_apps);
        loadApplications();
        init();
        super.xulOnRenderIsReady();

    }
}
