/*
 * Tests the listing detail screen in two ways: opened from the 求租 list of city 3, and opened from
 * a notification that carries only a listing id. open makes a token and one listing while token is
 * null. It then stores the city and token in the city preferences the screens read, taps the
 * single list row, and builds the detail screen from the intent the list recorded. The call flow
 * is driven by calling onRequestPermissionsResult directly.
 */
package com.prilazo.tools.demo.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZF_ShowingTest {
    /**
     * Static, so the listing is created only while token is still null. If the field survives
     * between tests, the list keeps exactly one row.
     */
    private static String token;

    /** A 求租 listing in 深圳, opened from the list as a user does. */
    private ZF_Showing open() throws Exception {
        if (token == null) {
            token = Start.token("3");
            Start.listing(token, "1", "深圳", "南山区", "深圳房");
        }
        // commit writes synchronously, so the list screen reads city 3 and this token when it is
        // built next.
        Start.cityinfo().edit().putString("city_id", "3").putString("token", token).commit();
        Intent intent = new Intent().putExtra("type", "1").putExtra("typename", "求租");
        ZF_ChuShou list = Robolectric.buildActivity(ZF_ChuShou.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // The list fills from a network reply, and exactly one row means only the listing made
        // above is shown.
        StubServer.await(() -> rows.getCount() == 1);
        Start.clickRow(rows, 0);
        return Robolectric.buildActivity(ZF_Showing.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String text(ZF_Showing screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailAndCollect() throws Exception {
        ZF_Showing screen = open();
        assertEquals("深圳房", text(screen, R.id.tv_title));
        assertEquals("3室", text(screen, R.id.tv_type));
        assertEquals("90", text(screen, R.id.tv_size));
        assertEquals("联系方式: 13800000000", text(screen, R.id.tv_phonenumeber));
        // This listing has no description, so the description block stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.descrip).getVisibility());

        Start.click(screen.findViewById(R.id.btn_collect));
        StubServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject mine = Start.api("fcweb/public/api/user/showCollection", "token", token, "page", "1", "type", "1");
        assertEquals("深圳房", mine.getAsJsonObject("msg").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("title").getAsString());

        Start.click(screen.findViewById(R.id.btn_collect));
        // A second collect of the same listing by the same user is refused by the server with its
        // own message.
        StubServer.await(() -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callAsksThenDials() throws Exception {
        ZF_Showing screen = open();
        Start.click(screen.findViewById(R.id.btn_phone));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Start.click(dialog.findViewById(R.id.btn_pos));
        String[] perms = {Manifest.permission.CALL_PHONE};
        assertEquals(perms[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // 200 is the request code for the call permission. A denial ends with a toast and no call
        // intent.
        screen.onRequestPermissionsResult(200, perms, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有权限拨打电话", ShadowToast.getTextOfLatestToast());

        // The permission is granted on the application as well as in the callback, so the result
        // array and the app's permission state agree.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(200, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }

    @Test
    public void notificationLoadsById() throws Exception {
        open();
        // The listing's id is read straight from the list API, in the form a notification would
        // carry it.
        JsonObject row = Start.api("fcweb/public/api/bd/getbds", "type", "1", "city_id", "3", "page", "1")
                .getAsJsonObject("msg").getAsJsonArray("data").get(0).getAsJsonObject();
        // With type NOTIFICATION the screen gets only the id and loads every field itself, so the
        // test waits for the title.
        Intent intent = new Intent().putExtra("type", "NOTIFICATION").putExtra("id", row.get("id").getAsString());
        ZF_Showing screen = Robolectric.buildActivity(ZF_Showing.class, intent).setup().get();
        StubServer.await(() -> "深圳房".equals(text(screen, R.id.tv_title)));
        assertEquals("发布日期: 2018-05-01", text(screen, R.id.tv_date));

        // the reply fills the screen: call dials the listing's number, collect sends the id
        Start.click(screen.findViewById(R.id.btn_phone));
        Start.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(200, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:13800000000", shadowOf(screen).getNextStartedActivity().getDataString());

        // A second token of city 3 does the collecting, so the first token's earlier collection
        // cannot turn this into "已经收藏过了".
        String other = Start.token("3");
        Start.cityinfo().edit().putString("token", other).commit();
        Start.click(screen.findViewById(R.id.btn_collect));
        StubServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject mine = Start.api("fcweb/public/api/user/showCollection", "token", other, "page", "1", "type", "1");
        // Comparing ids shows that the collect request used the id of the listing the screen
        // loaded.
        assertEquals(row.get("id"), mine.getAsJsonObject("msg").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("id"));
    }
}
