/*
 * Serializable comment that extends CommentBase with a rating, vote and reply counts, nested
 * replies, and the posting device and app version.
 */
package com.elraria.nmarket.entity;

import java.io.Serializable;
import java.util.List;

import unnamed.CommentBase;

public class Comment extends CommentBase implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code;

    public int aid ;
    public int cmtId; //comment id

    public float stars;
    public int upVotes; //up vote count
    public int downVotes; //down vote count

    public int replyCount; //children reply count
    /**
     * A raw List, so the element type of the replies is not checked at compile time.
     */
    public List commentReplys;

    public String commentDevice;
    public String versionName;
    public int versionCode;

    public boolean isCheckMore = false;
    public long releaseTime;
    public String content;
}
