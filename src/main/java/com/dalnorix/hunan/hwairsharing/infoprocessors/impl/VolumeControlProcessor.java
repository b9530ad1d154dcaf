/*
 * Applies a remote volume change to the music stream and shows it in a custom progress-bar toast.
 * The requested newVolume, treated as a percentage, is scaled to the device's stream steps and set
 * without system UI, while the unscaled value drives the progress bar.
 */
package com.dalnorix.hunan.hwairsharing.infoprocessors.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.hwairsharing.infoprocessors.interfaces.AbstractProcessor;
import com.dalnorix.hunan.hwairsharing.widgets.CustomizedVolumeBarToast;
import com.dalnorix.ui.UITools;

import org.json.JSONObject;

public class VolumeControlProcessor extends AbstractProcessor {

	public VolumeControlProcessor(Context cxt, JSONObject data) {
		super(null, cxt, data);
	}

	@Override
	public void process() {
		do {
			if (null == mJSONData) {
				Logger.i(SUB_TAG, "process JSON数据为空！");
				break;
			}
			Logger.i(SUB_TAG,"JSON数据为" + mJSONData);
			// Missing values read as 0; oldVolume is only logged.
			int newVolume = mJSONData.optInt("newVolume");
			int oldVolume = mJSONData.optInt("oldVolume");
			Logger.i(SUB_TAG, "newVolume=" + newVolume + " oldVolume="
					+ oldVolume);
			AudioManager am = (AudioManager) getContext().getSystemService(
					Context.AUDIO_SERVICE);
			
			int q = 0, r = 0;
			
			int sysMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// 调用android sdk的api，获得当前系统的音量
			int curVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			Logger.i(SUB_TAG, "sysMaxVolume=" + sysMaxVolume + "curVolume="
					+ curVolume);
			// For at most 100 steps q is the percent points per step; for larger ranges it only
			// marks that scaling applies; it stays 0 when the maximum is 0 or below.
			if (sysMaxVolume > 0 && sysMaxVolume <= 100) {
				q = 100 / sysMaxVolume;
				r = 100 % sysMaxVolume;
				Logger.i(SUB_TAG, "sysMaxVolume > 0 && sysMaxVolume < 100 q = "+q+" r="+r);
			} else if (sysMaxVolume > 100) {
				q = sysMaxVolume / 10;
				r = sysMaxVolume % 10;
				Logger.i(SUB_TAG, "sysMaxVolume > 100 q = "+q+" r="+r);
			}
			// The progress bar keeps the requested percentage, capped at 100.
			int newProgress = newVolume;
			if(newVolume > 100){
				newProgress = 100;
			}else if(newVolume <= 0){
				if(newVolume > 100)
					newProgress = 0;
			}
			if (q > 0) {
				// Example with 15 steps: q = 6, so 50 becomes 50 / 6 = 8, 3 becomes 0 and is
				// raised to the lowest step 1, and 100 becomes 16 and is capped at 15. With 200
				// steps, 50 becomes 50 * 200 / 100 = 100.
				int scaledVolume = sysMaxVolume > 100 ? newVolume * sysMaxVolume / 100 : newVolume / q;
				if (scaledVolume == 0 && newVolume > 0) {
					// a small non-zero volume maps to the lowest step
					newVolume = 1;
				} else if (scaledVolume > sysMaxVolume) {
					newVolume = sysMaxVolume;
				} else {
					newVolume = scaledVolume;
				}
			} else if (q == 0) {
				// With no usable maximum the volume is set to that maximum itself.
				newVolume = sysMaxVolume;
			}
			
			Logger.i(SUB_TAG, "newVolume = " + newVolume);
			
			
			
			// Flags 0 sets the stream without showing the system volume UI or playing a sound.
			am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
			
			
			final LinearLayout volumeBarLayout = (LinearLayout) View.inflate(getContext(), R.layout.volume_progress_bar_layout, null);
			if (volumeBarLayout != null) {
				UITools.setViewSize(volumeBarLayout, App.Operation(400),App.Operation(200));
				
				ProgressBar progressBar = (ProgressBar) volumeBarLayout.findViewById(R.id.progress_bar);
				ImageView icon = (ImageView) volumeBarLayout.findViewById(R.id.volume_icon);
				if (icon != null) {
					UITools.setViewSize(icon,LayoutParams.WRAP_CONTENT, App.Operation(20));
				}
				
				if (progressBar != null) {
					UITools.setViewSize(progressBar,App.Operation(230),App.Operation(20));
					UITools.setViewMargin(progressBar, App.Operation(3), 0, 0, 0);
					
					progressBar.setProgress(newProgress);

					// Posting to the main looper shows the toast from whatever thread process()
					// runs on; it is shown only if the layout has a progress bar.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
					    @Override
					    public void run() {
					    	CustomizedVolumeBarToast.showToast(getContext(),volumeBarLayout, Gravity.CENTER, 0, 0,Toast.LENGTH_LONG);
					    }
					});

				}
			}
		} while (false);
	}

}
