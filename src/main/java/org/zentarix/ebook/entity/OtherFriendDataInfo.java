/*
 * Holds follower, has_follow and uid as Strings with an OtherFanFollowInfo under friend_info; it
 * mirrors OtherFanDataInfo but names the nested object friend_info and adds uid.
 */
package org.zentarix.ebook.entity;

public class OtherFriendDataInfo
{

    private String follower;
    /**
     * Same type that OtherFanDataInfo keeps in follower_info, so code reading either holder can
     * share its handling of the nested object.
     */
    private OtherFanFollowInfo friend_info;
    private String has_follow;
    private String uid;

    public String getFollower()
    {
        return follower;
    }

    public OtherFanFollowInfo getFriend_info()
    {
        return friend_info;
    }

    public String getHas_follow()
    {
        return has_follow;
    }

    public String getUid()
    {
        return uid;
    }

    public void setFollower(String follower)
    {
        this.follower = follower;
    }

    public void setFriend_info(OtherFanFollowInfo friend_info)
    {
        this.friend_info = friend_info;
    }

    public void setHas_follow(String has_follow)
    {
        this.has_follow = has_follow;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
