package com.cyvenor.tv.search;

import android.graphics.Typeface;

import com.cyvenor.tv.sdk.search.bean.result.ResultBean;

import java.util.List;

/**
 * Keys of the search keyboards and the layout rules of the result lists.
 */
public class SearchConstants {

    /* Full keyboard: each key's text is also its tag. */
    public static final String switchKey = "123";
    public static final String deleteKey = "delete";
    public static final String clearKey = "clear";
    public static final String keyToggle = switchKey;
    public static final String keyDelete = deleteKey;
    public static final String keyClear = clearKey;

    public static final String[] letterKeys = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            switchKey, deleteKey, clearKey};
    public static final String[] digitKeys = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", switchKey, deleteKey, clearKey};

    /* T9 keyboard: the digit, then the letters it stands for. Positions 9 to 11 are single keys. */
    public static final String[] t9Keys = {
            "1", "2ABC", "3DEF", "4GHI", "5JKL", "6MNO", "7PQRS", "8TUV", "9WXYZ", "0", deleteKey, clearKey};
    public static final String KEY_BACK = deleteKey;
    public static final String KEY_CLEAR = clearKey;
    public static final String[] KEY_LABELS = t9Keys;

    /* Keyboard of the voice search page. */
    public static final String KEY_DELETE = deleteKey;
    public static final String[] KEYBOARD_KEYS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", KEY_DELETE, KEY_CLEAR};

    public static final Typeface TYPEFACE = Typeface.DEFAULT_BOLD;
    public static final Typeface typeface = TYPEFACE;

    public static final String SUGGEST_KEY_PREFIX = "“";
    public static final String SUGGEST_KEY_SUFFIX = "”的全部结果";
    /**
     * Must match the string search_suggestion_clear_history, which the clear button shows.
     */
    public static final String CLEAR_HISTORY_TEXT = "清除历史";

    /* Result data types: 1 album, 5 live; negative values are list cells without data. */
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_LIVE = 5;
    private static final int TYPE_COLL_PAD = -2;
    private static final int TYPE_VIDEO_PAD = -3;

    /**
     * Item view of the search page's results: 1 horizontal, 2 vertical poster, 3 empty cell.
     */
    public static int getResultViewType(ResultBean bean) {
        if (bean.getDataType() < 0) {
            return 3;
        }
        return isPoster(bean) ? 2 : 1;
    }

    /**
     * Item view of the voice search page's results, by the same rule.
     */
    public static int getViewType(ResultBean bean) {
        return getResultViewType(bean);
    }

    /**
     * A poster cell, six to a row on the voice search page.
     */
    public static boolean isNarrowItem(ResultBean bean) {
        return isPoster(bean) || bean.getDataType() == TYPE_COLL_PAD;
    }

    private static boolean isPoster(ResultBean bean) {
        return bean.getDataType() == TYPE_ALBUM || bean.getDataType() == TYPE_LIVE;
    }

    public static int getCollColumnCount() {
        return 6;
    }

    public static int getVideoColumnCount() {
        return 4;
    }

    /**
     * Number of empty cells at the end of the list, which fill its last row.
     */
    public static int getPlaceholderCount(List<ResultBean> list) {
        int count = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            ResultBean bean = list.get(i);
            if (bean == null || (bean.getDataType() != TYPE_COLL_PAD && bean.getDataType() != TYPE_VIDEO_PAD)) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * The result's data type, which SearchJumper turns into the player's.
     */
    public static int resolveType(ResultBean bean) {
        return bean.getDataType();
    }
}
