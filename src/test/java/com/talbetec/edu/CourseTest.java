/*
 * Drives the course screens against the backend server that AppTestBase starts, and asserts what
 * each screen shows. It covers the course tab's first-level list, the category screen with its
 * sub-categories, filters and lesson list, the lesson detail screen with its tabs and chapters,
 * and joining a lesson. Most tests launch activities directly with the extras those screens
 * receive from their callers (kId, kName, lessonId). They then wait for the request path the
 * server records and read the adapter once the answer has run on the main looper. Other tests post
 * forms straight to the server to check its answers for unknown ids. One test routes every course
 * path to an HTML page to show that each list keeps no adapter.
 */
package com.talbetec.edu;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetec.edu.activity.FragmentMainActivity;
import com.talbetec.edu.activity.SecondLessonCategoryActivity;
import com.talbetec.edu.activity.SecondLessonCategoryDetailActivity;
import com.talbetec.edu.bean.AllCourseCategoryData;
import com.talbetec.edu.bean.CourseChapterData;
import com.talbetec.edu.bean.LessonListData;
import com.talbetec.edu.bean.OpenLessonsData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseTest extends AppTestBase {

    private static SecondLessonCategoryActivity openCategory() {
        return launch(SecondLessonCategoryActivity.class,
                new Intent().putExtra("kId", "10").putExtra("kName", "编程开发"));
    }

    private static SecondLessonCategoryDetailActivity openLesson(String id) {
        return launch(SecondLessonCategoryDetailActivity.class, new Intent().putExtra("lessonId", id));
    }

    /** The lesson ids that the category screen lists, once the answer to the last request is in. */
    private List<String> lessonIds(SecondLessonCategoryActivity category) {
        // Clearing the recorded paths right after the wait makes the next call wait for a fresh
        // request; without it a later call would return at once on the old entry and read the list
        // from before a filter tap or a reload. settle then lets the answer's handler fill the
        // adapter.
        waitFor(() -> server.requests.contains("/lesson/FindAllOpenLessons"));
        server.requests.clear();
        settle();
        // Ids are collected in adapter order, because the filter assertions compare ordered lists
        // and some filters sort rather than select.
        ListAdapter adapter = ((ListView) category.findViewById(R.id.courselistView)).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((OpenLessonsData) adapter.getItem(i)).getID());
        }
        return ids;
    }

    /**
     * Works on any view tree; tests pass the decor view of an activity or a row.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theCoursesTabListsTheFirstLevelAndOpensACategory() {
        logIn("13800000001", "123456");
        FragmentMainActivity main = launch(FragmentMainActivity.class, null);
        tap(main, R.id.courselayout);
        ListView list = main.findViewById(R.id.categoryListView);
        // The adapter is set only when the answer arrives, so both the null check and the count of
        // two are needed before reading. The items are the plain category names.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("编程开发", list.getAdapter().getItem(0));
        assertEquals("外语学习", list.getAdapter().getItem(1));
        // Clicking position 1 must start the category screen for the second entry, carrying its id
        // "20" and its name; the intent is only inspected, not launched.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondLessonCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20", next.getStringExtra("kId"));
        assertEquals("外语学习", next.getStringExtra("kName"));
    }

    @Test
    public void theCategoryScreenShowsSubCategoriesAndFiltersItsCourses() {
        SecondLessonCategoryActivity category = openCategory();
        assertEquals("编程开发", text(category.getWindow().getDecorView(), R.id.secondcategory_name));
        // The first load, before any filter is tapped, lists all four lessons in id order.
        assertEquals(Arrays.asList("101", "102", "103", "104"), lessonIds(category));
        GridView grid = category.findViewById(R.id.moresub_sub_gv);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Python", ((AllCourseCategoryData) grid.getAdapter().getItem(1)).getKnowledgeName());

        // filters and expected are parallel arrays: tapping filters[i] must list exactly
        // expected[i], in that order. For example all_free keeps 101 and 104, while all_hot
        // returns all four reordered as 103, 101, 104, 102.
        int[] filters = {R.id.all_free, R.id.all_cost, R.id.all_live, R.id.all_bunch, R.id.all_hot,
                R.id.all_latest, R.id.all_mycourse};
        String[][] expected = {{"101", "104"}, {"102", "103"}, {"103", "104"}, {"102"},
                {"103", "101", "104", "102"}, {"104", "102", "103", "101"}, {"101", "102", "103", "104"}};
        // Each tap sends a new list request that lessonIds waits for, and after it exactly the
        // tapped filter shows course_selected while the other six show course_normal.
        for (int i = 0; i < filters.length; i++) {
            tap(category, filters[i]);
            assertEquals(Arrays.asList(expected[i]), lessonIds(category));
            for (int filter : filters) {
                int color = category.getResources().getColor(
                        filter == filters[i] ? R.color.course_selected : R.color.course_normal);
                assertEquals(color, ((TextView) category.findViewById(filter)).getCurrentTextColor());
            }
        }

        // After the loop the last filter, all_mycourse, is active, so row 0 holds lesson 101. The
        // row view itself is clicked, not the list item.
        ListView list = category.findViewById(R.id.courselistView);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals(SecondLessonCategoryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("lessonId"));
    }

    @Test
    public void theCourseDetailShowsTheLessonAndItsChapters() {
        SecondLessonCategoryDetailActivity detail = openLesson("102");
        View root = detail.getWindow().getDecorView();
        // The detail fields are filled asynchronously, so the test waits on the name. The other
        // fields, filled alongside it with their counted and priced labels, are then asserted
        // directly.
        waitFor(() -> text(root, R.id.coursedetail_name).equals("Java 并发实战"));
        assertEquals("45人学过", text(root, R.id.course_studycount));
        assertEquals("4星评价", text(root, R.id.pj));
        assertEquals("原价：199", text(root, R.id.yj));
        assertEquals("VIP价：149", text(root, R.id.vipj));
        assertEquals("线程、锁与并发工具的系列课程。", text(root, R.id.kcms));

        // The chapter list stays hidden until the chapter tab is tapped. That tap shows the list,
        // hides the join button (attend_layout), and colours the tab as selected.
        ListView chapters = detail.findViewById(R.id.ptrl_course);
        assertFalse(chapters.isShown());
        tap(detail, R.id.tv_examination);
        // The chapter adapter appears only after the lessonHour answer, so the test waits for it
        // before asserting visibility and the first chapter name.
        waitFor(() -> chapters.getAdapter() != null);
        assertTrue(chapters.isShown());
        assertFalse(detail.findViewById(R.id.attend_layout).isShown());
        assertEquals("第一章 线程基础", ((CourseChapterData) chapters.getAdapter().getItem(0)).getVIDEO_NAME());
        int selected = detail.getResources().getColor(R.color.selected);
        assertEquals(selected, ((TextView) detail.findViewById(R.id.tv_examination)).getCurrentTextColor());

        // The material tab hides the chapters again, and the detail tab brings back the
        // description and the join button.
        tap(detail, R.id.tv_material);
        assertFalse(chapters.isShown());
        assertEquals(selected, ((TextView) detail.findViewById(R.id.tv_material)).getCurrentTextColor());
        tap(detail, R.id.tv_detail);
        assertTrue(detail.findViewById(R.id.kcms).isShown());
        assertTrue(detail.findViewById(R.id.attend_layout).isShown());
    }

    @Test
    public void aLessonWithoutChaptersOrAnUnknownLessonListsNone() throws Exception {
        SecondLessonCategoryDetailActivity detail = openLesson("103");
        tap(detail, R.id.tv_examination);
        // Lesson 103 has no chapters. The test waits for the request and settles so that the
        // answer has been handled, and only then checks that no adapter, not even an empty one,
        // was set.
        waitFor(() -> server.requests.contains("/lesson/lessonHour"));
        settle();
        assertEquals(null, ((ListView) detail.findViewById(R.id.ptrl_course)).getAdapter());

        // For the unknown lesson 999 the server reports failure for the lesson info and answers
        // empty arrays for chapters and sub-categories.
        assertFalse(new JSONObject(post("/lesson/LessonInfo", "leId=999")).getBoolean("success"));
        assertEquals(0, new JSONArray(post("/lesson/lessonHour", "leId=999")).length());
        assertEquals(0, new JSONArray(post("/lesson/doFindLessonCategory", "knowledgeId=999")).length());
    }

    @Test
    public void errorPagesInsteadOfAnswersLeaveTheCourseScreensEmpty() {
        List<String> paths = Arrays.asList("/lesson/doFindLessonCategory", "/lesson/FindAllOpenLessons",
                "/lesson/LessonInfo", "/lesson/lessonHour");
        // Every course path answers with an HTML page until the test ends, when AppTestBase puts
        // the routes back.
        paths.forEach(this::answerWithPage);
        FragmentMainActivity main = launch(FragmentMainActivity.class, null);
        tap(main, R.id.courselayout);
        SecondLessonCategoryActivity category = openCategory();
        SecondLessonCategoryDetailActivity detail = openLesson("102");
        tap(detail, R.id.tv_examination);
        // containsAll makes sure all four requests went out before the empty screens are asserted;
        // otherwise a null adapter could mean only that no answer had arrived yet.
        waitFor(() -> server.requests.containsAll(paths));
        settle();
        assertEquals(null, ((ListView) main.findViewById(R.id.categoryListView)).getAdapter());
        assertEquals(null, ((GridView) category.findViewById(R.id.moresub_sub_gv)).getAdapter());
        assertEquals(null, ((ListView) category.findViewById(R.id.courselistView)).getAdapter());
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.coursedetail_name));
        assertEquals(null, ((ListView) detail.findViewById(R.id.ptrl_course)).getAdapter());
    }

    @Test
    public void joiningACourseReloadsTheCategoryAndShowsOnTheMePage() {
        logIn("13800000001", "123456");
        SecondLessonCategoryActivity category = openCategory();
        lessonIds(category);
        SecondLessonCategoryDetailActivity detail = openLesson("101");
        tap(detail, R.id.attend_layout);
        // A successful join shows its toast and then finishes the detail screen.
        waitForToast("报名成功");
        assertTrue(detail.isFinishing());
        // The reloaded category keeps the same order, and its first row, lesson 101, carries the
        // new study count of 121.
        assertEquals(Arrays.asList("101", "102", "103", "104"), lessonIds(category));
        OpenLessonsData joined = (OpenLessonsData) ((ListView) category.findViewById(R.id.courselistView))
                .getAdapter().getItem(0);
        assertEquals(121, joined.getSTUDYNUM());

        FragmentMainActivity main = launch(FragmentMainActivity.class, null);
        tap(main, R.id.melayout);
        ListView mine = main.findViewById(R.id.mylessonListView);
        waitFor(() -> mine.getAdapter() != null);
        assertEquals("Java 入门", ((LessonListData) mine.getAdapter().getItem(0)).getLE_NAME());
        // The latest toast is still the join toast, so opening the me page showed no toast of its
        // own.
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        // Joining the same lesson again is answered with the already-joined toast, and the screen
        // stays open.
        SecondLessonCategoryDetailActivity again = openLesson("101");
        tap(again, R.id.attend_layout);
        waitForToast("已报名该课程");
        assertFalse(again.isFinishing());
    }
}
