package com.quadetec.honghushop;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host fix: Robolectric's own TabHost shadow adds each tab indicator to the tab host instead of the
 * TabWidget, so the tab bar stays empty and a tap on a tab does nothing; this pass-through shadow lets
 * the framework's own TabHost code run, as on a device.
 */
@Implements(TabHost.class)
public class FrameworkTabHostShadow extends ShadowViewGroup {
}
