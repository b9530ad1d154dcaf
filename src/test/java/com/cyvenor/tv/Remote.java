package com.cyvenor.tv;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.e.ThreadPoolManager;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A TV's screen and remote under Robolectric, for tests that use the app as its user does: the
 * activities the app starts are started in turn (and the one below comes back when the top one
 * finishes), each key goes through the focused window's input path (which leaves touch mode, as a
 * remote's key does), the focused window gets the window focus, and every shown window is drawn after
 * each step, as a screen draws its frames (scrolls and view animations run in draw), its video views
 * given their surfaces as the screen gives them (makeSurfaces).
 */
public final class Remote {
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(
            RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
            RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
    private View focusedWindow;
    private static final Set<View> surfaced = Collections.newSetFromMap(new WeakHashMap<>());

    private Remote() {
    }

    /** Starts the activity the intent names (an explicit one, or the one it resolves to). */
    public static Remote start(Intent intent) {
        Remote remote = new Remote();
        // A TV has no touch: each window the app opens starts out of touch mode, its first focusable view focused.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        remote.launch(intent);
        remote.step();
        return remote;
    }

    /** Starts the app's launcher entry as the TV's launcher does. */
    public static Remote start(Class<? extends Activity> launcher) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    /** The activity on top. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Presses each key in turn (down, up), each followed by a step of the screen. */
    public Remote press(int... keyCodes) {
        for (int code : keyCodes) {
            long now = SystemClock.uptimeMillis();
            send(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            send(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
            step();
        }
        return this;
    }

    private void send(KeyEvent event) {
        View window = focusedWindow();
        if (window != null) {
            window.getViewRootImpl().dispatchInputEvent(event);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets 50 ms pass: the main looper runs, started activities start, finished ones go, windows draw. */
    public Remote step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        followActivities();
        // Again while the looper's run after a change of focus opens or closes a window (a loading
        // dialog its answers close): a window takes keys only once it has the focus.
        for (View window; (window = focusedWindow()) != focusedWindow; ) {
            if (focusedWindow != null && focusedWindow.getViewRootImpl() != null) {
                focusedWindow.getViewRootImpl().windowFocusChanged(false);
            }
            if (window != null) {
                window.getViewRootImpl().windowFocusChanged(true);
            }
            focusedWindow = window;
            ShadowLooper.idleMainLooper();
        }
        for (View view : windows()) {
            if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                // A frame's drawing time is now, as the screen's ViewRootImpl.draw sets it: view and
                // layout animations are timed by it.
                org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(view, "mAttachInfo"),
                        "mDrawingTime", SystemClock.uptimeMillis());
                view.draw(canvas);
                if (!covered(view)) {
                    makeSurfaces(view);
                }
            }
        }
        return this;
    }

    /** Whether the window is one of an activity below the top, which a screen no longer shows (it is stopped). */
    private boolean covered(View window) {
        for (int i = 0; i < activities.size() - 1; i++) {
            if (activities.get(i).get().getWindow().getAttributes().token == paramsOf(window).token) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives each video view in the window its surface once, as the screen's compositor does
     * (Robolectric makes none): a SurfaceView's surface is made while the view itself and its window
     * are visible and it has been laid out with a size, whatever its parents' visibility (SDK 35's
     * SurfaceView follows only its own visibility and its window's); a TextureView gets its
     * SurfaceTexture when it is drawn, so only while it is shown.
     */
    public static void makeSurfaces(View view) {
        // The window's visibility is its root view's (Robolectric leaves the app's windows marked
        // invisible to their views).
        if (view instanceof SurfaceView && view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()
                && view.getRootView().getVisibility() == View.VISIBLE && view.isLaidOut() && view.getWidth() > 0
                && view.getHeight() > 0 && surfaced.add(view)) {
            // The window's holder, whose Surface is the view's own (Robolectric's getHolder gives a
            // holder without one, where the app's callbacks are): SurfaceView's field, which a
            // subclass's field of the same name (VideoView's) would hide from a look-up by name.
            SurfaceHolder holder;
            try {
                java.lang.reflect.Field field = SurfaceView.class.getDeclaredField("mSurfaceHolder");
                field.setAccessible(true);
                holder = (SurfaceHolder) field.get(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (!holder.getSurface().isValid()) {
                // Native graphics leave the view's Surface empty: a buffer queue backs it, as the
                // window's SurfaceControl does on a screen.
                Surface queue = android.media.ImageReader.newInstance(view.getWidth(), view.getHeight(),
                        android.graphics.PixelFormat.RGBA_8888, 2).getSurface();
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(holder.getSurface(), "transferFrom",
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(Surface.class, queue));
            }
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof TextureView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && surfaced.add(view) && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(
                    new SurfaceTexture(0), view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            makeSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Steps until the condition holds, at most about timeoutMs; answers whether it held. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** The view that holds the focus in the focused window. */
    public View focused() {
        View window = focusedWindow();
        return window == null ? null : window.findFocus();
    }

    /** The window that takes the keys: the top shown window that may be focused. */
    public View focusedWindow() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            boolean focusable = !(params instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
            if (focusable && view.isShown() && view.getViewRootImpl() != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The windows, bottom first, in the window manager's order: an activity's own window lies below
     * the windows of its token that came before it (a dialog shown in its onCreate).
     */
    private static List<View> windows() {
        List<View> stacked = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            int at = stacked.size();
            WindowManager.LayoutParams params = paramsOf(view);
            while (at > 0 && params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && params.token != null
                    && paramsOf(stacked.get(at - 1)).token == params.token) {
                at--;
            }
            stacked.add(at, view);
        }
        return stacked;
    }

    private static WindowManager.LayoutParams paramsOf(View window) {
        return window.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) window.getLayoutParams() : new WindowManager.LayoutParams();
    }

    /** The texts of the shown TextViews of the focused window. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(focusedWindow(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /**
     * The texts the view draws (element views draw theirs without TextViews), each with where it is
     * drawn on the view: its anchor's x and its baseline's y.
     */
    public static Map<String, PointF> drawnTexts(View view) {
        Map<String, PointF> texts = new HashMap<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawText((CharSequence) text, 0, text.length(), x, y, paint);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                float[] matrix = new float[9];
                getMatrix().getValues(matrix);
                texts.put(text.subSequence(start, end).toString().trim(),
                        new PointF(matrix[Matrix.MTRANS_X] + x, matrix[Matrix.MTRANS_Y] + y));
            }
        });
        return texts;
    }

    /**
     * Finishes every activity still open, top first, and shuts the app's thread pools down as at its
     * exit.
     */
    public void close() throws InterruptedException {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).pause().stop().destroy();
        }
        activities.clear();
        ShadowLooper.idleMainLooper();
        shutDownTheAppsThreads();
    }

    /**
     * Shuts the app's thread pools down as at its exit and waits for their threads to end (the
     * home's TemplatePreloader makes a Looper on an IO thread that never loops): Robolectric's
     * reset waits on the Choreographer of every live looper thread.
     */
    public static void shutDownTheAppsThreads() throws InterruptedException {
        ThreadPoolExecutor io = ThreadPoolManager.getExecutor();
        ThreadUtils2.shutdownAll();
        io.awaitTermination(20, TimeUnit.SECONDS);
        // A worker still ending after the pool terminates keeps its Looper alive for the reset.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            Thread thread = looper.getThread();
            if (thread != Thread.currentThread() && !(thread instanceof HandlerThread)) {
                thread.join(5000);
            }
        }
    }

    private void followActivities() {
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            launch(next);
        }
        // Every finished activity goes (one that started the next and finished lies below it); the
        // one that comes to the top again is resumed.
        boolean topGone = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get().isFinishing()) {
                topGone |= i == activities.size() - 1;
                activities.remove(i).pause().stop().destroy();
            }
        }
        if (topGone && activities.size() > 0) {
            activities.get(activities.size() - 1).restart().resume().visible().topActivityResumed(true);
        }
    }

    private void launch(Intent intent) {
        Class<? extends Activity> type = activityOf(intent);
        if (type == null) {
            return;
        }
        Activity below = top();
        if (below != null && !below.isFinishing() && below.getClass() == type
                && ((intent.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0
                || launchModeOf(type) != ActivityInfo.LAUNCH_MULTIPLE)) {
            activities.get(activities.size() - 1).newIntent(intent);
            return;
        }
        if (below != null) {
            activities.get(activities.size() - 1).pause();
        }
        activities.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            activities.get(activities.size() - 2).stop();
        }
    }

    /** The manifest's launch mode: an activity not standard takes an intent on top as a new intent. */
    private static int launchModeOf(Class<? extends Activity> type) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new ComponentName(RuntimeEnvironment.getApplication(), type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityOf(Intent intent) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = info == null || info.activityInfo == null ? null : info.activityInfo.name;
        }
        try {
            return name == null ? null : (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * A TV's framework default touch mode (config_defaultInTouchMode) is off; Robolectric's is a
     * phone's (on), so a view not attached to its window yet (a page whose data comes before its
     * first frame) took itself for in touch mode and its requestFocus failed. A test names it in
     * @Config(shadows = Remote.TvResources.class).
     */
    @Implements(Resources.class)
    public static class TvResources extends ShadowResources {
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            return id != Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")
                    && reflector(ResourcesDirect.class, resources).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesDirect {
            @Direct
            boolean getBoolean(int id);
        }
    }
}
