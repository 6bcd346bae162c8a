/*
 * Declares nothing of its own; it only inherits Data's URL constants and Gson.
 */
package tv.le123.com.dianxin.utitls.data;

public class WeatherData extends Data{
}
