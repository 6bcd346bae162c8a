/*
 * City name, weather text and temperature, each kept as a string as given.
 */
package tv.le123.com.dianxin.entity;

public class Weather {
	public String cityName;
	public String weather;
	public String temperature;
}
