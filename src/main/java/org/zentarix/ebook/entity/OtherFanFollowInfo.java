package org.zentarix.ebook.entity;

/**
 * The user behind an OtherFanDataInfo or OtherFriendDataInfo entry: the same fields as FansInfo.
 */
public class OtherFanFollowInfo extends FansInfo {
}
