/*
 * Builds a vertical advertisement panel with a header bar, an image filled in the background from
 * an ad image URL, and a faint divider line. The URL comes from checkAdvertise, which takes the
 * first image URL of the first player-menu ad entry and caches it in a static field that every
 * instance shares. Callers drive focus themselves: setFocus and releaseFocus only swap the image
 * background and flip mIsFocus. processKeyEnter forwards an enter press to the single registered
 * click listener.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnorix.core.domain.AdInfos;
import com.dalnorix.core.domain.AdPosEntity;
import com.dalnorix.core.domain.ImageAd;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class AdvertisementView extends LinearLayout
{

	private boolean mIsFocus = false;
	private boolean mIsCanFocus = false;
	
	private ImageView adView;
	private OnAdvertisementClickListener listener;
	private Context mContext;
	
	public AdvertisementView(Context context,int defStyle) {
		super(context);
		this.mContext = context;
		initViews();
	}
	public AdvertisementView(Context context) {
		super(context);
		this.mContext = context;
		initViews();
	}
	public AdvertisementView(Context context,AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		initViews();
	}
	
	/**
	 * Runs on the AsyncTask worker thread because it does blocking network I/O. Any exception,
	 * including a null or malformed URL, a failed connection or a failed cast, ends in the catch
	 * and returns null, so the caller falls back to the bundled image.
	 */
	private Drawable LoadImageFromWebOperations(String url) 
	{
	      try 
	      {
	         InputStream is = (InputStream) new URL(url).getContent();
	         try {
	            Drawable d = Drawable.createFromStream(is, "src name");
	            return d;
	         } finally {
	            // The finally block closes the stream whether or not decoding succeeded. A close
	            // error is swallowed so it cannot throw away a drawable that was already decoded.
	            try { is.close(); } catch (Exception ignored) { }
	         }
	      } catch (Exception e) {
	    	  
	         System.out.println("Exc="+e);
			return null;
	      }
	}
	
	/**
	 * Process-wide cache shared by every instance. Once it holds a value, checkAdvertise never
	 * reads the ad list again.
	 */
	private static String url = null;
	/**
	 * Returns true when url is already set or can now be filled. It walks only the first
	 * AdPosEntity, its image ad and the first image URL. A null or empty value at any step leaves
	 * url null and returns false, so a later call tries again.
	 */
	public static boolean checkAdvertise()
	{
		if (url == null) {
			ArrayList<AdPosEntity> list = GlobalLogic.getInstance().getPlayerMenuAdInfoList();
			
			if (list != null && list.size() > 0) {
				
				AdInfos ads = list.get(0).getInfo();
				if (ads != null) {
					ImageAd iamgeAd = ads.getIamgeAdList();
					
					if (iamgeAd != null) {
						
						ArrayList<String> urls = iamgeAd.getImageUrls();
						if (urls != null && urls.size() > 0) {
							url = urls.get(0);
						}
					}
				}
				
			}
			if (url == null) {
				return false;
			}
		}
		return true;
	}
	private void initViews() 
	{
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundResource(R.color.menu_item_background_normal);
		LinearLayout separator = new LinearLayout(mContext);
		separator.setLayoutParams(new ViewGroup.LayoutParams(App.Operation(400), 
				App.Operation(35)));
		separator.setBackgroundResource(R.drawable.header_bar_bg);
		this.addView(separator);
		
		adView = new ImageView(mContext);
		
		adView.setLayoutParams(new ViewGroup.LayoutParams(App.Operation(400), android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		adView.setScaleType(ImageView.ScaleType.CENTER);
		this.addView(adView);
		
		if (url == null) {
			// The boolean result is not needed here, because the task below reads the static url
			// field directly.
			checkAdvertise();
		}
		
		// doInBackground runs off the UI thread. onPostExecute runs on the UI thread, which is why
		// only it touches adView.
		AsyncTask<String, Void, Drawable> task = new AsyncTask<String, Void, Drawable>(){

			@Override
			protected Drawable doInBackground(String... params) 
			{
				if (params == null) {
					return null;
				}
				
				return LoadImageFromWebOperations(params[0]);
			}

			@Override
			protected void onPostExecute(Drawable result)
			{
				if (result != null)
					adView.setImageDrawable(result);
				else
					adView.setImageResource(R.drawable.adtest);
			}
		};	
		// If no URL was found, url is null and the varargs array holds one null element, so the
		// params == null check passes. LoadImageFromWebOperations then fails inside its try,
		// returns null, and the adtest image is shown.
		task.execute(url);
		
		
		View line = new View(getContext());
		// ARGB color with alpha 0x1e, about 30/255, over white, which gives a faint one-unit line.
		line.setBackgroundColor(0x1effffff);
		this.addView(line, App.Operation(400), App.Operation(1));
		this.invalidate();
	}
	
	public boolean isCanFocus() {
		return mIsCanFocus;
	}
	
	public boolean isFocus() {
		return mIsFocus;
	}
	
	/**
	 * Called by outside key handling. It does nothing until setOnAdvertisementClickListener has
	 * been called.
	 */
	public void processKeyEnter()
	{
		if(listener != null)
			listener.onAdvertisementClick();
	}
	
	public void releaseFocus() {
		mIsFocus = false;
		this.adView.setBackgroundResource(R.color.transparent);
	}
	
	public void setAdvertisement(int resId) 
	{
		if(this.adView != null) 
			this.adView.setImageResource(resId);
	}
	
	public void setAdvertisement(Bitmap bitmap) {
		if(this.adView != null)
			this.adView.setImageBitmap(bitmap);
	}
	
	public void setCanFocus(boolean isCanFocus) {
		this.mIsCanFocus = isCanFocus;
	}
	
	public void setFocus() {
		mIsFocus = true;
		this.adView.setBackgroundResource(R.color.menu_item_background_foucs);
	}
	
	public void setOnAdvertisementClickListener(OnAdvertisementClickListener listener) {
		this.listener = listener;
	}
	
	/**广告点击接口*/
	public interface OnAdvertisementClickListener
	{
		public void onAdvertisementClick();
	}
}
