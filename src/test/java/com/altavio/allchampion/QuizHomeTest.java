package com.altavio.allchampion;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.altavio.allchampion.ui.main.home.MainActivity;
import com.cyvenor.tv.base.core.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuizHomeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // As the app's Application does when it starts.
        AppContext.init(RuntimeEnvironment.getApplication());
        server = StubServer.start(new File("stubs/server/data"));
        System.setProperty("cyvenor.api.host", server.getHost());
        // The quiz's image host is a fixed address: the proxy setting sends it to the stub server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.getHost().replaceAll(".*:", ""));
    }

    @After
    public void tearDown() {
        System.clearProperty("cyvenor.api.host");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void allchampionUriOpensTheHomeWithTheServersData() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("allchampion://home"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.proPanel);
        View tips = activity.findViewById(R.id.tagView);
        for (int i = 0; i < 100 && (loading.getVisibility() == View.VISIBLE || tips.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("12", ((TextView) activity.findViewById(R.id.dtv)).getText().toString());
        assertEquals("340", ((TextView) activity.findViewById(R.id.gtv)).getText().toString());
        assertEquals("游 客", ((TextView) activity.findViewById(R.id.titlelname)).getText().toString());
        // The server's guest account is kept for the next start.
        assertEquals("guest-1001", activity.getSharedPreferences("Userinfo", 0).getString("account", null));
        assertEquals(View.VISIBLE, tips.getVisibility());
    }
}
