/*
 * Checks the upgrade flow in two halves. First, the server is given an upgrade record with a
 * higher version code, a login runs, and the test waits until the launcher asks to start
 * UpgradeTipsActivity. That intent is then used to build the page, and its buttons are pressed.
 * Second, a forced upgrade page is built from a hand-made updateInfo extra, without the server.
 */
package com.LanvaVia.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.u8.sdk.utils.ResourceHelper;
import com.u8.upgrade.helper.UpgradeHelper;
import com.u8.upgrade.ui.UpgradeTipsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The upgrade check after login, with a newer version on the server stand-in, and the upgrade
 * screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends GameTestBase {

    /**
     * Resolves an "R.id.x" name against the given page through ResourceHelper, so ids are looked
     * up by name at run time.
     */
    private static View view(UpgradeTipsActivity page, String id) {
        return page.findViewById(ResourceHelper.getIdentifier(page, id));
    }

    @Test
    public void newerVersionOpensTheUpgradeScreen() throws Exception {
        // A record that is not forced, so the page is expected to show btn_one; update_url is what
        // btn_two should open.
        server.setUpgradeInfo(new JSONObject().put("version_code", 4080003).put("upgrade_content", "<b>New maps</b>")
                .put("is_force", false).put("is_ignored", true).put("update_url", "http://127.0.0.1:18080/game.apk").put("update_type", 1));
        startAndLogin();
        // peek leaves the intent queued, so once the condition holds, getNextStartedActivity
        // returns that same intent.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && UpgradeTipsActivity.class.getName().equals(next.getComponent().getClassName());
        }));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UpgradeTipsActivity page = Robolectric.buildActivity(UpgradeTipsActivity.class, intent).setup().get();
        // The HTML content is shown as styled text, so the <b> tags do not appear in the string.
        assertEquals("New maps", ((TextView) view(page, "R.id.u8_upgrade_custom_content")).getText().toString());
        assertEquals(View.VISIBLE, view(page, "R.id.u8_upgrade_btn_one").getVisibility());

        // btn_two opens update_url with ACTION_VIEW, started through the application context,
        // which is why app() is inspected.
        view(page, "R.id.u8_upgrade_btn_two").performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1:18080/game.apk", web.getDataString());

        view(page, "R.id.u8_upgrade_btn_one").performClick();
        assertEquals(4080003, UpgradeHelper.getInstance().getIgnoredVersion());
        assertTrue(page.isFinishing());

        // Forced, with no URL: no skip button, back does not close it, upgrade opens the store.
        Intent forced = new Intent(app(), UpgradeTipsActivity.class).putExtra("updateInfo",
                "{\"version_code\":4080004,\"upgrade_content\":\"Required\",\"is_force\":true}");
        UpgradeTipsActivity forcedPage = Robolectric.buildActivity(UpgradeTipsActivity.class, forced).setup().get();
        assertEquals(View.GONE, view(forcedPage, "R.id.u8_upgrade_btn_one").getVisibility());
        // Down and up are both sent, because Android's back handling normally acts on the up
        // event; even so, the forced page must not finish.
        forcedPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forcedPage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(forcedPage.isFinishing());
        view(forcedPage, "R.id.u8_upgrade_btn_two").performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.zenriro.gp", shadowOf(app()).getNextStartedActivity().getDataString());
    }
}
