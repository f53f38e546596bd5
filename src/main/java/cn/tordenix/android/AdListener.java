/*
 * Empty callback type; AdManager keeps one in its public listener field.
 */
package cn.tordenix.android;

public interface AdListener {
}
