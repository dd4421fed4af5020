package com.pelbelix.ylyd.main.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.dsbridge.H5TestSupport;
import com.pelbelix.service.dsbridge.widget.LzH5View;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.ylyd.LocalBackend;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.login.LoginActivity;
import com.pelbelix.ylyd.login.LoginActivityTest;
import com.pelbelix.ylyd.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's "编辑" tile opens the arrange screen; a function hidden there stays hidden when
 * the screen opens again and after the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionEditActivityTest {

    static MainActivity shell() throws Exception {
        Intent main = LoginActivityTest.passwordLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "zgy01", "Zgy@123456", true);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The home page's tile: the page hands the menu it shows to the app. */
    public static FunctionEditActivity openFromHome(MainActivity main, String tile) {
        LzH5View home = main.findViewById(R.id.content).findViewById(R.id.lz_h5_view);
        H5TestSupport.call(home, "H5_HOME_MENU_CLICK", "{\"menu\":{\"menuName\":\"" + tile + "\"}}");
        Intent edit = H5TestSupport.nextStarted(main);
        assertEquals(FunctionEditActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(FunctionEditActivity.class, edit).setup().get();
    }

    /** The row of a grid that shows the given name, after a layout pass. */
    public static View row(RecyclerView grid, String name) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.tv_name);
            if (name.equals(text.getText().toString())) return grid.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + names(grid));
    }

    static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    static List<String> hidden() {
        List<String> out = new ArrayList<>();
        for (Function f : FunctionSPHelper.getInstance().getHiddenFunctions()) out.add(f.getMenuName());
        return out;
    }

    /** Robolectric keeps the helper of an earlier test with that test's arrangement: start from none. */
    public static void noArrangementYet() {
        FunctionSPHelper.getInstance().release();
    }

    @Test
    public void aFunctionHiddenOnTheArrangeScreenStaysHiddenAfterTheNextLogin() throws Exception {
        LocalBackend.connect();
        noArrangementYet();
        FunctionEditActivity edit = openFromHome(shell(), "编辑");
        RecyclerView shown = edit.findViewById(R.id.rv_show);
        RecyclerView hiddenGrid = edit.findViewById(R.id.rv_hidden);
        row(hiddenGrid, "微信上报"); // hidden by the backend's menu
        assertEquals("取消", ((TextView) edit.findViewById(R.id.toolbar_more)).getText().toString());

        row(shown, "自由巡查").findViewById(R.id.iv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(hiddenGrid, "自由巡查");
        assertEquals(List.of("微信上报", "自由巡查"), hidden());

        FunctionEditActivity again = Robolectric.buildActivity(FunctionEditActivity.class,
                new Intent().putExtra("status", "编辑")).setup().get();
        row(again.findViewById(R.id.rv_hidden), "自由巡查");

        shell(); // the next login brings the backend's menu again; the user's arrangement is kept
        assertEquals(List.of("微信上报", "自由巡查"), hidden());
        assertTrue(FunctionSPHelper.getInstance().getMenuFunctions(false).stream().noneMatch(f -> f.getMenuName().equals("自由巡查")));
    }
}
