/*
 * Gathers app-wide constants: role and page-state codes, permission request codes, status labels
 * for filter menus, news categories and push tag names.
 */
package com.briroza.crll.constant;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /**
     * These role codes (0 to 3) are a separate set from the TYPE_ codes below, where the same
     * number means something else; for example, 2 is SUB_ORG here but TYPE_VISITOR there.
     */
    public final static int VISITOR = 0;        //游客身份
    public final static int PERSONAL = 1;       //一般经纪人身份
    public final static int SUB_ORG = 2;        //分公司身份
    public final static int ORG = 3;            //机构身份

    public final static int NO_NET = 1;         //无网络
    public final static int NO_DATA = 2;        //无数据
    public final static int READY = 3;          //已就绪


    public static final String ANDROID = "1";
    /**
     * Three distinct codes (20000 to 20002), so a result handler can tell the requests apart.
     */
    public static final int REQUECT_READ_CONTACTS = 20000;
    public static final int REQUECT_CALL_PHONE = 20001;
    public static final int REQUECT_START_LOCATION = 20002;


    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass. The list is public,
     * mutable and non-final, and holds the same four labels in the same order as
     * CUSTOMDROPDOWMMENU.
     */
    public static List<String> CUSTOMSTATUS = new ArrayList<String>(){{
        add("推荐成功");
        add("已看房");
        add("已认购");
        add("已签约");
    }};
    public static String[] CUSTOMDROPDOWMMENU = {"推荐成功", "已看房", "已认购", "已签约"};


    public final static int TYPE_PERSONAL = 1;       //机构-独立经纪人
    public final static int TYPE_VISITOR = 2;        //机构-来访客户
    public final static int TYPE_ORG = 3;            //机构-机构下的客户


    /**
     * Evaluates to 5000.
     */
    public final static int TURN_PAGE_TIME = 5 * 1000;         //启动页滑动时间



    public final static int NEWS_TYPE_GREEN = 1;                //绿检圈
    public final static int NEWS_TYPE_BUILDING = 2;             //试盘楼高层
    public final static int NEWS_TYPE_HOT = 3;                  //热点活动


    /**
     * Holds the CUSTOMSTATUS labels plus a fifth, in the same order as BROKERCUSTOMDROPDOWMMENU.
     */
    public static List<String> BROKERCUSTOMSTATUS = new ArrayList<String>(){{
        add("推荐成功");
        add("已看房");
        add("已认购");
        add("已签约");
        add("已失效");
    }};
    public static String[] BROKERCUSTOMDROPDOWMMENU = {"推荐成功", "已看房", "已认购", "已签约", "已失效"};


    public static List<String> TEAMSTATUS = new ArrayList<String>(){{
        add("推荐数");
        add("看房数");
        add("签约数");
    }};
    public static String[] TEAMDROPDOWNMENU = {"推荐数", "看房数", "签约数"};


    public static String XG_TAG_GUEST = "guest";            //来访客户推送tag
    public static String XG_TAG_BROKER = "broker";          //独立经纪人推送tag
    public static String XG_TAG_ORG = "org";                //机构推送tag

    public static String IMAGE_PREFIX = "http";


}
