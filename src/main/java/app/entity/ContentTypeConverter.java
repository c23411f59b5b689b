/*
 * Maps a ContentType to its constant name and back.
 */
package app.entity;

// 内容类型与其名称之间的转换器
public class ContentTypeConverter {
    public String toName(ContentType type) {
        return type.name();
    }

    public ContentType fromName(String name) {
        // valueOf is exact and case-sensitive: "LIST" maps back, while "list" throws
        // IllegalArgumentException.
        return ContentType.valueOf(name);
    }
}
