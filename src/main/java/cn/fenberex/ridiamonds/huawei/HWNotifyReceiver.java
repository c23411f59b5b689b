package cn.fenberex.ridiamonds.huawei;

/**
 * 华为推送接收器
 */
public class HWNotifyReceiver extends HuaweiPushService {
}
