package app.common.data.model;

/**
 * One option of the order form's option list; the form keeps a list of them and the chosen one.
 */
public class OptionItem {
}
