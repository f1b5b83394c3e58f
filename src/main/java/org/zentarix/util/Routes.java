/*
 * Collects the string constants used to build request and image addresses: size segments such as
 * "w70/" that end in a slash, absolute server prefixes that also end in a slash, and relative
 * route paths with no leading slash. The class has no methods or state, and every member is a
 * public static final String, so the values are fixed and only read. Because the prefixes end in a
 * slash and the routes do not start with one, plain concatenation of a prefix and a later part
 * gives a single separator at each join.
 */
package org.zentarix.util;

public class Routes {

    /**
     * Head-size segments. IMAGE_WIDTH_SMALL_HEAD holds the same "w70/" as
     * BOOKSTORE_SEARCH_RESULTCOVER_WIDTH, and IMAGE_WIDTH_BIG_HEAD the same "w150/" as
     * BOOKSTORE_WIDTH, so changing one of a pair leaves the other as it was.
     */
    public static final String IMAGE_WIDTH_SMALL_HEAD = "w70/";
    public static final String IMAGE_WIDTH_BIG_HEAD = "w150/";

    /**
     * Cover-size segments for collected items; the trailing slash lets each go directly before the
     * next path part.
     */
    public static final String BOORACK_COLLECT_COVER_WIDTH = "w54/";
    public static final String DYNAMIC_COLLECT_COVER_WIDTH = "w60/";

    /**
     * Bookstore size segments, each a "w", a number and a slash, in the same form as the head
     * sizes above.
     */
    public static final String BOOKSTORE_WIDTH = "w150/";
    public static final String BOOKSTORE_COVER_WIDTH = "w90/";
    public static final String BOOKSTORE_SUBJECT_WIDTH = "w480/";
    public static final String BOOKSTORE_CLASS_WIDTH = "w360/";
    public static final String BOOKSTORE_SEARCH_RESULTCOVER_WIDTH = "w70/";

    /**
     * Absolute base prefixes. SERVER_BOOK_ARTICLE and SERVER_BOOK_CLASS hold equal strings, as do
     * SERVER_BOOK_SUBJECT_DETAIL and SERVER_BOOK_SUBJECT, so each pair points to one location
     * despite the distinct names.
     */
    public static final String SERVER_USER_HEDDR = "http://library.example/avatar/";
    public static final String SERVER_BOOK_COVER = "http://library.example/cover/";
    public static final String SERVER_BOOK_SUBJECT_DETAIL = "http://library.example/subject/";
    public static final String SERVER_BOOK_ARTICLE = "http://library.example/other/";
    public static final String SERVER_BOOK_CLASS = "http://library.example/other/";
    public static final String SERVER_BOOK_SUBJECT = "http://library.example/subject/";

    /**
     * Relative route paths, grouped by their first segment (user/, comment/, book/, pay/); the GET
     * or POST in a constant name is only part of the name, and nothing in this class ties a route
     * to a request method.
     */
    public static final String ROUTE_GET_BOOK_SHELF ="user/book-shelf";
    public static final String ROUTE_POST_LOGIN ="user/login";
    public static final String ROUTE_POST_REGISTER_VERI ="user/register-veri";
    public static final String ROUTE_POST_EMAIL_REGISTER ="user/email-register";
    public static final String ROUTE_POST_TEL_REGISTER ="user/tel-register";
    public static final String ROUTE_POST_EMAIL_FORGOT_PASSWD ="user/email-forgot-passwd";
    public static final String ROUTE_POST_TEL_FORGOT_PASSWD ="user/tel-forgot-passwd";
    public static final String ROUTE_POST_LOGOUT ="user/logout";
    public static final String ROUTE_GET_LOGIN_SSO = "user/sso-login";
    public static final String ROUTE_POST_COLLECT_BOOK ="user/collect-book";
    public static final String ROUTE_POST_BOOK_PRAISE ="user/book-praise";
    public static final String ROUTE_POST_REVISE_USERINFO ="user/change-user-info";
    public static final String ROUTE_POST_CHANGE_PASSWORD = "user/change-password";
    public static final String ROUTE_GET_FRIENDS ="user/friends";
    public static final String ROUTE_GET_OTHER_FRIENDS ="user/other-user-friends";
    public static final String ROUTE_POST_MYNOTE = "comment/note-books";
    public static final String ROUTE_POST_USER_SEARCH="user/search-user";
    public static final String ROUTE_GET_OTHER_USER_INFO="user/other-user-info";
    public static final String ROUTE_GET_OTHER_DYNAMIC="comment/other-user-dynamic";
    public static final String ROUTE_POST_ADD_FOLLOW="user/follow";
    public static final String ROUTE_POST_CANCEL_FOLLOW="user/cancel-follow";


    /**
     * Book, comment and payment routes take the same relative form as the user routes above.
     */
    public static final String ROUTE_GET_DETAIL ="book/book-desc";
    public static final String ROUTE_GET_BOOKCOMMENT ="comment/book-comments";
    public static final String ROUTE_GET_BOOK_REPLY ="comment/replies";
    public static final String ROUTE_GET_BOOK_NOTES ="comment/book-notes";
    public static final String ROUTE_GET_BOOK_CATALOG ="book/book-content";
    public static final String ROUTE_CORRECT_ERROR = "comment/correct-error";
    public static final String ROUTE_GET_USER_DYNAMIC = "comment/user-dynamic";
    public static final String ROUTE_POST_DYNAMIC_REPLY = "comment/add-reply";
    public static final String ROUTE_GET_REPLY_ME = "comment/replies-to-me";
    public static final String ROUTE_GET_SEARCH_BOOK ="book/search-book";
    public static final String ROUTE_GET_RECOMMEND = "book/home-page";
    public static final String ROUTE_GET_SUBJECT_DETAIL = "book/subject-detail";
    public static final String ROUTE_GET_CATEGORY = "book/book-category";
    public static final String ROUTE_GET_CATEGORY_BOOK = "book/category-books";
    public static final String ROUTE_GET_SHOPPINGCAR = "pay/get-shopping-cart";
    public static final String ROUTE_GET_ADD_SHOPPINGCAR = "pay/add-shopping-cart";
    public static final String ROUTE_GET_DELETE_SHOPPINGCAR = "pay/delete-shopping-cart";
    public static final String ROUTE_GET_ADD_ORDER = "pay/add-order";
    public static final String ROUTE_GET_PAY_WEICHAT = "pay/weixin-pay";
    public static final String ROUTE_POST_CANCEL_COLLECT_BOOK = "user/cancel-collect-book";
    public static final String ROUTE_GET_CHAT_MESSAGE = "user/get-session";
    public static final String ROUTE_POST_SEND_MESSAGE = "user/add-session";
    public static final String ROUTE_GET_SYSTEM_MESSAGE ="user/sys-lastmessage";
    public static final String ROUTE_GET_CONTACTS_MESSAGE = "user/recent-contacts";
    public static final String ROUTE_SYNC_NOTES ="comment/sync-notes";


    public static final String ROUTE_MESSAGE_NUMBER ="user/message-number";

    public static final String ROUTE_SYNC_BOOKMARKS ="book/sync-bookmarks";
    /**
     * Unlike every other ROUTE_ constant, this one is already an absolute address, so it must not
     * be joined to a base prefix a second time.
     */
    public static final String ROUTE_DOWNLOAD_BOOK = "http://library.example/book/download-book";

    /**
     * Routes for praising, un-praising, deleting and editing comments, each relative under
     * comment/.
     */
    public static final String ROUTE_POST_PRAISE_BOOK_COMMENT = "comment/praise-book-comment";
    public static final String ROUTE_POST_CANCEL_PRAISE_BOOK_COMMENT = "comment/cancel-praise-book-comment";
    public static final String ROUTE_POST_DELETE_COMMENT = "comment/delete-comment";
    public static final String ROUTE_POST_EDIT_COMMENT = "comment/edit-comment";
}
