package com.garnorio.ccpay.model.group;

import com.garnorio.ccpay.model.SubjectSummary;
import com.garnorio.ccpay.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目及其相关专题数据
 *
 */

public class ChannelGroup {
    /** 栏目 */
    public List<Subject> headers = new ArrayList<Subject>();
    /** 栏目相关的专题列表 */
    public List<SubjectSummary> items = new ArrayList<SubjectSummary>();
}
