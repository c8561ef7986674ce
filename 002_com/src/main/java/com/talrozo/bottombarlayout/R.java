package com.talrozo.bottombarlayout;

public final class R {
  private R() {}

  public static final class attr {
    public static final int iconHeight = 0x7f040333;

    public static final int iconNormal = 0x7f040334;

    public static final int iconSelected = 0x7f040336;

    public static final int iconWidth = 0x7f04033b;

    public static final int itemMarginTop = 0x7f04035b;

    public static final int itemPadding = 0x7f04035e;

    public static final int itemText = 0x7f04036c;

    public static final int itemTextBold = 0x7f040370;

    public static final int itemTextSize = 0x7f040372;

    public static final int lottieJson = 0x7f0403f3;

    public static final int msgTextBg = 0x7f04046d;

    public static final int msgTextColor = 0x7f04046e;

    public static final int msgTextSize = 0x7f04046f;

    public static final int notifyPointBg = 0x7f04049a;

    public static final int openTouchBg = 0x7f0404a4;

    public static final int smoothScroll = 0x7f0405f7;

    public static final int textColorNormal = 0x7f040702;

    public static final int textColorSelected = 0x7f040704;

    public static final int touchDrawable = 0x7f040772;

    public static final int unreadTextBg = 0x7f04079c;

    public static final int unreadTextColor = 0x7f04079d;

    public static final int unreadTextSize = 0x7f04079e;

    public static final int unreadThreshold = 0x7f04079f;

    private attr() {}
  }

  public static final class color {
    public static final int bbl_999999 = 0x7f06002a;

    public static final int bbl_ff0000 = 0x7f06002b;

    public static final int selector_grey = 0x7f0602dc;

    public static final int white = 0x7f06030d;

    private color() {}
  }

  public static final class drawable {
    public static final int shape_msg = 0x7f080197;

    public static final int shape_notify_point = 0x7f080198;

    public static final int shape_unread = 0x7f08019a;

    private drawable() {}
  }

  public static final class id {
    public static final int iv_icon = 0x7f0a0243;

    public static final int lottieView = 0x7f0a02c4;

    public static final int tv_msg = 0x7f0a055e;

    public static final int tv_point = 0x7f0a0567;

    public static final int tv_text = 0x7f0a056d;

    public static final int tv_unred_num = 0x7f0a0572;

    private id() {}
  }

  public static final class layout {
    public static final int item_bottom_bar = 0x7f0d0120;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f120035;

    private string() {}
  }

  public static final class styleable {
    public static final int BottomBarItem_iconHeight = 0x00000000;

    public static final int BottomBarItem_iconNormal = 0x00000001;

    public static final int BottomBarItem_iconSelected = 0x00000002;

    public static final int BottomBarItem_iconWidth = 0x00000003;

    public static final int BottomBarItem_itemMarginTop = 0x00000004;

    public static final int BottomBarItem_itemPadding = 0x00000005;

    public static final int BottomBarItem_itemText = 0x00000006;

    public static final int BottomBarItem_itemTextBold = 0x00000007;

    public static final int BottomBarItem_itemTextSize = 0x00000008;

    public static final int BottomBarItem_lottieJson = 0x00000009;

    public static final int BottomBarItem_msgTextBg = 0x0000000A;

    public static final int BottomBarItem_msgTextColor = 0x0000000B;

    public static final int BottomBarItem_msgTextSize = 0x0000000C;

    public static final int BottomBarItem_notifyPointBg = 0x0000000D;

    public static final int BottomBarItem_openTouchBg = 0x0000000E;

    public static final int BottomBarItem_textColorNormal = 0x0000000F;

    public static final int BottomBarItem_textColorSelected = 0x00000010;

    public static final int BottomBarItem_touchDrawable = 0x00000011;

    public static final int BottomBarItem_unreadTextBg = 0x00000012;

    public static final int BottomBarItem_unreadTextColor = 0x00000013;

    public static final int BottomBarItem_unreadTextSize = 0x00000014;

    public static final int BottomBarItem_unreadThreshold = 0x00000015;

    public static final int BottomBarLayout_smoothScroll = 0x00000000;

    public static final int[] BottomBarItem = new int[] {
      0x7f040333, 0x7f040334, 0x7f040336, 0x7f04033b, 0x7f04035b, 0x7f04035e, 0x7f04036c, 0x7f040370, 0x7f040372, 0x7f0403f3, 0x7f04046d, 0x7f04046e, 0x7f04046f, 0x7f04049a, 0x7f0404a4, 0x7f040702, 0x7f040704, 0x7f040772, 0x7f04079c, 0x7f04079d, 0x7f04079e, 0x7f04079f
    };

    public static final int[] BottomBarLayout = new int[] {
      0x7f0405f7
    };

    private styleable() {}
  }
}
