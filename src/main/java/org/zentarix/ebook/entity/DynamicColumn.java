/*
 * Lists key names as String constants, each value equal to the text after KEY_, so KEY_old_id is
 * "old_id". Its twenty-seven keys cover every field name of BookDetailComment, plus hasCollect,
 * public and resource.
 */
package org.zentarix.ebook.entity;

public class DynamicColumn {
	/**
	 * 动态subjects动态数据 data_key
	 */
	public static final String KEY_atime = "atime";
	public static final String KEY_author = "author";
	public static final String KEY_avatar = "avatar";
	public static final String KEY_avg_point = "avg_point";
	public static final String KEY_bname = "bname";
	public static final String KEY_book = "book";
	public static final String KEY_cid = "cid";
	public static final String KEY_comment_cnt = "comment_cnt";
	public static final String KEY_cover = "cover";
	public static final String KEY_from_ = "from_";
	public static final String KEY_hasCollect = "hasCollect";
	/**
	 * hasPraise and hasCollect match field names in Dynamic, where both are booleans, whereas
	 * BookDetailComment stores hasPraise as a String.
	 */
	public static final String KEY_hasPraise = "hasPraise";// 是否已点赞
	public static final String KEY_id = "id";
	public static final String KEY_info = "info";
	public static final String KEY_nickname = "nickname";
	public static final String KEY_old_id = "old_id";
	public static final String KEY_point = "point";
	public static final String KEY_praises = "praises";
	/**
	 * public is a reserved word in Java, so unlike the other keys no field can take this exact
	 * name.
	 */
	public static final String KEY_public = "public";
	public static final String KEY_quote = "quote";
	public static final String KEY_ref_end = "ref_end";
	public static final String KEY_ref_start = "ref_start";
	public static final String KEY_reply_cnt = "reply_cnt";
	public static final String KEY_resource = "resource";
	public static final String KEY_type = "type";
	public static final String KEY_uid = "uid";
	public static final String KEY_vid = "vid";
}
