// Stand-in for the native crypto engine (libcades): a detached CAdES-BES signature of a file (CMS signed data whose
// signed attributes carry the ESS signing-certificate-v2 of the signer's certificate).
package standin.engine;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.util.Collections;
import java.util.Hashtable;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import iit.trustssl.cades.CADESError;
import iit.trustssl.cades.CADES_SignKt;

@Implements(CADES_SignKt.class)
public class ShadowCADES_SignKt {

    @Implementation
    protected static byte[] CADES_createDetachedCAdES_BESForFile(String filepath, long signerCert, long signerPrivateKey) {
        X509CertificateHolder cert = Handles.get(signerCert, X509CertificateHolder.class);
        KeyPair key = CertificateSupport.privateKeyPair(signerPrivateKey);
        if (cert == null || key == null) {
            throw new CADESError("CADES_createDetachedCAdES_BESForFile");
        }
        try {
            SignerInfoGenerator plain = ShadowX509Util_CMSKt.signer(cert, key);
            DigestCalculator digest = new JcaDigestCalculatorProviderBuilder().setProvider(CertificateSupport.BC).build()
                    .get(plain.getDigestAlgorithm());
            digest.getOutputStream().write(cert.getEncoded());
            ESSCertIDv2 id = new ESSCertIDv2(digest.getAlgorithmIdentifier(), digest.getDigest(),
                    new IssuerSerial(new GeneralNames(new GeneralName(cert.getIssuer())), cert.getSerialNumber()));
            Hashtable<ASN1ObjectIdentifier, Attribute> attributes = new Hashtable<>();
            attributes.put(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
                    new DERSet(new SigningCertificateV2(new ESSCertIDv2[] {id}))));
            SignerInfoGenerator cades = new SignerInfoGenerator(plain,
                    new DefaultSignedAttributeTableGenerator(new AttributeTable(attributes)), null);
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(cades);
            generator.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
            return generator.generate(new CMSProcessableByteArray(Files.readAllBytes(Paths.get(filepath))), false).getEncoded("DER");
        } catch (Exception e) {
            throw new CADESError("CADES_createDetachedCAdES_BESForFile");
        }
    }
}
