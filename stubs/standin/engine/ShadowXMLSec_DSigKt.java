// Stand-in for the native crypto engine (libxmlsec). A plain stand-in, not XML-DSig: the signed file is the input
// document with a ds:Signature element added to its root (the Id, canonicalization method and references it is given,
// a signature of the input file's bytes by the key, and the signer's certificate); no digests of the references are
// computed and no canonicalization is done, so XML-DSig verifiers won't accept it.
package standin.engine;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.Signature;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.bouncycastle.cert.X509CertificateHolder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import iit.trustssl.xmlsec.XMLDSigReference_Internal;
import iit.trustssl.xmlsec.XMLSecError;
import iit.trustssl.xmlsec.XMLSec_DSigKt;

@Implements(XMLSec_DSigKt.class)
public class ShadowXMLSec_DSigKt {
    private static final String DS = "http://www.w3.org/2000/09/xmldsig#";

    @Implementation
    protected static void IXS_DSig(String filePath, long cipherProxy, long cDataProvider, String id,
            String canonicalizationMethodURI, int algorithm, XMLDSigReference_Internal[] references, String signedFilePath) {
        X509CertificateHolder cert = Handles.get(cipherProxy, X509CertificateHolder.class);
        KeyPair key = CertificateSupport.privateKeyPair(cDataProvider);
        if (cert == null || key == null) {
            throw new XMLSecError("IXS_DSig", 1);
        }
        try {
            Signature signer = Signature.getInstance(CertificateSupport.signatureAlgorithm(cert.getSubjectPublicKeyInfo()), CertificateSupport.BC);
            signer.initSign(key.getPrivate());
            signer.update(Files.readAllBytes(Paths.get(filePath)));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new File(filePath));
            Element signature = element(document, document.getDocumentElement(), "Signature");
            if (id != null && !id.isEmpty()) {
                signature.setAttribute("Id", id);
            }
            Element info = element(document, signature, "SignedInfo");
            element(document, info, "CanonicalizationMethod").setAttribute("Algorithm", canonicalizationMethodURI);
            for (XMLDSigReference_Internal reference : references) {
                Element ref = element(document, info, "Reference");
                ref.setAttribute("URI", reference.getIdExist() ? "#" + reference.getId() : reference.getXpath());
                Element transforms = element(document, ref, "Transforms");
                for (String transform : reference.getTransformAlgorithms()) {
                    element(document, transforms, "Transform").setAttribute("Algorithm", transform);
                }
            }
            element(document, signature, "SignatureValue").setTextContent(Base64.getEncoder().encodeToString(signer.sign()));
            element(document, element(document, element(document, signature, "KeyInfo"), "X509Data"), "X509Certificate")
                    .setTextContent(Base64.getEncoder().encodeToString(cert.getEncoded()));
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(new File(signedFilePath)));
        } catch (Exception e) {
            throw new XMLSecError("IXS_DSig", 2);
        }
    }

    private static Element element(Document document, Element parent, String name) {
        Element element = document.createElementNS(DS, "ds:" + name);
        parent.appendChild(element);
        return element;
    }
}
