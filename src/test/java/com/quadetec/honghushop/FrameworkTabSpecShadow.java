package com.quadetec.honghushop;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host fix: with FrameworkTabHostShadow, the framework's own TabSpec code runs, as on a device. */
@Implements(TabHost.TabSpec.class)
public class FrameworkTabSpecShadow {
}
