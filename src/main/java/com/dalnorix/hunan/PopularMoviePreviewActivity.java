package com.dalnorix.hunan;

/**
 * Where the video list sends the popular videos' preview special (extras xulPageId PopularMoviePreview, special_package_id). Its page is not in the tree: the screen opens empty.
 */
public class PopularMoviePreviewActivity extends DialogActivity {
}
