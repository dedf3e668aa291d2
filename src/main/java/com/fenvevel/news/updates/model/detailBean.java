package com.fenvevel.news.updates.model;

/**
 * One article of a category: its title, its description and the URL of its picture.
 */
public class detailBean {
	private String title;
	private String description;
	private String image;

	public detailBean(String title, String description, String image) {
		this.title = title;
		this.description = description;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}
}
