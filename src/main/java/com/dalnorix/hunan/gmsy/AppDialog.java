/*
 * Shows the device's launchable apps in a paged XUL dialog and lets the user start or uninstall
 * them. When the layout asks for "app_store/app_list" data, getAppList reads the installed apps
 * and caches each icon as a PNG. It then writes the apps as an XML stream grouped into pages of
 * ten items. The "internal_start_app" action written into each item is handled in xulDoAction,
 * which launches the item's activity; the menu key shows a remove overlay on the focused tile, and
 * Enter on it opens the uninstall screen. A package broadcast receiver, registered in init and
 * unregistered in dismiss, refreshes the "apps" binding, and "bindingUpdated" then restores focus
 * from curPkg or lastFocusItemIndex.
 */
package com.dalnorix.hunan.gmsy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AppDialog extends XULDialog {
    private static final String TAG = AppDialog.class.getSimpleName();
    /**
     * Items per "page" element in the generated XML, and the divisor used to find a tile's slider
     * page when restoring focus.
     */
    private static final int PAGE_SIZE = 10;
    private Context context = null;

    private XulPageSliderAreaWrapper sliderAreaWrapper;
    /**
     * Package of the view that was focused when a package broadcast arrived; it is cleared on
     * removal so that focus falls back to lastFocusItemIndex.
     */
    private String curPkg = null;
    /**
     * 1-based idx of the last app tile that handled a key, read from its arg_list; used after a
     * rebind when curPkg is empty.
     */
    private int lastFocusItemIndex = 1;

    /**
     * Replaced by each getAppList call with the list from getPakageList.
     */
    private ArrayList<Pair<PackageInfo, ResolveInfo>> sortedInfos = new ArrayList<Pair<PackageInfo, ResolveInfo>>();

    public AppDialog(Context context, String xul, JSONObject bindingObj, int depth) {
        super(context, xul, bindingObj, depth);
        this.context = context;
        init();
    }

    /**
     * requestFocusView needs the slider wrapper to switch pages; the receiver registered here is
     * paired with the unregister in dismiss.
     */
    private void init() {
        XulView appPageSlider = xulFindViewById("app_page");
        sliderAreaWrapper = XulPageSliderAreaWrapper.fromXulView(appPageSlider);
        registerAppEventReceiver();
    }

    @Override
    protected boolean xulDoAction(XulView source, String action, String type, String arg, Object userdata) {
        Logger.i(TAG, "xulDoAction:" + action + "," + type + "," + arg);
        if ("internal_start_app".equals(arg)) {
            // userdata is the item's arg_list node, whose "package" and "startActivity" children
            // are written by getAppList.
            XulDataNode argList = (XulDataNode) userdata;
            XulDataNode pkgName = argList.getChildNode("package");
            XulDataNode startActivity = argList.getChildNode("startActivity");
            String _package = pkgName.getValue();
            String activity = startActivity.getValue();
            Intent it = new Intent(Intent.ACTION_MAIN);
            it.setClassName(_package, activity);
            // NEW_TASK lets the launch work when context is not an Activity; launch failures are
            // only printed, and the action still counts as handled.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(it);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;

        } else if ("bindingUpdated".equals(arg)) {
            Logger.d(TAG, "bindingUpdated");
            // Focus is restored from curPkg, or else from lastFocusItemIndex.
            requestFocusView();
            return true;
        }
        return super.xulDoAction(source, action, type, arg, userdata);
    }

    @Override
    protected InputStream xulGetAppData(String type) {
        if ("app_store/app_list".equals(type)) {
            // Returns null when no PackageManager is available or serialisation fails.
            return getAppList();
        }
        return super.xulGetAppData(type);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        XulView xulFocus = xulGetFocus();
        // For a focused app tile, child 0 of its parent is the remove icon and child 1 is its
        // background.
        if (xulFocus != null && xulFocus.hasClass("app_image")) {
            XulArea parent = xulFocus.getParent();
            XulView removeImage = parent.getChild(0);
            XulView removeBg = parent.getChild(1);
            XulDataNode userData = (XulDataNode) xulFocus.getData("userdata").getValue();

            // removable is "1" or "0", as written from isAppRemovable in getAppList.
            boolean removable = userData.getChildNode("removable").getValue().equals("1");
            String pkgName = userData.getChildNode("package").getValue();
            // An idx that can't be parsed falls back to 1.
            lastFocusItemIndex = XulUtils.tryParseInt(userData.getChildNode("idx").getValue(), 1);

            Logger.d(TAG, "package: " + pkgName + ", removable: " + removable + ", ItemIndex: " + lastFocusItemIndex);
            // While the overlay is visible, Back hides it and restores the tile's focus style, and
            // Enter or center asks to uninstall if the app is removable; every key is consumed, so
            // neither navigation nor the dialog's own Back handling runs.
            if (removeImage.isVisible()) {
                if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
                    removeImage.removeClass("app_remove_image_enable");
                    removeImage.removeClass("app_remove_image_disable");
                    removeImage.setStyle("display", "none");
                    removeBg.setStyle("display", "none");
                    xulFocus.addClass("app_image_focus");

                    removeImage.resetRender();
                    removeBg.resetRender();
                    xulFocus.resetRender();

                } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && action == KeyEvent.ACTION_DOWN) {
                    Logger.d(TAG, "ENTER PRESSED");
                    if (removable) {
                        removeApp(pkgName);
                    } else {
                        Logger.d(TAG, "can't remove app: " + pkgName);
                    }
                }
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_DOWN) {
                // With the overlay hidden, Menu shows it, styled as enabled or disabled by
                // removable, and drops the tile's focus class; resetRender makes the style changes
                // redraw.
                removeImage.setStyle("display", "block");
                removeBg.setStyle("display", "block");
                removeImage.addClass(removable ? "app_remove_image_enable" : "app_remove_image_disable");
                removeImage.resetRender();
                removeBg.resetRender();

                xulFocus.removeClass("app_image_focus");
                xulFocus.resetRender();
                return true;
            }
        }

        // Back outside the overlay case closes the dialog, and the event is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dismiss() {
        // Errors from unregistering, such as a receiver that is not registered, are swallowed so
        // that super.dismiss always runs.
        try {
            unregisterAppEventReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.dismiss();
    }

    private void registerAppEventReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        iFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, so the filter needs this scheme to match
        // them.
        iFilter.addDataScheme("package");
        context.registerReceiver(appEventReceiver, iFilter);
    }

    private void unregisterAppEventReceiver() {
        if (appEventReceiver != null) {
            context.unregisterReceiver(appEventReceiver);
        }
    }

    /**
     * Records the focused view's package before refreshing, so requestFocusView can refocus the
     * same app after the rebind; a removal clears it because that tile may be gone.
     */
    BroadcastReceiver appEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String data = intent.getDataString();
            XulView focusView = xulGetFocus();
            if (focusView != null) {
                curPkg = focusView.getAttrString("package");
            } else {
                curPkg = "";
            }

            Logger.d(TAG, "appEventReceiver : " + action + " data: " + data);
            try {
                // The data string has the form "package:name", so "package:com.example.app" yields
                // "com.example.app"; the name is only logged, and any parse error is caught.
                String pkgName = data.split(":")[1].trim();
                Logger.d(TAG, " package: " + pkgName);

                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    xulRefreshBinding("apps");
                } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {

                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    curPkg = "";
                    xulRefreshBinding("apps");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Queries MAIN/LAUNCHER activities and keeps enabled apps that notShowApp does not hide,
     * pairing each with its PackageInfo. It returns null only when there is no PackageManager; a
     * failed lookup ends the loop, because the catch sits outside it, and the items gathered so
     * far are returned.
     */
    public static ArrayList<Pair<PackageInfo, ResolveInfo>> getPakageList() {
        PackageManager pckMan = App.getAppContext().getPackageManager();
        if (pckMan == null) {
            return null;
        }
        ArrayList<Pair<PackageInfo, ResolveInfo>> items = new ArrayList<Pair<PackageInfo, ResolveInfo>>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> rlist = pckMan.queryIntentActivities(intent, 0);
        try {
            for (ResolveInfo resolveInfo : rlist) {
                ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
                if (applicationInfo != null && applicationInfo.enabled) {
                    Logger.d(TAG, "packageName: " + applicationInfo.packageName);
                    if (notShowApp(applicationInfo.packageName)) {
                        Logger.d(TAG, "not show app: " + applicationInfo.packageName);
                        continue;
                    }
                    PackageInfo packageInfo = pckMan.getPackageInfo(applicationInfo.packageName, 0);
                    items.add(Pair.create(packageInfo, resolveInfo));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Builds app_list, then page, then item elements, and returns the XML as a UTF-8 stream, or
     * null on failure.
     */
    private InputStream getAppList() {
        InputStream result = null;
        Logger.i(TAG, "-------getPakageList-----start");
        sortedInfos = getPakageList();
        if (sortedInfos == null) {
            return result;
        }
        Logger.i(TAG, "------getPakageList------end");

        PackageManager pckMan = App.getAppContext().getPackageManager();
        int idx = 0;
        Logger.i(TAG, "------xmlSerializer------start");
        try {
            XmlSerializer xmlSerializer = XmlPullParserFactory.newInstance().newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("utf-8", true);

            xmlSerializer.startTag(null, "app_list");

            for (Pair<PackageInfo, ResolveInfo> pair : sortedInfos) {
                ResolveInfo info = pair.second;
                ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
                if (applicationInfo != null && applicationInfo.enabled) {
                    if (notShowApp(applicationInfo.packageName)) {
                        Logger.d(TAG, "skip app: " + applicationInfo.packageName);
                        continue;
                    }
                    // idx counts only the shown apps, starting at 1. For idx 11, (11-1)%10==0
                    // opens a new page, and endPage = ceil(1.1)-1 = 1 is that item's 0-based page;
                    // idx 10 gives page 0 and closes it below.
                    idx++;
                    boolean startPage = (idx - 1) % PAGE_SIZE == 0;
                    int endPage = (int) Math.ceil(idx * 1.0 / PAGE_SIZE) - 1;
                    if (startPage) {
                        xmlSerializer.startTag(null, "page");
                        Logger.d(TAG, "page: " + endPage + ", idx: " + idx);
                    }

                    xmlSerializer.startTag(null, "item");
                    xmlSerializer.attribute(null, "idx", String.valueOf(idx));

                    String appName = String.valueOf(info.loadLabel(pckMan));
                    String packageName = applicationInfo.packageName;
                    String startActivity = info.activityInfo.name;
                    final String THIRD_APP_ICON_PATH_FORMAT = "file:///.app/info/third-app-icon/%s";
                    String iconUrl = String.format(THIRD_APP_ICON_PATH_FORMAT, "img_" + packageName);

                    string(xmlSerializer, "name", appName);
                    string(xmlSerializer, "package", packageName);
                    string(xmlSerializer, "page", String.valueOf(endPage));
                    // The last URL segment, "img_" plus the package, is also the cache file name,
                    // so an icon is rendered and saved only when that file is missing.
                    String baseName = iconUrl.substring(iconUrl.lastIndexOf('/') + 1);
                    File iconFile = new File(GlobalEnv.getInstance().getPicCachePath(), baseName);
                    if (!iconFile.exists()) {
                        Drawable drawable = info.loadIcon(pckMan);
                        Bitmap bitmap;
                        if (drawable instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        } else {
                            // Drawables that are not bitmaps are rasterised at their intrinsic
                            // size, at least 1x1, because the intrinsic size is -1 when none
                            // exists.
                            bitmap = GeneralUtils.drawable2Bitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()),
                                    Math.max(1, drawable.getIntrinsicHeight()));
                        }
                        saveCacheBitmap(iconUrl.substring(iconUrl.lastIndexOf('/') + 1), bitmap);
                    }
                    string(xmlSerializer, "icon", iconUrl);

                    string(xmlSerializer, "action", "internal_start_app");

                    // arg_list repeats package and idx so that xulDoAction and dispatchKeyEvent
                    // can read them from userdata.
                    xmlSerializer.startTag(null, "arg_list");
                    string(xmlSerializer, "package", packageName);
                    string(xmlSerializer, "startActivity", startActivity);
                    string(xmlSerializer, "removable", isAppRemovable(applicationInfo) ? "1" : "0");
                    string(xmlSerializer, "idx", String.valueOf(idx));
                    xmlSerializer.endTag(null, "arg_list");

                    xmlSerializer.endTag(null, "item");
                    if (idx != 0 && idx % PAGE_SIZE == 0) {
                        xmlSerializer.endTag(null, "page");
                    }
                }
            }
            // Closes a trailing partial page; 23 apps leave 23%10=3 items open. With no apps idx
            // is 0, so no page was opened and none is closed.
            if (idx % PAGE_SIZE != 0) {
                xmlSerializer.endTag(null, "page");
            }

            xmlSerializer.endTag(null, "app_list");
            xmlSerializer.endDocument();
            xmlSerializer.flush();
            Logger.i(TAG, "------xmlSerializer------end");
            Logger.d("info/Apps info:" + writer.toString());
            // Encoded as UTF-8 to match the encoding declared in startDocument.
            result = new ByteArrayInputStream(writer.toString().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes value as the text of its own tag, writing an empty element when value is null.
     */
    private void string(XmlSerializer serializer, String tag, String value) throws IOException {
        if (value == null) {
            value = "";
        }
        serializer.startTag(null, tag);
        serializer.text(value);
        serializer.endTag(null, tag);
    }

    /**
     * Writes the bitmap as a PNG into the picture cache only if no file with that name exists. On
     * failure the stream is closed and the partial file deleted, so a later call tries again.
     */
    public static void saveCacheBitmap(String name, Bitmap bmp) {
        File cacheFile = new File(GlobalEnv.getInstance().getPicCachePath(), name);
        if (!cacheFile.exists()) {
            //cache file not exist
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(cacheFile);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                cacheFile.setLastModified(System.currentTimeMillis());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                cacheFile.delete();
            }
        }

    }

    /**
     * Does nothing when no app tiles exist. With curPkg set, the slider moves to the page
     * attribute of the matching tile and focuses it; if no tile matches, focus stays where it is.
     */
    private void requestFocusView() {
        XulArrayList<XulView> items = xulFindViewsByClass("app_image");
        if (items == null || items.size() <= 0) {
            return;
        }

        if (!TextUtils.isEmpty(curPkg)) {
            for (XulView item : items) {
                if (item.getAttrString("package").equals(curPkg)) {
                    int page = XulUtils.tryParseInt(item.getAttrString("page"));
                    Logger.i(TAG, "curPkg：" + curPkg + ", page: " + page);
                    sliderAreaWrapper.setCurrentPage(page);
                    xulRequestFocus(item);
                    return;
                }
            }

        } else {
            // Clamps the index to [1, size]: index 15 with 12 items becomes 12, page = ceil(1.2)-1
            // = 1, and items.get(11) is focused.
            int itemIndex = lastFocusItemIndex;
            int itemSize = items.size();
            if (itemIndex > items.size()) {
                itemIndex = itemSize;
            }

            if (itemIndex < 1) {
                itemIndex = 1;
            }

            int page = (int) Math.ceil(itemIndex * 1.0 / PAGE_SIZE) - 1;
            Logger.d(TAG, "requestFocus itemSize: " + itemSize + ", page: " + page + ", focusItemIndex: " + itemIndex);
            XulView nextFocus = items.get(itemIndex - 1);
            sliderAreaWrapper.setCurrentPage(page);
            xulRequestFocus(nextFocus);
        }
    }

    private void removeApp(String pkgName) {
        Logger.d(TAG, "removeApp: " + pkgName);
        Intent it = new Intent();
        // ACTION_DELETE with a "package:" URI opens the system uninstall screen; a completed
        // uninstall reaches appEventReceiver as PACKAGE_REMOVED.
        it.setAction(Intent.ACTION_DELETE);
        String uriStr = String.format("package:%s", pkgName);
        it.setData(Uri.parse(uriStr));
        context.startActivity(it);
    }

    /**
     * Non-system apps and updated system apps count as removable; a system app that has never been
     * updated does not.
     */
    private boolean isAppRemovable(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 ||
                ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }

    /**
     * Hides this app and one other fixed package; both getPakageList and getAppList apply this
     * check.
     */
    private static boolean notShowApp(String pkg) {
        return
                pkg.equals(App.getAppContext().getPackageName()) ||
                        pkg.equals("com.evrebex.tv.appstore");
    }
}
