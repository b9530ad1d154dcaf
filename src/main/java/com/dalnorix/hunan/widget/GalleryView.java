/*
 * Shows a carousel of five poster slots, two hidden neighbours and a row of page dots, moved by
 * D-pad keys. Posters are registered with addPosterItem, and each is downloaded on its own thread
 * into a private cache directory. On the main thread the file is then decoded, scaled and rounded,
 * and stored in a static map keyed by list position. The visible window (item0..item6) is read
 * from that map by position modulo size; positions with no entry get a rounded default poster.
 * Left/right keys, or a 5-second timer while unfocused, move the slot offsets in matrix on a
 * background HandlerThread, then mHandler on the main thread shifts the window by one slot.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.base.core.IoUtils;
import com.dalnorix.core.image.BitmapTools;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public class GalleryView extends View {
	private Paint paint = new Paint();
	private Paint bgPaint = new Paint();
	private float space;

	private OnItemClickLister lsr;

	private float xPosition1, xPosition2, xPosition3, xPosition4, xPosition5;

	private Bitmap bgBmp;
	private Bitmap focusBmp;
	private Bitmap selectedPointBmp;//选中点图片
	private Bitmap pointBmp;//未选中点的图片
	private Bitmap defaultBmp;

	/**
	 * Vertical offset shared by every poster and by the focus frame.
	 */
	private float yPostion=App.OperationHeight(11);

	/**
	 * Current x of each visible slot, item1..item5 in order. The animation thread writes it and
	 * onDraw reads it through drawItem. Outside an animation, resetPosition keeps it equal to
	 * xPosition1..xPosition5.
	 */
	private Mextra[] matrix = new Mextra[5];

	private static final String TAG = GalleryView.class.getSimpleName();
	/**
	 * Static, so all instances share it. Keys are list positions as strings ("0", "1", ...). A
	 * download replaces an entry, and getItemFromCache inserts placeholder entries.
	 */
	private static HashMap<String, GalleryItem> galleryItem = new HashMap<String, GalleryItem>();
	/**
	 * Context.getDir creates this private directory if it does not exist. Downloaded images are
	 * written here and later read back by getBitmap.
	 */
	private static File localCachePath = App.getAppContext().getDir("cached_pic", Context.MODE_PRIVATE);
	/**
	 * Indexed by itemId, so entry n is the poster registered n-th after the last initView.
	 */
	private static ArrayList<ViewItem> items = new ArrayList<ViewItem>();

	private Handler animHandler;

	private float xPointPosition = App.OperationHeight(561);
	private float yPointPosition = App.OperationHeight(260);

	class ViewItem {
		String mark;
		Object itemData;
		String picUrl;
		String key;
	}
	
	private HandlerThread mAppearThread = new HandlerThread("mAppearThread");
	/**
	 * 显示的海报项
	 */
	private GalleryItem item0, item1, item2, item3, item4, item5, item6 = null;
	/**
	 * 需要的图片数目
	 */
	private int size = 5;

	/**
	 * List position shown in item1, the leftmost visible slot; the centre slot item3 holds
	 * currentPosition + 2.
	 */
	private int currentPosition = 0;

	private boolean drawPoints = true;
	
	/**
	 * Tells onDraw which animation is running: 1 (TO_RIGHT), -1 (NOMOVE, used for a left move) or
	 * 0 when idle. It sets the paint order of the slots.
	 */
	private int beforeAnim = 0;
	
	private int toRightPosition = 0;
	private int toLeftPosition = 0;
	
	/**
	 * Auto-scroll timer on the UI thread. Each message moves one step and re-arms itself after
	 * 5000 ms, but only while unfocused. So gaining focus stops the chain at its next tick, and
	 * onFocusChanged restarts it when focus is lost.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(!hasFocus()){
				startAnimation(TO_RIGHT);
				handler.removeMessages(TO_RIGHT);
				handler.sendEmptyMessageDelayed(TO_RIGHT, 5000);
			}
		}
	};

	/**
	 * Set by startAnimation and cleared only when mHandler finishes. Key presses or timer ticks
	 * during the roughly 200 ms run are dropped instead of queued.
	 */
	private boolean isAnim = false;

    /**
     * Runs on the UI thread after an animation thread finishes. It snaps matrix back to the rest
     * positions and clears beforeAnim. It shifts the window in the direction given in msg.what,
     * redraws, and only then allows the next animation.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			resetPosition();
			beforeAnim = 0;
			resetData(msg.what);
			invalidate();
			isAnim = false;
		}
    };
	
	public GalleryView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	/**
	 * Copies the bitmap into a new ARGB_8888 bitmap of the same size. It draws an opaque rounded
	 * rectangle first, then draws the source with SRC_IN, so only pixels inside the rounded
	 * corners survive. If anything throws, such as with a null input, the input itself is returned
	 * unchanged.
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rectBitMap = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rf = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            float roundPX= App.OperationHeight(10);
            paint.setAntiAlias(true);
            //draw background(Transparent)
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            //draw rounded rectangle
            canvas.drawRoundRect(rf, roundPX, roundPX, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rectBitMap, paint);

        } catch (Exception ex) {
        	output = bitmap;
        }
        return output;
    }
	
	/**
	 * Joins the hex hashCode of the full URL string, "_" and the last path segment. A path ending
	 * in a.jpg gives "<hex>_a.jpg". The hash keeps different URLs that share a file name apart.
	 */
	private static String cacheFileName(URL url) {
		return Integer.toHexString(url.toString().hashCode()) + "_"
				+ new File(url.getPath()).getName();
	}

	/**
	 * Starts one new thread per call. Only a complete copy sends message `what` to handler. On any
	 * IOException no message is sent, and that slot keeps its placeholder.
	 */
	private static void downloadImg(final ViewItem item,
			final Handler handler, final int what) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream os = null;
				try {
					URL url = new URL(item.picUrl);
					// The cache file is named from the whole URL, so URLs ending in the same file
					// name get separate cached files.
					String fileName = cacheFileName(url);
					File cacheFile = new File(localCachePath, fileName);
					conn = (HttpURLConnection) url
							.openConnection();
					// The read timeout is 8 s and the connect timeout 4 s; either failure ends in
					// the IOException branch.
					conn.setReadTimeout(8 * 1000);
					conn.setConnectTimeout(4 * 1000);
					conn.setRequestProperty("Accept-Encoding", "gzip");
					// 响应头 Content-Encoding 为 gzip 时，用 GZIPInputStream 包装流自动解压
					String gzip = conn.getHeaderField("Content-Encoding");
					is = conn.getInputStream();
					if ("gzip".equalsIgnoreCase(gzip)) {
						is = new GZIPInputStream(is);
					}
					// The bytes are written straight into the final cache file that getBitmap
					// later checks for.
					os = new FileOutputStream(cacheFile);
					byte[] buf = new byte[8192];
					while (true) {
						int len = is.read(buf);
						if (len == -1) {
							break;
						}
						os.write(buf, 0, len);
					}
					os.flush();
					os.close();
					is.close();
					handler.sendEmptyMessage(what);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs after the explicit closes on success as well. Closing quietly makes the
					// second close harmless.
					IoUtils.closeQuietly(os);
					IoUtils.closeQuietly(is);
					if (conn != null) conn.disconnect();
				}
			}
		}.start();
	}

	/**
	 * The x comes from matrix, so the slot follows the animation offsets. A missing bitmap falls
	 * back to defaultBmp.
	 */
	private void drawItem(GalleryItem mItem, Canvas canvas, int position) {
		if(mItem.getBitmap() != null) {
			canvas.drawBitmap(mItem.getBitmap(), matrix[position - 1].x, yPostion, paint);
		}else if(mItem.getBitmap() == null){
			canvas.drawBitmap(defaultBmp, matrix[position-1].x, yPostion, paint);
		}
	}

	/**
	 * 绘制点开始的位置
	 */
	private void drawPointStartPosition(Canvas canvas) {
		/**
		 * 分为两种情况：第一种情况，当位置总数大于5时，计算最完成后点的位置。第二种，位置总数小于5，直接绘出点并不移动位置
		 */
		if(items.size() > 5){
			// Keeps the dot count the same as the modulus used by the window methods.
			size = items.size();
		}
		// 计算点的位置的公式
		float xPostion = (App.OperationHeight(1160) - App.OperationHeight((2 * size - 1) * 10)) / 2.0f;
		// A very long list would give a negative start, so the row begins at the left margin
		// instead.
		xPostion = xPostion < 0 ? App.OperationHeight(10) : xPostion;
		for (int i = 0; i < size; i++) {
			// Dots that would begin past the strip are not drawn.
			if (xPostion > App.OperationHeight(1160)) {
				break;
			}

			canvas.drawBitmap(pointBmp, xPostion, yPointPosition, paint);
			// The selected dot is drawn over the plain dot at the centre slot's list position.
			if (i == getSelectedItem()) {
				Logger.e("tag:",""+ i);
				canvas.drawBitmap(selectedPointBmp, xPostion, yPointPosition,
						paint);
			}
			xPostion = xPostion + (float) App.OperationHeight(20);
		}
	}

	/**
	 * 绘制点
	 * 
	 * @param canvas
	 */
	private void drawPoints(Canvas canvas) {
		if (drawPoints) {
			drawPointStartPosition(canvas);
		}
	}

	private class Mextra {
		public float x;
		public float y = 0;
	}

	/**
	 * Returns null until the download has produced the cache file. Otherwise the file is decoded
	 * near 604x236, forced to exactly that size and given rounded corners.
	 */
	private Bitmap getBitmap(ViewItem item) {
		Bitmap mBitmap = null;
		if(item == null){
			return null;
		}
		URL url = null;
		try {
			url = new URL(item.picUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		String fileName = cacheFileName(url);
		File cacheFile = new File(localCachePath, fileName);
		if (cacheFile.exists()) {
			Bitmap b = BitmapTools.decodeFile(cacheFile.getAbsolutePath(),
					Config.ARGB_8888, App.OperationHeight(604), App.OperationHeight(236));
			mBitmap = getStandardBmp(b, App.OperationHeight(604), App.OperationHeight(236));
			mBitmap = GetRoundedCornerBitmap(mBitmap);
		}
		return mBitmap; 
	}
	
	/**
	 * Looks up a poster by position key. A miss stores a new placeholder holding a rounded copy of
	 * defaultBmp, so later lookups reuse it until downHandler replaces it. Each hit overwrites
	 * currentPosition with the key, which getSelectedItem later reads.
	 */
	private GalleryItem getItemFromCache(String positionKey){
		GalleryItem mitem = null;
		if(galleryItem.containsKey(positionKey)){
			mitem = galleryItem.get(positionKey);
			mitem.currentPosition = Integer.valueOf(positionKey);
		}else{
			Bitmap mBitmap;
			mBitmap = GetRoundedCornerBitmap(defaultBmp);
			mitem = new GalleryItem();
			mitem.currentPosition = Integer.valueOf(positionKey);
			mitem.setBitmap(mBitmap);
			galleryItem.put(positionKey, mitem);
		}
		return mitem;
	}
	
	private Bitmap getDrawBitmap(GalleryItem mItem){
		if(mItem == null || mItem.getBitmap() == null){
			return defaultBmp;
		}else{
			return mItem.getBitmap();
		}
	}
	
	/**
	 * item0 is the position before the window and item6 the one after it. Both are painted under
	 * the visible slots at the outer rest positions. With size 5, item6 wraps to currentPosition
	 * itself.
	 */
	private void getInvisiblePoster(){
		if(items.size() > 5){
			size = items.size();
			item0 = getItemFromCache(String
					.valueOf((currentPosition - 1 + size) % size));
			item6 = getItemFromCache(String
					.valueOf((currentPosition + 5 + size) % size));
		}else{
			item0 = getItemFromCache(String
					.valueOf((currentPosition - 1 + size) % size));
			item6 = getItemFromCache(String
					.valueOf((currentPosition + 5 + size) % size));
		}
		
	}
	
	private Context context;
	
	/**
	 * Asset decoding stops at the first IOException, leaving the later bitmaps null. setSpace must
	 * run before resetPosition, because resetPosition copies the xPosition values into matrix.
	 */
	private void initView() {
		try { 
			bgBmp = BitmapTools.decodeStream(getResources().getAssets()
					.open("bg_gallery.png"), Config.ARGB_8888, App.OperationHeight(1133), App.OperationHeight(258));
			focusBmp = BitmapTools.decodeStream(getResources().getAssets()
					.open("gallery_focus.png"), Config.ARGB_8888, App.OperationHeight(1112), App.OperationHeight(238));
			selectedPointBmp = BitmapTools.decodeStream(getResources()
					.getAssets().open("gallery_point_selected.png"), Config.ARGB_8888, App.OperationHeight(10), App.OperationHeight(10));
			pointBmp = BitmapTools.decodeStream(getResources().getAssets()
					.open("gallery_point.png"), Config.ARGB_8888, App.OperationHeight(10), App.OperationHeight(10));
			defaultBmp  = BitmapTools.decodeStream(getResources().getAssets()
					.open("dujiashoubo_default_poster.png"), Config.ARGB_8888, App.OperationHeight(604), App.OperationHeight(236));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setSpace(App.OperationHeight(127));
		mAppearThread.start();
		animHandler = new Handler(mAppearThread.getLooper());

		// The lists are static, so creating any GalleryView drops posters that were added through
		// earlier instances.
		items.clear();
		galleryItem.clear();
		resetPosition();
	}

	private void onClick(int postion) {
		Log.i(TAG, "" + postion);
		if (lsr != null) {
			try {
				// A position with no registered item throws here. The catch below absorbs it, and
				// the listener is not called.
				ViewItem item = items.get(postion);
				if (item != null) {
					Log.i(TAG, "DATA" + item.toString());
					lsr.onItemClick(postion, item.itemData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface OnItemClickLister {
		void onItemClick(int postion, Object data);
	}

	public void setOnItemClickListener(OnItemClickLister lsr) {
		this.lsr = lsr;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		invalidate();
		/**
		 * 当视图获取焦点时停止滚动，当失去焦点时开始滚动。
		 */
		if(!hasFocus()){
			handler.removeMessages(TO_RIGHT);
			handler.sendEmptyMessageDelayed(TO_RIGHT, 5000);
		}
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// initView already created animHandler, so this runs only after onDetachedFromWindow has
		// nulled it. A quit HandlerThread cannot be started again, so a new one is made.
		if (animHandler == null) {
			mAppearThread = new HandlerThread("mAppearThread");
			mAppearThread.start();
			animHandler = new Handler(mAppearThread.getLooper());
			if (!hasFocus()) {
				handler.removeMessages(TO_RIGHT);
				handler.sendEmptyMessageDelayed(TO_RIGHT, 5000);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(TO_RIGHT);
		// Stops the animation looper; animHandler is nulled so that the next attach builds a fresh
		// thread.
		mAppearThread.quit();
		animHandler = null;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.i("View", "" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// LEFT moves the posters right, showing the previous position; RIGHT moves them left,
			// showing the next one.
			startAnimation(TO_RIGHT);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			startAnimation(TO_LEFT);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// The centre slot can hold a placeholder position with no item (for example position 3
			// with only two items), so it is range-checked first.
			if (getSelectedItem() >= 0 && getSelectedItem() < items.size()) {
				onClick(getSelectedItem());
			}
			break;
		}
		// Key events are always handed to View as well, and its result is returned.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the centre slot item3, which is set by onDraw or by any window shift.
	 */
	public int getSelectedItem() {
		return item3.getCurrentPosition();
	}

	private void resetPosition() {
		// Makes new Mextra objects rather than reusing them, so each slot returns to its rest x
		// after an animation.
		for (int i = 0; i < 5; i++) {
			matrix[i] = new Mextra();
			switch (i) {
			case 0:
				matrix[i].x = xPosition1;
				break;
			case 1:
				matrix[i].x = xPosition2;
				break;
			case 2:
				matrix[i].x = xPosition3;
				break;
			case 3:
				matrix[i].x = xPosition4;
				break;
			case 4:
				matrix[i].x = xPosition5;
				break;
			}
		}
	}

	/**
	 * Ids start at 0 and grow by one. Each item sits at index itemId, and its key and download
	 * message code are the same number. So downHandler can find the item by msg.what, and the map
	 * key equals the list position.
	 */
	public int addPosterItem(String thumbImg, String thumbMark, Object data) {
		synchronized (items) {
			ViewItem item = new ViewItem();
			item.picUrl = thumbImg;
			item.mark = thumbMark;
			item.itemData = data;
			itemId++;
			item.key = "" + itemId;
			items.add(itemId, item);
			Log.i(TAG, "itemId:" + itemId);
			downloadImg(item, downHandler, itemId);
			return itemId;
		}
	}

	private int itemId = -1;
	/**
	 * Runs on the UI thread for each finished download. It decodes the cached file into a new
	 * entry under the item's key, which replaces any placeholder, then refreshes the window in
	 * place so the new image shows without moving.
	 */
	private Handler downHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			if (msg == null) {
				return;
			}
			ViewItem d = items.get(msg.what);
			GalleryItem item = new GalleryItem();
			item.setBitmap(getBitmap(d));
			galleryItem.put(d.key, item);
			// 重置图片数据
			resetData(-1);
			invalidate();
		}
	};

	/**
	 * 用户设置的间距
	 * @param space
	 */
	public void setSpace(float space) {
		// Rest positions start at OperationHeight(10.5), each one space further right. For space
		// s: x1, x1+s, x1+2s, x1+3s, x1+4s.
		this.space = space;
		xPosition1 = App.OperationHeight(10.5f);
		xPosition2 = xPosition1 + space;
		xPosition3 = xPosition2 + space;
		xPosition4 = xPosition3 + space;
		xPosition5 = xPosition4 + space;
	}

	/**
	 * TO_LEFT and TO_RIGHT also serve as Message.what codes for handler and mHandler. NOMOVE is
	 * the value beforeAnim takes during a left move.
	 */
	private static final int TO_LEFT = 0;
	private static final int TO_RIGHT = 1;
	private static final int NOMOVE = -1;

	/**
	 * TO_RIGHT moves the window back one position, TO_LEFT moves it forward one, and any other
	 * value reloads the same window.
	 */
	public void resetData(int resultval) {
		if (TO_RIGHT == resultval) {
			getToRightNextPoster(currentPosition);
		} else if (resultval == TO_LEFT) {
			getToLeftNextPoster(currentPosition);
		} else {
			refreshPoster(currentPosition);
		}
		Logger.i("view", "Left: " + toLeftPosition +"\t Right: " + toRightPosition);
	}
	
	/**
	 * Passing position - 2 to the forward shift gives a net step back of one. With size 8 and
	 * currentPosition 0, the slots become 7,0,1,2,3 and currentPosition becomes 7.
	 */
	private void getToRightNextPoster(int position){
		getToLeftNextPoster(position - 2);
	}

	/**
	 * Fills the slots with position+1 .. position+5, wrapped modulo size. With size 8 and position
	 * 7, the slots are 0,1,2,3,4 and currentPosition is 0. Adding size keeps the sum non-negative
	 * for the -2 offset from getToRightNextPoster.
	 */
	private void getToLeftNextPoster(int position){
		if(items.size() > 5){
			size = items.size();
		}
		int positon1 = (position + 1 + size) % size;
		int positon2 = (position + 2 + size) % size;
		int positon3 = (position + 3 + size) % size;
		int positon4 = (position + 4 + size) % size;
		int positon5 = (position + 5 + size) % size;
		item1 = getItemFromCache(String.valueOf(positon1));
		item2 = getItemFromCache(String.valueOf(positon2));
		item3 = getItemFromCache(String.valueOf(positon3));
		item4 = getItemFromCache(String.valueOf(positon4));
		item5 = getItemFromCache(String.valueOf(positon5));
		currentPosition = positon1;
	}

	/**
	 * Width and height are scaled separately, so the result always matches reqWidth x reqHeight,
	 * even if the aspect ratio changes. For example, 302x118 to 604x236 scales both by 2. A null
	 * bitmap is returned as is.
	 */
	private Bitmap getStandardBmp(Bitmap originalBmp, int reqWidth,
			int reqHeight) {
		Bitmap newBmp = originalBmp;
		if (originalBmp != null) {
			float originalWidth = originalBmp.getWidth();
			float originalHeight = originalBmp.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = ((float) reqWidth) / originalWidth;
			float scaleHeight = ((float) reqHeight) / originalHeight;

			matrix.postScale(scaleWidth, scaleHeight);
			newBmp = Bitmap.createBitmap(originalBmp, 0, 0,
					(int) originalWidth, (int) originalHeight, matrix, true);
		}
		return newBmp;
	}
	
	private void refreshPoster(int currentPosition){
		if(items.size() > 5){
			size = items.size();
		}
		// The window starts at the passed-in value.
		int positon1 = (currentPosition + size) % size;
		int positon2 = (currentPosition + 1 + size) % size;
		int positon3 = (currentPosition + 2 + size) % size;
		int positon4 = (currentPosition + 3 + size) % size;
		int positon5 = (currentPosition + 4 + size) % size;
		item1 = getItemFromCache(String.valueOf(positon1));
		item2 = getItemFromCache(String.valueOf(positon2));
		item3 = getItemFromCache(String.valueOf(positon3));
		item4 = getItemFromCache(String.valueOf(positon4));
		item5 = getItemFromCache(String.valueOf(positon5));
		this.currentPosition = positon1;
	}

	/**
	 * @param speed：速度
	 * @return 位移
	 */
	private float getMovieSize(int speed) {
		return  App.OperationHeight(12.8f);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bgBmp, 0, 0, bgPaint);

		// Until every slot is set (the first draw), the window is filled from positions 0..4.
		if(item0 == null || item1 == null || item2 == null || item3 == null || item4 == null || item5 == null || item6 == null){
			item1 = getItemFromCache("0");
			item2 = getItemFromCache("1");
			item3 = getItemFromCache("2");
			item4 = getItemFromCache("3");
			item5 = getItemFromCache("4");
			getInvisiblePoster();
		}
		
		if(items != null && items.size() <= 0){
		}
		
		// Later draws paint over earlier ones. During a right move item2 slides into the centre,
		// so it is drawn last to stay on top.
		if (beforeAnim == 1) {
			getInvisiblePoster();
			canvas.drawBitmap(getDrawBitmap(item0), xPosition1, yPostion, paint);
			canvas.drawBitmap(getDrawBitmap(item6), xPosition5, yPostion, paint);
			drawItem(item1, canvas, 1);
			drawItem(item5, canvas, 5);
			drawItem(item4, canvas, 4);
			drawItem(item3, canvas, 3);
			drawItem(item2, canvas, 2);
			drawPoints(canvas);
			if (hasFocus()) {
				canvas.drawBitmap(focusBmp, xPosition1, yPostion, paint);
			}

		} else if (beforeAnim == -1) {
			getInvisiblePoster();
			canvas.drawBitmap(getDrawBitmap(item0), xPosition1, yPostion, paint);
			canvas.drawBitmap(getDrawBitmap(item6), xPosition5, yPostion, paint);
			drawItem(item1, canvas, 1);
			drawItem(item5, canvas, 5);
			drawItem(item2, canvas, 2);
			drawItem(item3, canvas, 3);
			drawItem(item4, canvas, 4);
			drawPoints(canvas);
			if (hasFocus()) {
				canvas.drawBitmap(focusBmp, xPosition1, yPostion, paint);
			}
		} else {
			getInvisiblePoster();
			canvas.drawBitmap(getDrawBitmap(item0), xPosition1, yPostion, paint);
			canvas.drawBitmap(getDrawBitmap(item6), xPosition5, yPostion, paint);
			
			drawItem(item1, canvas, 1);
			drawItem(item5, canvas, 5);
			drawItem(item2, canvas, 2);
			drawItem(item4, canvas, 4);
			drawItem(item3, canvas, 3);
			
			drawPoints(canvas);
			if (hasFocus()) {
				canvas.drawBitmap(focusBmp, xPosition1, yPostion, paint);
			}
		}
	}

	/**
	 * The animation runs on animHandler's thread: ten steps of getMovieSize each, with a 20 ms
	 * sleep between steps. Each step asks for a redraw with postInvalidate, which can be called
	 * from a non-UI thread. At the end mHandler applies the data shift on the UI thread.
	 */
	public void startAnimation(final int resultval) {
		if(!isAnim){
			isAnim  = true;
					if (resultval == TO_RIGHT) {
						animHandler.post(new Runnable() {
							@Override
							public void run() {
								float x1 = xPosition1;
								float x2 = xPosition2;
								float x3 = xPosition3;
								float x4 = xPosition4;
								beforeAnim = TO_RIGHT;
								postInvalidate();
								for (int j = 10; j >= 1; j--) {
									float movieSize = getMovieSize(j);
									for (int i = 0; i < 5; i++) {
										switch (i) {
										case 0:
											// For a right move the first four slots slide right;
											// the fifth stays at xPosition5, where item6 is also
											// drawn.
											matrix[i].x =  x1 = x1 + movieSize;
											break;
										case 1:
											matrix[i].x = x2 = x2 + movieSize;
											break;
										case 2:
											matrix[i].x = x3 = x3 + movieSize;
											break;
										case 3:
											matrix[i].x = x4 = x4 + movieSize;
											break;
										case 4:
											matrix[i].x = xPosition5;
											break;
										}
									}
									postInvalidate();
									try {
										Thread.sleep(20);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								mHandler.sendEmptyMessage(resultval);
							}
						});
					} else if(resultval == TO_LEFT){
						animHandler.post(new Runnable() {
							@Override
							public void run() {
								float x1 = xPosition2;
								float x2 = xPosition3;
								float x3 = xPosition4;
								float x4 = xPosition5;
								beforeAnim = NOMOVE;
								postInvalidate();
								for (int j = 10; j > 0; j--) {
									float movieSize = getMovieSize(j);
									for (int i = 0; i < 5; i++) {
										switch (i) {
										case 0:
											// For a left move the first slot stays at xPosition1,
											// over item0, and the other four slide left.
											matrix[i].x = xPosition1;
											break;
										case 1:
											matrix[i].x = x1 = x1 - movieSize;
											break;
										case 2:
											matrix[i].x = x2 = x2 - movieSize;
											break;
										case 3:
											matrix[i].x = x3 = x3 - movieSize;
											break;
										case 4:
											matrix[i].x = x4 = x4 - movieSize;
											break;
										}
									}
									postInvalidate();
									try {
										Thread.sleep(20);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								mHandler.sendEmptyMessage(resultval);
							}
						});	
					}	
		}
	};


	/**
	 * Holds one poster bitmap and the list position it was last looked up under; getItemFromCache
	 * sets currentPosition on each lookup.
	 */
	public class GalleryItem {
		private Bitmap bitmap;
		private int currentPosition = 0;
		private String introduce;

		public Bitmap getBitmap() {
			return bitmap;
		}
		public int getCurrentPosition() {
			return currentPosition;
		}
		public String getIntroduce() {
			return introduce;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
	}
}
