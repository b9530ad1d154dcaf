/*
 * Shows recommendation items as a scrolling grid of pictures with two text lines each, moves a
 * selection with remote-control keys, and loads the pictures in the background. Eight static
 * download threads walk a shared list of per-view handlers, newest first; a handler picks the next
 * item near the visible rows, reads its picture from a file cache or downloads it into that cache,
 * and queues the bytes for decoding. Two static decode threads take the queued work, decode,
 * post-process and round the picture, and store it on the item; when idle, they trim the cache
 * directory. On the UI thread a self-reposting timer copies scroll targets into the scroll
 * position and invalidates when asked, while onDraw paints items, the focus frame and then frees
 * bitmaps far from view. Items must be added through addItem, which places each cell relative to
 * earlier ones, and destroy or detaching ends the timer and the handler.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.base.core.IoUtils;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.UserRecommendItem;
import com.dalnorix.core.image.BitmapTools;
import com.dalnorix.core.service.TempFileManager;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Acts as its own key and focus listener; init installs both, and destroy removes the key listener
 * but leaves the focus listener set.
 */
public class UserRecommendView extends View implements View.OnKeyListener, View.OnFocusChangeListener {
  public static final String TAG = UserRecommendView.class.getSimpleName();
  /**
   * Guarded by synchronizing on the list itself. Download threads index it from the end so the
   * most recently registered view is served first, while decode threads scan it from the start.
   */
  static final ArrayList<imageDownloadHandler> imageDownloadHandlers = new ArrayList<UserRecommendView.imageDownloadHandler>();
  /**
   * The download loops keep running while this array reference is non-null, and the decode loops
   * and the cache sweep test the same field.
   */
  static Thread[] imageDownloadWorkers = new Thread[8];
  static Thread[] imageDecodeWorkers = new Thread[2];
  /**
   * Upper bound on files in the cache directory; when a sweep finds more, it deletes the surplus,
   * oldest modification time first. Example: 3012 files lead to 12 deletions. It is public and
   * non-final, so a change applies from the next sweep.
   */
  public static int maxCachePicCount = 3000;
  /**
   * Millisecond stamp from timestamp() of the last cache sweep; a decode thread sweeps again once
   * more than 30000 ms have passed.
   */
  static Long cacheSweepTime = timestamp();
  private static File localCachePath;
  static {
    // Mode 0 is Context.MODE_PRIVATE. This runs in the static initializer, so App.getAppContext()
    // must already return a context when the class is first loaded.
    localCachePath = App.getAppContext().getDir("cached_pic", 0);
    for (int i = 0; i < imageDownloadWorkers.length; i++) {
      imageDownloadWorkers[i] = new Thread(new Runnable() {
        @Override
        public void run() {
          // Per-thread buffers handed to doLoadImage on every call: imageData holds a whole
          // response of up to 128 KB so it can be decoded without reading the file back, and buff
          // is the 8 KB read chunk.
          byte[] imageData = new byte[128 * 1024];
          byte[] buff = new byte[8 * 1024];
          // Snapshot of handlerChangedCounter; a mismatch means a handler was registered or
          // removed or an item was added, and the scan restarts at the newest handler.
          int localHandlerChangedCounter = handlerChangedCounter;
          int nextHandlerIdx = 0;
          while (imageDownloadWorkers != null) {
            int handlerSize;
            boolean retry = false;
            imageDownloadHandler downloadHandler = null;
            synchronized (imageDownloadHandlers) {
              handlerSize = imageDownloadHandlers.size();
              if (localHandlerChangedCounter != handlerChangedCounter) {
                Logger.i(TAG, "handler changed " + localHandlerChangedCounter + " - " + handlerChangedCounter);
                localHandlerChangedCounter = handlerChangedCounter;
                nextHandlerIdx = 0;
              }
              // nextHandlerIdx counts from the newest handler. Example: with three handlers, 0, 1
              // and 2 select list indexes 2, 1 and 0, and 3 ends the round with a retry.
              if (nextHandlerIdx >= handlerSize) {
                retry = true;
              } else {
                downloadHandler = imageDownloadHandlers.get(handlerSize - nextHandlerIdx - 1);
              }
            }
            if (!retry) {
              boolean canNextItem = true;
              // Keeps asking the same handler for pictures until it reports nothing more to load,
              // is terminated, or the counter changes; an exception from doLoadImage is printed
              // and the loop tries again.
              while (localHandlerChangedCounter == handlerChangedCounter && canNextItem && !downloadHandler.isTerminated) {
                try {
                  canNextItem = downloadHandler.doLoadImage(imageData, buff);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
              // Moves on to the next older handler once this one has nothing more to give.
              nextHandlerIdx++;
            } else {
              // When every handler has been visited, the thread idles 100 ms before the next
              // round.
              try {
                Thread.sleep(100, 0);
              } catch (Exception e) {
                e.printStackTrace();
              }
              // 一轮处理完毕后，从最新注册的 handler 重新开始
              localHandlerChangedCounter = handlerChangedCounter;
              nextHandlerIdx = 0;
            }
          }
        }
      });
      imageDownloadWorkers[i].setName("FilmListView Downloader");
      // MIN_PRIORITY puts the download and decode threads below the normal priority of the UI
      // thread.
      imageDownloadWorkers[i].setPriority(Thread.MIN_PRIORITY);
      imageDownloadWorkers[i].start();
    }
    for (int i = 0; i < imageDecodeWorkers.length; i++) {
      imageDecodeWorkers[i] = new Thread(new Runnable() {
        @Override
        public void run() {
          // Each decode thread owns one DecodeContext, so its Canvas and Paints are reused across
          // pictures without being shared between threads.
          DecodeContext decodeContext = new DecodeContext();
          while (imageDownloadWorkers != null) {
            imageDownloadHandler downloadHandler = null;
            synchronized (imageDownloadHandlers) {
              // Takes the first handler with queued decode work, scanning from the oldest
              // registration; the list lock is released before decoding starts.
              for (int idx = 0; idx < imageDownloadHandlers.size(); idx++) {
                imageDownloadHandler h = imageDownloadHandlers.get(idx);
                if (!h.decodeTargets.isEmpty()) {
                  downloadHandler = h;
                  break;
                }
              }
            }
            // After one decode the loop goes straight back to the scan, so queued work is drained
            // before a sweep or sleep happens.
            if (downloadHandler != null) {
              downloadHandler.doDecode(decodeContext);
              continue;
            }
            try {
              // The do-while(false) block runs once per idle pass: at most one sweep check, then a
              // 100 ms sleep.
              do {
                long nowTime = timestamp();
                if (Math.abs(nowTime - cacheSweepTime) > 30000) {
                  cacheSweepTime = timestamp();
                  File[] files = localCachePath.listFiles();
                  if (files.length > maxCachePicCount) {
                    // Sorts oldest first by lastModified so the deletion loop removes the least
                    // recently touched files; doDecode refreshes the time of a file it reads from
                    // cache, so pictures in use stay. Example: 3005 files put indexes 0 to 4 up
                    // for deletion.
                    Arrays.sort(files, new Comparator<File>() {
                      @Override
                      public int compare(File file1, File file2) {
                        if (file1.lastModified() < file2.lastModified()) {
                          return -1;
                        } else if (file1.lastModified() == file2.lastModified()) {
                          return 0;
                        } else {
                          return 1;
                        }
                      }
                    });
                    // Also stops early once imageDownloadWorkers is null; a failed delete is
                    // ignored and the file is counted anyway.
                    for (int idx = 0; idx < files.length - maxCachePicCount && imageDownloadWorkers != null; idx++) {
                      try {
                        Logger.i(TAG, "DELETE CACHE: " + files[idx].getPath());
                        files[idx].delete();
                      } catch (Exception e) {
                      }
                    }
                  }
                }
                Thread.sleep(100, 0);
              } while (false);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
      imageDecodeWorkers[i].setName("UerRecommendView Decoder");
      imageDecodeWorkers[i].setPriority(Thread.MIN_PRIORITY);
      imageDecodeWorkers[i].start();
    }
  }

  /**
   * Delay in milliseconds between checkRedraw runs; with the auto-move step every 20 runs, the
   * cursor moves once per 600 ms.
   */
  public static final int timerInterval = 30;
  /**
   * This view's handler, registered by init and unregistered and terminated by destroy.
   */
  imageDownloadHandler downloadHandler;
  /**
   * Style codes read by addItem, drawPlaceHolderPic and the cache-file prefix. Another value gets
   * vertical sizes in addItem, the vertical placeholder, and no style prefix when no processor is
   * set.
   */
  public final int STYLE_VERTICAL = 0;
  public final int STYLE_HORIZONTAL = 1;
  public final int STYLE_SQUARE = 3;
  /**
   * Columns per row; addItem wraps when a cell would pass this many cell widths, and the cursor
   * and preload windows are sized in multiples of it.
   */
  private int itemsPerLine = 5;
  /**
   * Gaps added to the picture width and height to form each cell. lineIntervalSpace also serves as
   * the row step in getFirstVisibleItem, isItemLoadable and the paging arithmetic.
   */
  private int columnIntervalSpace = 40;
  private int lineIntervalSpace = 40;
  /**
   * Key code of the last ACTION_DOWN; onKey fires a click on ACTION_UP only when the released key
   * matches it.
   */
  private int lastDownKey;
  /**
   * Insets from the cell rectangle applied at draw time, so changes affect existing items on the
   * next frame.
   */
  private int itemLeftPadding = 5;
  private int itemTopPadding = 5;
  private int itemRightPadding = 5;
  private int itemBottomPadding = 5;
  /**
   * Picture sizes per style. addItem copies the size into the item, so changes apply to items
   * added later, and the placeholder load methods read them too.
   */
  private int hItemPicWidth = 290;
  private int hItemPicHeight = 205;
  private int sItemPicWidth = 145;
  private int sItemPicHeight = 145;
  private int vItemPicWidth = 145;
  private int vItemPicHeight = 205;
  /**
   * Corner radius for pictures, placeholders and the focus frame; at 0.5 or below the frame is
   * drawn square and decoded pictures are not rounded.
   */
  private float itemPicRoundRect = App.OperationFolat(2f);
  /**
   * maxVisibleLines rows from the first visible item are loaded first; maxPreloadLines sets how
   * many items beyond them are still loaded and how far from view a bitmap survives recycleBmp.
   */
  private int maxVisibleLines = 2;
  private int maxPreloadLines = 6;
  /**
   * Origin of the first cell; yOffset is also the top margin kept when scrolling to a selection.
   */
  private int xOffset = 0;
  private int yOffset = 10;
  private int inactiveItemTextColor = 0x80ffffff;
  private int activeItemTextColor = 0xffffffff;
  private int scrollTextSpacing = 40;
  private int initialScrollTextOffset = 0;
  /**
   * Start value of the focus countdown in checkRedraw: from -100, one step per 30 ms tick reaches
   * 0 after about 3 s, which triggers one requestUpdate.
   */
  private int intervalScrollTextOffset = -100;
  /**
   * Focus scale of the selected picture. Example: a 145-pixel width grows by round(145 * 0.08 / 2)
   * = 6 on each side, to 157.
   */
  private float focusXScalar = 1.08f;
  private float focusYScalar = 1.08f;
  private int selectionBoxColor = 0xFF223B67;
  /**
   * Stroke colour and width of the frame drawFocus draws around the selected picture while the
   * view is focused.
   */
  private int selectionBoxFocusColor = 0xFF1595EF;
  private float selectionBoxSize = App.OperationFolat(4f);
  /**
   * Millisecond stamp set by onDraw and requestUpdate; the marquee turns the time since it into a
   * scroll step.
   */
  long lastDrawTime;
  Paint focusedSelectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  private OnClickListener onClickListener = null;
  private OnSelectionChangedListener onSelectionChangedListener = null;

  /**
   * Like the other size setters, this takes effect for items added afterwards; the placeholder
   * bitmaps keep their old size until a load method runs again, as setItemGrid does.
   */
  public void setHoroztalItemPicSize(int width, int height) {
    this.hItemPicHeight = height;
    this.hItemPicWidth = width;
  }

  public void setVerticalItemPicSize(int width, int height) {
    this.vItemPicHeight = height;
    this.vItemPicWidth = width;
  }

  public void setSquareItemPicSize(int width, int height) {
    this.sItemPicHeight = height;
    this.sItemPicWidth = width;
  }

  public void setOnItemClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
    this.onSelectionChangedListener = onSelectionChangedListener;
  }

  /**
   * position is the item's idx, which equals its index in items because addItem assigns the
   * current size.
   */
  public static interface OnClickListener {
    public void onClick(int position, Object itemData);
  }

  public static interface OnSelectionChangedListener {
    public void onSelectionChanged(int position, Object itemData);
  }

  /**
   * Builds a picture twice the decoded height: the top half shows the source upright, and the
   * bottom half shows a vertically flipped copy under a dark gradient. preloadMeasure halves the
   * decode height so the source fits one half; the input bitmap is recycled.
   */
  public static class ItemPicVMirrorProcessor implements ItemPicProcessor {
    /**
     * Per-thread Canvas and Paint kept in a map keyed by thread ID, so destroy can clear the
     * entries of every thread at once.
     */
    private MyThreadLocal<Canvas> localCanvas = new MyThreadLocal<Canvas>();
    private MyThreadLocal<Paint> localPaint = new MyThreadLocal<Paint>();

    @Override
    public String getCachePrefix(int itemIdx, Object itemData) {
      // Constant prefix so mirrored pictures get their own cache files apart from unprocessed
      // ones.
      return "vmirror-";
    }

    @Override
    public void preloadMeasure(int itemIdx, Object itemData, Rect rc) {
      // Example: a rectangle from 0 to 205 becomes 0 to 102, so the picture is decoded for one
      // half.
      rc.set(rc.left, rc.top, rc.right, (rc.bottom + rc.top) / 2);
    }

    private boolean isDestroyed = false;

    /**
     * Synchronized with the check in postloadProcess, so once destroy returns, later calls return
     * null before drawing.
     */
    @Override
    public synchronized void destroy() {
      isDestroyed = true;
      localCanvas.removeAll();
      localPaint.removeAll();
    }

    @Override
    public Bitmap postloadProcess(int itemIdx, Object itemData, int width, int height, Bitmap bmp) {
      synchronized (this) {
        if (isDestroyed) {
          return null;
        }
      }
      Canvas canvas = localCanvas.get();
      if (canvas == null) {
        canvas = new Canvas();
        localCanvas.set(canvas);
      }

      Paint paint = localPaint.get();
      if (paint == null) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        localPaint.set(paint);
      }

      Bitmap rstBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      canvas.setBitmap(rstBmp);
      canvas.save();
      // Flipping with scale(1, -1) and shifting by -height maps a local y to height - y, so with a
      // half-height source the next draw lands mirrored in the bottom half.
      canvas.scale(1, -1);
      canvas.translate(0, -height);
      Rect rcSrc = new Rect(0, 0, width, height / 2);
      Rect rcDst = new Rect(rcSrc);
      rcDst.offsetTo(0, height / 2 - bmp.getHeight());
      canvas.drawBitmap(bmp, rcSrc, rcDst, paint);
      canvas.restore();
      // Vertical black gradient, mostly opaque, painted over the bottom half to darken the
      // reflection.
      paint.setShader(new LinearGradient(0, 0, 0, height / 2,
          new int[] {
              0xff000000,
              0xfa000000,
              0xea000000,
              0xaf000000,
              0x9f000000,
              0xef000000, },
          new float[] {
              0f,
              0.15f,
              0.35f,
              0.55f,
              0.95f,
              1f, },
          Shader.TileMode.MIRROR));
      canvas.drawRect(new Rect(0, height / 2, width, height), paint);
      rcDst.set(0, 0, width, height / 2);
      rcSrc.set(rcDst);
      // The source window starts bmp.getHeight() - height / 2 rows down, so with a half-height
      // source it covers the whole source, copied upright into the top half.
      rcSrc.offsetTo((width - bmp.getWidth()) / 2, bmp.getHeight() - height / 2);
      canvas.drawBitmap(bmp, rcSrc, rcDst, paint);
      canvas.setBitmap(null);
      bmp.recycle();
      return rstBmp;
    }

    @Override
    public Bitmap postloadCacheProcess(int itemIdx, Object itemData, int width, int height, Bitmap bmp) {
      // Cached files already hold the processed result written by doDecode, so pictures read from
      // cache are returned unchanged.
      return bmp;
    }

    /**
     * Per-thread storage keyed by thread ID in a synchronized HashMap; unlike
     * java.lang.ThreadLocal, it lets removeAll drop the values of other threads. set(null) removes
     * the caller's entry.
     */
    static class MyThreadLocal<T> {
      private HashMap<Long, T> threadMap = new HashMap<Long, T>();

      public synchronized void remove() {
        Long ID = Thread.currentThread().getId();
        threadMap.remove(ID);
      }

      public synchronized void removeAll() {
        threadMap.clear();
      }

      public synchronized void set(T value) {
        Long ID = Thread.currentThread().getId();
        if (value == null) {
          threadMap.remove(ID);
        } else {
          threadMap.put(ID, value);
        }
      }

      public synchronized T get() {
        Long ID = Thread.currentThread().getId();
        return threadMap.get(ID);
      }
    }
  }

  /**
   * Predicate that findItemIdx applies to the items' data.
   */
  public static interface ItemComparable {
    public boolean compare(Object obj);
  }

  private ItemPicProcessor itemPicProcessor = null;

  /**
   * Download threads read the processor when they fetch a picture, so a change applies to pictures
   * fetched afterwards; destroy calls destroy on it.
   */
  public void setItemPicProcessor(ItemPicProcessor itemPicProcessor) {
    synchronized (this) {
      this.itemPicProcessor = itemPicProcessor;
    }
  }

  /**
   * Hooks around picture loading: getCachePrefix names the cache file, preloadMeasure may shrink
   * the decode rectangle, postloadProcess runs on freshly downloaded pictures before they are
   * written back to the cache, and postloadCacheProcess runs on pictures read from the cache.
   */
  public static interface ItemPicProcessor {
    public String getCachePrefix(int itemIdx, Object itemData);

    public void preloadMeasure(int itemIdx, Object itemData, Rect rc);

    public void destroy();

    public Bitmap postloadProcess(int itemIdx, Object itemData, int width, int height, Bitmap bmp);

    public Bitmap postloadCacheProcess(int itemIdx, Object itemData, int width, int height, Bitmap bmp);
  }

  public void setItemGrid(int columnSpace, int lineSpace, int padding) {
    // Same padding on the four sides.
    setItemGrid(columnSpace, lineSpace, new Rect(padding, padding, padding, padding));
  }

  /**
   * Spacing affects items added afterwards; the three placeholder bitmaps are rebuilt from the
   * current picture sizes and corner radius.
   */
  public void setItemGrid(int columnSpace, int lineSpace, Rect padding) {
    columnIntervalSpace = columnSpace;
    lineIntervalSpace = lineSpace;
    this.itemLeftPadding = padding.left;
    this.itemTopPadding = padding.top;
    this.itemRightPadding = padding.right;
    this.itemBottomPadding = padding.bottom;
    loadDefaultBkg();
    loadDefaultWideBkg();
    loadDefaultSquarefBkg();
  }

  /**
   * Unlike setItemGrid, this leaves the placeholders alone.
   */
  public void setItemPadding(int left, int top, int right, int bottom) {
    this.itemLeftPadding = left;
    this.itemRightPadding = right;
    this.itemTopPadding = top;
    this.itemBottomPadding = bottom;
  }

  /**
   * itemsPerLine changes wrapping only for later addItem calls, but the cursor and preload windows
   * use the new value at once.
   */
  public void setViewGrid(int horizontalItemCount, int visibleLine) {
    this.itemsPerLine = horizontalItemCount;
    this.maxVisibleLines = visibleLine;
  }

  public void setViewOffset(int offsetLeft, int offsetTop) {
    this.xOffset = offsetLeft;
    this.yOffset = offsetTop;
  }

  /**
   * Bumped by register, unregister and addItem; download threads compare it with their snapshot to
   * restart at the newest handler.
   */
  static int handlerChangedCounter;

  /**
   * Returns the handler's index in the shared list at registration time.
   */
  static int registerImageDownloadHandler(imageDownloadHandler handler) {
    synchronized (imageDownloadHandlers) {
      imageDownloadHandlers.add(handler);
      handlerChangedCounter++;
      return imageDownloadHandlers.size() - 1;
    }
  }

  /**
   * Removal and terminate happen under the list lock, so a download thread that takes the lock
   * next cannot pick the handler.
   */
  static void unregisterImageDownloadHandler(imageDownloadHandler handler) {
    synchronized (imageDownloadHandlers) {
      imageDownloadHandlers.remove(handler);
      handler.terminate();
      handlerChangedCounter++;
    }
  }

  public UserRecommendView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public UserRecommendView(Context context) {
    super(context);
    init();
  }

  /**
   * One grid cell. rcItem is the whole cell including spacing, idx its index in items, and loading
   * and reload are the load-state flags that acquirePendingItem reads and sets under the item's
   * monitor.
   */
  class ViewItem {
    int idx;
    String title;
    Rect rcItem;
    String picUrl;
    Bitmap bmp = null;
    UserRecommendItem itemData;
    Bitmap coverBmp = null;
    int coverXOffset = 0;
    int coverYOffset = 0;
    /**
     * Default cover size; drawViewItem scales a cover of another size into this box.
     */
    int coverWidth = App.Operation(75f);
    int coverHeight = App.Operation(75f);
    boolean loading = false;
    boolean reload = false;
    int picItemWidth;
    int picItemHeight;
    int uiStyle;
  }

  /**
   * topPosition and leftPosition are the applied scroll; the target fields are set by cursor and
   * scroll methods and copied over on the next checkRedraw tick, so scrolling jumps rather than
   * animates.
   */
  int topPosition = 0;
  int targetTopPosition = 0;
  int leftPosition = 0;
  int targetLeftPosition = 0;
  int selectedItem = 0;
  int oldSelectedItem = 0;
  int textOffset = 0;
  ArrayList<ViewItem> items = new ArrayList<ViewItem>();
  /**
   * Count of pending redraw requests; checkRedraw invalidates once and clears it.
   */
  Integer refreshRequest = 0;
  int movingCounter = 0;
  /**
   * 1 moves the cursor up and 2 moves it down every 20 ticks; other values do nothing.
   */
  int autoMoving = 0;
  /**
   * Runs on the UI thread, started by init and re-posted every timerInterval ms; destroy sets the
   * field to null, which ends the loop at the next run.
   */
  Runnable checkRedraw = new Runnable() {
    @Override
    public void run() {
      if (checkRedraw == null) {
        return;
      }
      switch (autoMoving) {
        case 1:
          movingCounter++;
          if (movingCounter % 20 == 0) {
            cursorUp();
          }
          break;
        case 2:
          movingCounter++;
          if (movingCounter % 20 == 0) {
            cursorDown();
          }
          break;
      }
      synchronized (refreshRequest) {
        if (refreshRequest > 0) {
          refreshRequest = 0;
          invalidate();
        }
      }
      // The scroll target becomes the scroll position in one step; download threads skip work
      // while the two differ.
      topPosition = targetTopPosition;
      leftPosition = targetLeftPosition;
      scrollTo(leftPosition, topPosition);
      // Focus countdown: textOffset 0 starts it at intervalScrollTextOffset, negative values climb
      // by 1 per tick, and on reaching 0 it parks at 1 and requests a redraw.
      if (isFocused()) {
        if (textOffset == 0) {
          textOffset = intervalScrollTextOffset;
        } else if (textOffset < 0) {
          textOffset += 1;
          if (textOffset >= 0) {
            textOffset = 1;
            requestUpdate();
          }
        }
      }
      postDelayed(checkRedraw, timerInterval);
    }
  };

  /**
   * Paints and the placeholder are set up before the timer's first run, and registering the
   * handler bumps the counter so download threads turn to this view. checkRedraw.run() executes
   * the first tick directly and posts the next.
   */
  void init() {
    setFocusable(true);
    focusedSelectionPaint.setStyle(Paint.Style.STROKE);
    focusedSelectionPaint.setAntiAlias(true);
    focusedSelectionPaint.setColor(selectionBoxFocusColor);
    focusedSelectionPaint.setStrokeWidth(selectionBoxSize);
    // Overwritten per item in drawViewItem by the active or inactive colour.
    textPaint.setColor(Color.parseColor("#CCFFFFFF"));
    textPaint.setTextSize(App.Operation(17f));
    textPaint.setAntiAlias(true);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    loadDefaultBkg();
    setOnKeyListener(this);
    setOnFocusChangeListener(this);
    downloadHandler = new imageDownloadHandler();
    registerImageDownloadHandler(downloadHandler);
    checkRedraw.run();
  }

  /**
   * destroy stops the timer and terminates the handler, and init, the only place that starts them,
   * runs from the constructors, so a detached view stays without loading or ticks if attached
   * again.
   */
  @Override
  protected void onDetachedFromWindow() {
    destroy();
    super.onDetachedFromWindow();
  }

  /**
   * Clears checkRedraw first so the timer ends; bitmaps are recycled and the list is emptied, so
   * later frames show no items.
   */
  public void destroy() {
    checkRedraw = null;
    unregisterImageDownloadHandler(downloadHandler);
    for (ViewItem item : items) {
      if (item.bmp != null) {
        item.bmp.recycle();
        item.bmp = null;
      }
    }
    items.clear();
    if (itemPicProcessor != null) {
      itemPicProcessor.destroy();
      itemPicProcessor = null;
    }
    super.setOnKeyListener(null);
    onClickListener = null;
    onSelectionChangedListener = null;
  }

  private int getFirstVisibleItem() {
    int lowIndex = 0;
    // Upper bound for the binary search: rows above the scroll line are counted in
    // lineIntervalSpace units, which are not larger than a cell height, so the bound is not below
    // the true index. Example: topPosition 500, yOffset 10 and spacing 40 give 490 / 40 = 12 rows,
    // times 5 columns = 60.
    int hightIndex = (topPosition - yOffset) / lineIntervalSpace * itemsPerLine;
    hightIndex = hightIndex < 0 ? 0 : hightIndex;
    hightIndex = hightIndex >= items.size() ? items.size() : hightIndex;
    while (hightIndex - lowIndex > 1) {
      int idx = (lowIndex + hightIndex) / 2;
      Rect rcItem = items.get(idx).rcItem;
      // Items wholly above the scroll line, or straddling it and starting at or left of the
      // horizontal scroll, raise the low bound; the search returns the low bound, which is 0 when
      // the upper bound is 0 or 1.
      if (rcItem.top <= topPosition - yOffset) {
        if (rcItem.bottom <= topPosition - yOffset) {
          lowIndex = idx;
        } else if (rcItem.left <= leftPosition - xOffset) {
          lowIndex = idx;
        } else {
          hightIndex = idx;
        }
      } else {
        hightIndex = idx;
      }
    }
    return lowIndex;
  }

  /**
   * Set by drawViewItem to the number of items from baseIdx through the last row drawn; recycleBmp
   * uses it after drawing.
   */
  private int maxItemCount;

  private void onClick() {
    // Ignored when selectedItem is past the end, as after removeAllItems.
    if (onClickListener != null && selectedItem < items.size()) {
      ViewItem itemInfo = items.get(selectedItem);
      onClickListener.onClick(itemInfo.idx, itemInfo.itemData);
    }
  }

  private void onSelectionChanged() {
    if (onSelectionChangedListener != null && selectedItem < items.size()) {
      ViewItem itemInfo = items.get(selectedItem);
      onSelectionChangedListener.onSelectionChanged(itemInfo.idx, itemInfo.itemData);
    }
  }

  /**
   * drawViewItem must come before recycleBmp because it sets maxItemCount; the focus frame is
   * painted after the items so it lies on top.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    lastDrawTime = timestamp();
    drawViewItem(canvas);
    drawFocus(canvas);
    recycleBmp();
  }

  private int baseIdx;
  private Bitmap defaultBkg;
  private Bitmap defaultWideBkg;
  private Bitmap defaultSquareBkg;

  private void drawFocus(Canvas canvas) {
    if (selectedItem < items.size()) {
      ViewItem item = items.get(selectedItem);
      if (item == null) {
        return;
      }
      // Same padded rectangle as drawViewItem uses, enlarged by getPicRectFromItemRect with
      // isSelected true so the frame matches the scaled picture.
      Rect rcItem = new Rect(
          item.rcItem.left + itemLeftPadding,
          item.rcItem.top + itemTopPadding,
          item.rcItem.right - itemRightPadding,
          item.rcItem.bottom - itemBottomPadding);
      // Skipped when the cell lies wholly outside the horizontal scroll range.
      if (rcItem.right < leftPosition || rcItem.left > leftPosition + getWidth()) {
        return;
      }
      Rect rcPic = getPicRectFromItemRect(rcItem, item, true);
      rcPic = new Rect(rcPic);
      if (isFocused()) {
        if (itemPicRoundRect > 0.5) {
          canvas.drawRoundRect(new RectF(rcPic.left, rcPic.top, rcPic.right, rcPic.bottom), itemPicRoundRect,
              itemPicRoundRect,
              focusedSelectionPaint);
        } else {
          canvas.drawRect(rcPic, focusedSelectionPaint);
        }
      }
    }
  }

  /**
   * Chooses the placeholder for the item's style, loading it lazily, and falls back to defaultBkg
   * when that fails. The source window is centred on the placeholder; when the picture rectangle
   * is larger, as with the focus scale, the offset goes negative. Example: (145 - 157) / 2 = -6.
   */
  private void drawPlaceHolderPic(Canvas canvas, Rect rcPic, ViewItem item) {
    bmpPaint.setAlpha(255);
    rcPic = new Rect(rcPic);
    Rect rcBmp = new Rect(rcPic);
    Bitmap tmpDefaultBkg = defaultBkg;
    if (item.uiStyle == STYLE_HORIZONTAL) {
      if (defaultWideBkg == null) {
        loadDefaultWideBkg();
      }
      if (defaultWideBkg != null) {
        tmpDefaultBkg = defaultWideBkg;
      }
    } else if (item.uiStyle == STYLE_SQUARE) {
      if (defaultSquareBkg == null) {
        loadDefaultSquarefBkg();
      }
      if (defaultSquareBkg != null) {
        tmpDefaultBkg = defaultSquareBkg;
      }
    } else {
      if (defaultBkg == null) {
        loadDefaultBkg();
      }
      if (defaultBkg != null) {
        tmpDefaultBkg = defaultBkg;
      }
    }
    rcBmp.offsetTo(
        (tmpDefaultBkg.getWidth() - rcPic.width()) / 2,
        (tmpDefaultBkg.getHeight() - rcPic.height()) / 2);
    canvas.drawBitmap(tmpDefaultBkg, rcBmp, rcPic, bmpPaint);
  }

  private void drawViewItem(Canvas canvas) {
    // 电影列表高亮&&焦点
    baseIdx = getFirstVisibleItem();
    maxItemCount = items.size() - baseIdx;
    int viewHeight = getHeight();
    int viewWidth = getWidth();
    ViewItem item;
    for (int idx = 0; idx < maxItemCount; idx++) {
      item = items.get(baseIdx + idx);
      if (item == null) {
        break;
      }
      boolean isSelected = false;
      if ((baseIdx + idx == selectedItem) && isFocused()) {
        isSelected = true;
      }
      if (isSelected) {
        textPaint.setColor(activeItemTextColor);
      } else {
        textPaint.setColor(inactiveItemTextColor);
      }
      Rect rcItem = new Rect(
          item.rcItem.left + itemLeftPadding,
          item.rcItem.top + itemTopPadding,
          item.rcItem.right - itemRightPadding,
          item.rcItem.bottom - itemBottomPadding);
      Rect rcPic;
      // Stops at the first cell whose top lies more than a view height below the scroll, and
      // records the drawn count for recycleBmp.
      if ((rcItem.top - topPosition) > viewHeight) {
        maxItemCount = idx;
        break;
      }
      // Off-screen columns are skipped but still counted.
      if (rcItem.right < leftPosition || rcItem.left > leftPosition + viewWidth) {
        continue;
      }
      rcPic = getPicRectFromItemRect(rcItem, item, isSelected);
      Rect clippedRcPic = new Rect(rcPic);
      // The placeholder is drawn first, so a loaded picture covers it and an unloaded one shows it
      // under the text band.
      drawPlaceHolderPic(canvas, clippedRcPic, item);
      Bitmap coverBmp = null;
      if (item.bmp == null) {
        drawTextUnderBkg(item.idx, item.itemData, canvas, rcItem, clippedRcPic);
      } else {
        bmpPaint.setAlpha(255);
        new Rect(clippedRcPic).offsetTo(
            (item.bmp.getWidth() - clippedRcPic.width()) / 2,
            (item.bmp.getHeight() - clippedRcPic.height()) / 2);
        // The whole bitmap is stretched into the picture rectangle through the null source.
        canvas.drawBitmap(item.bmp, null, clippedRcPic, bmpPaint);
        // The cover is drawn only once the picture has loaded, since coverBmp is taken from the
        // item in this branch.
        coverBmp = item.coverBmp;
        canvas.save();
        drawTextUnderBkg(item.idx, item.itemData, canvas, rcItem, clippedRcPic);
        canvas.restore();
      }
      if (coverBmp != null) {
        clippedRcPic = new Rect(rcPic);
        // Drawn unscaled at the offsets when it matches the item's cover size, otherwise scaled
        // into a box of that size at the same offsets.
        if (item.coverWidth == coverBmp.getWidth() && item.coverHeight == coverBmp.getHeight()) {
          canvas.drawBitmap(coverBmp, clippedRcPic.left + item.coverXOffset, clippedRcPic.top + item.coverYOffset, bmpPaint);
        } else {
          RectF rcDst = new RectF(0, 0, item.coverWidth, item.coverHeight);
          rcDst.offsetTo(clippedRcPic.left + item.coverXOffset, clippedRcPic.top + item.coverYOffset);
          clippedRcPic.set(0, 0, item.coverWidth, item.coverHeight);
          canvas.drawBitmap(coverBmp, clippedRcPic, rcDst, bmpPaint);
        }
      }
      canvas.save();
      canvas.restore();
    }
  }

  /**
   * Draws a dark band of App.OperationHeight(60) at the bottom of the picture, with the item's
   * name above its info line. For the selected item, text wider than the band scrolls sideways and
   * postInvalidate keeps frames coming; for others, wide text is cut to fit with "...". The
   * selection test compares with idx, which matches the list index.
   */
  public void drawTextUnderBkg(int idx, UserRecommendItem item, Canvas canvas, Rect rcItem, Rect rcPic) {
    // getFloatLayerBkg allocates a new bitmap on every call, so each item draw creates one.
    Bitmap bkg = getFloatLayerBkg(rcPic.width(), App.OperationHeight(60));
    Rect src = new Rect(0, 0, bkg.getWidth(), bkg.getHeight());
    RectF dst = new RectF(rcPic);
    float bottom = dst.bottom;
    dst.top = bottom - bkg.getHeight();
    canvas.drawBitmap(bkg, src, dst, bmpPaint);
    String title = item.name;
    String ImgSubject = item.info;
    // The band's width equals rcPic's width, so that is the room for each line.
    float maxTextWidth = (float) src.width();
    float textWidth = textPaint.measureText(title);
    float textWidthSubject = textPaint.measureText(ImgSubject);

    int titleTextY = rcPic.bottom - App.OperationHeight(34);
    int subjectTextY = rcPic.bottom - App.OperationHeight(11);
    if (getSelectedItem() == idx) {
      canvas.save();
      canvas.clipRect(rcItem);
      if (textWidth > maxTextWidth) {
        // The step grows with the time since lastDrawTime: one pixel per 70 ms, at least one per
        // frame. Example: 140 ms gives 2, while 30 ms gives 0, raised to 1.
        int deltaTime = (int) (System.nanoTime() / 1000000 - lastDrawTime);
        deltaTime = Math.max(deltaTime / 70, 1);
        curTextOffset += deltaTime;
        // The offset wraps after the text width plus scrollTextSpacing, the point where the
        // trailing copy drawn next has reached the start.
        if (curTextOffset > scrollTextSpacing + textWidth) {
          curTextOffset = 0;
        }
        canvas.drawText(title, rcPic.left - curTextOffset, titleTextY, textPaint);
        // The second copy follows the first after scrollTextSpacing and is drawn only when it
        // starts inside the cell.
        if (rcItem.left - curTextOffset + textWidth + scrollTextSpacing < rcItem.right) {
          canvas.drawText(title, rcItem.left - curTextOffset + textWidth + scrollTextSpacing, titleTextY, textPaint);
        }
      } else {
        canvas.drawText(title, rcPic.left + (int) (rcPic.width() - textWidth) / 2, titleTextY, textPaint);
      }
      /*短标题*/
      textWidthSubject = textPaint.measureText(ImgSubject);
      if (textWidthSubject > maxTextWidth) {
        if (textWidthSubject > maxTextWidth) {
          int deltaTime2 = (int) (System.nanoTime() / 1000000 - lastDrawTime);
          deltaTime2 = Math.max(deltaTime2 / 70, 1);
          // The info line advances the same curTextOffset as the title, so with both lines wide
          // the offset moves by both steps per frame.
          curTextOffset += deltaTime2;
        }
        if (curTextOffset > scrollTextSpacing + textWidthSubject) {
          curTextOffset = 0;
        }
        canvas.drawText(ImgSubject, rcPic.left - curTextOffset, subjectTextY, textPaint);
        if (rcItem.left - curTextOffset + textWidthSubject + scrollTextSpacing < rcItem.right) {
          canvas.drawText(ImgSubject, (textWidthSubject + (rcItem.left - curTextOffset) + scrollTextSpacing), subjectTextY, textPaint);
        }
        // lastDrawTime resets here only when the info line scrolls; onDraw sets it otherwise.
        lastDrawTime = (System.nanoTime() / 1000000);
      } else {
        canvas.drawText(ImgSubject, rcPic.left + (int) (rcPic.width() - textWidthSubject) / 2, subjectTextY, textPaint);
      }
      // Requests another frame so the marquee keeps running while the item stays selected; the
      // request is made even when neither line scrolls.
      postInvalidate();
      canvas.restore();
    } else {
      int titleOffset = 0;
      titleOffset = rcPic.left + (int) (rcPic.width() - textWidth) / 2;
      if (textWidth > maxTextWidth) {
        int textLength = title.length();
        String ellipsisTitle = "";
        // Drops one character at a time until " " plus the prefix plus "..." fits the band or one
        // character remains. Example: a 20-character title is tried with 20, 19, 18 characters and
        // so on.
        while (true) {
          ellipsisTitle = " " + title.substring(0, textLength) + "...";
          if ((textPaint.measureText(ellipsisTitle) <= maxTextWidth) || (textLength - 1 <= 0)) {
            break;
          }
          textLength--;
        }
        // maxTextWidth equals the picture width, so the cut title starts at rcPic.left.
        titleOffset = rcPic.left + (int) (rcPic.width() - maxTextWidth) / 2;
        title = ellipsisTitle;
      }
      int subTitleOffset = 0;
      subTitleOffset = rcPic.left + (int) (rcPic.width() - textWidthSubject) / 2;
      if (textWidthSubject > maxTextWidth) {
        int textLength = ImgSubject.length();
        String ellipsisTitle = "";
        while (true) {
          ellipsisTitle = " " + ImgSubject.substring(0, textLength) + "...";
          if ((textPaint.measureText(ellipsisTitle) <= maxTextWidth) || (textLength - 1 <= 0)) {
            break;
          }
          textLength--;
        }
        subTitleOffset = rcPic.left + (int) (rcPic.width() - maxTextWidth) / 2;
        ImgSubject = ellipsisTitle;
      }
      canvas.drawText(title, titleOffset, titleTextY, textPaint);
      canvas.drawText(ImgSubject, subTitleOffset, subjectTextY, textPaint);
    }
  }

  /**
   * Builds a fresh width-by-height bitmap filled with 0xCC000000, a mostly opaque black, shaped by
   * the itemPicRoundRect corner radius.
   */
  private Bitmap getFloatLayerBkg(int width, int height) {
    Paint paint = new Paint();
    paint.setColor(0xCC000000);
    Canvas roundCanvas = new Canvas();
    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    roundCanvas.setBitmap(output);
    Rect rect = new Rect(0, 0, width, height);
    roundCanvas.drawARGB(0, 0, 0, 0);
    RectF rectF = new RectF(rect);
    rectF.left = rect.left;
    rectF.top = rect.top - 8;// 上移顶边，只保留底部圆角
    rectF.right = rect.right + 0;
    rectF.bottom = rect.bottom;
    roundCanvas.drawRoundRect(rectF, itemPicRoundRect, itemPicRoundRect, paint);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    roundCanvas.drawBitmap(output, rect, rectF, paint);
    return output;
  }

  /**
   * Static helper: paints a rounded shape with 90-pixel radii and draws bmp over it with SRC_IN,
   * so only source pixels inside that shape remain; the input bitmap is kept.
   */
  public static Bitmap getRoundedCornerBitmap(Bitmap bmp) {
    Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas roundCanvas = new Canvas(output);
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
    RectF rectF = new RectF(rect);
    paint.setAntiAlias(true);
    roundCanvas.drawARGB(0, 0, 0, 0);
    paint.setColor(0xff424242);
    roundCanvas.drawRoundRect(rectF, 90f, 90f, paint);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    roundCanvas.drawBitmap(bmp, rect, rect, paint);
    return output;
  }

  /**
   * Frees bitmaps beyond the preload range on both sides of what drawViewItem showed; freed items
   * have bmp null and become pending again for acquirePendingItem. Example: first visible 40, 10
   * drawn, 6 lines of 5: indexes 80 onward and 9 down to 0 are recycled.
   */
  private void recycleBmp() {
    int idx = getFirstVisibleItem();
    int hiddenIdx = maxItemCount + idx + maxPreloadLines * itemsPerLine;
    ViewItem item;
    while (hiddenIdx < items.size()) {
      item = items.get(hiddenIdx);
      if (item.bmp != null) {
        item.bmp.recycle();
        item.bmp = null;
      }
      hiddenIdx++;
    }
    hiddenIdx = -1;
    if (idx > maxPreloadLines * itemsPerLine) {
      hiddenIdx = idx - maxPreloadLines * itemsPerLine - 1;
    }
    while (hiddenIdx >= 0) {
      item = items.get(hiddenIdx);
      if (item.bmp != null) {
        item.bmp.recycle();
        item.bmp = null;
      }
      hiddenIdx--;
    }
  }

  /**
   * The picture sits at the top of the padded cell, centred horizontally. Example: a vertical cell
   * 185 wide with 5-pixel padding is 175 inside, so a 145-pixel picture shifts right by 15.
   * Selected pictures grow by the focus scale on the four sides.
   */
  private Rect getPicRectFromItemRect(Rect rcItem, ViewItem item, boolean isSelected) {
    Rect rcPic = new Rect(rcItem.left, rcItem.top, rcItem.left + item.picItemWidth, rcItem.top + item.picItemHeight);
    rcPic.offset((rcItem.width() - item.picItemWidth) / 2, 0);
    if (isSelected) {
      // Scaling is skipped when both factors are within 0.01 of 1.
      if ((Math.abs(focusXScalar - 1) > 0.01f || Math.abs(focusYScalar - 1) > 0.01f)) {
        int deltaX = Math.round((rcPic.width() * (focusXScalar - 1) / 2f));
        int deltaY = Math.round((rcPic.height() * (focusYScalar - 1) / 2f));
        rcPic.left -= deltaX;
        rcPic.right += deltaX;
        rcPic.top -= deltaY;
        rcPic.bottom += deltaY;
      }
    }
    return rcPic;
  }

  /**
   * Only raises the counter; the invalidate happens on the next checkRedraw tick.
   */
  private void requestUpdate() {
    synchronized (refreshRequest) {
      refreshRequest++;
    }
    lastDrawTime = timestamp();
  }

  /**
   * Uses the scroll target, so an item about to scroll into view already counts.
   */
  private void requestUpdate(ViewItem item) {
    if (isItemVisible(item)) {
      requestUpdate();
    }
  }

  /**
   * Clamps the index into range and scrolls so the selected row starts yOffset below the top. The
   * list must not be empty: the clamp then gives -1 and items.get throws. No selection callback or
   * redraw request is made.
   */
  public void setSelectedItem(int selectedItem) {
    this.selectedItem = selectedItem;
    if (items != null) {
      if (this.selectedItem >= items.size()) {
        this.selectedItem = items.size() - 1;
      } else if (this.selectedItem < 0) {
        this.selectedItem = 0;
      }
    }
    ViewItem itemInfo = items.get(this.selectedItem);
    targetTopPosition = itemInfo.rcItem.top - yOffset;
  }

  public int getSelectedItem() {
    return selectedItem;
  }

  /**
   * Clears the picture and sets reload, so acquirePendingItem hands the item out again and
   * doLoadImage downloads it anew instead of reading the cache.
   */
  private void reloadItemPic(int itemIdx) {
    if (items.size() > itemIdx) {
      ViewItem item = items.get(itemIdx);
      if (item.bmp != null) {
        item.bmp.recycle();
        item.bmp = null;
      }
      item.reload = true;
      item.loading = false;
    }
  }

  private void pageDown() {
    if (items.isEmpty()) {
      return;
    }
    // Moves the cursor down up to a page of rows, then scrolls the remaining lines so the view
    // advances a full page, capped by the lines left before the last item. Example: height 720
    // with 245-pixel rows gives 2 lines.
    int pageLines = getHeight() / items.get(selectedItem).rcItem.height();
    int oldTargetTopPosition = targetTopPosition;
    for (int i = 0; i < pageLines && cursorDown(); i++) {
    }
    // Lines here are measured in lineIntervalSpace units. Example: pageLines 2 with no scrolling
    // during the cursor steps gives 2 - 0 = 2, limited by how many such units separate the
    // selection from the last item's row.
    int scrollLines = Math.min(pageLines - Math.abs(oldTargetTopPosition - targetTopPosition) / lineIntervalSpace,
        Math.abs(items.get(getItemCount() - 1).rcItem.top - items.get(getSelectedItem()).rcItem.top) / lineIntervalSpace);
    while (scrollLines-- > 0) {
      scrollDown();
    }
  }

  private void pageUp() {
    if (items.isEmpty()) {
      return;
    }
    // pageUp divides the view height by lineIntervalSpace rather than by a cell height as pageDown
    // does. Example: 720 / 40 allows up to 18 cursor steps.
    int pageLines = getHeight() / lineIntervalSpace;
    int oldTargetTopPosition = targetTopPosition;
    for (int i = 0; i < pageLines && cursorUp(); i++) {
    }
    int scrollLines = Math.min(pageLines - Math.abs(oldTargetTopPosition - targetTopPosition) / lineIntervalSpace,
        Math.abs(items.get(0).rcItem.top - items.get(getSelectedItem()).rcItem.top) / lineIntervalSpace);
    while (scrollLines-- > 0) {
      scrollUp();
    }
  }

  /**
   * Searches from two rows ahead down to just above two rows back for a lower cell in the same
   * column; the scan runs downward and overwrites, so the lowest matching index, the nearest row
   * below, wins. Example with 5 columns: from 7, matches 17 and then 12 leave 12. Returns true
   * unless the list is empty, even when nothing moved, and scrolls down when the new cell passes
   * the bottom.
   */
  public boolean cursorDown() {
    if (items.isEmpty()) {
      return false;
    }
    Rect rcItem = items.get(selectedItem).rcItem;
    oldSelectedItem = selectedItem;
    // idx is used as a list index, which holds because it equals the item's position.
    int selIdx = items.get(selectedItem).idx;
    int endIdx = selIdx + itemsPerLine * 2;
    endIdx = endIdx > items.size() - 1 ? items.size() - 1 : endIdx;
    while (endIdx > selIdx - itemsPerLine * 2) {
      if (endIdx < 0) {
        endIdx--;
        continue;
      }
      if (items.get(endIdx).rcItem.top - rcItem.top > 0) {
        if (items.get(endIdx).rcItem.left == rcItem.left) {
          selectedItem = endIdx;
        }
      }
      endIdx--;
    }
    textOffset = _getInitialTextOffset();
    requestUpdate();
    onSelectionChanged();
    if (items.get(selectedItem).rcItem.bottom - topPosition > getHeight()) {
      return scrollDown();
    }
    return true;
  }

  /**
   * Same window as cursorDown, looking for a cell above in the same column; the lower bound is
   * exclusive, so in a regular grid only the row directly above qualifies. Example with 5 columns:
   * from 12 the scan covers 22 to 3, and only 7 matches. Scrolls up when the new top comes within
   * yOffset of the scroll.
   */
  public boolean cursorUp() {
    if (items.isEmpty()) {
      return false;
    }
    oldSelectedItem = selectedItem;
    Rect rcItem = items.get(selectedItem).rcItem;
    int selIdx = items.get(selectedItem).idx;
    int endIdx = selIdx + itemsPerLine * 2;
    endIdx = endIdx > items.size() - 1 ? items.size() - 1 : endIdx;
    while (endIdx > selIdx - itemsPerLine * 2) {
      if (endIdx < 0) {
        endIdx--;
        continue;
      }
      if (items.get(endIdx).rcItem.top - rcItem.top < 0) {
        if (items.get(endIdx).rcItem.left == rcItem.left) {
          selectedItem = endIdx;
        }
      }
      endIdx--;
    }
    textOffset = _getInitialTextOffset();
    requestUpdate();
    onSelectionChanged();
    // scrollUp returns false when already at the top, and cursorUp then returns that.
    if (items.get(selectedItem).rcItem.top - topPosition < yOffset) {
      return scrollUp();
    }
    return true;
  }

  /**
   * Picks the nearest cell to the left within one row ahead and back; ties in distance go to the
   * smaller vertical gap. Example: from column 2, the cell 185 pixels to the left beats the one
   * 370 away. Does not scroll and returns true unless the list is empty.
   */
  public boolean cursorLeft() {
    if (items.isEmpty()) {
      return false;
    }
    oldSelectedItem = selectedItem;
    Rect rcItem = items.get(selectedItem).rcItem;
    int selIdx = items.get(selectedItem).idx;
    int endIdx = selIdx + itemsPerLine;
    endIdx = endIdx > items.size() - 1 ? items.size() - 1 : endIdx;
    // 99999 means no candidate yet, so the first cell found to the left takes the else branch.
    int deltaLeastX = 99999;
    while (endIdx > selIdx - itemsPerLine) {
      if (endIdx < 0) {
        endIdx--;
        continue;
      }
      int deltaX = items.get(endIdx).rcItem.left - rcItem.left;
      if (deltaX < 0 && Math.abs(deltaX) <= deltaLeastX) {
        if (Math.abs(deltaX) == deltaLeastX) {
          int deltaY = Math.abs(items.get(endIdx).rcItem.top - rcItem.top);
          if (deltaY < Math.abs(items.get(selectedItem).rcItem.top - rcItem.top)) {
            selectedItem = endIdx;
          }
        } else {
          deltaLeastX = Math.abs(deltaX);
          selectedItem = endIdx;
        }
      }
      endIdx--;
    }
    textOffset = _getInitialTextOffset();
    requestUpdate();
    onSelectionChanged();
    return true;
  }

  /**
   * Mirror of cursorLeft toward larger x; a cell in the last column finds nothing to its right and
   * stays put.
   */
  public boolean cursorRight() {
    if (items.isEmpty()) {
      return false;
    }
    oldSelectedItem = selectedItem;
    Rect rcItem = items.get(selectedItem).rcItem;
    int selIdx = items.get(selectedItem).idx;
    int endIdx = selIdx + itemsPerLine;
    endIdx = endIdx > items.size() - 1 ? items.size() - 1 : endIdx;
    int deltaLeastX = 99999;
    while (endIdx > selIdx - itemsPerLine) {
      if (endIdx < 0) {
        endIdx--;
        continue;
      }
      int deltaX = items.get(endIdx).rcItem.left - rcItem.left;
      if (deltaX > 0 && deltaX <= deltaLeastX) {
        if (Math.abs(deltaX) == deltaLeastX) {
          int deltaY = Math.abs(items.get(endIdx).rcItem.top - rcItem.top);
          if (deltaY < Math.abs(items.get(selectedItem).rcItem.top - rcItem.top)) {
            selectedItem = endIdx;
          }
        } else {
          deltaLeastX = deltaX;
          selectedItem = endIdx;
        }
      }
      endIdx--;
    }
    textOffset = _getInitialTextOffset();
    requestUpdate();
    onSelectionChanged();
    return true;
  }

  /**
   * Scans from the last item back, so the most recently added match wins; returns -1 when nothing
   * matches or the list is empty.
   */
  public int findItemIdx(ItemComparable cmpAgent) {
    if (items.isEmpty()) {
      return -1;
    }
    int idx = getItemCount() - 1;
    while (idx >= 0) {
      if (cmpAgent.compare(items.get(idx).itemData)) {
        return items.get(idx).idx;
      }
      idx--;
    }
    return -1;
  }

  /**
   * Linear search; null when no item has that idx.
   */
  public UserRecommendItem getItemDataById(int idx) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).idx == idx) {
        return items.get(i).itemData;
      }
    }
    return null;
  }

  /**
   * Monotonic milliseconds from System.nanoTime, meaningful only as differences.
   */
  private static long timestamp() {
    return System.nanoTime() / 1000000;
  }

  private boolean scrollDown() {
    if (items.isEmpty()) {
      return false;
    }
    ViewItem item = items.get(selectedItem);
    // Scrolls by the selected cell's height, so with mixed styles the step depends on the
    // selection.
    targetTopPosition += (item.rcItem.height());
    return true;
  }

  private boolean scrollUp() {
    if (targetTopPosition <= 0) {
      return false;
    }
    ViewItem item = items.get(selectedItem);
    targetTopPosition -= ((item.rcItem.height()));
    // Clamped at 0.
    targetTopPosition = targetTopPosition < 0 ? 0 : targetTopPosition;
    return true;
  }

  /**
   * Runs on download threads. It first offers items of the visible rows in order, then alternates
   * outward one item before and one after, up to maxPreloadLines * itemsPerLine steps. An item is
   * taken when marked for reload or still without a bitmap, and loading is set under its monitor
   * so two threads cannot take the same one. Example: first visible 10 with 2 rows of 5: 10 to 19,
   * then 9, 20, 8, 21.
   */
  ViewItem acquirePendingItem() {
    ViewItem item;
    int beginIdx = getFirstVisibleItem();
    int endIdx = beginIdx + maxVisibleLines * itemsPerLine;
    int maxFirstPreloadLine = maxPreloadLines * itemsPerLine;
    synchronized (items) {
      int maxItemCount = items.size();
      for (int idx = beginIdx; idx < endIdx && idx < maxItemCount; idx++) {
        item = items.get(idx);
        synchronized (item) {
          // Items outside the loadable band are left for a later pass.
          if (!isItemLoadable(item)) {
            continue;
          }
          if (item.reload && !item.loading) {
            item.loading = true;
            return item;
          }
          if (item.bmp == null && !item.loading) {
            item.loading = true;
            return item;
          }
        }
      }
      for (int i = 0; i < maxFirstPreloadLine; i++) {
        int pidx = beginIdx - i - 1;
        int nidx = endIdx + i;
        if (pidx >= 0 && pidx < maxItemCount) {
          item = items.get(pidx);
          synchronized (item) {
            if (!isItemLoadable(item)) {
              continue;
            }
            if (item.reload && !item.loading) {
              item.loading = true;
              return item;
            }
            if (item.bmp == null && !item.loading) {
              item.loading = true;
              return item;
            }
          }
        }
        if (nidx >= 0 && nidx < maxItemCount) {
          item = items.get(nidx);
          synchronized (item) {
            if (!isItemLoadable(item)) {
              continue;
            }
            if (item.reload && !item.loading) {
              item.loading = true;
              return item;
            }
            if (item.bmp == null && !item.loading) {
              item.loading = true;
              return item;
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * The cell lies within the view plus a margin of maxPreloadLines * lineIntervalSpace above and
   * below. Example: topPosition 1000, yOffset 10 and a margin of 6 * 40 = 240 need a top of at
   * least 770 and a bottom of at most 1250 plus the view height.
   */
  private boolean isItemLoadable(ViewItem item) {
    return item.rcItem.top >= topPosition + yOffset - maxPreloadLines * lineIntervalSpace
        && item.rcItem.bottom <= topPosition + yOffset + getHeight() + maxPreloadLines * lineIntervalSpace;
  }

  private boolean isItemVisible(ViewItem item) {
    int viewHeight = getHeight();
    return item.rcItem.bottom > targetTopPosition && item.rcItem.top < viewHeight + targetTopPosition;
  }

  /**
   * Scans backward from maxItemIdx - 1 down to index 0; when nothing matches, callers fall back
   * to the item one row back.
   */
  private ViewItem getLatestItemByX(int posX, int maxItemIdx) {
    if (maxItemIdx < 1) {
      return null;
    }
    int index = maxItemIdx - 1;
    ViewItem item;
    while (index >= 0 && index < items.size()) {
      item = items.get(index);
      if (item == null) {
        return null;
      }
      // Only an exact left-edge match counts as the same column.
      if (item.rcItem.left == posX) {
        return item;
      }
      index--;
    }
    return null;
  }

  /**
   * Reusable drawing state for one decode thread; paintSrcIn copies source pixels only where the
   * destination is already painted.
   */
  private static class DecodeContext {
    Paint paintSolid = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    Paint paintSrcIn = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    Canvas canvas = new Canvas();
    RectF rcF = new RectF();
    Rect rc = new Rect();

    private DecodeContext() {
      paintSrcIn.setColor(0xffffffff);
      paintSrcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Returns null for a null source. Otherwise it draws the rounded mask, then a centre crop of
     * the source through SRC_IN. Example: 160 by 220 into 145 by 205 takes the source window from
     * (7, 7). The source bitmap is not recycled.
     */
    Bitmap toRoundCornerBitmap(Bitmap srcBmp, int picItemWidth, int picItemHeight, float xRadius, float yRadius) {
      if (srcBmp == null) {
        return null;
      }
      Bitmap output = Bitmap.createBitmap(picItemWidth, picItemHeight, Bitmap.Config.ARGB_8888);
      rcF.set(0, 0, picItemWidth, picItemHeight);
      canvas.setBitmap(output);
      canvas.drawARGB(0, 0, 0, 0);
      canvas.drawRoundRect(rcF, xRadius, yRadius, paintSolid);
      rc.set(0, 0, picItemWidth, picItemHeight);
      rc.offsetTo((srcBmp.getWidth() - picItemWidth) / 2, (srcBmp.getHeight() - picItemHeight) / 2);
      canvas.drawBitmap(srcBmp, rc, rcF, paintSrcIn);
      canvas.setBitmap(null);
      return output;
    }
  }

  /**
   * One per view, tied to its items and scroll state; decodeTargets carries work from download
   * threads to decode threads and is guarded by its own monitor.
   */
  private class imageDownloadHandler {
    LinkedList<DecodeTarget> decodeTargets = new LinkedList<DecodeTarget>();

    /**
     * Handles one queued picture. The full size is taken before preloadMeasure may shrink the
     * decode rectangle, so postloadProcess and rounding work at full picture size. Items that left
     * the loadable band are not decoded, and loading is cleared so they can be taken again.
     * Returns false for an empty queue or for a terminated handler on the cache path, true
     * otherwise.
     */
    boolean doDecode(DecodeContext decodeContext) {
      DecodeTarget decodeTarget;
      synchronized (decodeTargets) {
        if (decodeTargets.isEmpty()) {
          return false;
        }
        decodeTarget = decodeTargets.poll();
      }
      ViewItem item = decodeTarget.item;
      InputStream decodeInput = decodeTarget.decodeStream;
      boolean needReCache = decodeTarget.doResample;
      ItemPicProcessor itemPicProcessor = decodeTarget.picProcessor;
      File localFile = decodeTarget.cachedFile;

      if (isItemLoadable(item)) {
        Rect rcItem = new Rect(0, 0, item.picItemWidth, item.picItemHeight);
        int width = rcItem.width();
        int height = rcItem.height();
        if (itemPicProcessor != null) {
          // 控制样图的尺寸
          itemPicProcessor.preloadMeasure(item.idx, item.itemData, rcItem);
        }
        Bitmap bmp = BitmapTools.decodeStream(decodeInput, Bitmap.Config.RGB_565, rcItem.width(), rcItem.height());
        IoUtils.closeQuietly(decodeInput);
        // After terminate, a picture read from cache is dropped, while a fresh download still goes
        // through processing and is written to its cache file.
        if (isTerminated && !needReCache) {
          item.loading = false;
          return false;
        }
        if (bmp != null) {
          if (needReCache) {
            // 重新处理，叠加滤镜
            if (itemPicProcessor != null) {
              bmp = itemPicProcessor.postloadProcess(item.idx, item.itemData, width, height, bmp);
            }
            try {
              // 重新缓存时，处理后的图片，并进行图片缓存替换
              FileOutputStream out = new FileOutputStream(localFile);
              try {
                // The processed picture replaces the cache file as a PNG at quality 100; a later
                // visit reads it back through postloadCacheProcess.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
              } finally {
                out.close();
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            if (itemPicProcessor != null) {
              bmp = itemPicProcessor.postloadCacheProcess(item.idx, item.itemData, width, height, bmp);
            }
            try {
              // Refreshing the modified time keeps the file away from the oldest end of the cache
              // sweep.
              localFile.setLastModified(System.currentTimeMillis());
              TempFileManager.getInstance().addTempFile(localFile);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          requestUpdate(item);
          // Rounding uses the same 0.5 threshold as drawFocus.
          item.bmp = itemPicRoundRect > 0.5f ? decodeContext.toRoundCornerBitmap(bmp, width, height, itemPicRoundRect, itemPicRoundRect) : bmp;
        } else {
          // A file that does not decode is deleted so the next attempt downloads it again.
          localFile.delete();
          item.bmp = null;
        }
      }
      IoUtils.closeQuietly(decodeInput);
      item.loading = false;
      return true;
    }

    /**
     * Set by terminate; the download loops and the connection bookkeeping check it between steps.
     */
    boolean isTerminated = false;

    /**
     * Loads at most one picture per call and returns true after queuing it, so the worker calls
     * again. Returns false so the worker moves on while a scroll is pending, when no item is
     * pending, when the item has no URL (it stays marked loading and is not offered again), after
     * termination, or on an error.
     */
    boolean doLoadImage(byte[] imageData, byte[] buff) {
      while (!isTerminated) {
        // Target and position differ only until the next checkRedraw tick, so loading pauses
        // briefly during scrolls.
        if (targetTopPosition != topPosition) {
          return false;
        }
        ViewItem item = acquirePendingItem();
        if (item == null) {
          return false;
        }
        if (item.picUrl == null) {
          return false;
        }
        ItemPicProcessor itemPicProcessor;
        synchronized (this) {
          itemPicProcessor = UserRecommendView.this.itemPicProcessor;
        }
        // A reload forces a fresh download even when the cache file exists.
        boolean needReCache = item.reload;
        item.reload = false;
        Logger.i(TAG, "(" + Thread.currentThread().getId() + ") get pending item: " + item.title + " url:" + item.picUrl);
        HttpURLConnection con = null;
        InputStream remoteInput = null;
        FileOutputStream fileOut = null;
        File localFile = null;
        try {
          URL picUrl = new URL(item.picUrl);
          // toHexString of a negative hash yields eight hex digits, so the name carries no minus
          // sign.
          String fileName = Integer.toHexString(item.picUrl.hashCode()) + "-" + new File(picUrl.getPath()).getName();
          // The cache file name is prefixed by the processor or by the item style, so the same URL
          // decoded at different sizes or processed differently does not share one file. Example:
          // "H-" plus a hash of the whole URL and its last path segment.
          if (itemPicProcessor != null) {
            String localCachePrefix = itemPicProcessor.getCachePrefix(item.idx, item.itemData);
            if (!TextUtils.isEmpty(localCachePrefix)) {
              fileName = localCachePrefix + fileName;
            }
          } else if (item.uiStyle == STYLE_HORIZONTAL) {
            fileName = "H-" + fileName;
          } else if (item.uiStyle == STYLE_SQUARE) {
            fileName = "S-" + fileName;
          } else if (item.uiStyle == STYLE_VERTICAL) {
            fileName = "V-" + fileName;
          }
          localFile = new File(localCachePath, fileName);
          // A missing cache file also forces a download.
          needReCache = needReCache || !localFile.exists();
          InputStream decodeInput;
          boolean doResample;
          if (needReCache || !localFile.exists()) {
            Thread curThread = Thread.currentThread();
            // Checking the flag and registering the connection under one lock means terminate
            // either finds this connection in the map or the thread sees the flag first.
            synchronized (pendingConnection) {
              if (isTerminated) {
                return false;
              }
              con = (HttpURLConnection) picUrl.openConnection();
              pendingConnection.put(curThread.getId(), con);
            }
            // Both timeouts are set before the header reads below, which open the connection.
            con.setReadTimeout(8000);
            con.setConnectTimeout(4000);
            con.setRequestProperty("Accept-Encoding", "gzip");
            // Content-Length is -1 when absent. A declared size above the 128 KB buffer streams
            // straight to the file; otherwise, including unknown sizes, bytes collect in imageData
            // and spill to the file once they outgrow it. Example: a 300 KB body without
            // Content-Length fills the buffer, writes it out, then continues into the file.
            int imageSize = con.getHeaderFieldInt("Content-Length", -1);
            String encoding = con.getHeaderField("Content-Encoding");
            remoteInput = con.getInputStream();
            if ("gzip".equalsIgnoreCase(encoding)) {
              remoteInput = new GZIPInputStream(remoteInput);
            }
            fileOut = new FileOutputStream(localFile);
            int readLen;
            int downloadSize = 0;
            if (imageData.length < imageSize) {
              while ((readLen = remoteInput.read(buff)) != -1) {
                if (isTerminated) {
                  break;
                }
                fileOut.write(buff, 0, readLen);
                downloadSize += readLen;
              }
              fileOut.flush();
              fileOut.close();
            } else {
              // When the body fits the buffer, the cache file is left empty here; on this download
              // path doDecode writes the processed picture into it.
              boolean writeToFile = false;
              while ((readLen = remoteInput.read(buff)) != -1) {
                if (isTerminated) {
                  break;
                }
                // On the first chunk that would overflow, the buffered bytes go to the file ahead
                // of that chunk.
                if (!writeToFile && downloadSize + readLen > imageData.length) {
                  fileOut.write(imageData, 0, downloadSize);
                  writeToFile = true;
                }
                if (writeToFile) {
                  fileOut.write(buff, 0, readLen);
                } else {
                  for (int i = 0; i < readLen; i++) {
                    imageData[downloadSize + i] = buff[i];
                  }
                }
                downloadSize += readLen;
              }
              if (writeToFile) {
                fileOut.flush();
              }
              fileOut.close();
            }
            remoteInput.close();

            // Under the same lock as terminate: a terminated handler deletes the partial file and
            // stops, otherwise the connection leaves the map before disconnecting.
            synchronized (pendingConnection) {
              if (isTerminated) {
                localFile.delete();
                return false;
              }
              pendingConnection.remove(curThread.getId());
            }
            con.disconnect();
            if (imageSize > 0 && downloadSize > imageSize) {
              Logger.e(TAG, "error! download pic imageSize:" + imageSize + ", downloadSize:" + downloadSize + ", url:" + item.picUrl);
            } else {
              Logger.i(TAG, "download success!!" + item.title + " imageSize:" + imageSize + ", downloadSize:" + downloadSize + ", url:" + item.picUrl);
            }
            // Decodes from the file when the body outgrew the buffer, otherwise from bytes
            // appended into a separate buffer; imageData is reused by this thread's next download
            // while the decode thread reads later.
            if (imageData.length < downloadSize) {
              decodeInput = new FileInputStream(localFile);
            } else {
              ByteArrayBuffer ably = new ByteArrayBuffer(downloadSize);
              ably.append(imageData, 0, downloadSize);
              decodeInput = new ByteArrayInputStream(ably.toByteArray());
            }
            // doResample tells doDecode this is a fresh download that needs processing and writing
            // back.
            doResample = true;
          } else {
            decodeInput = new FileInputStream(localFile);
            doResample = false;
          }

          // The target pairs the open stream with the item and its cache file; the decode thread
          // closes the stream.
          DecodeTarget fb = new DecodeTarget();

          fb.decodeStream = decodeInput;
          fb.doResample = doResample;
          fb.item = item;
          fb.picProcessor = UserRecommendView.this.itemPicProcessor;
          fb.cachedFile = localFile;

          synchronized (decodeTargets) {
            decodeTargets.add(fb);
          }
          return true;
        } catch (
            Exception e
        ) {
          // On failure the streams are closed, a started cache file is deleted, the connection is
          // removed and disconnected, and loading is cleared so the item can be taken again.
          e.printStackTrace();
          Logger.e(TAG,
              "(" + Thread.currentThread().getId() + ") download error!!!"
                  + " item: " + item.title
                  + " url:" + item.picUrl);
          IoUtils.closeQuietly(fileOut);
          IoUtils.closeQuietly(remoteInput);
          if (fileOut != null) {
            localFile.delete();
          }
          if (con != null) {
            synchronized (pendingConnection) {
              pendingConnection.remove(Thread.currentThread().getId());
            }
            con.disconnect();
          }
          item.loading = false;
          return false;
        }
      }
      return false;
    }

    /**
     * Maps thread ID to open connection, so terminate can disconnect downloads in progress.
     */
    HashMap<Long, HttpURLConnection> pendingConnection = new HashMap<Long, HttpURLConnection>();

    void terminate() {
      // The flag is set first so loops stop; the connections registered so far are disconnected,
      // then an empty map replaces the old one.
      isTerminated = true;
      synchronized (pendingConnection) {
        if (!pendingConnection.isEmpty()) {
          new Thread() {
            HashMap<Long, HttpURLConnection> oldConnections = pendingConnection;

            @Override
            public void run() {
              for (HttpURLConnection con : oldConnections.values()) {
                try {
                  con.disconnect();
                } catch (Exception e) {
                  e.printStackTrace();
                }
                super.run();
              }
            }
          }.run();
        }
        pendingConnection = new HashMap<Long, HttpURLConnection>();
      }
    }

    /**
     * One picture waiting for decode: its stream, whether it was freshly downloaded, the processor
     * read when it was queued, and its cache file.
     */
    class DecodeTarget {
      ViewItem item;
      InputStream decodeStream;
      boolean doResample;
      ItemPicProcessor picProcessor;
      File cachedFile;
    }
  }

  public int getItemCount() {
    return items.size();
  }

  /**
   * Places a new cell after the last one. The top comes from the cell above in the same column,
   * found by getLatestItemByX, or from the cell itemsPerLine back; the row wraps to xOffset when
   * the next cell would pass itemsPerLine widths of this style. Example with vertical cells 185 by
   * 245, 5 columns and offsets 0 and 10: item 5 would start at 925, wraps, and sits at (0, 255)
   * under item 0. itemData must be a UserRecommendItem. Returns the new index.
   */
  public int addItem(int uiStyle, String title, String picUrl, Object itemData, Bitmap coverBmp, int coverXOffset, int coverYOffset) {
    ViewItem item = new ViewItem();
    item.picUrl = picUrl;
    item.title = title;
    item.itemData = (UserRecommendItem) itemData;
    int maxItems;
    synchronized (items) {
      maxItems = items.size();
      int vItemWidth = vItemPicWidth;
      int vItemHeigth = vItemPicHeight;
      int rowHeight = 0;
      switch (uiStyle) {
        case STYLE_SQUARE:
          vItemWidth = sItemPicWidth;
          vItemHeigth = sItemPicHeight;
          break;
        case STYLE_HORIZONTAL:
          vItemWidth = hItemPicWidth;
          vItemHeigth = hItemPicHeight;
          break;
        case STYLE_VERTICAL:
        default:
          vItemWidth = vItemPicWidth;
          vItemHeigth = vItemPicHeight;
      }
      rowHeight = vItemHeigth + lineIntervalSpace;
      int spaceWidthX = vItemWidth + columnIntervalSpace;
      int left;
      int top;
      if (maxItems <= 0) {
        left = xOffset;
        top = yOffset;
      } else {
        ViewItem lastItem = items.get(maxItems - 1);
        left = lastItem.rcItem.right;
        if (lastItem.rcItem.top > yOffset) {
          ViewItem lastTopItem = getLatestItemByX(left, maxItems);
          if (lastTopItem != null) {
            top = lastTopItem.rcItem.bottom;
          } else {
            top = (items.get(Math.max(maxItems - itemsPerLine, 0))).rcItem.bottom;
          }
        } else {
          top = lastItem.rcItem.top;
        }
        // The limit uses this item's own cell width, so mixed styles wrap at different widths.
        // Example: horizontal cells 330 wide wrap after 1650 pixels.
        if (left + spaceWidthX > xOffset + (itemsPerLine) * spaceWidthX) {
          left = xOffset;
          ViewItem lastTopItem = getLatestItemByX(left, maxItems);
          if (lastTopItem != null) {
            top = lastTopItem.rcItem.bottom;
          } else {
            top = (items.get(Math.max(maxItems - itemsPerLine, 0))).rcItem.bottom;
          }
        }
        // If the cell above ends more than one spacing below the last cell, the new cell goes
        // straight under the last cell instead.
        if (lastItem.rcItem.top > yOffset && top - lastItem.rcItem.bottom > lineIntervalSpace) {
          top = lastItem.rcItem.bottom;
          left = lastItem.rcItem.left;
        }
      }
      item.idx = maxItems;
      item.coverBmp = coverBmp;
      item.coverXOffset = coverXOffset;
      item.coverYOffset = coverYOffset;
      item.picItemWidth = vItemWidth;
      item.picItemHeight = vItemHeigth;
      item.uiStyle = uiStyle;
      item.rcItem = new Rect(left, top, left + spaceWidthX, top + rowHeight);
      items.add(item);
    }
    // Requests a redraw only for a cell that overlaps the view vertically and lies wholly inside
    // it horizontally.
    if (item.rcItem.bottom >= topPosition && item.rcItem.top <= topPosition + getHeight() && item.rcItem.left >= leftPosition
        && item.rcItem.right <= leftPosition + getWidth()) {
      requestUpdate();
    }
    // Bumping the counter makes download threads restart at the newest handler, so new items get
    // loaded.
    handlerChangedCounter++;
    return maxItems;
  }

  public int addHoriztalItem(String title, String picUrl, Object itemData, Bitmap coverBmp, int coverXOffset, int coverYOffset) {

    return addItem(STYLE_HORIZONTAL, title, picUrl, itemData, coverBmp, coverXOffset, coverYOffset);
  }

  public int addVerticalfItem(String title, String picUrl, Object itemData, Bitmap coverBmp, int coverXOffset, int coverYOffset) {
    return addItem(STYLE_VERTICAL, title, picUrl, itemData, coverBmp, coverXOffset, coverYOffset);
  }

  /**
   * Square items carry no cover.
   */
  public int addSquareItem(String title, String picUrl, Object itemData) {
    return addItem(STYLE_SQUARE, title, picUrl, itemData, null, 0, 0);
  }

  /**
   * Decodes the asset at the vertical picture size and rounds it through getDefaultBkg; an asset
   * failure leaves defaultBkg null.
   */
  private void loadDefaultBkg() {
    int orignBmpWidth = vItemPicWidth;
    int orignBmpHeight = vItemPicHeight;
    int desBmpWidth = vItemPicWidth;
    int desBmpHeight = vItemPicHeight;
    Bitmap rcBmp = null;
    try {
      rcBmp = BitmapTools.decodeStream(getResources().getAssets().open("default_filmlist_item_bkg.jpg", AssetManager.ACCESS_RANDOM),
          Bitmap.Config.ARGB_8888, desBmpWidth, desBmpHeight);
    } catch (IOException e) {
      e.printStackTrace();
    }
    defaultBkg = getDefaultBkg(rcBmp, orignBmpWidth, orignBmpHeight);
  }

  private void loadDefaultWideBkg() {
    int orignBmpWidth = hItemPicWidth;
    int orignBmpHeight = hItemPicHeight;
    int desBmpWidth = hItemPicWidth;
    int desBmpHeight = hItemPicHeight;
    Bitmap rcBmp = null;
    try {
      rcBmp = BitmapTools.decodeStream(getResources().getAssets().open("wide_filmlist_item_bkg.jpg", AssetManager.ACCESS_RANDOM),
          Bitmap.Config.ARGB_8888, desBmpWidth, desBmpHeight);
    } catch (IOException e) {
      e.printStackTrace();
    }
    defaultWideBkg = getDefaultBkg(rcBmp, orignBmpWidth, orignBmpHeight);
  }

  /**
   * Unlike getDefaultBkg, the source window is not centred, so the top-left part of the decoded
   * asset is used; on failure defaultSquareBkg keeps its previous value.
   */
  private void loadDefaultSquarefBkg() {
    Canvas roundCanvas = new Canvas();
    int orignBmpWidth = sItemPicWidth;
    int orignBmpHeight = sItemPicHeight;
    int desBmpWidth = sItemPicWidth;
    int desBmpHeight = sItemPicHeight;
    Bitmap rcBmp = null;
    try {
      rcBmp = BitmapTools.decodeStream(getResources().getAssets().open("default_filmlist_item_bkg.jpg", AssetManager.ACCESS_RANDOM),
          Bitmap.Config.ARGB_8888, desBmpWidth, desBmpHeight);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (rcBmp != null) {
      Logger.i("", "ssssssssrcBitmap.getWidth()=" + rcBmp.getWidth());
      Logger.i("", "ssssssssrcBitmap.getHeight()=" + rcBmp.getHeight());
      defaultSquareBkg = Bitmap.createBitmap(orignBmpWidth, orignBmpHeight, Bitmap.Config.ARGB_8888);
      roundCanvas.setBitmap(defaultSquareBkg);
      Paint paint = new Paint();
      // 绘出一个矩形区域,圆角矩形要在这个区域里显示
      Rect rect = new Rect();
      rect.set(0, 0, orignBmpWidth, orignBmpHeight);
      RectF rectF = new RectF(rect);
      roundCanvas.drawARGB(0, 0, 0, 0);
      roundCanvas.drawRoundRect(rectF, itemPicRoundRect, itemPicRoundRect, paint);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      roundCanvas.drawBitmap(rcBmp, rect, rectF, paint);
      roundCanvas.setBitmap(null);
    }
  }

  /**
   * Returns null when the source is null. Otherwise it paints the rounded mask at the given size
   * and draws the centre of the source into it with SRC_IN.
   */
  private Bitmap getDefaultBkg(Bitmap rcBmp, int orignBmpWidth, int orignBmpHeight) {
    Canvas roundCanvas = new Canvas();
    Bitmap resultBmp = null;
    if (rcBmp != null) {
      resultBmp = Bitmap.createBitmap(orignBmpWidth, orignBmpHeight, Bitmap.Config.ARGB_8888);
      roundCanvas.setBitmap(resultBmp);
      Paint paint = new Paint();
      // 绘出一个矩形区域,圆角矩形要在这个区域里显示
      Rect rect = new Rect();
      rect.set(0, 0, orignBmpWidth, orignBmpHeight);
      RectF rectF = new RectF(rect);
      roundCanvas.drawARGB(0, 0, 0, 0);
      roundCanvas.drawRoundRect(rectF, itemPicRoundRect, itemPicRoundRect, paint);
      rect.offsetTo((rcBmp.getWidth() - orignBmpWidth) / 2, (rcBmp.getHeight() - orignBmpHeight) / 2);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      roundCanvas.drawBitmap(rcBmp, rect, rectF, paint);
      roundCanvas.setBitmap(null);
    }
    return resultBmp;
  }

  /**
   * Maps 0 to 1, so cursor moves and focus gain park textOffset at a positive value, which the
   * checkRedraw countdown leaves alone.
   */
  private int _getInitialTextOffset() {
    return initialScrollTextOffset == 0 ? 1 : initialScrollTextOffset;
  }

  /**
   * Marquee offset in pixels, shared by both text lines of the selected item and kept across
   * selection changes.
   */
  private int curTextOffset = 0;

  public void removeAllItems() {
    // Swaps in a fresh list and resets the scroll and selection before recycling the old bitmaps;
    // the handler counter is not bumped.
    ArrayList<ViewItem> tmpViewItems = items;
    synchronized (items) {
      items = new ArrayList<ViewItem>();
      topPosition = 0;
      targetTopPosition = 0;
      selectedItem = 0;
      oldSelectedItem = 0;
      textOffset = 0;
    }
    for (ViewItem item : tmpViewItems) {
      if (item.bmp != null) {
        item.bmp.recycle();
        item.bmp = null;
      }
    }
    tmpViewItems.clear();
    scrollTo(0, topPosition);
    requestUpdate();
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    Logger.i(TAG, "onFocusChange hasFocus=" + hasFocus);
    if (!hasFocus) {
      textOffset = 0;
    } else {
      textOffset = _getInitialTextOffset();
    }
    requestUpdate();
  }

  /**
   * Consumes arrow keys unless the list is empty; page keys work only when DeviceInfo.isHMD() is
   * true. Key 0 reloads the selected picture without consuming the event. On release, centre and
   * Enter click only when the same key was the last one pressed, and the release is consumed
   * either way.
   */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    Logger.i(TAG, "onKey " + event.getAction() + ", " + event.getKeyCode());
    int k = event.getKeyCode();

    switch (event.getAction()) {
      case KeyEvent.ACTION_DOWN:
        lastDownKey = k;
        if (DeviceInfo.isHMD()) {
          switch (k) {
            case KeyEvent.KEYCODE_PAGE_UP:
              pageUp();
              return true;
            case KeyEvent.KEYCODE_PAGE_DOWN:
              pageDown();
              return true;
          }
        }
        switch (k) {
          case KeyEvent.KEYCODE_DPAD_UP:
            return cursorUp();
          case KeyEvent.KEYCODE_DPAD_DOWN:
            return cursorDown();
          case KeyEvent.KEYCODE_DPAD_LEFT:
            return cursorLeft();
          case KeyEvent.KEYCODE_DPAD_RIGHT:
            return cursorRight();
          case KeyEvent.KEYCODE_0:
            reloadItemPic(selectedItem);
            break;
        }
        break;
      case KeyEvent.ACTION_UP:
        switch (k) {
          case KeyEvent.KEYCODE_DPAD_CENTER:
          case KeyEvent.KEYCODE_ENTER:
            if (lastDownKey == k) {
              onClick();
            }
            return true;
        }
        break;
    }
    return false;
  }
}
