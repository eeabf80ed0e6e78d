package idpoint.impl_window.window.authentication_points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AuthenticationPoint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.mapkit.map.PlacemarkMapObject;

import java.util.Arrays;
import java.util.List;

import app.contacts.PointCardView;
import app.data.Coordinate;
import app.map.PointMapView;
import app.picker.GroupedCellHolder;
import app.points.PointListAdapter;
import app.points.PointListView;
import develop.DemoPage;
import develop.DevelopItem;
import evsanix.AuthenticationPointsFragment;
import evsanix.PointsMapView;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The authentication points screen, opened from the service screen's demo list: it asks for the
 * points near the user, shows the page that comes back as list rows and map placemarks, and a tap
 * on a row or a placemark selects that point and shows its card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthenticationPointsTest {

    @Test
    public void demoRowOpensThePointsWhichShowAndSelectOnTap() {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
            Screens.push(activity, new DemoPage());
            RecyclerView demo = (RecyclerView) Screens.find(activity, DemoPage.class).requireView();
            layout(demo);
            // rows follow a leading separator
            ((GroupedCellHolder) demo.findViewHolderForAdapterPosition(DevelopItem.AUTHENTICATION_POINT.ordinal() + 1))
                    .itemView.performClick();
            Screens.settle(20);

            AuthenticationPointsFragment screen = Screens.find(activity, AuthenticationPointsFragment.class);
            // the runner starts no process lifecycle, so the request waits for the foreground: hand its
            // page to the appender waiting for it
            List<AuthenticationPoint> points = Arrays.asList(point("Office A", 55.7), point("Office B", 59.9));
            screen.getViewModel().presenter.cache.pageState.g(points, true);
            Screens.settle(20);

            PointsMapView view = (PointsMapView) screen.requireView();
            PointListView list = view.pointsLayer;
            assertEquals(points, ((PointListAdapter) list.getRecyclerView().getAdapter()).getDiffer().f);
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
    }

    private static AuthenticationPoint point(String name, double latitude) {
        return new AuthenticationPoint(new Coordinate(latitude, 37.6), name, name + " street", "9-18", null, null);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }
}
