package app.file_viewer;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.auth5.ActionHandler;
import app.data.CachedFile;
import app.document2.CertificateSection;
import idpoint.application.Certificates;
import idpoint.application.MainActivity;
import idpoint.application.Screens;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import Ia.f_2;

/** A stored certificate request (PKCS#10) is shown with the fields the app reads from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileViewerRequestTest {

    @Test
    public void showsStoredRequestFields() throws Exception {
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity activity = controller.get();
            Fragment root = activity.getSupportFragmentManager().findFragmentById(1_000_000);
            FrameLayout container = new FrameLayout(activity);
            container.setId(7001);
            ((ViewGroup) root.requireView()).addView(container);
            FileViewerFragment viewer = new FileViewerFragment();
            root.getChildFragmentManager().beginTransaction().replace(7001, viewer).commitNow();

            java.security.KeyPair keys = Certificates.keys();
            ExtensionsGenerator extensions = new ExtensionsGenerator();
            extensions.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
            byte[] request = new JcaPKCS10CertificationRequestBuilder(
                    new X500Name("CN=ООО Ромашка,O=ООО Ромашка,L=Москва,ST=Москва,C=RU,1.2.643.100.4=7700000001,"
                            + "1.2.643.100.1=1027700000001,T=Директор,SURNAME=Иванов,GIVENNAME=Иван Иванович,1.2.643.100.3=12345678901"), keys.getPublic())
                    .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions.generate())
                    .build(new JcaContentSignerBuilder("GOST3411-2012-256WITHECGOST3410-2012-256").setProvider(Certificates.BC)
                            .build(keys.getPrivate())).getEncoded();
            File file = new File(activity.getFilesDir(), "request.p10");
            Files.write(file.toPath(), request);
            // The loader's callback, as the view model registers it for its file handle.
            new ActionHandler(28, viewer.getViewModel()).invoke(new CachedFile(file.toPath()));
            Screens.settle(20);

            DisposableView page = (DisposableView) ((FilePageView) viewer.requireView()).getSurfacedView();
            Map<String, String> shown = new LinkedHashMap<>();
            for (CertificateSection section : page.getFields()) {
                StringBuilder fields = new StringBuilder();
                for (f_2 field : section.fields) {
                    fields.append(fields.length() > 0 ? "; " : "").append(field.j == null ? "" : field.j + ": ").append(field.k);
                }
                shown.put(section.title, fields.toString());
            }
            // A legal entity's request (it names INNLE and OGRN): each subject key the app reads, the public key's bytes,
            // the key usages and the GOST signature algorithm.
            Map<String, String> expected = new LinkedHashMap<>();
            expected.put("Владелец", "Организация: ООО Ромашка; Населенный пункт: Москва; Регион: Москва; Страна: RU; ИНН ЮЛ: 7700000001; "
                    + "ОГРН: 1027700000001; Должность: Директор; Фамилия: Иванов Иван Иванович; СНИЛС: 12345678901");
            expected.put("Открытый ключ", Hex.toHexString(new PKCS10CertificationRequest(request).getSubjectPublicKeyInfo()
                    .getPublicKeyData().getBytes()).replaceAll("(..)(?=.)", "$1 "));
            expected.put("Использование ключа", "Цифровая подпись, Неотрекаемость");
            expected.put("Алгоритм подписи", "ГОСТ Р 34.10-2012/34.11-2012 256");
            assertEquals(expected, shown);
        }
    }
}
