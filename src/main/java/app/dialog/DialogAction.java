/*
 * Lists the three dialog actions, each with a fixed index from 0 to 2, and the nested Companion
 * maps an index back to its action, so getIndex and fromIndex round-trip for 0, 1 and 2.
 */
package app.dialog;

/**
 * Specifies a dialog action
 */
public enum DialogAction {
  POSITIVE(0),
  NEGATIVE(1),
  NEUTRAL(2);

  private final int index;

  DialogAction(int index) {
    this.index = index;
  }

  /**
   * Gets the index position of this action.
   */
  public final int getIndex() {
    return this.index;
  }

  public static final Companion Companion = new Companion();

  public static final class Companion {

    public final DialogAction fromIndex(int index) {
      DialogAction which;

      switch (index) {
        case 0:
          which = POSITIVE;
          break;
        case 1:
          which = NEGATIVE;
          break;
        case 2:
          which = NEUTRAL;
          break;
        default:
          // An index outside 0–2, such as 3 or -1, throws instead of returning null.
          throw new IndexOutOfBoundsException(index + " is not an action button index.");
      }
      return which;
    }
  }
}
