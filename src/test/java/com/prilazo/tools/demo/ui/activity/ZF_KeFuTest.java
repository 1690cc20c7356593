package com.prilazo.tools.demo.ui.activity;

import android.widget.TextView;

import com.prilazo.tools.demo.R;
import com.prilazo.tools.demo.StubServer;
import com.prilazo.tools.demo.ui.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZF_KeFuTest {

    @Test
    public void showsTheServiceQqFromTheServiceAddress() throws Exception {
        StubServer.start();
        ZF_KeFu a = Robolectric.buildActivity(ZF_KeFu.class).setup().windowFocusChanged(true).get();
        TextView qq = a.findViewById(R.id.tv_kefu);
        StubServer.await(() -> qq.getText().length() > 0);
        assertEquals("客服QQ:800012345", qq.getText().toString());
        Start.click(a.findViewById(R.id.btn_back));
        assertTrue(a.isFinishing());
    }
}
