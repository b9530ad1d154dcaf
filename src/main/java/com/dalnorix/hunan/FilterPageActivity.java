package com.dalnorix.hunan;

/**
 * Where the video list sends a media package's video filter (extra packageId). Its page is not in the tree: the screen opens empty.
 */
public class FilterPageActivity extends DialogActivity {
}
