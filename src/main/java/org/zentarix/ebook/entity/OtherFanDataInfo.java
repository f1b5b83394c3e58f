/*
 * Holds follower and has_follow as Strings with an OtherFanFollowInfo under follower_info; unlike
 * Fans it has no uid or atime and nests OtherFanFollowInfo instead of FansInfo.
 */
package org.zentarix.ebook.entity;

public class OtherFanDataInfo {

    private String follower;
    private OtherFanFollowInfo follower_info;
    /**
     * Text, not a boolean type, so callers compare it with equals; null until setHas_follow runs.
     */
    private String has_follow;

    public String getFollower()
    {
        return follower;
    }

    public OtherFanFollowInfo getFollower_info()
    {
        return follower_info;
    }

    public String getHas_follow()
    {
        return has_follow;
    }

    public void setFollower(String follower)
    {
        this.follower = follower;
    }

    public void setFollower_info(OtherFanFollowInfo follower_info)
    {
        this.follower_info = follower_info;
    }

    public void setHas_follow(String has_follow)
    {
        this.has_follow = has_follow;
    }
}
