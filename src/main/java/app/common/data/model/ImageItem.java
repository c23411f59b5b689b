package app.common.data.model;

/**
 * One image of the order form's image list.
 */
public class ImageItem {
}
