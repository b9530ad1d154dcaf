/*
 * Resolves a category given by display name and starts the resulting Intent. BindIntent runs once,
 * in the constructor. If the app interface is not ready, the caller's Intent is sent to
 * SplashActivity. If it is ready, a fresh Intent is built from the name, first through a menu
 * item's media_asset_id from DialogActivity.findMenuItem, then by scanning the global metadata
 * groups. execute only starts the Intent kept.
 */
package com.dalnorix.core.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.DialogActivity;
import com.dalnorix.hunan.SplashActivity;
import com.dalnorix.hunan.uilogic.ActivityAdapter;

import java.util.ArrayList;

public class ShowCategoryByNameCommand extends Command {

    /**
     * Value getPicStyle returns for styles 3, 5 and 6.
     */
    private static final int HORIZONTAL = 1;

    /**
     * Value getPicStyle returns for every other style.
     */
    private static final int VERTICAL = 0;
    private static final String TAG = ShowCategoryByNameCommand.class.getSimpleName();
    private Context context;
    private Intent intent;

    public ShowCategoryByNameCommand(Context context, Intent intent) {
        super(new String[]{TAG});
        this.context = context;
        // context is set first because BindIntent and its helpers pass it to setClass.
        this.intent = BindIntent(intent);
        // Called after BindIntent, so it applies whichever branch BindIntent took.
        this.setIsToSplash("1");
    }

    private Intent BindIntent(Intent intent) {
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_category");
        // This class and the extras above last only on the not-ready branch, which swaps the class
        // for SplashActivity. The ready branch replaces the whole Intent, so none of the caller's
        // extras carry over.
        intent.setClass(context, ActivityAdapter.getInstance().getVideoListActivity());
        Logger.i(TAG, "tcl_BindIntent");
      if (GlobalLogic.getInstance().isAppInterfaceReady()) {
          String category = intent.getStringExtra("category");
          // Only the category name is carried over. Example: category "Movies" with the interface
          // ready yields a new Intent from getCategoryItemIntent.
          intent = getCategoryItemIntent(category);
      } else {
          intent.setClass(this.context, SplashActivity.class);
          intent.putExtra("isbroadcast", true);
      }

      return intent;
    }

    /**
     * Builds a SplashActivity Intent for a category name. An empty or null name gives a bare
     * external Intent with no Cmd. Any other name gives a show_category Intent with packet_id
     * taken from the menu item's args bundle. When that lookup yields no id, the Intent from
     * toCategory is returned instead.
     */
    private Intent getCategoryItemIntent(String category) {
        Intent intent;

        if (TextUtils.isEmpty(category)) {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setClass(this.context, SplashActivity.class);
            intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        } else {
            String packetId = "";

            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setClass(this.context, SplashActivity.class);
            intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
            intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.common.show_category");

            // The lookup may return null, or a bundle without args; either leaves packetId empty.
            Bundle tmp = DialogActivity.findMenuItem(new String[]{category}, null, null);
            if (tmp != null) {
                Bundle target = tmp.getBundle("args");
                if (target != null) {
                    packetId = target.getString("media_asset_id");
                }
            }

            // An empty media_asset_id is treated like a missing one and falls through to
            // toCategory.
            if (!TextUtils.isEmpty(packetId)) {
                intent.putExtra("packet_id", packetId);
            } else {
                intent = toCategory(category);
            }
        }

        return intent;
    }

    /**
     * Maps a picture style number to HORIZONTAL for 3, 5 or 6, and to VERTICAL for anything else,
     * including 0 and negative values.
     */
    private int getPicStyle(int vp) {
        switch (vp) {
            case 3:
            case 5:
            case 6:
                return HORIZONTAL;
            default:
                return VERTICAL;
        }
    }


    /**
     * Scans the N3A2 metadata groups in list order for the first item whose name equals category,
     * looking only in groups typed menu or tclcategory. A hit adds category_id and packet_id, and
     * a hit in a menu group also adds EXCLUDE_FROM_RECENTS. With no hit, or no groups at all, the
     * Intent still targets SplashActivity with the show_category Cmd but carries no ids.
     */
    private Intent toCategory(String category) {
        Logger.i(TAG, "tcl_toCategory");
        Intent intent = new Intent();
        ArrayList<MetadataGoup> metadataGoup;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.common.show_category");
        metadataGoup = GlobalLogic.getInstance().getN3A2MetaGroups();

        intent.setClass(this.context, SplashActivity.class);
        intent.putExtra("isbroadcast", true);
        this.setIsToSplash("1");
        if (metadataGoup != null) {
            ArrayList<MetadataGroupPageIndex> menuMetadata;
            for (MetadataGoup goup : metadataGoup) {
                if ("menu".equals(goup.type)) {
                    Logger.i(TAG, "tcl_toCategory menu");
                    menuMetadata = goup.meta_index_list;
                    for (MetadataGroupPageIndex v : menuMetadata) {
                        for (MetadataInfo metadataInfo : v.meta_item_list) {
                            // category is non-null here because getCategoryItemIntent calls this
                            // only for non-empty names. The match is case-sensitive, so "movies"
                            // does not match "Movies".
                            if (category.equals(metadataInfo.name)) {
                                Logger.i(TAG, "MetadataInfo=" + metadataInfo.toString());
                                intent.putExtra("category_id", metadataInfo.category_id);
                                intent.putExtra("packet_id", metadataInfo.packet_id);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                // Returning on the first hit means an earlier group or page wins
                                // over later items with the same name.
                                return intent;
                            }
                        }
                    }
                } else if ("tclcategory".equals(goup.type)) {
                    Logger.i(TAG, "toCategory  tclcategory type:" + goup.type + "  category:" + category);
                    menuMetadata = goup.meta_index_list;
                    for (MetadataGroupPageIndex v : menuMetadata) {
                        for (MetadataInfo metadataInfo : v.meta_item_list) {
                            if (category.equals(metadataInfo.name)) {
                                Logger.i(TAG, "MetadataInfo=" + metadataInfo.toString());
                                intent.putExtra("category_id", metadataInfo.category_id);
                                intent.putExtra("packet_id", metadataInfo.packet_id);
                                Logger.i(TAG, "toCategory  tclcategory TO MOIVElIST");
                                return intent;
                            }
                        }
                    }
                }
            }
        } else {
            Logger.i(TAG, "metadataGoup is null");
        }
        return intent;
    }

    @Override
    public void execute(Object params) {
        // Starts the Intent fixed at construction; a later change in GlobalLogic readiness does
        // not re-route it.
        if (this.context != null && this.intent != null) {
            intent.getStringExtra("packet_id");
            Logger.i(TAG, "intent=" + intent);
            this.context.startActivity(intent);
        }
    }
}
