/*
 * Gson type token that keeps the List<String> element type at run time for decoding.
 */
package com.alterio.android.aiparent.micro_course.micro_course_detail

import com.google.gson.reflect.TypeToken

class MicroCourseInfoFragmentResultType : TypeToken<List<String>>()
