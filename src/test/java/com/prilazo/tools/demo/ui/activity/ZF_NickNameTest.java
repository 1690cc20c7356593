/*
 * Drives a nickname change from the mine tab of the home page through the settings, person-info
 * and nickname screens, then hands each screen's result back to its caller in reverse order.
 * Robolectric does not launch started activities. Each hop therefore reads the intent recorded on
 * the caller's shadow and builds the next activity from it, and each return is delivered by hand
 * with receiveResult. The new name is checked on the server and on the mine page.
 */
package com.prilazo.tools.demo.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import static com.prilazo.tools.demo.ui.Start.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_NickNameTest {

    @Test
    public void aNewNicknameTravelsBackToTheMinePage() throws Exception {
        String token = Start.login("old");
        ZF_HomePage home = Robolectric.setupActivity(ZF_HomePage.class);
        View page = Start.minePage(home).getView();
        // The name arrives asynchronously, so the test waits until the mine page shows the
        // logged-in user's name before it navigates.
        StubServer.await(() -> "old".equals(text(page, R.id.tv_name)));

        Start.click(page.findViewById(R.id.btn_setting));
        IntentForResult toSeting = shadowOf(home).getNextStartedActivityForResult();
        ZF_Seting seting = Robolectric.buildActivity(ZF_Seting.class, toSeting.intent).setup().get();
        // The settings screen fills map from a network reply. Person-info is later expected to
        // show this same id, so the id must be loaded first.
        StubServer.await(() -> seting.map.get("id") != null);
        Start.click(seting.findViewById(R.id.btn_personinfo));
        IntentForResult toInfo = shadowOf(seting).getNextStartedActivityForResult();
        ZF_PersonInfo info = Robolectric.buildActivity(ZF_PersonInfo.class, toInfo.intent).setup().get();
        assertEquals(seting.map.get("id"), text(info.getWindow().getDecorView(), R.id.tv_id));
        Start.click(info.findViewById(R.id.btn_updatepass));
        assertEquals(TestUpdatePass.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        Start.click(info.findViewById(R.id.btn_username));
        IntentForResult toNick = shadowOf(info).getNextStartedActivityForResult();
        ZF_NickName nick = Robolectric.buildActivity(ZF_NickName.class, toNick.intent).setup().get();
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("new");
        Start.click(nick.findViewById(R.id.btn_submit));
        // The nickname screen finishes only after its update call returns, so finishing signals
        // that the server holds the new name.
        StubServer.await(nick::isFinishing);
        assertEquals("new", Start.api("fcweb/public/api/user/getuserinfo", "token", token).get("user_nickname").getAsString());

        // Results go back from nick to info to settings to home. Dropping any of these steps would
        // leave the mine page still showing "old".
        shadowOf(info).receiveResult(toNick.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("new", text(info.getWindow().getDecorView(), R.id.tv_name));
        info.onBackPressed();
        shadowOf(seting).receiveResult(toInfo.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        Start.click(seting.findViewById(R.id.btn_back));
        shadowOf(home).receiveResult(toSeting.intent, shadowOf(seting).getResultCode(), shadowOf(seting).getResultIntent());
        assertEquals("new", text(page, R.id.tv_name));
    }
}
