/*
 * Builds the route table for the "airparent" group. loadInto puts 48 entries into the map the
 * router passes in, each linking a path string to the activity class to launch. Every entry has
 * the same shape, RouteMeta.build(type, destination, path, group, parameter types, priority,
 * extra), with type ACTIVITY, group "airparent", no parameter-type map, priority -1 and extra
 * -2147483648. The group string must equal the key under which the root class registers this
 * class, or the router cannot reach these entries from that key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.child.ChildDetailActivity;
import com.alterio.android.aiparent.child.CourseActivity;
import com.alterio.android.aiparent.child.CourseDetailActivity;
import com.alterio.android.aiparent.child.CreateLeaveActivity;
import com.alterio.android.aiparent.child.LeaveActivity;
import com.alterio.android.aiparent.child.LeaveDetailActivity;
import com.alterio.android.aiparent.login.ArgeeActivity;
import com.alterio.android.aiparent.login.BindPhoneActivity;
import com.alterio.android.aiparent.login.LauncherActivity;
import com.alterio.android.aiparent.login.LawActivity;
import com.alterio.android.aiparent.login.LoginActivity;
import com.alterio.android.aiparent.login.PrivacyActivity;
import com.alterio.android.aiparent.login.ProtocolActivity;
import com.alterio.android.aiparent.me.AboutActivity;
import com.alterio.android.aiparent.me.ChangeNickNameActivity;
import com.alterio.android.aiparent.me.CreateFeedbackActivity;
import com.alterio.android.aiparent.me.FeedbackActivity;
import com.alterio.android.aiparent.me.FeedbackDetailActivity;
import com.alterio.android.aiparent.me.ReplyFeedbackActivity;
import com.alterio.android.aiparent.me.UserInfoActivity;
import com.alterio.android.aiparent.me.course.AddCourseActivity;
import com.alterio.android.aiparent.me.course.AddStudentActivity;
import com.alterio.android.aiparent.me.course.CreateOrganCourseActivity;
import com.alterio.android.aiparent.me.course.GoToClassDetailActivity;
import com.alterio.android.aiparent.me.course.MyCourseActivity;
import com.alterio.android.aiparent.me.course.OrganCourseActivity;
import com.alterio.android.aiparent.me.location.CreateLocationActivity;
import com.alterio.android.aiparent.me.location.EditLocationActivity;
import com.alterio.android.aiparent.me.location.LocationManageActivity;
import com.alterio.android.aiparent.me.location.SelectLocationActivity;
import com.alterio.android.aiparent.me.order.OrderActivity;
import com.alterio.android.aiparent.me.order.OrderDetailActivity;
import com.alterio.android.aiparent.me.wallet.AddBankCardActivity;
import com.alterio.android.aiparent.me.wallet.AllEarningsActivity;
import com.alterio.android.aiparent.me.wallet.BankCardListActivity;
import com.alterio.android.aiparent.me.wallet.CourseEarningsDetailActivity;
import com.alterio.android.aiparent.me.wallet.CourseEarningsListDetailActivity;
import com.alterio.android.aiparent.me.wallet.CourseMoneyActivity;
import com.alterio.android.aiparent.me.wallet.LooseChangeActivity;
import com.alterio.android.aiparent.me.wallet.LooseChangeDetailActivity;
import com.alterio.android.aiparent.me.wallet.MyWalletActivity;
import com.alterio.android.aiparent.me.wallet.WithdrawActivity;
import com.alterio.android.aiparent.micro_course.PayActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseCommentDetailActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseDetailActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.MicroCourseSignActivity;
import com.alterio.android.aiparent.micro_course.micro_course_detail.SectionActivity;

import java.util.Map;

/**
 * Holds no fields. Calling loadInto twice just writes the same 48 keys again, and each put
 * replaces the earlier value with a new RouteMeta built from the same arguments.
 */
public class ARouter$$Group$$airparent implements IRouteGroup {
  /**
   * Fills atlas in place and returns nothing, so the caller owns the map and any entries already
   * in it. Keys are exact strings matched with String.equals, so a path with a trailing slash or
   * different letter case, such as "/airparent/About", finds no entry here.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path argument given to build. If the two ever differed, a lookup would
    // find the entry under the key while the RouteMeta reported a different path. -2147483648 is
    // Integer.MIN_VALUE written as a literal, and it fills the extra slot of every entry alike.
    atlas.put("/airparent/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/airparent/about", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/argee", RouteMeta.build(RouteType.ACTIVITY, ArgeeActivity.class, "/airparent/argee", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/child_detail", RouteMeta.build(RouteType.ACTIVITY, ChildDetailActivity.class, "/airparent/child_detail", "airparent", null, -1, -2147483648));
    // The order of the puts has no effect on lookups. The entries run in ascending string order:
    // "/airparent/course" comes before "/airparent/course/my_course", which comes before
    // "/airparent/course_detail", because '/' (0x2F) sorts below '_' (0x5F).
    atlas.put("/airparent/course", RouteMeta.build(RouteType.ACTIVITY, CourseActivity.class, "/airparent/course", "airparent", null, -1, -2147483648));
    // Extra path segments such as /course/my_course are only part of the key string. The group of
    // the entry comes from the fourth argument, "airparent", not from how many segments the path
    // has.
    atlas.put("/airparent/course/my_course", RouteMeta.build(RouteType.ACTIVITY, MyCourseActivity.class, "/airparent/course/my_course", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/course/my_course_organ", RouteMeta.build(RouteType.ACTIVITY, OrganCourseActivity.class, "/airparent/course/my_course_organ", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/course_detail", RouteMeta.build(RouteType.ACTIVITY, CourseDetailActivity.class, "/airparent/course_detail", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/create_feedback", RouteMeta.build(RouteType.ACTIVITY, CreateFeedbackActivity.class, "/airparent/create_feedback", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/create_leave", RouteMeta.build(RouteType.ACTIVITY, CreateLeaveActivity.class, "/airparent/create_leave", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/airparent/feedback", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/feedback_detail", RouteMeta.build(RouteType.ACTIVITY, FeedbackDetailActivity.class, "/airparent/feedback_detail", "airparent", null, -1, -2147483648));
    // Like every other entry, the launcher path is looked up by its key alone. Nothing in this
    // table marks one activity as the start screen.
    atlas.put("/airparent/launcher", RouteMeta.build(RouteType.ACTIVITY, LauncherActivity.class, "/airparent/launcher", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/law", RouteMeta.build(RouteType.ACTIVITY, LawActivity.class, "/airparent/law", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/leave", RouteMeta.build(RouteType.ACTIVITY, LeaveActivity.class, "/airparent/leave", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/leave_detail", RouteMeta.build(RouteType.ACTIVITY, LeaveDetailActivity.class, "/airparent/leave_detail", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/location/create_location", RouteMeta.build(RouteType.ACTIVITY, CreateLocationActivity.class, "/airparent/location/create_location", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/location/edit_location", RouteMeta.build(RouteType.ACTIVITY, EditLocationActivity.class, "/airparent/location/edit_location", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/location/location_manage", RouteMeta.build(RouteType.ACTIVITY, LocationManageActivity.class, "/airparent/location/location_manage", "airparent", null, -1, -2147483648));
    // Only the key string finds a route, not the class's package. This key sits under /location/,
    // but its destination is OrderActivity from the me.order package.
    atlas.put("/airparent/location/order", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/airparent/location/order", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/location/order_detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/airparent/location/order_detail", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/location/select_location", RouteMeta.build(RouteType.ACTIVITY, SelectLocationActivity.class, "/airparent/location/select_location", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/airparent/login", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/login/bind_phone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/airparent/login/bind_phone", "airparent", null, -1, -2147483648));
    // The null parameter-type map, shared by every entry, means this RouteMeta records no typed
    // parameters for the activity.
    atlas.put("/airparent/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/airparent/main", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/me/bank_card_list", RouteMeta.build(RouteType.ACTIVITY, BankCardListActivity.class, "/airparent/me/bank_card_list", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/me/change_nick_name", RouteMeta.build(RouteType.ACTIVITY, ChangeNickNameActivity.class, "/airparent/me/change_nick_name", "airparent", null, -1, -2147483648));
    // This key uses the /micro_course/ prefix, but AddCourseActivity comes from the me.course
    // package. Renaming or moving the class changes nothing in routing as long as the class
    // reference here still compiles.
    atlas.put("/airparent/micro_course/add_course", RouteMeta.build(RouteType.ACTIVITY, AddCourseActivity.class, "/airparent/micro_course/add_course", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/micro_course/add_student", RouteMeta.build(RouteType.ACTIVITY, AddStudentActivity.class, "/airparent/micro_course/add_student", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/micro_course/create_organ_course", RouteMeta.build(RouteType.ACTIVITY, CreateOrganCourseActivity.class, "/airparent/micro_course/create_organ_course", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/micro_course/go_to_class_detail", RouteMeta.build(RouteType.ACTIVITY, GoToClassDetailActivity.class, "/airparent/micro_course/go_to_class_detail", "airparent", null, -1, -2147483648));
    // The detail, comment-detail, section and sign paths all point into the micro_course_detail
    // package. The pay path just below points to PayActivity in micro_course itself.
    atlas.put("/airparent/micro_course/micro_course_detail", RouteMeta.build(RouteType.ACTIVITY, MicroCourseDetailActivity.class, "/airparent/micro_course/micro_course_detail", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/micro_course/micro_course_detail_comment_detail", RouteMeta.build(RouteType.ACTIVITY, MicroCourseCommentDetailActivity.class, "/airparent/micro_course/micro_course_detail_comment_detail", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/micro_course/micro_course_pay", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/airparent/micro_course/micro_course_pay", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/micro_course/micro_course_section", RouteMeta.build(RouteType.ACTIVITY, SectionActivity.class, "/airparent/micro_course/micro_course_section", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/micro_course/micro_course_sign", RouteMeta.build(RouteType.ACTIVITY, MicroCourseSignActivity.class, "/airparent/micro_course/micro_course_sign", "airparent", null, -1, -2147483648));
    // The privacy and protocol routes sit at the top level of the group, though their classes come
    // from the login package alongside the launcher and login routes.
    atlas.put("/airparent/privacy", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/airparent/privacy", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/protocol", RouteMeta.build(RouteType.ACTIVITY, ProtocolActivity.class, "/airparent/protocol", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/reply_feedback", RouteMeta.build(RouteType.ACTIVITY, ReplyFeedbackActivity.class, "/airparent/reply_feedback", "airparent", null, -1, -2147483648));
    // No key repeats in this list. If one were added twice, Map.put would keep only the later
    // RouteMeta, and the first activity would become unreachable by that path without any error.
    atlas.put("/airparent/user_info", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/airparent/user_info", "airparent", null, -1, -2147483648));
    // Every wallet path shares the /airparent/wallet/ prefix and resolves to a class in the
    // me.wallet package. The bank card list is the exception: it is keyed under /airparent/me/, on
    // the line further up.
    atlas.put("/airparent/wallet/add_bank_card", RouteMeta.build(RouteType.ACTIVITY, AddBankCardActivity.class, "/airparent/wallet/add_bank_card", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/wallet/all_earnings", RouteMeta.build(RouteType.ACTIVITY, AllEarningsActivity.class, "/airparent/wallet/all_earnings", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/wallet/course_earnings_detail", RouteMeta.build(RouteType.ACTIVITY, CourseEarningsDetailActivity.class, "/airparent/wallet/course_earnings_detail", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/wallet/course_earnings_list_detail", RouteMeta.build(RouteType.ACTIVITY, CourseEarningsListDetailActivity.class, "/airparent/wallet/course_earnings_list_detail", "airparent", null, -1, -2147483648));
    // The priority value -1 is the same for all 48 entries, so priority sets none of these routes
    // apart from the others.
    atlas.put("/airparent/wallet/course_money", RouteMeta.build(RouteType.ACTIVITY, CourseMoneyActivity.class, "/airparent/wallet/course_money", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/wallet/loose_change", RouteMeta.build(RouteType.ACTIVITY, LooseChangeActivity.class, "/airparent/wallet/loose_change", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/wallet/loose_change_detail", RouteMeta.build(RouteType.ACTIVITY, LooseChangeDetailActivity.class, "/airparent/wallet/loose_change_detail", "airparent", null, -1, -2147483648));
    atlas.put("/airparent/wallet/my_wallet", RouteMeta.build(RouteType.ACTIVITY, MyWalletActivity.class, "/airparent/wallet/my_wallet", "airparent", null, -1, -2147483648));
    // A new route needs another put here with the group string "airparent". The root table knows
    // only the group name, not single paths, so a route added to another group class would not be
    // reached through this one.
    atlas.put("/airparent/wallet/withdraw", RouteMeta.build(RouteType.ACTIVITY, WithdrawActivity.class, "/airparent/wallet/withdraw", "airparent", null, -1, -2147483648));
  }
}
