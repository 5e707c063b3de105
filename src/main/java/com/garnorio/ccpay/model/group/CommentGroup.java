package com.garnorio.ccpay.model.group;

import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.CommentReply;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论以及与之相关的回复数据
 *
 */

public class CommentGroup {
    /** 评论 */
    public Comment header;
    /** 相关回复列表 */
    public List<CommentReply> items = new ArrayList<CommentReply>();
}
