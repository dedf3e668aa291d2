package com.fenvevel.news.updates.apis;

public class Apis {
	// Api declarations
	// base_url contains the base URL for server API connections and
	// ad_img_base_url contains the base url for advertisement images
	public static String base_url = "http://newsbackend.example/admin/index.php/mesh_service/";
	public static String ad_img_base_url = "http://newsbackend.example/admin/";
	
	/**
	 * These endpoints are built once, when the class loads, so changing base_url afterwards does
	 * not change them.
	 */
	public static String news_categories_url = base_url + "GetCategories";
	/**
	 * Trailing slashes are kept because callers append encoded path segments directly.
	 */
	public static String news_subcategory_base_url = base_url + "GetRssFeed/";
	public static String comment_url = base_url + "SetComments/";
	public static String comment_get_url = base_url + "GetComments/";

}
