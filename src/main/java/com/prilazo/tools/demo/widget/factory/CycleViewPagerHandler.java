/*
 * A Handler that stores the Context it is given and handles no messages of its own.
 */
package com.prilazo.tools.demo.widget.factory;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context context;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }

}
