/*
 * Runs the app store screen. It loads the app_store.xml layout once per class load, keeps a clock
 * and a weather reading in the title area up to date, and serves the list of installed launcher
 * apps to that layout. After initXul in onCreate, a self-reposting Runnable drives updateTime and
 * updateWeather, and each throttles itself with a timestamp kept in a field. The layout requests
 * the app_list XML from xulGetAppData, and xulDoAction starts an app from a package/startActivity
 * node or opens a web page built from the ext_url intent extra.
 */
package com.dalnorix.hunan;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.WeatherItem;
import com.dalnorix.core.domain.WeatherList;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.mgtv.boss.webUrlFormatter;
import com.dalnorix.sccms.api.SccmsApiGetWeatherInfoTask;
import com.dalnorix.server.api.manage.ServerApiCommonError;
import com.dalnorix.server.api.manage.ServerApiManager;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;
import com.dalnorix.xul.Graphics.XulDrawable;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xul.XulWorker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AppStoreActivity extends DialogActivity {
    private static final String TAG = AppStoreActivity.class.getSimpleName();
    /**
     * Set from the ext_url intent extra in onCreate and formatted into the web store URL when
     * internal_open_app_store runs.
     */
    private String extURL;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so for an unchanged city the weather is fetched at most every
     * 30 minutes.
     */
    private static final long IntervalOfUpdateWeather = 30 * 60 * 1000;
    /**
     * Starting at 0 rather than -1 means the first updateWeather call skips the record-only branch
     * and fetches at once.
     */
    long _lastUpdateWeather = 0;
    private String _oldCityId;
    private XulView _extTitleInfoWeather;
    /**
     * With the 200 ms loop, the clock is refreshed on every third tick: of ticks at 0, 200, 400
     * and 600 ms, only 0 and 600 update.
     */
    private static final long IntervalOfUpdateTime = 500;
    long _lastUpdateTime = 0;
    private XulView _extTitleInfoTime;
    /**
     * Static, so it is built once from the first view's time_format and reused by later instances
     * of the activity.
     */
    private static SimpleDateFormat _timeFormatter;

    /**
     * Fetches when the city changed or the interval has passed. Example with the same city: a
     * fetch at 1,000,000 ms, then a tick at 2,700,000 gives 1,700,000 < 1,800,000 and returns,
     * while a tick after 2,800,000 fetches.
     */
    private void updateWeather(long ms) {
        if (_lastUpdateWeather == -1) {
            _lastUpdateWeather = ms;
            return;
        }
        String cityId = GlobalEnv.getInstance().getCityId();
        if (String.valueOf(cityId).equals(_oldCityId) && ms - _lastUpdateWeather < IntervalOfUpdateWeather) {
            return;
        }
        // The timestamp is stored before the view lookup, but _oldCityId changes only once the
        // view is found, so while the view is missing a differing city lets the next tick try
        // again.
        _lastUpdateWeather = ms;
        if (_extTitleInfoWeather == null) {
            _extTitleInfoWeather = xulFindViewById("ext_title_info_weather");
        }
        if (_extTitleInfoWeather == null) {
            return;
        }
        Logger.d("CityId=" + cityId);
        _oldCityId = cityId;
        ServerApiManager.i().APIGetWeatherInfo(
                cityId, new SccmsApiGetWeatherInfoTask.ISccmsApiGetWeatherInfoTaskListener() {
                    // city this request was made for; replies for an older city are dropped
                    String cityId = _oldCityId;

                    @Override
                    public void onError(ServerApiTaskInfo taskInfo, ServerApiCommonError error) {
                        Logger.w(TAG, "getWeather failed!!" + error.toString());
                    }

                    @Override
                    public void onSuccess(ServerApiTaskInfo taskInfo, WeatherList data) {
                        if (cityId != _oldCityId) {
                            Logger.w(TAG, "drop expired weather info!!");
                            return;
                        }
                        processWeatherInfo(data);
                    }
                });

    }

    /**
     * Uses only the first entry and treats -9999 as a missing reading. If both current and high
     * are missing the view is hidden; otherwise the current temperature is shown, with high as the
     * fallback. Example: current -9999 and high 25 give the text 25°.
     */
    private void processWeatherInfo(WeatherList data) {
        Logger.d("收到返回天气数据" + (data == null) + "");
        if (data == null || data.listWeatherIndex == null || data.listWeatherIndex.isEmpty()) {
            return;
        }
        WeatherItem weatherItem = data.listWeatherIndex.get(0);
        if (weatherItem.temp_current == -9999 && weatherItem.temp_high == -9999) {
            _extTitleInfoWeather.setStyle("display", "none");
        } else {
            _extTitleInfoWeather.setStyle("display", "block");
        }
        if (weatherItem.temp_current != -9999) {
            _extTitleInfoWeather.setAttr("text",
                    weatherItem.temp_current + "°");
        } else {
            _extTitleInfoWeather.setAttr("text", weatherItem.temp_high + "°");
        }
        _extTitleInfoWeather.resetRender();
        Logger.d("图片url=" + weatherItem.img_url);
    }

    /**
     * Throttled like updateWeather. It formats server time from SystemTimeManager rather than the
     * device clock.
     */
    private void updateTime(long ms) {
        if (_lastUpdateTime == -1) {
            _lastUpdateTime = ms;
            return;
        }
        if (ms - _lastUpdateTime < IntervalOfUpdateTime) {
            return;
        }
        _lastUpdateTime = ms;
        if (_extTitleInfoTime == null) {
            _extTitleInfoTime = xulFindViewById("ext_title_info_time");
        }
        if (_extTitleInfoTime == null) {
            return;
        }

        String oldTime = _extTitleInfoTime.getAttrString("text");
        if (_timeFormatter == null) {
            // The view's time_format attribute sets the pattern; when it is empty or missing, the
            // pattern falls back to HH:mm, which gives text such as 14:05.
            String fmt = _extTitleInfoTime.getAttrString("time_format");
            if (TextUtils.isEmpty(fmt)) {
                fmt = "HH:mm";
            }
            _timeFormatter = new SimpleDateFormat(fmt);
        }
        final long currentServerTime = SystemTimeManager.getCurrentServerTime();
        String formatNow = _timeFormatter.format(new Date(currentServerTime));
        // Redraws only when the formatted text differs from what the view shows.
        if (!oldTime.equals(formatNow)) {
            _extTitleInfoTime.setAttr("text", formatNow);
            _extTitleInfoTime.resetRender();
        }
    }

    static {
        // Runs once when the class loads, before any onCreate, so the definitions in app_store.xml
        // are loaded before initXul runs; an IOException is only printed.
        try {
            XulManager.loadXul(App.getAppContext().getAssets().open("app_store.xml"), "app_store.xml");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extURL = getIntent().getStringExtra("ext_url");

        initXul("App_Store_Main_Page", true);

        // Fills in the clock right after the layout is built; the loop's immediate first
        // updateTime call then falls inside the 500 ms window and is skipped.
        updateTime(XulUtils.timestamp());

        final Handler handler = new Handler();
        // Runs once immediately, then reposts itself every 200 ms until the activity is finishing
        // or destroyed. While not running it skips the updates but keeps rescheduling.
        new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (isRunning()) {
                    long ms = XulUtils.timestamp();
                    updateTime(ms);
                    updateWeather(ms);
                }

                handler.postDelayed(this, 200);
            }
        }.run();
    }

    @Override
    protected boolean xulDoAction(XulView actionView, String action,
                                  String type, String data, Object extra) {
        boolean ret = true;
        // Only usr_cmd actions are handled here. Any other type returns false without reaching the
        // base class, while unknown usr_cmd data is passed to super.
        if ("usr_cmd".equals(type)) {
            if ("internal_open_app_store".equals(data)) {
                MetadataInfo info = new MetadataInfo();
                // The URL is extURL run through webUrlFormatter with the __APP_STORE_MAIN_PAGE
                // key. If startActivity fails, the error is only printed and the action still
                // returns true.
                info.url = webUrlFormatter.i().formatUrl(extURL, "__APP_STORE_MAIN_PAGE");
                info.action_type = "web";

                Intent it = new Intent(this, AppStoreWebActivity.class);
                it.putExtra("MetaDataInfo", info);
                it.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                try {
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("internal_start_app".equals(data)) {
                // extra must be a XulDataNode with package and startActivity children, the same
                // shape as the details element that xulGetAppData writes.
                XulDataNode dataNode = (XulDataNode) extra;
                XulDataNode pkg = dataNode.getChildNode("package");
                XulDataNode startActivity = dataNode.getChildNode("startActivity");
                String packageName = pkg.getValue();
                String activityName = startActivity.getValue();

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName(packageName, activityName);
                // NEW_TASK starts the target app in its own task; a launch failure is only
                // printed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ret = super.xulDoAction(actionView, action, type, data, extra);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    protected InputStream xulGetAppData(XulWorker.DownloadItem item, String uri) {
        // Builds the list on demand, with one item per enabled launcher activity, so a package
        // with two launcher activities yields two items. Items are sorted by last update time, and
        // this app is left out. Any exception, such as getPackageInfo failing for a package,
        // leaves _in null, and null is returned.
        if ("app_store/app_list".equals(uri)) {
            PackageManager pm = getPackageManager();
            assert pm != null;
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
            InputStream _in = null;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlSerializer serializer = factory.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startDocument("utf-8", true);

                serializer.startTag(null, "app_list");
                ArrayList<Pair<PackageInfo, ResolveInfo>> packageInfoList = new ArrayList<Pair<PackageInfo, ResolveInfo>>();
                // Starts at -1 and is raised just before each written item, so the written items
                // are numbered 0, 1, 2 with no gaps for skipped entries.
                int idx = -1;
                for (ResolveInfo appInfo : pkgAppsList) {
                    ApplicationInfo applicationInfo = appInfo.activityInfo.applicationInfo;
                    if (applicationInfo == null || !applicationInfo.enabled) {
                        continue;
                    }
                    PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName, 0);
                    packageInfoList.add(Pair.create(packageInfo, appInfo));
                }
                // most recently updated apps first
                Collections.sort(packageInfoList, new Comparator<Pair<PackageInfo, ResolveInfo>>() {
                    @Override
                    public int compare(Pair<PackageInfo, ResolveInfo> lhs, Pair<PackageInfo, ResolveInfo> rhs) {
                        // Compares the exact update times. If lhs was updated after rhs the
                        // result is negative, so lhs sorts first. Equal times keep their order.
                        return Long.compare(rhs.first.lastUpdateTime, lhs.first.lastUpdateTime);
                    }
                });

                for (Pair<PackageInfo, ResolveInfo> pair : packageInfoList) {
                    ResolveInfo appInfo = pair.second;
                    ApplicationInfo applicationInfo = appInfo.activityInfo.applicationInfo;
                    if (applicationInfo == null || !applicationInfo.enabled) {
                        continue;
                    }

                    // Skips this app's own launcher entry.
                    if (App.getAppContext().getPackageName().equals(applicationInfo.packageName)) {
                        continue;
                    }
                    idx++;

                    serializer.startTag(null, "item");
                    serializer.attribute(null, "idx", String.valueOf(idx));

                    String name = String.valueOf(appInfo.loadLabel(pm));
                    String pkgName = applicationInfo.packageName;
                    // The same string is written as the icon value and used as the key for the
                    // drawable cached below.
                    String iconUrl = String.format("file:///.app/app_store/app/%s/icon", pkgName);
                    String activityName = appInfo.activityInfo.name;

                    writeValue(serializer, "name", name);
                    writeValue(serializer, "icon", iconUrl);

                    serializer.startTag(null, "details");

                    writeValue(serializer, "package", pkgName);
                    writeValue(serializer, "startActivity", activityName);

                    serializer.endTag(null, "details");
                    Drawable drawable = appInfo.loadIcon(pm);

                    XulWorker.addDrawableToCache(iconUrl, XulDrawable.fromDrawable(drawable, iconUrl, iconUrl));
                    serializer.endTag(null, "item");
                }
                serializer.endTag(null, "app_list");
                serializer.endDocument();
                serializer.flush();
                // The XML string is encoded as UTF-8, matching the encoding declared in
                // startDocument.
                _in = new ByteArrayInputStream(writer.toString().getBytes("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return _in;
        }

        return super.xulGetAppData(item, uri);
    }

    /**
     * Writes one element holding value as text; the serializer escapes the text, so labels
     * containing & or < stay valid XML.
     */
    private void writeValue(XmlSerializer serializer, String name, String value) throws IOException {
        serializer.startTag(null, name);
        serializer.text(value);
        serializer.endTag(null, name);
    }

    @Override
    protected void xulOnRenderIsReady() {
        super.xulOnRenderIsReady();
    }
}
