package com.garnorio.ccpay.model.group;

import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方活动以及活动相关的评论数据
 *
 */

public class PromotionGroup {
    /** 官方活动 */
    public Subject header;
    /** 相关评论列表 */
    public List<Comment> items = new ArrayList<Comment>();
}
