/*
 * Checks that the product sort screen lists three categories and three efficacies from the server,
 * and that tapping a cell opens the product list for it. The helper builds the first cell straight
 * from the grid's adapter and clicks it. It checks that the started intent carries the cell's name
 * as its title, then starts that product list and reads the product titles it shows.
 */
package com.calnelor.mrskin.activity.base;

import static com.calnelor.mrskin.activity.ListScreens.awaitShown;
import static com.calnelor.mrskin.activity.ListScreens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnelor.mrskin.R;
import com.calnelor.mrskin.activity.CosmeticActivity;
import com.calnelor.mrskin.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductSortActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void categoriesAndEfficaciesAreListedAndOpenTheirProducts() {
        ProductSortActivity sort = Robolectric.setupActivity(ProductSortActivity.class);
        GridView efficacies = (GridView) sort.findViewById(R.id.product_efficacies_grid);
        GridView categories = (GridView) sort.findViewById(R.id.product_type_grid);
        // The efficacies count is read only after the categories have arrived, and it is expected
        // to be loaded by then as well.
        ServerRule.await(() -> categories.getAdapter().getCount() == 3);
        assertEquals(3, efficacies.getAdapter().getCount());

        // 分类“乳液面霜”下的两款，功效“保湿”下的一款
        assertEquals("[兰蔻菁纯面霜, 科颜氏高保湿面霜]", products(sort, categories).toString());
        assertEquals("[科颜氏高保湿面霜]", products(sort, efficacies).toString());
    }

    /** Clicks the first cell and reads the product list it opens. */
    private static List<String> products(ProductSortActivity sort, GridView grid) {
        // The cell is built from the adapter rather than taken from the grid's laid-out children,
        // so the click must be handled by the cell view itself.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.performClick();
        // Robolectric records the intent instead of opening the screen, so the list is started by
        // hand from that intent.
        Intent started = Shadows.shadowOf(sort).getNextStartedActivity();
        // The title extra must equal the name shown on the cell that was clicked.
        assertEquals(((TextView) cell.findViewById(R.id.product_sort_name)).getText(), started.getStringExtra("title"));
        CosmeticActivity list = Robolectric.buildActivity(CosmeticActivity.class, started).setup().get();
        View rows = list.findViewById(R.id.activity_authority_rv);
        // The list loads from the server asynchronously, so the titles are read only once at least
        // one row is shown.
        awaitShown(() -> !texts(rows, R.id.search_layout_title).isEmpty());
        return texts(rows, R.id.search_layout_title);
    }
}
