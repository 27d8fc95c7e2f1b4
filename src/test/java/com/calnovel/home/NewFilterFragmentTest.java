/*
 * Checks which filter screens the tiles of the home screen's filter tab open on each site. Each
 * test sets the global site constant and then calls the shared helper. The helper builds the home
 * activity, moves its pager to the filter tab and walks the grid's adapter positions in order. It
 * clicks each row, or the row's thumbnail when it has one, and records the short name of any
 * activity started. Rows that start nothing, such as headers, add no entry, so the expected list
 * follows adapter order.
 */
package com.calnovel.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calnovel.R;
import com.calnovel.TestWebService;
import com.calnovel.base.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewFilterFragmentTest {

    /**
     * Page index of the filter tab in the home pager.
     */
    private static final int TAB_FILTER = 2;

    @Before
    public void startWebService() {
        TestWebService.start();
    }

    @Test
    public void outsideBvfTheThreeSectionsOpenAllTwentySevenFilterScreens() {
        // Set before the helper builds the activity, so the grid it lays out belongs to this site;
        // three sections give twenty-seven screens here.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVN;
        assertEquals(Arrays.asList(
                        "FilterPositiveTest", "FilterMilestoneBecomeParents", "FilterMotherBilly", "FilterTermin",
                        "FilterMinLillFoot", "FilterTrimester", "FilterPercPregnancy", "FilterBoyOrGirl",
                        "FilterAddBabyName", "FilterChildrenRoom", "FilterLeaveLiverpool",
                        "FilterBabyBorn", "FilterBabyAge", "FilterHowBigIAm", "FilterFavoriteBamsen",
                        "FilterIHaveGotVaccine", "FilterMyFirstPorridge", "FilterRollAround", "FilterMyFirstTooth",
                        "FilterPussPuss", "FilterSeeEatMyself", "FilterMyFirstYogurt", "FilterMyFirstMilky",
                        "FilterFirstDayKindergarten",
                        "FilterMyFirstPass", "FilterMyFirst", "FilterMyChristmas"),
                screensOpenedByTheTiles());
    }

    @Test
    public void onBvfTheTwoSectionsOpenTheirSeventeenFilterScreens() {
        // Two sections give seventeen screens, in a different order from the other site; for
        // example, FilterChildrenRoom comes after FilterHowBigIAm here.
        AppConstant.APP_SITE = AppConstant.APP_PRODUCT_SITE_BVF;
        assertEquals(Arrays.asList(
                        "FilterMilestoneBecomeParents", "FilterMotherBilly", "FilterTermin", "FilterMinLillFoot",
                        "FilterTrimester", "FilterBoyOrGirl", "FilterAddBabyName",
                        "FilterLeaveLiverpool", "FilterBabyBorn", "FilterBabyAge", "FilterHowBigIAm",
                        "FilterChildrenRoom", "FilterFavoriteBamsen", "FilterIHaveGotVaccine", "FilterRollAround",
                        "FilterMyFirstTooth", "FilterFirstDayKindergarten"),
                screensOpenedByTheTiles());
    }

    /** Opens the filter tab of the home screen and taps every row of its grid, headers included. */
    private static List<String> screensOpenedByTheTiles() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        ((ViewPager) home.findViewById(R.id.tab_viewpager_gust)).setCurrentItem(TAB_FILTER);
        // Lets the page change and the grid's setup run before the grid is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = home.findViewById(R.id.filter_recyclerView);
        List<String> opened = new ArrayList<>();
        for (int position = 0; position < grid.getAdapter().getItemCount(); position++) {
            // Scrolling first makes the RecyclerView bind a holder for this position; a position
            // that is not laid out would return a null row.
            grid.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(position);
            // Header rows have no thumbnail, so the whole row takes the click.
            if (row.itemView.findViewById(R.id.thumbnail) == null) {
                row.itemView.performClick();
            } else {
                row.itemView.findViewById(R.id.thumbnail).performClick();
            }
            // getNextStartedActivity consumes the intent, so each step sees only what its own
            // click started; null means the row opened nothing.
            Intent next = Shadows.shadowOf(home).getNextStartedActivity();
            if (next != null) {
                // Keeps the text after the last dot and removes "Activity", so a class ending in
                // .FilterTerminActivity is recorded as FilterTermin.
                opened.add(next.getComponent().getShortClassName().replaceFirst(".*\\.", "").replace("Activity", ""));
            }
        }
        return opened;
    }
}
