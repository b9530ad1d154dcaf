/*
 * Hands out cached FunctionButton instances for the two episode-play types, keyed by actionID. The
 * first request builds the button with the title 第N集, id actionID - 1 and no background. A later
 * request detaches the same instance from its old parent and clears its selection so the caller
 * can add it again. Any other type, or an actionID of zero or less, returns null.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.dalnorix.core.http.BitmapCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of episode buttons keyed by actionID. The application context of the first
 * context passed is kept for all later buttons.
 */
public class FunctionButtonFactory {
	private static FunctionButtonFactory mFactory = null;
	private Context mContext;
	
	private Map<String, FunctionButton> buttons = new HashMap<String, FunctionButton>();
	
	private FunctionButtonFactory(Context context){
		this.mContext = context.getApplicationContext();
	}
	
	/**
	 * Only the first caller's context is used; contexts passed later are ignored.
	 */
	public static synchronized FunctionButtonFactory getInstance(Context context){
		if (mFactory == null){
			mFactory = new FunctionButtonFactory(context);
		}
		
		return mFactory;
	}
	
	public FunctionButton getFunctionButton(int buttonType, int actionID){
		FunctionButton button = null;
		
		switch (buttonType) {
		case FunctionButton.TYPE_INDEX_PLAY:
			if (actionID > 0){
				// Both index-play types share this map, so the same actionID returns the cached
				// button whatever type it was built with.
				button = buttons.get(String.valueOf(actionID));
				if (button == null){
					button = new FunctionButton(mContext);
					// The unselected icon is null; the two cached bitmaps fill the selected and
					// third slots.
					button.setIcon(
							null,
							BitmapCache.getInstance(mContext).getBitmapFromCache("function_play_f.png"), 
							BitmapCache.getInstance(mContext).getBitmapFromCache("function_play_p.png"));
					button.setTitleName("第" + actionID + "集");
					button.setDefaultBackgroundId(0);
					// View ids are 0-based, so actionID 1 gets id 0.
					button.setId(actionID - 1);
					button.setButtonType(FunctionButton.TYPE_INDEX_PLAY);
					buttons.put(String.valueOf(actionID), button);
					
					return button;
				} else {
					// A view can have only one parent, so it is removed before the caller adds it
					// elsewhere.
					ViewGroup parent = (ViewGroup)button.getParent();
					if (parent != null) {
						parent.removeView(button);
					}
					button.setSelected(false);
					return button;
				}
			}
			
			break;
		case FunctionButton.TYPE_MEDIA_INDEX_PLAY:
			if (actionID > 0){
				button = buttons.get(String.valueOf(actionID));
				if (button == null){
					button = new FunctionButton(mContext);
					// No icons are set, so the icon area shows no bitmap.
					button.setTitleName("第" + actionID + "集");
					button.setDefaultBackgroundId(0);
					button.setId(actionID - 1);
					button.setButtonType(FunctionButton.TYPE_MEDIA_INDEX_PLAY);
					buttons.put(String.valueOf(actionID), button);
					
					return button;
				} else {
					ViewGroup parent = (ViewGroup)button.getParent();
					if (parent != null) {
						parent.removeView(button);
					}
					button.setSelected(false);
					return button;
				}
			}
			
			break;
		// These types are not built here and fall through to return null.
		case FunctionButton.TYPE_PLAY:
			
			break;
		case FunctionButton.TYPE_LIST:
			
			break;
		case FunctionButton.TYPE_COLLECT:
			
			break;
		case FunctionButton.TYPE_BUY:
		
			break;
		default:
			break;
		}
		
		return null;
	}
}
