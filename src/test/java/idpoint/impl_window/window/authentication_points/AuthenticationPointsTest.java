package idpoint.impl_window.window.authentication_points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AuthenticationPoint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mapkit.map.PlacemarkMapObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.contacts.PointCardView;
import app.map.PointMapView;
import app.picker.GroupedCellHolder;
import app.points.PointListAdapter;
import app.points.PointListView;
import app.presenter.NavigationBarView;
import app.presenter.NavigationFragment;
import develop.DemoPage;
import develop.DevelopItem;
import develop.DevelopView;
import develop.MessageDialog;
import evsanix.AuthenticationPointsFragment;
import evsanix.PointsMapView;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.common.root_fragment.scene.SceneFragment;
import idpoint.impl_window.window.develop.DevelopFragment;
import widget.AppIconView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.server.ReplacementServer;

/**
 * The authentication points screen, opened from the service screen's demo list by a user registered through the app's
 * screens (the points are asked for with the user's requisites), the service screen opened by holding the services'
 * bar icon: it asks the server for the points near the user, shows the page that comes back as list rows and map placemarks, and a tap
 * on a row or a placemark selects that point and shows its card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationPointsTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void demoRowOpensThePointsWhichShowAndSelectOnTap() throws Exception {
        Screens.foreground();
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            EsiaRegistrationTest.register(controller);
            shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
            // The services' bar icon held for two seconds opens the service screen, whose demo row opens the demo list.
            NavigationFragment services = Screens.find(activity, SceneFragment.class).getFirstNavigationFragment();
            View icon = Screens.view(Screens.view(services.requireView(), NavigationBarView.class::isInstance), AppIconView.class::isInstance);
            long down = SystemClock.uptimeMillis();
            icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
            Thread.sleep(2100);
            icon.dispatchTouchEvent(MotionEvent.obtain(down, down + 2100, MotionEvent.ACTION_UP, 10, 10, 0));
            Screens.await(() -> Screens.find(activity, DevelopFragment.class) != null, 10);
            DevelopView service = Screens.find(activity, DevelopFragment.class).getDevelopView();
            layout(service);
            // rows follow a leading separator
            service.findViewHolderForAdapterPosition(MessageDialog.DEMO.ordinal() + 1).itemView.performClick();
            Screens.await(() -> Screens.find(activity, DemoPage.class) != null, 10);
            RecyclerView demo = (RecyclerView) Screens.find(activity, DemoPage.class).requireView();
            layout(demo);
            // rows follow a leading separator
            ((GroupedCellHolder) demo.findViewHolderForAdapterPosition(DevelopItem.AUTHENTICATION_POINT.ordinal() + 1))
                    .itemView.performClick();
            Screens.settle(20);

            AuthenticationPointsFragment screen = Screens.find(activity, AuthenticationPointsFragment.class);
            PointsMapView view = (PointsMapView) screen.requireView();
            PointListView list = view.pointsLayer;
            List<Object> points = new ArrayList<>();
            Screens.await(() -> {
                points.clear();
                points.addAll(((PointListAdapter) list.getRecyclerView().getAdapter()).getDiffer().f);
                return !points.isEmpty();
            }, 20);
            // the server's points, as it answers them
            assertEquals(Arrays.asList("Central office", "North office", "Ural office"), names(points));
            PointMapView map = view.pointListView;
            PlacemarkMapObject first = (PlacemarkMapObject) map.placemarks.get(0);
            PlacemarkMapObject second = (PlacemarkMapObject) map.placemarks.get(1);
            assertEquals(points.get(1), second.getUserData());

            // a row tap selects the point on the map; a placemark tap moves the selection there
            layout(list);
            list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
            assertSame(first.getUserData(), screen.getViewModel().selectedPoint);
            assertSame(map.selectedPinImage, first.getIcon());

            second.tap();
            assertSame(second.getUserData(), screen.getViewModel().selectedPoint);
            assertSame(second.getUserData(),
                    ((PointCardView) view.overlayContainer.sheetContainer.sheetView.getSurfacedView()).point);
            assertSame(map.pinImage, first.getIcon());
            assertSame(map.selectedPinImage, second.getIcon());
        }
        // The process lifecycle outlives the test: let it see the activity stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> names(List<Object> points) {
        List<String> names = new ArrayList<>();
        for (Object point : points) names.add(((AuthenticationPoint) point).name);
        return names;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }
}
