/*
 * Adapter for the device rows: the controller swaps the list in with updateData, each row shows
 * the device name, and getDevice gives the controller the clicked device.
 */
package com.cyvenor.tv.vod.player.overlay.throwscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.ipmsg.data.RemoteDevice;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.vod.R;

import java.util.List;

public class ThrowScreenDeviceAdapter extends TvRecyclerAdapter {

    public ThrowScreenDeviceAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // onCreateViewHolder only ever creates DeviceViewHolder, so this cast holds for every row.
        bindDeviceItem((DeviceViewHolder) holder, position);
    }

    protected void bindDeviceItem(DeviceViewHolder holder, int position) {
        RemoteDevice device = getDevice(position);
        if (device == null) {
            return;
        }
        holder.deviceNameTv.setText(StringUtils2.valueOrEmpty(device.getName()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    public BaseViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attaching to RecyclerView.
        View itemView = inflater
                .inflate(R.layout.vodplayer_throwscreen_device_item, parent, false);
        return new DeviceViewHolder(itemView);
    }

    public RemoteDevice getDevice(int position) {
        // Bounds-checked, so with three devices positions 0 to 2 return a device while 3 or -1
        // return null, as does any position before data is set.
        if (position < 0 || mDataList == null || position >= mDataList.size()) {
            return null;
        }
        return (RemoteDevice) mDataList.get(position);
    }
}
