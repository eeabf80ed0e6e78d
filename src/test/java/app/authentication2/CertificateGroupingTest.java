package app.authentication2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.CertificateStatus;
import android.app.Qualification;
import android.app.SignerRole;
import android.app.WorkflowState;
import android.app.WorkflowType;

import app.callback2.ApplicationItem;
import app.callbacks2.InfrastructureWrapper;
import app.document2.CertificateActivity;
import entity.WorkflowItemEntity;
import idpoint.application.MainApplication;
import idpoint.impl_window.window.certificate_list.CertificateListViewModel;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.certificatelist.CertificateListAdapter;
import app.certificatelist.CertificateListView;
import app.picker.TitleCell;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The profile's certificate list: the session of the list's view model (built from the application's
 * use-case assembler, as the screens build it) turns the loaded certificates into rows, with a group
 * header (handle 0) before each run of one activity: qualified, unqualified, or no longer valid.
 * Each header counts its certificates; the list adapter titles it from that status and count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateGroupingTest {

    private static WorkflowItemEntity certificate(int handle, CertificateStatus status, Qualification variant) {
        return new WorkflowItemEntity(handle, WorkflowType.BLANK, SignerRole.NATURAL_ENTITY, null,
                WorkflowState.COMPLETE, null, "Сертификат " + handle, status, null, variant, null, null);
    }

    private static KeyStatusMapper listMapper() {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        CertificateListViewModel viewModel = new CertificateListViewModel(
                InfrastructureWrapper.createComponent(application.trustCryptoApplication.infrastructure));
        return new KeyStatusMapper(viewModel.presenter, 0);
    }

    @Test
    public void certificatesAreGroupedUnderCountedStatusHeaders() {
        KeyStatusMapper mapper = listMapper();

        WorkflowItemEntity q1 = certificate(11, CertificateStatus.ISSUED, Qualification.QUALIFIED);
        WorkflowItemEntity q2 = certificate(12, CertificateStatus.REISSUING, Qualification.QUALIFIED);
        WorkflowItemEntity u1 = certificate(13, CertificateStatus.ISSUED, Qualification.UNQUALIFIED);
        // Expired, reissued and revoked fall under "no longer valid" whatever their qualification.
        WorkflowItemEntity x1 = certificate(14, CertificateStatus.EXPIRED, Qualification.QUALIFIED);
        WorkflowItemEntity x2 = certificate(15, CertificateStatus.REVOKED, Qualification.UNQUALIFIED);

        List<ApplicationItem> rows = (List<ApplicationItem>) mapper.invoke(Arrays.asList(q1, q2, u1, x1, x2));

        assertEquals(8, rows.size());
        assertHeader(rows.get(0), CertificateActivity.ACTIVE_QUALIFIED, 2);
        assertSame(q1, rows.get(1).entity);
        assertSame(q2, rows.get(2).entity);
        assertHeader(rows.get(3), CertificateActivity.ACTIVE_UNQUALIFIED, 1);
        assertSame(u1, rows.get(4).entity);
        assertHeader(rows.get(5), CertificateActivity.NON_ACTIVE, 2);
        assertSame(x1, rows.get(6).entity);
        assertSame(x2, rows.get(7).entity);

        // No certificates: no rows at all, so the list shows its "no certificates" caption.
        assertEquals(0, ((List<?>) mapper.invoke(Arrays.asList())).size());
    }

    /** The screen's list: a caption while empty, then header and certificate rows, headers titled by status and count. */
    @Test
    public void listShowsHeadersAndRowsAfterTheEmptyCaption() throws InterruptedException {
        List<ApplicationItem> rows = (List<ApplicationItem>) listMapper().invoke(Arrays.asList(
                certificate(21, CertificateStatus.ISSUED, Qualification.QUALIFIED),
                certificate(22, CertificateStatus.ISSUED, Qualification.QUALIFIED),
                certificate(23, CertificateStatus.ISSUED, Qualification.UNQUALIFIED),
                certificate(24, CertificateStatus.EXPIRED, Qualification.UNQUALIFIED)));

        // Built as ProfileCertificatesFragment builds it: empty until the first list arrives.
        CertificateListView view = new CertificateListView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));
        CertificateListAdapter adapter = new CertificateListAdapter(view);
        view.setAdapter(adapter);
        view.setCertificates(Collections.emptyList());
        assertEquals(1, adapter.getItemViewType(0));

        view.setCertificates(rows);
        for (int i = 0; i < 500 && adapter.getListSize() != rows.size(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, adapter.getListSize());
        assertEquals(0, adapter.getItemViewType(0));
        int[] types = new int[adapter.getItemCount()];
        for (int p = 0; p < types.length; p++)
            types[p] = adapter.getItemViewType(p);
        // caption slot, УКЭП header + 2, УНЭП header + 1, invalid header + 1, after-list, renew, loading
        assertEquals(Arrays.toString(new int[] {0, 3, 2, 2, 3, 2, 3, 2, 6, 0, 0}), Arrays.toString(types));
        assertEquals("Сертификаты УКЭП (2)", headerTitle(adapter, view, 1));
        assertEquals("Сертификат УНЭП", headerTitle(adapter, view, 4));
        assertEquals("Недействующие", headerTitle(adapter, view, 6));
    }

    private static String headerTitle(CertificateListAdapter adapter, CertificateListView view, int position) {
        TitleCell cell = (TitleCell) adapter.onCreateViewHolder(view, 3);
        adapter.onBindViewHolder(cell, position);
        return ((TextView) cell.wrappedView).getText().toString();
    }

    private static void assertHeader(ApplicationItem row, CertificateActivity status, int count) {
        assertEquals(0, row.entity.handle);
        assertEquals(status, row.status);
        assertEquals(count, row.index);
    }
}
