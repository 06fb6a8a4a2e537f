package com.jd.vehicelmanager.bean;

import java.io.Serializable;

/**
 * Forecast fields that also carry banner/promotion data: dayWeather holds the link, nightWeather
 * the image, nightWind the title and dayTemperature the second title (see LocalDataDao and
 * PromotionView). The one-letter accessors are the ones the gas/parking banner code calls.
 */
public class WeatherForecast implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dayWeather;
	private String nightWeather;
	private String nightWind;
	private String dayTemperature;
	private String id;
	private int needRisk;

	public String getDayWeather() {
		return dayWeather;
	}

	public void setDayWeather(String dayWeather) {
		this.dayWeather = dayWeather;
	}

	public String getNightWeather() {
		return nightWeather;
	}

	public void setNightWeather(String nightWeather) {
		this.nightWeather = nightWeather;
	}

	public String getNightWind() {
		return nightWind;
	}

	public void setNightWind(String nightWind) {
		this.nightWind = nightWind;
	}

	public String getDayTemperature() {
		return dayTemperature;
	}

	public void setDayTemperature(String dayTemperature) {
		this.dayTemperature = dayTemperature;
	}

	/** Promotion title. */
	public String getTitle() {
		return nightWind;
	}

	/** Promotion second line. */
	public String getIntro() {
		return dayTemperature;
	}

	/** Promotion image. */
	public String getImageUrl() {
		return nightWeather;
	}

	/** Sets the link. */
	public void a(String url) {
		this.dayWeather = url;
	}

	/** The link. */
	public String b() {
		return dayWeather;
	}

	/** Sets the image. */
	public void b(String img) {
		this.nightWeather = img;
	}

	/** Sets whether opening the link needs a logged-in risk check (1) or not. */
	public void b(int needRisk) {
		this.needRisk = needRisk;
	}

	/** The image. */
	public String c() {
		return nightWeather;
	}

	/** Sets the id. */
	public void c(String id) {
		this.id = id;
	}

	/** Sets the title. */
	public void d(String title) {
		this.nightWind = title;
	}

	/** Sets the second title. */
	public void e(String title2) {
		this.dayTemperature = title2;
	}

	public int g() {
		return needRisk;
	}
}
