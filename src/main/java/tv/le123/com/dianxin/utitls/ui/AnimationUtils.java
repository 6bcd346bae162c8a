/*
 * Declares an empty utility class with no members.
 */
package tv.le123.com.dianxin.utitls.ui;

public class AnimationUtils {
}
