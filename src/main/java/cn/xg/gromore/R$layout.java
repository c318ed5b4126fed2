/*
 * Declares a final class with no members; its private constructor blocks instances.
 */
package cn.xg.gromore;

public final class R$layout {
  private R$layout() {}
}
