/*
 * Builds a vertical panel of video details for a focus-driven UI. Subclasses create the label
 * views and rows in initViews. fillDataV2 then turns a VideoInfo's director list into the director
 * and host rows, and its actor list into the actor and artist rows, each a run of name views
 * separated by "/". Names with hasLabel 1 and a non-empty labelID become focusable links that open
 * VIPListActivity with the name and labelID. Focus moves left and right along a row through ids
 * derived from the list index, and up and down between rows through firstNameLabel and the downId
 * set beforehand.
 */
package com.dalnorix.hunan.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.domain.VideoRoleInfo;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.VIPListActivity;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.xul.XulRenderContext;

public abstract class NewDetailedView extends LinearLayout {

	/**
	 * Notified by informOnAddViewOk with the first linkable name view of each filled section; it
	 * fires at most once per section in each fillDataV2 call.
	 */
	public interface OnAddViewOkListener {
		void onAddViewOk(View v);
	}

	public interface OnToListViewListener {
		void onTOListView();
	}

	protected static final int DEFAULT_COLOR = Color.WHITE;
	/**
	 * Static and not final: the three-argument constructor overwrites it, so a size passed to one
	 * instance applies to every view built afterward by getDefaultButton and getDefaultView, in
	 * all instances.
	 */
	protected static int DEFAULT_FONTSIZE = 17;
	protected static int DESCRIPTION_FONT_SIZE = 21;
	protected static int DIRECTOR_ACTOR_FONT_SIZE = 21;
	protected static final int LINE_SPACE = 1;
	protected Context context;
	/**
	 * Width given to the description row, 6 scaled units narrower than maxWidth; it is computed
	 * before initViews runs, so subclasses can use it there.
	 */
	protected int descMaxWidth;
	protected int maxWidth;
	/**
	 * Subclasses create whichever of these they need in initViews, and any left null is skipped by
	 * fillDataV2, clearn and setDefaultColor. fillDataV2 reuses the director, actor, host and
	 * artist fields for each view it adds, so afterward they refer to the last name or separator
	 * added to that row, not to the label.
	 */
	protected TextView director, actor, area, type, number, time, host, artist;
	protected LinearLayout layout_director, layout_actor, layout_host, layout_artist, actorLayout, artistLayout;
	protected TextView description;
	private static final String TAG = "NewDetailedView";

	/**
	 * Paint.setFlags replaces every flag at once, so these sets are applied whole; fillDataV2 ORs
	 * in UNDERLINE_TEXT_FLAG only for linkable names.
	 */
	private static final int EXT_TEXT_FLAGS = Paint.FAKE_BOLD_TEXT_FLAG
			| Paint.ANTI_ALIAS_FLAG;
	private static final int EXT_BTN_TEXT_FLAGS = Paint.ANTI_ALIAS_FLAG;
	protected HorizontalScrollView hScrollVew;
	public String str_actor = "主演：";
	public String str_host = "主持：";
	public String str_director = "导演：";
	public String str_artist="艺人：";
	/**
	 * Focus target below the name rows; fillDataV2 reads it, so setDownId must be called before
	 * filling.
	 */
	private int downId;
	/**
	 * Forwarded to VIPListActivity in every click intent, under the key taken from
	 * ActivityAdapter.
	 */
	private boolean exitApp;
	private boolean fullScreenStyle = false;
	protected HorizontalScrollView hArtistScrollVew;
	/**
	 * First view reported to the listener in the director or host section; actor and artist names
	 * move focus up to it.
	 */
	private TextView firstNameLabel = null;
	public enum DetailedViewNameType{
		TYPE_DIRECTOR, TYPE_ACTOR, TYPE_HOST, TYPE_ARTIST
	}
	private OnAddViewOkListener mOnAddViewOkListener;
	/**
	 * Section filled last by fillDataV2, which checks them in the order director, actor, host,
	 * artist; setNextDownId uses it to pick which row to retarget, and it stays null until a
	 * section is filled.
	 */
	private DetailedViewNameType mNameType = null;
	
	/**
	 * Shared click handler for linkable names: the view's text becomes the "actor" extra, and its
	 * tag supplies labelID, so it must only be attached to views whose tag is a VideoRoleInfo, as
	 * fillDataV2 sets.
	 */
	View.OnClickListener mOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String actor = ((TextView) v).getText().toString().trim();
			VideoRoleInfo tag = (VideoRoleInfo) v.getTag();
			Logger.i(TAG, "onClick str:" + actor);
			Intent intent = new Intent();
			intent.setClass(context, VIPListActivity.class);
			intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_EXIT_APP, exitApp);
			intent.putExtra("actor", actor);
			intent.putExtra("labelID", tag.labelID);
			// Keeps the opened list out of the recent-apps screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		}
	};

	/**
	 * Opacity of every name view made by getDefaultButtonV2.
	 */
	public final float ALPHA_VALUE = 0.6f;
	
	public NewDetailedView(Context context, int maxWidth) {
		this(context, maxWidth, DEFAULT_FONTSIZE);
	}

	/**
	 * initViews runs inside this constructor, after context, maxWidth and descMaxWidth are set, so
	 * field initializers of a subclass have not run yet when it is called.
	 */
	public NewDetailedView(Context context, int maxWidth, int dEFAULT_FONTSIZE) {
		super(context);
		this.DEFAULT_FONTSIZE = dEFAULT_FONTSIZE;
		this.context = context;
		this.maxWidth = maxWidth;
		// Example: if App.Operation(6f) returns 9 for a maxWidth of 600, the description gets 591.
		descMaxWidth = maxWidth - App.Operation(6f);
		setOrientation(VERTICAL);
		initViews();
	}

	/**
	 * Resets the panel to a loading state. description is used without a null check, so it must
	 * already exist. After fillDataV2 the name fields point at the last child of their row, so
	 * that child, not the label, is the view cleared.
	 */
	public void clearn() {

		description.setText("加载中…");
		if (director != null) {
			director.setText("");
		}
		if (actor != null) {
			actor.setText("");
		}
		if (type != null) {
			type.setText("");
		}
		if (area != null) {
			area.setText("");
		}
		if (time != null) {
			time.setText("");
		}
		if (artist != null) {
			artist.setText("");
		}
		if (host != null) {
			host.setText("");
		}
		if (number != null) {
			number.setText("");
		}
	}

	/**
	 * Must run after initViews has created the label views and rows, and after setDownId. Each
	 * section adds views to its row without removing earlier ones, so a second call appends a
	 * second set of names.
	 */
	public final void fillDataV2(VideoInfo info) {
		// Horizontal padding on each side of the "/" separators.
		int space = App.Operation(2);
		if (director != null && info.directorList != null
				&& info.directorList.size() > 0) {
			director.setText(str_director);
			director.setTextColor(DEFAULT_COLOR);
			mNameType = DetailedViewNameType.TYPE_DIRECTOR;
			int size = info.directorList.size();
			int labelId = 0;
			Logger.i(TAG, "directorListSize=" + size);
			// Local to this section, so each section reports its own first linkable name, and only
			// that one.
			boolean bOnAddViewOk = false;
			// Entries with an empty name are skipped: they get no view and no separator, but ids
			// still come from the list index i.
			for (int i = 0; i < size; i++) {
				if (!TextUtils.isEmpty(info.directorList.get(i).name)) {
					labelId = info.directorList.get(i).hasLabel;
					boolean isLabelEmpty = TextUtils.isEmpty(info.directorList.get(i).labelID);
					
					// Linkable only when hasLabel is 1 and labelID is non-empty; otherwise the
					// view is neither focusable nor clickable.
					director = getDefaultButtonV2(labelId, !isLabelEmpty);
                    director.setSingleLine(true);
                    director.setMaxLines(1);
					// The id 99999 + i lets neighbours link to each other before they exist.
					// Example with three directors: ids 99999, 100000 and 100001; the first moves
					// left to itself and right to 100000, the middle moves to 99999 and 100001,
					// and the last moves right to itself.
					director.setId(99999 + i);
					if (1 == labelId && !isLabelEmpty) {
						director.getPaint().setFlags(EXT_TEXT_FLAGS | Paint.UNDERLINE_TEXT_FLAG);
					} else {
						director.getPaint().setFlags(EXT_TEXT_FLAGS);
					}
					director.setLineSpacing(LINE_SPACE, 1.2f);

					director.setText(info.directorList.get(i).name);
					director.setTag(info.directorList.get(i));
					director.setGravity(Gravity.LEFT);

					
					// Up from a director stays on the same view, so focus cannot leave this row
					// upward.
					director.setNextFocusUpId(director.getId());
					layout_director.addView(director);
									
					// With no usable actor row below, down goes straight to downId; otherwise the
					// actor section later points every director child at its first actor.
					if ((size > 0)
							&& ((info.actorList == null)
									|| (info.actorList.size() == 0) || (TextUtils
										.isEmpty(info.actorList.get(0).name)))) {
						director.setNextFocusDownId(downId);
					}
					if (i == 0) {							            
	                    if (!bOnAddViewOk) {
	                        bOnAddViewOk = informOnAddViewOk(director, labelId, !isLabelEmpty);
	                        if (bOnAddViewOk) {
	                            firstNameLabel = director;
	                        }
	                    }
						director.setNextFocusLeftId(director.getId());
						if ((size >= 2)) {
							director.setNextFocusRightId(99999 + i + 1);
						} 
					} else {    						
	                    if (!bOnAddViewOk) {
	                        bOnAddViewOk = informOnAddViewOk(director, labelId, !isLabelEmpty);
	                        if (bOnAddViewOk) {
	                            firstNameLabel = director;
	                        }
	                    }
						director.setNextFocusLeftId(99999 + i - 1);
						director.setNextFocusRightId(99999 + i + 1);
					}
					// No separator follows the last entry, and its right move is pinned to itself
					// to close the chain.
					if (i == size - 1) {
						director.setNextFocusRightId(director.getId());
					} else {
						// The separator is not focusable, so directional focus passes over it.
						director = getDefaultViewV2();
						director.setSingleLine(false);
						director.setMaxLines(1);
						director.setLineSpacing(LINE_SPACE, 1.2f);
						director.setPadding(space, 0, space, 0);
						director.setText("/");
						layout_director.addView(director, LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}

		// Also requires info.actor to be non-null, although only actorList is read below.
		if (actor != null && info.actor != null && info.actorList != null && info.actorList.size() > 0) {
			actor.setText(str_actor);
			actor.setTextColor(DEFAULT_COLOR);
			mNameType = DetailedViewNameType.TYPE_ACTOR;
			int size = info.actorList.size();
			Logger.i(TAG, "actorListSize=" + size);
			int labelId = 0;
			boolean bOnAddViewOk = false;
			for (int i = 0; i < size; i++) {
				if (!TextUtils.isEmpty(info.actorList.get(i).name)) {
					labelId = info.actorList.get(i).hasLabel;
					boolean isLabelEmpty = TextUtils.isEmpty(info.actorList.get(i).labelID);
					
					actor = getDefaultButtonV2(labelId, !isLabelEmpty);
				
					actor.setSingleLine(true);
                    actor.setMaxLines(1);
                    
					actor.setLineSpacing(LINE_SPACE, 1.2f);
					if (1 == labelId && !isLabelEmpty) {
						actor.getPaint().setFlags(EXT_TEXT_FLAGS | Paint.UNDERLINE_TEXT_FLAG);
					} else {
						actor.getPaint().setFlags(EXT_TEXT_FLAGS);
					}

					actor.setText(info.actorList.get(i).name);
					actor.setTag(info.actorList.get(i));
					// Actor ids use the base 88888, a different range from the director ids in the
					// row above.
					actor.setId(88888 + i);
					// Every actor moves down to downId.
					actor.setNextFocusDownId(downId);
					layout_actor.addView(actor, LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				

					if (hScrollVew != null) {
						hScrollVew.setHorizontalScrollBarEnabled(false);
					}
					// Up goes to the first linkable director only when the director row has more
					// than one child and one was reported; otherwise up stays on the actor.
					if (layout_director.getChildCount() > 1 && firstNameLabel != null) {
                        actor.setNextFocusUpId(firstNameLabel.getId());
                    }
                    else {
                        actor.setNextFocusUpId(actor.getId());
                    }
					if (i == 0) {
					    // Done once, at the first actor shown: every director name and separator
					    // now moves down to it, replacing downId.
					    for (int idx = 0, count = layout_director.getChildCount(); idx < count; idx++) {
					        View v = layout_director.getChildAt(idx);
					        v.setNextFocusDownId(actor.getId());
					    }
						actor.setNextFocusLeftId(actor.getId());
						if (size >= 2) {
							actor.setNextFocusRightId(88888 + i + 1);
						}
                        if (!bOnAddViewOk) {
                            bOnAddViewOk = informOnAddViewOk(actor, labelId, !isLabelEmpty);
                        }
					} else {
						actor.setNextFocusLeftId(88888 + i - 1);
						actor.setNextFocusRightId(88888 + i + 1);
                        if (!bOnAddViewOk) {
                            bOnAddViewOk = informOnAddViewOk(actor, labelId, !isLabelEmpty);
                        }
					}
					if (i == size - 1) {
						actor.setNextFocusRightId(actor.getId());
					} else {
						actor = getDefaultViewV2();
						actor.setSingleLine(false);
						actor.setMaxLines(1);
						actor.setLineSpacing(LINE_SPACE, 1.2f);
						actor.setPadding(space, 0, space, 0);
						actor.setText("/");
						layout_actor.addView(actor, LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}

		// An empty description, or the literal text "null" in any case, is passed on as "" so that
		// setDescription hides the view.
		if (description != null) {
			setDescription((!TextUtils.isEmpty(info.desc)
					&& (!"null".equalsIgnoreCase(info.desc))) ? info.desc : "");
		}

		Logger.i(TAG, "fillData VideoInfo3 :" + info);

		// Host names come from directorList, like directors, and use the same id base 99999; their
		// up move stays in place and down goes to downId.
		if (host != null && info.directorList != null
				&& info.directorList.size() > 0) {
			host.setText(str_host);
			host.setTextColor(DEFAULT_COLOR);
			mNameType = DetailedViewNameType.TYPE_HOST;
			int size = info.directorList.size();
			Logger.i(TAG, "hostListSize=" + size);
			int labelId = 0;
			boolean bOnAddViewOk = false;
			for (int i = 0; i < size; i++) {
				if (!TextUtils.isEmpty(info.directorList.get(i).name)) {
					labelId = info.directorList.get(i).hasLabel;
					boolean isLabelEmpty = TextUtils.isEmpty(info.directorList.get(i).labelID);
					host = getDefaultButtonV2(labelId, !isLabelEmpty);

					host.setSingleLine(true);
					host.setMaxLines(1);
					host.setId(99999 + i);
					host.setLineSpacing(LINE_SPACE, 1.2f);

					if (1 == labelId && !isLabelEmpty) {
						host.getPaint().setFlags(EXT_TEXT_FLAGS | Paint.UNDERLINE_TEXT_FLAG);
					} else {
						host.getPaint().setFlags(EXT_TEXT_FLAGS);
					}
					host.setText(info.directorList.get(i).name);
					host.setTag(info.directorList.get(i));
					host.setGravity(Gravity.LEFT);
					host.setNextFocusUpId(host.getId());
					host.setNextFocusDownId(downId);

					layout_host.addView(host);
					if (i == 0) {
					    if (!bOnAddViewOk) {
	                        bOnAddViewOk = informOnAddViewOk(host, labelId, !isLabelEmpty);
	                        if (bOnAddViewOk) {
	                            firstNameLabel = host;
	                        }
	                    }
						host.setNextFocusLeftId(host.getId());
						if ((size >= 2)) {
							host.setNextFocusRightId(99999 + i + 1);
						} 
					} else {
						host.setNextFocusLeftId(99999 + i - 1);
						host.setNextFocusRightId(99999 + i + 1);
						if (!bOnAddViewOk) {
                            bOnAddViewOk = informOnAddViewOk(host, labelId, !isLabelEmpty);
                            if (bOnAddViewOk) {
                                firstNameLabel = host;
                            }
                        }
					}
					if (i == size - 1) {
						host.setNextFocusRightId(host.getId());
					} else {
						host = getDefaultViewV2();
						host.setSingleLine(false);
						host.setMaxLines(1);
						host.setLineSpacing(LINE_SPACE, 1.2f);
						host.setPadding(space, 0, space, 0);
						host.setText("/");
						layout_host.addView(host, LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}

		// Artist names come from actorList and reuse the 99999 id base; like actors, they move up
		// to firstNameLabel when the host row has more than one child.
		if (artist != null && info.actor != null && info.actorList != null && info.actorList.size() > 0) {
			artist.setText(str_artist);
			artist.setTextColor(DEFAULT_COLOR);
			mNameType = DetailedViewNameType.TYPE_ARTIST;
			if (hArtistScrollVew != null) {
				hArtistScrollVew.setHorizontalScrollBarEnabled(false);
			}
			int size = info.actorList.size();
			int labelId = 0;
			boolean bOnAddViewOk = false;
			for (int i = 0; i < size; i++) {
				if (!TextUtils.isEmpty(info.actorList.get(i).name)) {
					labelId = info.actorList.get(i).hasLabel;
					boolean isLabelEmpty = TextUtils.isEmpty(info.actorList.get(i).labelID);
					artist = getDefaultButtonV2(labelId, !isLabelEmpty);

					artist.setSingleLine(true);
					artist.setMaxLines(1);
					artist.setId(99999 + i);
					artist.setLineSpacing(LINE_SPACE, 1.2f);

					if (1 == labelId && !isLabelEmpty) {
						artist.getPaint().setFlags(EXT_TEXT_FLAGS | Paint.UNDERLINE_TEXT_FLAG);
					} else {
						artist.getPaint().setFlags(EXT_TEXT_FLAGS);
					}
					artist.setText(info.actorList.get(i).name);
					artist.setTag(info.actorList.get(i));
					artist.setGravity(Gravity.LEFT);
					artist.setNextFocusUpId(artist.getId());
					artist.setNextFocusDownId(downId);
					layout_artist.addView(artist);
					if (layout_host != null && layout_host.getChildCount() > 1 && firstNameLabel != null) {
                        artist.setNextFocusUpId(firstNameLabel.getId());
                    }
                    else {
                        artist.setNextFocusUpId(artist.getId());
                    }
					if (i == 0) {
						if (!bOnAddViewOk) {
		                    bOnAddViewOk = informOnAddViewOk(artist, labelId, !isLabelEmpty);
		                }
						artist.setNextFocusLeftId(artist.getId());
						if ((size >= 2)) {
							artist.setNextFocusRightId(99999 + i + 1);
						} 
					} else {
						artist.setNextFocusLeftId(99999 + i - 1);
						artist.setNextFocusRightId(99999 + i + 1);
						if (!bOnAddViewOk) {
                            bOnAddViewOk = informOnAddViewOk(artist, labelId, !isLabelEmpty);
                        }
					}
					if (i == size - 1) {
						artist.setNextFocusRightId(artist.getId());
					} else {
						artist = getDefaultViewV2();
						artist.setSingleLine(false);
						artist.setMaxLines(1);
						artist.setLineSpacing(LINE_SPACE, 1.2f);
						artist.setPadding(space, 0, space, 0);
						artist.setText("/");
						layout_artist.addView(artist, LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}
	}
	
	/**
	 * Reports the view only when a listener is set and the name is linkable, with hasLabel 1 and a
	 * non-empty labelID; the returned true stops the caller from reporting later names in the same
	 * section.
	 */
	private boolean informOnAddViewOk(TextView defaultView, int labelId, boolean isLabelNotEmpty) {
	    if (mOnAddViewOkListener != null 
                && 1 == labelId
                && isLabelNotEmpty) {
            mOnAddViewOkListener.onAddViewOk(defaultView);
            return true;
        }
	    return false;
	}

	private final Spanned getHtmlString(String head, String end) {
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='white'>").append(head).append("</font>")
				.append(end);
		return Html.fromHtml(sb.toString());
	}

	private String getYear(String date) {
		return !TextUtils.isEmpty(date) && date.length() > 4 ? date.substring(0, 4) : date;
	}

	/**
	 * Older style of name view, sized by DEFAULT_FONTSIZE and always clickable; the grey
	 * 0xffb7b7b7 set later replaces the white.
	 */
	protected TextView getDefaultButton() {
		TextView button = new TextView(context);
		button.setSingleLine();
		button.getPaint().setFlags(EXT_BTN_TEXT_FLAGS);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                App.OperationHeight(DEFAULT_FONTSIZE));

		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		button.setClickable(true);
		button.setOnClickListener(mOnclick);
		button.setTextColor(0xffb7b7b7);
		// A focused name turns blue; losing focus restores grey and clears any background
		// resource.
		button.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Logger.i(TAG, "onFocusChange   hasFocus +v"
							+ ((TextView) v).getText());
					((TextView) v).setTextColor(0xff2b91ff);
				} else {
					v.setBackgroundResource(0);
					((TextView) v).setTextColor(0xffb7b7b7);
				}
			}
		});

		return button;
	}

	/**
	 * Name view used by fillDataV2, sized by DIRECTOR_ACTOR_FONT_SIZE; only linkable names receive
	 * the click handler, so plain names cannot open the list.
	 */
	protected TextView getDefaultButtonV2(int labelId, boolean isLabelNotEmpty) {
		TextView button = new TextView(context);
		button.setSingleLine();
		button.setAlpha(ALPHA_VALUE);
		button.getPaint().setFlags(EXT_BTN_TEXT_FLAGS);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                App.OperationHeight(DIRECTOR_ACTOR_FONT_SIZE));

		button.setTextColor(0xffb7b7b7);
		button.setGravity(Gravity.CENTER);
		if (1 == labelId && isLabelNotEmpty) {
			button.setFocusable(true);
			button.setClickable(true);
			button.setOnClickListener(mOnclick);
		} else {
			button.setClickable(false);
			button.setFocusable(false);
		}

		// Uses the XUL renderer's default typeface when one is available and keeps the platform
		// default otherwise.
		if (XulRenderContext.getDefTextPaint() != null) {
			button.setTypeface(XulRenderContext.getDefTextPaint().getTypeface());
		}
		button.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Logger.i(TAG, "onFocusChange   hasFocus +v"
							+ ((TextView) v).getText());
					((TextView) v).setTextColor(0xff2b91ff);
				} else {
					v.setBackgroundResource(0);
					((TextView) v).setTextColor(0xffb7b7b7);
				}
			}
		});

		return button;
	}

	protected LinearLayout getDefaultLayout() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(HORIZONTAL);
		return layout;
	}
	protected TextView getDefaultView() {
		TextView nameview = new TextView(context);
		nameview.setSingleLine();
		nameview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                App.OperationHeight(DEFAULT_FONTSIZE));

		nameview.setTextColor(Color.WHITE);
		nameview.setFocusable(false);

		return nameview;
	}

	/**
	 * Grey, non-focusable text used for the "/" separators, bold like the names.
	 */
	protected TextView getDefaultViewV2() {
		TextView nameview = new TextView(context);
		nameview.setSingleLine();
		nameview.setLineSpacing(LINE_SPACE, 1.2f);
		nameview.getPaint().setFlags(EXT_TEXT_FLAGS);
		nameview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                App.OperationHeight(DIRECTOR_ACTOR_FONT_SIZE));

		nameview.setTextColor(0xffb7b7b7);
		nameview.setFocusable(false);

		if (XulRenderContext.getDefTextPaint() != null) {
			nameview.setTypeface(XulRenderContext.getDefTextPaint()
					.getTypeface());
		}

		return nameview;
	}

	/**
	 * Shows up to three lines, ending in an ellipsis when the text is longer, at 75% opacity.
	 */
	protected TextView getDescriptionViewV2() {
		TextView descView = new TextView(context);
		descView.setLineSpacing(1, 1.3f);
		descView.setMaxLines(3);
		descView.getPaint().setFlags(EXT_TEXT_FLAGS);
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                App.OperationHeight(DESCRIPTION_FONT_SIZE));
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setTextColor(DEFAULT_COLOR);
		descView.setAlpha(0.75f);
		descView.setFocusable(false);

		if (XulRenderContext.getDefTextPaint() != null) {
			descView.setTypeface(XulRenderContext.getDefTextPaint()
					.getTypeface());
		}

		return descView;
	}
	
	/**
	 * Called from the constructor. An implementation must at least create description, which
	 * clearn, setDefaultColor and setDescription use without a null check; any label view it
	 * creates needs its matching row layout, because fillDataV2 adds to that layout unchecked.
	 */
	public abstract void initViews();

	public boolean isExitApp() {
		return exitApp;
	}

	public boolean isFullScreenStyle() {
		return fullScreenStyle;
	}

	/**
	 * Applies one color to the description and to whichever name and info fields exist.
	 */
	public void setDefaultColor(int color) {
		description.setTextColor(color);
		if (director != null) {
			director.setTextColor(color);
		}
		if (actor != null) {
			actor.setTextColor(color);
		}
		if (type != null) {
			type.setTextColor(color);
		}
		if (area != null) {
			area.setTextColor(color);
		}
		if (time != null) {
			time.setTextColor(color);
		}
		if (artist != null) {
			artist.setTextColor(color);
		}
		if (host != null) {
			host.setTextColor(color);
		}
		if (number != null) {
			number.setTextColor(color);
		}
	}

	/**
	 * Empty or null text hides the description with GONE, so the view also gives up its layout
	 * space.
	 */
	public void setDescription(String text) {
		if (TextUtils.isEmpty(text)) {
			description.setVisibility(View.GONE);
		} else {
			description.setVisibility(View.VISIBLE);
		}
		description.setText(text);
	}

	/**
	 * Affects only names created by later fillDataV2 calls; setNextDownId retargets views that are
	 * already built.
	 */
	public void setDownId(int downId) {
		this.downId = downId;
	}

	public void setExitApp(boolean exitApp) {
		this.exitApp = exitApp;
	}

	/**
	 * Only the true case changes anything, and only on the actor field; false just records the
	 * flag.
	 */
	public void setFullScreenStyle(boolean fullScreenStyle) {
		this.fullScreenStyle = fullScreenStyle;
		if (fullScreenStyle) {
			if (actor != null) {
				actor.setSingleLine();
				actor.setLineSpacing(1, 1.0f);
			}
		}
	}

	/**
	 * Points the down move of every child of the last-filled row at downId, separators included;
	 * it does nothing before any section has been filled.
	 */
	public void setNextDownId(int downId) {
		if(mNameType == null){
			return;
		}
		Logger.i(TAG, "setNextDownId mNameType="+mNameType.name());
		switch(mNameType){
		case TYPE_DIRECTOR:
			if(layout_director != null){
				int count = layout_director.getChildCount();
				Logger.i(TAG, "childCount="+count);
				for (int i = 0; i < count; i++) {
					View v = layout_director.getChildAt(i);
					if(v != null){
						v.setNextFocusDownId(downId);
					}
				}
			}else{
				Logger.i(TAG, "layout_director == null!");
			}
			break;
		case TYPE_ACTOR:
			if(layout_actor != null){
				int count = layout_actor.getChildCount();
				Logger.i(TAG, "childCount="+count);
				for (int i = 0; i < count; i++) {
					View v = layout_actor.getChildAt(i);
					if(v != null){
						v.setNextFocusDownId(downId);
					}
				}
			}else{
				Logger.i(TAG, "layout_actor == null!");
			}
			break;
		case TYPE_HOST:
			if(layout_host != null){
				int count = layout_host.getChildCount();
				Logger.i(TAG, "childCount="+count);
				for (int i = 0; i < count; i++) {
					View v = layout_host.getChildAt(i);
					if(v != null){
						v.setNextFocusDownId(downId);
					}
				}
			}else{
				Logger.i(TAG, "layout_host == null!");
			}
			break;
		case TYPE_ARTIST:
			if(layout_artist != null){
				int count = layout_artist.getChildCount();
				Logger.i(TAG, "childCount="+count);
				for (int i = 0; i < count; i++) {
					View v = layout_artist.getChildAt(i);
					if(v != null){
						v.setNextFocusDownId(downId);
					}
				}
			}else{
				Logger.i(TAG, "layout_actor == null!");
			}
			break;
		}
	}

	public void setOnAddViewOkListener(OnAddViewOkListener l) {
	    mOnAddViewOkListener = l;
    }

}
