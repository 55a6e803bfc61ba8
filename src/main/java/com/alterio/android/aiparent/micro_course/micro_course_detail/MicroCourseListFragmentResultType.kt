/*
 * Gson type token that carries List<ListCourseWareBean>, so the callback can decode the element
 * type of the payload.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import com.alterio.android.common.bean.parent_bean.ListCourseWareBean
import com.google.gson.reflect.TypeToken

class MicroCourseListFragmentResultType : TypeToken<List<ListCourseWareBean>>()
