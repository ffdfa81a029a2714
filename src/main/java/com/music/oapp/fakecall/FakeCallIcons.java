/*
 * Holds four public static int arrays grouped by use (avatar, button, badge, background) and no
 * logic; callers read the values by index. The arrays are not final, so any code can replace an
 * array or change an element, and every later reader sees that change.
 */
package com.music.oapp.fakecall;

public class FakeCallIcons {

    /**
     * Ten entries, indexes 0 to 9. The value at index 5 also appears in badgeIcons, and the one at
     * index 4 also appears in backgroundIcons.
     */
    public static int[] avatarIcons = new int[] {2130837587,
                                                 2130837592,
                                                 2130837590,
                                                 2130837591,
                                                 2130837589,
                                                 2130837505,
                                                 2130837588,
                                                 2130837594,
                                                 2130837595,
                                                 2130837593
                                                };

    public static int[] buttonIcons = new int[] {
            2130837581,
            2130837582,
            2130837583,
            2130837584,
            2130837585,
            2130837586
    };

    public static int[] badgeIcons = new int[] {
            2130837504,
            2130837505,
            2130837506,
            2130837507
    };

    public static int[] backgroundIcons = new int[] {
            2130837570,
            2130837571,
            2130837572,
            2130837573,
            2130837574,
            2130837575,
            2130837576,
            2130837589
    };


}
