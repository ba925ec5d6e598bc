/*
 * Integer codes that tag events passed through an event bus. As static final compile-time
 * constants, they can serve as switch case labels, and the values start at 10000.
 */
package com.briroza.crll.constant;

/**
 * 事件处理类型
 */
 
public class EventBusType {

    public final static int RESET_CITY = 10000;
    public final static int LOGIN_PRO = 10001;
    public final static int LOGOUT = 10002;
    public final static int UPDATE_USERINFO = 10003;
    public final static int LOGIN_ORG = 10004;
    public final static int LOGIN_SUB_ORG = 10005;
    public final static int LOAD_IAMGE_FINISH = 10006;
    public final static int LOAD_IAMGE_START = 10007;
    public final static int LOAD_IAMGE_ERROR = 10008;
    public final static int SHOW_LOADING = 10009;              //显示小喇叭弹窗
    public final static int ADD_TEAM_MEMBER = 10010;          //添加团队成员
    public final static int REFLASH_COMMSION = 10009;         //更新推荐后的佣金
    public final static int RECOMMENT = 10011;                 //推荐客户
    public final static int UPDATE_TEAM = 10012;              //更新团队列表
    public final static int UPDATE_CUSTOM_LIST = 10013;       //更新客户列表
    public final static int ADD_ORG = 10014;                  //申请加入分公司
}
