package com.norrotor.beans;

/** The app's social-media links shown in the social panel. */
public class SocialLinksDto {
    public String facebookLink;
    public String twitterLink;
    public String pintrestLink;
    public String instagramLink;
    public String norrotorBlog;
}
