/*
 * Shared string keys for in-app update messages, websocket commands and lifecycle events. Senders
 * and receivers compare these values as plain strings, so two constants with the same value cannot
 * be told apart. The group comments show which family each constant belongs to.
 */
package cn.fenberex.ridiamonds.utils;

/**
 * Description: type code工具类
 */

public class IntentTypeCodeUtils {


    // 按钮更新跳转 Action
    public final static String OutLoginMsg = "OutLoginMsg";
    public final static String OutLoginUserTextMsg = "OutLoginUserTextMsg";
    public final static String UpdateDelGoodsMsgs = "UpdateDelGoodsMsgs";
    public final static String UpdateCancelOrderMsgs = "UpdateCancelOrderMsgs";
    public final static String UpdateUserPortrait = "UpdateUserPortrait";
    public final static String AddIndexCartGoodsNumber = "AddIndexCartGoodsNumber";
    public final static String IsAppLoginMsg = "IsAppLoginMsg";
    /**
     * The four WebSocket* keys are the connection-state messages. Each value matches its constant
     * name exactly.
     */
    public final static String WebSocketOpen = "WebSocketOpen";
    public final static String WebSocketSuccessful = "WebSocketSuccessful";
    public final static String WebSocketOpenSuccessful = "WebSocketOpenSuccessful";
    public final static String WebSocketClose = "WebSocketClose";
    public final static String ConnectedInternet = "ConnectedInternet";
    /**
     * The value starts with a lowercase "goto" while the constant name is capitalized. A receiver
     * must match the value, not the name. The same holds on the next line.
     */
    public final static String GotoCaiseCardFragment = "gotoCaiseCardFragment";
    public final static String GotoWuseCardFragment = "gotoWuseCardFragment";
    public final static String updataCaiseList = "updataCaiseList";
    public final static String updataWuseList = "updataWuseList";



    public final static String UpdateAllMessageListView = "UpdateAllMessageListView";
    public final static String UpdateMessageListView = "UpdateMessageListView";
    public final static String UpdateYudingOrderMsg = "UpdateYudingOrderMsg";
    public final static String UpdateAddGoodsMsg = "UpdateAddGoodsMsg";
    public final static String UpdateAddKehuMsg = "UpdateAddKehuMsg";
    public final static String UpdateSelectLang = "UpdateSelectLang";
    public final static String UpdateUserIndexNumber = "UpdateUserIndexNumber";
    public final static String TongbuDataStart = "TongbuDataStart";
    public final static String AllUpdataWebData = "AllUpdataWebData";
    public final static String UpdatePhoneAppMsg = "UpdatePhoneAppMsg";



    public final static String cleanMsgItemNumber = "cleanMsgItemNumber";
    public final static String addCartGoodsNumber = "addCartGoodsNumber";
    public final static String delCartGoodsNumber = "delCartGoodsNumber";
    public final static String backAppBackground = "backAppBackground";


    // 消息队列
    public final static String MessageCount = "messageCount";
    /**
     * This value is the same string as cleanMsgItemNumber, so a message sent under either constant
     * looks identical to a receiver.
     */
    public final static String editMsgItemData = "cleanMsgItemNumber";
    public final static String addNullUserMsgItemData = "addNullUserMsgItemData";
    public final static String nullIndexData = "nullIndexData";

    // Webscrocket命令
    public final static String messageCount = "messageCount";
    /**
     * The command keys for the socket start on the line above. That messageCount has the same
     * value as MessageCount in the queue group, so both constants produce one key.
     */
    public final static String message = "message";
    public final static String heartbeat = "heartbeat";
    public final static String updateSalesmanImg = "updateSalesmanImg";

    // 生命周期状态
    public final static String ActivityStarted = "onActivityStarted";
    /**
     * Both values carry an "on" prefix that the constant names lack.
     */
    public final static String ActivityStopped = "onActivityStopped";
    



}
