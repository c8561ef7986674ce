package com.dorromex.libs;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int addImageRes = 0x7f040029;

    public static final int bottomLine = 0x7f040182;

    public static final int delImageMargin = 0x7f04026f;

    public static final int delImageRes = 0x7f040270;

    public static final int ff_fieldText = 0x7f0402d7;

    public static final int ff_fieldTextBold = 0x7f0402d8;

    public static final int ff_fieldTextColor = 0x7f0402d9;

    public static final int ff_fieldTextSize = 0x7f0402da;

    public static final int ff_hint = 0x7f0402db;

    public static final int ff_hintColor = 0x7f0402dc;

    public static final int ff_inputMaxLength = 0x7f0402dd;

    public static final int ff_inputMaxLines = 0x7f0402de;

    public static final int ff_inputText = 0x7f0402df;

    public static final int ff_inputTextColor = 0x7f0402e0;

    public static final int ff_inputTextSize = 0x7f0402e1;

    public static final int ff_required = 0x7f0402e2;

    public static final int ff_requiredColor = 0x7f0402e3;

    public static final int hSpace = 0x7f040317;

    public static final int imageRadius = 0x7f040342;

    public static final int leftImagePadding = 0x7f0403d4;

    public static final int leftImageSrc = 0x7f0403d5;

    public static final int leftText = 0x7f0403d6;

    public static final int leftTextColor = 0x7f0403d7;

    public static final int leftTextDrawable = 0x7f0403d8;

    public static final int leftTextDrawableSize = 0x7f0403d9;

    public static final int leftTextSize = 0x7f0403da;

    public static final int maxImages = 0x7f040430;

    public static final int ml_duration = 0x7f040445;

    public static final int ml_enableFadeEdge = 0x7f040446;

    public static final int ml_loop = 0x7f040447;

    public static final int ml_scrollDelay = 0x7f040448;

    public static final int ml_speed = 0x7f040449;

    public static final int mtv_duration = 0x7f040470;

    public static final int mtv_enableFadeEdge = 0x7f040471;

    public static final int mtv_letterSpacing = 0x7f040472;

    public static final int mtv_loop = 0x7f040473;

    public static final int mtv_maxDuration = 0x7f040474;

    public static final int mtv_maxWidth = 0x7f040475;

    public static final int mtv_scrollDelay = 0x7f040476;

    public static final int mtv_speed = 0x7f040477;

    public static final int mtv_text = 0x7f040478;

    public static final int mtv_textAlign = 0x7f040479;

    public static final int mtv_textBold = 0x7f04047a;

    public static final int mtv_textColor = 0x7f04047b;

    public static final int mtv_textSize = 0x7f04047c;

    public static final int mtv_typefacePath = 0x7f04047d;

    public static final int nel_hint = 0x7f04048b;

    public static final int nel_hintColor = 0x7f04048c;

    public static final int nel_inputBgColor = 0x7f04048d;

    public static final int nel_inputCorner = 0x7f04048e;

    public static final int nel_inputPadding = 0x7f04048f;

    public static final int nel_inputTextColor = 0x7f040490;

    public static final int nel_inputTextSize = 0x7f040491;

    public static final int nel_maxTextNumber = 0x7f040492;

    public static final int nel_numberTextColor = 0x7f040493;

    public static final int nel_numberTextSize = 0x7f040494;

    public static final int nel_numberTopSpace = 0x7f040495;

    public static final int rightImage2Padding = 0x7f04050f;

    public static final int rightImage2Src = 0x7f040510;

    public static final int rightImage3Padding = 0x7f040511;

    public static final int rightImage3Src = 0x7f040512;

    public static final int rightImagePadding = 0x7f040513;

    public static final int rightImageSrc = 0x7f040514;

    public static final int rightText = 0x7f040515;

    public static final int rightTextColor = 0x7f040516;

    public static final int rightTextSize = 0x7f040517;

    public static final int riv_border_color = 0x7f040519;

    public static final int riv_border_width = 0x7f04051a;

    public static final int riv_bottom_left_radius = 0x7f04051b;

    public static final int riv_bottom_right_radius = 0x7f04051c;

    public static final int riv_corner_radius = 0x7f04051d;

    public static final int riv_expandWidth = 0x7f040522;

    public static final int riv_inner_border_color = 0x7f040523;

    public static final int riv_inner_border_width = 0x7f040524;

    public static final int riv_is_circle = 0x7f040525;

    public static final int riv_is_cover_src = 0x7f040526;

    public static final int riv_limitHeight = 0x7f040527;

    public static final int riv_limitWidth = 0x7f040528;

    public static final int riv_mask_color = 0x7f040529;

    public static final int riv_ratio = 0x7f04052c;

    public static final int riv_top_left_radius = 0x7f040530;

    public static final int riv_top_right_radius = 0x7f040531;

    public static final int set_bottomLineColor = 0x7f04054f;

    public static final int set_corner = 0x7f040550;

    public static final int set_drawableHeight = 0x7f040551;

    public static final int set_drawableSize = 0x7f040552;

    public static final int set_drawableWidth = 0x7f040553;

    public static final int set_enableRipple = 0x7f040554;

    public static final int set_gradientCenterColor = 0x7f040555;

    public static final int set_gradientEndColor = 0x7f040556;

    public static final int set_gradientOrientation = 0x7f040557;

    public static final int set_gradientStartColor = 0x7f040558;

    public static final int set_lineSize = 0x7f040559;

    public static final int set_rippleColor = 0x7f04055a;

    public static final int set_solid = 0x7f04055b;

    public static final int set_stroke = 0x7f04055c;

    public static final int set_strokeWidth = 0x7f04055d;

    public static final int set_topLineColor = 0x7f04055e;

    public static final int set_typefacePath = 0x7f04055f;

    public static final int sfl_background = 0x7f040561;

    public static final int sfl_bottomLeftCorner = 0x7f040562;

    public static final int sfl_bottomLineColor = 0x7f040563;

    public static final int sfl_bottomRightCorner = 0x7f040564;

    public static final int sfl_corner = 0x7f040565;

    public static final int sfl_enableRipple = 0x7f040566;

    public static final int sfl_gradientCenterColor = 0x7f040567;

    public static final int sfl_gradientEndColor = 0x7f040568;

    public static final int sfl_gradientOrientation = 0x7f040569;

    public static final int sfl_gradientStartColor = 0x7f04056a;

    public static final int sfl_lineSize = 0x7f04056b;

    public static final int sfl_rippleColor = 0x7f04056c;

    public static final int sfl_shadowColor = 0x7f04056d;

    public static final int sfl_shadowSize = 0x7f04056e;

    public static final int sfl_solid = 0x7f04056f;

    public static final int sfl_stroke = 0x7f040570;

    public static final int sfl_strokeWidth = 0x7f040571;

    public static final int sfl_topLeftCorner = 0x7f040572;

    public static final int sfl_topLineColor = 0x7f040573;

    public static final int sfl_topRightCorner = 0x7f040574;

    public static final int siv_corner = 0x7f04059e;

    public static final int siv_enableRipple = 0x7f04059f;

    public static final int siv_gradientCenterColor = 0x7f0405a0;

    public static final int siv_gradientEndColor = 0x7f0405a1;

    public static final int siv_gradientOrientation = 0x7f0405a2;

    public static final int siv_gradientStartColor = 0x7f0405a3;

    public static final int siv_rippleColor = 0x7f0405a4;

    public static final int siv_solid = 0x7f0405a5;

    public static final int siv_stroke = 0x7f0405a6;

    public static final int siv_strokeWidth = 0x7f0405a7;

    public static final int sl_centerText = 0x7f0405aa;

    public static final int sl_centerTextBg = 0x7f0405ab;

    public static final int sl_centerTextBold = 0x7f0405ac;

    public static final int sl_centerTextColor = 0x7f0405ad;

    public static final int sl_centerTextSize = 0x7f0405ae;

    public static final int sl_clearIcon = 0x7f0405af;

    public static final int sl_clearIconSize = 0x7f0405b0;

    public static final int sl_hint = 0x7f0405b8;

    public static final int sl_hintColor = 0x7f0405b9;

    public static final int sl_leftImageSize = 0x7f0405ba;

    public static final int sl_leftImageSrc = 0x7f0405bb;

    public static final int sl_leftSubText = 0x7f0405bc;

    public static final int sl_leftSubTextColor = 0x7f0405bd;

    public static final int sl_leftSubTextSize = 0x7f0405be;

    public static final int sl_leftText = 0x7f0405bf;

    public static final int sl_leftTextBold = 0x7f0405c0;

    public static final int sl_leftTextColor = 0x7f0405c1;

    public static final int sl_leftTextMarginBottom = 0x7f0405c2;

    public static final int sl_leftTextMarginLeft = 0x7f0405c3;

    public static final int sl_leftTextMarginRight = 0x7f0405c4;

    public static final int sl_leftTextMarginTop = 0x7f0405c5;

    public static final int sl_leftTextSize = 0x7f0405c6;

    public static final int sl_rightImage2Height = 0x7f0405c9;

    public static final int sl_rightImage2MarginLeft = 0x7f0405ca;

    public static final int sl_rightImage2Src = 0x7f0405cb;

    public static final int sl_rightImage2Width = 0x7f0405cc;

    public static final int sl_rightImageMarginLeft = 0x7f0405cd;

    public static final int sl_rightImageSize = 0x7f0405ce;

    public static final int sl_rightImageSrc = 0x7f0405cf;

    public static final int sl_rightText = 0x7f0405d0;

    public static final int sl_rightTextBg = 0x7f0405d1;

    public static final int sl_rightTextBgColor = 0x7f0405d2;

    public static final int sl_rightTextBold = 0x7f0405d3;

    public static final int sl_rightTextColor = 0x7f0405d4;

    public static final int sl_rightTextHeight = 0x7f0405d5;

    public static final int sl_rightTextSize = 0x7f0405d6;

    public static final int sl_rightTextWidth = 0x7f0405d7;

    public static final int sl_searchIcon = 0x7f0405d8;

    public static final int sl_searchIconPosition = 0x7f0405d9;

    public static final int sl_searchIconSize = 0x7f0405da;

    public static final int sl_searchIconSpace = 0x7f0405db;

    public static final int sl_showClearIconWhenEmpty = 0x7f0405dc;

    public static final int sl_showSearchIcon = 0x7f0405de;

    public static final int sl_textColor = 0x7f0405df;

    public static final int sl_textSize = 0x7f0405e0;

    public static final int sll_background = 0x7f0405e3;

    public static final int sll_bottomLeftCorner = 0x7f0405e4;

    public static final int sll_bottomLineColor = 0x7f0405e5;

    public static final int sll_bottomRightCorner = 0x7f0405e6;

    public static final int sll_corner = 0x7f0405e7;

    public static final int sll_enableRipple = 0x7f0405e8;

    public static final int sll_gradientCenterColor = 0x7f0405e9;

    public static final int sll_gradientEndColor = 0x7f0405ea;

    public static final int sll_gradientOrientation = 0x7f0405eb;

    public static final int sll_gradientStartColor = 0x7f0405ec;

    public static final int sll_lineSize = 0x7f0405ed;

    public static final int sll_rippleColor = 0x7f0405ee;

    public static final int sll_shadowColor = 0x7f0405ef;

    public static final int sll_shadowSize = 0x7f0405f0;

    public static final int sll_solid = 0x7f0405f1;

    public static final int sll_stroke = 0x7f0405f2;

    public static final int sll_strokeWidth = 0x7f0405f3;

    public static final int sll_topLeftCorner = 0x7f0405f4;

    public static final int sll_topLineColor = 0x7f0405f5;

    public static final int sll_topRightCorner = 0x7f0405f6;

    public static final int spanCount = 0x7f0405fb;

    public static final int srl_background = 0x7f040652;

    public static final int srl_bottomLeftCorner = 0x7f040653;

    public static final int srl_bottomLineColor = 0x7f040654;

    public static final int srl_bottomRightCorner = 0x7f040655;

    public static final int srl_corner = 0x7f040656;

    public static final int srl_enableRipple = 0x7f040657;

    public static final int srl_gradientCenterColor = 0x7f040658;

    public static final int srl_gradientEndColor = 0x7f040659;

    public static final int srl_gradientOrientation = 0x7f04065a;

    public static final int srl_gradientStartColor = 0x7f04065b;

    public static final int srl_lineSize = 0x7f04065c;

    public static final int srl_rippleColor = 0x7f04065d;

    public static final int srl_shadowColor = 0x7f04065e;

    public static final int srl_shadowSize = 0x7f04065f;

    public static final int srl_solid = 0x7f040660;

    public static final int srl_stroke = 0x7f040661;

    public static final int srl_strokeWidth = 0x7f040662;

    public static final int srl_topLeftCorner = 0x7f040663;

    public static final int srl_topLineColor = 0x7f040664;

    public static final int srl_topRightCorner = 0x7f040665;

    public static final int stv_background = 0x7f040678;

    public static final int stv_bottomLeftCorner = 0x7f040679;

    public static final int stv_bottomLineColor = 0x7f04067a;

    public static final int stv_bottomRightCorner = 0x7f04067b;

    public static final int stv_corner = 0x7f04067c;

    public static final int stv_drawableHeight = 0x7f04067d;

    public static final int stv_drawableSize = 0x7f04067e;

    public static final int stv_drawableWidth = 0x7f04067f;

    public static final int stv_enableRipple = 0x7f040680;

    public static final int stv_gradientCenterColor = 0x7f040681;

    public static final int stv_gradientEndColor = 0x7f040682;

    public static final int stv_gradientOrientation = 0x7f040683;

    public static final int stv_gradientStartColor = 0x7f040684;

    public static final int stv_lineSize = 0x7f040685;

    public static final int stv_rippleColor = 0x7f040686;

    public static final int stv_shadowColor = 0x7f040687;

    public static final int stv_shadowSize = 0x7f040688;

    public static final int stv_solid = 0x7f040689;

    public static final int stv_stroke = 0x7f04068a;

    public static final int stv_strokeWidth = 0x7f04068b;

    public static final int stv_topLeftCorner = 0x7f04068c;

    public static final int stv_topLineColor = 0x7f04068d;

    public static final int stv_topRightCorner = 0x7f04068e;

    public static final int stv_typefacePath = 0x7f04068f;

    public static final int tb_iconHeight = 0x7f0406c1;

    public static final int tb_iconPosition = 0x7f0406c2;

    public static final int tb_iconSize = 0x7f0406c3;

    public static final int tb_iconSpace = 0x7f0406c4;

    public static final int tb_iconWidth = 0x7f0406c5;

    public static final int tb_isSelectBold = 0x7f0406c6;

    public static final int tb_normalBgColor = 0x7f0406c7;

    public static final int tb_normalColor = 0x7f0406c8;

    public static final int tb_normalTextSize = 0x7f0406c9;

    public static final int tb_selectTextSize = 0x7f0406ca;

    public static final int tb_selectedBgColor = 0x7f0406cb;

    public static final int tb_selectedColor = 0x7f0406cc;

    public static final int tb_tabHeight = 0x7f0406cd;

    public static final int tb_tabPadding = 0x7f0406ce;

    public static final int tb_tabSpace = 0x7f0406cf;

    public static final int tb_tabWidthEqual = 0x7f0406d0;

    public static final int tb_textSize = 0x7f0406d1;

    public static final int tb_typefacePath = 0x7f0406d2;

    public static final int title = 0x7f04072f;

    public static final int titleAlignLeft = 0x7f040730;

    public static final int titleColor = 0x7f040733;

    public static final int titleSize = 0x7f04073c;

    public static final int vSpace = 0x7f0407a5;

    public static final int vcb_alphaWhenCountDown = 0x7f0407a7;

    public static final int vcb_countDownText = 0x7f0407a8;

    public static final int vcb_defText = 0x7f0407a9;

    public static final int vcb_resendDuration = 0x7f0407aa;

    public static final int vcb_resendText = 0x7f0407ab;

    public static final int vci_corner = 0x7f0407ac;

    public static final int vci_count = 0x7f0407ad;

    public static final int vci_focusBorder = 0x7f0407ae;

    public static final int vci_observerClipboard = 0x7f0407af;

    public static final int vci_size = 0x7f0407b0;

    public static final int vci_solid = 0x7f0407b1;

    public static final int vci_space = 0x7f0407b2;

    public static final int vci_textColor = 0x7f0407b3;

    public static final int vci_textSize = 0x7f0407b4;
  }

  public static final class color {
    private color() {}

    public static final int c_fb = 0x7f06005b;

    public static final int white = 0x7f06030d;
  }

  public static final class drawable {
    private drawable() {}

    public static final int _ktx_toast_bg = 0x7f080006;
  }

  public static final class id {
    private id() {}

    public static final int BL_TR = 0x7f0a0002;

    public static final int BOTTOM_TOP = 0x7f0a0007;

    public static final int BR_TL = 0x7f0a0008;

    public static final int LEFT_RIGHT = 0x7f0a0013;

    public static final int RIGHT_LEFT = 0x7f0a001a;

    public static final int TL_BR = 0x7f0a0023;

    public static final int TOP_BOTTOM = 0x7f0a0025;

    public static final int TR_BL = 0x7f0a0029;

    public static final int bottom = 0x7f0a00a6;

    public static final int center = 0x7f0a00e5;

    public static final int close = 0x7f0a0104;

    public static final int emptyStatusTextView = 0x7f0a0157;

    public static final int image = 0x7f0a01f3;

    public static final int ivLeftImage = 0x7f0a022a;

    public static final int ivNoData = 0x7f0a022d;

    public static final int ivRightImage = 0x7f0a0232;

    public static final int ivRightImage2 = 0x7f0a0233;

    public static final int ivRightImage3 = 0x7f0a0234;

    public static final int left = 0x7f0a0269;

    public static final int right = 0x7f0a03a8;

    public static final int top = 0x7f0a0477;

    public static final int tvLeftText = 0x7f0a04d6;

    public static final int tvMsg = 0x7f0a04e5;

    public static final int tvRightText = 0x7f0a0518;

    public static final int tvTitle = 0x7f0a0533;

    public static final int webViewParent = 0x7f0a05be;
  }

  public static final class layout {
    private layout() {}

    public static final int ktx_activity_web = 0x7f0d013f;

    public static final int ktx_adapter_image_uploader = 0x7f0d0140;

    public static final int ktx_titlebar = 0x7f0d0141;

    public static final int state_empty_layout = 0x7f0d01ad;

    public static final int wx_progress_dialog = 0x7f0d01d7;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int _ktx_ic_add_image = 0x7f0f0000;

    public static final int _ktx_ic_image_del = 0x7f0f0001;

    public static final int img_zwhy = 0x7f0f004c;

    public static final int mr_tx = 0x7f0f007a;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FormField = {
      0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f0402da,
      0x7f0402db, 0x7f0402dc, 0x7f0402dd, 0x7f0402de,
      0x7f0402df, 0x7f0402e0, 0x7f0402e1, 0x7f0402e2,
      0x7f0402e3
    };

    public static final int FormField_ff_fieldText = 0;

    public static final int FormField_ff_fieldTextBold = 1;

    public static final int FormField_ff_fieldTextColor = 2;

    public static final int FormField_ff_fieldTextSize = 3;

    public static final int FormField_ff_hint = 4;

    public static final int FormField_ff_hintColor = 5;

    public static final int FormField_ff_inputMaxLength = 6;

    public static final int FormField_ff_inputMaxLines = 7;

    public static final int FormField_ff_inputText = 8;

    public static final int FormField_ff_inputTextColor = 9;

    public static final int FormField_ff_inputTextSize = 10;

    public static final int FormField_ff_required = 11;

    public static final int FormField_ff_requiredColor = 12;

    public static final int[] ImageUploader = {
      0x7f040029, 0x7f04026f, 0x7f040270, 0x7f040317,
      0x7f040342, 0x7f040430, 0x7f0405fb, 0x7f0407a5
    };

    public static final int ImageUploader_addImageRes = 0;

    public static final int ImageUploader_delImageMargin = 1;

    public static final int ImageUploader_delImageRes = 2;

    public static final int ImageUploader_hSpace = 3;

    public static final int ImageUploader_imageRadius = 4;

    public static final int ImageUploader_maxImages = 5;

    public static final int ImageUploader_spanCount = 6;

    public static final int ImageUploader_vSpace = 7;

    public static final int[] MarqueeLayout = {
      0x7f040445, 0x7f040446, 0x7f040447, 0x7f040448,
      0x7f040449
    };

    public static final int MarqueeLayout_ml_duration = 0;

    public static final int MarqueeLayout_ml_enableFadeEdge = 1;

    public static final int MarqueeLayout_ml_loop = 2;

    public static final int MarqueeLayout_ml_scrollDelay = 3;

    public static final int MarqueeLayout_ml_speed = 4;

    public static final int[] MarqueeTextView = {
      0x7f040470, 0x7f040471, 0x7f040472, 0x7f040473,
      0x7f040474, 0x7f040475, 0x7f040476, 0x7f040477,
      0x7f040478, 0x7f040479, 0x7f04047a, 0x7f04047b,
      0x7f04047c, 0x7f04047d
    };

    public static final int MarqueeTextView_mtv_duration = 0;

    public static final int MarqueeTextView_mtv_enableFadeEdge = 1;

    public static final int MarqueeTextView_mtv_letterSpacing = 2;

    public static final int MarqueeTextView_mtv_loop = 3;

    public static final int MarqueeTextView_mtv_maxDuration = 4;

    public static final int MarqueeTextView_mtv_maxWidth = 5;

    public static final int MarqueeTextView_mtv_scrollDelay = 6;

    public static final int MarqueeTextView_mtv_speed = 7;

    public static final int MarqueeTextView_mtv_text = 8;

    public static final int MarqueeTextView_mtv_textAlign = 9;

    public static final int MarqueeTextView_mtv_textBold = 10;

    public static final int MarqueeTextView_mtv_textColor = 11;

    public static final int MarqueeTextView_mtv_textSize = 12;

    public static final int MarqueeTextView_mtv_typefacePath = 13;

    public static final int[] NumberEditLayout = {
      0x7f04048b, 0x7f04048c, 0x7f04048d, 0x7f04048e,
      0x7f04048f, 0x7f040490, 0x7f040491, 0x7f040492,
      0x7f040493, 0x7f040494, 0x7f040495
    };

    public static final int NumberEditLayout_nel_hint = 0;

    public static final int NumberEditLayout_nel_hintColor = 1;

    public static final int NumberEditLayout_nel_inputBgColor = 2;

    public static final int NumberEditLayout_nel_inputCorner = 3;

    public static final int NumberEditLayout_nel_inputPadding = 4;

    public static final int NumberEditLayout_nel_inputTextColor = 5;

    public static final int NumberEditLayout_nel_inputTextSize = 6;

    public static final int NumberEditLayout_nel_maxTextNumber = 7;

    public static final int NumberEditLayout_nel_numberTextColor = 8;

    public static final int NumberEditLayout_nel_numberTextSize = 9;

    public static final int NumberEditLayout_nel_numberTopSpace = 10;

    public static final int[] RatioImageView = {
      0x7f040522, 0x7f040527, 0x7f040528, 0x7f04052c
    };

    public static final int RatioImageView_riv_expandWidth = 0;

    public static final int RatioImageView_riv_limitHeight = 1;

    public static final int RatioImageView_riv_limitWidth = 2;

    public static final int RatioImageView_riv_ratio = 3;

    public static final int[] RoundImageView = {
      0x7f040519, 0x7f04051a, 0x7f04051b, 0x7f04051c,
      0x7f04051d, 0x7f040523, 0x7f040524, 0x7f040525,
      0x7f040526, 0x7f040529, 0x7f040530, 0x7f040531
    };

    public static final int RoundImageView_riv_border_color = 0;

    public static final int RoundImageView_riv_border_width = 1;

    public static final int RoundImageView_riv_bottom_left_radius = 2;

    public static final int RoundImageView_riv_bottom_right_radius = 3;

    public static final int RoundImageView_riv_corner_radius = 4;

    public static final int RoundImageView_riv_inner_border_color = 5;

    public static final int RoundImageView_riv_inner_border_width = 6;

    public static final int RoundImageView_riv_is_circle = 7;

    public static final int RoundImageView_riv_is_cover_src = 8;

    public static final int RoundImageView_riv_mask_color = 9;

    public static final int RoundImageView_riv_top_left_radius = 10;

    public static final int RoundImageView_riv_top_right_radius = 11;

    public static final int[] SearchLayout = {
      0x7f0405af, 0x7f0405b0, 0x7f0405b8, 0x7f0405b9,
      0x7f0405d8, 0x7f0405d9, 0x7f0405da, 0x7f0405db,
      0x7f0405dc, 0x7f0405de, 0x7f0405df, 0x7f0405e0
    };

    public static final int SearchLayout_sl_clearIcon = 0;

    public static final int SearchLayout_sl_clearIconSize = 1;

    public static final int SearchLayout_sl_hint = 2;

    public static final int SearchLayout_sl_hintColor = 3;

    public static final int SearchLayout_sl_searchIcon = 4;

    public static final int SearchLayout_sl_searchIconPosition = 5;

    public static final int SearchLayout_sl_searchIconSize = 6;

    public static final int SearchLayout_sl_searchIconSpace = 7;

    public static final int SearchLayout_sl_showClearIconWhenEmpty = 8;

    public static final int SearchLayout_sl_showSearchIcon = 9;

    public static final int SearchLayout_sl_textColor = 10;

    public static final int SearchLayout_sl_textSize = 11;

    public static final int[] ShapeEditText = {
      0x7f04054f, 0x7f040550, 0x7f040551, 0x7f040552,
      0x7f040553, 0x7f040554, 0x7f040555, 0x7f040556,
      0x7f040557, 0x7f040558, 0x7f040559, 0x7f04055a,
      0x7f04055b, 0x7f04055c, 0x7f04055d, 0x7f04055e,
      0x7f04055f
    };

    public static final int ShapeEditText_set_bottomLineColor = 0;

    public static final int ShapeEditText_set_corner = 1;

    public static final int ShapeEditText_set_drawableHeight = 2;

    public static final int ShapeEditText_set_drawableSize = 3;

    public static final int ShapeEditText_set_drawableWidth = 4;

    public static final int ShapeEditText_set_enableRipple = 5;

    public static final int ShapeEditText_set_gradientCenterColor = 6;

    public static final int ShapeEditText_set_gradientEndColor = 7;

    public static final int ShapeEditText_set_gradientOrientation = 8;

    public static final int ShapeEditText_set_gradientStartColor = 9;

    public static final int ShapeEditText_set_lineSize = 10;

    public static final int ShapeEditText_set_rippleColor = 11;

    public static final int ShapeEditText_set_solid = 12;

    public static final int ShapeEditText_set_stroke = 13;

    public static final int ShapeEditText_set_strokeWidth = 14;

    public static final int ShapeEditText_set_topLineColor = 15;

    public static final int ShapeEditText_set_typefacePath = 16;

    public static final int[] ShapeFrameLayout = {
      0x7f040561, 0x7f040562, 0x7f040563, 0x7f040564,
      0x7f040565, 0x7f040566, 0x7f040567, 0x7f040568,
      0x7f040569, 0x7f04056a, 0x7f04056b, 0x7f04056c,
      0x7f04056d, 0x7f04056e, 0x7f04056f, 0x7f040570,
      0x7f040571, 0x7f040572, 0x7f040573, 0x7f040574
    };

    public static final int ShapeFrameLayout_sfl_background = 0;

    public static final int ShapeFrameLayout_sfl_bottomLeftCorner = 1;

    public static final int ShapeFrameLayout_sfl_bottomLineColor = 2;

    public static final int ShapeFrameLayout_sfl_bottomRightCorner = 3;

    public static final int ShapeFrameLayout_sfl_corner = 4;

    public static final int ShapeFrameLayout_sfl_enableRipple = 5;

    public static final int ShapeFrameLayout_sfl_gradientCenterColor = 6;

    public static final int ShapeFrameLayout_sfl_gradientEndColor = 7;

    public static final int ShapeFrameLayout_sfl_gradientOrientation = 8;

    public static final int ShapeFrameLayout_sfl_gradientStartColor = 9;

    public static final int ShapeFrameLayout_sfl_lineSize = 10;

    public static final int ShapeFrameLayout_sfl_rippleColor = 11;

    public static final int ShapeFrameLayout_sfl_shadowColor = 12;

    public static final int ShapeFrameLayout_sfl_shadowSize = 13;

    public static final int ShapeFrameLayout_sfl_solid = 14;

    public static final int ShapeFrameLayout_sfl_stroke = 15;

    public static final int ShapeFrameLayout_sfl_strokeWidth = 16;

    public static final int ShapeFrameLayout_sfl_topLeftCorner = 17;

    public static final int ShapeFrameLayout_sfl_topLineColor = 18;

    public static final int ShapeFrameLayout_sfl_topRightCorner = 19;

    public static final int[] ShapeImageView = {
      0x7f04059e, 0x7f04059f, 0x7f0405a0, 0x7f0405a1,
      0x7f0405a2, 0x7f0405a3, 0x7f0405a4, 0x7f0405a5,
      0x7f0405a6, 0x7f0405a7
    };

    public static final int ShapeImageView_siv_corner = 0;

    public static final int ShapeImageView_siv_enableRipple = 1;

    public static final int ShapeImageView_siv_gradientCenterColor = 2;

    public static final int ShapeImageView_siv_gradientEndColor = 3;

    public static final int ShapeImageView_siv_gradientOrientation = 4;

    public static final int ShapeImageView_siv_gradientStartColor = 5;

    public static final int ShapeImageView_siv_rippleColor = 6;

    public static final int ShapeImageView_siv_solid = 7;

    public static final int ShapeImageView_siv_stroke = 8;

    public static final int ShapeImageView_siv_strokeWidth = 9;

    public static final int[] ShapeLinearLayout = {
      0x7f0405e3, 0x7f0405e4, 0x7f0405e5, 0x7f0405e6,
      0x7f0405e7, 0x7f0405e8, 0x7f0405e9, 0x7f0405ea,
      0x7f0405eb, 0x7f0405ec, 0x7f0405ed, 0x7f0405ee,
      0x7f0405ef, 0x7f0405f0, 0x7f0405f1, 0x7f0405f2,
      0x7f0405f3, 0x7f0405f4, 0x7f0405f5, 0x7f0405f6
    };

    public static final int ShapeLinearLayout_sll_background = 0;

    public static final int ShapeLinearLayout_sll_bottomLeftCorner = 1;

    public static final int ShapeLinearLayout_sll_bottomLineColor = 2;

    public static final int ShapeLinearLayout_sll_bottomRightCorner = 3;

    public static final int ShapeLinearLayout_sll_corner = 4;

    public static final int ShapeLinearLayout_sll_enableRipple = 5;

    public static final int ShapeLinearLayout_sll_gradientCenterColor = 6;

    public static final int ShapeLinearLayout_sll_gradientEndColor = 7;

    public static final int ShapeLinearLayout_sll_gradientOrientation = 8;

    public static final int ShapeLinearLayout_sll_gradientStartColor = 9;

    public static final int ShapeLinearLayout_sll_lineSize = 10;

    public static final int ShapeLinearLayout_sll_rippleColor = 11;

    public static final int ShapeLinearLayout_sll_shadowColor = 12;

    public static final int ShapeLinearLayout_sll_shadowSize = 13;

    public static final int ShapeLinearLayout_sll_solid = 14;

    public static final int ShapeLinearLayout_sll_stroke = 15;

    public static final int ShapeLinearLayout_sll_strokeWidth = 16;

    public static final int ShapeLinearLayout_sll_topLeftCorner = 17;

    public static final int ShapeLinearLayout_sll_topLineColor = 18;

    public static final int ShapeLinearLayout_sll_topRightCorner = 19;

    public static final int[] ShapeRelativeLayout = {
      0x7f040652, 0x7f040653, 0x7f040654, 0x7f040655,
      0x7f040656, 0x7f040657, 0x7f040658, 0x7f040659,
      0x7f04065a, 0x7f04065b, 0x7f04065c, 0x7f04065d,
      0x7f04065e, 0x7f04065f, 0x7f040660, 0x7f040661,
      0x7f040662, 0x7f040663, 0x7f040664, 0x7f040665
    };

    public static final int ShapeRelativeLayout_srl_background = 0;

    public static final int ShapeRelativeLayout_srl_bottomLeftCorner = 1;

    public static final int ShapeRelativeLayout_srl_bottomLineColor = 2;

    public static final int ShapeRelativeLayout_srl_bottomRightCorner = 3;

    public static final int ShapeRelativeLayout_srl_corner = 4;

    public static final int ShapeRelativeLayout_srl_enableRipple = 5;

    public static final int ShapeRelativeLayout_srl_gradientCenterColor = 6;

    public static final int ShapeRelativeLayout_srl_gradientEndColor = 7;

    public static final int ShapeRelativeLayout_srl_gradientOrientation = 8;

    public static final int ShapeRelativeLayout_srl_gradientStartColor = 9;

    public static final int ShapeRelativeLayout_srl_lineSize = 10;

    public static final int ShapeRelativeLayout_srl_rippleColor = 11;

    public static final int ShapeRelativeLayout_srl_shadowColor = 12;

    public static final int ShapeRelativeLayout_srl_shadowSize = 13;

    public static final int ShapeRelativeLayout_srl_solid = 14;

    public static final int ShapeRelativeLayout_srl_stroke = 15;

    public static final int ShapeRelativeLayout_srl_strokeWidth = 16;

    public static final int ShapeRelativeLayout_srl_topLeftCorner = 17;

    public static final int ShapeRelativeLayout_srl_topLineColor = 18;

    public static final int ShapeRelativeLayout_srl_topRightCorner = 19;

    public static final int[] ShapeTextView = {
      0x7f040678, 0x7f040679, 0x7f04067a, 0x7f04067b,
      0x7f04067c, 0x7f04067d, 0x7f04067e, 0x7f04067f,
      0x7f040680, 0x7f040681, 0x7f040682, 0x7f040683,
      0x7f040684, 0x7f040685, 0x7f040686, 0x7f040687,
      0x7f040688, 0x7f040689, 0x7f04068a, 0x7f04068b,
      0x7f04068c, 0x7f04068d, 0x7f04068e, 0x7f04068f
    };

    public static final int ShapeTextView_stv_background = 0;

    public static final int ShapeTextView_stv_bottomLeftCorner = 1;

    public static final int ShapeTextView_stv_bottomLineColor = 2;

    public static final int ShapeTextView_stv_bottomRightCorner = 3;

    public static final int ShapeTextView_stv_corner = 4;

    public static final int ShapeTextView_stv_drawableHeight = 5;

    public static final int ShapeTextView_stv_drawableSize = 6;

    public static final int ShapeTextView_stv_drawableWidth = 7;

    public static final int ShapeTextView_stv_enableRipple = 8;

    public static final int ShapeTextView_stv_gradientCenterColor = 9;

    public static final int ShapeTextView_stv_gradientEndColor = 10;

    public static final int ShapeTextView_stv_gradientOrientation = 11;

    public static final int ShapeTextView_stv_gradientStartColor = 12;

    public static final int ShapeTextView_stv_lineSize = 13;

    public static final int ShapeTextView_stv_rippleColor = 14;

    public static final int ShapeTextView_stv_shadowColor = 15;

    public static final int ShapeTextView_stv_shadowSize = 16;

    public static final int ShapeTextView_stv_solid = 17;

    public static final int ShapeTextView_stv_stroke = 18;

    public static final int ShapeTextView_stv_strokeWidth = 19;

    public static final int ShapeTextView_stv_topLeftCorner = 20;

    public static final int ShapeTextView_stv_topLineColor = 21;

    public static final int ShapeTextView_stv_topRightCorner = 22;

    public static final int ShapeTextView_stv_typefacePath = 23;

    public static final int[] SuperLayout = {
      0x7f0405aa, 0x7f0405ab, 0x7f0405ac, 0x7f0405ad,
      0x7f0405ae, 0x7f0405ba, 0x7f0405bb, 0x7f0405bc,
      0x7f0405bd, 0x7f0405be, 0x7f0405bf, 0x7f0405c0,
      0x7f0405c1, 0x7f0405c2, 0x7f0405c3, 0x7f0405c4,
      0x7f0405c5, 0x7f0405c6, 0x7f0405c9, 0x7f0405ca,
      0x7f0405cb, 0x7f0405cc, 0x7f0405cd, 0x7f0405ce,
      0x7f0405cf, 0x7f0405d0, 0x7f0405d1, 0x7f0405d2,
      0x7f0405d3, 0x7f0405d4, 0x7f0405d5, 0x7f0405d6,
      0x7f0405d7
    };

    public static final int SuperLayout_sl_centerText = 0;

    public static final int SuperLayout_sl_centerTextBg = 1;

    public static final int SuperLayout_sl_centerTextBold = 2;

    public static final int SuperLayout_sl_centerTextColor = 3;

    public static final int SuperLayout_sl_centerTextSize = 4;

    public static final int SuperLayout_sl_leftImageSize = 5;

    public static final int SuperLayout_sl_leftImageSrc = 6;

    public static final int SuperLayout_sl_leftSubText = 7;

    public static final int SuperLayout_sl_leftSubTextColor = 8;

    public static final int SuperLayout_sl_leftSubTextSize = 9;

    public static final int SuperLayout_sl_leftText = 10;

    public static final int SuperLayout_sl_leftTextBold = 11;

    public static final int SuperLayout_sl_leftTextColor = 12;

    public static final int SuperLayout_sl_leftTextMarginBottom = 13;

    public static final int SuperLayout_sl_leftTextMarginLeft = 14;

    public static final int SuperLayout_sl_leftTextMarginRight = 15;

    public static final int SuperLayout_sl_leftTextMarginTop = 16;

    public static final int SuperLayout_sl_leftTextSize = 17;

    public static final int SuperLayout_sl_rightImage2Height = 18;

    public static final int SuperLayout_sl_rightImage2MarginLeft = 19;

    public static final int SuperLayout_sl_rightImage2Src = 20;

    public static final int SuperLayout_sl_rightImage2Width = 21;

    public static final int SuperLayout_sl_rightImageMarginLeft = 22;

    public static final int SuperLayout_sl_rightImageSize = 23;

    public static final int SuperLayout_sl_rightImageSrc = 24;

    public static final int SuperLayout_sl_rightText = 25;

    public static final int SuperLayout_sl_rightTextBg = 26;

    public static final int SuperLayout_sl_rightTextBgColor = 27;

    public static final int SuperLayout_sl_rightTextBold = 28;

    public static final int SuperLayout_sl_rightTextColor = 29;

    public static final int SuperLayout_sl_rightTextHeight = 30;

    public static final int SuperLayout_sl_rightTextSize = 31;

    public static final int SuperLayout_sl_rightTextWidth = 32;

    public static final int[] TabBar = {
      0x7f0406c1, 0x7f0406c2, 0x7f0406c3, 0x7f0406c4,
      0x7f0406c5, 0x7f0406c6, 0x7f0406c7, 0x7f0406c8,
      0x7f0406c9, 0x7f0406ca, 0x7f0406cb, 0x7f0406cc,
      0x7f0406cd, 0x7f0406ce, 0x7f0406cf, 0x7f0406d0,
      0x7f0406d1, 0x7f0406d2
    };

    public static final int TabBar_tb_iconHeight = 0;

    public static final int TabBar_tb_iconPosition = 1;

    public static final int TabBar_tb_iconSize = 2;

    public static final int TabBar_tb_iconSpace = 3;

    public static final int TabBar_tb_iconWidth = 4;

    public static final int TabBar_tb_isSelectBold = 5;

    public static final int TabBar_tb_normalBgColor = 6;

    public static final int TabBar_tb_normalColor = 7;

    public static final int TabBar_tb_normalTextSize = 8;

    public static final int TabBar_tb_selectTextSize = 9;

    public static final int TabBar_tb_selectedBgColor = 10;

    public static final int TabBar_tb_selectedColor = 11;

    public static final int TabBar_tb_tabHeight = 12;

    public static final int TabBar_tb_tabPadding = 13;

    public static final int TabBar_tb_tabSpace = 14;

    public static final int TabBar_tb_tabWidthEqual = 15;

    public static final int TabBar_tb_textSize = 16;

    public static final int TabBar_tb_typefacePath = 17;

    public static final int[] TitleBar = {
      0x7f040182, 0x7f0403d4, 0x7f0403d5, 0x7f0403d6,
      0x7f0403d7, 0x7f0403d8, 0x7f0403d9, 0x7f0403da,
      0x7f04050f, 0x7f040510, 0x7f040511, 0x7f040512,
      0x7f040513, 0x7f040514, 0x7f040515, 0x7f040516,
      0x7f040517, 0x7f04072f, 0x7f040730, 0x7f040733,
      0x7f04073c
    };

    public static final int TitleBar_bottomLine = 0;

    public static final int TitleBar_leftImagePadding = 1;

    public static final int TitleBar_leftImageSrc = 2;

    public static final int TitleBar_leftText = 3;

    public static final int TitleBar_leftTextColor = 4;

    public static final int TitleBar_leftTextDrawable = 5;

    public static final int TitleBar_leftTextDrawableSize = 6;

    public static final int TitleBar_leftTextSize = 7;

    public static final int TitleBar_rightImage2Padding = 8;

    public static final int TitleBar_rightImage2Src = 9;

    public static final int TitleBar_rightImage3Padding = 10;

    public static final int TitleBar_rightImage3Src = 11;

    public static final int TitleBar_rightImagePadding = 12;

    public static final int TitleBar_rightImageSrc = 13;

    public static final int TitleBar_rightText = 14;

    public static final int TitleBar_rightTextColor = 15;

    public static final int TitleBar_rightTextSize = 16;

    public static final int TitleBar_title = 17;

    public static final int TitleBar_titleAlignLeft = 18;

    public static final int TitleBar_titleColor = 19;

    public static final int TitleBar_titleSize = 20;

    public static final int[] VerifyCodeButton = {
      0x7f0407a7, 0x7f0407a8, 0x7f0407a9, 0x7f0407aa,
      0x7f0407ab
    };

    public static final int VerifyCodeButton_vcb_alphaWhenCountDown = 0;

    public static final int VerifyCodeButton_vcb_countDownText = 1;

    public static final int VerifyCodeButton_vcb_defText = 2;

    public static final int VerifyCodeButton_vcb_resendDuration = 3;

    public static final int VerifyCodeButton_vcb_resendText = 4;

    public static final int[] VerifyCodeInput = {
      0x7f0407ac, 0x7f0407ad, 0x7f0407ae, 0x7f0407af,
      0x7f0407b0, 0x7f0407b1, 0x7f0407b2, 0x7f0407b3,
      0x7f0407b4
    };

    public static final int VerifyCodeInput_vci_corner = 0;

    public static final int VerifyCodeInput_vci_count = 1;

    public static final int VerifyCodeInput_vci_focusBorder = 2;

    public static final int VerifyCodeInput_vci_observerClipboard = 3;

    public static final int VerifyCodeInput_vci_size = 4;

    public static final int VerifyCodeInput_vci_solid = 5;

    public static final int VerifyCodeInput_vci_space = 6;

    public static final int VerifyCodeInput_vci_textColor = 7;

    public static final int VerifyCodeInput_vci_textSize = 8;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 0x7f150003;
  }
}
