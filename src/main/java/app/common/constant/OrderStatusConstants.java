package app.common.constant;

/**
 * Status values of the invoicing orders as the server sends them.
 */
public class OrderStatusConstants {

    /** The pay status of an order that awaits settlement; only such rows can be ticked and settled. */
    public static final int PAY_STATUS_PENDING = 1;

    /** The status that a row starts in: for an invoicing row its pay status awaiting settlement, for a pay log row the first pay mode. */
    public static final int DEFAULT_STATUS = 1;
}
