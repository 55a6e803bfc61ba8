/*
 * Keeps the generic type List<CommentListCommentBean> at runtime so that Gson can deserialize the
 * comment list payload.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import com.alterio.android.common.bean.parent_bean.CommentListCommentBean
import com.google.gson.reflect.TypeToken

internal class CommentListTypeToken : TypeToken<List<CommentListCommentBean>>()
