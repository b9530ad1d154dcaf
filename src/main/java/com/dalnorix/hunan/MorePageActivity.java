package com.dalnorix.hunan;

/**
 * Where the video list sends a category's full list of videos (extras packageId, categoryId, categoryName, totalVideo, categoryType). Its page is not in the tree: the screen opens empty.
 */
public class MorePageActivity extends DialogActivity {
}
