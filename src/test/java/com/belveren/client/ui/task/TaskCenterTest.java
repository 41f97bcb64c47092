/*
 * Opens MainActivity before each test and drives its tab-0 TaskCenterFragment, comparing it with
 * the task-centre model fetched directly from the Stub server. The fragment is found by its tag
 * "0", and every view is looked up inside its root view. Two tests call the fragment's showError
 * and showTaskCenter themselves to reach states the server does not produce. The controller is
 * destroyed after each test.
 */
package com.belveren.client.ui.task;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belveren.client.R;
import com.belveren.client.Stub;
import com.belveren.client.api.model.ArticleItemModel;
import com.belveren.client.api.model.TaskCenterModel;
import com.belveren.client.api.model.TaskTabModel;
import com.belveren.client.rx.ApiFactory;
import com.belveren.client.ui.dialog.ShareDialog2;
import com.belveren.client.ui.main.MainActivity;
import com.belveren.client.ui.main.TaskCenterFragment;
import com.gzsll.jsbridge.WVJBWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.belveren.client.ui.task.TaskListTest.settle;
import static com.belveren.client.ui.task.TaskListTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 0, the task centre: category tabs with their pager, the announcement bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaskCenterTest {

    private ActivityController<MainActivity> main;
    private TaskCenterFragment center;
    /**
     * The same answer the fragment renders, fetched on its own; announcementRules edits it and
     * renders it again.
     */
    private TaskCenterModel model;

    @Before
    public void openTab0() {
        Stub.SERVER.baseUrl();
        model = ApiFactory.getService().getTaskCenter().toBlocking().first().getData();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        center = (TaskCenterFragment) main.get().getSupportFragmentManager().findFragmentByTag("0");
        // Waiting for the pager's adapter waits for the fragment's first load of the categories.
        Stub.waitFor(() -> view(R.id.vp_holder, ViewPager.class).getAdapter() != null);
    }

    @After
    public void close() {
        main.destroy();
    }

    private <T extends View> T view(int id, Class<T> type) {
        // type.cast throws ClassCastException if the view has another class, so a wrong id fails
        // at once.
        return type.cast(center.getView().findViewById(id));
    }

    @Test
    public void oneTabAndListPagePerCategoryAndTheErrorViewRetries() {
        List<TaskTabModel> types = model.getArticleTypeVos();
        TabLayout tabs = view(R.id.xtab_tabs, TabLayout.class);
        ViewPager pager = view(R.id.vp_holder, ViewPager.class);
        assertEquals(types.size(), tabs.getTabCount());
        // The offscreen limit equals the number of categories, so every page stays alive once
        // created.
        assertEquals(types.size(), pager.getOffscreenPageLimit());
        for (int i = 0; i < types.size(); i++) {
            assertEquals(types.get(i).getName(), tabs.getTabAt(i).getText().toString());
            // Choosing a tab shows its page, which loads its own category: its last row is that category's oldest article.
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            RecyclerView rv = ((TaskListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)).rvList;
            List<ArticleItemModel> rows = ApiFactory.getService().getArticleList(types.get(i).getTypeId(), 1, 30).toBlocking().first().getData();
            // >= rather than ==, since a list may carry an extra row, such as the novice banner on
            // the first page.
            settle(() -> rv != null && rv.getAdapter().getItemCount() >= rows.size()
                    && rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1) != null);
            // The last bound row must be the last article of that category's first page, which
            // shows each page loaded its own typeId.
            View last = rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView;
            assertEquals(rows.get(rows.size() - 1).getTitle(), ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        }

        // The stand-in never fails article/type/list: the presenter's failure callback is called as it would be.
        center.showError();
        ViewGroup psl = view(R.id.psl_state, ViewGroup.class);
        View error = state(psl);
        // The error view retries on click: the state changes at once, then clears when the reload
        // succeeds.
        error.performClick();
        assertTrue(state(psl) != error);
        Stub.waitFor(() -> state(psl) == null);
        // The reload builds the same number of tabs again, no extra ones.
        assertEquals(types.size(), tabs.getTabCount());
    }

    @Test
    public void announcementScrollsAndATapOpensItsPage() {
        TextView text = view(R.id.tv_announcement, TextView.class);
        assertEquals(View.VISIBLE, view(R.id.ll_announcement, View.class).getVisibility());
        assertEquals(model.getNoticeInfo().getContent(), text.getText().toString());
        // A marquee TextView scrolls only while selected, so isSelected is what the scrolling
        // depends on.
        assertTrue(text.isSelected());
        text.performClick();
        // The tap shows ShareDialog2 as a dialog, not an activity, so it is read from
        // ShadowDialog.
        ShareDialog2 dialog = (ShareDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WVJBWebView page = dialog.findViewById(R.id.wv_share);
        // Its web view loads the notice's jump address.
        assertEquals(model.getNoticeInfo().getJumpUrl(), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void announcementRules() {
        // Content without a jump address: the bar shows, a tap opens nothing.
        TaskCenterModel.AnnouncementModel notice = new TaskCenterModel.AnnouncementModel();
        notice.setContent("notice");
        model.setNoticeInfo(notice);
        // showTaskCenter renders the whole view again from the edited model.
        center.showTaskCenter(model);
        view(R.id.tv_announcement, View.class).performClick();
        // No dialog of any kind was shown earlier in this test, so null shows that the tap opened
        // nothing.
        assertNull(ShadowDialog.getLatestDialog());
        // No notice: the bar is hidden.
        model.setNoticeInfo(null);
        center.showTaskCenter(model);
        assertEquals(View.GONE, view(R.id.ll_announcement, View.class).getVisibility());
    }
}
