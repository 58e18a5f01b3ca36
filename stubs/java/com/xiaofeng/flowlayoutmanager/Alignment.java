// Stand-in for flowlayoutmanager (not served): rows keep to the left.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT
}
