/*
 * Shows one film as a poster tile with an optional name line, in one of three shapes chosen by an
 * orientation index (0 vertical, 1 horizontal, 2 horizontal TV) that indexes every size, rectangle
 * and image-name array. setFilmItem or updateViews queues an ImageTask for the poster, and its
 * result returns through mHandler to trigger a second updateViews that draws the bitmap. clearData
 * drops the item, bitmap and handler so the tile can be reused, and selection is mirrored onto the
 * inner CustomImageView.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.domain.ImageTask;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.R;

public class MediaImageView extends LinearLayout{

	public static final int TYPE_NO_NAME = 0;
	public static final int TYPE_HAVE_NAME = 1;
	/**
	 * These values differ from LinearLayout's HORIZONTAL (0) and VERTICAL (1); getOrientation
	 * returns these, not the layout direction.
	 */
	public static final int ORIENTATION_HORIZONTAL = 1;
	public static final int ORIENTATION_VERTICAL = 0;
	public static final int ORIENTATION_HORIZONTAL_TV = 2;//电视显示
	private static final String[] selectedPicName = {"playbill_selected_v.png", "playbill_selected_h.png", "playbill_selected_h2.png"};
	private static final String[] defaultPicName = {"playbill_default_v.png", "playbill_default_h.png", "playbill_default_h2.png"};
	private static final String[] maskPicName = {"playbill_light_v.png", "playbill_light_h.png", ""};
	private static final int MESSAGE_IMAGE = 1;
	private int playBillorientation = ORIENTATION_VERTICAL;
	private Bitmap mPlaybill;
	private int type=TYPE_HAVE_NAME;
	private CustomImageView playbillView;
	private TextView txtName;
	private BitmapDrawable defaultDrawable;
	private BitmapDrawable selectedDrawable;
	private FilmListItem mFilmItem = null;
	private int myid;//与mediaimageview无关的值
	private boolean selected;
	private Context mContext;
	private Handler mHandler = null;
	private class DesignSize{
		int width;
		int height;
		public DesignSize(int w, int h){
			width = w;
			height = h;
		}
	}
	/**
	 * Tile sizes by orientation index; an index outside 0 to 2 fails on these arrays.
	 */
	private final DesignSize[] mSize = new DesignSize[]{
			new DesignSize(App.OperationHeight(160), App.OperationHeight(212)),
			new DesignSize(App.OperationHeight(230), App.OperationHeight(172)),
			new DesignSize(App.OperationHeight(335), App.OperationHeight(190))
	};

	private final int[] mTextWidth = new int[]{App.OperationHeight(144), App.OperationHeight(208), App.OperationHeight(327)};



	/**
	 * Poster area inside the tile, offset by half a margin. In the arguments the vertical tile is
	 * 160 = 16 + 144 by 212 = 16 + 196, so the poster leaves 8 on each side; 230 = 22 + 208 and
	 * 335 = 8 + 327 follow the same split.
	 */
	private final RectF[] dstPlayBillRect = new RectF[]{new RectF(App.OperationHeight(16)/2, App.OperationHeight(16)/2, App.OperationHeight(16)/2 + App.OperationHeight(144), App.OperationHeight(16)/2 + App.OperationHeight(196)),
		new RectF(App.OperationHeight(22)/2, App.OperationHeight(20)/2, App.OperationHeight(22)/2 + App.OperationHeight(208), App.OperationHeight(20)/2 + App.OperationHeight(152)),
		new RectF(App.OperationHeight(8)/2, App.OperationHeight(8)/2, App.OperationHeight(8)/2 + App.OperationHeight(327), App.OperationHeight(8)/2 + App.OperationHeight(182))};



	private final RectF[] dstBackGroundRect = new RectF[]{new RectF(0, 0, App.OperationHeight(160),App.OperationHeight(212)),
		new RectF(0, 0, App.OperationHeight(230),App.OperationHeight(172)),
		new RectF(0, 0, App.OperationHeight(335),App.OperationHeight(190))};


	private void initHandler(){
		// Created without a Looper argument, so messages are handled on the thread that calls
		// initHandler.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg){
				// Only the first bitmap for the current handler is taken: clearData nulls
				// mHandler, so an older handler no longer equals it and a late result for a
				// previous film is dropped.
				if(msg.obj != null && mPlaybill == null && this == mHandler){
					mPlaybill = (Bitmap)msg.obj;
					updateViews();//导致第二次设置
				}
			}
		};
	}

	public MediaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
		
		// The first two styleable entries give the orientation index and whether the name line is
		// used; only setType changes txtName's visibility.
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.MediaImageView);
		playBillorientation = typedArray.getInt(0, ORIENTATION_VERTICAL);
		type = typedArray.getBoolean(1, false)?TYPE_HAVE_NAME:TYPE_NO_NAME;
		typedArray.recycle();
        initialize();
	}

	public MediaImageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		mContext = context;
		initialize();
	}

	/**
	 * Applies the current orientation's sizes, default background and full-tile selected frame;
	 * setPlayBillOrientation reruns it so a new index takes effect.
	 */
	private void initDrwableAndRect(){
		txtName.getLayoutParams().width = mTextWidth[playBillorientation];
		
		playbillView.getLayoutParams().width = mSize[playBillorientation].width;
		playbillView.getLayoutParams().height = mSize[playBillorientation].height;
		
		defaultDrawable = new BitmapDrawable(getResources(), BitmapCache.getInstance(mContext).getBitmapFromCache(defaultPicName[playBillorientation]));
		playbillView.setBackgroundDrawable(defaultDrawable);
		
		Bitmap selectedBitmap = BitmapCache.getInstance(mContext).getBitmapFromCache(selectedPicName[playBillorientation]);
		playbillView.setSelectedDrawable(selectedBitmap, new Rect(0, 0, selectedBitmap.getWidth(), selectedBitmap.getHeight()), dstBackGroundRect[playBillorientation]);
	}

	private void initialize(){
            LayoutInflater.from(mContext).inflate(R.layout.widget_media_image_view, this);
            playbillView=(CustomImageView)findViewById(R.id.iv_playbill);
            txtName=(TextView)findViewById(R.id.txt_name);
            txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,App.OperationHeight(23));
            txtName.setTextColor(0xff646464);
            txtName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            ((LinearLayout.LayoutParams)txtName.getLayoutParams()).topMargin = App.OperationHeight(5);
	}

	public void clearData(){
		mFilmItem = null;
		mPlaybill = null;
		mHandler = null;
		if(defaultDrawable == null){
			initDrwableAndRect();
		}
		
		playbillView.setImageDrawable(null,null,null);
		if(type == MediaImageView.TYPE_HAVE_NAME){
			txtName.setText("正在加载");
		}
	}

	/**
	 * Skips null and the item already held. The loaded bitmap is kept here, so call clearData
	 * first when switching films or the old poster stays.
	 */
	public void setFilmItem(FilmListItem item){
		if(item == null || item == mFilmItem){
			return;
		}

			mFilmItem = item;
			updateViews();
	}

	public void setMyId(int id){
		myid = id;
	}
	
	public int  getMyId(){
		return myid;
	}
	
	public void setPlayBillOrientation(int orientation){
		playBillorientation = orientation;
		initDrwableAndRect();
	}

	public void setType(int type){
		this.type = type;
		if(type == MediaImageView.TYPE_NO_NAME){
			txtName.setVisibility(GONE);
		}else{
			txtName.setVisibility(VISIBLE);
		}
	}

       /**
        * With an item but no bitmap it queues a request: TV shape uses big_img_url, the others
        * small_img_url with setProcess(1). The bitmap is drawn into dstPlayBillRect with the mask
        * only when the cache returns one; until then the poster is cleared.
        */
       public void updateViews(){		
		if(mFilmItem != null && mPlaybill == null){
			ImageTask task = new ImageTask();
			if(playBillorientation == MediaImageView.ORIENTATION_HORIZONTAL_TV){
				task.setUrl(mFilmItem.big_img_url);
			}else{
				task.setUrl(mFilmItem.small_img_url);
				task.setProcess(1);
			}

			if(mHandler == null){
				initHandler();
			}

			if(selectedDrawable == null){
				initDrwableAndRect();
			}
			task.setHandler(mHandler);
			task.setMessageNumber(MESSAGE_IMAGE);
			App.getInstance().getTaskService().addTask(task);
		}

		if(mPlaybill != null){
			 playbillView.setImageDrawable(mPlaybill, new Rect(0,0,mPlaybill.getWidth(),mPlaybill.getHeight()), dstPlayBillRect[playBillorientation]);
			 Bitmap maskBitmap = BitmapCache.getInstance(mContext).getBitmapFromCache(maskPicName[playBillorientation]);
			 if(maskBitmap != null){
				 playbillView.setMaskDrawable(maskBitmap,new Rect(0,0,maskBitmap.getWidth(),maskBitmap.getHeight()), dstPlayBillRect[playBillorientation]);
			 }
			             playbillView.invalidate();
		}else{
			playbillView.setImageDrawable(null,null,null);
		}

		if(type == TYPE_HAVE_NAME){
			if(mFilmItem == null){
				txtName.setText("正在加载");
			}else{
				txtName.setText(mFilmItem.film_name);
			}
		}
	}

	@Override
	public int getOrientation() {
		return playBillorientation;
	}



	public int getType() {
		return type;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	/**
	 * The flag is stored in a field as well as the View state and forwarded to playbillView, which
	 * holds the selected frame.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		this.selected = selected;
		playbillView.setSelected(selected);
	}
	public FilmListItem getFilmItem(){
		return mFilmItem;
	}

}
