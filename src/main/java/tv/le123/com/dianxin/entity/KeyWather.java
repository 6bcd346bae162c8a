package tv.le123.com.dianxin.entity;

/**
 * Receives the text of each key pressed on the search keyboard.
 */
public abstract class KeyWather {
	public abstract void textChange(CharSequence s);
}
