package com.dalnorix.hunan;

/**
 * Where the video list sends the live show special (extra xulPageId LiveShow). Its page is not in the tree: the screen opens empty.
 */
public class LiveShowActivity extends DialogActivity {
}
