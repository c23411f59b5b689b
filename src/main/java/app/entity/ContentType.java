/*
 * Three content kinds an Element can carry; their names convert through ContentTypeConverter.
 */
package app.entity;

// 内容类型的枚举
public enum ContentType {
    TEXT,
    LIST,
    PICTURE
}
