/*
 * Tests the delivery-address screens end to end: the list opened from the main screen's me tab,
 * the create screen with its region picker and field checks, and the edit screen with its default
 * switch and delete. Each change is made on a screen opened on top of the list. backTo then waits
 * for that screen to finish and pauses and resumes the list so it reloads, and only then reads the
 * rows. Row checks rely on the order the server returns, with a new address appended last, and on
 * the default mark being a visible view in the row.
 */
package com.alterio.android.aiparent.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alterio.android.aiparent.MainActivity;
import com.alterio.android.aiparent.R;
import com.alterio.android.aiparent.me.location.CreateLocationActivity;
import com.alterio.android.aiparent.me.location.EditLocationActivity;
import com.alterio.android.aiparent.me.location.LocationManageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 39–42: list, add, edit and delete delivery addresses. */
public class AddressTest extends ShopTest {

    /** The address list, opened from the me tab. */
    private ActivityController<LocationManageActivity> addresses(int count) {
        // The list is reached by taps from the main screen, the way a user gets there, rather than
        // by launching it directly.
        MainActivity main = launch(MainActivity.class).get();
        main.findViewById(R.id.rl_me).performClick();
        main.findViewById(R.id.ll_location).performClick();
        ActivityController<LocationManageActivity> manage = shown(LocationManageActivity.class);
        // Rows load asynchronously, so the helper waits for the exact expected count before
        // returning.
        waitUntil("the addresses", () -> rows(manage.get(), R.id.rv).size() == count);
        return manage;
    }

    /** Back on the list once the screen on top of it has closed: it reloads, to show this row. */
    private List<View> backTo(ActivityController<LocationManageActivity> manage, Activity top, int count, String name) {
        waitUntil("the screen to close", top::isFinishing);
        // Moves the list through pause and resume, as when the screen on top of it closes, which
        // is what makes it reload.
        manage.pause().resume();
        // Waiting for both the count and the named row avoids reading a stale list that already
        // has the right count, as after an edit, where the count stays the same.
        waitUntil("the addresses", () -> rows(manage.get(), R.id.rv).size() == count
                && find(manage.get().findViewById(R.id.rv), name) != null);
        return rows(manage.get(), R.id.rv);
    }

    private EditLocationActivity edit(ActivityController<LocationManageActivity> manage, int row) {
        // Taps the edit label inside that row. The edit screen then fetches the address, so its
        // receiver field starts empty and the helper waits for it to fill.
        tap(rows(manage.get(), R.id.rv).get(row), "编辑");
        EditLocationActivity edit = shown(EditLocationActivity.class).get();
        waitUntil("the address", () -> text(edit, R.id.et_receiver).length() > 0);
        return edit;
    }

    private static boolean isDefault(View row) {
        // A row counts as the default only while its default mark is visible.
        return row.findViewById(R.id.tv_default).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsOnlyMyAddresses() {
        loggedInAs("13800000001");
        List<View> rows = rows(addresses(2).get(), R.id.rv);
        assertEquals("王丽", text(rows.get(0), R.id.tv_user_name));
        assertEquals("13800000001", text(rows.get(0), R.id.tv_phone_num));
        assertEquals("北京市市辖区朝阳区望京阳光小区3号楼201", text(rows.get(0), R.id.tv_location_detail));
        // The first account has two addresses, and the first one is its default.
        assertTrue(isDefault(rows.get(0)));
        assertEquals("王建国", text(rows.get(1), R.id.tv_user_name));
        assertFalse(isDefault(rows.get(1)));

        // The second account has no addresses, so the list shows the hint toast instead of rows.
        loggedInAs("13800000002");
        launch(LocationManageActivity.class, new Intent());
        waitUntil("the hint", () -> ShadowToast.showedToast("请添加地址。"));
    }

    @Test
    public void addsAnAddressWithItsRegionFromThePicker() {
        loggedInAs("13800000001");
        ActivityController<LocationManageActivity> manage = addresses(2);
        tap(manage.get().getWindow().getDecorView(), "新增地址");
        CreateLocationActivity create = shown(CreateLocationActivity.class).get();
        ((EditText) create.findViewById(R.id.et_receiver)).setText("王小明");
        ((EditText) create.findViewById(R.id.et_phone)).setText("13700000005");
        create.findViewById(R.id.tv_location).performClick();
        // Wheel positions are zero-based, one per region level with the outer level first; each
        // wheel's change is fired before the next wheel is set.
        pickRegion(1, 1, 2);
        assertEquals("广东省深圳市罗湖区", text(create, R.id.tv_location));
        ((EditText) create.findViewById(R.id.et_location_detail)).setText("人民南路2号");
        // Saving closes the create screen, which backTo waits for.
        tap(create.getWindow().getDecorView(), "保存");
        List<View> rows = backTo(manage, create, 3, "王小明");
        assertEquals("王小明", text(rows.get(2), R.id.tv_user_name));
        assertEquals("广东省深圳市罗湖区人民南路2号", text(rows.get(2), R.id.tv_location_detail));
        // The new address is appended as the third row and becomes the default, taking the mark
        // from the first row.
        assertTrue(isDefault(rows.get(2)));
        assertFalse(isDefault(rows.get(0)));
    }

    @Test
    public void checksEachFieldBeforeSaving() {
        loggedInAs("13800000001");
        CreateLocationActivity create = launch(CreateLocationActivity.class, new Intent()).get();
        View root = create.getWindow().getDecorView();
        EditText name = create.findViewById(R.id.et_receiver), phone = create.findViewById(R.id.et_phone),
                detail = create.findViewById(R.id.et_location_detail);
        // Each step gives the receiver, phone and detail, then the toast the save must show. The
        // steps follow the order of the screen's checks, so each one passes every earlier check
        // and fails the next. The second receiver is 21 characters against a limit of 20, the
        // phone 1370000 has 7 digits, and the last detail is 101 characters against a limit of
        // 100.
        String[][] steps = {
                {"", "", "", "请输入收件人"},
                {"一二三四五六七八九十一二三四五六七八九十一", "", "", "收件人名字不能超过20位"},
                {"王小明", "", "", "请输入手机号"},
                {"王小明", "1370000", "", "请输入正确的手机号"},
                {"王小明", "13700000005", "", "请输入选择地区"},
                {"王小明", "13700000005", "", "请输入详细地址"},
                {"王小明", "13700000005", "路".repeat(101), "详细地址长度不能超过100位"}};
        for (String[] step : steps) {
            // A region is picked once, before the empty-detail step, because the region check
            // comes before the detail check; it stays picked for the final step.
            if (step[3].equals("请输入详细地址")) {
                create.findViewById(R.id.tv_location).performClick();
                pickRegion(0, 0, 0);
            }
            name.setText(step[0]);
            phone.setText(step[1]);
            detail.setText(step[2]);
            tap(root, "保存");
            assertEquals(step[3], lastToast());
        }
        // No step passes every check, so the screen is never closed.
        assertFalse(create.isFinishing());
    }

    @Test
    public void editsAnAddressAndMakesItTheDefault() {
        loggedInAs("13800000001");
        ActivityController<LocationManageActivity> manage = addresses(2);
        // Row 1 is the second address, which is not the default; edit waits for its fields to load
        // before they are read.
        EditLocationActivity edit = edit(manage, 1);
        assertEquals("13900000003", text(edit, R.id.et_phone));
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.tv_location));
        assertEquals("文三路88号", text(edit, R.id.et_location_detail));
        ((EditText) edit.findViewById(R.id.et_receiver)).setText("王建华");
        // Taps the default switch so that the edited address becomes the default.
        edit.findViewById(R.id.ll_default).performClick();
        tap(edit.getWindow().getDecorView(), "保存");
        // Saving asks for confirmation in a dialog before the change is sent.
        tapInDialog("确定");
        List<View> rows = backTo(manage, edit, 2, "王建华");
        assertEquals("王建华", text(rows.get(1), R.id.tv_user_name));
        assertTrue(isDefault(rows.get(1)));
        // Making row 1 the default takes the mark from row 0.
        assertFalse(isDefault(rows.get(0)));
    }

    @Test
    public void deletesAnAddress() {
        loggedInAs("13800000001");
        ActivityController<LocationManageActivity> manage = addresses(2);
        EditLocationActivity edit = edit(manage, 1);
        edit.findViewById(R.id.tv_delete).performClick();
        tapInDialog("确定");
        // With row 1 gone, only the first address is left in the list.
        List<View> rows = backTo(manage, edit, 1, "王丽");
        assertEquals("王丽", text(rows.get(0), R.id.tv_user_name));
    }
}
