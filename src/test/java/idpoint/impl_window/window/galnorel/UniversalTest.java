package idpoint.impl_window.window.galnorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WorkflowState;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import app.document2.Document;
import app.document4.DocumentView;
import app.file_viewer.FilePageView;
import app.file_viewer.FileViewerFragment;
import app.file_viewer.ScrollTextView;
import app.folder.FolderFragment;
import app.form2.ItemView;
import app.imageview.MultiImageSource;
import app.imageview.ZoomImageLayout;
import app.signing.state.Signing;
import galnorel.GalnorelFragment;
import idpoint.application.EsiaRegistrationTest;
import idpoint.application.MainActivity;
import idpoint.application.Screens;
import idpoint.impl_window.window.signature.SignatureTest;
import signing.ConsumerSubstep;
import standin.server.ReplacementServer;

/**
 * A universal task reached as a user registered through the app reaches it, its service's folder and then the task tapped: its screen fetches
 * the task and its documents from the server and lists them. A document's preview, download row or signature row tapped
 * opens the file viewer, which
 * shows the downloaded file: the PDF on its pages, each at its own shape sized to fit 3000 px, the text as its text.
 * Its agreement ticked, "Подписать" signs the documents; the server verifies the signatures and completes the task.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UniversalTest {

    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    @Test
    public void tappedTaskListsItsDocumentsTheViewerShowsThemAndTheyAreSigned() throws Exception {
        Screens.foreground();
        try {
            try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
                MainActivity activity = controller.get();
                EsiaRegistrationTest.register(controller);
                GalnorelFragment universal = SignatureTest.open(activity, "City bank", "Account opening", GalnorelFragment.class);
                assertNotNull(universal);
                GalnorelViewModel model = universal.getViewModel();
                Screens.await(() -> model.getGalnorelStep().getValue() instanceof Signing, 30);
                List<String> titles = new ArrayList<>();
                for (Object document : ((ConsumerSubstep) ((Signing) model.getGalnorelStep().getValue()).substep).documents) {
                    titles.add(((Document) document).title);
                }
                assertEquals(List.of("Account agreement", "Tariffs"), titles);

                View pdf = view(activity, universal, "Account agreement", DocumentView::getPreviewView);
                MultiImageSource pages = ((ZoomImageLayout) pdf).getMultiImageSource();
                assertEquals(1, pages.getCount());
                assertEquals(new Size(3000, 2000), pages.getImageSourceAt(0).getSize());
                // Pinched apart about a point left of the centre, the page zooms about that point: it stays under the fingers.
                ZoomImageLayout zoom = (ZoomImageLayout) pdf;
                float x = zoom.getWidth() / 4f;
                float under = zoom.viewToContentX(x);
                pinch(zoom, x, zoom.getHeight() / 2f);
                assertEquals(under, zoom.viewToContentX(x), 1f);
                // Tapped twice there, it zooms in further about the same point.
                long tap = SystemClock.uptimeMillis();
                for (int i = 0; i < 4; i++) {
                    zoom.dispatchTouchEvent(MotionEvent.obtain(tap + 50 * i, tap + 50 * i, i % 2 == 0 ? MotionEvent.ACTION_DOWN
                            : MotionEvent.ACTION_UP, x, zoom.getHeight() / 2f, 0));
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals(under, zoom.viewToContentX(x), 1f);
                activity.getOnBackPressedDispatcher().onBackPressed();
                Screens.settle(20);

                View text = view(activity, universal, "Tariffs", DocumentView::getDownloadDocumentRow);
                assertEquals(new String(Files.readAllBytes(Paths.get("stubs/standin/server/workflows/terms.txt")),
                        StandardCharsets.UTF_8), ((ScrollTextView) text).getText().toString());
                activity.getOnBackPressedDispatcher().onBackPressed();
                Screens.settle(20);

                // The signed document's signature downloads and the viewer shows it.
                assertNotNull(view(activity, universal, "Account agreement", DocumentView::getDownloadSignatureRow));
                activity.getOnBackPressedDispatcher().onBackPressed();
                Screens.settle(20);

                // The agreement ticked, "Подписать" signs the documents, and the server, which verifies the signatures,
                // completes the task.
                View list = laidOut(universal);
                Screens.view(list, CheckBox.class::isInstance).performClick();
                ((ItemView) Screens.view(list, view -> view instanceof ItemView && Screens.text(view, "Подписать") != null))
                        .contentView.performClick();
                FolderFragment folder = Screens.find(activity, FolderFragment.class);
                Screens.await(() -> SignatureTest.state(folder, "Account opening") == WorkflowState.COMPLETE, 60);
                assertEquals(WorkflowState.COMPLETE, SignatureTest.state(folder, "Account opening"));
            }
        } finally {
            // The process lifecycle outlives the test: let it see the activity stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Taps the row (the preview, a download row) of the listed document with the title and returns the view the file
     * viewer shows it on.
     */
    private static View view(MainActivity activity, GalnorelFragment universal, String title,
            Function<DocumentView, View> row) {
        View list = laidOut(universal);
        DocumentView document = (DocumentView) Screens.view(list, view -> view instanceof DocumentView
                && ((DocumentView) view).getDocument() != null && title.equals(((DocumentView) view).getDocument().title));
        row.apply(document).performClick();
        Screens.settle(20);
        FileViewerFragment viewer = Screens.find(activity, FileViewerFragment.class);
        FilePageView page = (FilePageView) viewer.requireView();
        Screens.await(() -> page.getSurfacedView() != null, 30);
        return page.getSurfacedView();
    }

    /** Two fingers put on the view above and below (x, y) and moved apart, about that point. */
    private static void pinch(View view, float x, float y) {
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        long start = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP};
        float[] spans = {100, 100, 130, 160, 190, 200, 200, 200};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = x;
            coords[0].y = y - spans[i];
            coords[1].x = x;
            coords[1].y = y + spans[i];
            int count = i == 0 || i == actions.length - 1 ? 1 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, actions[i], count, pointers, coords, 0, 0, 1, 1, 0, 0,
                    InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
    }

    /** The documents' list the screen shows, laid out as it is shown. */
    private static View laidOut(GalnorelFragment universal) {
        View list = universal.getSurfaceView().getSurfacedView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }
}
