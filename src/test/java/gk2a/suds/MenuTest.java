/*
 * Robolectric tests of the four menus that home's top bar opens. openMenu builds home, taps a
 * button and builds whichever activity the started intent names. tapRow clicks a list row and
 * returns what it starts. assertMenu checks the row count, the last row's title and icon, and the
 * category, id and path extras it passes to AUX_Menu_Image_Activity. It also checks that the
 * toolbar's home button finishes the menu. PageTest reuses openMenu and tapRow.
 */
package gk2a.suds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four menus from the top bar, their rows and what a row opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The menu that the top bar's button opens from home. */
    static AppCompatActivity openMenu(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing one second keeps the top bar's 600 ms tap guard from dropping this first
        // click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The class is read from the intent, so one helper serves all four menus.
        return (AppCompatActivity) Robolectric.buildActivity(intentClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turning the checked exception into an AssertionError fails the test without a throws
            // clause on every caller.
            throw new AssertionError(e);
        }
    }

    /** Taps row `row` of the menu and returns what it starts. */
    static Intent tapRow(Activity menu, int row) {
        ListView list = menu.findViewById(R.id.menuList);
        // performItemClick needs a view, so getView with a null convertView builds a fresh row.
        // Passing row as the id matches the adapter's position-based ids.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static void assertMenu(int button, int rows, int category, int title, int path, int icon) {
        Activity menu = openMenu(button);
        ListView list = menu.findViewById(R.id.menuList);
        assertEquals(rows, list.getAdapter().getCount());

        // Only the last row is checked; for OGI's 13 rows that is row 12, _UP50F48.
        int last = rows - 1;
        android.view.View row = list.getAdapter().getView(last, null, list);
        assertEquals(menu.getString(title), ((TextView) row.findViewById(R.id.menuTitle)).getText().toString());
        // getCreatedFromResId ties the shown drawable back to the resource id it was made from.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.menuIcon)).getDrawable()).getCreatedFromResId());

        Intent page = tapRow(menu, last);
        assertEquals(AUX_Menu_Image_Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(menu.getString(category), page.getStringExtra("category"));
        assertEquals(menu.getString(title), page.getStringExtra("id"));
        assertEquals(menu.getString(path), page.getStringExtra("path"));

        menu.findViewById(R.id.toolbar_home).performClick();
        // In a menu, the toolbar's home button finishes the menu itself.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void ogiMenuListsItsThirteenProducts() {
        assertMenu(R.id.OGI, 13, R.string._catOGI, R.string._UP50F48, R.string.img_UP50F48, R.drawable.icon_menu_up50f48);
    }

    @Test
    public void satelliteMenuListsItsThreeProducts() {
        assertMenu(R.id.satelliteData, 3, R.string._satelliteData, R.string._COMSFOG, R.string.img_COMSFOG, R.drawable.icon_menu_comsfog);
    }

    @Test
    public void observationMenuListsItsSixProducts() {
        assertMenu(R.id.observationLine, 6, R.string._observationLine, R.string._SICEA, R.string.img_SICEA, R.drawable.icon_menu_sicea);
    }

    @Test
    public void scheduleMenuOpensTheTablePageAndTheChart() {
        // The schedule menu's last row carries category _observationLine and the Mini_PC_Schedule
        // path, not an img_ path.
        assertMenu(R.id.receiveSchedule, 2, R.string._observationLine, R.string._tableSchedule, R.string.Mini_PC_Schedule,
                R.drawable.icon_schedule_table);

        Activity menu = openMenu(R.id.receiveSchedule);
        // Row 0 opens the chart activity instead of a product page, with the chart title in its
        // toolbar and an image in its ImageView.
        Intent intent = tapRow(menu, 0);
        assertEquals(SchduleChartActivity.class.getName(), intent.getComponent().getClassName());
        SchduleChartActivity chart = Robolectric.buildActivity(SchduleChartActivity.class, intent).setup().get();
        assertEquals(menu.getString(R.string._chartSchedule), ((TextView) chart.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(((ImageView) chart.findViewById(R.id.chart)).getDrawable());
        Pages.assertToolbarGoesHomeAndBack(chart);
    }
}
