/*
 * Base fragment that creates its view through createContentView and starts data loading from
 * onActivityCreated via dispatchLoad. It reports resume and pause timing like BaseFragment. On
 * detach it clears the support Fragment's private child fragment manager by reflection.
 */
package com.cyvenor.tv.base.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.TimeUtils2;

import java.lang.reflect.Field;

public abstract class BaseV4Fragment extends Fragment {
    private boolean isFirstResume = true;

    protected View rootView;

    /**
     * Set on each resume and read on the next pause to compute the visible duration.
     */
    private long resumeTime;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // dispatchLoad is an overridable hook, so subclasses can change when or whether loadData
        // runs.
        dispatchLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisibilityChange(0L, isFirstResume);
        resumeTime = TimeUtils2.getSystemTime();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Duration since the last onResume; the first pause still reports isFirstVisibility as
        // true.
        onVisibilityChange(TimeUtils2.getSystemTime() - resumeTime, isFirstResume);
        isFirstResume = false;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initViews();

    public abstract void loadData();//在 onActivityCreated 中调用

    protected void dispatchLoad() {
        loadData();
    }

    /**
     * @param duration  恢复时为 0,暂停时为本次可见时长
     * @param isFirstVisibility 首次暂停前为 true
     */
    protected void onVisibilityChange(long duration, boolean isFirstVisibility) {

    }

    protected void registerListener(DeviceInfoManager2.DeviceInfo info) {
        DeviceInfoManager2.getInstance().setInfo(info);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // mChildFragmentManager is private to the support Fragment class, so it is looked up
            // on Fragment.class; getDeclaredField on the subclass would not find inherited fields.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Sets the field to null on this instance; if the field is absent or access fails, the
            // exception is only printed.
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
