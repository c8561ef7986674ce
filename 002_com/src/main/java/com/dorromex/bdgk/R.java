package com.dorromex.bdgk;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 2131099692;

    public static final int c_0f134b95 = 2131099703;

    public static final int c_134b95 = 2131099704;

    public static final int c_33 = 2131099705;

    public static final int c_39c05f = 2131099706;

    public static final int c_3b88f2 = 2131099707;

    public static final int c_49648A = 2131099708;

    public static final int c_5194ee = 2131099709;

    public static final int c_63431a = 2131099710;

    public static final int c_66 = 2131099711;

    public static final int c_7a = 2131099712;

    public static final int c_7d = 2131099713;

    public static final int c_84 = 2131099714;

    public static final int c_8b = 2131099715;

    public static final int c_8e = 2131099716;

    public static final int c_99 = 2131099717;

    public static final int c_9b = 2131099718;

    public static final int c_FD6803 = 2131099719;

    public static final int c_a5 = 2131099720;

    public static final int c_a9 = 2131099721;

    public static final int c_b1 = 2131099722;

    public static final int c_b1acc1 = 2131099723;

    public static final int c_be = 2131099724;

    public static final int c_be2 = 2131099725;

    public static final int c_de = 2131099726;

    public static final int c_e5 = 2131099727;

    public static final int c_e94f17 = 2131099728;

    public static final int c_ec = 2131099729;

    public static final int c_ed = 2131099730;

    public static final int c_ee = 2131099731;

    public static final int c_eff2f3 = 2131099732;

    public static final int c_f0 = 2131099733;

    public static final int c_f2f1f6 = 2131099734;

    public static final int c_f5f7f9 = 2131099735;

    public static final int c_f6f8fc = 2131099736;

    public static final int c_f8 = 2131099737;

    public static final int c_fa = 2131099738;

    public static final int c_ff7831 = 2131099740;

    public static final int c_ff7e18 = 2131099741;

    public static final int c_ffcaa5 = 2131099742;

    public static final int c_fff0e6 = 2131099743;

    public static final int ic_launcher_logo_background = 2131099825;

    public static final int ic_launcher_new_background = 2131099826;

    public static final int main_background = 2131100142;

    public static final int purple_200 = 2131100366;

    public static final int purple_500 = 2131100367;

    public static final int purple_700 = 2131100368;

    public static final int red_checked_color = 2131100371;

    public static final int red_normal_color = 2131100372;

    public static final int tab_normal_color = 2131100389;

    public static final int tab_selected_color = 2131100390;

    public static final int teal_200 = 2131100391;

    public static final int teal_700 = 2131100392;

    public static final int transparent = 2131100398;

    public static final int white = 2131100429;
  }

  public static final class dimen {
    private dimen() {}

    public static final int dp_10 = 2131165334;

    public static final int dp_4 = 2131165335;

    public static final int x2 = 2131165840;

    public static final int x20 = 2131165841;

    public static final int x3 = 2131165842;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg = 2131230813;

    public static final int bg_10 = 2131230814;

    public static final int bg_10b = 2131230815;

    public static final int bg_10f = 2131230816;

    public static final int bg_2 = 2131230817;

    public static final int bg_22 = 2131230818;

    public static final int bg_22l = 2131230819;

    public static final int bg_25 = 2131230820;

    public static final int bg_25h = 2131230821;

    public static final int bg_25jb = 2131230822;

    public static final int bg_2r = 2131230823;

    public static final int bg_3 = 2131230824;

    public static final int bg_4 = 2131230825;

    public static final int bg_5 = 2131230826;

    public static final int bg_b3 = 2131230827;

    public static final int bg_fe = 2131230828;

    public static final int bg_round6 = 2131230829;

    public static final int bg_s_c7c7c7 = 2131230830;

    public static final int bg_small = 2131230831;

    public static final int bgw = 2131230832;

    public static final int home_ktx = 2131230944;

    public static final int ic_drawer = 2131230947;

    public static final int icon_font = 2131230972;

    public static final int jpush_notification_icon = 2131230983;

    public static final int logo = 2131230987;

    public static final int shape_gradient_banner = 2131231122;

    public static final int shape_rules = 2131231129;
  }

  public static final class id {
    private id() {}

    public static final int Challenge = 2131361806;

    public static final int SpecialOfferDescription = 2131361826;

    public static final int action_outline = 2131361890;

    public static final int action_search = 2131361891;

    public static final int appBar = 2131361910;

    public static final int appBarLayout = 2131361911;

    public static final int applyStatus = 2131361915;

    public static final int applyStatus2 = 2131361916;

    public static final int applyStatus3 = 2131361917;

    public static final int banner = 2131361931;

    public static final int banner2 = 2131361932;

    public static final int banner_image = 2131361936;

    public static final int banner_view = 2131361942;

    public static final int bbl = 2131361945;

    public static final int bblCourse = 2131361946;

    public static final int bblHome = 2131361947;

    public static final int bblLearningCenter = 2131361948;

    public static final int bblMine = 2131361949;

    public static final int blFreeBookContainer = 2131361953;

    public static final int blOrder = 2131361954;

    public static final int blTab4 = 2131361955;

    public static final int btnBuy = 2131361967;

    public static final int btnBuyEBook = 2131361968;

    public static final int btnCommit = 2131361971;

    public static final int btnConfirm = 2131361972;

    public static final int btnCourse = 2131361973;

    public static final int btnLogin = 2131361974;

    public static final int btnLook = 2131361975;

    public static final int btnOk = 2131361976;

    public static final int btnOpenVip = 2131361977;

    public static final int btnOrder = 2131361978;

    public static final int btnPay = 2131361979;

    public static final int btnRegister = 2131361980;

    public static final int btnStudyCenter = 2131361981;

    public static final int btnSubmit = 2131361982;

    public static final int btn_assest = 2131361983;

    public static final int btn_raw = 2131361995;

    public static final int bztz = 2131362007;

    public static final int cbAddress = 2131362015;

    public static final int cbAgreement = 2131362016;

    public static final int cbDeduction = 2131362017;

    public static final int cbInterest = 2131362018;

    public static final int cd = 2131362020;

    public static final int ck = 2131362040;

    public static final int clFree = 2131362041;

    public static final int clNotFreeCourse = 2131362042;

    public static final int clNotFreeCourse2 = 2131362043;

    public static final int clTop = 2131362044;

    public static final int cl_banner = 2131362045;

    public static final int classHour = 2131362047;

    public static final int collectionNum = 2131362055;

    public static final int column = 2131362057;

    public static final int column2 = 2131362058;

    public static final int content = 2131362065;

    public static final int courseImage = 2131362078;

    public static final int courseName = 2131362079;

    public static final int createTime = 2131362080;

    public static final int cv_list = 2131362086;

    public static final int cv_no = 2131362087;

    public static final int deduction_amount = 2131362095;

    public static final int detailPlayer = 2131362106;

    public static final int emptyStatusTextView = 2131362135;

    public static final int emptyView = 2131362136;

    public static final int etCode = 2131362142;

    public static final int etContent = 2131362143;

    public static final int etDesc = 2131362144;

    public static final int etMobile = 2131362145;

    public static final int etName = 2131362146;

    public static final int etNickName = 2131362147;

    public static final int etPhone = 2131362148;

    public static final int etSearch = 2131362149;

    public static final int exchangeQuantity = 2131362151;

    public static final int expirationTime = 2131362204;

    public static final int expressCode = 2131362205;

    public static final int expressName = 2131362206;

    public static final int flMessage = 2131362227;

    public static final int flTopBar = 2131362228;

    public static final int folioPageViewPager = 2131362235;

    public static final int fx = 2131362245;

    public static final int goldCoins = 2131362249;

    public static final int goldDesc = 2131362250;

    public static final int goldDesc2 = 2131362251;

    public static final int goldDesc3 = 2131362252;

    public static final int goldDesc4 = 2131362253;

    public static final int goldDesc5 = 2131362254;

    public static final int goodsImg = 2131362256;

    public static final int goodsName = 2131362257;

    public static final int goodsPrice = 2131362258;

    public static final int groupTab = 2131362263;

    public static final int groupTab2 = 2131362264;

    public static final int groupTab3 = 2131362265;

    public static final int groupTab4 = 2131362266;

    public static final int headPortrait = 2131362272;

    public static final int iamge = 2131362282;

    public static final int indicator_view = 2131362308;

    public static final int institutionName = 2131362310;

    public static final int invitationsQuantity = 2131362312;

    public static final int inviteMoney = 2131362313;

    public static final int isDefault = 2131362315;

    public static final int isFree = 2131362316;

    public static final int itemView = 2131362325;

    public static final int ivAddressLocation = 2131362327;

    public static final int ivArrow = 2131362328;

    public static final int ivAvatar = 2131362329;

    public static final int ivBack = 2131362330;

    public static final int ivBanner = 2131362331;

    public static final int ivBookshelf = 2131362332;

    public static final int ivBx = 2131362333;

    public static final int ivClose = 2131362334;

    public static final int ivCollect = 2131362335;

    public static final int ivDel = 2131362336;

    public static final int ivEarnTuition = 2131362337;

    public static final int ivHead = 2131362339;

    public static final int ivHead2 = 2131362340;

    public static final int ivIamge = 2131362341;

    public static final int ivIamge2 = 2131362342;

    public static final int ivIcon = 2131362343;

    public static final int ivImage = 2131362344;

    public static final int ivKtx = 2131362345;

    public static final int ivLogo = 2131362347;

    public static final int ivMessage = 2131362348;

    public static final int ivNoData = 2131362349;

    public static final int ivPlay = 2131362352;

    public static final int ivPlayStatus = 2131362353;

    public static final int ivScoreMore = 2131362357;

    public static final int ivSearchClear = 2131362358;

    public static final int ivShare = 2131362359;

    public static final int ivSx = 2131362360;

    public static final int ivVip = 2131362361;

    public static final int ivVipLogo = 2131362362;

    public static final int ivXz = 2131362363;

    public static final int ivZan = 2131362364;

    public static final int ivZk = 2131362365;

    public static final int iv_avatar = 2131362366;

    public static final int iv_finish = 2131362370;

    public static final int iv_new = 2131362373;

    public static final int iv_old = 2131362374;

    public static final int iv_rank = 2131362377;

    public static final int iv_timer = 2131362379;

    public static final int jr = 2131362381;

    public static final int lbTab = 2131362398;

    public static final int lbTab2 = 2131362399;

    public static final int learnQuantity = 2131362401;

    public static final int learningDuration = 2131362402;

    public static final int learningDuration2 = 2131362403;

    public static final int learningTime = 2131362404;

    public static final int learning_center_books = 2131362405;

    public static final int learning_center_chatgpt = 2131362406;

    public static final int learning_center_material = 2131362407;

    public static final int learning_center_study = 2131362408;

    public static final int limitMoney = 2131362413;

    public static final int line = 2131362414;

    public static final int ll = 2131362420;

    public static final int ll2 = 2131362421;

    public static final int llAdapterChatGpt = 2131362422;

    public static final int llAddBookshelf = 2131362423;

    public static final int llAddress = 2131362424;

    public static final int llAdress = 2131362425;

    public static final int llAdress2 = 2131362426;

    public static final int llAgreement = 2131362427;

    public static final int llBook = 2131362428;

    public static final int llBookFreeContainer = 2131362429;

    public static final int llBookMall = 2131362430;

    public static final int llCatalogueItem = 2131362431;

    public static final int llCatalogueTitle = 2131362432;

    public static final int llCollect = 2131362433;

    public static final int llComment = 2131362434;

    public static final int llCourse = 2131362435;

    public static final int llData = 2131362436;

    public static final int llDeduction = 2131362437;

    public static final int llFileType = 2131362438;

    public static final int llFreeBookContainer = 2131362439;

    public static final int llG = 2131362440;

    public static final int llG2 = 2131362441;

    public static final int llKong = 2131362442;

    public static final int llKong2 = 2131362443;

    public static final int llList = 2131362444;

    public static final int llMain = 2131362445;

    public static final int llMe = 2131362446;

    public static final int llMore3 = 2131362447;

    public static final int llMoreBook = 2131362448;

    public static final int llMoreCourse = 2131362449;

    public static final int llMoreData = 2131362450;

    public static final int llOpenVip = 2131362451;

    public static final int llOrganization = 2131362452;

    public static final int llQuestion = 2131362453;

    public static final int llRead = 2131362454;

    public static final int llRecommendBook = 2131362455;

    public static final int llRecommendBooks = 2131362456;

    public static final int llRecommendCourse = 2131362457;

    public static final int llScore = 2131362458;

    public static final int llSearch = 2131362459;

    public static final int llSearchEmpty = 2131362460;

    public static final int llSearchResult = 2131362461;

    public static final int llSearchView = 2131362462;

    public static final int llSend = 2131362463;

    public static final int llShop = 2131362464;

    public static final int llStatistics = 2131362465;

    public static final int llStudent = 2131362466;

    public static final int llStudy = 2131362467;

    public static final int llTab = 2131362468;

    public static final int llTab2 = 2131362469;

    public static final int llTab3 = 2131362470;

    public static final int llTab4 = 2131362471;

    public static final int llTab5 = 2131362472;

    public static final int llTab6 = 2131362473;

    public static final int llTb = 2131362474;

    public static final int llTeacher = 2131362475;

    public static final int llTime = 2131362476;

    public static final int llTopBar = 2131362477;

    public static final int llTuition = 2131362478;

    public static final int llVip = 2131362479;

    public static final int llWechatLogin = 2131362480;

    public static final int llWj = 2131362481;

    public static final int llWuliu = 2131362482;

    public static final int llZan = 2131362483;

    public static final int llZuijin = 2131362484;

    public static final int ll_banner = 2131362485;

    public static final int logo = 2131362498;

    public static final int mRoot = 2131362502;

    public static final int main = 2131362503;

    public static final int materialCover = 2131362511;

    public static final int materialName = 2131362512;

    public static final int materialNum = 2131362513;

    public static final int mf = 2131362539;

    public static final int myBook = 2131362583;

    public static final int nestedScrollView = 2131362594;

    public static final int nickName = 2131362599;

    public static final int nsScroll = 2131362611;

    public static final int orderSn = 2131362622;

    public static final int orderStatus = 2131362623;

    public static final int payWay = 2131362640;

    public static final int pdfView = 2131362641;

    public static final int progress = 2131362674;

    public static final int questionNum = 2131362712;

    public static final int ratingBar = 2131362715;

    public static final int realPayAmount = 2131362717;

    public static final int recyclerView = 2131362720;

    public static final int refreshLayout = 2131362722;

    public static final int refreshView = 2131362723;

    public static final int rivHeadPic = 2131362733;

    public static final int rivImage = 2131362734;

    public static final int rivLogo = 2131362735;

    public static final int rootRl = 2131362739;

    public static final int rootView = 2131362740;

    public static final int rv = 2131362750;

    public static final int rvBook = 2131362751;

    public static final int rvCourse = 2131362752;

    public static final int rvData = 2131362753;

    public static final int rvImage = 2131362754;

    public static final int rvLeft = 2131362755;

    public static final int rvList = 2131362756;

    public static final int rvList2 = 2131362757;

    public static final int rvListBank = 2131362758;

    public static final int rvML = 2131362759;

    public static final int rvReceiveBook = 2131362760;

    public static final int rvRecommendBook = 2131362761;

    public static final int rvRecommendBookList = 2131362762;

    public static final int rvRecommendCourse = 2131362763;

    public static final int rvRight = 2131362764;

    public static final int rvRightTop = 2131362765;

    public static final int rvSearch = 2131362766;

    public static final int rvShopGoods = 2131362767;

    public static final int rvType = 2131362768;

    public static final int rvType2 = 2131362769;

    public static final int sendGold = 2131362804;

    public static final int shareUrl = 2131362807;

    public static final int sideBar = 2131362814;

    public static final int slidingTabLayout = 2131362819;

    public static final int specialOffer = 2131362833;

    public static final int successNum = 2131362866;

    public static final int suffixType = 2131362867;

    public static final int tabLayout = 2131362873;

    public static final int taskDescription = 2131362888;

    public static final int taskTitle = 2131362889;

    public static final int taskTitle2 = 2131362890;

    public static final int taskTitle3 = 2131362891;

    public static final int taskTitle4 = 2131362892;

    public static final int taskTitle5 = 2131362893;

    public static final int titleBar = 2131362928;

    public static final int todayGold = 2131362931;

    public static final int toolbar = 2131362933;

    public static final int tvAddress = 2131362950;

    public static final int tvAdress = 2131362951;

    public static final int tvAfter = 2131362952;

    public static final int tvAll = 2131362953;

    public static final int tvAllClassHours = 2131362954;

    public static final int tvAllScore = 2131362955;

    public static final int tvAnswer = 2131362956;

    public static final int tvAuthor = 2131362957;

    public static final int tvAvatar = 2131362958;

    public static final int tvBind = 2131362959;

    public static final int tvBonus = 2131362960;

    public static final int tvBookAuthor = 2131362961;

    public static final int tvBookList = 2131362962;

    public static final int tvBookListNum = 2131362963;

    public static final int tvBookNum = 2131362964;

    public static final int tvBookReadNum = 2131362965;

    public static final int tvBookTitle = 2131362966;

    public static final int tvBookshelf = 2131362967;

    public static final int tvBt = 2131362968;

    public static final int tvBuy = 2131362969;

    public static final int tvCall = 2131362970;

    public static final int tvCall2 = 2131362971;

    public static final int tvCancel = 2131362973;

    public static final int tvCancle = 2131362974;

    public static final int tvCate = 2131362975;

    public static final int tvChange = 2131362976;

    public static final int tvChatgpt = 2131362977;

    public static final int tvChooseAddress = 2131362979;

    public static final int tvChooseOtherAddress = 2131362980;

    public static final int tvClassHours = 2131362981;

    public static final int tvClassify = 2131362982;

    public static final int tvClose = 2131362983;

    public static final int tvCollect = 2131362984;

    public static final int tvCommit = 2131362985;

    public static final int tvConfirm = 2131362986;

    public static final int tvConsignee = 2131362987;

    public static final int tvConsignee2 = 2131362988;

    public static final int tvContent = 2131362989;

    public static final int tvCourseNum = 2131362990;

    public static final int tvCourseTitle = 2131362991;

    public static final int tvCreatetime = 2131362992;

    public static final int tvDataLeftTitle = 2131362993;

    public static final int tvDataNumContent = 2131362994;

    public static final int tvDataRightTitle = 2131362995;

    public static final int tvDays = 2131362996;

    public static final int tvDd = 2131362997;

    public static final int tvDeductionDescription = 2131362998;

    public static final int tvDeductionDescription2 = 2131362999;

    public static final int tvDel = 2131363000;

    public static final int tvDesc = 2131363001;

    public static final int tvDesc2 = 2131363002;

    public static final int tvDetail = 2131363003;

    public static final int tvDiscountAmount = 2131363004;

    public static final int tvDontLogin = 2131363005;

    public static final int tvEarnTuition = 2131363006;

    public static final int tvEdit = 2131363007;

    public static final int tvExchange = 2131363008;

    public static final int tvExxhange = 2131363009;

    public static final int tvFileType = 2131363010;

    public static final int tvFlag = 2131363011;

    public static final int tvFollow = 2131363012;

    public static final int tvFreeCourse = 2131363013;

    public static final int tvGb = 2131363014;

    public static final int tvGoHome = 2131363015;

    public static final int tvGold = 2131363016;

    public static final int tvGoldCoins = 2131363017;

    public static final int tvGoldCoinsMoney = 2131363018;

    public static final int tvGoldPrice = 2131363019;

    public static final int tvGoldcoins = 2131363020;

    public static final int tvHelpNum = 2131363021;

    public static final int tvIndex = 2131363022;

    public static final int tvKeCheng = 2131363023;

    public static final int tvKong = 2131363024;

    public static final int tvKtx = 2131363025;

    public static final int tvKtx2 = 2131363026;

    public static final int tvLearnQuantity = 2131363027;

    public static final int tvLearningHistory = 2131363028;

    public static final int tvLeftNumber = 2131363029;

    public static final int tvLibrary = 2131363031;

    public static final int tvLine2 = 2131363032;

    public static final int tvLinePrice = 2131363033;

    public static final int tvList = 2131363034;

    public static final int tvLogin = 2131363035;

    public static final int tvLogin2 = 2131363036;

    public static final int tvLogisticsNumber = 2131363037;

    public static final int tvMaterial = 2131363038;

    public static final int tvMemo = 2131363039;

    public static final int tvMl = 2131363040;

    public static final int tvMobile = 2131363041;

    public static final int tvMoney = 2131363042;

    public static final int tvMore = 2131363043;

    public static final int tvMoreBook = 2131363044;

    public static final int tvMyBookshelf = 2131363046;

    public static final int tvMyGold = 2131363047;

    public static final int tvMyGoldBalance = 2131363048;

    public static final int tvMyTuitionFee = 2131363049;

    public static final int tvName = 2131363050;

    public static final int tvNickname = 2131363051;

    public static final int tvNum = 2131363053;

    public static final int tvOk = 2131363054;

    public static final int tvOnlineNum = 2131363055;

    public static final int tvOpen = 2131363056;

    public static final int tvOpenDesc = 2131363057;

    public static final int tvOpenVip = 2131363058;

    public static final int tvOrder = 2131363059;

    public static final int tvOrganization = 2131363060;

    public static final int tvOriginalCost = 2131363061;

    public static final int tvPayMoney = 2131363062;

    public static final int tvPdf = 2131363063;

    public static final int tvPhone = 2131363064;

    public static final int tvPhoneLogin = 2131363065;

    public static final int tvPreferentialAmount = 2131363066;

    public static final int tvPrice = 2131363067;

    public static final int tvPrice2 = 2131363068;

    public static final int tvPriceFloat = 2131363069;

    public static final int tvPriceFloat2 = 2131363070;

    public static final int tvPriceIntegerNumber = 2131363071;

    public static final int tvPriceIntegerNumber2 = 2131363072;

    public static final int tvPrivacy = 2131363073;

    public static final int tvPrivateCollectionBooksNum = 2131363074;

    public static final int tvPrivateCollectionBooksNumTitle = 2131363075;

    public static final int tvPrivateCollectionBooksNumUnit = 2131363076;

    public static final int tvPrive = 2131363077;

    public static final int tvProvince = 2131363078;

    public static final int tvPyq = 2131363079;

    public static final int tvQQ = 2131363080;

    public static final int tvQuestions = 2131363081;

    public static final int tvReLoad = 2131363082;

    public static final int tvRePort = 2131363083;

    public static final int tvReadBookNum = 2131363084;

    public static final int tvReadBookNumTitle = 2131363085;

    public static final int tvReadBookNumUnit = 2131363086;

    public static final int tvReadNum = 2131363087;

    public static final int tvReadProgress = 2131363088;

    public static final int tvReadTimes = 2131363089;

    public static final int tvReadTimesUnit = 2131363090;

    public static final int tvReadWeek = 2131363091;

    public static final int tvReasonTitle = 2131363092;

    public static final int tvReceiveBook = 2131363093;

    public static final int tvRight = 2131363095;

    public static final int tvSalesVolume = 2131363097;

    public static final int tvSave = 2131363098;

    public static final int tvScore = 2131363099;

    public static final int tvScoreTitle = 2131363100;

    public static final int tvSeach = 2131363101;

    public static final int tvSeach2 = 2131363102;

    public static final int tvSendCode = 2131363103;

    public static final int tvSendMoney = 2131363104;

    public static final int tvService = 2131363105;

    public static final int tvShang = 2131363106;

    public static final int tvShare = 2131363107;

    public static final int tvShopTitle = 2131363108;

    public static final int tvSkip = 2131363109;

    public static final int tvSort = 2131363110;

    public static final int tvSs = 2131363111;

    public static final int tvStartRead = 2131363112;

    public static final int tvStartReadTime = 2131363113;

    public static final int tvState = 2131363114;

    public static final int tvStatus = 2131363115;

    public static final int tvStock = 2131363116;

    public static final int tvStudy = 2131363117;

    public static final int tvStudyNum = 2131363118;

    public static final int tvSuccess = 2131363119;

    public static final int tvTarget = 2131363120;

    public static final int tvTime = 2131363121;

    public static final int tvTip = 2131363122;

    public static final int tvTitle = 2131363123;

    public static final int tvTitle1 = 2131363124;

    public static final int tvTitle2 = 2131363125;

    public static final int tvTotalMoney = 2131363126;

    public static final int tvUnReadNum = 2131363127;

    public static final int tvUnit = 2131363128;

    public static final int tvUnit2 = 2131363129;

    public static final int tvVipDesc = 2131363130;

    public static final int tvVipGold = 2131363131;

    public static final int tvVipPrice = 2131363132;

    public static final int tvWithdrawal = 2131363133;

    public static final int tvWuLiu = 2131363134;

    public static final int tvWuliu2 = 2131363135;

    public static final int tvWx = 2131363136;

    public static final int tvXiay = 2131363137;

    public static final int tvXuFei = 2131363138;

    public static final int tvXz = 2131363139;

    public static final int tvYaoqing = 2131363140;

    public static final int tvYl = 2131363141;

    public static final int tvYy = 2131363142;

    public static final int tvYy2 = 2131363143;

    public static final int tvZanNum = 2131363144;

    public static final int tv_content = 2131363150;

    public static final int tv_date = 2131363152;

    public static final int tv_info = 2131363163;

    public static final int tv_name = 2131363170;

    public static final int tv_no = 2131363171;

    public static final int tv_num = 2131363173;

    public static final int tv_tim_limit = 2131363182;

    public static final int tv_title = 2131363183;

    public static final int tv_title2 = 2131363184;

    public static final int tv_title3 = 2131363185;

    public static final int tv_value = 2131363187;

    public static final int tv_yes = 2131363189;

    public static final int userGoldCoins = 2131363199;

    public static final int vLine = 2131363207;

    public static final int vLine2 = 2131363208;

    public static final int vLine3 = 2131363209;

    public static final int v_long_line = 2131363210;

    public static final int v_short_line = 2131363211;

    public static final int viewLine = 2131363224;

    public static final int viewLine1 = 2131363225;

    public static final int viewLine2 = 2131363226;

    public static final int viewLine3 = 2131363227;

    public static final int viewPager = 2131363229;

    public static final int viewTopBar = 2131363230;

    public static final int viewpager = 2131363249;

    public static final int vipPrice = 2131363250;

    public static final int vp_view = 2131363255;

    public static final int wbWeb = 2131363257;

    public static final int web = 2131363258;

    public static final int webView = 2131363259;

    public static final int wechat_nickname = 2131363264;

    public static final int weekLimit = 2131363265;

    public static final int weekLimit2 = 2131363266;

    public static final int xcq = 2131363285;

    public static final int xz = 2131363289;

    public static final int zhuxiao = 2131363293;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_adress_add = 2131558456;

    public static final int activity_agreement = 2131558457;

    public static final int activity_answering_question = 2131558458;

    public static final int activity_answering_question2 = 2131558459;

    public static final int activity_bank_list = 2131558460;

    public static final int activity_bank_list2 = 2131558461;

    public static final int activity_basic_user_info = 2131558462;

    public static final int activity_bind_phone = 2131558463;

    public static final int activity_book_detail = 2131558464;

    public static final int activity_book_list = 2131558465;

    public static final int activity_book_list_details = 2131558466;

    public static final int activity_book_mall = 2131558467;

    public static final int activity_bookshelf = 2131558468;

    public static final int activity_challenge_record = 2131558469;

    public static final int activity_chat_gpt = 2131558470;

    public static final int activity_check_bank = 2131558471;

    public static final int activity_choose_address = 2131558472;

    public static final int activity_confirm_order = 2131558473;

    public static final int activity_course_confirm_order = 2131558476;

    public static final int activity_course_details = 2131558477;

    public static final int activity_data = 2131558478;

    public static final int activity_detail = 2131558479;

    public static final int activity_detail2 = 2131558480;

    public static final int activity_detail_goods = 2131558481;

    public static final int activity_earn_tuition = 2131558482;

    public static final int activity_edit_data = 2131558483;

    public static final int activity_evaluate_course = 2131558484;

    public static final int activity_exchange_mall = 2131558485;

    public static final int activity_exchange_mall_new = 2131558486;

    public static final int activity_feedback = 2131558487;

    public static final int activity_gold_coin_details = 2131558488;

    public static final int activity_gz = 2131558489;

    public static final int activity_home = 2131558490;

    public static final int activity_interest_choose = 2131558491;

    public static final int activity_learning_challenges = 2131558492;

    public static final int activity_learning_challenges1 = 2131558493;

    public static final int activity_learning_challenges2 = 2131558494;

    public static final int activity_learning_history = 2131558495;

    public static final int activity_login = 2131558496;

    public static final int activity_logistics = 2131558497;

    public static final int activity_look_big_img = 2131558498;

    public static final int activity_main = 2131558499;

    public static final int activity_material_teaching_material = 2131558500;

    public static final int activity_material_teaching_material_confirm_order = 2131558501;

    public static final int activity_material_teaching_material_pay_success = 2131558502;

    public static final int activity_message = 2131558503;

    public static final int activity_message_detail = 2131558504;

    public static final int activity_my_bank = 2131558505;

    public static final int activity_my_exchange = 2131558506;

    public static final int activity_my_gold_coins = 2131558507;

    public static final int activity_my_order = 2131558508;

    public static final int activity_order_detail = 2131558509;

    public static final int activity_order_detail2 = 2131558510;

    public static final int activity_order_detail3 = 2131558511;

    public static final int activity_organization = 2131558512;

    public static final int activity_pay_success = 2131558513;

    public static final int activity_pay_success2 = 2131558514;

    public static final int activity_pdf_reader = 2131558515;

    public static final int activity_phone_login = 2131558516;

    public static final int activity_receiving_address = 2131558517;

    public static final int activity_register_training_course = 2131558518;

    public static final int activity_sc = 2131558519;

    public static final int activity_search_all = 2131558521;

    public static final int activity_search_data = 2131558522;

    public static final int activity_share = 2131558523;

    public static final int activity_sign_in = 2131558524;

    public static final int activity_splash = 2131558525;

    public static final int activity_study_report = 2131558526;

    public static final int activity_tbs_x5_read = 2131558527;

    public static final int activity_training_course_detail = 2131558528;

    public static final int activity_tuition_details = 2131558529;

    public static final int activity_vip = 2131558530;

    public static final int activity_vip_pay = 2131558531;

    public static final int activity_virtual_textbook = 2131558532;

    public static final int activity_virtual_textbook_confirm_order = 2131558533;

    public static final int activity_virtual_textbook_pay_success = 2131558534;

    public static final int activity_web_read = 2131558535;

    public static final int activity_withdrawal = 2131558536;

    public static final int activity_zl = 2131558537;

    public static final int adapter_address = 2131558538;

    public static final int adapter_adress = 2131558539;

    public static final int adapter_answer_questions = 2131558540;

    public static final int adapter_answering = 2131558541;

    public static final int adapter_answering_list = 2131558542;

    public static final int adapter_book = 2131558543;

    public static final int adapter_book_list = 2131558544;

    public static final int adapter_book_list_details = 2131558545;

    public static final int adapter_bookshelf = 2131558546;

    public static final int adapter_brief_introduction = 2131558547;

    public static final int adapter_catalogue = 2131558548;

    public static final int adapter_catalogue_item = 2131558549;

    public static final int adapter_challenge = 2131558550;

    public static final int adapter_chatgpting_list = 2131558551;

    public static final int adapter_classification = 2131558552;

    public static final int adapter_comment = 2131558553;

    public static final int adapter_course_left = 2131558554;

    public static final int adapter_course_right = 2131558555;

    public static final int adapter_course_right_top = 2131558556;

    public static final int adapter_exchange = 2131558557;

    public static final int adapter_exchange_mall = 2131558558;

    public static final int adapter_follow = 2131558559;

    public static final int adapter_gold = 2131558560;

    public static final int adapter_gold_coin_details = 2131558561;

    public static final int adapter_good_list = 2131558562;

    public static final int adapter_home = 2131558563;

    public static final int adapter_interest_choose = 2131558564;

    public static final int adapter_learning_materials = 2131558565;

    public static final int adapter_logistics = 2131558566;

    public static final int adapter_message = 2131558567;

    public static final int adapter_online_course = 2131558568;

    public static final int adapter_order = 2131558569;

    public static final int adapter_order2 = 2131558570;

    public static final int adapter_organization_learning_materials = 2131558571;

    public static final int adapter_organization_training_course = 2131558572;

    public static final int adapter_private_collection_books = 2131558573;

    public static final int adapter_rabking = 2131558574;

    public static final int adapter_rabking2 = 2131558575;

    public static final int adapter_read_record = 2131558576;

    public static final int adapter_receive_book = 2131558577;

    public static final int adapter_recommend_book = 2131558578;

    public static final int adapter_recommend_book_list = 2131558579;

    public static final int adapter_recommend_course = 2131558580;

    public static final int adapter_recommend_course2 = 2131558581;

    public static final int adapter_search_book = 2131558582;

    public static final int adapter_search_book_list = 2131558583;

    public static final int adapter_search_course = 2131558584;

    public static final int adapter_search_data = 2131558585;

    public static final int adapter_search_history = 2131558586;

    public static final int adapter_sign2 = 2131558587;

    public static final int adapter_study = 2131558588;

    public static final int adapter_teaching_material = 2131558589;

    public static final int adapter_tuition_details = 2131558590;

    public static final int dialog_agreement = 2131558610;

    public static final int dialog_buy_course = 2131558611;

    public static final int dialog_chatgpt_alert = 2131558612;

    public static final int dialog_comment_book = 2131558613;

    public static final int dialog_download_progress = 2131558614;

    public static final int dialog_exchange_e_books = 2131558616;

    public static final int dialog_exchange_e_books_error = 2131558617;

    public static final int dialog_exchange_e_books_success = 2131558618;

    public static final int dialog_exchange_ebook_open_vip = 2131558619;

    public static final int dialog_home_welcome_gift = 2131558620;

    public static final int dialog_open_vip = 2131558621;

    public static final int dialog_seach = 2131558622;

    public static final int dialog_share = 2131558623;

    public static final int dialog_sign = 2131558624;

    public static final int dialog_sign_success = 2131558625;

    public static final int dialog_sign_success_more = 2131558626;

    public static final int dialog_un_login = 2131558627;

    public static final int empty_layout = 2131558628;

    public static final int empty_layout_top = 2131558629;

    public static final int folio_activity = 2131558641;

    public static final int foot = 2131558643;

    public static final int fragment_answer_questions = 2131558644;

    public static final int fragment_bank_tab1 = 2131558645;

    public static final int fragment_book_list = 2131558646;

    public static final int fragment_bookshelf = 2131558647;

    public static final int fragment_brief_introduction = 2131558648;

    public static final int fragment_catalogue = 2131558649;

    public static final int fragment_comment = 2131558650;

    public static final int fragment_course = 2131558652;

    public static final int fragment_course_introduction = 2131558653;

    public static final int fragment_home = 2131558655;

    public static final int fragment_home_new = 2131558656;

    public static final int fragment_learning_center = 2131558657;

    public static final int fragment_learning_center_old = 2131558658;

    public static final int fragment_mine = 2131558659;

    public static final int fragment_order_tab1 = 2131558660;

    public static final int fragment_order_tab2 = 2131558661;

    public static final int fragment_organization_brief_introduction = 2131558662;

    public static final int fragment_organization_learning_materials = 2131558663;

    public static final int fragment_organization_online_course = 2131558664;

    public static final int fragment_organization_training_course = 2131558665;

    public static final int fragment_private_collection_books = 2131558666;

    public static final int fragment_ranking = 2131558667;

    public static final int fragment_ranking2 = 2131558668;

    public static final int fragment_read_record = 2131558669;

    public static final int fragment_rule = 2131558670;

    public static final int fragment_search_all = 2131558671;

    public static final int fragment_search_book = 2131558672;

    public static final int fragment_search_course = 2131558673;

    public static final int fragment_search_data = 2131558674;

    public static final int fragment_sign = 2131558675;

    public static final int fragment_study_history = 2131558676;

    public static final int fragment_teaching_material = 2131558677;

    public static final int fragment_tuition = 2131558678;

    public static final int fragment_tuition_details = 2131558679;

    public static final int item_adr = 2131558682;

    public static final int item_adr2 = 2131558683;

    public static final int item_bank_list = 2131558684;

    public static final int item_bank_list2 = 2131558685;

    public static final int item_bank_list3 = 2131558686;

    public static final int item_bit = 2131558687;

    public static final int item_custom_banner = 2131558689;

    public static final int item_custom_banner2 = 2131558690;

    public static final int item_customts = 2131558691;

    public static final int item_customts2 = 2131558692;

    public static final int item_dialog = 2131558693;

    public static final int item_gz = 2131558695;

    public static final int item_gz2 = 2131558696;

    public static final int item_gz4 = 2131558697;

    public static final int item_home_bank = 2131558698;

    public static final int item_home_top_banner = 2131558699;

    public static final int item_info = 2131558700;

    public static final int item_info2 = 2131558701;

    public static final int item_info4 = 2131558702;

    public static final int item_ml = 2131558703;

    public static final int item_sc = 2131558704;

    public static final int item_sc2 = 2131558705;

    public static final int item_sy_rank = 2131558712;

    public static final int item_type2 = 2131558713;

    public static final int item_type3 = 2131558714;

    public static final int item_zl = 2131558715;

    public static final int layout_search_empty = 2131558724;

    public static final int view_topbar = 2131558866;

    public static final int view_topbar2 = 2131558867;

    public static final int view_topbar3 = 2131558868;

    public static final int view_topbar4 = 2131558869;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_pdf_reader = 2131623939;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int add1 = 2131689474;

    public static final int add2 = 2131689475;

    public static final int bank1 = 2131689476;

    public static final int chatgpt_avater = 2131689477;

    public static final int chatgpt_heart = 2131689478;

    public static final int com_icon_adress_n = 2131689479;

    public static final int com_icon_adress_s = 2131689480;

    public static final int com_icon_back_b = 2131689481;

    public static final int com_icon_back_w = 2131689482;

    public static final int com_icon_close_w = 2131689483;

    public static final int com_icon_closed_x = 2131689484;

    public static final int com_icon_da = 2131689485;

    public static final int com_icon_del = 2131689486;

    public static final int com_icon_del_x = 2131689487;

    public static final int com_icon_jb = 2131689488;

    public static final int com_icon_jb_ss = 2131689489;

    public static final int com_icon_lh = 2131689490;

    public static final int com_icon_lsdty = 2131689491;

    public static final int com_icon_more_o = 2131689492;

    public static final int com_icon_more_s = 2131689493;

    public static final int com_icon_pdf = 2131689494;

    public static final int com_icon_play = 2131689495;

    public static final int com_icon_ppt = 2131689496;

    public static final int com_icon_qskhy = 2131689497;

    public static final int com_icon_qskk = 2131689498;

    public static final int com_icon_sc_n = 2131689499;

    public static final int com_icon_sc_s = 2131689500;

    public static final int com_icon_share = 2131689501;

    public static final int com_icon_shop = 2131689502;

    public static final int com_icon_sj = 2131689503;

    public static final int com_icon_sj_s = 2131689504;

    public static final int com_icon_sp = 2131689505;

    public static final int com_icon_star_g = 2131689506;

    public static final int com_icon_star_o = 2131689507;

    public static final int com_icon_txt = 2131689508;

    public static final int com_icon_ty_n = 2131689509;

    public static final int com_icon_ty_s = 2131689510;

    public static final int com_icon_vip = 2131689511;

    public static final int com_icon_viphg = 2131689512;

    public static final int com_icon_wechat = 2131689513;

    public static final int com_icon_wen = 2131689514;

    public static final int com_icon_wj = 2131689515;

    public static final int com_icon_wj_x = 2131689516;

    public static final int com_icon_word = 2131689517;

    public static final int com_icon_xian = 2131689518;

    public static final int com_icon_xpj = 2131689519;

    public static final int com_icon_xsl = 2131689520;

    public static final int com_icon_xxth = 2131689521;

    public static final int com_icon_yes = 2131689522;

    public static final int com_img_cg = 2131689523;

    public static final int com_img_sb = 2131689524;

    public static final int d = 2131689525;

    public static final int default_icon_rz = 2131689526;

    public static final int default_photo = 2131689527;

    public static final int dh_gb = 2131689528;

    public static final int dhsc_bg = 2131689529;

    public static final int dl_bg = 2131689530;

    public static final int fx3 = 2131689531;

    public static final int fx_phb_img = 2131689532;

    public static final int g1 = 2131689533;

    public static final int g2 = 2131689534;

    public static final int ggg = 2131689535;

    public static final int hg = 2131689536;

    public static final int hhh = 2131689537;

    public static final int home_banner_zxf = 2131689538;

    public static final int home_jgq_icon01 = 2131689539;

    public static final int home_jgq_icon02 = 2131689540;

    public static final int home_jgq_icon03 = 2131689541;

    public static final int home_jgq_icon04 = 2131689542;

    public static final int home_jgq_ktx = 2131689543;

    public static final int ic_launcher = 2131689544;

    public static final int ic_qysm = 2131689545;

    public static final int icon_edit = 2131689546;

    public static final int img_banner = 2131689547;

    public static final int jbrw_icon01 = 2131689549;

    public static final int jbrw_icon02 = 2131689550;

    public static final int jbrw_icon03 = 2131689551;

    public static final int jbrw_icon04 = 2131689552;

    public static final int jbrw_icon05 = 2131689553;

    public static final int jbzl_btn_txsc = 2131689554;

    public static final int jbzl_btn_txsc_o = 2131689555;

    public static final int jiar = 2131689556;

    public static final int jml_bg = 2131689557;

    public static final int jml_bg2 = 2131689558;

    public static final int jrqd_bg = 2131689559;

    public static final int jz1 = 2131689560;

    public static final int kc_icon_zj = 2131689561;

    public static final int kc_icon_zj_s = 2131689562;

    public static final int kc_zj_more = 2131689563;

    public static final int kc_zj_more_s = 2131689564;

    public static final int kctj_icon_qsk = 2131689565;

    public static final int kogn1 = 2131689566;

    public static final int kogn4 = 2131689567;

    public static final int kong1 = 2131689568;

    public static final int kong2 = 2131689569;

    public static final int kong21 = 2131689570;

    public static final int kong3 = 2131689571;

    public static final int learning_center_books = 2131689572;

    public static final int learning_center_chatgpt = 2131689573;

    public static final int learning_center_material = 2131689574;

    public static final int learning_center_study = 2131689575;

    public static final int login_icon_phone = 2131689576;

    public static final int login_icon_yzm = 2131689577;

    public static final int logo = 2131689578;

    public static final int lqcg_icon1 = 2131689579;

    public static final int lqcg_icon2 = 2131689580;

    public static final int lqcg_icon3 = 2131689581;

    public static final int lqcg_icon4 = 2131689582;

    public static final int me_bg = 2131689583;

    public static final int me_c = 2131689584;

    public static final int me_icon_gn01 = 2131689585;

    public static final int me_icon_gn02 = 2131689586;

    public static final int me_icon_gn03 = 2131689587;

    public static final int me_icon_gn04 = 2131689588;

    public static final int me_icon_gn05 = 2131689589;

    public static final int me_icon_gn06 = 2131689590;

    public static final int me_icon_gn07 = 2131689591;

    public static final int me_icon_vip = 2131689592;

    public static final int me_img_vipbg = 2131689593;

    public static final int navbar_icon_tx_g = 2131689595;

    public static final int navbar_icon_tx_w = 2131689596;

    public static final int navnar_icon_back_w = 2131689597;

    public static final int no1 = 2131689598;

    public static final int no2 = 2131689599;

    public static final int no3 = 2131689600;

    public static final int pdf = 2131689601;

    public static final int pdf3 = 2131689602;

    public static final int qd_pm_icon1 = 2131689603;

    public static final int qd_pm_icon2 = 2131689604;

    public static final int qd_pm_icon3 = 2131689605;

    public static final int qsk_bg = 2131689606;

    public static final int qsk_icon_hg = 2131689607;

    public static final int qsk_qy_icon01 = 2131689608;

    public static final int qsk_qy_icon02 = 2131689609;

    public static final int qsk_qy_icon03 = 2131689610;

    public static final int qsk_qy_icon04 = 2131689611;

    public static final int qsk_qy_icon05 = 2131689612;

    public static final int qsk_qy_icon06 = 2131689613;

    public static final int qy_icon01 = 2131689614;

    public static final int qy_icon02 = 2131689615;

    public static final int qy_icon03 = 2131689616;

    public static final int qy_icon04 = 2131689617;

    public static final int qy_icon05 = 2131689618;

    public static final int qy_icon06 = 2131689619;

    public static final int radio_b_n = 2131689620;

    public static final int radio_b_s = 2131689621;

    public static final int radio_f_n = 2131689622;

    public static final int radio_f_s = 2131689623;

    public static final int radio_n = 2131689624;

    public static final int radio_s1 = 2131689625;

    public static final int sc2 = 2131689626;

    public static final int sc4 = 2131689627;

    public static final int sc_banner_vip = 2131689628;

    public static final int sd_fm = 2131689629;

    public static final int searchbar_icon_search = 2131689630;

    public static final int share_icon01 = 2131689631;

    public static final int share_icon02 = 2131689632;

    public static final int share_icon03 = 2131689633;

    public static final int share_icon04 = 2131689634;

    public static final int shegnjibg = 2131689635;

    public static final int sigin_logo = 2131689636;

    public static final int sigin_wechat = 2131689637;

    public static final int sigin_wechat_b = 2131689638;

    public static final int star_o = 2131689639;

    public static final int star_o1 = 2131689640;

    public static final int sx = 2131689641;

    public static final int sy_gd_bg = 2131689642;

    public static final int sy_top_bg = 2131689643;

    public static final int sy_top_ic_xx = 2131689644;

    public static final int tabbar_icon_home_n = 2131689645;

    public static final int tabbar_icon_home_s = 2131689646;

    public static final int tabbar_icon_kc_n = 2131689647;

    public static final int tabbar_icon_kc_s = 2131689648;

    public static final int tabbar_icon_me_n = 2131689649;

    public static final int tabbar_icon_me_s = 2131689650;

    public static final int tabbar_icon_xxzx_n = 2131689651;

    public static final int tabbar_icon_xxzx_s = 2131689652;

    public static final int tcbg1 = 2131689653;

    public static final int viptc_bg = 2131689654;

    public static final int viptc_btn = 2131689655;

    public static final int viptc_icon01 = 2131689656;

    public static final int viptc_icon02 = 2131689657;

    public static final int viptc_icon03 = 2131689658;

    public static final int viptc_icon04 = 2131689659;

    public static final int viptc_icon05 = 2131689660;

    public static final int viptc_icon06 = 2131689661;

    public static final int wdjb_bg = 2131689662;

    public static final int wdjb_icon_jb = 2131689663;

    public static final int wdjb_jebg = 2131689664;

    public static final int wdsj_icon_add = 2131689665;

    public static final int wjj = 2131689666;

    public static final int wll = 2131689667;

    public static final int wtdy_img = 2131689668;

    public static final int xl = 2131689669;

    public static final int xtxx_icon_tz = 2131689670;

    public static final int xxtz_bg = 2131689671;

    public static final int xxtz_tit = 2131689672;

    public static final int xz2 = 2131689673;

    public static final int yj = 2131689674;

    public static final int zdy = 2131689675;

    public static final int zlk_bg = 2131689676;

    public static final int zlk_bot_img = 2131689677;

    public static final int zxf_bg = 2131689678;

    public static final int zxf_btnbg = 2131689679;

    public static final int zxf_img = 2131689680;
  }

  public static final class raw {
    private raw() {}

    public static final int ddd = 2131820544;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131886133;

    public static final int fencheng = 2131886239;

    public static final int no_results = 2131886369;

    public static final int open_pdf = 2131886375;

    public static final int outline = 2131886376;

    public static final int outline_title = 2131886377;

    public static final int search = 2131886469;

    public static final int search_hint = 2131886472;

    public static final int search_results_title = 2131886474;
  }

  public static final class style {
    private style() {}

    public static final int Theme_BaDianGongKong = 2131952190;
  }

  public static final class xml {
    private xml() {}

    public static final int x5webview_file_paths = 2132082700;
  }
}
