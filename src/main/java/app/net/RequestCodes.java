package app.net;

/**
 * The "what" codes of a screen's requests; the reply callback tells the replies apart by them.
 */
public class RequestCodes {

    /** The order form's requests. */
    public static final int INVOICE_COMPANY_LIST = 11;
    public static final int ORDER_DETAIL = 12;
    public static final int ORDER_BILL = 13;
    public static final int PENDING_COUNT = 15;
    public static final int BANK_LIST = 16;

    /** The order state screen's requests: the state, the courier log, saving the state. */
    public static final int code12 = 12;
    public static final int code13 = 13;
    public static final int code14 = 14;
}
