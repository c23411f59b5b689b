package app.dialog.holder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A value holder used for storing an object
 */
public final class ValueHolder<T> {
  /**
   * Kotlin Function1 callback; it receives a T and returns Unit.
   */
  public Function1<? super T, Unit> notifyChange;
  public int startIndex;
  public int endIndex;
  public T value;
}
