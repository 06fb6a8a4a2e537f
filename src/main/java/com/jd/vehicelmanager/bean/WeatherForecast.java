package com.jd.vehicelmanager.bean;

import java.io.Serializable;

/**
 * Forecast fields that also carry banner/promotion data: dayWeather holds the link, nightWeather
 * the image, nightWind the title and dayTemperature the second title (see LocalDataDao and
 * PromotionView).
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
	public void setLink(String url) {
		this.dayWeather = url;
	}

	/** The link. */
	public String getLink() {
		return dayWeather;
	}

	/** Sets the image. */
	public void setImageUrl(String img) {
		this.nightWeather = img;
	}

	/** Sets whether opening the link needs a logged-in risk check (1) or not. */
	public void setNeedRisk(int needRisk) {
		this.needRisk = needRisk;
	}

	/** Sets the id. */
	public void setId(String id) {
		this.id = id;
	}

	/** Sets the title. */
	public void setTitle(String title) {
		this.nightWind = title;
	}

	/** Sets the second title. */
	public void setIntro(String title2) {
		this.dayTemperature = title2;
	}

	public int getNeedRisk() {
		return needRisk;
	}
}
