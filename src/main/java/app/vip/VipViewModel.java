package app.vip;

import b.q.u;

/**
 * Holds no state; it only gives the VIP fragments a common ViewModel type.
 */
public class VipViewModel extends u {
}
