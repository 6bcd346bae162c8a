package tv.le123.com.dianxin.entity;

/**
 * Weather words and the names of their icons.
 */
public enum WeatherEnum {
	SUNNY("晴", "sunny"), CLOUDY("多云", "cloudy"), OVERCAST("阴", "overcast"), RAIN("雨", "rain"), SNOW("雪", "snow");

	private final String word;
	private final String icon;

	WeatherEnum(String word, String icon) {
		this.word = word;
		this.icon = icon;
	}

	/**
	 * The icon name when the weather text holds this word, otherwise null.
	 */
	public String getWeathcIcon(String weather) {
		return weather != null && weather.contains(word) ? icon : null;
	}
}
