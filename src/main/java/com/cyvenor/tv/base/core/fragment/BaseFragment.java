/*
 * Base support-library fragment that builds its view through createContentView. It reports each
 * resume and pause to onVisibilityChange, passing the time visible between them. onCreateView is
 * final, so the application context is always initialised before the subclass view is made.
 */
package com.cyvenor.tv.base.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.TimeUtils2;

public abstract class BaseFragment extends Fragment {

    private boolean isFirstResume = true;

    protected View rootView;

    protected long resumeTime;

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = container.getContext();
        // Requires a non-null container, since its context seeds AppContext before the subclass
        // view is created.
        AppContext.init(context.getApplicationContext());
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstResume is still true here on the first resume and is cleared only at the end of
        // the first pause.
        onVisibilityChange(0L, isFirstResume);
        resumeTime = TimeUtils2.getSystemTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Elapsed time since the matching onResume, in whatever unit TimeUtils2.getSystemTime
        // returns.
        onVisibilityChange(TimeUtils2.getSystemTime() - resumeTime, isFirstResume);
        isFirstResume = false;
    }

    /**
     * @param duration  恢复时为 0,暂停时为本次可见时长
     * @param isFirstVisibility 首次暂停前为 true
     */
    protected void onVisibilityChange(long duration, boolean isFirstVisibility) {

    }

    protected void registerListener(DeviceInfoManager2.DeviceInfo info) {
        // Hands the info to the shared DeviceInfoManager2 instance.
        DeviceInfoManager2.getInstance().setInfo(info);
    }
    
}
