/*
 * The three kinds a note can be: text, list or picture.
 */
package cn.fenberex.ridiamonds.greendao.entity;

public enum NoteType {
    TEXT, LIST, PICTURE;

    NoteType() {
    }
}
