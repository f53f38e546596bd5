/*
 * Holds a reference to one AdWebLayout, fixed at construction.
 */
package cn.tordenix.android;

public final class Wrapper {

  final AdWebLayout source;

  public Wrapper(AdWebLayout source) {
    this.source = source;
  }

}
