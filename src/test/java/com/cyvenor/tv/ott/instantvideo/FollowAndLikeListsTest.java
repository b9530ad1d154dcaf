package com.cyvenor.tv.ott.instantvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.StartedApp;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.ott.instantvideo.ui.activity.AttentionListActivity;
import com.cyvenor.tv.ott.instantvideo.ui.activity.InstantVideoActivity;
import com.cyvenor.tv.ott.instantvideo.ui.activity.VideoLikeListActivity;
import com.cyvenor.tv.sdk.like.db.VideoLikeDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The signed-in user's followed uploaders (instantvideo/attention) and liked videos
 * (instantvideo/videoLike): a signed-out user signs in on the app's own login page, whose user
 * is the one the pages ask with (the stub server lists the liked videos for that user's ticket only).
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: the started app's singletons (its signed-in user) stay from test to test.
@Config(instrumentedPackages = "com.cyvenor.tv.ott.instantvideo")
public class FollowAndLikeListsTest extends StartedApp {

    @Test
    public void aUserSignedInOnTheLoginPageSeesTheFollowedUploadersAndTheLikedVideos() throws Exception {
        assertFalse(UserPayManager.getInstance().isLoggedIn());
        // The link opens the login page, whose QR code is scanned at once: the stub's polling
        // answers the ticket, and the page hands on to the list (a loaded machine may pass the page
        // within one step of the screen); only that sign-in gives the user its ticket.
        open("mgtvapp://instantvideo/attention", AttentionListActivity.class);
        assertEquals("TICKET-8001", UserPayManager.getInstance().getTicket());
        RecyclerView uploaders = remote.top().findViewById(R.id.attention_content_rv);
        assertTrue(remote.waitFor(() -> count(uploaders) == 2, 20000));
        // The uploaders and the delete button are reached with the keys; OK there asks to confirm.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(String.valueOf(remote.focused()), remote.focused().getParent() == uploaders);
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(R.id.attention_delete_button, remote.focused().getId());
        assertTrue(remote.texts().toString(), remote.texts().contains("确认删除"));

        remote.press(KeyEvent.KEYCODE_BACK);
        RecyclerView videos = open("mgtvapp://instantvideo/videoLike", VideoLikeListActivity.class)
                .findViewById(R.id.video_like_content_rv);
        assertTrue(remote.waitFor(() -> count(videos) == 2, 20000));
        // OK on a liked video plays it in full screen.
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> remote.top() instanceof InstantVideoActivity, 10000));
        waitForTheVideo();
        // Its menu's like button (its video, 9101, is in the user's likes, 320) shows it liked. OK
        // takes the like back: the count reads 319 and the icon changes colour, the menu keeps the
        // focus over the full screen, and the server's confirmation makes the app forget the like;
        // OK likes it again (320), which the server confirms too (the app keeps the like).
        // The menu shows with its like button focused and folds into its OK tip 5 s later, which a
        // slow start of the video may pass: OK then opens it again.
        if (!remote.waitFor(() -> remote.focused().getId() == R.id.instant_video_player_icon_like_container, 1000)) {
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        }
        assertTrue(remote.waitFor(() -> remote.focused().getId() == R.id.instant_video_player_icon_like_container, 5000));
        View icon = remote.top().findViewById(R.id.instant_video_player_icon_like_icon);
        int liked = colourOf(icon);
        assertTrue(remote.texts().toString(), remote.texts().contains("320"));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.texts().toString(), remote.texts().contains("319") && colourOf(icon) != liked
                && remote.focused().getId() == R.id.instant_video_player_icon_like_container);
        assertEquals(remote.top().getWindow().getDecorView().getWidth(), remote.top().findViewById(R.id.home_player_parent).getWidth());
        assertTrue(remote.waitFor(() -> VideoLikeDao.getInstance().getRecentLikes().size() == 1, 5000));
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.texts().contains("320") && colourOf(icon) == liked);
        assertTrue(remote.waitFor(() -> VideoLikeDao.getInstance().getRecentLikes().size() == 2, 5000));
        // Taken back once more, the like is gone from the liked list BACK returns to.
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.waitFor(() -> VideoLikeDao.getInstance().getRecentLikes().size() == 1, 5000));
        assertTrue(remote.waitFor(() -> {
            if (!(remote.top() instanceof VideoLikeListActivity)) {
                remote.press(KeyEvent.KEYCODE_BACK);
            }
            return remote.top() instanceof VideoLikeListActivity && count(videos) == 1;
        }, 10000));
    }

    /** The colour in the middle of the view's (one-colour) background. */
    private static int colourOf(View view) {
        Bitmap bitmap = ((BitmapDrawable) view.getBackground()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
