/*
 * Abstract callback taking two throwables, the first and second thrown.
 */
package unnamed;

abstract class ThrowableHandler {
  public abstract void handle(Throwable firstThrownThrowable, Throwable secondThrownThrowable);
}
